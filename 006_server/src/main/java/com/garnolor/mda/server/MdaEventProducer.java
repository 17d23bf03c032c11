/*
 * Turns user actions into audit events on the event bus. Each public method packs its arguments
 * into an AtcAttributes set under fixed keys and fires one event, whose session description
 * carries the producer's user and an operation code. Reads, searches, definition lookups and row
 * comparisons become data-read events, draft actions become draft events with a message type,
 * draft moves become workflow events, and saved-filter actions become user-settings events. No
 * field changes after construction, so the methods can be called in any order.
 */
package com.garnolor.mda.server;

import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaSearchRequestTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftSaveDetailTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftTransitionTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftWorkflowTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;
import com.garnolor.mda.internal.core.MdaSessionDescription;
import com.garnolor.mda.internal.core.events.MdaDataReadActionEvent;
import com.garnolor.mda.internal.core.events.MdaDraftActionEvent;
import com.garnolor.mda.internal.core.events.MdaUserSettingsEvent;
import com.garnolor.mda.internal.core.events.MdaWorkflowActionEvent;
import com.garnolor.mda.shared.MdaPublishState;
import com.garnolor.mdm.shared.AtcAttributes;
import com.garnolor.mdm.shared.notification.MessageType;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.HashMap;
import java.util.Map;

/**
 * Produces MDA audit events.
 */
public class MdaEventProducer {
    //names of attributes in attributes
    private static String ENTITY = "ENTITY";
    private static String ID = "ID";
    private static String FILTER = "FILTER";
    private static String LABEL = "LABEL";
    private static String WORKFLOW = "WORKFLOW";
    private static String TRANSITION = "TRANSITION";
    private static String COMMENT = "COMMENT";
    private static String OPERATIONAD = "OPERATION_ADDED";
    private static String OPERATIONRE = "OPERATION_REMOVED";
    private static String VIEW = "VIEW NAME";
    private static String RELATION = "RELATION";

    /**
     * Both fields are set once in the constructor, so every event this producer fires names the
     * same user.
     */
    private IEventBus eventBus;
    private String user;

    public MdaEventProducer(IEventBus eventBus, String user) {
        this.eventBus = eventBus;
        this.user = user;
    }

    /**
     * Publishes an event about reading a single row of the entity.
     */
    public void loadById(MdaEntityIdTO entityName, long id) {
        AtcAttributes attr = new AtcAttributes();
        attr.add(ENTITY, entityName.toString());
        attr.add(ID, String.valueOf(id));
        eventBus.fireEvent(new MdaDataReadActionEvent(attr,
                new MdaSessionDescription(user, "READ_ROW", "")));
    }

    /**
     * Fires a data-read event for a table search, recording the entity and a readable summary of
     * its filter. The filter and its and-conditions array must be non-null, because both are
     * dereferenced without checks.
     */
    public void findRecords(MdaSearchRequestTO searchRequestTO) {
        AtcAttributes attr = new AtcAttributes();
        attr.add(ENTITY, searchRequestTO.getEntityName().toString());

        //append filter
        StringBuilder value = new StringBuilder();
        // The basic part lists each condition as column, operator and operand values. For example,
        // name = [Bob] followed by age IN [1, 2] gives "BASIC: name = Bob, age IN 1, 2", given
        // operators whose string forms are = and IN.
        if (searchRequestTO.getFilter().getAndConditions().length != 0) {
            value.append("BASIC: ");
            // prefix becomes ", " after the first condition, so the separator appears only between
            // conditions; pref does the same for the operands of one condition.
            String prefix = "";
            for (MdaTableFilterTO.MdaTableColumnFilterTO filter : searchRequestTO.getFilter().getAndConditions()) {
                value.append(prefix);
                prefix = ", ";
                value.append(filter.getOp1().getColumnName()).append(' ').append(filter.getOperator()).append(' ');
                String pref = "";
                for (MdaTableFilterTO.MdaOperandTO op: filter.getOperands()){
                    value.append(pref);
                    pref = ", ";
                    value.append(String.valueOf(op.getValue()));
                }
            }
        }
        // The advanced part is added only for a non-null, non-empty SQL condition and is joined to
        // any basic part with ", ", as in "BASIC: name = Bob, ADVANCED: x > 1". With neither part,
        // FILTER is still added, with no text.
        if (!(searchRequestTO.getFilter().getSqlCondition() == null || searchRequestTO.getFilter().getSqlCondition().isEmpty())) {
            if (value.length() != 0) {
                value.append(", ");
            }
            value.append("ADVANCED: ");
            value.append(searchRequestTO.getFilter().getSqlCondition());
        }
        attr.add(FILTER, value.toString());

        eventBus.fireEvent(new MdaDataReadActionEvent(attr,
                new MdaSessionDescription(user, "READ_TABLES", "")));
    }

    public void getEntityDefinition(MdaEntityIdTO entity) {
        AtcAttributes attr = new AtcAttributes();
        attr.add(ENTITY, entity.toString());

        eventBus.fireEvent(new MdaDataReadActionEvent(attr,
                new MdaSessionDescription(user, "READ_TABLES", "")));
    }

    /**
     * Records the draft's label and the name of its workflow; workflow must be non-null.
     */
    public void createDraft(String label, MdaDraftWorkflowTO workflow) {
        AtcAttributes attr = new AtcAttributes();
        attr.add(LABEL, label);
        attr.add(WORKFLOW, workflow.getName());

        eventBus.fireEvent(new MdaDraftActionEvent(MessageType.INFO, attr,
                new MdaSessionDescription(user, "DRAFT_CREATE", "")));
    }

    public void getDraft(long id) {
        AtcAttributes attr = new AtcAttributes();
        attr.add(ID, String.valueOf(id));

        eventBus.fireEvent(new MdaDraftActionEvent(MessageType.INFO, attr,
                new MdaSessionDescription(user, "DRAFT_READ", "")));
    }

    /**
     * The transition, its origin and its target must all be non-null. The event records the
     * transition name and both states' labels and names, alongside the draft id, label and
     * comment.
     */
    public void moveDraft(long id, String label, MdaDraftTransitionTO transition, String comment) {
        AtcAttributes attr = createDraftAttributes(id, label, comment);
        attr.add(TRANSITION, transition.getName());
        attr.add("SOURCE_STATE_LABEL", transition.getOrigin().getLabel());
        attr.add("SOURCE_STATE_NAME", transition.getOrigin().getName());
        attr.add("TARGET_STATE_LABEL", transition.getTarget().getLabel());
        attr.add("TARGET_STATE_NAME", transition.getTarget().getName());

        eventBus.fireEvent(new MdaWorkflowActionEvent(attr,
                new MdaSessionDescription(user, "WORKFLOW_MOVE", "")));
    }

    /**
     * Shared by the draft methods; it adds ID, COMMENT and LABEL in that order. comment may be
     * null, and updateDraft passes null for it.
     */
    private AtcAttributes createDraftAttributes(long id, String label, String comment) {
        AtcAttributes attr = new AtcAttributes();
        attr.add(ID, String.valueOf(id));
        attr.add(COMMENT, comment);
        attr.add(LABEL, label);
        return attr;
    }

    public void commentDraft(long id, String label, String comment) {
        eventBus.fireEvent(new MdaDraftActionEvent(MessageType.INFO, createDraftAttributes(id, label, comment),
                new MdaSessionDescription(user, "DRAFT_COMMENT", "")));
    }

    /**
     * add is called once for each added and each removed operation, under the shared
     * OPERATION_ADDED or OPERATION_REMOVED key, with the enum name of the operation type as the
     * value.
     */
    public void updateDraft(MdaDraftSaveDetailTO draft) {
        AtcAttributes attr = createDraftAttributes(draft.getId(), draft.getLabel(), null);
        for (MdaDraftOperationTO operation : draft.getAddedOperations()) {
            attr.add(OPERATIONAD, operation.getOperationType().name());
        }
        for (MdaDraftOperationTO operation : draft.getRemovedOperations()) {
            attr.add(OPERATIONRE, operation.getOperationType().name());
        }
        eventBus.fireEvent(new MdaDraftActionEvent(MessageType.INFO, attr,
                new MdaSessionDescription(user, "DRAFT_UPDATE", "")));
    }

    /**
     * Only MdaPublishState.OK counts as success. Any other state, null included, fires
     * DRAFT_PUBLISH_FAIL with type ERROR.
     */
    public void publishDraft(long id, String label, MdaPublishState state, String comment) {
        String op = "DRAFT_PUBLISH_FAIL";
        MessageType type = MessageType.ERROR;
        if (state == MdaPublishState.OK) {
            op = "DRAFT_PUBLISH";
            type = MessageType.SUCCESS;
        }
        eventBus.fireEvent(new MdaDraftActionEvent(type, createDraftAttributes(id, label, comment),
                new MdaSessionDescription(user, op, "")));
    }

    public void deleteDraft(long id, String label, String comment) {
        eventBus.fireEvent(new MdaDraftActionEvent(MessageType.INFO, createDraftAttributes(id, label, comment),
                new MdaSessionDescription(user, "DRAFT_DISCARD", "")));
    }

    /**
     * ID holds each row's string form followed by one space, so rows whose string forms are 3 and
     * 7 give "3 7 " with a trailing space; an empty array gives no text.
     */
    public void compareRecords(MdaEntityIdTO entity, IdTO[] rows, String viewName) {
        AtcAttributes attr = new AtcAttributes();
        attr.add(ENTITY, entity.toString());
        attr.add(VIEW, viewName);
        StringBuilder rec = new StringBuilder();
        for (IdTO id: rows) {
            rec.append(id).append(' ');
        }
        attr.add(ID, rec.toString());
        eventBus.fireEvent(new MdaDataReadActionEvent(attr,
                new MdaSessionDescription(user, "COMPARE_ROWS", "")));
    }

    /**
     * Copies every entry of values into the attributes unchanged, in HashMap iteration order,
     * which is unspecified. storedFilterUsed does the same under a different operation code.
     */
    public void storedFilterAdded(HashMap<String, String> values) {
        AtcAttributes attr = new AtcAttributes();
        for (Map.Entry<String, String> entry: values.entrySet()) {
            attr.add(entry.getKey(), entry.getValue());
        }
        eventBus.fireEvent(new MdaUserSettingsEvent(attr,
                new MdaSessionDescription(user, "UI_ADDED_SAVED_FILTERS", "")));
    }

    public void storedFilterUsed(HashMap<String, String> values) {
        AtcAttributes attr = new AtcAttributes();
        for (Map.Entry<String, String> entry: values.entrySet()) {
            attr.add(entry.getKey(), entry.getValue());
        }
        eventBus.fireEvent(new MdaUserSettingsEvent(attr,
                new MdaSessionDescription(user, "UI_SAVED_FILTER_USED", "")));
    }
}
