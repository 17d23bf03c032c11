/*
 * Base unchecked exception whose toString prints the message, then on a new line the cause's own
 * toString when a cause is present.
 */
package com.garnolor.mda.it.shared;

/**
 * The generic IT exception for IT components.
 */
public class MdaItException extends RuntimeException {
	public MdaItException() {
		// empty
	}

	public MdaItException(String msg, Throwable t) {
		super(msg, t);
	}

	public MdaItException(String msg) {
		super(msg);
	}

	public MdaItException(Throwable t) {
		// Copies the cause's message, so toString shows it twice, e.g. "x" then
		// "java.io.IOException: x".
		super(t.getMessage(), t);
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		out.append(getMessage());

		Throwable cause = getCause();

		if (cause != null) {
			out.append("\n");
			out.append(cause.toString());
		}

		return out.toString();
	}
}
