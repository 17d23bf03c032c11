// Stand-in for the maker's MDM back-end shared library: severity of a server message.
package com.garnolor.mdm.be.shared.messages;

public enum ServerMessageSeverity {
    INFO, WARNING, ERROR
}
