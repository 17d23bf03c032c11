/*
 * Contract for a detail-view record: its proxied record, plus its related records for a given
 * relationship.
 */
package com.garnolor.mda.security.model.view;

import com.garnolor.mda.security.data.MdmProxyRecord;

public interface IMdaProxyDetailViewRecord {
	MdmProxyRecord getProxyRecord();

	MdaProxyDetailRelationshipResult getRelationshipsRecords(MdaProxyDetailViewRelationship proxyRelationship);
}
