/*
 * Holds the three role tiers that the default permissions provider reads in init. Each tier starts
 * as an empty array, so a tier that is never set adds no names, and the setters store the given
 * array reference as is.
 */
package com.garnolor.mda.core.config.security;

public class MdaDefaultRolesConfig {

    /**
     * Setting a tier to null makes init fail when it streams the array.
     */
    private MdaRoleDefinition[] viewRoles = new MdaRoleDefinition[0];
    private MdaRoleDefinition[] userRoles = new MdaRoleDefinition[0];
    private MdaRoleDefinition[] adminRoles = new MdaRoleDefinition[0];

    public MdaRoleDefinition[] getViewRoles() {
        return viewRoles;
    }

    public void setViewRoles(MdaRoleDefinition[] viewRoles) {
        this.viewRoles = viewRoles;
    }

    public MdaRoleDefinition[] getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(MdaRoleDefinition[] userRoles) {
        this.userRoles = userRoles;
    }

    public MdaRoleDefinition[] getAdminRoles() {
        return adminRoles;
    }

    public void setAdminRoles(MdaRoleDefinition[] adminRoles) {
        this.adminRoles = adminRoles;
    }
}
