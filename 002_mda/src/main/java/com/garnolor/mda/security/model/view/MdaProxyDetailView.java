/*
 * Wraps an entity detail view so that each query runs under the session's security provider and
 * each result comes back wrapped in a proxy tied to the same session. Relationships the provider
 * cannot view are dropped before they are wrapped. Compare and preview results also carry the
 * user-security object, while detail records get only the session.
 */
package com.garnolor.mda.security.model.view;

import com.garnolor.mda.core.data.IMdaEntityDetailView;
import com.garnolor.mda.core.data.IMdaViewDetailRecord;
import com.garnolor.mda.core.edit.IMdaDetailDraft;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.compare.MdaProxyCompareRecord;
import com.garnolor.mda.security.compare.preview.MdaProxyPreview;
import com.garnolor.mda.security.model.MdaUserSecurity;

import java.util.ArrayList;
import java.util.Collection;

public class MdaProxyDetailView {
	private final IMdaEntityDetailView<?, ?> delegateView;
	protected final MdaUserSecurity identity;
	protected final MdaProxySession session;

	public MdaProxyDetailView(IMdaEntityDetailView<?, ?> delegateView, MdaUserSecurity identity, MdaProxySession session) {
		this.delegateView = delegateView;
		this.identity = identity;
		this.session = session;
	}

	public Iterable<MdaProxyDetailViewRelationship> getRelationships() {
		Collection<MdaProxyDetailViewRelationship> proxyRelationships = new ArrayList<>();
		for (IMdaEntityDetailView.IMdaDetailViewRelationship<?,?> relationship : delegateView.getRelationships()) {
			// Relationships the security provider rejects are left out, so callers never see them
			// in the result.
			if(session.getSecurityProvider().canViewRelationship(relationship.getRelationship())) {
				proxyRelationships.add(new MdaProxyDetailViewRelationship(relationship, session));
			}
		}
		return proxyRelationships;
	}

	public MdaProxyCompareRecord compare(Collection<Long> ids) {
		// The underlying compare runs under the session's provider, and its result is wrapped with
		// this user and session.
		return new MdaProxyCompareRecord(delegateView.compare(ids, session.getSecurityProvider()), identity, session);
	}

	public MdaProxyPreview preview(IMdaDetailDraft draft) {
		// Preview receives the raw identity from the user-security object, as well as the
		// provider.
		return new MdaProxyPreview(delegateView.preview(draft,identity.getIdentity(), session.getSecurityProvider()), identity, session);
	}

	public IMdaProxyDetailViewRecord getDetail(long id, boolean includeRelations) {
		IMdaViewDetailRecord detail = delegateView.getDetail(id, session.getSecurityProvider(), includeRelations);
		// A null from the underlying view passes through as null instead of being wrapped.
		if(detail == null) {
			return null;
		}
		return new MdaProxyDetailViewRecord(delegateView, detail, session);
	}
}
