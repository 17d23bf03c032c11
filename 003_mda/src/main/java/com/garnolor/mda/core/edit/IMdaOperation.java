/*
 * Declares one edit operation inside a draft, typed by the entity it targets. Each operation
 * reports its operation type and the record ids and columns it touches. It also serializes to an
 * OperationDTO, adds itself to a publish action and accepts a visitor. The nested
 * IOperationVisitor has one visit overload per operation interface, fifteen in all, so accept can
 * route each concrete operation to its matching overload.
 */
package com.garnolor.mda.core.edit;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.operations.IMdaCreateMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaDeleteMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaEditMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaLoseOwnershipMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaMergeInstanceOperation;
import com.garnolor.mda.core.edit.operations.IMdaMergeMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaRematchInstanceOperation;
import com.garnolor.mda.core.edit.operations.IMdaRematchMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaRemoveActiveOperation;
import com.garnolor.mda.core.edit.operations.IMdaRemoveOverrideOperation;
import com.garnolor.mda.core.edit.operations.IMdaSetActiveOperation;
import com.garnolor.mda.core.edit.operations.IMdaSetOverrideOperation;
import com.garnolor.mda.core.edit.operations.IMdaSplitOperation;
import com.garnolor.mda.core.edit.operations.IMdaTakeOwnershipMasterOperation;
import com.garnolor.mda.core.edit.operations.IMdaUnisolateGroupOperation;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public interface IMdaOperation<TYPE extends IMdaEntityBase<?>> {

  TYPE getType();

  MdaOperationType getOperationType();

  Set<Long> getInvolvedRecordsIds();

  OperationDTO serialize();

  /**
   * The default returns a new empty list on each call, so the caller may change it without
   * affecting later calls.
   */
  default Collection<IMdaColumn> getInvolvedColumns() {
    return new ArrayList<>();
  }

  void accept(IMdaOperation.IOperationVisitor visitor);

  /**
   * Derived from the entity type, so this default needs getType to return a non-null value.
   */
  default IMdaEntityId getEntityId() {
    return this.getType().getEntityId();
  }

  void addOperation(INmeMdaPublishAction action);

  /**
   * Appends this operation without checking for an existing entry, so calling it twice on a list
   * adds it twice.
   */
  default void updateAddOperation(Collection<IMdaOperation<?>> operations) {
    operations.add(this);
  }

  /**
   * Removes one matching entry, compared by equals. If none matches, for example on an empty
   * collection, it throws RuntimeException rather than doing nothing.
   */
  default void updateRemoveOperation(Collection<IMdaOperation<?>> operations) {
    if (!operations.remove(this)) {
      throw new RuntimeException("Operation you are trying to remove does not exist.");
    }
  }

  /**
   * Adding a new operation interface means adding an overload here, and every visitor
   * implementation must then provide it.
   */
  interface IOperationVisitor {
    void visit(IMdaSetOverrideOperation operation);

    void visit(IMdaRemoveOverrideOperation operation);

    void visit(IMdaSetActiveOperation operation);

    void visit(IMdaRemoveActiveOperation operation);

    void visit(IMdaMergeMasterOperation operation);

    void visit(IMdaMergeInstanceOperation operation);

    void visit(IMdaSplitOperation operation);

    void visit(IMdaRematchInstanceOperation operation);

    void visit(IMdaRematchMasterOperation operation);

    void visit(IMdaUnisolateGroupOperation operation);

    void visit(IMdaCreateMasterOperation operation);

    void visit(IMdaEditMasterOperation operation);

    void visit(IMdaDeleteMasterOperation operation);

    void visit(IMdaTakeOwnershipMasterOperation operation);

    void visit(IMdaLoseOwnershipMasterOperation operation);
  }
}
