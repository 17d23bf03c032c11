/*
 * Creates per-entity helpers. It has validation managers for instance or master entities, and Java
 * picks the overload by the argument's static type. Only master entities get an identification
 * manager and a merging service.
 */
package com.garnolor.mda.core.validations;

import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.validations.IMdaIdentifyEntityManager;
import com.garnolor.mda.internal.core.validations.IMdaValidationsEntityManager;
import com.garnolor.nme.core.mda.INmeMdaValidationsService;

public interface IMdaValidationsManager {

    public IMdaValidationsEntityManager createEntityValidationsManager(IMdaInstanceEntity entity);

    public IMdaValidationsEntityManager createEntityValidationsManager(IMdaMasterEntity entity);

    public IMdaIdentifyEntityManager createEntityIdentifyManager(IMdaMasterEntity entity);

    public INmeMdaValidationsService.INmeMdaMergingService createMergeService(IMdaMasterEntity entity);

}
