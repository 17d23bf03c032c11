/*
 * Emits template audit events. All instances share one lambda event type named "Templates action".
 */
package com.garnolor.mda.internal.core.events;

import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.mda.internal.core.MdaSessionDescription;
import com.garnolor.mdm.shared.AtcAttributes;

public class MdaTemplatesActionEvent extends MdaActionEvent {
    public static final IEventBus.EventType<AtcAttributes> TYPE = () -> "Templates action";

    public MdaTemplatesActionEvent(AtcAttributes attributes, MdaSessionDescription description) {
        super(TYPE, attributes, description);
    }
}
