/*
 * Builds a real MdaProxySession over a faked engine, site and user, with MdaSecurityEngineImpl fed
 * a roles configuration holding one role. The tests compare a user holding that role with one who
 * does not. Fakes are Proxy instances that answer from name and value pairs, and any method not
 * listed answers null. The first test checks entity and column filtering and edit rights; the
 * second checks the row filter and that an uncovered entity is not returned.
 */
package com.garnolor.mda.security;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.mda.core.config.security.MdaPermissionsProvider;
import com.garnolor.mda.core.config.security.MdaRoleConfig;
import com.garnolor.mda.core.config.security.MdaRoleDefinition;
import com.garnolor.mda.core.config.security.MdaRoleEntityColumnConfig;
import com.garnolor.mda.core.config.security.MdaRoleEntityConfig;
import com.garnolor.mda.core.config.security.MdaRoleInstanceLayerConfig;
import com.garnolor.mda.core.config.security.MdaXmlRolesProviderConfig;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.security.IMdaSecurityProvider;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.nme.shared.MdmEntityType;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Role "r" may see entity party (columns name, editable, and city, read only; rows region='EU'),
 * not entity secret and not party's column salary. The MDM engine side is faked with proxies.
 */
class MdaProxySecurityTest {

    /**
     * Both ids are in the instance layer, the layer where the role configures party.
     */
    private static final MdaEntityId PARTY = new MdaEntityId("party", MdmEntityType.INSTANCE);
    private static final MdaEntityId SECRET = new MdaEntityId("secret", MdmEntityType.INSTANCE);

    /** A fake whose methods answer from name/value pairs; a Function value is applied to the arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Object... answers) {
        // Answers come as alternating method-name and value arguments; keys are method names only,
        // so overloads of one name share one answer.
        Map<Object, Object> m = new HashMap<>();
        // Steps by two; an odd count of answers would throw ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < answers.length; i += 2) {
            m.put(answers[i], answers[i + 1]);
        }
        // Calls to equals, hashCode and toString on a fake also reach this handler and are
        // answered the same way, so a fake used as a map key or compared for equality must list
        // them.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, meth, args) -> {
            Object v = m.get(meth.getName());
            // A Function answer receives the raw argument array, so getEntity sees its id as a[0];
            // for a method with no arguments the array is null.
            return v instanceof Function ? ((Function<Object[], Object>) v).apply(args) : v;
        }));
    }

    /**
     * Each column fake answers only getName, so these tests exercise column names alone.
     */
    private static IMdaEntityBase<?> entity(MdaEntityId id, String... columns) {
        return fake(IMdaEntityBase.class, "getEntityId", id, "getColumns",
                Arrays.stream(columns).map(c -> fake(IMdaColumn.class, "getName", c)).toList());
    }

    /**
     * edit true makes the column editable and false read-only; the test expects canEditColumn to
     * follow this flag.
     */
    private static MdaRoleEntityColumnConfig column(String name, boolean edit) {
        MdaRoleEntityColumnConfig c = new MdaRoleEntityColumnConfig();
        c.setName(name);
        c.setEdit(edit);
        return c;
    }

    /**
     * userRole is the one role the fake user holds: "r" matches the configured role, and any other
     * string leaves the user without it.
     */
    private static MdaProxySession session(String userRole) {
        MdaRoleEntityConfig party = new MdaRoleEntityConfig();
        party.setName("party");
        // The row condition is a SQL fragment that getRowPermission is expected to hand back
        // unchanged.
        party.setRow("region='EU'");
        // salary is not listed, so only name and city should be visible on party.
        party.setColumns(new MdaRoleEntityColumnConfig[] {column("name", true), column("city", false)});
        MdaRoleInstanceLayerConfig instances = new MdaRoleInstanceLayerConfig();
        instances.setEntities(new MdaRoleEntityConfig[] {party});
        MdaRoleConfig role = new MdaRoleConfig();
        role.setName("r");
        // party sits in the instance layer, which fits its INSTANCE type; secret appears in no
        // layer.
        role.setInstanceLayer(instances);
        MdaXmlRolesProviderConfig roles = new MdaXmlRolesProviderConfig();
        roles.setRoles(new MdaRoleConfig[] {role});
        MdaPermissionsProvider provider = new MdaPermissionsProvider();
        provider.setRolesBean(roles);
        // An issue role named r is configured next to the permissions provider; the assertions
        // only look at what the provider grants.
        MdaRoleDefinition issueRole = new MdaRoleDefinition();
        issueRole.setName("r");
        MdaSecurityProvidersConfig config = new MdaSecurityProvidersConfig();
        config.setIssueRoles(new MdaRoleDefinition[] {issueRole});
        config.setSecurityProviders(new IMdaSecurityProvider[] {provider});
        // getAllEntities lists both entities, so the session has to do the filtering; getEntity
        // builds a column-less entity for whatever id it is asked about.
        IMdaEngine engine = fake(IMdaEngine.class, "getAllEntities",
                List.of(entity(PARTY, "name", "salary", "city"), entity(SECRET, "x")),
                "getEntity", (Function<Object[], Object>) a -> Optional.of(entity((MdaEntityId) a[0])));
        IMdaSite site = fake(IMdaSite.class, "getEngine", engine,
                "getSecurityEngine", new MdaSecurityEngineImpl(config, null, null, null));
        // hasRole compares its first argument with userRole, so the fake user holds exactly that
        // one role.
        IIdentity user = fake(IIdentity.class, "getName", "bob",
                "hasRole", (Function<Object[], Object>) a -> userRole.equals(a[0]));
        return new MdaProxySession(site, user, Optional.empty());
    }

    @Test
    void hiddenEntitiesAndColumnsAreLeftOut() {
        MdaProxySession session = session("r");
        // Copied to a list so it can be indexed whatever collection type getAllEntities returns.
        List<MdaProxyEntity> entities = List.copyOf(session.getAllEntities());
        // Only party remains, because the role has no entry for secret.
        assertEquals(1, entities.size());
        MdaProxyEntity party = entities.get(0);
        assertEquals(PARTY, party.getEntityId());
        // salary exists on the engine entity but is left out because the role lists only name and
        // city.
        assertEquals(List.of("name", "city"), party.getColumns().stream().map(MdaProxyColumn::getName).toList());
        assertTrue(party.canEditColumn("name"));
        assertFalse(party.canEditColumn("city"));
        // Edit rights do not imply override rights; no override is configured for name.
        assertFalse(party.canOverrideColumn("name"));
        // A user without role r sees no entity at all.
        assertTrue(session("other").getAllEntities().isEmpty());
    }

    @Test
    void rowPermissionComesFromRoleAndDefaultsToAllRows() {
        // The role's row condition comes back as the single SQL row permission for party.
        assertEquals(List.of("region='EU'"),
                List.copyOf(session("r").getSecurityProvider().getRowPermission(PARTY).getSqlRowPermissions()));
        // Without the role the list is empty, which this test treats as all rows being allowed.
        assertTrue(session("other").getSecurityProvider().getRowPermission(PARTY).getSqlRowPermissions().isEmpty());
        // Yields null for an entity the role does not cover, even though the fake engine would
        // supply one.
        assertNull(session("r").getEntity(SECRET, false));
    }
}
