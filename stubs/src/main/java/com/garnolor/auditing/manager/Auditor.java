// Stand-in for the maker's auditing library: subscribes to bus events and hands them to the writers.
package com.garnolor.auditing.manager;

import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.auditing.handlers.HandlersCollection;
import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.dqc.commons.sql.util.IDatabaseSupport;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Audits the listed operations of each subscribed event type with every appended writer, between
 * {@link #start()} and {@link #stop()}.
 */
public class Auditor {

    private final List<AbstractLoggerAuditWriter> writers = new CopyOnWriteArrayList<>();
    private final HandlersCollection handlers = new HandlersCollection();
    private volatile boolean started;

    public void appendWriter(AbstractLoggerAuditWriter writer) {
        writers.add(writer);
    }

    /**
     * For database writers; the logger writers do not use it.
     */
    public void setDbSupport(IDatabaseSupport dbSupport, ServiceRegistry serviceRegistry) {
    }

    public <T> void auditEvents(IEventBus bus, IEventBus.EventType<T> type, List<String> operations, IEventAuditorAdapter<T> adapter) {
        Set<String> audited = new HashSet<>(operations);
        handlers.add(bus.addHandler(type, event -> {
            if (started && audited.contains(event.getOperation())) {
                audit(adapter.adapt(event));
            }
        }));
    }

    public void start() throws IOException {
        for (AbstractLoggerAuditWriter writer : writers) {
            writer.start();
        }
        started = true;
    }

    public void stop() {
        started = false;
        handlers.removeAll();
        for (AbstractLoggerAuditWriter writer : writers) {
            try {
                writer.stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void audit(IAuditEntry entry) {
        for (AbstractLoggerAuditWriter writer : writers) {
            try {
                writer.write(entry);
            } catch (IOException e) {
                System.err.println("Audit writer '" + writer.getId() + "' failed: " + e);
            }
        }
    }
}
