/*
 * Wraps a record pair for one entity. Each getter builds a new MdaAimProxyRecord for its side, so
 * the column filter runs again with the stored security provider on every call and nothing is
 * cached between calls.
 */
package com.garnolor.mda.security.ai;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.ai.iface.IMdaAimRecordPair;
import com.garnolor.mda.core.model.IMdaEntityId;

public class MdaAimProxyTrainingPair {

	private final IMdaAimRecordPair recordPair;

	private final IMdaEntityId entityId;

	private final IMdaSecurityProvider securityProvider;

	public MdaAimProxyRecord getRecord1() {
		return new MdaAimProxyRecord(recordPair.getRecord1(), entityId, securityProvider);
	}

	public MdaAimProxyRecord getRecord2() {
		return new MdaAimProxyRecord(recordPair.getRecord2(), entityId, securityProvider);
	}

	public MdaAimProxyTrainingPair(IMdaAimRecordPair recordPair, IMdaEntityId entityId, IMdaSecurityProvider securityProvider) {
		this.recordPair = recordPair;
		this.entityId = entityId;
		this.securityProvider = securityProvider;
	}
}
