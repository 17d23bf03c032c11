// Stand-in for the maker's authentication library: who an authenticated request comes from.
package com.garnolor.lib.authentication.commonapi;

import java.util.Set;

public abstract class Identity {

    private final Set<String> roles;

    protected Identity(Set<String> roles) {
        this.roles = roles;
    }

    public Set<String> getRoles() {
        return roles;
    }

    /**
     * A user, possibly acting through a service.
     */
    public static class UserIdentity extends Identity {
        private final String id;
        private final String username;

        public UserIdentity(String id, String username, Set<String> roles) {
            super(roles);
            this.id = id;
            this.username = username;
        }

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }
    }

    /**
     * A service of a deployment.
     */
    public static class ServiceIdentity extends Identity {
        private final String id;
        private final String module;

        public ServiceIdentity(String id, String module, Set<String> roles) {
            super(roles);
            this.id = id;
            this.module = module;
        }

        public static Builder builder() {
            return new Builder();
        }

        public String getId() {
            return id;
        }

        public String getModule() {
            return module;
        }

        /**
         * Builds a service identity.
         */
        public static class Builder {
            private String id;
            private String module;
            private Set<String> roles;

            public Builder id(String id) {
                this.id = id;
                return this;
            }

            public Builder module(String module) {
                this.module = module;
                return this;
            }

            public Builder roles(Set<String> roles) {
                this.roles = roles;
                return this;
            }

            public ServiceIdentity build() {
                return new ServiceIdentity(id, module, roles);
            }
        }
    }
}
