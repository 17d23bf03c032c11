/*
 * Holds the three parts of such a link: the relationship on the from side, the bridge entity
 * definition and the relationship on the to side. Each part can be replaced through its setter.
 */
package com.garnolor.mda.client.services.to.definitions;

import java.io.Serializable;

/**
 * Represents combination of two relationships and intermediate table, which represents N:M relationship
 * between two entities.
 *
 */
@SuppressWarnings("serial")
public class MdaMNRelationshipTO implements Serializable {
	
	private MdaRelationshipDefinitionTO fromRelation;
	private MdaRelationshipDefinitionTO toRelation;
	private MdaEntityDefinitionTO bridgeEntity;
	
	/**
	 * Leaves all three parts null until their setters are called.
	 */
	public MdaMNRelationshipTO() {}

	public MdaMNRelationshipTO(MdaRelationshipDefinitionTO fromRelation, MdaEntityDefinitionTO bridgeEntity,
			MdaRelationshipDefinitionTO toRelation) {
		super();
		this.fromRelation = fromRelation;
		// The bridge entity goes through its setter while the two relationships are assigned
		// directly. The result is the same here, but an override of setBridgeEntity in a subclass
		// would run during construction.
		setBridgeEntity(bridgeEntity);
		this.toRelation = toRelation;
	}

	public MdaRelationshipDefinitionTO getFromRelation() {
		return fromRelation;
	}

	public void setFromRelation(
			MdaRelationshipDefinitionTO fromRelation) {
		this.fromRelation = fromRelation;
	}

	public MdaRelationshipDefinitionTO getToRelation() {
		return toRelation;
	}

	public void setToRelation(
			MdaRelationshipDefinitionTO toRelation) {
		this.toRelation = toRelation;
	}

	public MdaEntityDefinitionTO getBridgeEntity() {
		return bridgeEntity;
	}

	public void setBridgeEntity(MdaEntityDefinitionTO bridgeEntity) {
		this.bridgeEntity = bridgeEntity;
	}

}
