/*
 * Builds the gRPC protobuf request messages for the AI matching service from the module's own
 * input interfaces. Each public static method takes one or two domain objects and returns a fully
 * built request, and every one embeds a MatchingId that mapMatchingId builds from the entity and
 * layer names. Enum values cross over by constant name: a domain enum's name() is passed to the
 * proto enum's valueOf, so both enums must share constant names or valueOf throws
 * IllegalArgumentException. Column type strings also pass through adaptType before that lookup.
 * The class keeps no fields, so calls need no particular order.
 */
package com.garnolor.mda.ai.internal.mapper;

import com.garnolor.mda.ai.IAimInfoForProposal;
import com.garnolor.mda.ai.IAimInfoForProposals;
import com.garnolor.mda.ai.IAimInfoForUpdate;
import com.garnolor.mda.ai.IAimMatchingId;
import com.garnolor.mda.ai.IAimMatchingInitInfo;
import com.garnolor.mda.ai.IAimTrainDecision;
import com.garnolor.mda.ai.internal.transport.in.AimRestartType;
import com.garnolor.one.aicore.aimatching.proto.ColumnType;
import com.garnolor.one.aicore.aimatching.proto.DiscardProposalRequest;
import com.garnolor.one.aicore.aimatching.proto.EvaluateRecordsMatchingRequest;
import com.garnolor.one.aicore.aimatching.proto.ExtractRulesRequest;
import com.garnolor.one.aicore.aimatching.proto.GetBlockingRulesRequest;
import com.garnolor.one.aicore.aimatching.proto.GetExistingTrainingPairsRequest;
import com.garnolor.one.aicore.aimatching.proto.GetProposalRequest;
import com.garnolor.one.aicore.aimatching.proto.GetProposalsRequest;
import com.garnolor.one.aicore.aimatching.proto.GetRuleSuggestionsRequest;
import com.garnolor.one.aicore.aimatching.proto.GetStatusRequest;
import com.garnolor.one.aicore.aimatching.proto.GetTrainingPairRequest;
import com.garnolor.one.aicore.aimatching.proto.InitMatchingRequest;
import com.garnolor.one.aicore.aimatching.proto.MatchingDecision;
import com.garnolor.one.aicore.aimatching.proto.MatchingId;
import com.garnolor.one.aicore.aimatching.proto.MdcColumn;
import com.garnolor.one.aicore.aimatching.proto.PairIds;
import com.garnolor.one.aicore.aimatching.proto.ProposalType;
import com.garnolor.one.aicore.aimatching.proto.RestartMatchingRequest;
import com.garnolor.one.aicore.aimatching.proto.RestartType;
import com.garnolor.one.aicore.aimatching.proto.TrainingPair;
import com.garnolor.one.aicore.aimatching.proto.UpdateTrainingPairRequest;

import java.util.stream.Collectors;

public final class MdaAiGrpcRequestMapper {

    /**
     * Sends every descriptor column, then the matching column and the id column as separate
     * fields. Each column type goes through adaptType and then ColumnType.valueOf, so a single
     * BINARY column anywhere makes the whole call throw UnsupportedOperationException. An unknown
     * type name throws IllegalArgumentException, and in both cases no request is returned. For
     * example, a column of type "LONG_INT" is sent as ColumnType.LONG. The list keeps the order in
     * which getColumns() streams the columns.
     */
    public static InitMatchingRequest mapInitMatching(IAimMatchingInitInfo initInfo) {
        return InitMatchingRequest.newBuilder()
                .setMatchingId(mapMatchingId(initInfo.getMatchingId()))
                .addAllColumns(initInfo.getEntityDescriptor().getColumns().stream()
                        .map(columnDescriptor -> MdcColumn.newBuilder()
                                .setType(ColumnType.valueOf(adaptType(columnDescriptor.getType())))
                                .setName(columnDescriptor.getName())
                                .build()
                        ).collect(Collectors.toList())
                )
                .setMatchingIdColumn(MdcColumn.newBuilder()
                        .setName(initInfo.getEntityDescriptor().getMatchingColumn().getName())
                        .setType(ColumnType.valueOf(adaptType(initInfo.getEntityDescriptor().getMatchingColumn().getType()))).build())
                .setRecordIdColumn(MdcColumn.newBuilder()
                        .setName(initInfo.getEntityDescriptor().getIdColumn().getName())
                        .setType(ColumnType.valueOf(adaptType(initInfo.getEntityDescriptor().getIdColumn().getType()))).build())
                .build();
    }

    /**
     * The restart type is matched by name, so every AimRestartType constant needs a RestartType
     * constant of the same name.
     */
    public static RestartMatchingRequest mapRestartMatching(IAimMatchingId initInfo, AimRestartType restartType) {
        return RestartMatchingRequest.newBuilder()
                .setMatchingId(mapMatchingId(initInfo))
                .setRestartType(RestartType.valueOf(restartType.name()))
                .build();
    }

    public static GetTrainingPairRequest mapGetTrainingPair(IAimMatchingId matchingId) {
        return GetTrainingPairRequest.newBuilder()
                .setMatchingId(mapMatchingId(matchingId))
                .build();
    }

    /**
     * The record pair goes in as id1/id2 unchanged, and the decision is matched by name against
     * MatchingDecision.
     */
    public static UpdateTrainingPairRequest mapUpdateTrainingPair(IAimTrainDecision trainDecision) {
        return UpdateTrainingPairRequest.newBuilder()
                .setMatchingId(mapMatchingId(trainDecision.getMatchingId()))
                .setTrainingPair(
                        TrainingPair.newBuilder()
                                .setPair(PairIds.newBuilder().setId1(trainDecision.getId1()).setId2(trainDecision.getId2()).build())
                                .setDecision(MatchingDecision.valueOf(trainDecision.getDecision().name()))
                                .build()
                ).build();
    }

    /**
     * The caller's number of proposals is sent in the cachedProposalsCount field, and the
     * threshold is passed on as given with no range check here.
     */
    public static EvaluateRecordsMatchingRequest mapEvaluateMatching(IAimInfoForUpdate evaluate) {
        return EvaluateRecordsMatchingRequest.newBuilder()
                .setMatchingId(mapMatchingId(evaluate.getMatchingId()))
                .setCachedProposalsCount(evaluate.getNumProposals())
                .setConfidenceThreshold(evaluate.getConfidenceThreshold())
                .build();
    }

    public static GetStatusRequest mapGetStatus(IAimMatchingId matchingId) {
        return GetStatusRequest.newBuilder().setMatchingId(mapMatchingId(matchingId)).build();
    }

    public static GetExistingTrainingPairsRequest mapGetExistingTrainingPairs(IAimMatchingId matchingId) {
        return GetExistingTrainingPairsRequest.newBuilder().setMatchingId(mapMatchingId(matchingId)).build();
    }

    /**
     * Unlike mapEvaluateMatching, the number of proposals goes into proposalsCount. The decision
     * type is matched by name against ProposalType.
     */
    public static GetProposalsRequest mapGetProposals(IAimInfoForProposals proposalRequest) {
        return GetProposalsRequest.newBuilder()
                .setMatchingId(mapMatchingId(proposalRequest.getMatchingId()))
                .setProposalsCount(proposalRequest.getNumProposals())
                .setConfidenceThreshold(proposalRequest.getConfidenceThreshold())
                .setDecision(ProposalType.valueOf(proposalRequest.getDecisionType().name()))
                .build();
    }

    /**
     * Builds the same matching id and pair as mapDiscardProposal; only the request type differs,
     * and that type selects the service operation.
     */
    public static GetProposalRequest mapGetProposal(IAimInfoForProposal proposal) {
        return GetProposalRequest.newBuilder()
                .setMatchingId(mapMatchingId(proposal.getMatchingId()))
                .setPair(PairIds.newBuilder().setId1(proposal.getId1()).setId2(proposal.getId2()).build())
                .build();
    }

    public static DiscardProposalRequest mapDiscardProposal(IAimInfoForProposal proposal) {
        return DiscardProposalRequest.newBuilder()
                .setMatchingId(mapMatchingId(proposal.getMatchingId()))
                .setPair(PairIds.newBuilder().setId1(proposal.getId1()).setId2(proposal.getId2()).build())
                .build();
    }

    /**
     * Both confidence floors are forwarded exactly as received. Any validation of their range is
     * left to the receiver.
     */
    public static ExtractRulesRequest mapExtractRules(IAimMatchingId matchingId, float minMatchConfidence, float minDistinctConfidence) {
        return ExtractRulesRequest.newBuilder()
                .setMatchingId(mapMatchingId(matchingId))
                .setMinMatchConfidence(minMatchConfidence)
                .setMinDistinctConfidence(minDistinctConfidence)
                .build();
    }

    public static GetRuleSuggestionsRequest mapGetRules(IAimMatchingId matchingId) {
        return GetRuleSuggestionsRequest.newBuilder()
                .setMatchingId(mapMatchingId(matchingId))
                .build();
    }

    public static GetBlockingRulesRequest mapGetBlockingRules(IAimMatchingId matchingId) {
        return GetBlockingRulesRequest.newBuilder()
                .setMatchingId(mapMatchingId(matchingId))
                .build();
    }

    /**
     * Copies only the entity and layer names. The generated protobuf setters reject null strings
     * with a NullPointerException, so both names must be non-null for any request in this class to
     * build.
     */
    private static MatchingId mapMatchingId(IAimMatchingId matchingId) {
        return MatchingId.newBuilder()
                .setEntityName(matchingId.getEntityName())
                .setLayerName(matchingId.getLayerName())
                .build();
    }

    // Translates column type names to the names used by the proto ColumnType enum.
    private static String adaptType(String columnType) {
        // A switch on a String throws NullPointerException when the type is null. BINARY is
        // refused outright, and LONG_INT is renamed to match the proto enum. Any other name passes
        // through unchanged, so it must already equal a ColumnType constant.
        return switch (columnType) {
            case "BINARY" -> throw new UnsupportedOperationException();
            case "LONG_INT" -> "LONG";
            default -> columnType;
        };
    }
}
