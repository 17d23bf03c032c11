// Stand-in for the host server framework: the registry through which the host and its components share services.
package com.garnolor.dqc.commons.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /**
     * Registers the service under the given type, replacing an earlier one.
     */
    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    /**
     * The service registered under the given type, or null.
     */
    public <T> T findService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
