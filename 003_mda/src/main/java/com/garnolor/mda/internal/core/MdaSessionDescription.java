/*
 * Carries the user name, remote address and operation that describe a session for audit events.
 * Name and address are final; the operation field is not, though nothing here changes it after
 * construction.
 */
package com.garnolor.mda.internal.core;

import com.garnolor.auditing.bus.IEventSessionDescription;

public class MdaSessionDescription implements IEventSessionDescription {

    private final String username;
    private final String remoteAddress;
    private String operation;

    public String getUsername() {
        return username;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public String getOperation() {
        return operation;
    }

    /**
     * Create new Session description
     *
     * @param username
     * @param operation
     * @param remoteAddress
     */
    public MdaSessionDescription(String username, String operation, String remoteAddress) {
        this.username = username;
        this.remoteAddress = remoteAddress;
        this.operation = operation;
    }
}
