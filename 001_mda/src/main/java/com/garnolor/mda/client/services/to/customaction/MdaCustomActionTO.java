package com.garnolor.mda.client.services.to.customaction;

import java.io.Serializable;

/**
 * Transfer object describing one custom action of an entity.
 */
public class MdaCustomActionTO implements Serializable {

    private String name;
    private String label;
    private String description;

    /**
     * Default constructor.
     */
    public MdaCustomActionTO() {
    }

    /**
     * Constructor.
     *
     * @param name
     *            name identifying the action.
     * @param label
     *            label shown to the user.
     * @param description
     *            description of the action.
     */
    public MdaCustomActionTO(String name, String label, String description) {
        this.name = name;
        this.label = label;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
