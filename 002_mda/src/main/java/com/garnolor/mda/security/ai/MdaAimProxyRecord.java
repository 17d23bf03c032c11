/*
 * Copies the viewable column values of one record when it is constructed. Each column that the
 * security provider lets the user view for the entity becomes a MdaAimProxyColumnValue holding the
 * record's value for it. Id and label pass through unchanged.
 */
package com.garnolor.mda.security.ai;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.ai.iface.IMdaAimRecordDetails;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.nme.core.mda.api.IMdmRecord;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Returns AIM record accessible by the current user security restrictions
 *
 */
public class MdaAimProxyRecord {

	private final IMdmRecord record;
	private final Collection<MdaAimProxyColumnValue> columnValues = new ArrayList<>();
	private final String label;

	/**
	 * The record is assigned first because the column lambda below reads this.record.
	 */
	private MdaAimProxyRecord(IMdmRecord record, Collection<IMdaColumn> columns, String label, IMdaEntityId entityId, IMdaSecurityProvider securityProvider) {
		this.record = record;
		// Columns that fail canViewColumn are skipped entirely, so their values never enter
		// columnValues. The order follows the column collection that was passed in.
		columns.stream()
			.filter(c -> securityProvider.canViewColumn(entityId, c.getName()))
			.forEach(column -> columnValues.add(new MdaAimProxyColumnValue(column, this.record.getMdmValue(column).getValue())));
		this.label = label;
	}

	public MdaAimProxyRecord(IMdaAimRecordDetails record, IMdaEntityId entityId, IMdaSecurityProvider securityProvider) {
		this(record.getRecord(), record.getColumns(), record.getLabel(), entityId, securityProvider);
	}

	/**
	 * Returns the internal list itself, not a copy.
	 */
	public Collection<MdaAimProxyColumnValue> getColumnValues() {
		return columnValues;
	}

	public long getId() {
		return this.record.getId();
	}

	public String getLabel() {
		return this.label;
	}
}
