package com.garnolor.mda.core.model.type;

import com.garnolor.mda.core.model.relationship.IMdaExternalRelationship;
import com.garnolor.mda.core.model.relationship.IMdaMasterEntityRelationship;
import com.garnolor.nme.core.model.INmeMasterEntity;

import java.util.Collection;
import java.util.Optional;

/**
 * MDA master entity.
 *
 */
public interface IMdaMasterEntity extends IMdaEntityBase<IMdaMasterEntity> {

	/**
	 * Access master layer name where current entity has deployed. Every entity is own master layer.
	 *
	 * @return
	 */
	String getMasterLayerName();

	/**
	 * Access NME representation.
	 *
	 * @return
	 */
	@Override
	INmeMasterEntity getNmeEntity();

	/**
	 * Allowed relationship for current entity where in respect of entity. Master relationship can
	 * exist from Instance&lt;-&gt;Master, or Master &lt;-&gt; Master.
	 *
	 * @return
	 */
	@Override
	IMdaRelationshipsProvider<IMdaMasterEntityRelationship> getRelationships();

	/**
	 * Find corresponding entity maximal match count is one.
	 *
	 * @return corresponding instance entity in case that entity isn't virtual. Can return null.
	 */
	IMdaInstanceEntity getCorrespondingInstanceEntity();

	/**
	 * Return if master entity is derived. That can mean that master entity is the same entity as
	 * corresponding instance entity or is derived as projection of specific instance entity.
	 * Return true or false.
	 *
	 * @param instanceEntity
	 * @return is derived
	 */
	boolean isVirtualOf(IMdaInstanceEntity instanceEntity);

	/**
	 * External single relationship to database defined by technical name.
	 *
	 * @param name technical name of relationship
	 * @return
	 */
	Optional<IMdaExternalRelationship> getExternalRelationship(final String name);

	/**
	 * External relationships to database. It can return, related records to current entity from another dataset.
	 *
	 * @return
	 */
	Collection<IMdaExternalRelationship> getExternalRelationships();

	/**
	 * Undocumented per-record flag; the id is a primitive, so null cannot be passed.
	 */
	default boolean getNature(final long id) {
		// The default answers false for every id until an implementation overrides it. Unlike the
		// record lookups on the data provider, this default does not throw.
		return false;
	}
}
