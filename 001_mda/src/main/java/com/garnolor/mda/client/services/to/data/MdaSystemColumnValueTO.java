/*
 * Column value tagged with a system column type, which only the constructors assign because this
 * class has no setter for it.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.shared.MdaSystemColumnType;

public class MdaSystemColumnValueTO extends MdaColumnValueTO {
	private MdaSystemColumnType systemColumnType;

	public MdaSystemColumnValueTO() {
	}

	public MdaSystemColumnValueTO(MdaColumnIdTO columnId, MdaTypedDataObjectTO value, MdaTypedDataObjectTO originalValue, MdaSystemColumnType systemColumnType) {
		super(columnId, value, originalValue);
		this.systemColumnType = systemColumnType;
	}

	public MdaSystemColumnValueTO(MdaSystemColumnValueTO systemColumnValue) {
		// Builds an MdaColumnValueTO from the argument and passes it to the superclass
		// constructor, then copies the system column type.
		super(new MdaColumnValueTO(systemColumnValue));
		this.systemColumnType = systemColumnValue.getSystemColumnType();
	}

	public MdaSystemColumnType getSystemColumnType() {
		return systemColumnType;
	}
}
