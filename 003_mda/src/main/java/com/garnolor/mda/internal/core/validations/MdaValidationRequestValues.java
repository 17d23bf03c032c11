/*
 * Adapts one incoming record for validation. Source columns are read straight from the record by
 * name, while cleansed and other derived columns are read from a map that callers fill through
 * setValue. getDataStrategy exposes both kinds behind a single lookup keyed by column, together
 * with the record id.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.client.services.to.data.MdaRecordTO;
import com.garnolor.mda.client.services.to.data.MdaSystemColumnValueTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.shared.MdaSystemColumnType;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps {@link MdaRecordTO} as values for validations.
 */
public class MdaValidationRequestValues {

	private MdaRecordTO recordTO;
	
	/**
	 * Holds values for non-SRC columns only; a non-SRC column resolves to null until setValue has
	 * been called for it.
	 */
	private Map<IMdaColumn, Object> columnValueHolder = new HashMap<>();
	
	public MdaValidationRequestValues(MdaRecordTO recordTO) {
		this.recordTO = recordTO;
	}

	public IMdaValidationsEntityManager.IMdaValidationEnrichedSourceValuesRecord getDataStrategy() {
		// The returned view reads this object's fields directly, so values set after it has been
		// handed out are still visible through it.
		return new IMdaValidationsEntityManager.IMdaValidationEnrichedSourceValuesRecord() {
			
			@Override
			public Value<Object> getValue(IMdaColumn column) {
				switch (column.getCleanseColumnType()) {
					case SRC:
						return getRequestValue(column.getName());
					default: // Cleanse, Augment, etc.
						// containsKey separates a column that was set to null, which yields
						// Value.of(null), from one that was never set, which yields null.
						if (columnValueHolder.containsKey(column)) {
							return Value.of(columnValueHolder.get(column));
						}
						return null;
				}
			}

			@Override
			public long getId() {
				return recordTO.getId().getId();
			}
			
		};
	}
	
	public void setValue(IMdaColumn column, Object value) {
		columnValueHolder.put(column, value);
	}
	
	/**
	 * Returns value of column from instance record.
	 */
	public Value<Object> getRequestValue(String columnName) {
		MdaTypedDataObjectTO columnValue = recordTO.getColumnValue(columnName);
		if (columnValue == null) {
			return null;
		}
		return Value.of(columnValue.toObject());
	}

	public String getSystem() {
		// Returns the string of the first SOURCE_SYSTEM entry, or null when the record has none.
		for (MdaSystemColumnValueTO systemColumnValue : recordTO.getSystemColumnValues()) {
			if (systemColumnValue.getSystemColumnType() == MdaSystemColumnType.SOURCE_SYSTEM) {
				return systemColumnValue.getValue().getS();
			}
		}
		return null;
	}
}
