package com.garnolor.mda.core.edit.publish;

import com.garnolor.mda.shared.MdaPublishState;

import java.util.Collection;

/**
 * Provides information and results of publishing from InputDomain to the Master layer.
 */
public interface IMdaPublishInfo {

    MdaPublishState getState();

    String getErrorMessage();

    Collection<IMdmCreatedId> getCreatedIds();

    /**
     * Pairs the id a record had before publishing with the id it has after.
     */
    interface IMdmCreatedId {
        long getOldId();

        long getNewId();
    }

}
