package com.garnolor.mda.core.model.type;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

/**
 * Definition of relationships methods of specific entity. Entity can define relation to another entity, and then some methods of this provider
 * will be not available.Every relation can cannot present two entity.
 *
 *
 * @param <REL> can be {@link IMdaInstanceEntityRelationship} or {@link IMdaMasterEntityRelationship} in respect of entity type.
 */
public interface IMdaRelationshipsProvider<REL extends IMdaRelationshipBase<?>> {

	/**
	 * All defined relationship where current entity is child.
	 *
	 * @return
	 */
	default Collection<REL> getThisEntityIsChildRelationships() {
		// Empty and immutable by default, so an entity without an override has no child
		// relationships and callers cannot add to the result.
		return Collections.emptyList();
	}

	/**
	 * All defined relationship where current entity is parent.
	 *
	 * @return
	 */
	default Collection<REL> getThisEntityIsParentRelationships() {
		// Same empty immutable default for the parent side.
		return Collections.emptyList();
	}

	/**
	 * Find single relationship definition by using entity ref name. For child relation use just relation name.
	 * When current entity is parent then use ref from view to child related entity child_entity_for_view.[FOREIGN_KEY].relation_name
	 *
	 * <p>
	 * TODO string ref name is not best performance way. Will refactor during model frozen.
	 * </p>
	 *
	 * @param relName
	 * @return
	 */
	default Optional<REL> getChildRelationship(final String relName) {
		// Empty for every name by default, so a missing relation and an unsupported provider look
		// the same.
		return Optional.empty();
	}

	/**
	 * Find single relationship definition by using entity ref name. For child relation use just relation name.
	 * When current entity is parent then use ref from view to child related entity parent_entity_for_view.relation_name
	 *
	 * <p>
	 * TODO string ref name is not best performance way. Will refactor during model frozen.
	 * </p>
	 *
	 * @param relName
	 * @return
	 */
	default Optional<REL> getParentRelationship(final String relName) {
		// Empty for every name by default, as for the child side.
		return Optional.empty();
	}

	/**
	 * Compute related values from current entity. Helpful fo relations where {@link IMdaMasterEntity} as not mutual relations between backward
	 * and forward relation.
	 * One of backward or forward relation must be to {@link IMdaInstanceEntity}.
	 * <p>
	 * TODO nested relationship next time.
	 * </p>
	 *
	 * @param relName          master entity relation. It can not contains point!.
	 * @param id               record surrogate key
	 * @param columnChild      child lookup column.
	 * @param securityProvider
	 * @return
	 */
	default Collection<IMdmValueWithOverride> getRelatedForeignKeys(final String relName, final Long id, final IMdaColumn columnChild,
	                                                                final IMdaSecurityProvider securityProvider) {
		// id is a boxed Long and may be null; the default ignores every argument and returns an
		// empty immutable list.
		return Collections.emptyList();
	}

}
