// Stand-in for the maker's issue tracker: event the issue-tracker provider fires for issue operations.
package com.garnolor.epp.mda.audit;

import com.garnolor.auditing.bus.ActionEvent;
import com.garnolor.auditing.bus.IEventBus;
import com.garnolor.auditing.bus.IEventSessionDescription;
import com.garnolor.mdm.shared.AtcAttributes;

/**
 * Issue operation (ISSUE_CREATE, ISSUE_READ, ...), named by the session description's operation.
 */
public class MdaIssueActionEvent extends ActionEvent<AtcAttributes> {

    public static final IEventBus.EventType<AtcAttributes> TYPE = () -> "Issue action";

    public MdaIssueActionEvent(AtcAttributes attributes, IEventSessionDescription source) {
        super(TYPE, attributes, source);
    }
}
