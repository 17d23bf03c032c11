/*
 * Emits workflow audit events. All instances share one lambda event type named "Workflow action".
 */
package com.garnolor.mda.internal.core.events;

import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.mda.internal.core.MdaSessionDescription;
import com.garnolor.mdm.shared.AtcAttributes;

public class MdaWorkflowActionEvent extends MdaActionEvent {
    public static final IEventBus.EventType<AtcAttributes> TYPE = () -> "Workflow action";

    public MdaWorkflowActionEvent(AtcAttributes attributes, MdaSessionDescription description) {
        super(TYPE, attributes, description);
    }
}
