// Stand-in for the maker's semantic logging library: a fluent logger writing to standard error.
package com.garnolor.lib.logging.semanticlogger.core.api;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

public class SemanticLogger {

    private final String name;

    SemanticLogger(String name) {
        this.name = name;
    }

    /**
     * Starts a message; it is written when one of the level methods is called.
     */
    public Message messageId(String messageId) {
        return new Message(messageId);
    }

    public class Message {
        private final String messageId;
        private final Map<String, Object> params = new LinkedHashMap<>();
        private Throwable throwable;

        private Message(String messageId) {
            this.messageId = messageId;
        }

        public Message param(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Message throwable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        public void error() {
            write("ERROR");
        }

        public void warn() {
            write("WARN");
        }

        public void info() {
            write("INFO");
        }

        private void write(String level) {
            synchronized (System.err) {
                System.err.println(Instant.now() + " " + level + " " + name + " - " + messageId + (params.isEmpty() ? "" : " " + params));
                if (throwable != null) {
                    throwable.printStackTrace();
                }
            }
        }
    }
}
