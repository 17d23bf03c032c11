// Stand-in for the maker's MDM engine API: collects a draft's operations and previews or publishes them.
package com.garnolor.nme.core.mda;

import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.exec.INmeTaskHandle;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.INmeEntityBase;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.INmeModelServices;
import com.garnolor.nme.core.model.NmeOverrideColumnValue;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.Collection;
import java.util.Map;

public interface INmeMdaPublishAction {

    void addCreateMasterRecord(INmeMasterEntity entity, long recordId, Map<INmeColumnBase, Object> values);

    void addEditMasterRecord(INmeMasterEntity entity, long recordId, Map<INmeColumnBase, Object> values);

    void addDeleteMasterRecord(INmeMasterEntity entity, long recordId);

    void addMergeInstanceOperation(INmeInstanceEntity entity, long recordId, long targetMasterId, INmeMatchingOperation.INmeMatchingDefinition matching);

    void addMergeMasterOperation(INmeMasterEntity entity, Collection<Long> mergedIds, long survivorId);

    void addRematchInstanceOperation(INmeInstanceEntity entity, Collection<Long> recordIds, INmeMatchingOperation.INmeMatchingDefinition matching);

    void addRematchMasterOperation(INmeMasterEntity entity, long recordId);

    void addSplitOperation(INmeInstanceEntity entity, Collection<Long> recordIds, INmeMatchingOperation.INmeMatchingDefinition matching);

    void addSetActiveOverride(INmeEntityBase entity, long recordId, boolean active);

    void addRemoveActiveOverride(INmeEntityBase entity, long recordId);

    void addSetOverrideOperation(INmeEntityBase entity, long recordId, Collection<NmeOverrideColumnValue> values);

    void addRemoveOverrideOperation(INmeEntityBase entity, long recordId, Collection<INmeColumnBase> columns);

    void addTakeOwnershipMasterOperation(INmeMasterEntity entity, long recordId);

    void addLoseOwnershipMasterOperation(INmeMasterEntity entity, long recordId);

    void addUnisolateGroupOperation(INmeInstanceEntity entity, long groupId, INmeMatchingOperation.INmeMatchingDefinition matching);

    INmeModelServices.INmePreviewResult preview() throws NmeException;

    INmeTaskHandle startPublish() throws NmeException;
}
