package com.garnolor.mda.core;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;

/**
 * Interface wrapping methods needed by MDA core API to check whether
 * access to certain operation is allowed.
 */
public interface IMdaSecurityProvider extends IMdmSecurityProvider {
	/**
	 * Checks that logged user can see specified relationship. It must be
	 * invoked before any access to relationships to omit all unauthorized
	 * ones.
	 *
	 * @return true if related instance can be seen.
	 */
	boolean canViewRelationship(IMdaRelationshipBase<?> relation);
	/**
	 * Checks whether the caller may perform the operation named by take on the entity;
	 * MdaAIPermissionSet groups these operations.
	 */
	boolean canPerformAI(IMdaEntityId entityId, MdaAICapatibility take);
}
