/*
 * Emits export audit events. All instances share one event type named "Export action", which
 * listeners can compare against to select these events.
 */
package com.garnolor.mda.internal.core.events;

import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.mda.internal.core.MdaSessionDescription;
import com.garnolor.mdm.shared.AtcAttributes;

public class MdaExportActionEvent extends MdaActionEvent {
    public static final IEventBus.EventType<AtcAttributes> TYPE = new IEventBus.EventType<AtcAttributes>() {
        @Override
        public String getName() {
            return "Export action";
        }
    };

    public MdaExportActionEvent(AtcAttributes attributes, MdaSessionDescription description) {
        super(TYPE, attributes, description);
    }
}
