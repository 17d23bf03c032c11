/*
 * Represents merging several master records into a surviving one, optionally followed by manual
 * values for the survivor. addOperation first registers the merge of mergeIds into survivor. Then,
 * only when manual values exist, it adds either a direct edit of the survivor or an override set,
 * choosing by type.getNature(survivor). Columns and both current and override values are read from
 * the IMdaOverrideValues object given at construction.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.IMdaOverrideValues;
import com.garnolor.mda.core.edit.operations.IMdaMergeMasterOperation;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.NmeOverrideColumnValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Implementation of {@link IMdaMergeMasterOperation}. Use when you want to create a master merge operation.
 */
public class MdaMergeMasterOperation implements IMdaMergeMasterOperation {

    private IMdaMasterEntity type;

    /**
     * Id of the record that remains after the merge; any manual values are applied to it.
     */
    private final long survivor;

    private final Collection<Long> mergeIds;

    /**
     * May hold no columns, in which case addOperation registers only the merge.
     */
    private final IMdaOverrideValues manualValues;

    /**
     * Merge master operation
     *
     * @param type         the entity for which we have merge
     * @param mergeIds     record ids to be merged
     * @param survivor     the parent record id wins
     * @param manualValues values to be overridden
     */
    public MdaMergeMasterOperation(IMdaMasterEntity type,
                                   Collection<Long> mergeIds,
                                   long survivor,
                                   IMdaOverrideValues manualValues) {
        this.type = type;
        this.survivor = survivor;
        this.mergeIds = mergeIds;
        this.manualValues = manualValues;
    }

    @Override
    public long getSurvivor() {
        return survivor;
    }

    @Override
    public Collection<Long> getMergedIds() {
        return mergeIds;
    }

    @Override
    public IMdaMasterEntity getType() {
        return type;
    }

    @Override
    public Collection<IMdaColumn> getColumns() {
        return manualValues.getColumns();
    }

    @Override
    public Object getOverrideValue(IMdaColumn column) {
        return manualValues.getOverrideValue(column);
    }

    @Override
    public Object getCurrentValue(IMdaColumn column) {
        return manualValues.getCurrentValue(column);
    }

    @Override
    public void addOperation(INmeMdaPublishAction publishAction) {
        // Added before any value step, so in the publish action the survivor's values follow the
        // merge.
        publishAction.addMergeMasterOperation(type.getNmeEntity(), mergeIds, survivor);
        if (!manualValues.getColumns().isEmpty()) {
            // True sends the override values as a plain edit of the survivor; false sends override
            // entries that also carry each column's current value.
            if (type.getNature(survivor)) {
                // Same shape as in MdaEditMasterOperation: NME column to override value, where a
                // later column overwrites an earlier one that maps to the same NME column.
                Map<INmeColumnBase, Object> columns = new HashMap<>();
                for (IMdaColumn column : manualValues.getColumns()) {
                    INmeColumnBase nmeColumn = column.getNmeColumn();
                    columns.put(nmeColumn, manualValues.getOverrideValue(column));
                }
                publishAction.addEditMasterRecord(type.getNmeEntity(), survivor, columns);
            } else {
                // A list, so every column yields an entry even when two columns map to the same
                // NME column; each entry pairs the current value with the override value.
                Collection<NmeOverrideColumnValue> overrideValues = new ArrayList<>();
                for (IMdaColumn column : manualValues.getColumns()) {
                    INmeColumnBase nmeColumn = column.getNmeColumn();
                    overrideValues.add(new NmeOverrideColumnValue(nmeColumn, manualValues.getCurrentValue(column), manualValues.getOverrideValue(column)));
                }
                publishAction.addSetOverrideOperation(type.getNmeEntity(), survivor, overrideValues);
            }
        }
    }

    @Override
    public OperationDTO serialize() {
        return new OperationDTO(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaMergeMasterOperation)) {
            return false;
        }
        MdaMergeMasterOperation that = (MdaMergeMasterOperation) o;
        // mergeIds is compared with the collection's own equals, so whether order counts depends
        // on the collection type passed in.
        return survivor == that.survivor &&
                Objects.equals(type, that.type) &&
                Objects.equals(mergeIds, that.mergeIds) &&
                Objects.equals(manualValues, that.manualValues);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, survivor, mergeIds, manualValues);
    }
}
