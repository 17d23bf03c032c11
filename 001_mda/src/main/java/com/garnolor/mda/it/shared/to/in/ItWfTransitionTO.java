/*
 * Describes a workflow transition by a string id, a display label, and the int ids of the step it
 * leaves and the step it enters. It is passed to changeWfStep and listed in issue detail.
 */
package com.garnolor.mda.it.shared.to.in;

import java.io.Serializable;

public class ItWfTransitionTO implements Serializable {
    private String id;
    private String label;
    /**
     * With the default constructor both step ids stay 0 and both strings stay null.
     */
    private int originId;
    private int targetId;

    public ItWfTransitionTO() {}

    public ItWfTransitionTO(String id, String label, int originId, int targetId) {
        this.id = id;
        this.label = label;
        this.originId = originId;
        this.targetId = targetId;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getOriginId() {
        return originId;
    }

    public int getTargetId() {
        return targetId;
    }
}
