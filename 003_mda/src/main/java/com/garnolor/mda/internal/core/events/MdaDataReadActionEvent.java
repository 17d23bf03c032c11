/*
 * Emits data-read audit events. A single shared event type, named "Data read", tags every instance
 * so listeners can filter on it.
 */
package com.garnolor.mda.internal.core.events;

import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.mda.internal.core.MdaSessionDescription;
import com.garnolor.mdm.shared.AtcAttributes;

public class MdaDataReadActionEvent extends MdaActionEvent {
    public static final IEventBus.EventType<AtcAttributes> TYPE = new IEventBus.EventType<AtcAttributes>() {
        @Override
        public String getName() {
            return "Data read";
        }
    };

    public MdaDataReadActionEvent(AtcAttributes attributes, MdaSessionDescription description) {
        super(TYPE, attributes, description);
    }
}
