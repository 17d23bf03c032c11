/*
 * Wraps one relationship of a detail view and resolves it, when asked, to the session's proxy
 * relationship. The resolution returns null if the security provider denies viewing it. Callers
 * must handle that null.
 */
package com.garnolor.mda.security.model.view;

import com.garnolor.mda.core.data.IMdaEntityDetailView;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyRelationship;

public class MdaProxyDetailViewRelationship {
	private final MdaProxySession session;
	private final IMdaEntityDetailView.IMdaDetailViewRelationship<?,?> relationships;

	MdaProxyDetailViewRelationship(IMdaEntityDetailView.IMdaDetailViewRelationship<?,?> relationships, MdaProxySession session) {
		this.relationships = relationships;
		this.session = session;
	}
	public MdaProxyRelationship getRelationship() {
		IMdaRelationshipBase<?> relationship = relationships.getRelationship();
		// The permission is checked again on every call, not only when the view's relationship
		// list is built.
		if(session.getSecurityProvider().canViewRelationship(relationship)) {
			// Resolves the relationship from the parent entity's side, by name, among the
			// relationships where that entity is the parent.
			return session.getEntity(relationship.getParent().getEntityId()).getRelationshipThisEntityIsParent(relationship.getName(), false);
		}
		return null;
	}
}
