/*
 * Entities a role may reach in the instance layer, matched by name; empty by default, so none are
 * visible.
 */
package com.garnolor.mda.core.config.security;

public class MdaRoleInstanceLayerConfig {

	private MdaRoleEntityConfig[] entities = new MdaRoleEntityConfig[0];

	public MdaRoleEntityConfig[] getEntities() {
		return entities;
	}

    public void setEntities(MdaRoleEntityConfig[] entities) {
		this.entities = entities;
	}

}
