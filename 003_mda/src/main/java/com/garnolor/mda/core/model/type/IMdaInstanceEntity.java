package com.garnolor.mda.core.model.type;

import com.garnolor.mda.core.model.relationship.IMdaInstanceEntityRelationship;
import com.garnolor.nme.core.model.INmeInstanceEntity;

/**
 * Instance entity. Represents data source record in instance type. It has pending layer extended by adding entity specific
 * operation over normalization record.
 *
 */
public interface IMdaInstanceEntity extends IMdaEntityBase<IMdaInstanceEntity> {

	/**
	 * Redeclared abstract with a narrower type, so implementers must supply it; the throwing base
	 * default no longer applies.
	 */
	@Override
	INmeInstanceEntity getNmeEntity();

	/**
	 * Return allowed relationships for current instance entity.
	 *
	 * @return
	 */
	@Override
	IMdaRelationshipsProvider<IMdaInstanceEntityRelationship> getRelationships();

}
