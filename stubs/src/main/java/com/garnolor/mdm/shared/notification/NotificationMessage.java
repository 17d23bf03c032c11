// Stand-in for the maker's MDM shared library: a notification sent to the users of the web client.
package com.garnolor.mdm.shared.notification;

import com.garnolor.mdm.shared.AtcAttributes;

import java.io.Serializable;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final AtomicInteger KEYS = new AtomicInteger();

    private MessageType type;
    private String code;
    private String message;
    private String user;
    private boolean onlyForSender;
    private boolean allowFlash = true;
    private int uniqueKey;
    private AtcAttributes attributes = new AtcAttributes();

    public NotificationMessage() {
    }

    /**
     * A new message with the next unique key; flashing is allowed.
     */
    public static NotificationMessage create(MessageType type, String code, String message, String user,
            boolean onlyForSender) {
        return from(type, code, message, user, onlyForSender, true, KEYS.incrementAndGet());
    }

    /**
     * A message with every field given, e.g. one decoded from its transport form.
     */
    public static NotificationMessage from(MessageType type, String code, String message, String user,
            boolean onlyForSender, boolean allowFlash, int uniqueKey) {
        NotificationMessage m = new NotificationMessage();
        m.type = type;
        m.code = code;
        m.message = message;
        m.user = user;
        m.onlyForSender = onlyForSender;
        m.allowFlash = allowFlash;
        m.uniqueKey = uniqueKey;
        return m;
    }

    /**
     * Copies the given attributes into this message; null adds nothing.
     */
    public NotificationMessage attributes(AtcAttributes attrs) {
        if (attrs != null) {
            attributes.getAttributes().putAll(attrs.getAttributes());
        }
        return this;
    }

    public Set<String> getAtributeNames() {
        return attributes.getAttributes().keySet();
    }

    public Object getAttribute(String name) {
        return attributes.getAttribute(name);
    }

    public MessageType getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUser() {
        return user;
    }

    public boolean isOnlyForSender() {
        return onlyForSender;
    }

    public boolean isAllowFlash() {
        return allowFlash;
    }

    public NotificationMessage setAllowFlash(boolean allowFlash) {
        this.allowFlash = allowFlash;
        return this;
    }

    public int getUniqueKey() {
        return uniqueKey;
    }

    public AtcAttributes getAttributes() {
        return attributes;
    }
}
