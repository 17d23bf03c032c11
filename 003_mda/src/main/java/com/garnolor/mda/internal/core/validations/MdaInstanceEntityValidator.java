/*
 * Validator for instance entities: identifies the entity by name alone and delegates source-value
 * enrichment to the instance cleanse service held by its configurer. All other validation comes
 * from MdaBaseEntityValidator.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.validations.IMdaValidationsMessagesMappings;
import com.garnolor.nme.core.mda.INmeMdaValidationsService;

import java.util.function.BiConsumer;
import java.util.function.Function;

class MdaInstanceEntityValidator extends MdaBaseEntityValidator<IMdaInstanceEntity> {

    private INmeMdaValidationsService.INmeMdaInstanceCleanseService cleanseService;

    MdaInstanceEntityValidator(IMdaInstanceEntity entity, MdaInstanceEntityValidatorConfigurer config, IMdaValidationsMessagesMappings.IMdaValidationsMessagesMappingsInstance messagesMappings, String locale) {
        super(entity, config, messagesMappings, locale);
        this.cleanseService = config.getCleanseService();
    }

    @Override
    protected MdaEntityIdTO getEntityId() {
        // Instance entities are identified by name only, with no type or layer part, unlike the
        // master validator.
        return new MdaEntityIdTO(this.entity.getName());
    }

    @Override
    protected void enrichSourceValues(Function<String, Object> mapper, BiConsumer<String, Object> columnNameValue, MdaValidationRequestValues recordToBeValidated) {
        // Unlike the master variant, this passes the request's system to the cleanse service, so
        // the instance result can depend on the source system.
        this.cleanseService.validate(mapper, this.entity.getNmeEntity(), columnNameValue, recordToBeValidated.getSystem());
    }
}
