/*
 * Merges several security SPIs into one by OR-ing their answers. Every boolean check is true as
 * soon as any wrapped SPI grants it, and false when the collection is empty. Row permissions from
 * all SPIs are folded together with MdmRowPermission.merge. init must run before getMdaRoles gives
 * anything: it first initialises each SPI and then gathers their roles into one set.
 */
package com.garnolor.mda.internal.core.security;

import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.mda.core.security.IMdaSecuritySpi;
import com.garnolor.nme.core.mda.api.IMdmEntityId;
import com.garnolor.nme.core.mda.api.MdmRowPermission;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Combines several security SPIs: a permission is granted if any of them grants it.
 */
public class MdaCombinedSecuritySpi implements IMdaSecuritySpi {

    /**
     * Asked in the collection's iteration order; that order only decides which SPIs get called
     * before one returns true.
     */
    private Collection<IMdaSecuritySpi> securities;
    /**
     * Starts empty and is filled only by init, so the roles of all SPIs land here without
     * duplicates.
     */
    private Set<String> mdaRoles = new HashSet<>();

    public MdaCombinedSecuritySpi(Collection<IMdaSecuritySpi> securities) {
        this.securities = securities;
    }

    /**
     * anyMatch stops at the first SPI that grants, so later SPIs are not called; with no SPIs it
     * returns false.
     */
    private boolean getActionPermission(final Predicate<IMdaSecuritySpi> predicate) {
        return securities.stream().anyMatch(predicate);
    }

    @Override
    public boolean canViewEntity(final String role, final IMdmEntityId entityName) {
        return getActionPermission(security -> security.canViewEntity(role, entityName));
    }

    @Override
    public boolean canViewWfStep(final String role, final IMdaWorkflow workflow, final IMdaWfStep workflowStep) {
        return getActionPermission(security -> security.canViewWfStep(role, workflow, workflowStep));
    }

    @Override
    public boolean canExecuteTransition(final String role, final IMdaWorkflow workflow, final IMdaWfTransition transition) {
        return getActionPermission(security -> security.canExecuteTransition(role, workflow, transition));
    }

    @Override
    public boolean canViewWorkflow(final String role, final IMdaWorkflow workflow) {
        return getActionPermission(security -> security.canViewWorkflow(role, workflow));
    }

    @Override
    public boolean canDiscardDraft(final String role, final IMdaWorkflow workflow, final IMdaWfStep currentWfStep) {
        return getActionPermission(security -> security.canDiscardDraft(role, workflow, currentWfStep));
    }

    @Override
    public boolean canPublishDraft(final String role, final IMdaWorkflow workflow, final IMdaWfStep currentWfStep) {
        return getActionPermission(security -> security.canPublishDraft(role, workflow, currentWfStep));
    }

    @Override
    public boolean canCreateIssue(final String role, final IMdmEntityId entityId) {
        return getActionPermission(security -> security.canCreateIssue(role, entityId));
    }

    @Override
    public boolean canExport(final String role, final IMdmEntityId entityId) {
        return getActionPermission(security -> security.canExport(role, entityId));
    }

    @Override
    public Collection<String> getMdaRoles() {
        // Returns the set field itself, so it is empty before init and later init calls show up in
        // sets already handed out.
        return mdaRoles;
    }

    @Override
    public boolean canPerformOperation(final String role, final IMdmEntityId entityId, final IMdaWfStep currentWorkflowStep, final IMdaWorkflow workflow,
                                       final MdaOperationType operationType) {
        return getActionPermission(security -> security.canPerformOperation(
                role, entityId, currentWorkflowStep, workflow, operationType));
    }

    @Override
    public boolean canViewColumn(String role, IMdmEntityId entityName, String columnName) {
        // Loops by hand to the same effect as getActionPermission: the first grant returns true,
        // and false is returned only when no SPI grants.
        for (IMdaSecuritySpi s : securities) {
            if (s.canViewColumn(role, entityName, columnName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canEditColumn(String role, IMdmEntityId entityName, String columnName) {
        for (IMdaSecuritySpi s : securities) {
            if (s.canEditColumn(role, entityName, columnName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canOverrideColumn(String role, IMdmEntityId entityName, String columnName) {
        for (IMdaSecuritySpi s : securities) {
            if (s.canOverrideColumn(role, entityName, columnName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MdmRowPermission getRowPermission(String roleName, IMdmEntityId entityName) {
        // Merges each SPI's row permission in pairs, left to right. When there are no SPIs, reduce
        // yields nothing and an ALL permission is returned.
        return securities.stream()
                .map(security -> security.getRowPermission(roleName, entityName))
                .reduce(MdmRowPermission::merge)
                .orElseGet(() -> new MdmRowPermission(MdmRowPermission.RowPermissionType.ALL));
    }

    @Override
    public boolean canPerformCustomOperation(String role, IMdmEntityId entityName, String actionName) {
        return getActionPermission(security -> security.canPerformCustomOperation(role, entityName, actionName));
    }

    @Override
    public boolean canPerformAI(String roleName, MdaAICapatibility aiType, IMdmEntityId entityName) {
        return getActionPermission(security -> security.canPerformAI(roleName, aiType, entityName));
    }

    @Override
    public void init(IMdaWorkflowManager workflow) {
        // Every SPI is initialised before any roles are read, because an SPI's getMdaRoles may
        // depend on its own init.
        for (IMdaSecuritySpi s : securities) {
            s.init(workflow);
        }

        // Adding to a set means a role that several SPIs report is kept once, and running init
        // again adds no duplicates.
        for (IMdaSecuritySpi security : securities) {
            mdaRoles.addAll(security.getMdaRoles());
        }
    }
}
