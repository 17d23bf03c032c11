// Stand-in for the maker's auditing library: an event carrying data and its session description.
package com.garnolor.auditing.bus;

import com.garnolor.mdm.shared.notification.MessageType;

import java.util.Date;

/**
 * An event of a given type, with its payload, the session that fired it and the time it was made.
 */
public abstract class ActionEvent<T> {

    private final IEventBus.EventType<T> type;
    private final T data;
    private final IEventSessionDescription source;
    private final Date date = new Date();
    private MessageType eventSeverity = MessageType.INFO;

    protected ActionEvent(IEventBus.EventType<T> type, T data, IEventSessionDescription source) {
        this.type = type;
        this.data = data;
        this.source = source;
    }

    public IEventBus.EventType<T> getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public IEventSessionDescription getSource() {
        return source;
    }

    public Date getDate() {
        return date;
    }

    public String getUserId() {
        return source == null ? null : source.getUsername();
    }

    public String getOperation() {
        return source == null ? null : source.getOperation();
    }

    public MessageType getEventSeverity() {
        return eventSeverity;
    }

    public void setEventSeverity(MessageType eventSeverity) {
        this.eventSeverity = eventSeverity;
    }
}
