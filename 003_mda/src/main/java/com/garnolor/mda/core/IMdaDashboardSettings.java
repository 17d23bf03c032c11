package com.garnolor.mda.core;

import com.garnolor.mda.core.draft.filter.IMdaDraftSettings;

import java.util.Collection;

/**
 * Interface representing general MDA dashboard settings.
 */
public interface IMdaDashboardSettings {

    IMdaDashboardInfo getDashboardInfo();

    IMdaDraftSettings getDraftSettings();

    /**
     * Dashboard info settings contains information to be used on top of the MDA homepage.
     */
    interface IMdaDashboardInfo {
        /**
         * Limits for the entities and systems counted on top of the homepage.
         */
        int getMaxEntities();

        int getMaxSystems();

        /**
         * Each graph entity pairs an entity name with the master layer it belongs to.
         */
        Collection<IMdaDashboardGraphEntity> getGraphEntities();
    }

    /**
     * Representation of entity information on top of the MDA dashboard - dataset name and related master layer.
     */
    interface IMdaDashboardGraphEntity {
        String getMasterLayer();

        String getEntityName();
    }
}
