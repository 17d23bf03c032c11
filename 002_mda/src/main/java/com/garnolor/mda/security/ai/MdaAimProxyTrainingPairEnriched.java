/*
 * Wraps an enriched training pair for one entity. The decision passes through unchanged, and the
 * record pair is rewrapped as MdaAimProxyTrainingPair, so its records are column-filtered by the
 * stored security provider.
 */
package com.garnolor.mda.security.ai;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.ai.iface.IAimTrainingPairEnriched;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.shared.api.AimDecision;

public class MdaAimProxyTrainingPairEnriched {
	
	private final IAimTrainingPairEnriched trainingPair;
	
	private final IMdaEntityId entityId;

	private final IMdaSecurityProvider securityProvider;
	
	public AimDecision getResult() {
		return trainingPair.getResult();
	}
	
	/**
	 * Builds a new wrapper on each call; nothing is cached.
	 */
	public MdaAimProxyTrainingPair getRecordPair() {
		return new MdaAimProxyTrainingPair(trainingPair.getRecordPair(), entityId, securityProvider);
	}
	
	public MdaAimProxyTrainingPairEnriched(IAimTrainingPairEnriched trainingPair, IMdaEntityId entityId, IMdaSecurityProvider securityProvider) {
		this.trainingPair = trainingPair;
		this.entityId = entityId;
		this.securityProvider = securityProvider;
	}
}
