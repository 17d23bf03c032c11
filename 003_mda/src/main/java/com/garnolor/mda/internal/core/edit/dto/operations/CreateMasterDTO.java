/*
 * Records a master creation: the optional parent id, the id of the new record, and one encoded
 * value per column of the operation. DraftUtils.addMasterValues fills the list, in the order of
 * the operation's getColumns.
 */
package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaCreateMasterOperation;
import com.garnolor.mda.internal.core.edit.dto.data.MasterColumnValueDTO;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CreateMasterDTO {

    /**
     * Being a nullable Long with NON_NULL, a creation without a parent writes no "pid" key at all,
     * and reading it back leaves null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("pid")
    private Long parentId;

    @JsonProperty("cid")
    private long createdId;

    @JsonProperty("cvs")
    private ArrayList<MasterColumnValueDTO> columnValues = new ArrayList<>();

    public CreateMasterDTO(IMdaCreateMasterOperation createMasterOperation) {
        this.parentId = createMasterOperation.getParentId();
        // createdId comes from the operation's record id; as a primitive long, a missing "cid"
        // reads back as 0.
        this.createdId = createMasterOperation.getRecordId();
        DraftUtils.addMasterValues(createMasterOperation, columnValues);
    }

    public Long getParentId() {
        return parentId;
    }

    public long getCreatedId() {
        return createdId;
    }

    public ArrayList<MasterColumnValueDTO> getColumnValues() {
        return columnValues;
    }

    public CreateMasterDTO() {
    }
}
