package com.garnolor.mda.shared;

/**
 * Exception produced by security-relevant issues (authentication, authorization, data access,...).
 */
public class MdaSecurityException extends RuntimeException {

    /**
     * The no-argument form leaves the message null.
     */
    public MdaSecurityException() {

    }

    /**
     * @param msg the msg
     */
    public MdaSecurityException(String msg) {

        super(msg);
    }
}
