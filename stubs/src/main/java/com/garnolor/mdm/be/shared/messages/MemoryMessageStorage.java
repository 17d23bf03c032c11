// Stand-in for the maker's MDM back-end shared library: keeps reported messages in memory.
package com.garnolor.mdm.be.shared.messages;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stores every message and passes it on to the appenders.
 */
public class MemoryMessageStorage implements ISimpleServerMessageReporter {

    private final List<IServerMessage> messages = new CopyOnWriteArrayList<>();
    private final List<IMessageAppender<IServerMessage>> appenders = new CopyOnWriteArrayList<>();

    public void addAppender(IMessageAppender<IServerMessage> appender) {
        appenders.add(appender);
    }

    @Override
    public void error(String message) {
        report(ServerMessageSeverity.ERROR, message, null);
    }

    public void report(ServerMessageSeverity severity, String message, Throwable cause) {
        IServerMessage msg = new ServerMessage(severity, message, cause);
        messages.add(msg);
        appenders.forEach(a -> a.message(msg));
    }

    /**
     * A live read-only view of the stored messages.
     */
    public Collection<IServerMessage> getMessages() {
        return Collections.unmodifiableCollection(messages);
    }

    public void clear() {
        messages.clear();
    }

    private static class ServerMessage implements IServerMessage {

        private final ServerMessageSeverity severity;
        private final String message;
        private final Throwable cause;

        ServerMessage(ServerMessageSeverity severity, String message, Throwable cause) {
            this.severity = severity;
            this.message = message;
            this.cause = cause;
        }

        @Override
        public ServerMessageSeverity getSeverity() {
            return severity;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public Throwable getCause() {
            return cause;
        }

        @Override
        public String asString() {
            return severity + ": " + message + (cause == null ? "" : " (" + cause + ")");
        }
    }
}
