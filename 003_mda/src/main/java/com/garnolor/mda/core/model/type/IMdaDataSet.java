package com.garnolor.mda.core.model.type;

import com.garnolor.nme.core.model.INmeDatasetEntity;

/**
 * Entity that extracts key data for specific systems (Source System DataSet, Data Quality). Data structure is the same as specific regnum type.
 */
public interface IMdaDataSet extends IMdaEntityBase<IMdaDataSet> {

	/**
	 * Access NME representation.
	 * @return
	 */
	@Override
	INmeDatasetEntity getNmeEntity();
}
