/*
 * Unchecked exception that carries only a message.
 */
package com.garnolor.mda.ai.internal;

public class AimException extends RuntimeException {

    public AimException(String message) {
        super(message);
    }
}
