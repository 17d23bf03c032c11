/*
 * Gathers, in one place, the context objects that core MDA code reads: the workflow manager,
 * filter search definitions, data navigation, dashboard settings, the draft custom field flag and
 * a nested entity context. The nested entity context bundles the providers for labels,
 * validations, lookup columns, display settings, sample info, hierarchy and the NME configuration
 * context.
 */
package com.garnolor.mda.core;

import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyProvider;
import com.garnolor.mda.core.label.IMdaLabelEngineFactory;
import com.garnolor.mda.core.navigation.IMdaDataNavigation;
import com.garnolor.mda.core.sample.IMdaSampleInfoProvider;
import com.garnolor.mda.core.search.IMdaFilterSearchDefinitions;
import com.garnolor.mda.core.validations.IMdaValidationsManager;
import com.garnolor.nme.core.INmeConfigContext;

/**
 * Interface grouping all public context interfaces to be used by core mda users.
 */
public interface IMdaEngineContext {

	IMdaWorkflowManager getWorkflowManager();

	IMdaFilterSearchDefinitions getFilterDefinitionsConfig();

	IMdaEntityContext getEntityConfigContext();

	IMdaDataNavigation getDataNavigation();

	IMdaDashboardSettings getDashboardSettings();

	/**
	 * The same flag is also declared on IMdaConfiguration.
	 */
	boolean hasDraftCustomField();

	/**
	 * Public entity context interface - groups context interfaces for entity model specific information.
	 */
	interface IMdaEntityContext {
		IMdaLabelEngineFactory getLabelFactory();

		IMdaValidationsManager getValidationManager();

		IMdaLookupColumnProvider getLookupColumnProvider();

		IMdaDisplaySettings getDisplaySettings();

		IMdaSampleInfoProvider getSampleInfoProvider();

		IMdaHierarchyProvider getHierarchyProvider();

		INmeConfigContext getNmeConfigContext();
	}
}
