/*
 * Records a merge of masters: the surviving master id, the ids merged into it, and optional
 * per-column overrides holding both current and override values. Override columns are stored only
 * when the operation has any, so a plain merge carries no "mvs" key.
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaMergeMasterOperation;
import com.garnolor.mda.internal.core.edit.dto.data.LongDTO;
import com.garnolor.mda.internal.core.edit.dto.data.OverrideColumnValueDTO;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MergeMasterDTO {

    @JsonProperty("sur")
    private long mergeSurvivor;

    @JsonProperty("mids")
    private ArrayList<LongDTO> mergeIds = new ArrayList<>();

    /**
     * Left null for an operation with no columns; NON_NULL then drops the key, and getColumns
     * returns null rather than an empty list after reading it back.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("mvs")
    private ArrayList<OverrideColumnValueDTO> columns;

    public MergeMasterDTO(IMdaMergeMasterOperation mergeMasterOperation) {
        this.mergeSurvivor = mergeMasterOperation.getSurvivor();
        DraftUtils.addLongArray(mergeMasterOperation.getMergedIds(), mergeIds);
        // The operation's getColumns is called here and again inside addOverrideColumns, so both
        // calls must return the same columns.
        if (!mergeMasterOperation.getColumns().isEmpty()) {
            columns = new ArrayList<>();
            DraftUtils.addOverrideColumns(mergeMasterOperation, columns);
        }
    }

    public long getMergeSurvivor() {
        return mergeSurvivor;
    }

    public ArrayList<LongDTO> getMergeIds() {
        return mergeIds;
    }

    public ArrayList<OverrideColumnValueDTO> getColumns() {
        return columns;
    }

    public MergeMasterDTO() {
    }
}
