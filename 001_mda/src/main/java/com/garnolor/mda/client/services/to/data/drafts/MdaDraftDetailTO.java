package com.garnolor.mda.client.services.to.data.drafts;

import java.io.Serializable;

/**
 * Full view of one draft: its descriptor, its operations, history entries and allowed step
 * transitions, a publish id and three boolean flags named discard, publish and viewAllOperations.
 * Every field has a getter and a setter, the arrays start null and publishId starts at 0.
 */
public class MdaDraftDetailTO implements Serializable {
    private MdaDraftOperationTO[] operations;
    private MdaDraftHistoryTO[] histories;
    private long publishId;
    private MdaDraftDescriptorTO descriptor;
    private MdaDraftTransitionTO[] allowedTransitions;
    /**
     * discard and publish both start false, so a new detail reports neither until a setter changes
     * it.
     */
    private boolean discard = false;
    private boolean publish = false;
    /**
     * Starts true, unlike the other two flags; its getter uses the get prefix rather than is,
     * which JavaBeans introspection still accepts for a boolean property.
     */
    private boolean viewAllOperations = true;

    public MdaDraftTransitionTO[] getAllowedTransitions() {
        return allowedTransitions;
    }

    public void setAllowedTransitions(MdaDraftTransitionTO[] allowedTransitions) {
        this.allowedTransitions = allowedTransitions;
    }

    public MdaDraftOperationTO[] getOperations() {
        return operations;
    }

    public void setOperations(MdaDraftOperationTO[] operations) {
        this.operations = operations;
    }

    public MdaDraftHistoryTO[] getHistories() {
        return histories;
    }

    public void setHistories(MdaDraftHistoryTO[] histories) {
        this.histories = histories;
    }

    public MdaDraftDescriptorTO getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(MdaDraftDescriptorTO descriptor) {
        this.descriptor = descriptor;
    }

    public boolean isDiscard() {
        return discard;
    }

    public void setDiscard(boolean discard) {
        this.discard = discard;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public boolean getViewAllOperations() {
        return viewAllOperations;
    }

    public void setViewAllOperations(boolean viewAllOperations) {
        this.viewAllOperations = viewAllOperations;
    }

    public long getPublishId() {
        return publishId;
    }

    public void setPublishId(long publishId) {
        this.publishId = publishId;
    }
}
