/*
 * Wraps an enriched matching proposal for one entity and hides the columns the user may not see.
 * Action and score pass through unchanged. Key columns and column scores are filtered by column
 * name through the session's canViewColumn. The record pair is rewrapped as
 * MdaAimProxyTrainingPair, which applies the same per-column check to each record.
 */
package com.garnolor.mda.security.ai;

import com.garnolor.mda.core.ai.iface.IAimMatchingProposalEnriched;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.shared.api.AimAction;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class MdaAimProxyProposal {
	
	protected final MdaProxySession session;

	protected final IMdaEntityId entityId;
	
	private final IAimMatchingProposalEnriched proposal;
	
	public AimAction getAction() {
		return proposal.getAction();
	}
	
	public float getScore() {
		return proposal.getScore();
	}
	
	public List<String> getKeyColumns() {
		return proposal.getKeyColumns().stream().filter(this::isAllowed).collect(Collectors.toList());
	}

	/**
	 * Drops every map entry whose column name is not viewable and wraps each remaining column with
	 * its score. The entries are collected into a set, so the result has no order.
	 */
	public Set<MdaAimProxyColumnScore> getColumnScores() {
		Map<IMdaColumn, Float> columnScores = proposal.getColumnScores();
		return columnScores.entrySet().stream()
			.filter(e -> isAllowed(e.getKey().getName())).
			map(e -> new MdaAimProxyColumnScore(new MdaAimProxyColumn(e.getKey()), e.getValue())).collect(Collectors.toSet());
	}
	
	public MdaAimProxyTrainingPair getRecordPair() {
		return new MdaAimProxyTrainingPair(proposal.getRecordPair(), entityId, session.getSecurityProvider());
	}	
	
	/**
	 * Shared by both column filters. It checks against the entity this proxy was built for, not
	 * against anything read from the proposal.
	 */
	private boolean isAllowed(String name) {
		return session.getSecurityProvider().canViewColumn(entityId, name);
	}
	
	public MdaAimProxyProposal(MdaProxySession session, IMdaEntityId entityId, IAimMatchingProposalEnriched proposal) {
		this.session = session;
		this.entityId = entityId;
		this.proposal = proposal;
	}
}
