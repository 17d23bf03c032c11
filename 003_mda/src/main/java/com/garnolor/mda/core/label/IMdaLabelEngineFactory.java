package com.garnolor.mda.core.label;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.IMdaMasterLayer;
import com.garnolor.mda.shared.issues.IMdaIssueLabelProvider;

/**
 * Single entry point for labels. The two create overloads build an entity label engine from an
 * entity id or from a master layer. The getters return the engines for workflows, filters, issues
 * and system labels.
 */
public interface IMdaLabelEngineFactory {

    /**
     * Create {@link IMdaEntityLabelEngine} for given entity Id.
     *
     * @param entityId entity id
     * @return entity label engine
     */
    IMdaEntityLabelEngine create(IMdaEntityId entityId);

    /**
     * Create {@link IMdaEntityLabelEngine} for given master layer.
     *
     * @param masterLayer master layer
     * @return entity label engine
     */
    IMdaEntityLabelEngine create(IMdaMasterLayer masterLayer);

    /**
     * @return workflow label engine
     */
    IMdaWorkflowLabelEngine getWorkflowLabels();

    /**
     * @return dashboard filters label engine
     */
    IMdaFiltersLabelEngine getFilterLabels();

    /**
     * @return issue label provider
     */
    IMdaIssueLabelProvider getIssueLabelProvider();

    /**
     * @return system label provider
     */
    IMdaSystemLabelProvider getSystemLabelProvider();
}
