/*
 * Exposes the two record ids, their master ids, the action and the score of a proposal detail,
 * each getter delegating to the wrapped object. No column filter applies here;
 * MdaProxyAi.getProposalDetail checks the permissions before it builds this object.
 */
package com.garnolor.mda.security.ai;

import com.garnolor.mda.core.IAimMatchingProposalDetail;
import com.garnolor.mda.shared.api.AimAction;

public class MdaAimProxyProposalDetail {
	
	private final IAimMatchingProposalDetail proposal;

	public MdaAimProxyProposalDetail(IAimMatchingProposalDetail proposal) {
		this.proposal = proposal;
	}

	public long getId1() {
		return proposal.getId1();
	}

	public long getId2() {
		return proposal.getId2();
	}

	public AimAction getAction() {
		return proposal.getAction();
	}

	public float getScore() {
		return proposal.getScore();
	}

	public long getMasterId1() {
		return proposal.getMasterId1();
	}

	public long getMasterId2() {
		return proposal.getMasterId2();
	}
}
