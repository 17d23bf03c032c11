package com.garnolor.mda.core.model.relationship;

import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaEntityBase;

/**
 * Define relation between two entities.
 *
 *
 * @param <ENTITY>
 * @see IMdaInstanceEntityRelationship
 * @see IMdaMasterEntityRelationship
 * @see IMdaExternalRelationship
 * @see IMdaLookupRelationship
 * @see IMdaRelDefinition
 */
public interface IMdaRelDefinition<ENTITY extends IMdaEntityBase<ENTITY>> {

	/**
	 * Relation name (forward and backward) in entity scope.
	 *
	 * @return relation name in entity scope
	 */
	String getName();

	/**
	 * Relation parent entity.
	 *
	 * @return
	 */
	ENTITY getParent();

	/**
	 * Relation child entity.
	 *
	 * @return
	 */
	ENTITY getChild();

	/**
	 * Parent column if relation is usable in entity grid detail. This is column that has related value.
	 *
	 * @return The value is defined only from parent to child relation
	 */
	IMdaColumn getParentColumn();

	/**
	 * Child column if relation is usable in entity grid detail. This is column that has related value.
	 * If it is defined, then must be defined {@link #getParentColumn()}.
	 *
	 * @return The value is defined only from parent to child relation
	 */
	IMdaColumn getChildColumn();

	/**
	 * Estimate count of related records when we want use for example for relation detail grid.
	 *
	 * @return statically defined value for estimation how much data can come for potential detail grid.
	 */
	int getCountOfRelatedRecords();

}
