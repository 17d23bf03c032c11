// Stand-in for the host's user settings service: named string values per user, kept in memory.
package com.garnolor.usersettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryUserSettings implements IUserSettings {

    private final Map<String, Map<String, String>> settings = new ConcurrentHashMap<>();

    @Override
    public String get(String username, String name) {
        return settings.getOrDefault(username, Map.of()).get(name);
    }

    @Override
    public void set(String username, String name, String value) {
        settings.computeIfAbsent(username, u -> new ConcurrentHashMap<>()).put(name, value);
    }

    @Override
    public void remove(String username, String name) {
        settings.computeIfAbsent(username, u -> new ConcurrentHashMap<>()).remove(name);
    }
}
