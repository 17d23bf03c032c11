/*
 * Turns one client draft operation into a core IMdaOperation, but only when the session allows the
 * matching operation type for that entity and record. The constructor looks up the entity, its
 * allowed operation types and its operation builder from the session, builds a column check, then
 * calls createOperation. createOperation switches on the operation type and fills the operation
 * field. Value arrays go through convertCreateValues or convertDraftOverride, and each runs the
 * column check on every column before using it. An edit that both sets and resets overrides yields
 * two operations, read through getDelegateOperation and getRemoveOverrideOperation, and any
 * refusal surfaces as a RuntimeException from the constructor.
 */
package com.garnolor.mda.security.drafts.operations;

import com.garnolor.mda.client.services.to.data.drafts.MdaDraftOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftValueTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaActiveOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaDeleteOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaEditOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaMergeInstanceOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaMergeMastersOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaOwnershipMasterOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaRematchInstanceOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaRematchMasterOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaSplitOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaUnisolateGroupOperationTO;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.model.type.IMdaOperationBuilder;
import com.garnolor.mda.internal.core.edit.MdaMatchingDefinition;
import com.garnolor.mda.internal.core.edit.operations.MdaOverrideDraftValueInput;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Operation for save users modification of draft
 */
public class MdaProxyInputOperation implements IMdaProxyOperation {

  /**
   * Filled during construction and never left null, because createOperation throws otherwise. In
   * an EDIT that allows both MASTER_EDIT and SET_OVERRIDE, any override built from the values
   * overwrites the master edit stored here.
   */
  private IMdaOperation<?> operation;

  /**
   * The remove-override of an edit that both sets and resets overrides; null otherwise.
   */
  private IMdaOperation<?> removeOverrideOperation;

  /**
   * Throws RuntimeException when a named column is unknown or not editable, when the operation
   * type has no case, or when the needed permission is absent. A failed instance therefore never
   * reaches the caller.
   */
  public MdaProxyInputOperation(
      MdaDraftOperationTO operationTO,
      MdaProxySession session) {

    MdaEntityId entityId = new MdaEntityId(operationTO.getOperation().getEntityId());
    MdaProxyEntity entity = session.getEntity(entityId);

    // This record id picks the operations the session allows, and the column check closure
    // captures the same id for every column it tests.
    Long id = operationTO.getId().getId();
    Collection<MdaOperationType> allowedOperation = session.getAllowedOperation(entityId, id);

    // Every operation is built by the base entity's builder, so the proxy layer only decides
    // whether a build is permitted and with which values.
    IMdaOperationBuilder operationProvider = entity.getBaseEntity().getOperationProvider();

    //need checking before each new and edited value
    Consumer<String> columnEditable = columnName -> {

      // An unknown column is refused before editability is asked, so isEditable is only called on
      // a column the proxy entity knows.
      Optional<MdaProxyColumn> column = entity.getColumn(columnName);
      if (!column.isPresent() ) {
        throw new RuntimeException("Column does not exist: " + columnName);
      }

      MdaProxyColumn mdaColumn = column.get();

      // Editability is judged against the operation's record id, not the value itself. For
      // example, writing 'id' on record -5 passes even when the column reports not editable, while
      // the same write on record 5 needs isEditable to be true.
      if (!isIdOfCreatedRecord(columnName, id) && !mdaColumn.isEditable(entity, id)) {
        throw new RuntimeException("This column is not editable: " + columnName);
      }
    };

    // The security provider is passed only to builder calls that take one: active state, delete,
    // lose ownership, set override and remove override.
    createOperation(operationTO, allowedOperation, operationProvider, session.getSecurityProvider(), columnEditable);
  }

  /**
   * Special check for column 'id' of a newly created record (negative id), which is always allowed
   */
  private boolean isIdOfCreatedRecord(String columnName, long id) {
    // For example, ('id', -3) gives true, while ('id', 0) gives false because zero is not
    // negative.
    return columnName.equals("id") && id < 0;
  }

  /**
   * Each case builds only when its permission is present. A case without permission leaves
   * operation untouched, and the null check after the switch reports that as a missing permission.
   */
  private void createOperation(
      MdaDraftOperationTO operationTO,
      Collection<MdaOperationType> allowedOperation,
      IMdaOperationBuilder operationProvider,
      IMdaSecurityProvider securityProvider,
      Consumer<String> columnEditable) {

    switch (operationTO.getOperationType()) {
      case CREATE:
        MdaEditOperationTO create = operationTO.getEdit();
        if (allowedOperation.contains(MdaOperationType.MASTER_CREATE)) {
          // A missing parent id is passed to the builder as 0L.
          operation = operationProvider.createCreateMaster(
              create.getParentId()==null ? 0L : create.getParentId().getId(),
              create.getId().getId(),
              convertCreateValues(create.getValues(), columnEditable)
          );
        }
        break;
      case EDIT:
        MdaEditOperationTO edit = operationTO.getEdit();
        if (allowedOperation.contains(MdaOperationType.MASTER_EDIT)) {
          // Runs before the override branch, so with both permissions a non-empty override result
          // replaces this master edit.
          operation = operationProvider.createEditMaster(
              edit.getId().getId(),
              convertCreateValues(edit.getValues(), columnEditable)
          );
        }

        if (allowedOperation.contains(MdaOperationType.SET_OVERRIDE)) {

          // The same values array is checked and converted a second time here, now as override
          // inputs.
          convertDraftOverride(edit, operationProvider, securityProvider, columnEditable);
        }
        break;

      case SPLIT:
        MdaSplitOperationTO split = operationTO.getSplit();
        if (allowedOperation.contains(MdaOperationType.SPLIT)) {
          // Record ids are flattened to longs in the array's order.
          operation = operationProvider.createSplit(
              Arrays.stream(split.getRecordIds())
                  .map(IdTO::getId)
                  .collect(Collectors.toList()),
              new MdaMatchingDefinition(split.getMatching())
          );
        }
        break;
      case REMATCH_INSTANCE:
        MdaRematchInstanceOperationTO rematchInstance = operationTO.getRematchInstance();
        if (allowedOperation.contains(MdaOperationType.REMATCH_INSTANCE)) {
          operation = operationProvider.createRematchInstance(
              Arrays.stream(rematchInstance.getRecordIds())
                  .map(IdTO::getId)
                  .collect(Collectors.toList()),
              new MdaMatchingDefinition(rematchInstance.getMatching())
          );
        }
        break;
      case REMATCH_MASTER:
        MdaRematchMasterOperationTO rematchMaster = operationTO.getRematchMaster();
        if (allowedOperation.contains(MdaOperationType.REMATCH_MASTER)) {
          operation = operationProvider.createRematchMaster(
              rematchMaster.getId().getId()
          );
        }
        break;
      case UNISOLATE:
        MdaUnisolateGroupOperationTO unisolate = operationTO.getUnisolate();
        if (allowedOperation.contains(MdaOperationType.UNISOLATE)) {
          operation = operationProvider.createUnisolateGroup(
              unisolate.getId().getId(),
              new MdaMatchingDefinition(unisolate.getMatching())
          );
        }
        break;
      case MERGE_MASTER:
        MdaMergeMastersOperationTO mergeMaster = operationTO.getMergeMaster();
        if (allowedOperation.contains(MdaOperationType.MERGE_MASTER)) {
          // The ids to merge are gathered apart from the target id, which is passed on its own.
          List<Long> ids = Arrays.stream(mergeMaster.getIds())
              .map(IdTO::getId)
              .collect(Collectors.toList());
          operation = operationProvider.createMergeMaster(
              mergeMaster.getId().getId(), ids,
              convertCreateValues(mergeMaster.getManualValues(), columnEditable)
          );
        }
        break;
      case MERGE_INSTANCE:
        MdaMergeInstanceOperationTO mergeIns = operationTO.getMergeInstance();
        if (allowedOperation.contains(MdaOperationType.MERGE_INSTANCE)) {
          operation = operationProvider.createMergeInstance(
              Arrays.stream(mergeIns.getRecordIds())
                  .map(IdTO::getId).collect(Collectors.toList()),
              mergeIns.getId().getId(),
              new MdaMatchingDefinition(mergeIns.getMatching()));
        }
        break;
      case ACTIVATE:
        MdaActiveOperationTO active = operationTO.getActive();
        // isRemove makes this branch and the next mutually exclusive, so at most one assigns
        // operation.
        if (active.isRemove() && allowedOperation.contains(MdaOperationType.REMOVE_ACTIVE)) {
          operation = operationProvider.createRemoveActive(
              active.getId().getId(),
              securityProvider
          );
        }
        if (!active.isRemove() && allowedOperation.contains(MdaOperationType.SET_ACTIVE)) {
          operation = operationProvider.createSetActive(
              active.getId().getId(),
              active.isOverrideValue(),
              securityProvider
          );
        }
        break;
      case DELETE:
        MdaDeleteOperationTO delete = operationTO.getDelete();
        if (allowedOperation.contains(MdaOperationType.MASTER_DELETE)) {
          operation = operationProvider.createDeleteMaster(
              delete.getId().getId(),
              securityProvider
          );
        }
        break;
      case OWNERSHIP:
        MdaOwnershipMasterOperationTO ownership = operationTO.getOwnershipMaster();
        // As with ACTIVATE, isOwn picks exactly one of the two branches, and each branch has its
        // own permission.
        if (ownership.isOwn() && allowedOperation.contains(MdaOperationType.TAKE_OWNERSHIP) ) {
          operation = operationProvider.createTakeOwnershipMaster(
              ownership.getId().getId()
          );
        }
        if (!ownership.isOwn() && allowedOperation.contains(MdaOperationType.LOSE_OWNERSHIP) ) {
          operation = operationProvider.createLoseOwnershipMaster(
              ownership.getId().getId(),
              securityProvider);
        }
        break;
      default:
        // Reached for any operation type enum value without a case above.
        throw new RuntimeException("Invalid operation type: " + operationTO.getOperationType());
    }

    // Also reached for an EDIT allowed only SET_OVERRIDE whose values array is null or empty,
    // since no override is built then.
    if (operation == null) {
      throw new RuntimeException("Missing permission for " + operationTO.getOperationType());
    }
  }

  /**
   * Sorts values into set and reset lists after checking every column, including the reset ones.
   * For example, [a set, b reset] gives a set-override of a as operation and a remove-override of
   * b beside it, while [b reset] alone makes the remove-override the operation.
   */
  private void convertDraftOverride(
      MdaEditOperationTO setOverrideTO,
      IMdaOperationBuilder operationProvider,
      IMdaSecurityProvider securityProvider, Consumer<String> columnEditable) {

    Collection<MdaOverrideDraftValueInput> setValues = new ArrayList<>();
    Collection<String> resetColumns = new ArrayList<>();

    // With a null values array nothing is assigned, so operation keeps whatever the master edit
    // left.
    if (setOverrideTO.getValues() != null) {
      for (MdaDraftValueTO overrideValueTO : setOverrideTO.getValues()) {
        String columnName = overrideValueTO.getColumn().getName();

        columnEditable.accept(columnName);

        // A reset entry carries only its column name; its original and new values are ignored.
        if (overrideValueTO.isReset()) {
          resetColumns.add(columnName);
        } else {
          setValues.add(new MdaOverrideDraftValueInput(
              columnName,
              overrideValueTO.getOriginalValue() != null ? overrideValueTO.getOriginalValue().toObject() : null,
              overrideValueTO.getNewValue() != null ? overrideValueTO.getNewValue().toObject() : null
          ));
        }
      }

      // Assigning here overwrites any master edit built for the same record.
      if (setValues.size() > 0) {
        operation = operationProvider.createSetOverride(
            setOverrideTO.getId().getId(),
            setValues,
            securityProvider
        );
      }

      if (resetColumns.size() > 0) {
        IMdaOperation<?> removeOverride = operationProvider.createRemoveOverride(
            setOverrideTO.getId().getId(),
            resetColumns,
            securityProvider
        );
        // An edit that also sets values keeps the set-override as operation and the removal
        // beside it.
        if (setValues.size() > 0) {
          removeOverrideOperation = removeOverride;
        } else {
          operation = removeOverride;
        }
      }
    }
  }

  /**
   * Returns an empty collection, never null, when the array is null. Original and new values are
   * each converted through toObject only when present, otherwise null.
   */
  private Collection<MdaOverrideDraftValueInput> convertCreateValues(
      MdaDraftValueTO[] array,
      Consumer<String> columnEditable) {

    Collection<MdaOverrideDraftValueInput> values = new ArrayList<>();

    if (array != null) {
      for (MdaDraftValueTO overrideValueTO : array) {
        String columnName = overrideValueTO.getColumn().getName();
        columnEditable.accept(columnName);
        values.add(new MdaOverrideDraftValueInput(
            columnName,
            overrideValueTO.getOriginalValue() != null ? overrideValueTO.getOriginalValue().toObject() : null,
            overrideValueTO.getNewValue() != null ? overrideValueTO.getNewValue().toObject() : null
        ));
      }
    }

    return values;
  }

  @Override
  public IMdaOperation<?> getDelegateOperation()  {
    return operation;
  }

  /**
   * Non-null only after an EDIT that had at least one set value and at least one reset value;
   * otherwise null.
   */
  public IMdaOperation<?> getRemoveOverrideOperation() {
    return removeOverrideOperation;
  }
}
