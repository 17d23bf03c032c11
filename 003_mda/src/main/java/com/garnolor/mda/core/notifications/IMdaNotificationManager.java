/*
 * Declares a notification service keyed by WebSocket URLs. Receivers are registered and removed by
 * URL, messages can be sent directly, and audit events from an event bus can be turned into
 * notification messages.
 */
package com.garnolor.mda.core.notifications;

import com.garnolor.auditing.bus.ActionEvent;
import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.mdm.shared.AtcAttributes;
import com.garnolor.mdm.shared.adapter.IAdapter;
import com.garnolor.mdm.shared.notification.NotificationMessage;

import java.util.List;

public interface IMdaNotificationManager {

	void registerNotificationsReceiver(String webSocketURL);

	void removeNotificationReceiver(String webSocketURL);
	
	/**
	 * sends notification message.
	 * 
	 * @param notificationMessage
	 */
	void sendNotificationMessage(NotificationMessage notificationMessage);
	
	/**
	 * init 
	 * 
	 * @param logger
	 * @param serviceRegistry
	 */
	void init(ILogger logger, ServiceRegistry serviceRegistry);
	
	/**
	 * Takes one inbound event type carrying AtcAttributes, a list of outbound event type names,
	 * and an adapter that maps each such action event to a NotificationMessage.
	 */
	void notificationEvents(
			IEventBus eventBus,
			IEventBus.EventType<AtcAttributes> inboundEventType,
			List<String> outboundEventTypes,
			IAdapter<ActionEvent<AtcAttributes>, NotificationMessage> eventToMessageAdapter);

	/**
	 * Stops turning events of the given type into notifications.
	 */
	<T> void stopAuditEvents(IEventBus.EventType<T> type);
}
