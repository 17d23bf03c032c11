/*
 * Summary of a draft: numeric id, label, user name, creation and last-change times, current step
 * and a free-form custom field. Only id and label have setters; the other fields are fixed by the
 * seven-argument constructor and stay null when the no-argument one is used.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import java.io.Serializable;
import java.util.Date;

public class MdaDraftDescriptorTO implements Serializable {
    private long id;
    private String label;
    private String userName;
    /**
     * The Date objects are stored and returned as passed in, without copies, so a caller that
     * mutates one also changes the value this descriptor reports.
     */
    private Date timeCreate;
    private Date lastChange;
    private MdaDraftStepTO step;
    private String customField;

    public MdaDraftDescriptorTO() {

    }

    public MdaDraftDescriptorTO(long id, String label, String userName, Date timeCreate, Date lastChange,
                                MdaDraftStepTO step, String customField) {
        this.id = id;
        this.label = label;
        this.userName = userName;
        this.timeCreate = timeCreate;
        this.lastChange = lastChange;
        this.step = step;
        this.customField = customField;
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

    public String getUserName() {
        return userName;
    }

    public Date getTimeCreate() {
        return timeCreate;
    }

    public Date getLastChange() {
        return lastChange;
    }

    public MdaDraftStepTO getStep() {
        return step;
    }

    public String getCustomField() {
        return customField;
    }
}
