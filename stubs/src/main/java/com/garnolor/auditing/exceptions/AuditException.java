// Stand-in for the maker's auditing library: error in the audit set-up.
package com.garnolor.auditing.exceptions;

public class AuditException extends Exception {

    public AuditException(String message) {
        super(message);
    }

    public AuditException(String message, Throwable cause) {
        super(message, cause);
    }
}
