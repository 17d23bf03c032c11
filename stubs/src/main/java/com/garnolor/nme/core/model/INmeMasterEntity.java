// Stand-in for the maker's MDM engine API: an entity of a master layer.
package com.garnolor.nme.core.model;

import com.garnolor.nme.core.model.op.INmeMatchingOperation;
import com.garnolor.nme.core.model.op.INmeMergingOperation;

public interface INmeMasterEntity extends INmeEntityBase, INmeOverridableEntity {

    INmeColumnBase COL_ENG_NATURE = NmeEngineColumn.NATURE;

    INmeColumnBase COL_MODIFIED_BY = NmeEngineColumn.MODIFIED_BY;

    @Override
    Iterable<INmeMasterColumn> getColumns();

    INmeMasterView getView();

    MasterEntityType getMasterType();

    /**
     * How the entity is consolidated from instance records; null without consolidation.
     */
    INmeConsolidation getConsolidation();

    /**
     * How authored records are matched; null without authoring.
     */
    INmeAuthoring getAuthoring();

    Iterable<INmeMasterRelationship> getRelationships();

    Iterable<INmeMasterExternalRelationship> getExternalRelationships();

    interface INmeConsolidation {

        INmeInstanceEntity getCorrespondingInstanceEntity();

        /**
         * The instance column holding the master record id.
         */
        String getGroupingColumn();

        INmeMatchingOperation.INmeMatchingColumns getMatching();

        INmeMergingOperation.INmeMergingAction getMergingAction();
    }

    interface INmeAuthoring {

        /**
         * The matching of authored records, or null.
         */
        INmeConsolidationAction getMatchingAction();
    }
}
