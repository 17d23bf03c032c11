/*
 * Carries an array of N:M relationship descriptions as one service call object.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaMNRelationshipsTO extends MdaServiceCallTO {
	
	/**
	 * Empty by default; the array constructor and the setter store their argument as given,
	 * including null.
	 */
	private MdaMNRelationshipTO[] relationships = new MdaMNRelationshipTO[0];
	
	public MdaMNRelationshipsTO() {}

	public MdaMNRelationshipsTO(MdaMNRelationshipTO[] relationships) {
		super();
		this.relationships = relationships;
	}

	public MdaMNRelationshipTO[] getRelationships() {
		return relationships;
	}

	public void setRelationships(
			MdaMNRelationshipTO[] relationships) {
		this.relationships = relationships;
	}

	

}
