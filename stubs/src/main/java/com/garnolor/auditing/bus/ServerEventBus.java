// Stand-in for the maker's auditing library: the server's synchronous event bus.
package com.garnolor.auditing.bus;

import com.garnolor.mdm.shared.handler.IHandlerRegistration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Keeps the handlers per event type and calls them in the firing thread, in subscription order.
 */
public class ServerEventBus implements IEventBus {

    private final Map<EventType<?>, List<Consumer<ActionEvent<?>>>> handlers = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> IHandlerRegistration addHandler(EventType<T> type, Consumer<ActionEvent<T>> handler) {
        Consumer<ActionEvent<?>> h = event -> handler.accept((ActionEvent<T>) event);
        List<Consumer<ActionEvent<?>>> list = handlers.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
        list.add(h);
        return () -> list.remove(h);
    }

    @Override
    public void fireEvent(ActionEvent<?> event) {
        List<Consumer<ActionEvent<?>>> list = handlers.get(event.getType());
        if (list != null) {
            for (Consumer<ActionEvent<?>> handler : list) {
                handler.accept(event);
            }
        }
    }
}
