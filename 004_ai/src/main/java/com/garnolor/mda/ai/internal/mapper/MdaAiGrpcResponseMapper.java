/*
 * Turns gRPC responses from the AI matching service back into the module's builder-made transport
 * objects. Public methods unwrap a response's list or single message and hand each element to a
 * helper: mapStatus(StatusMessage) for statuses, mapProposalInternal for proposals, and mapAimRule
 * for rule suggestions and blocking rules. mapAimRule calls itself for sub-rules. Proto enums
 * become domain enums (AimMatchingPhase, AimDecision, AimAction, AimComputationState) through
 * valueOf on the constant name. Any proto constant the service sends therefore needs a same-named
 * domain constant, or the mapping throws IllegalArgumentException. Lists are collected into new
 * lists, and nothing is kept between calls.
 */
package com.garnolor.mda.ai.internal.mapper;

import com.garnolor.mda.ai.IAimBlockingRules;
import com.garnolor.mda.ai.IAimMatchingProposal;
import com.garnolor.mda.ai.IAimRuleSuggestions;
import com.garnolor.mda.ai.IAimStatus;
import com.garnolor.mda.ai.IAimTrainingPair;
import com.garnolor.mda.ai.internal.transport.AimColumnDescriptor;
import com.garnolor.mda.ai.internal.transport.AimMatchingId;
import com.garnolor.mda.ai.internal.transport.out.AimBlockingRules;
import com.garnolor.mda.ai.internal.transport.out.AimErrorMessage;
import com.garnolor.mda.ai.internal.transport.out.AimMatchingPhase;
import com.garnolor.mda.ai.internal.transport.out.AimMatchingProposal;
import com.garnolor.mda.ai.internal.transport.out.AimRule;
import com.garnolor.mda.ai.internal.transport.out.AimRuleSuggestions;
import com.garnolor.mda.ai.internal.transport.out.AimStatus;
import com.garnolor.mda.ai.internal.transport.out.AimTrainingPair;
import com.garnolor.mda.shared.api.AimAction;
import com.garnolor.mda.shared.api.AimDecision;
import com.garnolor.one.aicore.aimatching.proto.ColumnScore;
import com.garnolor.one.aicore.aimatching.proto.GetBlockingRulesResponse;
import com.garnolor.one.aicore.aimatching.proto.GetExistingTrainingPairsResponse;
import com.garnolor.one.aicore.aimatching.proto.GetProposalResponse;
import com.garnolor.one.aicore.aimatching.proto.GetProposalsResponse;
import com.garnolor.one.aicore.aimatching.proto.GetRuleSuggestionsResponse;
import com.garnolor.one.aicore.aimatching.proto.GetStatusResponse;
import com.garnolor.one.aicore.aimatching.proto.GetStatusesResponse;
import com.garnolor.one.aicore.aimatching.proto.MatchingProposal;
import com.garnolor.one.aicore.aimatching.proto.Rule;
import com.garnolor.one.aicore.aimatching.proto.RuleStatistics;
import com.garnolor.one.aicore.aimatching.proto.StatusMessage;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class MdaAiGrpcResponseMapper {

    /**
     * Unwraps the single status and delegates to the StatusMessage overload. Its return type is
     * the concrete AimStatus, not the interface.
     */
    public static AimStatus mapStatus(GetStatusResponse res) {
        return mapStatus(res.getStatus());
    }

    /**
     * Produces one status per matching state, in the order the response lists them. An empty
     * response yields an empty list.
     */
    public static List<IAimStatus> mapStatuses(GetStatusesResponse res) {
        return res.getMatchingStatesList().stream()
                .map(MdaAiGrpcResponseMapper::mapStatus)
                .collect(Collectors.toList());
    }

    public static List<IAimMatchingProposal> mapProposals(GetProposalsResponse res) {
        return res.getProposalsList().stream()
                .map(MdaAiGrpcResponseMapper::mapProposalInternal)
                .collect(Collectors.toList());
    }

    /**
     * Single-proposal counterpart of mapProposals, sharing the same element conversion.
     */
    public static IAimMatchingProposal mapProposal(GetProposalResponse res) {
        return mapProposalInternal(res.getProposal());
    }

    /**
     * Copies each pair's two ids and converts its decision by name into AimDecision, keeping the
     * response order.
     */
    public static List<IAimTrainingPair> mapGetExistingTrainingPairs(GetExistingTrainingPairsResponse res) {
        return res.getPairsList().stream().map(tp -> AimTrainingPair.builder()
                .id1(tp.getPair().getId1())
                .id2(tp.getPair().getId2())
                .result(AimDecision.valueOf(tp.getDecision().name()))
                .build()).collect(Collectors.toList());
    }

    /**
     * Rebuilds the whole status tree in one go: the matching id, phase, counters, the
     * records-matching sub-status, the rule-extraction sub-status, the error and the model
     * quality. modelUpdateTime keeps only whole seconds, so seconds=100 with nanos=500000000
     * becomes the Instant at 100 s. An unset timestamp reads as the protobuf default of 0 seconds,
     * which gives Instant.EPOCH. The error object is always built, even when the response carries
     * no error, and is then filled from proto defaults. Its phase still goes through
     * AimMatchingPhase.valueOf.
     */
    public static AimStatus mapStatus(StatusMessage status) {
        return  AimStatus.builder()
                .aimMatchingId(AimMatchingId.builder()
                        .entityName(status.getMatchingId().getEntityName())
                        .layerName(status.getMatchingId().getLayerName())
                        .build())
                .phase(AimMatchingPhase.valueOf(status.getPhase().name()))
                .progress(status.getProgress())
                .modelUpdateTime(Instant.ofEpochSecond(status.getModelUpdateTime().getSeconds()))
                .matchTrainingPairsCount(status.getMatchTrainingPairsCount())
                .distinctTrainingPairsCount(status.getDistinctTrainingPairsCount())
                .usedColumnsCount(status.getUsedColumnsCount())
                .matchingStatus(AimStatus.AimMatchingStatus.builder()
                        .state(AimStatus.AimComputationState.valueOf(status.getRecordsMatchingStatus().getState().name()))
                        .mergeProposalsCount(status.getRecordsMatchingStatus().getMergeProposalsCount())
                        .splitProposalsCount(status.getRecordsMatchingStatus().getSplitProposalsCount())
                        .cachedProposalsCount(status.getRecordsMatchingStatus().getCachedProposalsCount())
                        .confidenceThreshold(status.getRecordsMatchingStatus().getConfidenceThreshold())
                        .build())
                .ruleExtractionStatus(AimStatus.AimRuleExtractionStatus.builder()
                        .state(AimStatus.AimComputationState.valueOf(status.getRulesExtractionStatus().getState().name()))
                        .rulesExtractedCount(status.getRulesExtractionStatus().getRulesExtractedCount())
                        .minMatchConfidence(status.getRulesExtractionStatus().getMinMatchConfidence())
                        .minDistinctConfidence(status.getRulesExtractionStatus().getMinDistinctConfidence())
                        .build())
                .errorMessage(AimErrorMessage.builder()
                        .message(status.getError().getMessage())
                        .phase(AimMatchingPhase.valueOf(status.getError().getPhase().name()))
                        .build())
                .modelQuality(status.getModelQuality())
                .build();
    }

    /**
     * Pairs each suggestion's converted rule with its statistics, keeping the response order.
     */
    public static IAimRuleSuggestions mapGetRules(GetRuleSuggestionsResponse res) {
        return AimRuleSuggestions.builder()
                .ruleSuggestions(res.getRuleSuggestionsList().stream().map(ruleSuggestion -> AimRuleSuggestions.AimRuleSuggestion.builder()
                        .rule(mapAimRule(ruleSuggestion.getRule()))
                        .ruleStatistics(maStatistics(ruleSuggestion.getStatistics()))
                        .build()).collect(Collectors.toList())
                )
                .build();
    }

    /**
     * Of each blocking-rule element, only the nested rule is carried over, through mapAimRule.
     */
    public static IAimBlockingRules getBlockingRules(GetBlockingRulesResponse res) {
        return AimBlockingRules.builder()
                .rules(res.getBlockingRulesList().stream().map(rule -> AimBlockingRules.AimBlockingRule.builder()
                        .rule(mapAimRule(rule.getRule()))
                        .build()).collect(Collectors.toList())
                )
                .build();
    }

    /**
     * Only coveredPositiveCases is transferred; any other statistics fields in the proto are not
     * read.
     */
    private static AimRuleSuggestions.AimRuleSuggestion.AimRuleStatistics maStatistics(RuleStatistics statistics) {
        return AimRuleSuggestions.AimRuleSuggestion.AimRuleStatistics.builder()
                .coveredPositiveCases(statistics.getCoveredPositiveCases())
                .build();
    }

    /**
     * Recurses through getSubRulesList, so the depth of the result equals the rule's nesting
     * depth, and leaf rules end with empty sub-rule lists. A column type is stored as the proto
     * enum's name and is not put back through the request-side rename. For example,
     * ColumnType.LONG comes back as "LONG", not "LONG_INT". The columns and params lists keep the
     * proto order.
     */
    public static AimRule mapAimRule(Rule rule) {
        return AimRule.builder()
                .function(rule.getFunction())
                .columns(rule.getColumnsList().stream().map(mdcColumn -> AimColumnDescriptor.builder()
                        .name(mdcColumn.getName())
                        .type(mdcColumn.getType().name())
                        .isEngine(mdcColumn.getIsEngine())
                        .build()).collect(Collectors.toList())
                )
                .params(rule.getParamsList().stream().map(ruleParam -> AimRule.AimRuleParam.builder()
                        .name(ruleParam.getName())
                        .value(ruleParam.getValue())
                        .build()).collect(Collectors.toList())
                )
                .subRules(rule.getSubRulesList().stream().map(MdaAiGrpcResponseMapper::mapAimRule).collect(Collectors.toList()))
                .build();
    }

    /**
     * Key columns are copied into a new ArrayList, so the result holds its own mutable list rather
     * than the proto's unmodifiable one. Column scores become a map keyed by column name.
     * Collectors.toMap throws IllegalStateException if two scores name the same column, for
     * example two entries both named after one column.
     */
    private static AimMatchingProposal mapProposalInternal(MatchingProposal proposal) {
        return AimMatchingProposal.builder()
                .id1(proposal.getPair().getId1())
                .id2(proposal.getPair().getId2())
                .action(AimAction.valueOf(proposal.getDecision().name()))
                .confidence(proposal.getConfidence())
                .keyColumns(new ArrayList<>(proposal.getKeyColumnsList()))
                .columnScores(proposal.getColumnScoresList().stream().collect(Collectors.toMap(ColumnScore::getColumnName, ColumnScore::getScore)))
                .build();
    }
}
