/*
 * Proxy for one detail record that turns its underlying related records into proxy records.
 * Related records are wrapped as SimpleDetailViewRecord, whose relationship query always returns
 * EMPTY, so nesting stops after one level. The top-level record is paired with the proxy entity of
 * the view's top-level entity.
 */
package com.garnolor.mda.security.model.view;

import com.garnolor.mda.core.data.IMdaEntityDetailView;
import com.garnolor.mda.core.data.IMdaViewDetailRecord;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.data.MdmProxyRecord;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.security.model.MdaProxyRelationship;
import com.garnolor.nme.core.mda.api.IMdmRecord;

import java.util.ArrayList;
import java.util.Collection;

public class MdaProxyDetailViewRecord implements IMdaProxyDetailViewRecord {

	protected final IMdaViewDetailRecord detail;
	protected final MdaProxySession session;
	private final IMdaEntityDetailView<?, ?> delegateView;

	MdaProxyDetailViewRecord(IMdaEntityDetailView<?, ?> delegateView, IMdaViewDetailRecord detail, MdaProxySession session) {
		this.delegateView = delegateView;
		this.detail = detail;
		this.session = session;
	}

    @Override
	public MdmProxyRecord getProxyRecord() {
		// A new MdmProxyRecord is built on each call, using the session's proxy for the view's
		// top-level entity.
		return new MdmProxyRecord(detail.getRecord(), session.getEntity(delegateView.topLevelEntity().getEntityId()));
	}
	
    @Override
	public MdaProxyDetailRelationshipResult getRelationshipsRecords(MdaProxyDetailViewRelationship proxyRelationship) {
		MdaProxyRelationship proxyRel = proxyRelationship.getRelationship();		
		// Null here means MdaProxyDetailViewRelationship found the relationship not viewable, so
		// no records are returned.
		if (proxyRel == null) {
			return MdaProxyDetailRelationshipResult.EMPTY;
		}
		Collection<IMdaProxyDetailViewRecord> proxyRelationshipRecords = new ArrayList<>();
		
		for (IMdaViewDetailRecord relatedRecord : detail.getRelatedRecords(proxyRel.getName())) {
			IMdmRecord record = relatedRecord.getRecord();
			// Related records are paired with the proxy of the child side's base entity, not the
			// child entity itself.
			MdaProxyEntity childEntity = session.getEntity(proxyRel.getChildEntity().getBaseEntity().getEntityId());
			proxyRelationshipRecords.add(new SimpleDetailViewRecord(new MdmProxyRecord(record, childEntity)));
		}

		// The total comes from the detail record by relationship name and can differ from the
		// number of records wrapped above.
		return new MdaProxyDetailRelationshipResult(proxyRelationshipRecords, detail.getRelRecordsTotalCount(proxyRel.getName()));
	}

	/**
	 * Leaf record for a related row; it holds a ready-made proxy record and reports no further
	 * relationships.
	 */
	private static class SimpleDetailViewRecord implements IMdaProxyDetailViewRecord{
		private final MdmProxyRecord record;

		public SimpleDetailViewRecord(MdmProxyRecord record) {
			this.record = record;
		}

		@Override
		public MdmProxyRecord getProxyRecord() {
			return record;
		}

		@Override
		public MdaProxyDetailRelationshipResult getRelationshipsRecords(MdaProxyDetailViewRelationship proxyRelationship) {
			return MdaProxyDetailRelationshipResult.EMPTY;
		}
	}
}
