/*
 * Groups filter entities by layer: one instance layer, several named master layers and one data
 * set layer, each exposing an array of filter entities.
 */
package com.garnolor.mda.core.search;

public interface IMdaFilterSearchDefinitions {

    public IMdaFilterInstanceLayer getInstanceLayer();

    public IMdaFilterMasterLayer[] getMasterLayers();

    public IMdaFilterDataSetLayer getDataSetLayer();

    public static interface IMdaFilterDataSetLayer {

        public IMdaFilterEntity[] getEntities();

    }

    public static interface IMdaFilterInstanceLayer {

        public IMdaFilterEntity[] getEntities();

    }

    public static interface IMdaFilterMasterLayer {

        public String getName();

        public IMdaFilterEntity[] getEntities();

    }

}
