/*
 * Declares the AI matching gateway for an MDA entity. It covers starting, restarting and reading
 * matching status, serving and recording training pairs, evaluating, extracting rules, and
 * listing, inspecting or discarding matching proposals. Most calls take a user identity and an
 * entity id. The calls that return record pairs, proposals or enriched training pairs also take a
 * security provider. Seven of the operations report their outcome as an IAimStatus.
 */
package com.garnolor.mda.core;

import com.garnolor.mda.ai.IAimBlockingRules;
import com.garnolor.mda.ai.IAimRuleSuggestions;
import com.garnolor.mda.ai.IAimStatus;
import com.garnolor.mda.ai.internal.transport.in.AimProposalType;
import com.garnolor.mda.ai.internal.transport.in.AimRestartType;
import com.garnolor.mda.core.ai.iface.IAimMatchingProposalEnriched;
import com.garnolor.mda.core.ai.iface.IAimMatchingsInfo;
import com.garnolor.mda.core.ai.iface.IAimTrainingPairEnriched;
import com.garnolor.mda.core.ai.iface.IMdaAimRecordPair;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.security.IUserIdentity;
import com.garnolor.mda.shared.api.AimDecision;

import java.util.Collection;
import java.util.List;

public interface IMdaAiManager {

	IAimStatus getStatus(IUserIdentity user, IMdaEntityId entity);
	
	IAimStatus initMatching(IUserIdentity user, IMdaEntityId entity);

	/**
	 * The restart variant is passed as an AimRestartType under the parameter name containing.
	 */
	IAimStatus restartMatching(IUserIdentity user, IMdaEntityId entity, AimRestartType containing);

	IAimMatchingsInfo getStatuses(IUserIdentity user);

	IMdaAimRecordPair getTrainingPair(IUserIdentity user, IMdaSecurityProvider security, IMdaEntityId entity);
	
	/**
	 * Unlike getTrainingPair, this lookup takes a security provider but no user identity, and
	 * names the pair directly by its two ids.
	 */
	IMdaAimRecordPair getSpecificPair(IMdaSecurityProvider security, IMdaEntityId entity, long id1, long id2);
	
	Collection<IMdaColumn> getAiMatchingColumns(IMdaEntityId entityId);

	/**
	 * Records the AimDecision for the pair given by id1 and id2.
	 */
	IAimStatus updateTrainingPair(IUserIdentity user, IMdaEntityId entity, long id1, long id2, AimDecision decision);
	
	IAimStatus evaluate(IUserIdentity user, IMdaEntityId entity, int count, float accuracy);
	
	IAimStatus extractRules(IUserIdentity user, IMdaEntityId entity, float accuracy, float safety);

	List<IAimMatchingProposalEnriched> getProposals(IUserIdentity user, IMdaSecurityProvider security, IMdaEntityId entity, int limit, AimProposalType size, float score);
	
	IAimMatchingProposalEnriched getProposal(IUserIdentity user, IMdaSecurityProvider security, IMdaEntityId entity, long id1,long id2);
	
	/**
	 * The returned detail carries both record ids, the proposed action, the score and the master
	 * id of each record.
	 */
	IAimMatchingProposalDetail getProposalDetail(IUserIdentity user, IMdaSecurityProvider security, IMdaEntityId entity, long id1,long id2);

	IAimStatus discardProposal(IUserIdentity user, IMdaEntityId entity, long id1,long id2);

	IAimRuleSuggestions getRules(IUserIdentity user, IMdaEntityId entity);

	IAimBlockingRules getBlockingRules(IUserIdentity user, IMdaEntityId entity);
	
	List<IAimTrainingPairEnriched> getExistingTrainingPairsEnriched(IUserIdentity user, IMdaSecurityProvider security, IMdaEntityId entity);

	IMdaEntityBase<?> getBasedOnEntity(IMdaEntityId entity);

}
