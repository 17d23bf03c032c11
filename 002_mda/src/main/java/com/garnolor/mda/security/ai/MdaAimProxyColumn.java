package com.garnolor.mda.security.ai;

import com.garnolor.mda.core.model.IMdaColumn;

/**
 * A column as the AI matching views show it. Name, label, type and engine flag are copied from
 * the column when it is built; the type is kept as its string form.
 */
public class MdaAimProxyColumn {

	private final String columnName;
	private final String label;
	private final String type;
	private final boolean engine;

	public MdaAimProxyColumn(IMdaColumn column) {
		this.columnName = column.getName();
		this.label = column.getLabel();
		this.type = column.getType().toString();
		this.engine = column.isEngine();
	}

	public String getColumnName() {
		return columnName;
	}

	public String getLabel() {
		return label;
	}

	public String getType() {
		return type;
	}

	public boolean isEngine() {
		return engine;
	}
}
