package com.garnolor.mda.it.shared;

/**
 * The parse exception signals problem in parsing of input that comes from an external (non-MDA) system.
 */
public class MdaItParseException extends MdaItException {
	/**
	 * Leaves the message null; toString then starts with "null".
	 */
	public MdaItParseException() {
		// empty
	}

	public MdaItParseException(String msg) {
		super(msg);
	}

	/**
	 * t must not be null, since t.getMessage() is read first.
	 */
	public MdaItParseException(Throwable t) {
		super(t.getMessage(), t);
	}

	/**
	 * Same layout as MdaItException.toString: message, newline, cause.
	 */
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
