/*
 * Configurer for instance entities that sets the log prefix to the entity type name and entity
 * name joined by '|'. It also creates the instance cleanse service once, which the instance
 * validator then reuses.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.mda.core.config.validations.MdaValidationServiceConfig;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.nme.core.mda.INmeMdaValidationsService;

class MdaInstanceEntityValidatorConfigurer extends MdaBaseEntityValidatorConfigurer {

    private final INmeMdaValidationsService.INmeMdaInstanceCleanseService cleanseService;

    MdaInstanceEntityValidatorConfigurer(MdaValidationsManager manager, IMdaInstanceEntity entity, MdaValidationServiceConfig bean,
                                         INmeMdaValidationsService validationsService) {
        super(manager, bean, entity, entity.getType().name() + '|' + entity.getName());
        // Created once per configurer; every MdaInstanceEntityValidator built from this configurer
        // shares this service.
        this.cleanseService = validationsService.createInstanceCleanseService(entity.getName());
    }

    public INmeMdaValidationsService.INmeMdaInstanceCleanseService getCleanseService() {
        return cleanseService;
    }

}
