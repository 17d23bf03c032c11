/*
 * Registers three converters with the notification manager, each turning one kind of MDA action
 * event from the given bus into a NotificationMessage. Draft events are registered with a fixed
 * list of draft operation names, while workflow and template events pass null for that argument.
 * Each converter casts the raw event to ActionEvent and its data to AtcAttributes. It takes the
 * message operation from the event source, the user and severity from the event, and copies the
 * data attributes onto the message. The only state is the static operation-name array.
 */
package com.garnolor.mda.server;

import com.garnolor.auditing.bus.ActionEvent;
import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.auditing.bus.IEventSessionDescription;
import com.garnolor.mda.core.notifications.IMdaNotificationManager;
import com.garnolor.mda.internal.core.events.MdaDraftActionEvent;
import com.garnolor.mda.internal.core.events.MdaTemplatesActionEvent;
import com.garnolor.mda.internal.core.events.MdaWorkflowActionEvent;
import com.garnolor.mdm.shared.AtcAttributes;
import com.garnolor.mdm.shared.notification.NotificationMessage;

import java.util.Arrays;

/**
 * Handler for events from MDA and subsequent generation notification messages.
 *
 */
public class MdaNotificationController {

    /**
     * Operation names passed as the draft registration's list; Arrays.asList wraps this static
     * array, so the list reflects it.
     */
    private static String[] draftActionsDetail = {"DRAFT_PUBLISH", "DRAFT_START_PUBLISH", "DRAFT_DISCARD", "DRAFT_PUBLISH_FAIL"};

    /**
     * Init manager.
     *
     * @param notificationManager global manager for notifications
     * @param eventBus            event bus with MDA events. Handler support listening on this bus.
     */
    public static void init(IMdaNotificationManager notificationManager, IEventBus eventBus) {

        // Draft message text is the data's "ID" attribute, a space, then the event operation; for
        // example, an ID of 42 with DRAFT_PUBLISH gives "42 DRAFT_PUBLISH". The event data must be
        // AtcAttributes, or the cast fails.
        notificationManager.notificationEvents(eventBus, MdaDraftActionEvent.TYPE, Arrays.asList(draftActionsDetail), rawEvent -> {
            ActionEvent event = (ActionEvent) rawEvent;
            IEventSessionDescription source = event.getSource();
            String operation = source.getOperation();

            // A start-of-publish message is the only draft message not allowed to flash;
            // DRAFT_PUBLISH, DRAFT_DISCARD and DRAFT_PUBLISH_FAIL may flash.
            boolean allowFlash = !"DRAFT_START_PUBLISH".equals(event.getOperation());

            // The same test as allowFlash, inverted: start-of-publish messages are marked for the
            // sender only, and every other draft message is not.
            boolean onlyForsender = "DRAFT_START_PUBLISH".equals(event.getOperation());

            return NotificationMessage.create(event.getEventSeverity(), operation, ((AtcAttributes) event.getData()).getAttribute("ID") + " " + event.getOperation(), event.getUserId(), onlyForsender)
                    .setAllowFlash(allowFlash)
                    .attributes((AtcAttributes) event.getData());
        });

        // Workflow messages use the same "ID operation" text but are never sender-only, and
        // setAllowFlash is not called, so flashing stays as create leaves it.
        notificationManager.notificationEvents(eventBus, MdaWorkflowActionEvent.TYPE, null, rawEvent -> {
            ActionEvent event = (ActionEvent) rawEvent;
            IEventSessionDescription source = event.getSource();
            String operation = source.getOperation();
            return NotificationMessage.create(event.getEventSeverity(), operation, ((AtcAttributes) event.getData()).getAttribute("ID") + " " + event.getOperation(), event.getUserId(), false)
                    .attributes((AtcAttributes) event.getData());
        });

        notificationManager.notificationEvents(eventBus, MdaTemplatesActionEvent.TYPE, null, rawEvent -> {
            ActionEvent event = (ActionEvent) rawEvent;
            IEventSessionDescription source = event.getSource();
            String operation = source.getOperation();
            // Template messages carry only the event operation as text, without the "ID" attribute
            // prefix used for drafts and workflows.
            return NotificationMessage.create(event.getEventSeverity(), operation, event.getOperation(), event.getUserId(), false)
                                      .attributes((AtcAttributes) event.getData());
        });

    }

}
