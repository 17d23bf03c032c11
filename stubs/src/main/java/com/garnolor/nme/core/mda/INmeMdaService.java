// Stand-in for the maker's MDM engine API: the engine's entry point for the MDA (model, data, drafts, publishing).
package com.garnolor.nme.core.mda;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.nme.core.exec.INmeTaskHandle;
import com.garnolor.nme.core.mda.api.IMdmEntityServiceApi;
import com.garnolor.nme.core.mda.api.drafts.IMdmDraftServiceApi;
import com.garnolor.nme.core.model.INmeDatasetEntity;
import com.garnolor.nme.core.model.INmeEntityBase;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeMasterView;
import com.garnolor.nme.core.model.statistics.INmeModelStatistics;

public interface INmeMdaService {

    INmeModel getModel();

    INmeProxyService getNmeProxyService();

    INmeModelStatistics getModelStatistics();

    INmeMdaValidationsService getValidationsService();

    INmeMdaPublishAction createPublishAction(IIdentity identity);

    INmeTaskHandle getTaskById(long taskId);

    /**
     * The entities of the model.
     */
    interface INmeModel {

        Iterable<INmeDatasetEntity> getDatasetEntities();

        Iterable<INmeInstanceEntity> getInstanceEntities();

        Iterable<INmeMasterView> getMasterViews();
    }

    /**
     * Data and draft services of the model's entities.
     */
    interface INmeProxyService {

        IMdmDraftServiceApi getDraftServiceApi();

        IMdmEntityServiceApi getEntityServiceApi(INmeEntityBase entity);
    }
}
