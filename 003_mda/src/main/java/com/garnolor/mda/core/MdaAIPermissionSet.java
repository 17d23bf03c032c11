/*
 * Maps each named AI permission level to the set of capabilities it grants, and resolves a level
 * from its key name.
 */
package com.garnolor.mda.core;

import java.beans.ConstructorProperties;
import java.util.Arrays;
import java.util.Set;

public enum MdaAIPermissionSet {
	VIEWONLY("view", Set.of(MdaAICapatibility.STATUS)),
	TRAINER("trainer", Set.of(MdaAICapatibility.INIT, MdaAICapatibility.UPDATE, MdaAICapatibility.STATUS)),
	/**
	 * ADMIN is built from every capability value, so a capability added to the enum is granted to
	 * it automatically.
	 */
	ADMIN("admin", Set.of(MdaAICapatibility.values())), ;
	
	private final String keyName;
	
	private final Set<MdaAICapatibility> capatabilites;
	
    /**
     * Matches key names exactly and case-sensitively; an unknown or null name returns null rather
     * than throwing.
     */
    public static MdaAIPermissionSet fromKeyName(String name) {
		return Arrays.stream(MdaAIPermissionSet.values()).filter(v -> v.getKeyName().equals(name)).findFirst().orElse(null);
	}
	
	@ConstructorProperties({ "keyName", "capatabilites" })
    private MdaAIPermissionSet(String keyName, Set<MdaAICapatibility> capatibilites) {
		this.keyName = keyName;
		this.capatabilites = capatibilites;
	}

	public String getKeyName() {
		return keyName;
	}

	public Set<MdaAICapatibility> getCapatabilites() {
		return capatabilites;
	}

}
