/*
 * Rebuilds edit operation objects from their deserialized DTO form. An OperationDTO carries its
 * operation in one of several fields. getOperation tests these fields in a fixed order and builds
 * the operation for the first non-null one, so if several fields were set, the earlier ones win.
 * Column names are resolved to the entity's columns, and value lists become maps from column to
 * draft value. Id lists are unwrapped from LongDTO. Operations specific to master or instance
 * entities adapt the entity to IMdaMasterEntity or IMdaInstanceEntity before use.
 */
package com.garnolor.mda.internal.core.edit;

import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.edit.IMdaOverrideValues;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.mda.internal.core.edit.dto.data.LongDTO;
import com.garnolor.mda.internal.core.edit.dto.data.MasterColumnValueDTO;
import com.garnolor.mda.internal.core.edit.dto.data.MatchingDTO;
import com.garnolor.mda.internal.core.edit.dto.data.OverrideColumnValueDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.CreateMasterDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.DeleteMasterDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.EditMasterDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.LoseOwnershipDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.MergeInstanceDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.MergeMasterDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.RematchInstanceDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.RematchMasterDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.RemoveActiveDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.RemoveOverrideDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.SetActiveDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.SetOverrideDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.SplitDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.TakeOwnershipDTO;
import com.garnolor.mda.internal.core.edit.dto.operations.UnisolateGroupDTO;
import com.garnolor.mda.internal.core.edit.operations.MdaCreateMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaDeleteMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaEditMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaLoseOwnershipMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaMergeInstacesOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaMergeMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaOverrideDraftValueInput;
import com.garnolor.mda.internal.core.edit.operations.MdaOverrideValues;
import com.garnolor.mda.internal.core.edit.operations.MdaRematchInstanceOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaRematchMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaRemoveActiveOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaRemoveOverrideOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaSetActiveOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaSetOverrideOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaSplitOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaTakeOwnershipMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaUnisolateGroupOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

class MdaDraftOperationUtils {

    static IMdaOperation<?> getOperation(OperationDTO operationDTO, IMdaEntityBase<?> entity) {
        // A DTO in which none of the tested fields is set falls through to the exception in the
        // final branch.
        if (operationDTO.getSetOverride() != null) {
            SetOverrideDTO setOverride = operationDTO.getSetOverride();
            // Each listed column gets both its current and its override value. An unknown column
            // name throws, while a null column list gives an empty set of values.
            IMdaOverrideValues overrideValues = getOverrideValues(entity, setOverride.getColumns());
            return new MdaSetOverrideOperation(entity, setOverride.getRecordId(), overrideValues);
        } else if (operationDTO.getRemoveOverride() != null) {
            RemoveOverrideDTO removeOverride = operationDTO.getRemoveOverride();
            // This lookup calls Optional.get directly, unlike getColumn. An unknown name therefore
            // throws NoSuchElementException instead of the deserialization message.
            List<IMdaColumn> columns = removeOverride.getColumns().stream().map(col -> entity.getColumn(col.getColumnName()).get()).collect(Collectors.toList());
            return new MdaRemoveOverrideOperation(entity, removeOverride.getRecordId(), columns);
        } else if (operationDTO.getMergeMaster() != null) {
            MergeMasterDTO mergeMaster = operationDTO.getMergeMaster();
            // Ids keep their list order. The merge id list must be non-null, because
            // getLongCollection streams it without a check.
            List<Long> ids = getLongCollection(mergeMaster.getMergeIds());
            IMdaOverrideValues overrideValues = getOverrideValues(entity, mergeMaster.getColumns());
            // The survivor value from the DTO and the override values are passed to the master
            // merge along with the ids.
            return new MdaMergeMasterOperation(entity.adapt(IMdaMasterEntity.class), ids, mergeMaster.getMergeSurvivor(), overrideValues);
        } else if (operationDTO.getMergeInstance() != null) {
            MergeInstanceDTO mergeInstance = operationDTO.getMergeInstance();
            // Instance merges, splits, unisolations and instance rematches each build a matching
            // definition from the DTO's matching name and master id column name. The matching DTO
            // must therefore be present.
            MdaMatchingDefinition matchingDefinition = getMatchingDefinition(mergeInstance.getMatching());
            List<Long> ids = getLongCollection(mergeInstance.getMergeIds());
            return new MdaMergeInstacesOperation(entity.adapt(IMdaInstanceEntity.class), matchingDefinition, ids, mergeInstance.getTargetId());
        } else if (operationDTO.getSplit() != null) {
            SplitDTO split = operationDTO.getSplit();
            MdaMatchingDefinition matchingDefinition = getMatchingDefinition(split.getMatching());
            List<Long> ids = getLongCollection(split.getMergeIds());
            return new MdaSplitOperation(entity.adapt(IMdaInstanceEntity.class), matchingDefinition, ids);
        } else if (operationDTO.getUnisolate() != null) {
            UnisolateGroupDTO unisolate = operationDTO.getUnisolate();
            MdaMatchingDefinition matchingDefinition = getMatchingDefinition(unisolate.getMatching());
            // Unisolation acts on a single id rather than a list.
            return new MdaUnisolateGroupOperation(entity.adapt(IMdaInstanceEntity.class), matchingDefinition, unisolate.getId());
        } else if (operationDTO.getRematchInstance() != null) {
            RematchInstanceDTO rematch = operationDTO.getRematchInstance();
            MdaMatchingDefinition matchingDefinition = getMatchingDefinition(rematch.getMatching());
            List<Long> ids = getLongCollection(rematch.getRematchIds());
            return new MdaRematchInstanceOperation(entity.adapt(IMdaInstanceEntity.class), matchingDefinition, ids);
        } else if (operationDTO.getRematchMaster() != null) {
            RematchMasterDTO rematch = operationDTO.getRematchMaster();
            // Only the wrapped value of the master id DTO is passed on. The master id DTO must be
            // non-null.
            return new MdaRematchMasterOperation(entity.adapt(IMdaMasterEntity.class), rematch.getMasterId().getValue());
        } else if (operationDTO.getSetActive() != null) {
            SetActiveDTO setActive = operationDTO.getSetActive();
            // The boolean flag is carried as is, so a set-active entry can store true or false.
            return new MdaSetActiveOperation(entity, setActive.getRecordId(), setActive.isValue());
        } else if (operationDTO.getRemoveActive() != null) {
            RemoveActiveDTO removeActive = operationDTO.getRemoveActive();
            return new MdaRemoveActiveOperation(entity, removeActive.getRecordId());
        } else if (operationDTO.getTakeOwnership() != null) {
            TakeOwnershipDTO takeOwnership = operationDTO.getTakeOwnership();
            return new MdaTakeOwnershipMasterOperation(entity.adapt(IMdaMasterEntity.class), takeOwnership.getRecordId());
        } else if (operationDTO.getLoseOwnership() != null) {
            LoseOwnershipDTO loseOwnership = operationDTO.getLoseOwnership();
            return new MdaLoseOwnershipMasterOperation(entity.adapt(IMdaMasterEntity.class), loseOwnership.getRecordId());
        } else if (operationDTO.getCreateMaster() != null) {
            CreateMasterDTO createMaster = operationDTO.getCreateMaster();
            // Creating a master uses plain column values, taken together with the parent id and
            // the id of the created record.
            IMdaOverrideValues columnValues = getColumnValues(entity, createMaster.getColumnValues());
            return new MdaCreateMasterOperation(entity.adapt(IMdaMasterEntity.class), createMaster.getParentId(), createMaster.getCreatedId(), columnValues);
        } else if (operationDTO.getDeleteMaster() != null) {
            DeleteMasterDTO deleteMaster = operationDTO.getDeleteMaster();
            return new MdaDeleteMasterOperation(entity.adapt(IMdaMasterEntity.class), deleteMaster.getRecordId());
        } else if (operationDTO.getEditMaster() != null) {
            EditMasterDTO editMaster = operationDTO.getEditMaster();
            IMdaOverrideValues columnValues = getColumnValues(entity, editMaster.getColumnValues());
            return new MdaEditMasterOperation(entity.adapt(IMdaMasterEntity.class), editMaster.getRecordId(), columnValues);
        } else {
            // Reached when no tested field is set.
            throw new RuntimeException("Cannot deserialize draft. Invalid operation.");
        }
    }

    /**
     * A null list yields an empty value map rather than an error. A later entry for an equal
     * column replaces an earlier one, because the map is keyed by column.
     */
    private static IMdaOverrideValues getColumnValues(IMdaEntityBase<?> entity, ArrayList<MasterColumnValueDTO> columns) {
        Map<IMdaColumn, MdaOverrideDraftValueInput> columnToDraftValue = new HashMap<>();
        if (columns == null) {
            return new MdaOverrideValues(columnToDraftValue);
        }
        for (MasterColumnValueDTO columnDTO : columns) {
            IMdaColumn col = getColumn(entity, columnDTO.getColumnName());
            // The current-value argument is null here; only the new value read from the DTO for
            // the resolved column is carried.
            columnToDraftValue.put(col, new MdaOverrideDraftValueInput(col.getName(), null, columnDTO.getColumnValue(col)));
        }
        return new MdaOverrideValues(columnToDraftValue);
    }

    /**
     * Same shape as getColumnValues, but each entry carries both a current value and an override
     * value. This lets a set-override or merge operation record what was there and what replaces
     * it.
     */
    private static IMdaOverrideValues getOverrideValues(IMdaEntityBase<?> entity, ArrayList<OverrideColumnValueDTO> columns) {
        Map<IMdaColumn, MdaOverrideDraftValueInput> columnToDraftValue = new HashMap<>();
        if (columns == null) {
            return new MdaOverrideValues(columnToDraftValue);
        }
        for (OverrideColumnValueDTO columnDTO : columns) {
            IMdaColumn col = getColumn(entity, columnDTO.getColumnName());
            // Both values are taken from the DTO given the resolved column, and they are stored
            // under the column's own name.
            columnToDraftValue.put(col, new MdaOverrideDraftValueInput(col.getName(), columnDTO.getCurrentValue(col), columnDTO.getOverrideValue(col)));
        }
        return new MdaOverrideValues(columnToDraftValue);
    }

    /**
     * Shared lookup that turns an unknown column name into a deserialization error naming that
     * column. This stops a column-value DTO from building an operation against a column the entity
     * does not have.
     */
    private static IMdaColumn getColumn(IMdaEntityBase<?> entity, String columnName) {
        Optional<IMdaColumn> column = entity.getColumn(columnName);
        if (!column.isPresent()) {
            throw new RuntimeException("Cannot deserialize draft. Invalid column: " + columnName);
        }
        return column.get();
    }

    /**
     * Requires a non-null matching DTO; only its name and master id column name are copied.
     */
    private static MdaMatchingDefinition getMatchingDefinition(MatchingDTO matching) {
        return new MdaMatchingDefinition(matching.getName(), matching.getMasterIdColumnName());
    }

    /**
     * Unwraps each LongDTO value in order, keeping duplicates. The list must not be null, and the
     * result is a new list.
     */
    private static List<Long> getLongCollection(ArrayList<LongDTO> mergeIds) {
        return mergeIds.stream().map(LongDTO::getValue).collect(Collectors.toList());
    }
}
