/*
 * Answers one user's security questions by delegating to an MdaUserSecurity, and reads the draft
 * restriction from the site configuration. Most methods forward directly. The relationship check
 * combines four entity and column checks, and the draft restriction has user attributes filled in
 * before it is returned.
 */
package com.garnolor.mda.security;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.internal.core.helpers.MdaDraftFilterHelper;
import com.garnolor.mda.security.model.MdaUserSecurity;
import com.garnolor.nme.core.mda.api.IMdmEntityId;
import com.garnolor.nme.core.mda.api.MdmRowPermission;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

final class MdaSecurityProviderImpl implements IMdaSecurityProvider {
    private final IMdaSite site;
    private final MdaUserSecurity userSecurity;

    @Override
    public MdmRowPermission getRowPermission(IMdmEntityId entityId) {
        return this.userSecurity.getRowPermission(entityId);
    }

    @Override
    public boolean canViewColumn(IMdmEntityId entityId, String columnName) {
        return this.userSecurity.canViewColumn(entityId, columnName);
    }

    @Override
    public boolean canViewRelationship(IMdaRelationshipBase<?> rel) {

            // A relationship is visible only when both its child and parent entities are visible,
            // and then only when the child and parent join columns are both visible too.
            if (!userSecurity.canViewEntity(rel.getChild().getEntityId())
                    || !userSecurity.canViewEntity(rel.getParent().getEntityId())
            ) {
                    return false;
            }
            return userSecurity.canViewColumn(rel.getChild().getEntityId(), rel.getChildColumn().getName())
                    && userSecurity.canViewColumn(rel.getParent().getEntityId(), rel.getParentColumn().getName());

    }

    @Override
    public boolean canViewEntity(IMdmEntityId entityId) {
        return this.userSecurity.canViewEntity(entityId);
    }

    public Collection<String> getDraftRestriction() {
        String restriction = site.getEngine().getConfiguration().getDashboardSettings().getDraftSettings().getRestriction();
        Collection<String> rowPermissions = Collections.emptyList();
        // An empty restriction means no draft filter, so the empty list is returned. Otherwise the
        // helper rewrites the restriction using this user's attributes and name, and the single
        // rewritten string is returned.
        if (!restriction.equals("")) {

            final String newRestriction = MdaDraftFilterHelper.replaceUserAttribute(restriction,
                    userSecurity::getUserAttribute,
                    this.getUserName());
            rowPermissions = Collections.singleton(newRestriction);
        }
        return rowPermissions;
    }

    @Override
    public String getUserName() {
        return this.userSecurity.getIdentity().getName();
    }

    @Override
    public Function<String, String> getAttributeEvaluator() {
        // Returns a method reference, so attributes are looked up when the function is applied
        // rather than now.
        return userSecurity::getUserAttribute;
    }

    @Override
    public boolean canPerformAI(IMdaEntityId entityId, MdaAICapatibility capatibilities) {
        return this.userSecurity.canPerformAI(capatibilities, entityId);
    }

    public MdaSecurityProviderImpl(IMdaSite site, MdaUserSecurity userSecurity) {
        super();
        this.site = site;
        this.userSecurity = userSecurity;
    }

}
