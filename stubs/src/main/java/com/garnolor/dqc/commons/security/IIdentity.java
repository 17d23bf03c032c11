// Stand-in for the maker's utility library: the identity of a user or service calling the server.
package com.garnolor.dqc.commons.security;

public interface IIdentity {

    /**
     * The server's own identity: it has every role and keeps no attributes.
     */
    IIdentity GOD = new IIdentity() {
        @Override
        public String getName() {
            return "god";
        }

        @Override
        public boolean hasRole(String roleName) {
            return true;
        }

        @Override
        public String getAttribute(String name) {
            return null;
        }

        @Override
        public void setAttribute(String name, String value) {
        }

        @Override
        public void removeAttribute(String name) {
        }
    };

    String getName();

    boolean hasRole(String roleName);

    String getAttribute(String name);

    void setAttribute(String name, String value);

    void removeAttribute(String name);
}
