/*
 * Fixes the payload of action events to AtcAttributes and passes the type, attributes and source
 * session straight to ActionEvent.
 */
package com.garnolor.mda.internal.core.events;

import com.garnolor.auditing.bus.ActionEvent;
import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.auditing.bus.IEventSessionDescription;
import com.garnolor.mdm.shared.AtcAttributes;

public class MdaActionEvent extends ActionEvent<AtcAttributes> {

    public MdaActionEvent(IEventBus.EventType<AtcAttributes> type, AtcAttributes info, IEventSessionDescription source) {
        super(type, info, source);
    }
}
