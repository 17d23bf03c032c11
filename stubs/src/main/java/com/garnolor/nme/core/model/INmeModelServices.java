// Stand-in for the maker's MDM engine API: services over the engine's model.
package com.garnolor.nme.core.model;

import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.events.INmeInstanceRecordEvent;
import com.garnolor.nme.core.events.INmeMasterRecordEvent;

import java.util.Collection;

public interface INmeModelServices {

    /**
     * The record changes a publish would make.
     */
    interface INmePreviewResult {

        Collection<INmeInstanceRecordEvent> getOutputInstances(INmeInstanceEntity entity) throws NmeException;

        Collection<INmeMasterRecordEvent> getOutputMasters(INmeMasterEntity entity) throws NmeException;
    }
}
