package com.garnolor.mda.core;

import com.garnolor.mda.core.edit.IMdaDraftManager;
import com.garnolor.mda.core.filters.IMdaEntityFilter;
import com.garnolor.mda.core.label.IMdaLabelEngineFactory;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.IMdaMasterLayer;
import com.garnolor.mda.core.model.type.IMdaDataSet;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.core.statistic.IMdaStatistic;
import com.garnolor.mdm.be.shared.messages.ISimpleServerMessageReporter;
import com.garnolor.nme.core.exec.INmeTaskHandle;
import com.garnolor.rdm.templates.server.validation.ITemplateValidationContextDataProvider;

import java.util.Collection;
import java.util.Optional;

/**
 * The interface to MDA model.
 *
 */
public interface IMdaEngine {

	/**
	 * @return all instance entities
	 */
	Collection<? extends IMdaInstanceEntity> getInstanceEntities();

	/**
	 * @param name of instance entity
	 * @return optional instance entity matching the name
	 */
	Optional<IMdaInstanceEntity> getInstanceEntity(String name);

	/**
	 * @param name of dataset
	 * @return optional dataset matching the name
	 */
	Optional<IMdaDataSet> getDataSet(String name);

	/**
	 * @return master layers included in the MDA model
	 */
	Collection<? extends IMdaMasterLayer> getMasterLayers();

	/**
	 * @param name of master layer
	 * @return master layer with specified name
	 */
	Optional<IMdaMasterLayer> getMasterLayer(String name);

	/**
	 * @return all master entities
	 */
	Collection<IMdaMasterEntity> getAllMasterEntities();

	/**
	 * @return all MDA entities
	 */
	Collection<IMdaEntityBase<?>> getAllEntities();

	/**
	 * Empty when no entity matches the id, so callers must handle the missing case.
	 */
	Optional<IMdaEntityBase<?>> getEntity(IMdaEntityId entityId);

	ITemplateValidationContextDataProvider createTemplateValidationContextProvider(ISimpleServerMessageReporter serverMessageReporter);

	IMdaDraftManager getDraftManager();

	/**
	 * Statistics are computed under the security provider passed in, so results may differ per
	 * caller.
	 */
	IMdaStatistic getModelStatistics(IMdaSecurityProvider security);

	IMdaLabelEngineFactory getLabelsEngine();

	/**
	 * Filters are looked up per master entity id; getFilter also needs the filter name.
	 */
	Collection<IMdaEntityFilter> getFilters(IMdaEntityId masterEntityId);

	/**
	 * Empty when no filter with that name exists for the entity.
	 */
	Optional<IMdaEntityFilter> getFilter(String filterName, IMdaEntityId masterEntityId);

	/**
	 * Retrieve on-demand task status from NME.
	 */
	INmeTaskHandle getTaskById(long taskId);

	/**
	 * Configuration gateway exposing data navigation, dashboard settings and the draft custom
	 * field flag.
	 */
	IMdaConfiguration getConfiguration();

}
