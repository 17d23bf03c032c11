/*
 * Works out sampling settings for an entity from a configuration with three levels: global, per
 * layer and per entity. The constructor builds a SampleInfoInternal for each configured level,
 * where each level inherits any strategy or size it leaves null from its parent level, and indexes
 * these by entity id and by layer. getSampleInfo then takes the most specific match and asks its
 * strategy, given the model statistics, to produce the result.
 */
package com.garnolor.mda.internal.core;

import com.garnolor.mda.core.config.sample.MdaSampleBaseLayerConfig;
import com.garnolor.mda.core.config.sample.MdaSampleBasicStrategy;
import com.garnolor.mda.core.config.sample.MdaSampleConfig;
import com.garnolor.mda.core.config.sample.MdaSampleEntityConfig;
import com.garnolor.mda.core.config.sample.MdaSampleMasterLayerConfig;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.sample.IMdaSampleInfo;
import com.garnolor.mda.core.sample.IMdaSampleInfoProvider;
import com.garnolor.mda.core.sample.IMdaSampleStrategy;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.nme.core.model.statistics.INmeModelStatistics;
import com.garnolor.nme.shared.MdmEntityType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MdaSampleInfoProvider implements IMdaSampleInfoProvider {

    /**
     * Used as the size only when no level of the configuration gives one; it belongs to the root
     * of the inheritance chain.
     */
    private static int DEFAULT_SAMPLE_SIZE = 20;

    private final INmeModelStatistics modelStatistics;

    private Map<IMdaEntityId, SampleInfoInternal> sampleInfoEntity = new HashMap<>();
    private Map<MdaLayerId, SampleInfoInternal> sampleInfoLayer = new HashMap<>();
    private SampleInfoInternal sampleInfo;

    public MdaSampleInfoProvider(MdaSampleConfig sampleConfig, INmeModelStatistics modelStatistics) {
        this.modelStatistics = modelStatistics;
        // The root level has a basic strategy, the default size and no parent, so every
        // inheritance chain ends in non-null values.
        SampleInfoInternal emptySampleInfo = new SampleInfoInternal(new MdaSampleBasicStrategy(), DEFAULT_SAMPLE_SIZE, null);

        // Without a config, no layer or entity entries exist and every lookup falls through to
        // this root.
        if (sampleConfig == null){
            sampleInfo = emptySampleInfo;
            return;
        }
        // Global level: a null strategy or size here inherits from the root, so a null size
        // becomes 20.
        sampleInfo = new SampleInfoInternal(sampleConfig.getSampleStrategy(), sampleConfig.getSampleSize(), emptySampleInfo);
        setLayerDefinition(sampleConfig.getInstanceLayer(), MdmEntityType.INSTANCE);
        setLayerDefinition(sampleConfig.getDataSetLayer(), MdmEntityType.DATASET);
        for (MdaSampleMasterLayerConfig masterLayer : sampleConfig.getMasterLayers()) {
            SampleInfoInternal layerInfo = new SampleInfoInternal(masterLayer.getSampleStrategy(), masterLayer.getSampleSize(),  sampleInfo);
            // Master layers are keyed by type and layer name, so two master layers with the same
            // name overwrite each other's layer entry.
            sampleInfoLayer.put(new MdaLayerId(MdmEntityType.MASTER, masterLayer.getName()), layerInfo);
            setEntityDefinition(masterLayer, masterLayer.getName(), MdmEntityType.MASTER, layerInfo);
        }
    }

    private void setLayerDefinition(MdaSampleBaseLayerConfig entityLayer, MdmEntityType entityType) {
        if (entityLayer != null) {
            SampleInfoInternal layerInfo = new SampleInfoInternal(entityLayer.getSampleStrategy(), entityLayer.getSampleSize(), sampleInfo);
            // Instance and dataset layer entries use a null layer name, so an id of those types
            // matches them only when its master layer is null.
            sampleInfoLayer.put(new MdaLayerId(entityType, null), layerInfo);
            setEntityDefinition(entityLayer, null, entityType, layerInfo);
        }
    }


    private void setEntityDefinition(MdaSampleBaseLayerConfig entityLayer, String masterLayer, MdmEntityType entityType, SampleInfoInternal layerInfo) {
        for (MdaSampleEntityConfig entityConfig : entityLayer.getEntities()) {
            MdaEntityId entityId = new MdaEntityId(entityConfig.getName(), masterLayer, entityType);
            // Each entity inherits missing values from its own layer entry, and a later duplicate
            // name in the same layer replaces the earlier entry.
            sampleInfoEntity.put(entityId, new SampleInfoInternal(entityConfig.getSampleStrategy(), entityConfig.getSampleSize(), layerInfo));
        }
    }

    @Override
    public IMdaSampleInfo getSampleInfo(IMdaEntityId entityId, IMdaEntityId delegateEntityForVirtualMaster) {

        // The most specific level wins: an entity entry, then its layer, then the global level.
        // The entity lookup relies on the given id's equals and hashCode matching those of
        // MdaEntityId.
        SampleInfoInternal entityInfo = sampleInfoEntity.get(entityId);
        if (entityInfo != null) {
            return entityInfo.createSampleInfo(entityId, delegateEntityForVirtualMaster);
        }

        SampleInfoInternal layerInfo = sampleInfoLayer.get(new MdaLayerId(entityId));
        if (layerInfo != null) {
            return layerInfo.createSampleInfo(entityId, delegateEntityForVirtualMaster);
        }

        return sampleInfo.createSampleInfo(entityId, delegateEntityForVirtualMaster);
    }

    private class SampleInfoInternal {
        private Integer countOfRows;
        private IMdaSampleStrategy strategy;

        private SampleInfoInternal(IMdaSampleStrategy strategy, Integer countOfRows, SampleInfoInternal parent) {
            // Missing values are copied from the parent when this object is built. The parent must
            // be non-null whenever strategy or size is null; only the root passes null, and it
            // supplies both.
            this.strategy = strategy != null ? strategy : parent.strategy;
            this.countOfRows = countOfRows != null ? countOfRows : parent.countOfRows;
        }

        private IMdaSampleInfo createSampleInfo(IMdaEntityId entityId, IMdaEntityId delegateEntityForVirtualMaster) {
            final IMdaSampleStrategy.IMdaSampleStrategyInstance strategyInstance = strategy.createInstance(new IMdaSampleStrategy.IMdaSampleStrategyContext() {
                @Override
                public IMdaEntityId getEntityId() {
                    // For a virtual master the strategy sees the delegate's id, so statistics are
                    // read for the delegate, while the configuration lookup above used the
                    // original id.
                    return delegateEntityForVirtualMaster != null ? delegateEntityForVirtualMaster : entityId;
                }

                @Override
                public INmeModelStatistics getModelStatistic() {
                    return modelStatistics;
                }
            });
            return strategyInstance.getSampleInfo(countOfRows);
        }
    }

    /**
     * Key for layer-level entries; equality compares type and layer name, and two null layer names
     * count as equal.
     */
    private class MdaLayerId {
        private MdmEntityType type;
        private String masterLayer;

        private MdaLayerId(MdmEntityType type, String masterLayer) {
            this.type = type;
            this.masterLayer = masterLayer;
        }

        private MdaLayerId(IMdaEntityId entityId) {
            this.type = entityId.getType();
            this.masterLayer = entityId.getMasterLayer();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MdaLayerId)) {
                return false;
            }
            MdaLayerId that = (MdaLayerId) o;
            return type == that.type &&
                    Objects.equals(masterLayer, that.masterLayer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, masterLayer);
        }
    }
}
