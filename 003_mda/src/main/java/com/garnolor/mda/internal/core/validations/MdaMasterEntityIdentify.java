/*
 * Identify support for master entities: it reports whether matching is configured and, for each
 * request, creates a master identify service that the base class uses to build the result.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.nme.core.mda.INmeMdaValidationsService;
import com.garnolor.nme.core.mda.api.IMdmFindResult;

public class MdaMasterEntityIdentify extends AbstractMdaEntityIdentify<IMdaMasterEntity>
    implements IMdaIdentifyEntityManager {
  private final INmeMdaValidationsService identifyService;

  MdaMasterEntityIdentify(IMdaMasterEntity entity, INmeMdaValidationsService service) {
    super(entity);
    this.identifyService = service;
  }

  @Override
  public boolean hasIdentify() {
    // Identify is available only when the entity's authoring defines a matching action.
    return entity.getNmeEntity().getAuthoring().getMatchingAction() != null;
  }

  @Override
  public IMdmFindResult identify(MdaIdentifyRequestValues values, IMdaSecurityProvider securityProvider) {
    // A new identify service is created for each call, keyed by master layer and entity name, and
    // handed to the base class to produce the find result.
    INmeMdaValidationsService.INmeMdaIdentifyService service = identifyService.createMasterIdentifyService(entity.getMasterLayerName(), entity.getName());
    return createIdentifyResult(values, securityProvider, service);
  }

}
