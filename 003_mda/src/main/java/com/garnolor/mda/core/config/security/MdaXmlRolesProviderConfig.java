/*
 * Root of the role configuration: roles start as an empty array, and MdaPermissionsProvider
 * searches them by name.
 */
package com.garnolor.mda.core.config.security;

public class MdaXmlRolesProviderConfig {

    private MdaRoleConfig[] roles = new MdaRoleConfig[0];
    
	public MdaRoleConfig[] getRoles() {
		return roles;
	}
	
	public void setRoles(MdaRoleConfig[] roles) {
		this.roles = roles;
	}



}
