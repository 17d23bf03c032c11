/*
 * Contract for talking to the matching service. It covers starting or restarting a matching and
 * reading one status or all of them. It also covers the training loop of fetching a pair and
 * posting a decision, evaluating, extracting rules, and reading proposals, existing training
 * pairs, rule suggestions and blocking rules. Every call except initMatchingFromFile takes the
 * caller's identity. Each call that changes a matching returns an IAimStatus.
 */
package com.garnolor.mda.ai;

import com.garnolor.mda.ai.internal.transport.in.AimRestartType;

import java.util.List;

public interface IMdaAiCommunicator {

    IAimStatus initMatching(IUserIdentityAIM userIdentityProvider, IAimMatchingInitInfo initInfo);

    /**
     * The only call without a user identity, so an implementation has no caller to build
     * credentials from.
     */
    IAimStatus initMatchingFromFile(IAimMatchingInitInfo initInfo);

    IAimStatus restartMatching(IUserIdentityAIM userIdentityProvider, IAimMatchingId matchingId, AimRestartType restartType);

    IAimStatus getStatus(IUserIdentityAIM userIdentityProvider, IAimMatchingId matchingId);

    List<IAimStatus> getStatuses(IUserIdentityAIM userIdentityProvider);

    IAimTrainingPairIds getTrainingPair(IUserIdentityAIM userIdentityProvider, IAimMatchingId matchingId);

    IAimStatus updateTrainingPair(IUserIdentityAIM userIdentityProvider, IAimTrainDecision trainDecision);

    IAimStatus evaluate(IUserIdentityAIM userIdentityProvider, IAimInfoForUpdate evaluate);

    /**
     * Both confidence bounds are plain floats; the contract sets no range for them.
     */
    IAimStatus extractRules(IUserIdentityAIM userIdentityProvider, IAimMatchingId matchingId, float minMatchConfidence, float minDistinctConfidence);

    List<IAimMatchingProposal> getProposals(IUserIdentityAIM userIdentityProvider, IAimInfoForProposals proposals);

    IAimMatchingProposal getProposal(IUserIdentityAIM userIdentityProvider, IAimInfoForProposal proposal);

    IAimStatus discardProposal(IUserIdentityAIM userIdentityProvider, IAimInfoForProposal proposal);

    List<IAimTrainingPair> getExistingTrainingPairs(IUserIdentityAIM userIdentityProvider, IAimMatchingId matchingId);

    IAimRuleSuggestions getRules(IUserIdentityAIM userIdentityProvider, IAimMatchingId matchingId);

    IAimBlockingRules getBlockingRules(IUserIdentityAIM userIdentityProvider, IAimMatchingId matchingId);
}
