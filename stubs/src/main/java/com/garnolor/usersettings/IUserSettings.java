// Stand-in for the host's user settings service: named string values kept per user.
package com.garnolor.usersettings;

public interface IUserSettings {

    String get(String username, String name);

    void set(String username, String name, String value);

    void remove(String username, String name);
}
