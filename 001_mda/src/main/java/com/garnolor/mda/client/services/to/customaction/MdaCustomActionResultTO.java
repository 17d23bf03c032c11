package com.garnolor.mda.client.services.to.customaction;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

/**
 * Transfer object carrying results of execution of a custom action.
 */
public class MdaCustomActionResultTO extends MdaServiceCallTO {

    /**
     * Kept apart from the inherited error message, which the constructor leaves null.
     */
    private String message;
    private String error;

    /**
     * Default constructor.
     */
    public MdaCustomActionResultTO() {
    }

    /**
     * Constructor.
     * 
     * @param message
     *            message given from the custom action.
     * @param errorMessage
     *            error message produced during execution of the custom action.
     */
    public MdaCustomActionResultTO(String message, String errorMessage) {
        // errorMessage goes into the error field, not setErrorMessage; callers must read
        // getError().
        super();
        this.message = message;
        this.error = errorMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}
