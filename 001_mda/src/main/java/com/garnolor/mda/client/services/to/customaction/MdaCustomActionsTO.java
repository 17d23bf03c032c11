package com.garnolor.mda.client.services.to.customaction;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

/**
 * Transfer object wrapping actions given by a custom action provider.
 */
public class MdaCustomActionsTO extends MdaServiceCallTO {

    /**
     * Null after the default constructor; the array is stored and returned by reference.
     */
    private MdaCustomActionTO[] actions;

    /**
     * Default constructor.
     */
    public MdaCustomActionsTO() {
    }

    /**
     * Constructor.
     *
     * @param actions
     *            actions to be carried by the TO.
     */
    public MdaCustomActionsTO(MdaCustomActionTO[] actions) {
        super();
        this.actions = actions;
    }

    public MdaCustomActionTO[] getActions() {
        return actions;
    }
}
