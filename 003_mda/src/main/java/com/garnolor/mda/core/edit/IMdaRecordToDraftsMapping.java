package com.garnolor.mda.core.edit;

import java.util.Collection;

/**
 * Mapping between record ids and draft ids.
 */
public interface IMdaRecordToDraftsMapping {

  /**
   * Get draft ids that are associated with Record Id.
   *
   * @param recordId Id of the record.
   * @return Collection with draft ids.
   */
  Collection<Long> getDraftIds (long recordId);

}
