package com.garnolor.mda.client.services.to.data.drafts;

import com.garnolor.mda.client.services.to.data.TOStringBuilder;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Optional;

/**
 * Change set for saving a draft: its id and label plus the operations added and removed. Both
 * arrays start empty, so a new instance reports no changes, but the setters store null as given.
 */
public class MdaDraftSaveDetailTO implements Serializable {
    private MdaDraftOperationTO[] operationsAdded = new MdaDraftOperationTO[0];
    private MdaDraftOperationTO[] operationsRemoved = new MdaDraftOperationTO[0];
    private long id;
    private String label;

    public MdaDraftOperationTO[] getAddedOperations() {
        return operationsAdded;
    }

    public MdaDraftOperationTO[] getRemovedOperations() {
        return operationsRemoved;
    }

    public void setAddedOperations(MdaDraftOperationTO[] operations) {
        this.operationsAdded = operations;
    }

    public void setRemovedOperations(MdaDraftOperationTO[] operations) {
        this.operationsRemoved = operations;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

        TOStringBuilder out = new TOStringBuilder();
        // id is a primitive long, so it is always printed, as 0 when never set.
        out.addProperty("id", id);
        out.addProperty("label", label);

        // Optional.ofNullable(...).orElse swaps a null array for an empty one before streaming,
        // because Arrays.stream(null) throws NullPointerException; after setAddedOperations(null)
        // the property is still added, from a stream of zero elements.
        out.addProperty(
                "operationsAdded",
                Arrays.stream(Optional.ofNullable(operationsAdded).orElse(new MdaDraftOperationTO[0]))
        );

        // Same null guard, applied to the removed operations.
        out.addProperty(
                "operationsRemoved",
                Arrays.stream(Optional.ofNullable(operationsRemoved).orElse(new MdaDraftOperationTO[0]))
        );

        return out.toString();
    }
}
