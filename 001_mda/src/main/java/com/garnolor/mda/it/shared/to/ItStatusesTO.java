package com.garnolor.mda.it.shared.to;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.shared.issues.ItIssueState;

import java.util.Arrays;

/**
 * Data transfer object which contains information and array about issue states.
 */
public class ItStatusesTO extends MdaServiceCallTO {

	/**
	 * Serial version uid to serialize/deserialize object
	 */
	private static final long serialVersionUID = -8453253943684239813L;

	/**
	 * Null after the default constructor; there is no setter, so only the full constructor fills
	 * it.
	 */
	private ItIssueState[] statuses;

	/**
	 * Default constructor.
	 */
	public ItStatusesTO() {
		// empty
	}

	/**
	 * Full constructor.
	 *
	 * @param statuses array with state info
	 */
	public ItStatusesTO(ItIssueState[] statuses) {
		this.statuses = statuses;
	}

	/**
	 * Returns array with state info.
	 *
	 * @return statuses state data
	 */
	public ItIssueState[] getStatuses() {
		return statuses;
	}

	@Override
	public String toString() {
		// Arrays.toString gives "null" for an unset array rather than throwing.
		return "ItStatusesTO [statuses=" + Arrays.toString(statuses) + "]";
	}
}
