/*
 * Turns the authentication token stored in the gRPC call context into an IIdentity. A user token
 * becomes a name-and-roles identity. A service token maps to the built-in GOD identity when its id
 * equals GOD's name and its module is "service"; otherwise it maps to a generic identity if it
 * carries roles. Anything else throws IllegalArgumentException.
 */
package com.garnolor.mda.server.grpc;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.lib.authentication.commonapi.Identity;
import com.garnolor.lib.authentication.grpc.server.core.Constants;

import io.grpc.Context;

import java.util.Set;

public class MdaGrpcIdentityExtractor {
    private MdaGrpcIdentityExtractor() {
    }

    public static IIdentity getIdentity(Context currentContext) {
        // An absent token reads as null, fails both instanceof checks and ends in the exception.
        Object authToken = Constants.AUTH_TOKEN_KEY.get(currentContext);
        if (authToken instanceof Identity.UserIdentity) {
            Identity.UserIdentity userIdentity = (Identity.UserIdentity) authToken;
            return new GrpcIdentity(userIdentity.getUsername(), userIdentity.getRoles());
        } else if (authToken instanceof Identity.ServiceIdentity) {
            Identity.ServiceIdentity serviceIdentity = (Identity.ServiceIdentity) authToken;
            if (IIdentity.GOD.getName().equals(serviceIdentity.getId()) && "service".equals(serviceIdentity.getModule())) {
                return IIdentity.GOD;
            }
            // A service token with an empty role set falls through to the exception.
            if (!serviceIdentity.getRoles().isEmpty()) {
                return new GrpcIdentity("Service Identity", serviceIdentity.getRoles());
            }
        }
        throw new IllegalArgumentException("Cannot resolve Identity from the current context");
    }

    /**
     * Attributes always read as null and writes to them are ignored, so only the name and role
     * checks carry information.
     */
    private static class GrpcIdentity implements IIdentity {
        private final String name;
        private final Set<String> roles;

        public GrpcIdentity(String name, Set<String> roles) {
            this.name = name;
            this.roles = roles;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasRole(String roleName) {
            return roles.contains(roleName);
        }

        @Override
        public String getAttribute(String name) {
            return null;
        }

        @Override
        public void setAttribute(String name, String value) {
            // doNothing
        }

        @Override
        public void removeAttribute(String name) {
            // doNothing
        }
    }

}
