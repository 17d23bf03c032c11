// Stand-in for the maker's MDM engine API: the matching of instance records into master groups.
package com.garnolor.nme.core.model.op;

public interface INmeMatchingOperation {

    /**
     * A matching and the instance column holding its master id.
     */
    interface INmeMatchingDefinition {

        String getName();

        String getMasterIdColumn();
    }

    /**
     * A matching with all the instance columns it fills.
     */
    interface INmeMatchingColumns extends INmeMatchingDefinition {

        String getMatchQualityColumn();

        String getMatchRelatedIdColumn();

        String getMatchRuleNameColumn();

        String getIsolateFlagColumn();

        String getRematchFlagColumn();
    }
}
