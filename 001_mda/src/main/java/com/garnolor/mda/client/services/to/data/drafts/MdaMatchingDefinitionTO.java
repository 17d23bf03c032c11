/*
 * Names a matching definition by name, master id column and display label; there are no setters,
 * so values come only from the three-argument constructor, and the no-argument form leaves all
 * three null.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import java.io.Serializable;
import java.util.Objects;

public class MdaMatchingDefinitionTO implements Serializable {

    private String name;
    private String masterIdColumn;
    private String label;

    public MdaMatchingDefinitionTO() {
    }

    public MdaMatchingDefinitionTO(String name, String masterIdColumn, String label) {
        this.name = name;
        this.masterIdColumn = masterIdColumn;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getMasterIdColumn() {
        return masterIdColumn;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaMatchingDefinitionTO)) {
            return false;
        }
        final MdaMatchingDefinitionTO that = (MdaMatchingDefinitionTO) o;
        // label is left out of equals and hashCode, so two definitions that differ only in label
        // are equal, which also carries into the equality of operations that hold a matching.
        return Objects.equals(name, that.name) && Objects.equals(masterIdColumn, that.masterIdColumn);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, masterIdColumn);
    }
}
