/*
 * Wraps a preview result for one user. Info records and the main preview records are each exposed
 * only when the identity may view their entity. The info list is rebuilt on every call, and the
 * main records yield either a new proxy or null.
 */
package com.garnolor.mda.security.compare.preview;

import com.garnolor.mda.core.compare.preview.IMdaPreview;
import com.garnolor.mda.core.compare.preview.IMdaPreviewInfoRecord;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaUserSecurity;

import java.util.ArrayList;
import java.util.Collection;

public class MdaProxyPreview {

  final private IMdaPreview  previewRecords;

  private MdaUserSecurity identity;

  private MdaProxySession session;

  public MdaProxyPreview(IMdaPreview previewRecords, MdaUserSecurity identity, MdaProxySession session) {
      this.previewRecords = previewRecords;
      this.identity = identity;
      this.session = session;
  }


  public Collection<MdaProxyPreviewInfoRecord> getPreviewInfoRecords(){
    Collection<MdaProxyPreviewInfoRecord> proxyRecords = new ArrayList<>();
    // Info records of hidden entities are skipped, so the returned collection may be empty.
    for (IMdaPreviewInfoRecord record: previewRecords.getPreviewInfo()) {
      if (identity.canViewEntity(record.getEntity().getEntityId())) {
        proxyRecords.add(new MdaProxyPreviewInfoRecord(record, identity, session));
      }
    }
    return proxyRecords;
  }

  public MdaProxyPreviewRecords getPreviewRecords(){
    // Returns null both when there is no preview and when its entity is hidden, so callers cannot
    // tell these two cases apart.
    return previewRecords.getPreview() != null && identity.canViewEntity(previewRecords.getPreview().getEntity().getEntityId()) ? new MdaProxyPreviewRecords(previewRecords.getPreview(), identity, session) : null ;
  }

}
