// Stand-in for the maker's auditing library: the in-process event bus.
package com.garnolor.auditing.bus;

import com.garnolor.mdm.shared.handler.IHandlerRegistration;

import java.util.function.Consumer;

/**
 * Delivers fired events to the handlers subscribed to the event's type.
 */
public interface IEventBus {

    /**
     * Kind of event; handlers subscribe by type.
     */
    interface EventType<T> {
        String getName();
    }

    <T> IHandlerRegistration addHandler(EventType<T> type, Consumer<ActionEvent<T>> handler);

    void fireEvent(ActionEvent<?> event);
}
