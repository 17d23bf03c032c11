/*
 * Immutable holder pairing a collection of related records with a total count. The total is
 * supplied separately, so it need not equal records.size().
 */
package com.garnolor.mda.security.model.view;

import java.util.Collection;
import java.util.Collections;

public class MdaProxyDetailRelationshipResult {
	private final Collection<IMdaProxyDetailViewRecord> records;
	private final long relRecordsTotalCount;

	/**
	 * One shared instance backed by Collections.emptyList(), returned whenever there is nothing to
	 * show.
	 */
	public static final MdaProxyDetailRelationshipResult EMPTY = new MdaProxyDetailRelationshipResult(Collections.emptyList(), 0l);

	public Collection<IMdaProxyDetailViewRecord> getRecords() {
		return records;
	}

	public long getRelRecordsTotalCount() {
		return relRecordsTotalCount;
	}

	public MdaProxyDetailRelationshipResult(Collection<IMdaProxyDetailViewRecord> records, long relRecordsTotalCount) {
		// The collection is stored as passed, without a defensive copy.
		this.records = records;
		this.relRecordsTotalCount = relRecordsTotalCount;
	}
}
