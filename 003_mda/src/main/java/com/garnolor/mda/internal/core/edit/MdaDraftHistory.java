/*
 * Holds one mutable entry of a draft's history: who acted, when, the action, an optional target
 * workflow step, a comment and the edit operations involved. It can be built in a single call
 * through either full constructor. It can also be built empty and then filled through the setters.
 */
package com.garnolor.mda.internal.core.edit;

import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.edit.history.IMdaDraftHistory;
import com.garnolor.mda.shared.MdaHistoryAction;

import java.util.Collection;
import java.util.Date;

public class MdaDraftHistory implements IMdaDraftHistory {

    private String userName;
    private Date timeStep;
    private MdaHistoryAction action;
    /**
     * Null unless the entry records a move to another workflow step. The five-argument constructor
     * always leaves it null.
     */
    private String newStep = null;
    private String comment;
    /**
     * The reference passed in is stored as is, so later changes to that collection show through
     * getOperations.
     */
    private Collection<IMdaOperation<?>> operations;

    /**
     * The entry can be built up field by field through the setters; until a setter runs, every
     * field keeps its default, including a null operations collection.
     */
    public MdaDraftHistory() {
    }

    public MdaDraftHistory(String userName, Date timeStep, MdaHistoryAction action, String newStep, String comment, Collection<IMdaOperation<?>> operations) {
        this.userName = userName;
        this.timeStep = timeStep;
        this.action = action;
        this.newStep = newStep;
        this.comment = comment;
        this.operations = operations;
    }

    /**
     * Shorthand for entries without a step change: it delegates with newStep set to null.
     * MdaDraftManager.createDraft uses it for the CREATE entry, with a null comment and an empty
     * operation list.
     */
    public MdaDraftHistory(String userName, Date timeStep, MdaHistoryAction action, String comment, Collection<IMdaOperation<?>> operations) {
        this(userName, timeStep, action, null, comment, operations);
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public Date getTimeStep() {
        return timeStep;
    }

    @Override
    public MdaHistoryAction getAction() {
        return action;
    }

    @Override
    public String getNewStep() {
        return newStep;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public Collection<IMdaOperation<?>> getOperations() {
        return operations;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTimeStep(Date timeStep) {
        this.timeStep = timeStep;
    }

    public void setAction(MdaHistoryAction action) {
        this.action = action;
    }

    public void setNewStep(String newStep) {
        this.newStep = newStep;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setOperations(Collection<IMdaOperation<?>> operations) {
        this.operations = operations;
    }
}
