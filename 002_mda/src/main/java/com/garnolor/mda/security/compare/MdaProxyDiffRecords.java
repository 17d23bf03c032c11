/*
 * Base proxy for a diff record set. It keeps the wrapped records and the session, and resolves the
 * entity through the session by entity id rather than handing out the core entity. The compare and
 * preview proxies pass their input cast to this interface.
 */
package com.garnolor.mda.security.compare;

import com.garnolor.mda.core.compare.IMdaDiffRecordsWithoutRelations;
import com.garnolor.mda.core.compare.MdaDiffRecordType;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyEntity;

public class MdaProxyDiffRecords {

  private final IMdaDiffRecordsWithoutRelations<?> diffRecords;

  private final MdaProxySession session;
  public MdaProxyDiffRecords(IMdaDiffRecordsWithoutRelations<?> diffRecords, MdaProxySession session) {
    this.diffRecords = diffRecords;
    this.session = session;
  }

  public MdaProxyEntity getEntity() {
    IMdaEntityBase<?> entity = diffRecords.getEntity();
    // Looks up the session's entity on every call rather than caching it.
    return session.getEntity(entity.getEntityId());
  }

  public MdaDiffRecordType getEntityType() {
    return diffRecords.getType();
  }

}
