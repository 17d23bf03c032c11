// Stand-in for the maker's auditing library: a set of bus registrations removed together.
package com.garnolor.auditing.handlers;

import com.garnolor.mdm.shared.handler.IHandlerRegistration;

import java.util.ArrayList;
import java.util.List;

public class HandlersCollection {

    private final List<IHandlerRegistration> registrations = new ArrayList<>();

    public synchronized void add(IHandlerRegistration registration) {
        registrations.add(registration);
    }

    /**
     * Removes every collected handler from its bus.
     */
    public synchronized void removeAll() {
        registrations.forEach(IHandlerRegistration::removeHandler);
        registrations.clear();
    }
}
