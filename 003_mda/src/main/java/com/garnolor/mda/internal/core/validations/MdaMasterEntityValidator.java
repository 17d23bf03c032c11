/*
 * Validator for master entities: identifies the entity by type, master layer and name, and
 * delegates source-value enrichment to the master cleanse service held by its configurer. Other
 * behaviour comes from MdaBaseEntityValidator.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.core.validations.IMdaValidationsMessagesMappings;
import com.garnolor.nme.core.mda.INmeMdaValidationsService;
import com.garnolor.nme.shared.MdmEntityType;

import java.util.function.BiConsumer;
import java.util.function.Function;

class MdaMasterEntityValidator extends MdaBaseEntityValidator<IMdaMasterEntity> {

    private final INmeMdaValidationsService.INmeMdaMasterCleanseService cleanseService;

    MdaMasterEntityValidator(IMdaMasterEntity entity, MdaMasterEntityValidatorConfigurer config, IMdaValidationsMessagesMappings.IMdaValidationsMessagesMappingsInstance messagesMappings, String locale) {
        super(entity, config, messagesMappings, locale);
        this.cleanseService = config.getCleanseService();
    }

    @Override
    protected MdaEntityIdTO getEntityId() {
        // The id carries the MASTER type and the master layer as well as the name, because master
        // entities are qualified by layer.
        return new MdaEntityIdTO(MdmEntityType.MASTER, this.entity.getMasterLayerName(), this.entity.getName());
    }

    @Override
    protected void enrichSourceValues(Function<String, Object> mapper, BiConsumer<String, Object> columnNameValue, MdaValidationRequestValues recordToBeValidated) {
        // Unlike the instance variant, no system is passed here, so the request's system does not
        // affect enrichment of master values.
        this.cleanseService.validate(mapper, this.entity.getNmeEntity(), columnNameValue);
    }

}
