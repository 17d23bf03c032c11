package com.garnolor.mda.it.shared;

/**
 * Exception used for the security handling in the MDA IT. This exception is thrown when the application should not allow the
 * user to execute the specific operation.
 */
public class MdaItSecurityException extends MdaItException {
	public MdaItSecurityException(String msg) {
		super(msg);
	}

	/**
	 * With no message, the inherited toString prints "null".
	 */
	public MdaItSecurityException() {
		// empty
	}
}
