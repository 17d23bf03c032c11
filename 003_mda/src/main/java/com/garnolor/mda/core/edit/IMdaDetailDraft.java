/*
 * Extends a draft with its operations and history, and with actions over its life: deleting,
 * moving along a workflow transition, commenting, updating its name and operations, publishing and
 * previewing. Most of these actions take the identity of the acting user, and several also take a
 * comment.
 */
package com.garnolor.mda.core.edit;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.compare.preview.IMdaPreview;
import com.garnolor.mda.core.compare.preview.IMdaPreviewResult;
import com.garnolor.mda.core.edit.history.IMdaDraftHistory;
import com.garnolor.mda.core.edit.publish.IMdaPublishInfo;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;

import java.util.Collection;

public interface IMdaDetailDraft extends IMdaDraft {

  Collection<IMdaOperation<?>> getOperations();

  Collection<IMdaDraftHistory> getHistory();

  /**
   * Returned as a Long rather than a long, so the type allows null.
   */
  Long getPublishId();

  void delete(IIdentity identity, String comment, boolean reload);

  void move(IMdaWfTransition transition, IIdentity identity, String comment);

  void commentDraft(String comment, IIdentity identity);

  /**
   * Operations to add and operations to remove arrive as separate collections, together with the
   * new draft name.
   */
  void updateDraft(String draftName, Collection<IMdaOperation<?>> addOperations,
      Collection<IMdaOperation<?>> removeOperations);

  IMdaPublishInfo publish(IIdentity identity, String comment);

  IMdaPreview previewInfo(IMdaSecurityProvider securityProvider, IIdentity identity);

  IMdaPreviewResult preview(IIdentity identity, IMdaSecurityProvider securityProvider);

  Collection<MdaOperationType> getAllowedOperation(IMdaEntityBase<?> entityBase, long recordId,
      IMdmSecurityProvider securityProvider);

  /**
   * Takes an array of operation types, so one call can check a record against several types.
   */
  boolean hasRecordOperation(long recordId, MdaOperationType[] operationType);

}
