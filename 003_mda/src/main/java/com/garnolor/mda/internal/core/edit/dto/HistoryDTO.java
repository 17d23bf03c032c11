/*
 * JSON form of one draft history entry: user, time, action, optional step, comment and the entry's
 * operations. The entry's operations are built separately by the caller and passed in already
 * converted. On read, Jackson fills it through the no-argument constructor.
 */
package com.garnolor.mda.internal.core.edit.dto;

import com.garnolor.mda.core.edit.history.IMdaDraftHistory;
import com.garnolor.mda.shared.MdaHistoryAction;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class HistoryDTO {

    @JsonProperty("us")
    private String userName;

    /**
     * Epoch milliseconds taken from the entry's Date, for example a Date at 1000 ms after the
     * epoch is stored as 1000.
     */
    @JsonProperty("ts")
    private long timeStep;

    /**
     * Holds the MdaHistoryAction constant name, so renaming a constant breaks reading entries
     * written under the old name.
     */
    @JsonProperty("ac")
    private String action;

    /**
     * Only set for MOVE entries; for every other action it stays null and the "st" key is not
     * written.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("st")
    private String step;

    @JsonProperty("co")
    private String comment;

    @JsonProperty("op")
    private ArrayList<OperationDTO> operations;

    public HistoryDTO(IMdaDraftHistory history, ArrayList<OperationDTO> operations) {
        userName = history.getUserName();
        timeStep = history.getTimeStep().getTime();
        action = history.getAction().name();
        // The new step is read only for MOVE, so for any other action getNewStep is never called.
        if (history.getAction() == MdaHistoryAction.MOVE) {
            step = history.getNewStep();
        }
        comment = history.getComment();
        this.operations = operations;
    }

    public String getUserName() {
        return userName;
    }

    public long getTimeStep() {
        return timeStep;
    }

    public String getAction() {
        return action;
    }

    public String getStep() {
        return step;
    }

    public String getComment() {
        return comment;
    }

    public ArrayList<OperationDTO> getOperations() {
        return operations;
    }

    /**
     * Used by Jackson when reading; all fields start null or zero until bound from JSON.
     */
    public HistoryDTO() {

    }
}
