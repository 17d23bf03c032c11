/*
 * Places AI matching operations for an entity behind the session's security provider and then
 * delegates them to the AI manager with the session's user identity. Operations that return a
 * status give back a prebuilt error status when the needed capability is missing. Reads of
 * proposals, proposal details and rules throw MdaSecurityException instead. Results that carry
 * records or columns are wrapped in this package's proxy types, so columns the user may not view
 * are filtered out. Most checks call canPerformAI with a capability, and the ones that expose
 * proposals or rules also require canViewEntity.
 */
package com.garnolor.mda.security.ai;

import com.garnolor.mda.ai.IAimBlockingRules;
import com.garnolor.mda.ai.IAimRuleSuggestions;
import com.garnolor.mda.ai.IAimStatus;
import com.garnolor.mda.ai.internal.transport.in.AimProposalType;
import com.garnolor.mda.ai.internal.transport.in.AimRestartType;
import com.garnolor.mda.ai.internal.transport.out.AimErrorMessage;
import com.garnolor.mda.ai.internal.transport.out.AimMatchingPhase;
import com.garnolor.mda.ai.internal.transport.out.AimStatus;
import com.garnolor.mda.core.IAimMatchingProposalDetail;
import com.garnolor.mda.core.IMdaAiManager;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.ai.iface.IAimMatchingProposalEnriched;
import com.garnolor.mda.core.ai.iface.IAimMatchingsInfo;
import com.garnolor.mda.core.ai.iface.IAimTrainingPairEnriched;
import com.garnolor.mda.core.ai.iface.IMdaAimRecordPair;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.security.model.MdaUserSecurity;
import com.garnolor.mda.shared.MdaSecurityException;
import com.garnolor.mda.shared.api.AimDecision;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class MdaProxyAi {

	/**
	 * These denial statuses are built once and shared by every call. Only the init and restart
	 * statuses also set the initializing phase; the others carry just an error message.
	 */
	private static final IAimStatus MATCHING_NOT_ENABLED = AimStatus.builder()
			.phase(AimMatchingPhase.INITIALIZING_MATCHING)
			.errorMessage(AimErrorMessage.builder().message("Matching not enabled").build())
			.build();

	private static final IAimStatus RESTART_NOT_ENABLED = AimStatus.builder()
			.phase(AimMatchingPhase.INITIALIZING_MATCHING)
			.errorMessage(AimErrorMessage.builder().message("Restart not enabled").build())
			.build();

	private static final IAimStatus UPDATE_NOT_ENABLED = AimStatus.builder()
			.errorMessage(AimErrorMessage.builder().message("Update not enabled").build())
			.build();

	private static final IAimStatus EVALUATE_NOT_ENABLED = AimStatus.builder()
			.errorMessage(AimErrorMessage.builder().message("Evalate not enabled").build())
			.build();

	private static final IAimStatus EXTRACT_NOT_ENABLED = AimStatus.builder()
			.errorMessage(AimErrorMessage.builder().message("Extract not enabled").build())
			.build();

	private static final IAimStatus DISCARD_PROPOSAL_NOT_ENABLED = AimStatus.builder()
			.errorMessage(AimErrorMessage.builder().message("Discard proposals not enabled").build())
			.build();

	private static final IAimStatus STATUS_NOT_ENABLED = AimStatus.builder()
			.errorMessage(AimErrorMessage.builder().message("Status not enabled").build())
			.build();

	/**
	 * The AI calls pass session.getUserIdentity(); the stored identity is used only when building
	 * MdaProxyEntity.
	 */
	private final IMdaAiManager aiManager;
	protected final MdaUserSecurity identity;
	protected final MdaProxySession session;

	public MdaProxyAi(IMdaAiManager aiManager, MdaUserSecurity identity, MdaProxySession session) {
		this.aiManager = aiManager;
		this.identity = identity;
		this.session = session;
	}

	/**
	 * Needs STATUS. On denial the manager is never called and STATUS_NOT_ENABLED is returned
	 * instead of throwing.
	 */
	public IAimStatus getStatus(IMdaEntityId entityId) {
		if (session.getSecurityProvider().canPerformAI(entityId, MdaAICapatibility.STATUS)) {
			return aiManager.getStatus(session.getUserIdentity(), entityId);
		}
		return STATUS_NOT_ENABLED;
	}

	/**
	 * Needs INIT. On denial it returns MATCHING_NOT_ENABLED, whose phase is INITIALIZING_MATCHING.
	 */
	public IAimStatus initMatching(IMdaEntityId entityId) {
		IMdaSecurityProvider securityProvider = session.getSecurityProvider();
		if (securityProvider.canPerformAI(entityId, MdaAICapatibility.INIT)) {
			return aiManager.initMatching(session.getUserIdentity(), entityId);
		}
		return MATCHING_NOT_ENABLED;
	}

	/**
	 * Needs RESTART; the restart type is passed to the manager as given.
	 */
	public IAimStatus restartMatching(IMdaEntityId entityId, AimRestartType restartType) {
		if (session.getSecurityProvider().canPerformAI(entityId, MdaAICapatibility.RESTART)) {
			return aiManager.restartMatching(session.getUserIdentity(), entityId, restartType);
		}
		return RESTART_NOT_ENABLED;
	}

	/**
	 * Filters twice. First, entries lacking STATUS are removed from the list the manager returned,
	 * which changes that list and requires it to support remove. Then MdaAimProxyMatchingInfo
	 * applies the same check again on each getInfoList call.
	 */
	public IAimMatchingsInfo getStatuses() {
		IAimMatchingsInfo statuses = aiManager.getStatuses(session.getUserIdentity());
		List<IAimMatchingsInfo.IMdaAiMatchingInfo> statusesToRemove = statuses.getInfoList().stream()
				.filter(e -> !session.getSecurityProvider().canPerformAI(e.getEntityId(), MdaAICapatibility.STATUS))
				.collect(Collectors.toList());
		// Removal happens after collecting, so the list is not changed while the stream still
		// iterates over it.
		statusesToRemove.forEach(statuses.getInfoList()::remove);
		return new MdaAimProxyMatchingInfo(session, statuses);
	}

	/**
	 * Hands the security provider to the manager rather than checking a capability here. The
	 * returned records are column-filtered by MdaAimProxyTrainingPair.
	 */
	public MdaAimProxyTrainingPair getTrainingPair(IMdaEntityId entityId) {
		IMdaAimRecordPair trainingPair = aiManager
				.getTrainingPair(session.getUserIdentity(), session.getSecurityProvider(), entityId);
		return new MdaAimProxyTrainingPair(trainingPair, entityId, session.getSecurityProvider());
	}

	/**
	 * Requires only canViewEntity. When it is denied, the exception message says the entity does
	 * not exist.
	 */
	public MdaAimProxyTrainingPair getSpecificTrainingPair(IMdaEntityId entityId, long id1, long id2) {
		if (session.getSecurityProvider().canViewEntity(entityId)) {
			IMdaAimRecordPair specificPair = aiManager.getSpecificPair(session.getSecurityProvider(), entityId, id1, id2);
			return new MdaAimProxyTrainingPair(specificPair, entityId, session.getSecurityProvider());
		} else {
			throw new MdaSecurityException(String.format("Entity %s does not exist ", entityId));
		}
	}

	/**
	 * Needs UPDATE; the two ids and the decision go to the manager unchanged.
	 */
	public IAimStatus updateTrainingPair(IMdaEntityId entityId, long id1, long id2, AimDecision decision) {
		if (session.getSecurityProvider().canPerformAI(entityId, MdaAICapatibility.UPDATE)) {
			return aiManager.updateTrainingPair(session.getUserIdentity(), entityId, id1, id2, decision);
		}
		return UPDATE_NOT_ENABLED;
	}

	/**
	 * Needs EVALUATE; numProposals and confidenceThreshold are passed through without range
	 * checks.
	 */
	public IAimStatus evaluate(IMdaEntityId entityId, int numProposals, float confidenceThreshold) {
		if (session.getSecurityProvider().canPerformAI(entityId, MdaAICapatibility.EVALUATE)) {
			return aiManager
					.evaluate(session.getUserIdentity(), entityId, numProposals, confidenceThreshold);
		}
		return EVALUATE_NOT_ENABLED;
	}

	/**
	 * Needs EXTRACT_RULE; both confidence bounds are passed through unchanged.
	 */
	public IAimStatus extractRules(IMdaEntityId entityId, float minMatchConfidence, float minDistinctConfidence) {
		if (session.getSecurityProvider().canPerformAI(entityId, MdaAICapatibility.EXTRACT_RULE)) {
			return aiManager.extractRules(session.getUserIdentity(), entityId, minMatchConfidence, minDistinctConfidence);
		}
		return EXTRACT_NOT_ENABLED;
	}
	
	/**
	 * Tests each capability value separately, so the set holds exactly the capabilities the
	 * provider grants. For example, a user granted only STATUS and INIT gets a two-element set.
	 */
	public Set<MdaAICapatibility> getAiCapatibilites(IMdaEntityId entityId) {
		return Arrays.stream(MdaAICapatibility.values())
				.filter(capatibility -> session.getSecurityProvider().canPerformAI(entityId, capatibility))
				.collect(Collectors.toSet());
	}

	/**
	 * Needs STATUS, and throws without it; it then needs entity view. Unlike getProposal, a user
	 * without entity view gets an empty list instead of an exception.
	 */
	public List<MdaAimProxyProposal> getProposals(IMdaEntityId entityId, int numProposals, AimProposalType type,
			float confidenceThreshold) {
		if (!session.getSecurityProvider().canPerformAI(entityId, MdaAICapatibility.STATUS)) {
			throw new MdaSecurityException("Status not enabled - no proposal");
		}
		if (session.getSecurityProvider().canViewEntity(entityId)) {
			ArrayList<MdaAimProxyProposal> proposals = new ArrayList<>();
			// Each proposal from the manager is wrapped so that its key columns and column scores
			// are filtered per column for this entity.
			for (IAimMatchingProposalEnriched proposal : aiManager
					.getProposals(session.getUserIdentity(), session.getSecurityProvider(), entityId, numProposals,
							type, confidenceThreshold)) {
				proposals.add(new MdaAimProxyProposal(session, entityId, proposal));
			}
			return proposals;
		}
		// Collections.EMPTY_LIST is immutable, whereas the list built above is a mutable
		// ArrayList, so callers cannot add to the result in this branch.
		return Collections.EMPTY_LIST;
	}

	/**
	 * Makes the same two checks as getProposals, but a missing entity view throws here instead of
	 * returning nothing.
	 */
	public MdaAimProxyProposal getProposal(IMdaEntityId entityId, long id1, long id2) {
		if (!session.getSecurityProvider().canPerformAI(entityId, MdaAICapatibility.STATUS)) {
			throw new MdaSecurityException("Status not enabled - no proposal");
		}
		if (session.getSecurityProvider().canViewEntity(entityId)) {
			IAimMatchingProposalEnriched proposal = aiManager.getProposal(session.getUserIdentity(),
					session.getSecurityProvider(),
					entityId, id1, id2);
			return new MdaAimProxyProposal(session, entityId, proposal);
		} else {
			throw new MdaSecurityException("Insufficient permissions to get proposal");
		}
	}

	/**
	 * Needs STATUS and entity view, and either failure throws. The detail carries only ids, action
	 * and score, so no column filter is applied.
	 */
	public MdaAimProxyProposalDetail getProposalDetail(IMdaEntityId entityId, long id1, long id2) {
		if (!session.getSecurityProvider().canPerformAI(entityId, MdaAICapatibility.STATUS)) {
			throw new MdaSecurityException("Status not enabled");
		}
		if (session.getSecurityProvider().canViewEntity(entityId)) {
			IAimMatchingProposalDetail proposalDetail = aiManager
					.getProposalDetail(session.getUserIdentity(), session.getSecurityProvider(), entityId, id1, id2);
			return new MdaAimProxyProposalDetail(proposalDetail);
		} else {
			throw new MdaSecurityException("Insufficient permissions to get proposal detail");
		}
	}

	/**
	 * Needs entity view and UPDATE, checked in that order with short-circuit evaluation. Either
	 * denial returns DISCARD_PROPOSAL_NOT_ENABLED rather than throwing.
	 */
	public IAimStatus discardProposal(IMdaEntityId entityId, long id1, long id2) {
		if (session.getSecurityProvider().canViewEntity(entityId)
				&& session.getSecurityProvider().canPerformAI(entityId, MdaAICapatibility.UPDATE)) {
			return aiManager.discardProposal(session.getUserIdentity(), entityId, id1, id2);
		}
		return DISCARD_PROPOSAL_NOT_ENABLED;
	}

	/**
	 * checkCanReadRules runs first and throws before the manager is asked for rule suggestions.
	 */
	public IAimRuleSuggestions getRules(IMdaEntityId entityId) {
		checkCanReadRules(entityId);
		return aiManager.getRules(session.getUserIdentity(), entityId);
	}

	public IAimBlockingRules getBlockingRules(IMdaEntityId entityId) {
		checkCanReadRules(entityId);
		return aiManager.getBlockingRules(session.getUserIdentity(), entityId);
	}

	/**
	 * Throws when either STATUS or entity view is missing. Both rule getters share this check, so
	 * they always apply the same permissions.
	 */
	private void checkCanReadRules(IMdaEntityId entityId) {
		if (!session.getSecurityProvider().canPerformAI(entityId, MdaAICapatibility.STATUS)
				|| !session.getSecurityProvider().canViewEntity(entityId)) {
			throw new MdaSecurityException("Insufficient permissions to get rules");
		}
	}

	/**
	 * No capability is checked here. Each enriched training pair from the manager is wrapped so
	 * that its records are column-filtered when read. An empty source gives an empty mutable list.
	 */
	public List<MdaAimProxyTrainingPairEnriched> getExistingTrainingPairsEnriched(IMdaEntityId entityId) {
		ArrayList<MdaAimProxyTrainingPairEnriched> allTrain = new ArrayList<>();
		for (IAimTrainingPairEnriched trainingPair : aiManager
				.getExistingTrainingPairsEnriched(session.getUserIdentity(), session.getSecurityProvider(), entityId)) {
			allTrain.add(
					new MdaAimProxyTrainingPairEnriched(trainingPair, entityId, session.getSecurityProvider()));
		}
		return allTrain;
	}

	/**
	 * The manager's entity is wrapped in MdaProxyEntity together with the stored identity and the
	 * session.
	 */
	public MdaProxyEntity getBasedOnEntity(IMdaEntityId entityId) {
		IMdaEntityBase<?> entity = aiManager.getBasedOnEntity(entityId);
		return new MdaProxyEntity(entity, identity, session);
	}

	/**
	 * Keeps only the columns the provider lets the user view for this entity and wraps each one.
	 * They are collected into a set, so order is lost and wrappers that are equal collapse into
	 * one.
	 */
	public Collection<MdaAimProxyColumn> getAiMatchingColumns(IMdaEntityId entityId) {
		Collection<IMdaColumn> cols = aiManager.getAiMatchingColumns(entityId);
		return cols.stream()
				.filter(c -> session.getSecurityProvider().canViewColumn(entityId, c.getName()))
				.map(MdaAimProxyColumn::new)
				.collect(Collectors.toSet());
	}
}
