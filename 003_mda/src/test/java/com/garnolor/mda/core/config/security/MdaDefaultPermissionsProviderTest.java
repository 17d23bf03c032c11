/*
 * Tests the security SPI that the default permissions provider builds from three role lists.
 * Together the tests show view, user and admin as nested levels, each granted everything the level
 * below has. The consolidation workflow's step decides which transitions, draft actions and
 * operations the user and admin roles may perform. spi() builds the role config, creates the SPI
 * and calls init with a workflow manager before any check is made. The last test shows that init
 * fails when handed a simple edit workflow manager instead.
 */
package com.garnolor.mda.core.config.security;

import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.mda.core.security.IMdaSecuritySpi;
import com.garnolor.mda.internal.core.edit.workflow.MdaWfStep;
import com.garnolor.mda.internal.core.edit.workflow.MdaWfTransition;
import com.garnolor.mda.internal.core.edit.workflow.MdaWorkflow;
import com.garnolor.mda.internal.core.workflow.MdaSimpleEditWorkflow;
import com.garnolor.nme.core.mda.api.MdmRowPermission.RowPermissionType;
import org.junit.jupiter.api.Test;

import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Roles: view-only V, user U, admin A; X holds no MDA role. */
class MdaDefaultPermissionsProviderTest {

    /**
     * Step and transition lists are empty; DRAFT and PUBLISH are built separately and passed
     * straight into each check.
     */
    private static final MdaWorkflow WF = new MdaWorkflow("consolidation", List.of(), List.of());
    private static final MdaWfStep DRAFT = new MdaWfStep("draft", WF);
    private static final MdaWfStep PUBLISH = new MdaWfStep("waiting_for_publish", WF);

    /**
     * Wraps one role name in a one-element array, because the role config setters take arrays.
     */
    private static MdaRoleDefinition[] roles(String name) {
        MdaRoleDefinition r = new MdaRoleDefinition();
        r.setName(name);
        return new MdaRoleDefinition[] {r};
    }

    /**
     * A fresh SPI for each test; the manager passed to init lists no workflows and returns null
     * for every name.
     */
    private static IMdaSecuritySpi spi() {
        MdaDefaultRolesConfig cfg = new MdaDefaultRolesConfig();
        cfg.setViewRoles(roles("V"));
        cfg.setUserRoles(roles("U"));
        cfg.setAdminRoles(roles("A"));
        MdaDefaultPermissionsProvider provider = new MdaDefaultPermissionsProvider();
        provider.setRoles(cfg);
        IMdaSecuritySpi spi = provider.createSecuritySpi();
        spi.init(new IMdaWorkflowManager() {
            public Collection<IMdaWorkflow> getWorkflows() {
                return List.of();
            }

            public IMdaWorkflow getWorkflow(String name) {
                return null;
            }
        });
        return spi;
    }

    @Test
    void adminWithinUserWithinView() {
        IMdaSecuritySpi spi = spi();
        // Roles come back in view, user, admin order, matching the three setters above.
        assertEquals(List.of("V", "U", "A"), spi.getMdaRoles());
        // Entity is null throughout; the admin level inherits the view right, while X, holding no
        // MDA role, gets neither view rights nor rows (NONE).
        assertTrue(spi.canViewColumn("A", null, "c"));
        assertFalse(spi.canViewColumn("X", null, "c"));
        assertTrue(spi.canEditColumn("U", null, "c"));
        assertFalse(spi.canEditColumn("V", null, "c"));
        assertEquals(RowPermissionType.ALL, spi.getRowPermission("V", null).getType());
        assertEquals(RowPermissionType.NONE, spi.getRowPermission("X", null).getType());
    }

    @Test
    void draftStepsAndTransitions() {
        IMdaSecuritySpi spi = spi();
        // Moving forward from draft is open to the user role, but returning from
        // waiting_for_publish to draft needs admin.
        assertTrue(spi.canExecuteTransition("U", WF, new MdaWfTransition("move_publish", DRAFT, PUBLISH)));
        assertFalse(spi.canExecuteTransition("U", WF, new MdaWfTransition("return_draft", PUBLISH, DRAFT)));
        assertTrue(spi.canExecuteTransition("A", WF, new MdaWfTransition("return_draft", PUBLISH, DRAFT)));
        // A user may discard a draft only in the draft step; an admin may also discard at
        // waiting_for_publish and publish from draft.
        assertTrue(spi.canDiscardDraft("U", WF, DRAFT));
        assertFalse(spi.canDiscardDraft("U", WF, PUBLISH));
        assertTrue(spi.canDiscardDraft("A", WF, PUBLISH));
        assertTrue(spi.canPublishDraft("A", WF, DRAFT));
        assertFalse(spi.canPublishDraft("U", WF, PUBLISH));
    }

    @Test
    void operationsOnlyInConsolidation() {
        IMdaSecuritySpi spi = spi();
        MdaOperationType op = MdaOperationType.MERGE_MASTER;
        // MERGE_MASTER is allowed to the user role only in draft and to admin later too; in a
        // workflow named def, admin is refused even with the draft step.
        assertTrue(spi.canPerformOperation("U", null, DRAFT, WF, op));
        assertFalse(spi.canPerformOperation("U", null, PUBLISH, WF, op));
        assertTrue(spi.canPerformOperation("A", null, PUBLISH, WF, op));
        assertFalse(spi.canPerformOperation("A", null, DRAFT, new MdaWorkflow("def", List.of(), List.of()), op));
    }

    @Test
    void aiCapabilities() {
        IMdaSecuritySpi spi = spi();
        // Each AI capability needs a minimum level: STATUS for view, EVALUATE for user, INIT only
        // for admin.
        assertTrue(spi.canPerformAI("V", MdaAICapatibility.STATUS, null));
        assertFalse(spi.canPerformAI("V", MdaAICapatibility.EVALUATE, null));
        assertTrue(spi.canPerformAI("U", MdaAICapatibility.EVALUATE, null));
        assertFalse(spi.canPerformAI("U", MdaAICapatibility.INIT, null));
        assertTrue(spi.canPerformAI("A", MdaAICapatibility.INIT, null));
    }

    @Test
    void initRejectsOtherWorkflows() {
        // No roles are configured here; the RuntimeException comes from init rejecting the simple
        // edit workflow manager.
        IMdaSecuritySpi spi = new MdaDefaultPermissionsProvider().createSecuritySpi();
        assertThrows(RuntimeException.class, () -> spi.init(new MdaSimpleEditWorkflow()));
    }
}
