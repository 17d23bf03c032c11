// Stand-in for the AI-matching server: an AiMatching gRPC service keeping each matching in memory and proposing records whose column values agree.
package com.garnolor.one.aicore.aimatching.standin;

import com.garnolor.dqc.commons.type.DataTypeEnum;
import com.garnolor.dqc.model.elements.data.AccessMode;
import com.garnolor.dqc.model.elements.data.ColumnInfo;
import com.garnolor.dqc.model.elements.data.IRecord;
import com.garnolor.dqc.model.elements.data.StandardRecordFormat;
import com.garnolor.lib.authentication.grpc.client.core.AuthorizationCallCredentials;
import com.garnolor.lib.authentication.grpc.server.core.GRpcAuthenticationInterceptor;
import com.garnolor.lib.authentication.grpc.server.core.token.GRpcTokenAuthenticationProvider;
import com.garnolor.lib.authentication.internal.jwt.InternalJwtGenerator;
import com.garnolor.lib.authentication.server.AuthenticationChain;
import com.garnolor.lib.authentication.server.AuthenticationProvider;
import com.garnolor.lib.authentication.server.token.internal.InternalJwtAuthenticator;
import com.garnolor.lib.authentication.server.token.internal.KeyWithAlgorithm;
import com.garnolor.lib.authentication.server.util.JWKParser;
import com.garnolor.nme.data.MdcRow;
import com.garnolor.nme.data.ProvideDataResponse;
import com.garnolor.nme.data.ai.AiMatchingDataConnectServiceGrpc;
import com.garnolor.nme.data.ai.AiMatchingDataRequest;
import com.garnolor.one.aicore.aimatching.proto.AiMatchingGrpc;
import com.garnolor.one.aicore.aimatching.proto.BlockingRule;
import com.garnolor.one.aicore.aimatching.proto.ColumnScore;
import com.garnolor.one.aicore.aimatching.proto.ComputationState;
import com.garnolor.one.aicore.aimatching.proto.DiscardProposalRequest;
import com.garnolor.one.aicore.aimatching.proto.DiscardProposalResponse;
import com.garnolor.one.aicore.aimatching.proto.EvaluateRecordsMatchingRequest;
import com.garnolor.one.aicore.aimatching.proto.EvaluateRecordsMatchingResponse;
import com.garnolor.one.aicore.aimatching.proto.ExtractRulesRequest;
import com.garnolor.one.aicore.aimatching.proto.ExtractRulesResponse;
import com.garnolor.one.aicore.aimatching.proto.GetBlockingRulesRequest;
import com.garnolor.one.aicore.aimatching.proto.GetBlockingRulesResponse;
import com.garnolor.one.aicore.aimatching.proto.GetExistingTrainingPairsRequest;
import com.garnolor.one.aicore.aimatching.proto.GetExistingTrainingPairsResponse;
import com.garnolor.one.aicore.aimatching.proto.GetProposalRequest;
import com.garnolor.one.aicore.aimatching.proto.GetProposalResponse;
import com.garnolor.one.aicore.aimatching.proto.GetProposalsRequest;
import com.garnolor.one.aicore.aimatching.proto.GetProposalsResponse;
import com.garnolor.one.aicore.aimatching.proto.GetRuleSuggestionsRequest;
import com.garnolor.one.aicore.aimatching.proto.GetRuleSuggestionsResponse;
import com.garnolor.one.aicore.aimatching.proto.GetStatusRequest;
import com.garnolor.one.aicore.aimatching.proto.GetStatusResponse;
import com.garnolor.one.aicore.aimatching.proto.GetStatusesRequest;
import com.garnolor.one.aicore.aimatching.proto.GetStatusesResponse;
import com.garnolor.one.aicore.aimatching.proto.GetTrainingPairRequest;
import com.garnolor.one.aicore.aimatching.proto.GetTrainingPairResponse;
import com.garnolor.one.aicore.aimatching.proto.InitMatchingRequest;
import com.garnolor.one.aicore.aimatching.proto.InitMatchingResponse;
import com.garnolor.one.aicore.aimatching.proto.MatchingDecision;
import com.garnolor.one.aicore.aimatching.proto.MatchingId;
import com.garnolor.one.aicore.aimatching.proto.MatchingPhase;
import com.garnolor.one.aicore.aimatching.proto.MatchingProposal;
import com.garnolor.one.aicore.aimatching.proto.MdcColumn;
import com.garnolor.one.aicore.aimatching.proto.PairIds;
import com.garnolor.one.aicore.aimatching.proto.ProposalType;
import com.garnolor.one.aicore.aimatching.proto.RestartMatchingRequest;
import com.garnolor.one.aicore.aimatching.proto.RestartMatchingResponse;
import com.garnolor.one.aicore.aimatching.proto.Rule;
import com.garnolor.one.aicore.aimatching.proto.RuleStatistics;
import com.garnolor.one.aicore.aimatching.proto.RuleSuggestion;
import com.garnolor.one.aicore.aimatching.proto.StatusMessage;
import com.garnolor.one.aicore.aimatching.proto.TrainingPair;
import com.garnolor.one.aicore.aimatching.proto.UpdateTrainingPairRequest;
import com.garnolor.one.aicore.aimatching.proto.UpdateTrainingPairResponse;
import com.google.protobuf.Timestamp;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Serves {@link AiMatchingGrpc} on a local port to callers holding an internal JWT signed with the
 * MDA's secret. Initialising a matching pulls the entity's records from the MDA's
 * AiMatchingDataConnectService (with an internal JWT signed with a deployment secret the MDA knows).
 * Two records of different master records whose values agree (text trimmed, in any case) in at
 * least one matching column make a MERGE proposal; its confidence is the share of agreeing columns.
 */
public class AiMatchingServerStandIn extends AiMatchingGrpc.AiMatchingImplBase {

    private final Map<MatchingId, Matching> matchings = new HashMap<>();
    private final ManagedChannel dataChannel;
    private final InternalJwtGenerator dataJwt;
    private Server server;

    private AiMatchingServerStandIn(ManagedChannel dataChannel, InternalJwtGenerator dataJwt) {
        this.dataChannel = dataChannel;
        this.dataJwt = dataJwt;
    }

    /**
     * @param mdmSecret  Base64 of the JWK the MDA signs its calls with
     * @param dataSecret Base64 of the JWK of a deployment secret the MDA's gRPC server accepts
     */
    public static AiMatchingServerStandIn start(int port, String mdmSecret, String dataHost, int dataPort, String dataSecret) throws IOException {
        AiMatchingServerStandIn standIn = new AiMatchingServerStandIn(
                ManagedChannelBuilder.forAddress(dataHost, dataPort).usePlaintext().build(),
                InternalJwtGenerator.fromJWK(jwk(dataSecret), Duration.ofMinutes(1), Duration.ofMinutes(1)));
        KeyWithAlgorithm key = JWKParser.toPublicKey(jwk(mdmSecret));
        InternalJwtAuthenticator<Object> mda = new InternalJwtAuthenticator<>(null, null) {
            @Override
            protected Object getContext(String keyId) {
                return keyId;
            }

            @Override
            protected KeyWithAlgorithm getKey(String keyId, Object context) {
                return key;
            }

            @Override
            protected String getId(String keyId, Object context) {
                return "mda";
            }

            @Override
            protected String getModule(String keyId, Object context) {
                return "mda";
            }

            @Override
            protected Set<String> getServiceRoles(String keyId, Object context) {
                return Collections.emptySet();
            }
        };
        standIn.server = ServerBuilder.forPort(port).addService(standIn)
                .intercept(new GRpcAuthenticationInterceptor(new AuthenticationChain(
                        Collections.<AuthenticationProvider>singleton(new GRpcTokenAuthenticationProvider(mda))), Collections.emptySet()))
                .build().start();
        return standIn;
    }

    public void stop() {
        dataChannel.shutdownNow();
        try {
            server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String jwk(String base64) {
        return new String(Base64.getDecoder().decode(base64.trim()));
    }

    @Override
    public synchronized void initMatching(InitMatchingRequest request, StreamObserver<InitMatchingResponse> observer) {
        Matching matching = new Matching(request);
        matchings.put(request.getMatchingId(), matching);
        fetch(matching);
        reply(observer, InitMatchingResponse.newBuilder().setStatus(status(request.getMatchingId())).build());
    }

    @Override
    public synchronized void restartMatching(RestartMatchingRequest request, StreamObserver<RestartMatchingResponse> observer) {
        Matching matching = matching(request.getMatchingId(), observer);
        if (matching == null) {
            return;
        }
        switch (request.getRestartType()) {
            case RESET_ALL:
                matching.trainingPairs.clear();
                fetch(matching);
                break;
            case CLEAR_TRAINING_PAIRS:
                matching.trainingPairs.clear();
                // fall through
            case RESET_TO_TRAINING:
                matching.phase = MatchingPhase.TRAINING_MODEL;
                break;
            default:
                matching.phase = MatchingPhase.READY;
        }
        matching.discarded.clear();
        matching.matchingStatus = StatusMessage.RecordsMatchingStatus.getDefaultInstance();
        reply(observer, RestartMatchingResponse.newBuilder().setStatus(status(request.getMatchingId())).build());
    }

    /**
     * The undecided proposal the matching is least sure of, or no pair.
     */
    @Override
    public synchronized void getTrainingPair(GetTrainingPairRequest request, StreamObserver<GetTrainingPairResponse> observer) {
        Matching matching = matching(request.getMatchingId(), observer);
        if (matching != null) {
            GetTrainingPairResponse.Builder response = GetTrainingPairResponse.newBuilder();
            matching.open().stream().min(Comparator.comparingDouble(p -> Math.abs(p.getConfidence() - 0.5)))
                    .ifPresent(p -> response.setPair(p.getPair()));
            reply(observer, response.build());
        }
    }

    @Override
    public synchronized void updateTrainingPair(UpdateTrainingPairRequest request, StreamObserver<UpdateTrainingPairResponse> observer) {
        Matching matching = matching(request.getMatchingId(), observer);
        if (matching != null) {
            TrainingPair pair = request.getTrainingPair();
            matching.trainingPairs.put(key(pair.getPair()), pair);
            matching.updated = Instant.now();
            reply(observer, UpdateTrainingPairResponse.newBuilder().setStatus(status(request.getMatchingId())).build());
        }
    }

    @Override
    public synchronized void evaluateRecordsMatching(EvaluateRecordsMatchingRequest request, StreamObserver<EvaluateRecordsMatchingResponse> observer) {
        Matching matching = matching(request.getMatchingId(), observer);
        if (matching != null) {
            long merges = matching.open().stream().filter(p -> p.getConfidence() >= request.getConfidenceThreshold()).count();
            matching.phase = MatchingPhase.READY;
            matching.matchingStatus = StatusMessage.RecordsMatchingStatus.newBuilder()
                    .setState(ComputationState.FINISHED)
                    .setMergeProposalsCount((int) merges)
                    .setCachedProposalsCount((int) (request.getCachedProposalsCount() > 0 ? Math.min(merges, request.getCachedProposalsCount()) : merges))
                    .setConfidenceThreshold(request.getConfidenceThreshold())
                    .build();
            reply(observer, EvaluateRecordsMatchingResponse.newBuilder().setStatus(status(request.getMatchingId())).build());
        }
    }

    /**
     * Suggests a rule "the column's values agree" for every matching column on which at least
     * minMatchConfidence of the MATCH training pairs agree and at most 1 - minDistinctConfidence of
     * the DISTINCT ones.
     */
    @Override
    public synchronized void extractRules(ExtractRulesRequest request, StreamObserver<ExtractRulesResponse> observer) {
        Matching matching = matching(request.getMatchingId(), observer);
        if (matching == null) {
            return;
        }
        matching.rules.clear();
        List<MdcColumn> columns = matching.init.getColumnsList();
        for (int c = 0; c < columns.size(); c++) {
            float match = matching.agreeing(MatchingDecision.MATCH, c);
            float distinct = matching.agreeing(MatchingDecision.DISTINCT, c);
            if (match >= request.getMinMatchConfidence() && distinct <= 1 - request.getMinDistinctConfidence()) {
                matching.rules.add(RuleSuggestion.newBuilder().setRule(equality(columns.get(c)))
                        .setStatistics(RuleStatistics.newBuilder().setCoveredPositiveCases(match)).build());
            }
        }
        matching.rulesStatus = StatusMessage.RulesExtractionStatus.newBuilder()
                .setState(ComputationState.FINISHED)
                .setRulesExtractedCount(matching.rules.size())
                .setMinMatchConfidence(request.getMinMatchConfidence())
                .setMinDistinctConfidence(request.getMinDistinctConfidence())
                .build();
        reply(observer, ExtractRulesResponse.newBuilder().setStatus(status(request.getMatchingId())).build());
    }

    @Override
    public synchronized void getStatus(GetStatusRequest request, StreamObserver<GetStatusResponse> observer) {
        reply(observer, GetStatusResponse.newBuilder().setStatus(status(request.getMatchingId())).build());
    }

    @Override
    public synchronized void getStatuses(GetStatusesRequest request, StreamObserver<GetStatusesResponse> observer) {
        GetStatusesResponse.Builder response = GetStatusesResponse.newBuilder();
        matchings.keySet().forEach(id -> response.addMatchingStates(status(id)));
        reply(observer, response.build());
    }

    @Override
    public synchronized void getExistingTrainingPairs(GetExistingTrainingPairsRequest request, StreamObserver<GetExistingTrainingPairsResponse> observer) {
        Matching matching = matching(request.getMatchingId(), observer);
        if (matching != null) {
            reply(observer, GetExistingTrainingPairsResponse.newBuilder().addAllPairs(matching.trainingPairs.values()).build());
        }
    }

    /**
     * Proposals not yet decided or discarded, of the type and at least the confidence asked for,
     * the most confident first; at most proposals_count of them when it is positive.
     */
    @Override
    public synchronized void getProposals(GetProposalsRequest request, StreamObserver<GetProposalsResponse> observer) {
        Matching matching = matching(request.getMatchingId(), observer);
        if (matching != null) {
            reply(observer, GetProposalsResponse.newBuilder().addAllProposals(matching.open().stream()
                    .filter(p -> request.getDecision() == ProposalType.ALL || request.getDecision() == p.getDecision())
                    .filter(p -> p.getConfidence() >= request.getConfidenceThreshold())
                    .limit(request.getProposalsCount() > 0 ? request.getProposalsCount() : Long.MAX_VALUE)
                    .collect(Collectors.toList())).build());
        }
    }

    @Override
    public synchronized void getProposal(GetProposalRequest request, StreamObserver<GetProposalResponse> observer) {
        Matching matching = matching(request.getMatchingId(), observer);
        if (matching == null) {
            return;
        }
        MatchingProposal proposal = matching.proposals.get(key(request.getPair()));
        if (proposal == null) {
            observer.onError(Status.NOT_FOUND.withDescription("No proposal for " + request.getPair()).asException());
        } else {
            reply(observer, GetProposalResponse.newBuilder().setProposal(proposal).build());
        }
    }

    @Override
    public synchronized void discardProposal(DiscardProposalRequest request, StreamObserver<DiscardProposalResponse> observer) {
        Matching matching = matching(request.getMatchingId(), observer);
        if (matching != null) {
            matching.discarded.add(key(request.getPair()));
            reply(observer, DiscardProposalResponse.newBuilder().setStatus(status(request.getMatchingId())).build());
        }
    }

    @Override
    public synchronized void getRuleSuggestions(GetRuleSuggestionsRequest request, StreamObserver<GetRuleSuggestionsResponse> observer) {
        Matching matching = matching(request.getMatchingId(), observer);
        if (matching != null) {
            reply(observer, GetRuleSuggestionsResponse.newBuilder().addAllRuleSuggestions(matching.rules).build());
        }
    }

    /**
     * Pairs are only compared when they agree in some matching column: one blocking rule per column.
     */
    @Override
    public synchronized void getBlockingRules(GetBlockingRulesRequest request, StreamObserver<GetBlockingRulesResponse> observer) {
        Matching matching = matching(request.getMatchingId(), observer);
        if (matching != null) {
            GetBlockingRulesResponse.Builder response = GetBlockingRulesResponse.newBuilder();
            matching.init.getColumnsList().forEach(c -> response.addBlockingRules(BlockingRule.newBuilder().setRule(equality(c))));
            reply(observer, response.build());
        }
    }

    private static Rule equality(MdcColumn column) {
        return Rule.newBuilder().setFunction("EQUALS").addColumns(column).build();
    }

    private static <T> void reply(StreamObserver<T> observer, T response) {
        observer.onNext(response);
        observer.onCompleted();
    }

    private Matching matching(MatchingId id, StreamObserver<?> observer) {
        Matching matching = matchings.get(id);
        if (matching == null) {
            observer.onError(Status.NOT_FOUND.withDescription("Matching not initialized: " + id.getLayerName() + "." + id.getEntityName()).asException());
        }
        return matching;
    }

    private StatusMessage status(MatchingId id) {
        Matching matching = matchings.get(id);
        StatusMessage.Builder status = StatusMessage.newBuilder().setMatchingId(id);
        if (matching == null) {
            return status.setPhase(MatchingPhase.NOT_CREATED).build();
        }
        status.setPhase(matching.phase)
                .setProgress(1)
                .setModelUpdateTime(Timestamp.newBuilder().setSeconds(matching.updated.getEpochSecond()))
                .setMatchTrainingPairsCount(matching.decided(MatchingDecision.MATCH).size())
                .setDistinctTrainingPairsCount(matching.decided(MatchingDecision.DISTINCT).size())
                .setUsedColumnsCount(matching.init.getColumnsCount())
                .setRecordsMatchingStatus(matching.matchingStatus)
                .setRulesExtractionStatus(matching.rulesStatus);
        if (matching.error != null) {
            status.setError(StatusMessage.Error.newBuilder().setMessage(matching.error).setPhase(MatchingPhase.FETCHING_RECORDS));
        }
        return status.build();
    }

    /**
     * Pulls the matching's records (its columns, then the master id) and proposes pairs; a failure
     * puts the matching in the ERROR phase.
     */
    private void fetch(Matching matching) {
        InitMatchingRequest init = matching.init;
        List<MdcColumn> columns = new ArrayList<>(init.getColumnsList());
        columns.add(init.getMatchingIdColumn());
        AiMatchingDataRequest.Builder request = AiMatchingDataRequest.newBuilder()
                .setMasterLayer(init.getMatchingId().getLayerName())
                .setName(init.getMatchingId().getEntityName())
                .setSortColumn(init.getRecordIdColumn().getName());
        StandardRecordFormat format = new StandardRecordFormat();
        for (MdcColumn column : columns) {
            request.addColumns(com.garnolor.nme.data.MdcColumn.newBuilder().setName(column.getName())
                    .setType(com.garnolor.nme.data.ColumnType.valueOf(column.getType().name())).setIsEngine(column.getIsEngine()));
            format.addColumn(new ColumnInfo(DataTypeEnum.valueOf(column.getType().name()), column.getName(), AccessMode.READ));
        }
        format.lock();
        matching.records.clear();
        try {
            Iterator<ProvideDataResponse> stream = AiMatchingDataConnectServiceGrpc.newBlockingStub(dataChannel)
                    .withCallCredentials(AuthorizationCallCredentials.internalJwt(dataJwt.generate("ai-matching", "ai-matching", null)))
                    .aiMatchingData(request.build());
            while (stream.hasNext()) {
                for (MdcRow row : stream.next().getDataList()) {
                    IRecord record = format.serializer().deserialize(row.getData().newInput());
                    List<Object> values = new ArrayList<>();
                    for (int i = 0; i < columns.size(); i++) {
                        values.add(record.get(i));
                    }
                    matching.records.put(record.getRecordId(), values);
                }
            }
            matching.propose();
            matching.phase = MatchingPhase.READY;
            matching.error = null;
        } catch (IOException | RuntimeException e) {
            matching.phase = MatchingPhase.ERROR;
            matching.error = String.valueOf(e.getMessage());
        }
        matching.updated = Instant.now();
    }

    /**
     * A pair in the order of its ids, so that (a, b) and (b, a) are the same pair.
     */
    private static PairIds key(PairIds pair) {
        return pair.getId1() <= pair.getId2() ? pair
                : PairIds.newBuilder().setId1(pair.getId2()).setId2(pair.getId1()).build();
    }

    /**
     * One matching: its records, proposals, training pairs, discarded proposals and statuses.
     */
    private static final class Matching {
        final InitMatchingRequest init;
        final Map<Long, List<Object>> records = new LinkedHashMap<>();
        final Map<PairIds, MatchingProposal> proposals = new LinkedHashMap<>();
        final Map<PairIds, TrainingPair> trainingPairs = new LinkedHashMap<>();
        final Set<PairIds> discarded = new HashSet<>();
        final List<RuleSuggestion> rules = new ArrayList<>();
        MatchingPhase phase = MatchingPhase.INITIALIZING_MATCHING;
        String error;
        Instant updated = Instant.now();
        StatusMessage.RecordsMatchingStatus matchingStatus = StatusMessage.RecordsMatchingStatus.getDefaultInstance();
        StatusMessage.RulesExtractionStatus rulesStatus = StatusMessage.RulesExtractionStatus.getDefaultInstance();

        Matching(InitMatchingRequest init) {
            this.init = init;
        }

        void propose() {
            int size = init.getColumnsCount();
            List<Long> ids = new ArrayList<>(records.keySet());
            List<MatchingProposal> found = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                for (int j = i + 1; j < ids.size(); j++) {
                    List<Object> a = records.get(ids.get(i));
                    List<Object> b = records.get(ids.get(j));
                    if (Objects.equals(a.get(size), b.get(size))) {
                        continue;
                    }
                    MatchingProposal.Builder proposal = MatchingProposal.newBuilder()
                            .setPair(key(PairIds.newBuilder().setId1(ids.get(i)).setId2(ids.get(j)).build()))
                            .setDecision(ProposalType.MERGE);
                    int agreeing = 0;
                    for (int c = 0; c < size; c++) {
                        boolean agrees = agree(a.get(c), b.get(c));
                        String name = init.getColumns(c).getName();
                        if (agrees) {
                            agreeing++;
                            proposal.addKeyColumns(name);
                        }
                        proposal.addColumnScores(ColumnScore.newBuilder().setColumnName(name).setScore(agrees ? 1 : 0));
                    }
                    if (agreeing > 0) {
                        found.add(proposal.setConfidence((float) agreeing / size).build());
                    }
                }
            }
            found.sort(Comparator.comparingDouble(MatchingProposal::getConfidence).reversed());
            proposals.clear();
            found.forEach(p -> proposals.put(p.getPair(), p));
        }

        /**
         * Proposals neither decided nor discarded, the most confident first.
         */
        List<MatchingProposal> open() {
            return proposals.values().stream()
                    .filter(p -> !discarded.contains(p.getPair()) && !trainingPairs.containsKey(p.getPair()))
                    .collect(Collectors.toList());
        }

        List<TrainingPair> decided(MatchingDecision decision) {
            return trainingPairs.values().stream().filter(p -> p.getDecision() == decision).collect(Collectors.toList());
        }

        /**
         * Share of the training pairs of a decision whose records agree in a column.
         */
        float agreeing(MatchingDecision decision, int column) {
            List<TrainingPair> pairs = decided(decision);
            Function<Long, Object> value = id -> records.containsKey(id) ? records.get(id).get(column) : null;
            long count = pairs.stream().filter(p -> agree(value.apply(p.getPair().getId1()), value.apply(p.getPair().getId2()))).count();
            return pairs.isEmpty() ? 0 : (float) count / pairs.size();
        }

        static boolean agree(Object a, Object b) {
            return a != null && b != null && text(a).equals(text(b)) && !text(a).isEmpty();
        }

        static String text(Object value) {
            return value.toString().trim().toLowerCase(Locale.ROOT);
        }
    }
}
