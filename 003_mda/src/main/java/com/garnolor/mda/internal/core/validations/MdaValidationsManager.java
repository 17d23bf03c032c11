/*
 * Builds per-entity validation, identification and merge helpers from one validations
 * configuration. The constructor creates a keys tokenizer and a single messages-mappings instance
 * through the given file system. Every validator this manager creates shares that instance and the
 * locale. Validators are built only for entities that have a matching configuration entry, and
 * other entities get the empty manager. Identify and merge helpers are created for any master
 * entity.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.dqc.resources.local.IFileSystem;
import com.garnolor.dqc.tasks.common.parse.WhiteSpaceSeparatingTokenizer;
import com.garnolor.mda.core.config.validations.MdaValidationColumnScoreThresholdsConfig;
import com.garnolor.mda.core.config.validations.MdaValidationEntityConfig;
import com.garnolor.mda.core.config.validations.MdaValidationMasterLayerConfig;
import com.garnolor.mda.core.config.validations.MdaValidationsConfig;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.core.validations.IMdaValidationsManager;
import com.garnolor.mda.core.validations.IMdaValidationsMessagesMappings;
import com.garnolor.nme.core.mda.INmeMdaValidationsService;

/**
 * Creates validation managers for instance and master entities from the validations configuration.
 */
public class MdaValidationsManager implements IMdaValidationsManager {

	private final WhiteSpaceSeparatingTokenizer keysTokenizer;
	
	private final IMdaValidationsMessagesMappings.IMdaValidationsMessagesMappingsInstance messagesMappings;
	
	private final MdaValidationsConfig validationsBean;
	
	private final INmeMdaValidationsService validationsService;

	private final String locale;
	
	public MdaValidationsManager(INmeMdaValidationsService validationsService, MdaValidationsConfig validationsBean, IFileSystem fileSystem, String locale) {
		this.validationsService = validationsService;
		this.validationsBean = validationsBean;
		this.keysTokenizer = new WhiteSpaceSeparatingTokenizer(validationsBean.getKeysTokenizer());
		this.messagesMappings = validationsBean.getMessagesMappings().createInstance(fileSystem);
		this.locale = locale;
	}
	
	public WhiteSpaceSeparatingTokenizer getKeysTokenizer() {
		return keysTokenizer;
	}
	
	public MdaValidationColumnScoreThresholdsConfig getDefaultThresholds() {
		return validationsBean.getDefaultThresholds();
	}
	
	@Override
	public IMdaValidationsEntityManager createEntityValidationsManager(IMdaInstanceEntity entity) {
		// A null configurer means the entity has no validation entry, so callers get EMPTY instead
		// of null and need no null check.
		MdaInstanceEntityValidatorConfigurer config = createInstanceConfig(entity);
		if (config == null) {
			return IMdaValidationsEntityManager.EMPTY;
		}
		return new MdaInstanceEntityValidator(entity, config, messagesMappings, locale);
	}
	
	/**
	 * Searches only the instance layer, matching by entity name. It returns null when no instance
	 * layer is configured or no entry matches, and the first match wins, so a later entry with the
	 * same name is ignored.
	 */
	private MdaInstanceEntityValidatorConfigurer createInstanceConfig(IMdaInstanceEntity entity) {
		if (validationsBean.getInstanceLayer() == null) {
			return null;
		}
		for (MdaValidationEntityConfig bean : validationsBean.getInstanceLayer().getEntities()) {
			if (bean.getName().equals(entity.getName())) {
				// Hands over this manager itself, together with the entry's validation service
				// setting and the service used to run it.
				return new MdaInstanceEntityValidatorConfigurer(this, entity, bean.getValidationService(), validationsService);
			}
		}
		return null;
		
	}
	
	@Override
	public IMdaValidationsEntityManager createEntityValidationsManager(IMdaMasterEntity entity) {
		MdaMasterEntityValidatorConfigurer config = createMasterConfig(entity);
		if (config == null) {
			return IMdaValidationsEntityManager.EMPTY;
		}
		return new MdaMasterEntityValidator(entity, config, messagesMappings, locale);
	}
	
	/**
	 * Uses a two-level match: the layer name must equal the entity's master layer name, then the
	 * entry name must equal the entity name. An entity with the same name in another master layer
	 * is therefore not picked up, and null is returned when nothing matches.
	 */
	private MdaMasterEntityValidatorConfigurer createMasterConfig(IMdaMasterEntity entity) {
		for (MdaValidationMasterLayerConfig layerBean : validationsBean.getMasterLayers()) {
			if (layerBean.getName().equals(entity.getMasterLayerName())) {
				for (MdaValidationEntityConfig bean : layerBean.getEntities()) {
					if (bean.getName().equals(entity.getName())) {
						return new MdaMasterEntityValidatorConfigurer(this, entity, bean.getValidationService(), validationsService);
					}
				}
			}
		}
		return null;
	}


	@Override
	public IMdaIdentifyEntityManager createEntityIdentifyManager(IMdaMasterEntity entity) {
		// No configuration lookup is made here, unlike for validation, so every master entity gets
		// an identify manager backed by the service.
		return new MdaMasterEntityIdentify(entity, validationsService);
	}
	
	@Override
	public INmeMdaValidationsService.INmeMdaMergingService createMergeService(IMdaMasterEntity mdaMasterEntity) {
		// Delegates entirely to the service, keyed by master layer name and entity name.
		return validationsService.createMergingService(mdaMasterEntity.getMasterLayerName(), mdaMasterEntity.getName());
	}
}
