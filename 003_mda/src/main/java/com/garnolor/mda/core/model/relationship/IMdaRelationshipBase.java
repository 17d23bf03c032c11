package com.garnolor.mda.core.model.relationship;

import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;

/**
 * Relations for {@link IMdaMasterEntity} or {@link IMdaInstanceEntity}
 *
 * @see IMdaInstanceEntityRelationship
 * @see IMdaMasterEntityRelationship
 * @see IMdaExternalRelationship
 * @see IMdaLookupRelationship
 * @see IMdaRelDefinition
 *
 */
public interface IMdaRelationshipBase<ENTITY extends IMdaEntityBase<ENTITY>> {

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
	 * Find related children records for backward relation. Can be used on relation:
	 * <ul>
	 * <li>master-entity origin (MASTER->MASTER or INSTANCE->MASTER) where call ref name is defined as ref.X.Y</li>
	 * <li>instance-entity (INSTANCE->INSTANCE) where call ref name is defined as Y</li>
	 * </ul>
	 *
	 * @param parentRecordId     where must be used internal id for instance and surrogate key for master entity
	 * @param securityProvider
	 * @return
	 */
	IMdmFindResult findRecordsByParentId(Long parentRecordId, IMdmSecurityProvider securityProvider);

}
