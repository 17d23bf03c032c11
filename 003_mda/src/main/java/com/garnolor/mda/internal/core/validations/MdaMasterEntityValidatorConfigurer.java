/*
 * Configurer for master entities whose log prefix joins the type name, master layer and entity
 * name with '|'. It creates the master cleanse service once, which the master validator then
 * reuses.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.mda.core.config.validations.MdaValidationServiceConfig;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.nme.core.mda.INmeMdaValidationsService;

public class MdaMasterEntityValidatorConfigurer extends MdaBaseEntityValidatorConfigurer {

    private final INmeMdaValidationsService.INmeMdaMasterCleanseService cleanseService;

    public MdaMasterEntityValidatorConfigurer(MdaValidationsManager manager, IMdaMasterEntity entity, MdaValidationServiceConfig bean,
                                              INmeMdaValidationsService validationsService) {
        super(manager, bean, entity, entity.getType().name() + '|' + entity.getMasterLayerName() + '|' + entity.getName());
        // Keyed by both master layer and entity name; the same service is shared by every
        // validator built from this configurer.
        this.cleanseService = validationsService.createMasterCleanseService(entity.getMasterLayerName(), entity.getName());
    }

    public INmeMdaValidationsService.INmeMdaMasterCleanseService getCleanseService() {
        return cleanseService;
    }

}
