/*
 * Pairs a metadata manager with a proxy session so callers can ask for an entity description using
 * a proxy entity.
 */
package com.garnolor.mda.security.mmm;

import com.garnolor.mda.core.mmm.IMdaMmmEntityDescription;
import com.garnolor.mda.core.mmm.IMdaMmmManager;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyEntity;

public class MdaProxyMmm {
  private final IMdaMmmManager service;
  private final MdaProxySession session;

  public MdaProxyMmm(IMdaMmmManager service, MdaProxySession session) {
    this.service = service;
    this.session = session;
  }

  public IMdaMmmEntityDescription getEntityDescription(MdaProxyEntity entity) {
    // Passes the underlying base entity and reads the user identity from the session on each call,
    // not at construction.
    return service.getEntityDescription(entity.getBaseEntity(), session.getUserIdentity());
  }
}
