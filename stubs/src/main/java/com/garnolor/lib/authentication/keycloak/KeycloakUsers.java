// Stand-in for the Keycloak realm's user store: the users, passwords, roles and attributes of the example's users file.
package com.garnolor.lib.authentication.keycloak;

import com.garnolor.lib.authentication.api.User;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Reads the users file named by the system property {@code mda.users} (default
 * {@code example/data/users.properties}) on every call. Lines {@code user.<name> = <password>, <role>, ...}
 * define users; lines {@code attribute.<name>.<key> = <value>} give them attributes.
 */
public final class KeycloakUsers {

    public static final String FILE_PROPERTY = "mda.users";

    private static final String USER = "user.";
    private static final String ATTRIBUTE = "attribute.";

    private KeycloakUsers() {
    }

    /**
     * Every user of the file.
     */
    public static List<User> getUsers() {
        Properties file = read();
        List<User> users = new ArrayList<>();
        for (String key : file.stringPropertyNames()) {
            if (key.startsWith(USER)) {
                users.add(toUser(file, key.substring(USER.length())));
            }
        }
        return users;
    }

    /**
     * The user with the given name and password, or null when there is none.
     */
    public static User signIn(String username, String password) {
        Properties file = read();
        String entry = file.getProperty(USER + username);
        if (entry == null || password == null || !password.equals(entry.split(",", -1)[0].trim())) {
            return null;
        }
        return toUser(file, username);
    }

    private static User toUser(Properties file, String username) {
        String[] parts = file.getProperty(USER + username).split(",");
        Set<String> roles = new LinkedHashSet<>();
        Arrays.stream(parts).skip(1).map(String::trim).filter(r -> !r.isEmpty()).forEach(roles::add);
        Map<String, Object> attributes = new HashMap<>();
        String prefix = ATTRIBUTE + username + ".";
        for (String key : file.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                attributes.put(key.substring(prefix.length()), List.of(file.getProperty(key).trim()));
            }
        }
        return new User(username, username, roles, attributes);
    }

    private static Properties read() {
        String name = System.getProperty(FILE_PROPERTY, "example/data/users.properties");
        Properties file = new Properties();
        try (InputStream in = new FileInputStream(name)) {
            file.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the users file " + name, e);
        }
        return file;
    }
}
