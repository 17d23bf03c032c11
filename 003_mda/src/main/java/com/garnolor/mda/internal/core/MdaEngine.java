/*
 * Wraps the model exposed by the NME service into MDA entities and answers lookups, filter queries
 * and dashboard statistics from that in-memory view. The constructor fixes the order of setup:
 * instance entities, then master layers (which resolve virtual masters to instance entities), then
 * datasets, then the combined id map, then the configured search filters, then relationships,
 * default views and hierarchies. Filter setup resolves each configured entity and column by name
 * and throws a RuntimeException on the first bad definition, so a bad configuration stops
 * construction. Statistics are built fresh on each call, keeping only entities the given security
 * provider allows and cutting the lists to the dashboard limits.
 */
package com.garnolor.mda.internal.core;

import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.core.IMdaConfiguration;
import com.garnolor.mda.core.IMdaDashboardSettings;
import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.IMdaEngineContext;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.MdaColumnTypeConverter;
import com.garnolor.mda.core.edit.IMdaDraftManager;
import com.garnolor.mda.core.filters.IMdaColumnFilter;
import com.garnolor.mda.core.filters.IMdaEntityFilter;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;
import com.garnolor.mda.core.label.IMdaFiltersLabelEngine;
import com.garnolor.mda.core.label.IMdaLabelEngineFactory;
import com.garnolor.mda.core.label.IMdaSystemLabelProvider;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.IMdaMasterLayer;
import com.garnolor.mda.core.model.relationship.IMdaExternalRelationship;
import com.garnolor.mda.core.model.relationship.IMdaInstanceEntityRelationship;
import com.garnolor.mda.core.model.relationship.IMdaMasterEntityRelationship;
import com.garnolor.mda.core.model.type.IMdaDataSet;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.core.search.IMdaFilterEntity;
import com.garnolor.mda.core.search.IMdaFilterSearchDefinitions;
import com.garnolor.mda.core.statistic.IMdaEntitiesStatistic;
import com.garnolor.mda.core.statistic.IMdaMasterStatistic;
import com.garnolor.mda.core.statistic.IMdaStatistic;
import com.garnolor.mda.core.statistic.IMdaSystemStatistic;
import com.garnolor.mda.internal.core.edit.MdaDraftManager;
import com.garnolor.mda.internal.core.filters.MdaColumnFilter;
import com.garnolor.mda.internal.core.filters.MdaEntityFilter;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.internal.core.model.MdaMasterLayer;
import com.garnolor.mda.internal.core.model.type.IMdaMasterInternalEntity;
import com.garnolor.mda.internal.core.model.type.MdaDataSet;
import com.garnolor.mda.internal.core.model.type.MdaExternalMasterEntity;
import com.garnolor.mda.internal.core.model.type.MdaInstanceEntity;
import com.garnolor.mda.internal.core.model.type.MdaMasterEntity;
import com.garnolor.mda.internal.core.model.type.MdaVirtualMasterEntity;
import com.garnolor.mda.internal.core.statistic.MdaEntitiesStatistic;
import com.garnolor.mda.internal.core.statistic.MdaInstanceStatistic;
import com.garnolor.mda.internal.core.statistic.MdaMasterStatistic;
import com.garnolor.mda.internal.core.statistic.MdaStatistic;
import com.garnolor.mda.internal.core.statistic.MdaSystemStatistic;
import com.garnolor.mda.internal.core.templates.MdaTemplateValidationContextProvider;
import com.garnolor.mda.shared.MdaFilterOperators;
import com.garnolor.mdm.be.shared.messages.ISimpleServerMessageReporter;
import com.garnolor.mdm.gwt.AtcFilterOperatorType;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.exec.INmeTaskHandle;
import com.garnolor.nme.core.mda.INmeMdaService;
import com.garnolor.nme.core.mda.api.IMdmEntityServiceApi;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.INmeDatasetEntity;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.INmeMasterView;
import com.garnolor.nme.core.model.INmeSourceSystem;
import com.garnolor.nme.core.model.MasterEntityType;
import com.garnolor.nme.core.model.statistics.INmeModelStatistics;
import com.garnolor.nme.core.model.statistics.INmeModelStatisticsDetail;
import com.garnolor.nme.shared.MdmEntityType;
import com.garnolor.rdm.templates.server.validation.ITemplateValidationContextDataProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class MdaEngine implements IMdaEngine {

    /**
     * Used only to warn when a configured filter value cannot be converted to its column's type.
     */
    private static final SemanticLogger log = SemanticLoggerFactory.getLogger(MdaEngine.class);

    /**
     * Each entity kind is kept twice: a list in model order for iteration and a map keyed by
     * entity id for lookup; both are filled together in the init methods.
     */
    private final Collection<MdaInstanceEntity> instanceEntities = new ArrayList<>();
    private final Map<IMdaEntityId, IMdaEntityBase<?>> instanceMap = new HashMap<>();
    private final Collection<MdaDataSet> dataSets = new ArrayList<>();
    private final Map<IMdaEntityId, IMdaEntityBase<?>> dataSetMap = new HashMap<>();
    private final Collection<MdaMasterLayer> masterLayers = new ArrayList<>();
    /**
     * Besides the layer entities, this map also receives the external entities that are added to a
     * layer through addExternal.
     */
    private final Map<IMdaEntityId, IMdaEntityBase<?>> masterMap = new HashMap<>();

    /**
     * Union of the three maps, filled once in the constructor; if two kinds share an id, the later
     * putAll wins, so datasets override masters, which override instances.
     */
    private final Map<IMdaEntityId, IMdaEntityBase<?>> allEntitiesMap = new HashMap<>();

    /**
     * Every registered filter in registration order; a second filter with the same name on the
     * same entity stays in this list but replaces the first in filtersMap.
     */
    private final Collection<IMdaEntityFilter> filters = new ArrayList<>();
    /**
     * Entity id to filter name to filter; an entity without filters has no entry here.
     */
    private final Map<IMdaEntityId, Map<String, IMdaEntityFilter>> filtersMap = new HashMap<>();

    private final MdaDraftManager draftManager;
    private final INmeModelStatistics modelStatistics;
    private final INmeMdaService nmeMdaService;

    private final IMdaEngineContext.IMdaEntityContext entityConfigContext;

    /**
     * Name of the bucket that sums the source systems beyond the dashboard's system limit; it is
     * also the key used to look up its label.
     */
    private static final String OTHER_SYSTEMS = "Other";

    private final MdaConfiguration mdaConfiguration;

    public MdaEngine(INmeMdaService nmeMdaService, IMdaEngineContext configContext) {
        this.nmeMdaService = nmeMdaService;
        this.mdaConfiguration = new MdaConfiguration(configContext);

        this.entityConfigContext = configContext.getEntityConfigContext();

        // The draft manager receives this engine while the entity collections are still empty,
        // since the init calls below run afterwards.
        this.draftManager = new MdaDraftManager(nmeMdaService.getNmeProxyService().getDraftServiceApi(), configContext.getWorkflowManager(), this, nmeMdaService);

        // May be null; every statistics method checks for that and returns empty results.
        this.modelStatistics = nmeMdaService.getModelStatistics();

        //init entities. Relationships, hierarchies and default views must be initialized after all entities
        this.initInstanceEntities();
        this.initMasterLayers();
        this.initDataSets();

        // Built after all three init methods so that it holds every entity kind.
        allEntitiesMap.putAll(instanceMap);
        allEntitiesMap.putAll(masterMap);
        allEntitiesMap.putAll(dataSetMap);

        // Filters come before relationships but need every entity, since each filter names an
        // entity and its columns.
        this.initFilters(configContext.getFilterDefinitionsConfig());

        // Relationships are wired in both directions before hierarchies are built.
        this.initRelationships();
        this.initHierarchies();
    }

    @Override
    public IMdaConfiguration getConfiguration() {
        return mdaConfiguration;
    }

    /**
     * Walks the instance, master and dataset sections of the filter configuration; the instance
     * and dataset sections are skipped when null, while the master layers collection is iterated
     * directly. Any name that does not resolve throws a RuntimeException.
     */
    private void initFilters(IMdaFilterSearchDefinitions filterConfig) {
        IMdaFilterSearchDefinitions.IMdaFilterInstanceLayer instanceLayer = filterConfig.getInstanceLayer();
        if (instanceLayer != null) {
            for (IMdaFilterEntity instance : instanceLayer.getEntities()) {
                IMdaInstanceEntity instanceEntity = getInstanceEntity(instance.getName())
                        .orElseThrow(() -> new RuntimeException("Bad filter configuration. Instance entity does not exist: " + instance.getName()));

                addEntityFilters(instance, instanceEntity);
            }
        }

        for (IMdaFilterSearchDefinitions.IMdaFilterMasterLayer layer : filterConfig.getMasterLayers()) {
            // A master entity is looked up inside its own layer, so the same name in two layers
            // refers to two different entities.
            IMdaMasterLayer masterLayer = getMasterLayer(layer.getName())
                    .orElseThrow(() -> new RuntimeException("Bad filter configuration. Layer does not exist: " + layer.getName()));

            for (IMdaFilterEntity master : layer.getEntities()) {
                IMdaMasterEntity masterEntity = masterLayer.getEntity(master.getName())
                        .orElseThrow(() -> new RuntimeException("Bad filter configuration. Master entity does not exist. Entity: " + master.getName()
                                + " Layer: " + layer.getName()));
                addEntityFilters(master, masterEntity);

            }

        }

        IMdaFilterSearchDefinitions.IMdaFilterDataSetLayer dataSetLayer = filterConfig.getDataSetLayer();
        if (dataSetLayer != null) {
            for (IMdaFilterEntity dataSet : dataSetLayer.getEntities()) {
                IMdaDataSet dataSetEntity = getDataSet(dataSet.getName())
                        .orElseThrow(() -> new RuntimeException("Bad filter configuration. DataSet does not exist: " + dataSet.getName()));
                addEntityFilters(dataSet, dataSetEntity);
            }
        }
    }

    /**
     * For each filter definition, builds the entity filter, then checks each column in turn: the
     * column must exist, the operator must be an AtcFilterOperatorType name, the operator must
     * suit the column's data type, and the value is converted to the column type. Only the value
     * check is lenient.
     */
    private void addEntityFilters(IMdaFilterEntity config, IMdaEntityBase<?> entity) {
        IMdaEntityId entityId = entity.getEntityId();
        IMdaFiltersLabelEngine labels = entityConfigContext.getLabelFactory().getFilterLabels();
        for (IMdaFilterEntity.IMdaFilterDefinition configFilter : config.getFilters()) {
            String filterName = configFilter.getName();

            // The filter is created before its columns are checked; if a column check throws, the
            // filter is never stored.
            MdaEntityFilter filter = new MdaEntityFilter(entityId, filterName, labels, configFilter.isJoinByOr(), configFilter.getSqlCondition(), configFilter.isOnDashboard());

            Collection<IMdaColumnFilter> columnFilters = new ArrayList<>();
            for (IMdaFilterEntity.IMdaFilterColumn configColumn : configFilter.getColumns()) {
                String columnName = configColumn.getName();

                // Data columns are tried first, so an engine column is used only when no data
                // column has that name.
                IMdmFilterColumn column = getDataOrEngColumn(entity, columnName);

                String operator = configColumn.getOperator();

                // valueOf throws IllegalArgumentException for an unknown name, which is turned
                // into a configuration error here; a null operator makes valueOf throw
                // NullPointerException instead, which is not caught.
                try {
                    //validate operator class
                    AtcFilterOperatorType.valueOf(operator);
                } catch (IllegalArgumentException ex) {
                    throw new RuntimeException(
                            "Bad filter configuration. Bad operator. Entity: " + entityId + " Column: " + columnName
                                    + " Operator: " + operator);
                }

                //validate operator for data type
                if (!MdaFilterOperators.isAllowedDataType(AtcFilterOperatorType.valueOf(operator), MdaColumnTypeConverter.convertType(column.getType()))) {
                    throw new RuntimeException("Bad filter configuration. Operator " + operator + " cannot be applied for column " + columnName);
                }

                //validate value for column type
                Object value = column.getType().fromObject(configColumn.getValue());
                // The bad value is only logged; the column filter below is still added, holding
                // null as its value.
                if (configColumn.getValue() != null && value == null) {
                    log.messageId("search-filter-invalid-value")
                            .param("action", "value will be ignored")
                            .param("entity", entity.getEntityId())
                            .param("column", columnName)
                            .param("value", configColumn.getValue()).warn();
                }

                MdaColumnFilter columnFilter = new MdaColumnFilter(
                        column, operator, configColumn.isCaseSensitive(), value);
                columnFilters.add(columnFilter);
            }

            // Columns are attached in configuration order once every column of this filter has
            // passed its checks.
            filter.setColumns(columnFilters);

            filters.add(filter);

            // Creates the per-entity name map on the first filter for that entity.
            Map<String, IMdaEntityFilter> entityItem = filtersMap.computeIfAbsent(entityId, keyEntity -> new HashMap<>());
            entityItem.put(filterName, filter);
        }
    }

    /**
     * Returns the entity's data column of that name, else the engine column of its NME entity; if
     * neither exists it throws, naming the entity and column.
     */
    private IMdmFilterColumn getDataOrEngColumn(IMdaEntityBase<?> entity, String columnName) {
        Optional<IMdaColumn> column = entity.getColumn(columnName);
        if (column.isPresent()) {
            return column.get();
        }

        INmeColumnBase engineColumn = entity.getNmeEntity().getEngineColumn(columnName);
        if (engineColumn == null) {
            throw new RuntimeException(
                    "Bad filter configuration. Column does not exist. Entity: " + entity.getEntityId()
                            + " Column: " + columnName);
        }
        return engineColumn;
    }

    /**
     * Dataset ids come from the NME entity id, unlike instance and master ids, which are built
     * from names.
     */
    private void initDataSets() {
        for (INmeDatasetEntity datasetEntity : nmeMdaService.getModel().getDatasetEntities()) {
            IMdmEntityServiceApi entityServiceApi = nmeMdaService.getNmeProxyService().getEntityServiceApi(datasetEntity);
            MdaDataSet entity = new MdaDataSet(datasetEntity, entityServiceApi, entityConfigContext, new MdaEntityId(datasetEntity.getEntityId()));
            dataSets.add(entity);
            dataSetMap.put(entity.getEntityId(), entity);
        }
    }

    private void initInstanceEntities() {
        for (INmeInstanceEntity nmeInstanceEntity : nmeMdaService.getModel().getInstanceEntities()) {
            IMdmEntityServiceApi entityServiceApi = nmeMdaService.getNmeProxyService().getEntityServiceApi(nmeInstanceEntity);
            // Each instance entity gets its own entity service API and an id made of its name and
            // the INSTANCE type.
            MdaInstanceEntity entity = new MdaInstanceEntity(
                    nmeInstanceEntity, entityServiceApi, entityConfigContext, new MdaEntityId(nmeInstanceEntity.getName(), MdmEntityType.INSTANCE));
            instanceEntities.add(entity);
            instanceMap.put(entity.getEntityId(), entity);
        }
    }

    /**
     * Creates one layer per NME master view. A virtual master wraps the already built instance
     * entity of its consolidation and has no service API of its own; if that instance entity is
     * not found by name, the virtual master is skipped without any error. Other masters get their
     * own service API. External entities follow the layer's own entities.
     */
    private void initMasterLayers() {
        for (INmeMasterView nmeMasterView : nmeMdaService.getModel().getMasterViews()) {
            MdaMasterLayer masterLayer = new MdaMasterLayer(nmeMasterView);
            masterLayers.add(masterLayer);
            for (INmeMasterEntity nmeMasterEntity : nmeMasterView.getEntities()) {
                if (nmeMasterEntity.getMasterType() == MasterEntityType.VIRTUAL) {
                    INmeInstanceEntity correspondingInstanceEntity = nmeMasterEntity.getConsolidation().getCorrespondingInstanceEntity();
                    Optional<IMdaInstanceEntity> correspondingOptional = getInstanceEntity(correspondingInstanceEntity.getName());

                    correspondingOptional.ifPresent(m -> {
                        // The cast holds because getInstanceEntity returns elements of
                        // instanceEntities, which only contains MdaInstanceEntity objects.
                        MdaVirtualMasterEntity virtualEntity = new MdaVirtualMasterEntity((MdaInstanceEntity) m,
                                nmeMasterEntity,
                                masterLayer,
                                entityConfigContext,
                                new MdaEntityId(nmeMasterEntity.getName(), masterLayer.getName(), MdmEntityType.MASTER));
                        masterLayer.add(virtualEntity);
                        masterMap.put(virtualEntity.getEntityId(), virtualEntity);
                    });

                } else {
                    IMdmEntityServiceApi entityServiceApi = nmeMdaService.getNmeProxyService().getEntityServiceApi(nmeMasterEntity);
                    MdaMasterEntity entity = new MdaMasterEntity(
                            nmeMasterEntity, entityServiceApi, entityConfigContext, new MdaEntityId(nmeMasterEntity.getName(), nmeMasterEntity.getView().getName(),
                            MdmEntityType.MASTER)
                    );
                    masterLayer.add(entity);
                    masterMap.put(entity.getEntityId(), entity);
                }
            }

            for (INmeMasterEntity externalEntity : nmeMasterView.getExternalEntities()) {
                // External entities get neither a service API nor an explicit id here; their id
                // comes from the entity itself.
                MdaExternalMasterEntity externalEntityImpl = new MdaExternalMasterEntity(externalEntity, entityConfigContext);
                masterLayer.addExternal(externalEntityImpl);
                masterMap.put(externalEntityImpl.getEntityId(), externalEntityImpl);
            }
        }
    }

    /**
     * Each relationship kind is set up in two passes: every entity first computes one direction,
     * the results are gathered, then every entity derives the opposite direction from the gathered
     * set. The second pass needs the first pass finished for all entities, which is why the loops
     * are separate. Default views are built last, after both directions exist.
     */
    private void initRelationships() {
        Collection<IMdaInstanceEntityRelationship> allInstanceRelationships = new ArrayList<>();
        for (MdaInstanceEntity instanceEntity : instanceEntities) {
            // Each instance entity finds the relationships where it is the child among all
            // instance entities.
            instanceEntity.initThisEntityIsChildRelationships(instanceEntities);
            //inverse direction
            allInstanceRelationships.addAll(instanceEntity.getRelationships().getThisEntityIsChildRelationships());
        }

        for (MdaInstanceEntity instanceEntity : instanceEntities) {
            instanceEntity.initThisEntityIsParentRelationships(allInstanceRelationships);
        }

        for (MdaMasterLayer masterLayer : masterLayers) {
            // Master and external relationships are gathered per layer, so they never link
            // entities across two layers.
            Collection<IMdaMasterEntityRelationship> allMasterRelationships = new ArrayList<>();
            Collection<IMdaExternalRelationship> allExternalRelationships = new ArrayList<>();
            Collection<IMdaMasterEntity> masterEntities = masterLayer.getEntities();
            for (IMdaMasterEntity masterEntity : masterEntities) {
                // Relies on each entity in a layer implementing IMdaMasterInternalEntity; any
                // other type raises ClassCastException here.
                IMdaMasterInternalEntity masterInternalEntity = (IMdaMasterInternalEntity) masterEntity;
                // Parents are resolved among the layer's masters, with the instance entities
                // passed as well.
                masterInternalEntity.initThisEntityIsParentRelationships(masterEntities, instanceEntities);
                //inverse direction
                allMasterRelationships.addAll(masterEntity.getRelationships().getThisEntityIsParentRelationships());

                // Each internal master also computes its links to the layer's external entities;
                // the externals then learn of these links in the loop further down.
                masterInternalEntity.initExternalRelationships(masterLayer.getExternalEntities());
                //inverse direction
                allExternalRelationships.addAll(masterEntity.getExternalRelationships());
            }

            for (IMdaMasterEntity masterEntity : masterEntities) {
                IMdaMasterInternalEntity mdaMasterInternalEntity = (IMdaMasterInternalEntity) masterEntity;
                mdaMasterInternalEntity.initThisEntityIsChildRelationships(allMasterRelationships);
            }

            for (IMdaMasterEntity externalEntity : masterLayer.getExternalEntities()) {
                // Relies on each external entity in the layer being an MdaExternalMasterEntity.
                MdaExternalMasterEntity entity = (MdaExternalMasterEntity) externalEntity;
                entity.initRelation(allExternalRelationships);
            }
        }

        // Default views are built only after every relationship in both directions is set up.
        for (MdaInstanceEntity instanceEntity : instanceEntities) {
            instanceEntity.initDefaultView();
        }

        for (MdaMasterLayer masterLayer : masterLayers) {
            for (IMdaMasterEntity masterEntity : masterLayer.getEntities()) {
                IMdaMasterInternalEntity mdaMasterInternalEntity = (IMdaMasterInternalEntity) masterEntity;
                mdaMasterInternalEntity.initDefaultView();
            }
        }
    }

    /**
     * Every instance hierarchy is built before any of them is checked, so each check runs with all
     * instance hierarchies in place; master hierarchies are built last and are not checked here.
     */
    private void initHierarchies() {
        for (MdaInstanceEntity instanceEntity : instanceEntities) {
            instanceEntity.initHierarchy();
        }

        for (MdaInstanceEntity instanceEntity : instanceEntities) {
            // Entities without a hierarchy view are skipped.
            instanceEntity.getHierarchyView().ifPresent(IMdaHierarchyView::checkConfiguration);
        }

        for (MdaMasterLayer masterLayer : masterLayers) {
            for (IMdaMasterEntity masterEntity : masterLayer.getEntities()) {
                IMdaMasterInternalEntity mdaMasterInternalEntity = (IMdaMasterInternalEntity) masterEntity;
                mdaMasterInternalEntity.initHierarchy();
            }
        }
    }

    @Override
    public IMdaLabelEngineFactory getLabelsEngine() {
        return entityConfigContext.getLabelFactory();
    }

    /**
     * Without NME statistics, returns an object whose two lists are empty; otherwise builds the
     * system totals, then the master entity totals limited to what the security provider lets the
     * caller see.
     */
    @Override
    public IMdaStatistic getModelStatistics(IMdaSecurityProvider securityProvider) {
        if (modelStatistics == null) { //no stats
            return new IMdaStatistic() {
                @Override
                public Collection<IMdaSystemStatistic> getSystemStatistic() {
                    return Collections.emptyList();
                }

                @Override
                public Collection<IMdaEntitiesStatistic> getEntityStatistic() {
                    return Collections.emptyList();
                }
            };
        }

        MdaStatistic mdaStatistic = new MdaStatistic();

        IMdaDashboardSettings.IMdaDashboardInfo dashboardInfo = mdaConfiguration.getDashboardSettings().getDashboardInfo();

        setSystemStatistic(mdaStatistic, dashboardInfo);

        Collection<IMdaMasterEntity> allMasters = getAllMasterEntities();
        List<IMdaMasterEntity> masterEntities = allMasters.stream()
                .filter(entity -> securityProvider.canViewEntity(entity.getEntityId())).collect(Collectors.toList());
        setEntityStatistic(masterEntities, mdaStatistic, securityProvider, dashboardInfo);

        return mdaStatistic;
    }

    /**
     * Builds a new list on each call by concatenating each layer's entities in layer order.
     */
    @Override
    public Collection<IMdaMasterEntity> getAllMasterEntities() {
        ArrayList<IMdaMasterEntity> masters = new ArrayList<>();
        for (MdaMasterLayer masterLayer : masterLayers) {
            masters.addAll(masterLayer.getEntities());
        }

        return masters;
    }

    /**
     * A new list on each call, in the order instances, masters, datasets.
     */
    @Override
    public Collection<IMdaEntityBase<?>> getAllEntities() {
        Collection<IMdaEntityBase<?>> entities = new ArrayList<>();
        entities.addAll(instanceEntities);
        entities.addAll(getAllMasterEntities());
        entities.addAll(dataSets);

        return entities;
    }

    /**
     * Looks up the combined id map; an id that is missing or of an unknown kind gives an empty
     * Optional.
     */
    @Override
    public Optional<IMdaEntityBase<?>> getEntity(IMdaEntityId entityId) {
        IMdaEntityBase<?> entityBase = allEntitiesMap.get(entityId);
        if (entityBase != null) {
            return Optional.of(entityBase);
        }

        return Optional.empty();
    }

    /**
     * Pairs each selected master statistic with the active and inactive totals of its
     * corresponding instance entity; the instance part is empty when the master has no
     * corresponding instance entity or the caller may not view it. An NmeException from the
     * statistics service is rethrown as a RuntimeException.
     */
    private void setEntityStatistic(Collection<IMdaMasterEntity> masterEntities,
                                    MdaStatistic mdaStatistic, IMdaSecurityProvider securityProvider,
                                    IMdaDashboardSettings.IMdaDashboardInfo dashboardInfo) {
        if (modelStatistics == null) {
            return;
        }

        // These master statistics are already cut to the dashboard graph entities or to the
        // largest masters.
        List<IMdaMasterStatistic> masters = getMdaMasterStatistics(masterEntities, dashboardInfo);

        Map<INmeInstanceEntity, INmeModelStatistics.INmeModelStatisticsInstanceEntity> instanceStatistics;
        try {
            instanceStatistics = this.modelStatistics.getInstanceStatistics();
        } catch (NmeException e) {
            throw new RuntimeException(e);
        }

        ArrayList<IMdaEntitiesStatistic> entityStatistics = new ArrayList<>(masters.size());
        for (IMdaMasterStatistic master : masters) {
            IMdaInstanceEntity correspondingInstanceEntity = master.getEntity().getCorrespondingInstanceEntity();
            if (correspondingInstanceEntity != null && securityProvider.canViewEntity(correspondingInstanceEntity.getEntityId())) {
                INmeModelStatistics.INmeModelStatisticsInstanceEntity stat = instanceStatistics.get(correspondingInstanceEntity.getNmeEntity());
                entityStatistics.add(new MdaEntitiesStatistic(master, Optional.of(new MdaInstanceStatistic(correspondingInstanceEntity, stat.getActiveTotal(), stat.getInactiveTotal()))));
            } else {
                entityStatistics.add(new MdaEntitiesStatistic(master, Optional.empty()));
            }
        }

        mdaStatistic.setEntityStatistic(entityStatistics);
    }

    /**
     * If the dashboard names graph entities, takes them in that configured order, skipping names
     * that match no viewable master, with no size limit. Otherwise ranks all masters by active
     * plus inactive descending and keeps the first maxEntities; for totals 50, 200 and 120 with a
     * limit of 2 the result is 200 then 120.
     */
    private List<IMdaMasterStatistic> getMdaMasterStatistics(Collection<IMdaMasterEntity> masterEntities,
                                                             IMdaDashboardSettings.IMdaDashboardInfo dashboardInfo) {
        Map<INmeMasterEntity, INmeModelStatisticsDetail> masterStatistics;
        try {
            masterStatistics = this.modelStatistics.getMasterStatistics();
        } catch (NmeException e) {
            throw new RuntimeException(e);
        }

        Collection<IMdaDashboardSettings.IMdaDashboardGraphEntity> graphEntities = dashboardInfo.getGraphEntities();
        if (graphEntities != null) {
            Collection<IMdaMasterEntity> entitiesForGraph = new ArrayList<>();
            for (IMdaDashboardSettings.IMdaDashboardGraphEntity graphEntity : graphEntities) {
                Optional<IMdaMasterEntity> masterEntity = masterEntities.stream()
                        .filter(entity -> isSameEntityForDashboardGraph(entity, graphEntity)).findFirst();
                if (masterEntity.isPresent()) {
                    entitiesForGraph.add(masterEntity.get());
                }
            }

            return createMdaMasterStatistics(entitiesForGraph, masterStatistics);
        } else {
            ArrayList<IMdaMasterStatistic> allMasters = createMdaMasterStatistics(masterEntities, masterStatistics);
            int maxEntities = dashboardInfo.getMaxEntities();
            List<IMdaMasterStatistic> sortedMasters =
                    allMasters.stream()
                            .sorted((a, b) -> Long.compare(
                                    (b.getActive() + b.getInactive()),
                                    (a.getActive() + a.getInactive())))
                            .collect(Collectors.toList());

            // With fewer masters than the limit the whole sorted list is returned.
            return sortedMasters.size() < maxEntities ? sortedMasters : sortedMasters.subList(0, maxEntities);
        }
    }

    /**
     * Masters without a statistics entry or with zero active and inactive records are left out, so
     * a configured graph entity can also drop out here.
     */
    private ArrayList<IMdaMasterStatistic> createMdaMasterStatistics(Collection<IMdaMasterEntity> masterEntities,
                                                                     Map<INmeMasterEntity, INmeModelStatisticsDetail> masterStatistics) {
        ArrayList<IMdaMasterStatistic> allMasters = new ArrayList<>(masterEntities.size());
        for (IMdaMasterEntity masterEntity : masterEntities) {
            INmeModelStatisticsDetail stat = masterStatistics.get(masterEntity.getNmeEntity());
            if (stat != null && (stat.getActive() + stat.getInactive()) > 0L) {
                allMasters.add(new MdaMasterStatistic(masterEntity, stat.getActive(), stat.getInactive()));
            }
        }
        return allMasters;
    }

    /**
     * Matches on the master layer name and the entity name from the entity id.
     */
    private boolean isSameEntityForDashboardGraph(IMdaMasterEntity entity, IMdaDashboardSettings.IMdaDashboardGraphEntity graphEntity) {
        return entity.getEntityId().getMasterLayer().equals(graphEntity.getMasterLayer())
                && entity.getEntityId().getName().equals(graphEntity.getEntityName());
    }

    /**
     * Adds up active plus inactive per source system name over every instance entity, so systems
     * with the same name under different entities merge. Zero totals are dropped and the rest
     * sorted largest first. When there are more than maxSystems, the top maxSystems minus one are
     * kept and the last slot becomes the Other bucket.
     */
    private void setSystemStatistic(MdaStatistic mdaStatistic,
                                    IMdaDashboardSettings.IMdaDashboardInfo dashboardInfo) {
        if (modelStatistics == null) {
            return;
        }

        int maxSystems = dashboardInfo.getMaxSystems();

        Map<String, Long> systemMap = new HashMap<>();
        try {
            for (Map.Entry<INmeInstanceEntity, INmeModelStatistics.INmeModelStatisticsInstanceEntity> inst : this.modelStatistics.getInstanceStatistics()
                    .entrySet()) {
                for (Map.Entry<INmeSourceSystem, INmeModelStatisticsDetail> syst : inst.getValue().getDetails()
                        .entrySet()) {
                    String systemName = syst.getKey().getName();
                    // The first occurrence of a system name starts its total; later ones add to
                    // it.
                    if (systemMap.get(systemName) == null) {
                        systemMap.put(systemName,
                                syst.getValue().getActive() + syst.getValue().getInactive());
                    } else {
                        Long old = systemMap.get(systemName);
                        systemMap.replace(systemName,
                                old + syst.getValue().getActive() + syst.getValue().getInactive());
                    }
                }
            }
        } catch (NmeException e) {
            throw new RuntimeException(e);
        }

        IMdaSystemLabelProvider sysLabels = entityConfigContext.getLabelFactory().getSystemLabelProvider();
        ArrayList<IMdaSystemStatistic> systemStat = new ArrayList<>();
        for (Map.Entry<String, Long> systems : systemMap.entrySet()) {
            if (systems.getValue() > 0L) {
                systemStat.add(new MdaSystemStatistic(systems.getKey(), systems.getValue(),
                        sysLabels.getSystemLabel(systems.getKey())));
            }
        }
        // Sorted by count, largest first, which decides which systems stay and which fall into
        // Other.
        List<IMdaSystemStatistic> sortedList = systemStat.stream()
                .sorted((a, b) -> b.getCount().compareTo(a.getCount())).collect(Collectors.toList());
        if (sortedList.size() > maxSystems) {
            long otherCount = 0L;
            // Starts at the slot that Other replaces, so that system's count is included: with
            // maxSystems 3 and counts 40, 30, 20, 10, Other sums 20 and 10 to 30 and the result is
            // 40, 30, Other 30.
            for (int i = maxSystems - 1; i < sortedList.size(); i++) {
                otherCount += sortedList.get(i).getCount();
            }

            sortedList.set(maxSystems - 1,
                    new MdaSystemStatistic(OTHER_SYSTEMS, otherCount, sysLabels.getSystemLabel(OTHER_SYSTEMS)));

            mdaStatistic.setSystemStatistic(sortedList.subList(0, maxSystems));
        } else {
            mdaStatistic.setSystemStatistic(sortedList);
        }
    }


    /**
     * Returns the engine's own collection, not a copy.
     */
    @Override
    public Collection<? extends IMdaInstanceEntity> getInstanceEntities() {
        return instanceEntities;
    }

    /**
     * Linear search by name in model order; the first match wins.
     */
    @Override
    public Optional<IMdaInstanceEntity> getInstanceEntity(String entityName) {
        for (MdaInstanceEntity entity : instanceEntities) {
            if (entity.getName().equals(entityName)) {
                return Optional.of(entity);
            }
        }
        return Optional.empty();
    }

    @Override
    public Collection<? extends IMdaMasterLayer> getMasterLayers() {
        return masterLayers;
    }

    /**
     * Linear search over the layers by name; the first match wins.
     */
    @Override
    public Optional<IMdaMasterLayer> getMasterLayer(String masterLayerName) {
        for (MdaMasterLayer view : masterLayers) {
            if (view.getName().equals(masterLayerName)) {
                return Optional.of(view);
            }
        }
        return Optional.empty();
    }

    @Override
    public ITemplateValidationContextDataProvider createTemplateValidationContextProvider(
            ISimpleServerMessageReporter reporter) {
        // The provider keeps this engine to look up entities for template validation.
        return new MdaTemplateValidationContextProvider(this, reporter);
    }

    @Override
    public IMdaDraftManager getDraftManager() {
        return draftManager;
    }

    @Override
    public Optional<IMdaDataSet> getDataSet(String entityName) {
        for (MdaDataSet dataSet : dataSets) {
            if (dataSet.getName().equals(entityName)) {
                return Optional.of(dataSet);
            }
        }
        return Optional.empty();
    }

    /**
     * A null id returns every filter of every entity, in registration order; an id without filters
     * returns an empty collection.
     */
    @Override
    public Collection<IMdaEntityFilter> getFilters(IMdaEntityId entityId) {
        if (entityId == null) {
            return filters;
        }

        Map<String, IMdaEntityFilter> entityItem = filtersMap.getOrDefault(entityId, Collections.emptyMap());
        return entityItem.values();
    }

    /**
     * Empty when the entity has no filters or none with that name.
     */
    @Override
    public Optional<IMdaEntityFilter> getFilter(String name, IMdaEntityId entityId) {
        Map<String, IMdaEntityFilter> entityItem = filtersMap.get(entityId);
        if (entityItem != null) {
            IMdaEntityFilter filter = entityItem.get(name);
            if (filter != null) {
                return Optional.of(filter);
            }
        }

        return Optional.empty();
    }

    @Override
    public INmeTaskHandle getTaskById(long taskId) {
        // Delegates to the NME service.
        return nmeMdaService.getTaskById(taskId);
    }
}
