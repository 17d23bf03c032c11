package com.garnolor.mda.core.model.type;

import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;

import java.util.Collection;

/**
 * Return lookup values container interface.
 *
 *
 * @see IMdaLookupValues
 */
public interface IMdaLookupValues {

	/**
	 * One suggestion: the record key to store and the label to show, each carrying override
	 * information.
	 */
	interface ILookupValue {
		/**
		 * Lookup label. Need override definition
		 */
		IMdmValueWithOverride getLabel();


		/**
		 * Record key
		 */
		IMdmValueWithOverride getValue();

	}

	/**
	 * Get column value and apply override background by map {@link IMdaPayloadKeys#OVERRIDE}
	 *
	 * @return
	 */
	Collection<ILookupValue> getValues();

}
