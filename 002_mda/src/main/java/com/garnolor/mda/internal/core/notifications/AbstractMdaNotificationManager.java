/*
 * Forwards notification messages to HTTP callback URLs that receivers register, and wires that
 * forwarding to an event bus. notificationEvents installs one bus handler per event type; each
 * matching event is adapted into a NotificationMessage and handed to sendNotificationMessage. That
 * method POSTs the encoded message to every registered callback in turn, letting subclasses add
 * headers through setupRequest and inspect replies through processResponse. init must run before
 * sending, because the failure path logs through the logger it stores.
 */
package com.garnolor.mda.internal.core.notifications;

import com.garnolor.auditing.bus.ActionEvent;
import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.auditing.handlers.HandlersCollection;
import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.dqc.commons.util.DateUtil;
import com.garnolor.dqc.io.http.CommonHttpClient;
import com.garnolor.dqc.io.http.HttpClientRequest;
import com.garnolor.dqc.io.http.HttpClientResponse;
import com.garnolor.mda.core.notifications.IMdaNotificationManager;
import com.garnolor.mda.server.notification.ServerSimpleNotificationCodec;
import com.garnolor.mdm.shared.AtcAttributes;
import com.garnolor.mdm.shared.adapter.IAdapter;
import com.garnolor.mdm.shared.handler.IHandlerRegistration;
import com.garnolor.mdm.shared.notification.NotificationMessage;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractMdaNotificationManager implements IMdaNotificationManager {

    /**
     * Callback URLs that receive each notification; the synchronized wrapper lets receivers
     * register and unregister while a send is in progress.
     */
    private final Set<String> notificationListeners = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Holds at most one live handler registration per event type, so that a type can be
     * re-registered or stopped later.
     */
    private final Map<IEventBus.EventType<?>, IHandlerRegistration> typeMap = new HashMap<IEventBus.EventType<?>, IHandlerRegistration>();
    private final HandlersCollection handlers = new HandlersCollection();
    private ILogger logger;

    private final CommonHttpClient httpClient = new CommonHttpClient(5);

    @Override
    public void registerNotificationsReceiver(String callback) {
        notificationListeners.add(callback);
    }

    @Override
    public void init(ILogger logger, ServiceRegistry serviceRegistry) {
        this.logger = logger;
    }

    @Override
    public void removeNotificationReceiver(String callback) {
        notificationListeners.remove(callback);
    }

    @Override
    public void sendNotificationMessage(NotificationMessage msg) {
        // Declared outside the loop so that the finally block can close the last response even
        // when the loop exits early.
        HttpClientResponse response = null;
        try {
            // Iterates over an array copy, so callbacks added or removed mid-send do not disturb
            // this loop and cannot cause a ConcurrentModificationException.
            for (String callback : notificationListeners.toArray(new String[0])) {
                // release the previous receiver's response before the next request
                if (response != null) {
                    response.close();
                }
                HttpClientRequest request = httpClient.createPostRequest(callback);
                // Runs before the content type and payload are set, so a subclass hook here cannot
                // override those two.
                setupRequest(request);

                request.setContentType("application/octet-stream");
                request.setPayload(ServerSimpleNotificationCodec.get().encode(msg).getBytes());

                response = httpClient.makeRequest(request);
                processResponse(response);
            }
        } catch (Exception e) {
            logger.fatal("failed to send notification to server", e);
        } finally {
            try {
                if (response != null)
                    response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void setupRequest(HttpClientRequest request);

    /**
     * Does nothing by default; subclasses override it to read each receiver's reply before that
     * reply is closed.
     */
    protected void processResponse(HttpClientResponse response) {
    }

    @Override
    public void notificationEvents(IEventBus bus, IEventBus.EventType<AtcAttributes> atcType, List<String> operations,
            IAdapter<ActionEvent<AtcAttributes>, NotificationMessage> adapter) {
        // An empty filter means every operation passes; for example, passing null or an empty list
        // forwards all events of the type.
        Set<String> filter = new HashSet<String>();
        if (operations != null && operations.size() > 0) {
            filter.addAll(operations);
        }

        IHandlerRegistration handlerRegistration = bus.addHandler(atcType, event -> {
            debug("notification event spotted on the bus");
            if (filter.size() > 0) {
                if (!filter.contains(event.getOperation())) {
                    return;
                }
            }
            sendNotificationMessage(adapter.adapt(event));
        });
        // Registering a type a second time replaces its map entry and detaches the old handler, so
        // each event is forwarded only once.
        IHandlerRegistration previous;
        synchronized (typeMap) {
            previous = typeMap.put(atcType, handlerRegistration);
        }
        if (previous != null) {
            previous.removeHandler();
        }
        handlers.add(handlerRegistration);
    }

    @Override
    public <T> void stopAuditEvents(IEventBus.EventType<T> type) {
        // Detaches the handler but keeps the map entry, so a later notificationEvents call for
        // this type still finds it as the previous registration.
        IHandlerRegistration alreadyRegistered = null;

        synchronized (typeMap) {
            alreadyRegistered = typeMap.get(type);
        }

        if (alreadyRegistered != null) {
            alreadyRegistered.removeHandler();
        }
    }

    //debug
    private static boolean DEBUG = false;
    /**
     * Prints only when the static DEBUG flag is set to true; otherwise the message is dropped.
     */
    private static void debug(String msg) {
        if (!DEBUG) {
            return;
        }
        System.out.println(DateUtil.formatUsDate(new Date()) + " [AUDITOR DEBUG] " + msg);
    }

}
