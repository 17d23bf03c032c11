package com.garnolor.mda.core.model.relationship;

import com.garnolor.mda.core.data.record.IMdaExternalDataResult;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;

/**
 * Definition for external relationships to database. This relation relation allows
 * get data from external source and show that in simple grid component.
 *
 * @see IMdaRelDefinition
 */
public interface IMdaExternalRelationship {

	/**
	 * Get relation name in entity scope.
	 *
	 * @return
	 */
	String getName();

	/**
	 * Get parent entity.
	 *
	 * @return
	 */
	IMdaMasterEntity getParent();

	/**
	 * Get child entity.
	 *
	 * @return
	 */
	IMdaMasterEntity getChild();

	/**
	 * Return related data for given parent key.
	 *
	 *
	 * @param key       - parent key
	 * @param topCount  - maximum return count related records.
	 * @return
	 */
	IMdaExternalDataResult getData(long key, int topCount);

}
