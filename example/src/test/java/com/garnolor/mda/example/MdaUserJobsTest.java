/*
 * Runs three scenarios against the started program through IMdaService clients, each obtained by
 * user name. The first stores and reads a per-user attribute under a three-part key, and saves
 * user settings. The second checks that a custom action is listed and runs for one user but is
 * refused for another. The third checks that a client proxy reports a failed call as an error
 * message on its result.
 */
package com.garnolor.mda.example;

import com.garnolor.mda.client.services.to.MdaUserSettingsTO;
import com.garnolor.mda.client.services.to.customaction.MdaCustomActionResultTO;
import com.garnolor.mda.client.services.to.definitions.MdaEntityDefinitionsTO;
import com.garnolor.mda.shared.IMdaService;
import com.garnolor.mdm.shared.to.ValueRecordKeyTO;
import com.garnolor.mdm.shared.to.ValueRecordTO;
import com.garnolor.mdm.shared.to.ValueTO;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * User attributes and settings, custom actions and the Java client proxy, against the started program.
 */
class MdaUserJobsTest extends MdaTestSupport {

    @Test
    void userAttributesAndSettings() {
        IMdaService steward = service("steward");
        assertEquals("steward", steward.getUsername().getUser().getName());
        ValueRecordKeyTO key = new ValueRecordKeyTO("grid", "party", "columns");
        ValueRecordTO record = new ValueRecordTO();
        record.setKey(key);
        record.setValues(Map.of("width", new ValueTO("120")));
        assertNull(steward.setUserAttribute(List.of(record)).getErrorMessage());
        assertEquals("120", steward.getUserAttribute(key).getValues().get("width").getValue());
        // Attributes belong to the user who set them, so another user reading the same key gets no
        // values.
        assertNull(service("viewer").getUserAttribute(key).getValues());
        steward.removeUserAttribute("grid.party.columns");
        // Removing a key that was never set gives no error message.
        assertNull(service("admin").removeUserAttribute("grid.x").getErrorMessage());
        assertNull(steward.getUserAttribute(key).getValues());

        // The settings are read back through getConfig as the language and the number of rows.
        steward.saveUserSettings(new MdaUserSettingsTO("de", 25));
        assertEquals("de", steward.getConfig().getLanguage());
        assertEquals(25, steward.getConfig().getCountOfRows());
    }

    @Test
    void customActionRunsOnlyForRolesAllowedIt() {
        IMdaService admin = service("admin");
        // Admin is expected to have mark_vip as its first listed action.
        assertEquals("mark_vip", admin.getCustomActions(PARTY).getActions()[0].getName());
        MdaCustomActionResultTO result = admin.executeCustomAction(PARTY, "mark_vip", 1005);
        assertEquals("segment of record 1005 set to VIP", result.getMessage());
        assertNull(result.getError());

        IMdaService steward = service("steward");
        // Steward is offered no actions, and its direct call to the same action is refused with a
        // permission error rather than run.
        assertEquals(0, steward.getCustomActions(PARTY).getActions().length);
        MdaCustomActionResultTO refused = steward.executeCustomAction(PARTY, "mark_vip", 1005);
        // The server's error message becomes the assertion's failure text, so a failing run shows
        // why the call was not refused.
        assertTrue(refused.isPermissionError(), refused.getErrorMessage());
        assertNull(refused.getMessage());
    }

    @Test
    void javaProxyReturnsErrorResultOfFailedCall() {
        // Nothing is expected to listen on port 1, so the proxy must return a result carrying the
        // connection failure and the URL instead of throwing.
        MdaEntityDefinitionsTO unreachable = proxy(IMdaService.class, "viewer", "http://localhost:1/api/mda").getEntityDefinitions();
        assertEquals("Connection refused: http://localhost:1/api/mda", unreachable.getErrorMessage());
        // A user the server rejects gets the status and the URL in the error message.
        assertEquals("HTTP status 401 from " + url("/api/mda"), proxy(IMdaService.class, "nobody", url("/api/mda")).getEntityDefinitions().getErrorMessage());
    }
}
