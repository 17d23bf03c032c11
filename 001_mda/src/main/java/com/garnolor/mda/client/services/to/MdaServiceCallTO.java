package com.garnolor.mda.client.services.to;

import com.garnolor.mdm.shared.to.ServiceCallTO;

/**
 * The error payload type is String, so failures travel as a message text.
 */
public class MdaServiceCallTO extends ServiceCallTO<String> {

    /**
     * Initialization constructor.
     *
     * @param errorMessage
     *            service call problem description carried by the TO.
     */
    public MdaServiceCallTO(String errorMessage) {
        super();
        setErrorMessage(errorMessage);
    }

    /**
     * Initialization constructor.
     */
    public MdaServiceCallTO() {
        // Sets the error message to null explicitly, so a freshly built instance carries no error.
        super();
        setErrorMessage(null);
    }
}
