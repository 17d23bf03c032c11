/*
 * Mutable configuration holder for one deployment: its URI, name, module, environment, role names
 * and a list of JWT secrets. Values are set and read through plain setters and getters with no
 * validation, and no field has an initialiser, so each one stays null until its setter runs.
 * MdaConfigBean keeps an array of these, and IMdaAuthentication.create receives such an array to
 * build its result.
 */
package com.garnolor.mda.core.config;

public class DeploymentConfig {

    private String uri;
    private String name;
    private String module;
    private String environment;
    /**
     * The getter and setter hand over this array itself, not a copy, so a change to one of its
     * elements is seen by every holder of the array.
     */
    private JwtSecret[] jwtSecrets;
    private String[] roles;

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getModule() {
        return module;
    }

    public String getEnvironment() {
        return environment;
    }

    public JwtSecret[] getJwtSecrets() {
        return jwtSecrets;
    }

    public String[] getRoles() {
        return roles;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setModule(final String module) {
        this.module = module;
    }

    public void setEnvironment(final String environment) {
        this.environment = environment;
    }

    public void setJwtSecrets(final JwtSecret[] jwtSecrets) {
        this.jwtSecrets = jwtSecrets;
    }

    public void setRoles(final String[] roles) {
        this.roles = roles;
    }

    public static class JwtSecret {
        private String name;
        private String fingerprint;
        private String content;
        /**
         * Boxed, so it stays null when never set, and callers that unbox it must handle null.
         */
        private Boolean isRevoked;

        public String getName() {
            return name;
        }

        public String getFingerprint() {
            return fingerprint;
        }

        public String getContent() {
            return content;
        }

        public Boolean getIsRevoked() {
            return isRevoked;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public void setFingerprint(final String fingerprint) {
            this.fingerprint = fingerprint;
        }

        public void setContent(final String content) {
            this.content = content;
        }

        public void setIsRevoked(final Boolean isRevoked) {
            this.isRevoked = isRevoked;
        }
    }
}
