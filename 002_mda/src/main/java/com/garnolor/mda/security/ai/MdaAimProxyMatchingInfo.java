/*
 * Wraps a matchings info and filters its entries by permission: getInfoList returns only the
 * entries whose entity the session's security provider grants the STATUS AI capability.
 */
package com.garnolor.mda.security.ai;

import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.ai.iface.IAimMatchingsInfo;
import com.garnolor.mda.security.MdaProxySession;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Returns only cleared statuses for MDA.
 */
public class MdaAimProxyMatchingInfo implements IAimMatchingsInfo {
	
	protected final MdaProxySession session;
	
	private final IAimMatchingsInfo original;

	@Override
	public List<IMdaAiMatchingInfo> getInfoList() {
		// The filter runs again on every call, so the result reflects the provider's answers at
		// that moment. The stream builds a new list and leaves the wrapped list as it is.
		return original.getInfoList().stream().filter(this::isAllowed).collect(Collectors.toList());
	}
	
	private boolean isAllowed(IMdaAiMatchingInfo info) {
		return session.getSecurityProvider().canPerformAI(info.getEntityId(), MdaAICapatibility.STATUS);
	}

	public MdaAimProxyMatchingInfo(MdaProxySession session, IAimMatchingsInfo original) {
		this.session = session;
		this.original = original;
	}
}
