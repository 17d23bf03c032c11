/*
 * Holds one workflow state of an issue as a numeric status id and a display label.
 */
package com.garnolor.mda.shared.issues;

import java.io.Serializable;

/**
 * A workflow state of an issue: its status id and its label.
 */
public class ItIssueState implements Serializable {

    private int id;
    private String label;

    public ItIssueState() {
    }

    public ItIssueState(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // Joins id and label with a colon: id 3 and label Open give "3:Open", and a null label
        // prints as "null".
        return id + ":" + label;
    }
}
