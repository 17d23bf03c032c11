// Stand-in for the maker's MDM shared library: the severity of a notification message.
package com.garnolor.mdm.shared.notification;

public enum MessageType {
    INFO, SUCCESS, ERROR
}
