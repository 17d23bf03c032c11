/*
 * Holds one column, wrapped as a proxy column, together with that column's value from a record.
 * MdaAimProxyRecord builds one of these for each column the user may view.
 */
package com.garnolor.mda.security.ai;

import com.garnolor.mda.core.model.IMdaColumn;

public class MdaAimProxyColumnValue extends MdaAimProxyColumn {
	
	private final Object value;

	public MdaAimProxyColumnValue(IMdaColumn column, Object value) {
		super(column);
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
