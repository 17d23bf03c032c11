/*
 * Emits draft audit events that carry a severity. The shared event type, written as a lambda
 * supplying its name, tags each instance.
 */
package com.garnolor.mda.internal.core.events;

import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.mda.internal.core.MdaSessionDescription;
import com.garnolor.mdm.shared.AtcAttributes;
import com.garnolor.mdm.shared.notification.MessageType;

public class MdaDraftActionEvent extends MdaActionEvent {
    public static final IEventBus.EventType<AtcAttributes> TYPE = () -> "Draft action";

    public MdaDraftActionEvent(MessageType severity, AtcAttributes attributes, MdaSessionDescription description) {
        super(TYPE, attributes, description);
        // Severity is applied after the base constructor, overriding whatever default the base
        // class sets.
        this.setEventSeverity(severity);
    }
}
