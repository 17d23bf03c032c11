/*
 * Bridges the MDA engine and a remote AI matching service. At construction it scans every master
 * layer for consolidated entities whose parents are all dictionaries, and stores for each one the
 * instance table, its match-origin columns and its master ID column. Most public methods turn an
 * entity ID into that stored configuration, convert the caller's identity and forward the request
 * through a gRPC communicator. Results that name record IDs are enriched by loading both records
 * from the instance entity's data provider, with row labels and the configured columns. Column
 * scores are filtered through the security provider and mapped back to MDA columns.
 */
package com.garnolor.mda.internal.core.ai;

import com.garnolor.mda.ai.IAimBlockingRules;
import com.garnolor.mda.ai.IAimColumnDescriptor;
import com.garnolor.mda.ai.IAimConfig;
import com.garnolor.mda.ai.IAimMatchingProposal;
import com.garnolor.mda.ai.IAimRuleSuggestions;
import com.garnolor.mda.ai.IAimStatus;
import com.garnolor.mda.ai.IAimTrainingPair;
import com.garnolor.mda.ai.IAimTrainingPairIds;
import com.garnolor.mda.ai.IMdaAiCommunicator;
import com.garnolor.mda.ai.IUserIdentityAIM;
import com.garnolor.mda.ai.internal.MdaAiGrpcCommunicator;
import com.garnolor.mda.ai.internal.transport.AimColumnDescriptor;
import com.garnolor.mda.ai.internal.transport.in.AimEntityDescriptor;
import com.garnolor.mda.ai.internal.transport.in.AimInfoForProposal;
import com.garnolor.mda.ai.internal.transport.in.AimInfoForProposals;
import com.garnolor.mda.ai.internal.transport.in.AimInfoForUpdate;
import com.garnolor.mda.ai.internal.transport.in.AimMatchingInitInfo;
import com.garnolor.mda.ai.internal.transport.in.AimProposalType;
import com.garnolor.mda.ai.internal.transport.in.AimRestartType;
import com.garnolor.mda.ai.internal.transport.in.AimTrainDecision;
import com.garnolor.mda.ai.internal.transport.out.AimTrainingPairIds;
import com.garnolor.mda.core.IAimMatchingProposalDetail;
import com.garnolor.mda.core.IMdaAiManager;
import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.ai.iface.IAimMatchingProposalEnriched;
import com.garnolor.mda.core.ai.iface.IAimMatchingsInfo;
import com.garnolor.mda.core.ai.iface.IAimTrainingPairEnriched;
import com.garnolor.mda.core.ai.iface.IMdaAimRecordPair;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.IMdaMasterLayer;
import com.garnolor.mda.core.model.relationship.IMdaMasterEntityRelationship;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.core.security.IMdmInternalJwtGenerator;
import com.garnolor.mda.core.security.IUserIdentity;
import com.garnolor.mda.shared.api.AimDecision;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.filter.MdmEntityFilter;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.core.model.EntityUsageType;
import com.garnolor.nme.core.model.INmeInstanceColumn;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.InstanceColumnOrigin;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Main orchestration of AI matching within the MDA engine.
 */
public class MdaAiManager implements IMdaAiManager {
    /**
     * Used to resolve entities at request time, so every instance-entity lookup goes through it.
     */
    private final IMdaEngine engine;
    /**
     * Remote client that receives every AI request; it is built once per manager.
     */
    private final IMdaAiCommunicator communicator;
    /**
     * Per-entity descriptors built once in the constructor from the engine's master layers; this
     * class never rebuilds them.
     */
    private final MdaAiEntityConfiguration mdcConfiguration;

    public MdaAiManager(IAimConfig config, IMdmInternalJwtGenerator mdmJwtGenerator, IMdaEngine engine) {
        // The configuration is built from the engine parameter, so it does not depend on
        // this.engine being assigned first.
        mdcConfiguration = getAiEntityConfig(engine);
        // The JWT generator is passed as a method reference, so no token is produced here;
        // generate runs only when the communicator invokes the function.
        communicator = new MdaAiGrpcCommunicator(config, mdmJwtGenerator::generate);
        this.engine = engine;
    }

    /**
     * Builds one descriptor per qualifying master entity, keyed by that entity's ID.
     */
    private MdaAiEntityConfiguration getAiEntityConfig(IMdaEngine engine) {
        MdaAiEntityConfiguration configuration = new MdaAiEntityConfiguration();
        // A single id column descriptor of type LONG_INT, with the engine flag false, is shared by
        // every descriptor.
        AimColumnDescriptor idColumn = new AimColumnDescriptor("id", EntityColumnType.LONG_INT.toString(), false);
        for (IMdaMasterLayer masterLayer : engine.getMasterLayers()) {
            for (IMdaMasterEntity masterEntity : masterLayer.getEntities()) {
                // Only entities whose master type has consolidation and that pass the golden check
                // get a descriptor; all others stay absent from the configuration.
                if (masterEntity.getNmeEntity().getMasterType().hasConsolidation()
                        && isGoldenEntity(masterEntity)) {
                    INmeInstanceEntity instanceEntity = masterEntity
                            .getCorrespondingInstanceEntity()
                            .getNmeEntity();
                    // The descriptor names the instance entity's table, not the master entity's
                    // table.
                    String dbTableName = instanceEntity.getTable().getName();
                    INmeMatchingOperation.INmeMatchingColumns matching = masterEntity
                            .getNmeEntity()
                            .getConsolidation()
                            .getMatching();
                    // Column order follows the instance entity's column list, filtered by
                    // canAddColumn.
                    ArrayList<IAimColumnDescriptor> columns = new ArrayList<>();
                    for (INmeInstanceColumn column : instanceEntity.getColumns()) {
                        if (canAddColumn(column, matching)) {
                            columns.add(new AimColumnDescriptor(column.getName(), column.getType().toString(), column.isEngine()));
                        }
                    }
                    // The master ID column is sent separately as the matching column;
                    // getColumnByName must find it, because its result is dereferenced straight
                    // away.
                    INmeInstanceColumn masterIdColumn = instanceEntity.getColumnByName(matching.getMasterIdColumn());
                    AimColumnDescriptor matchingColumn = new AimColumnDescriptor(masterIdColumn.getName(), masterIdColumn.getType().toString(),
                            masterIdColumn.isEngine());
                    AimEntityDescriptor descriptor = new AimEntityDescriptor(dbTableName, columns, matchingColumn, idColumn);
                    configuration.putDefinition(masterEntity.getEntityId(), descriptor);
                }
            }
        }
        return configuration;
    }

    /**
     * Accepts only MATCH-origin columns that are not one of the matching bookkeeping columns. For
     * example, a MATCH column with the same name as the match quality column is rejected. So is
     * the master ID column, which travels as the matching column instead.
     */
    private boolean canAddColumn(INmeInstanceColumn column, INmeMatchingOperation.INmeMatchingColumns matching) {
        if (!column.getOrigin().equals(InstanceColumnOrigin.MATCH)) {
            return false;
        }
        String name = column.getName();
        if (matching.getMatchQualityColumn().equals(name)) {
            return false;
        }
        if (matching.getMatchRelatedIdColumn().equals(name)) {
            return false;
        }
        if (matching.getMatchRuleNameColumn().equals(name)) {
            return false;
        }
        if (matching.getIsolateFlagColumn().equals(name)) {
            return false;
        }
        if (matching.getRematchFlagColumn().equals(name)) {
            return false;
        }
        if (matching.getMasterIdColumn().equals(name)) {
            return false;
        }
        return true;
    }

    private boolean isGoldenEntity(IMdaMasterEntity masterEntity) {
        // golden entity: has at least one parent and all its parents are dictionaries
        if (masterEntity.getRelationships().getThisEntityIsChildRelationships().size() == 0) {
            // An entity with no parents returns false here; otherwise the loop below would accept
            // it, because a loop with no iterations finds no non-dictionary parent.
            return false;
        }

        for (IMdaMasterEntityRelationship relationship : masterEntity.getRelationships().getThisEntityIsChildRelationships()) {
            // A single non-dictionary parent is enough to reject the entity.
            if (relationship.getParent().getNmeEntity().getEntityUsage() != EntityUsageType.DICTIONARY) {
                return false;
            }
        }
        return true;
    }

    @Override
    public IAimStatus getStatus(IUserIdentity userIdentity, IMdaEntityId entityId) {
        // Each single-entity call converts the identity and sends the entity's matching ID from
        // the configuration rather than the MDA entity ID itself.
        return communicator.getStatus(mapToAIMUserIdentity(userIdentity), mdcConfiguration.getMatchingId(entityId));
    }

    @Override
    public IAimStatus initMatching(IUserIdentity userIdentity, IMdaEntityId entityId) {
        // Initialisation also sends the stored entity descriptor (table, columns, matching column
        // and id column) alongside the matching ID.
        return communicator.initMatching(mapToAIMUserIdentity(userIdentity), new AimMatchingInitInfo(mdcConfiguration.getMatchingId(entityId),
                mdcConfiguration.getEntity(entityId)));
    }

    @Override
    public IAimStatus restartMatching(IUserIdentity userIdentity, IMdaEntityId entityId, AimRestartType restartType) {
        return communicator.restartMatching(mapToAIMUserIdentity(userIdentity), mdcConfiguration.getMatchingId(entityId), restartType);
    }

    @Override
    public IAimMatchingsInfo getStatuses(IUserIdentity userIdentity) {
        // All statuses arrive in one remote call, and one info object is then built per configured
        // entity; each receives the full status list together with the engine and this manager.
        List<IAimMatchingsInfo.IMdaAiMatchingInfo> matchingInfo = new ArrayList<>();
        List<IAimStatus> statuses = communicator.getStatuses(mapToAIMUserIdentity(userIdentity));
        for (IMdaEntityId entityId : mdcConfiguration.getAiMatchingEntities()) {
            matchingInfo.add(new MdaAiMachingsInfo(entityId, engine, this, statuses));
        }
        // The returned view is a lambda over the list built above.
        return () -> matchingInfo;
    }

    @Override
    public IMdaAimRecordPair getTrainingPair(IUserIdentity userIdentity, IMdaSecurityProvider securityProvider, IMdaEntityId entityId) {
        IAimTrainingPairIds pair = communicator.getTrainingPair(mapToAIMUserIdentity(userIdentity), mdcConfiguration.getMatchingId(entityId));
        return getMdaAimRecordPair(entityId, pair, securityProvider);
    }

    /**
     * Builds the ID pair locally without contacting the service, so any two record IDs can be
     * loaded this way.
     */
    @Override
    public IMdaAimRecordPair getSpecificPair(IMdaSecurityProvider securityProvider, IMdaEntityId entityId, long id1, long id2) {
        IAimTrainingPairIds pair = new AimTrainingPairIds(id1, id2);
        return getMdaAimRecordPair(entityId, pair, securityProvider);
    }

    /**
     * Loads both records with a single find that carries two id-in conditions, then requires
     * exactly two results. No result throws "First record not found", one result throws "Second
     * record not found", and three or more throw IllegalStateException. rec1 and rec2 follow the
     * order in which the find result returns them.
     */
    public IMdaAimRecordPair getMdaAimRecordPair(IMdaEntityId entityId, IAimTrainingPairIds pair, IMdaSecurityProvider securityProvider) {
        IMdaInstanceEntity instanceEntity = getCorrespondingInstanceEntity(entityId);
        MdmEntityFilter.MdmEntityFilterBuilder filterBuilder = MdmEntityFilter.builder();
        filterBuilder.idInCondition(pair.getId1());
        filterBuilder.idInCondition(pair.getId2());
        IMdmFindResult findResult = instanceEntity.getDataProvider().findRecords(filterBuilder.build(), securityProvider, false);
        // Columns are resolved once and shared by both record details.
        Collection<IMdaColumn> columns = getAiMatchingColumns(entityId);
        Iterator<? extends IMdmRecord> iterator = findResult.getRecords().iterator();
        MdaAimAimRecordDetails rec1 = getNextRecord(securityProvider, entityId, iterator, columns);
        if (rec1 == null) {
            throw new NoSuchElementException("First record not found");
        }
        MdaAimAimRecordDetails rec2 = getNextRecord(securityProvider, entityId, iterator, columns);
        if (rec2 == null) {
            throw new NoSuchElementException("Second record not found");
        }
        if (iterator.hasNext()) {
            throw new IllegalStateException("There shouldn't be more than 2 records for a pair or IDs!");
        }
        return new MdaAimRecordPair(rec1, rec2);
    }

    /**
     * Returns null when the iterator is exhausted, so the caller can say which record is missing.
     * Otherwise it consumes one record and attaches its row label, which the instance entity
     * computes under the given security provider.
     */
    public MdaAimAimRecordDetails getNextRecord(IMdaSecurityProvider securityProvider,
                                                IMdaEntityId entityId,
                                                Iterator<? extends IMdmRecord> iterator,
                                                Collection<IMdaColumn> columns) {
        if (!iterator.hasNext()) {
            return null;
        }
        IMdmRecord record = iterator.next();
        // The instance entity is looked up again on every call, which means one engine lookup per
        // record.
        String label = getCorrespondingInstanceEntity(entityId).getRowLabel(record.getId(), securityProvider);
        return new MdaAimAimRecordDetails(record, columns, label);
    }

    /**
     * Resolves the entity through the engine, adapts it to a master entity and returns that
     * entity's instance entity; an unknown ID throws a RuntimeException with no message.
     */
    private IMdaInstanceEntity getCorrespondingInstanceEntity(IMdaEntityId entityId) {
        Optional<IMdaEntityBase<?>> entity = engine.getEntity(entityId);
        if (entity.isEmpty()) {
            throw new RuntimeException();
        }
        IMdaMasterEntity masterEntity = entity.get().adapt(IMdaMasterEntity.class);
        return masterEntity.getCorrespondingInstanceEntity();
    }

    @Override
    public Collection<IMdaColumn> getAiMatchingColumns(IMdaEntityId entityId) {
        // Maps descriptor column names to MDA columns in descriptor order. Names the instance
        // entity does not know are skipped silently, whereas mapToMdaColumn throws for them.
        IMdaInstanceEntity instanceEntity = getCorrespondingInstanceEntity(entityId);
        ArrayList<IMdaColumn> columns = new ArrayList<>();
        for (IAimColumnDescriptor column : mdcConfiguration.getEntity(entityId).getColumns()) {
            instanceEntity.getColumn(column.getName()).ifPresent(columns::add);
        }
        return columns;
    }

    @Override
    public IAimStatus updateTrainingPair(IUserIdentity userIdentity, IMdaEntityId entityId, long id1, long id2, AimDecision decision) {
        // The decision is sent in one request object together with the matching ID and both record
        // IDs.
        return communicator.updateTrainingPair(mapToAIMUserIdentity(userIdentity),
                new AimTrainDecision(mdcConfiguration.getMatchingId(entityId), id1, id2, decision));
    }

    @Override
    public IAimStatus evaluate(IUserIdentity userIdentity, IMdaEntityId entityId, int numProposals, float confidenceThreshold) {
        // numProposals and confidenceThreshold are forwarded unchanged; this class does not
        // range-check them.
        return communicator.evaluate(mapToAIMUserIdentity(userIdentity), new AimInfoForUpdate(mdcConfiguration.getMatchingId(entityId), numProposals,
                confidenceThreshold));
    }

    @Override
    public IAimStatus extractRules(IUserIdentity userIdentity, IMdaEntityId entityId, float minMatchConfidence, float minDistinctConfidence) {
        // Both confidence bounds are forwarded unchanged alongside the matching ID.
        return communicator.extractRules(mapToAIMUserIdentity(userIdentity), mdcConfiguration.getMatchingId(entityId), minMatchConfidence,
                minDistinctConfidence);
    }

    @Override
    public List<IAimMatchingProposalEnriched> getProposals(IUserIdentity userIdentity, IMdaSecurityProvider securityProvider, IMdaEntityId entityId,
            int numProposals, AimProposalType decisionType, float confidenceThreshold) {
        List<IAimMatchingProposal> proposals = communicator.getProposals(mapToAIMUserIdentity(userIdentity),
                new AimInfoForProposals(mdcConfiguration.getMatchingId(entityId), numProposals, decisionType, confidenceThreshold));
        // Each proposal is enriched separately, so each one triggers its own record find and its
        // own per-column security checks.
        return proposals.stream().map(p -> getAimMatchingProposalEnhanced(securityProvider, entityId, p)).collect(Collectors.toList());
    }

    @Override
    public IAimMatchingProposalEnriched getProposal(IUserIdentity userIdentity, IMdaSecurityProvider securityProvider, IMdaEntityId entityId, long id1,
            long id2) {
        IAimMatchingProposal proposal = communicator.getProposal(mapToAIMUserIdentity(userIdentity),
                new AimInfoForProposal(mdcConfiguration.getMatchingId(entityId), id1, id2));
        return getAimMatchingProposalEnhanced(securityProvider, entityId, proposal);
    }

    /**
     * Loads the proposal's record pair, keeps only the column scores the security provider lets
     * the user view, then replaces the names with MDA columns. For example, scores {a: 0.9, b:
     * 0.4} with b hidden become {column a: 0.9}. Collectors.toMap throws a NullPointerException on
     * a null score value.
     */
    public AimMatchingProposalEnriched getAimMatchingProposalEnhanced(IMdaSecurityProvider securityProvider, IMdaEntityId entityId,
            IAimMatchingProposal p) {
        IMdaAimRecordPair specificPair = getSpecificPair(securityProvider, entityId, p.getId1(), p.getId2());
        Map<String, Float> columnScoresUnfiltered = p.getColumnScores();
        Map<String, Float> columnScores = columnScoresUnfiltered.entrySet().stream().filter(e -> securityProvider.canViewColumn(entityId, e.getKey()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        return new AimMatchingProposalEnriched(p, mapColumnScores(entityId, columnScores), specificPair);
    }

    public Map<IMdaColumn, Float> mapColumnScores(IMdaEntityId entityId, Map<String, Float> columnScores) {
        // A single name that the instance entity does not know aborts the whole mapping through
        // mapToMdaColumn.
        return columnScores.entrySet().stream().collect(Collectors.toMap(e -> mapToMdaColumn(entityId, e.getKey()), Map.Entry::getValue));
    }

    public IMdaColumn mapToMdaColumn(IMdaEntityId entityId, String columnName) {
        return getCorrespondingInstanceEntity(entityId).getColumn(columnName).orElseThrow(
                () -> new IllegalStateException(MessageFormat.format("The column {0} provided from AI module doesn't exist in MDA.", columnName)));
    }

    @Override
    public IAimMatchingProposalDetail getProposalDetail(IUserIdentity userIdentity, IMdaSecurityProvider securityProvider, IMdaEntityId entityId,
            long id1, long id2) {
        // The proposal is loaded and enriched first; for an entity unknown to the engine, the
        // nested record lookup throws before the search below runs.
        IAimMatchingProposalEnriched proposal = getProposal(userIdentity, securityProvider, entityId, id1, id2);
        // Linear search for the entity. A match whose two master IDs cannot both be read falls
        // through, and the method ends by returning null.
        for (IMdaMasterEntity masterEntity : engine.getAllMasterEntities()) {
            if (masterEntity.getEntityId().equals(entityId)) {
                // iterator().next() throws NoSuchElementException if the entity has no matching
                // definitions.
                INmeMatchingOperation.INmeMatchingDefinition matchingDefinition = masterEntity.getProperties().getMatchingDefinitions().iterator().next();
                // only the first matching definition is used
                String masterIdColumn = matchingDefinition.getMasterIdColumn();
                IMdaInstanceEntity instanceEntity = masterEntity.getCorrespondingInstanceEntity();
                Optional<Long> masterId1 = getMasterId(entityId, instanceEntity, securityProvider, id1, masterIdColumn);
                Optional<Long> masterId2 = getMasterId(entityId, instanceEntity, securityProvider, id2, masterIdColumn);
                // Either ID is empty when the master ID column is missing or hidden from the user.
                if (masterId1.isPresent() && masterId2.isPresent()) {
                    return new AimMatchingProposalDetail(id1, id2, proposal.getAction(), proposal.getScore(), masterId1.get(), masterId2.get());
                }
            }
        }
        // null means no detail: the entity was not among the master entities, or one of the master
        // IDs was unavailable.
        return null;
    }

    @Override
    public IAimStatus discardProposal(IUserIdentity userIdentity, IMdaEntityId entityId, long id1, long id2) {
        // Discarding uses the same ID-pair request type as getProposal.
        return communicator.discardProposal(mapToAIMUserIdentity(userIdentity),
                new AimInfoForProposal(mdcConfiguration.getMatchingId(entityId), id1, id2));
    }

    @Override
    public IAimRuleSuggestions getRules(IUserIdentity userIdentity, IMdaEntityId entityId) {
        return communicator.getRules(mapToAIMUserIdentity(userIdentity), mdcConfiguration.getMatchingId(entityId));
    }

    @Override
    public IAimBlockingRules getBlockingRules(IUserIdentity userIdentity, IMdaEntityId entityId) {
        return communicator.getBlockingRules(mapToAIMUserIdentity(userIdentity), mdcConfiguration.getMatchingId(entityId));
    }

    /**
     * Reads one record's master ID as a long. The column must exist and be viewable; the value's
     * string form is then parsed, so 42 becomes "42" and then 42L. A non-numeric value throws
     * NumberFormatException.
     */
    protected Optional<Long> getMasterId(IMdaEntityId entityId,
                                         IMdaInstanceEntity instanceEntity,
                                         IMdaSecurityProvider provider,
                                         long id,
                                         String masterIdColumn) {
        // The record is fetched before the visibility check, so the query runs even when the
        // column turns out to be hidden.
        IMdmRecord record = instanceEntity.getDataProvider().findRecordById(id, provider, false);
        Optional<IMdaColumn> column = instanceEntity.getColumn(masterIdColumn);
        return column.filter(c -> provider.canViewColumn(entityId, c.getName()))
                .map(c -> record.getMdmValue(c).getValue())
                .map(Object::toString)
                .map(Long::parseLong);
    }

    @Override
    public List<IAimTrainingPairEnriched> getExistingTrainingPairsEnriched(IUserIdentity userIdentity, IMdaSecurityProvider securityProvider,
            IMdaEntityId entityId) {
        List<IAimTrainingPair> pairs = communicator.getExistingTrainingPairs(mapToAIMUserIdentity(userIdentity),
                mdcConfiguration.getMatchingId(entityId));
        // Each stored pair triggers its own record find through getSpecificPair.
        return pairs.stream().map(pair -> {
            IMdaAimRecordPair specificPair = getSpecificPair(securityProvider, entityId, pair.getId1(), pair.getId2());
            return new AimTrainingPairEnriched(pair, specificPair);
        }).collect(Collectors.toList());
    }

    @Override
    public IMdaEntityBase<?> getBasedOnEntity(IMdaEntityId entityId) {
        // Returns the instance entity, not the master entity that the ID names.
        return getCorrespondingInstanceEntity(entityId);
    }

    /**
     * Adapter whose getters delegate to userIdentity on every call, so the values are read when
     * the communicator asks for them rather than copied here.
     */
    private IUserIdentityAIM mapToAIMUserIdentity(IUserIdentity userIdentity) {
        return new IUserIdentityAIM() {
            @Override
            public String getUserId() {
                return userIdentity.getUserId();
            }

            @Override
            public String getUsername() {
                return userIdentity.getUsername();
            }

            @Override
            public Set<String> getRoles() {
                return userIdentity.getRoles();
            }
        };
    }
}
