/*
 * Dashboard configuration made of two sections, a dashboard info block and draft settings, each
 * created when the object is built so that the getters return non-null until a section is replaced
 * with null. The info block holds maximum counts for systems and entities, six each by default,
 * and a list of graph entities, each identified by a master layer and an entity name.
 */
package com.garnolor.mda.core.config;

import com.garnolor.mda.core.config.draft.filter.MdaDraftSettingsConfig;

public class MdaDashboardSettingsConfig {

    private DashboardInfoConfig dashboardInfo = new DashboardInfoConfig();

    private MdaDraftSettingsConfig draftSettings = new MdaDraftSettingsConfig();

    public DashboardInfoConfig getDashboardInfo() {
        return dashboardInfo;
    }

    public MdaDraftSettingsConfig getDraftSettings() {
        return draftSettings;
    }

    public void setDashboardInfo(DashboardInfoConfig dashboardInfo) {
        this.dashboardInfo = dashboardInfo;
    }

    public void setDraftSettings(MdaDraftSettingsConfig draftSettings) {
        this.draftSettings = draftSettings;
    }

    public static class DashboardInfoConfig {

        private int maxSystems = 6;

        private int maxEntities = 6;

        /**
         * Has no default, so it stays null, not an empty array, until set.
         */
        private DashboardGraphEntityConfig[] graphEntities;

        public int getMaxSystems() {
            return maxSystems;
        }

        public int getMaxEntities() {
            return maxEntities;
        }

        public DashboardGraphEntityConfig[] getGraphEntities() {
            return graphEntities;
        }

        /**
         * No range check is done, so zero or negative values are stored as given.
         */
        public void setMaxSystems(int maxSystems) {
            this.maxSystems = maxSystems;
        }

        public void setMaxEntities(int maxEntities) {
            this.maxEntities = maxEntities;
        }

        public void setGraphEntities(DashboardGraphEntityConfig[] graphEntities) {
            this.graphEntities = graphEntities;
        }
    }

    /**
     * Identifies one graph entity by master layer name and entity name, and both start as null.
     */
    public static class DashboardGraphEntityConfig {

        private String masterLayer;

        private String entityName;

        public String getMasterLayer() {
            return masterLayer;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setMasterLayer(String masterLayer) {
            this.masterLayer = masterLayer;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }
    }
}
