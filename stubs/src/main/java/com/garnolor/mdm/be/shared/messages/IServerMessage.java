// Stand-in for the maker's MDM back-end shared library: a message reported by a server part.
package com.garnolor.mdm.be.shared.messages;

public interface IServerMessage {

    ServerMessageSeverity getSeverity();

    String getMessage();

    Throwable getCause();

    /**
     * One-line form: severity, message and the cause if any.
     */
    String asString();
}
