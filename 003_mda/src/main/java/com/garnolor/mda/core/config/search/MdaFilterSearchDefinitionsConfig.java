package com.garnolor.mda.core.config.search;

import com.garnolor.mda.core.search.IMdaFilterSearchDefinitions;

/**
 * The default implementation of the IMdaFilterSearchDefinitions interface. This enables to initialize the filter configuration from the DSL configuration classes.
 *
 */
public class MdaFilterSearchDefinitionsConfig implements IMdaFilterSearchDefinitions {

    /**
     * Only the master layers start as an empty array. The instance and data set layers stay null
     * until their setters run, so callers must check those two getters for null.
     */
    private MdaFilterInstanceLayerConfig instanceLayer;
    private MdaFilterMasterLayerConfig[] masterLayers = new MdaFilterMasterLayerConfig[0];
    private MdaFilterDataSetLayerConfig dataSetLayer;

    @Override
    public MdaFilterInstanceLayerConfig getInstanceLayer() {
        return this.instanceLayer;
    }

    @Override
    public MdaFilterMasterLayerConfig[] getMasterLayers() {
        return this.masterLayers;
    }

    @Override
    public MdaFilterDataSetLayerConfig getDataSetLayer() {
        return this.dataSetLayer;
    }

    /**
     * Sets the instance layer filters.
     *
     * @param instanceLayer the instance layer filters.
     */
    public void setInstanceLayer(MdaFilterInstanceLayerConfig instanceLayer) {
        this.instanceLayer = instanceLayer;
    }

    /**
     * Sets the master layer filters.
     *
     * @param masterLayers the list of the master layer filters.
     */
    public void setMasterLayers(MdaFilterMasterLayerConfig[] masterLayers) {
        // Every setter here stores the given array or object itself without copying, so later
        // changes by the caller show through the getters.
        this.masterLayers = masterLayers;
    }

    /**
     * Sets the data set layer filters.
     *
     * @param dataSetLayer the data set layer filters.
     */
    public void setDataSetLayer(MdaFilterDataSetLayerConfig dataSetLayer) {
        this.dataSetLayer = dataSetLayer;
    }

    /**
     * The default implementation of the IMdaFilterInstanceLayer interface. This enables to initialize the instance layer filter configuration from the DSL configuration classes.
     *
     */
    public static class MdaFilterInstanceLayerConfig implements IMdaFilterInstanceLayer {

        /**
         * Empty by default, so a layer configured without entities yields a zero-length array,
         * never null unless null is set.
         */
        private MdaFilterEntityConfig[] entities = new MdaFilterEntityConfig[0];

        @Override
        public MdaFilterEntityConfig[] getEntities() {
            return this.entities;
        }

        /**
         * Sets the entity definitions of the instance layer filters.
         *
         * @param entities the entity definitions.
         */
        public void setEntities(MdaFilterEntityConfig[] entities) {
            this.entities = entities;
        }
    }

    /**
     * The default implementation of the IMdaFilterMasterLayer interface. This enables to initialize the master layer filter configuration from the DSL configuration classes.
     *
     */
    public static class MdaFilterMasterLayerConfig implements IMdaFilterMasterLayer {

        /**
         * Names the master layer type this group of entity filters belongs to; stays null until
         * set.
         */
        private String name;
        private MdaFilterEntityConfig[] entities = new MdaFilterEntityConfig[0];

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public MdaFilterEntityConfig[] getEntities() {
            return this.entities;
        }

        /**
         * Sets the master layer type name.
         *
         * @param name the master layer type name.
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Sets the entity definitions of the master layer filters.
         *
         * @param entities the entity definitions.
         */
        public void setEntities(MdaFilterEntityConfig[] entities) {
            this.entities = entities;
        }
    }

    /**
     * The default implementation of the IMdaFilterDataSetLayer interface. This enables to initialize the data set layer filter configuration from the DSL configuration classes.
     *
     */
    public static class MdaFilterDataSetLayerConfig implements IMdaFilterDataSetLayer {

        private MdaFilterEntityConfig[] entities = new MdaFilterEntityConfig[0];

        @Override
        public MdaFilterEntityConfig[] getEntities() {
            return this.entities;
        }

        /**
         * Sets the entity definitions of the data set layer filters.
         *
         * @param entities the entity definitions.
         */
        public void setEntities(MdaFilterEntityConfig[] entities) {
            this.entities = entities;
        }
    }
}
