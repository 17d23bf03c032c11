/*
 * Issue search request that adds an issue state and an only-my-issues flag to the base search
 * request. The table filter is handed to the parent constructor, and neither added field has a
 * setter.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;
import com.garnolor.mda.shared.issues.ItIssueState;

public class MdaIssueSearchRequestTO extends MdaBaseSearchRequestTO {

    private ItIssueState state;
    private boolean onlyMyIssues;

    public MdaIssueSearchRequestTO() {
    }

    public MdaIssueSearchRequestTO(MdaTableFilterTO filterTO, ItIssueState step, boolean onlyMyIssues) {
        super(filterTO);
        // The parameter named step is what gets stored as the state.
        this.state = step;
        this.onlyMyIssues = onlyMyIssues;
    }

    public ItIssueState getState() {
        return state;
    }

    public boolean isOnlyMyIssues() {
        return onlyMyIssues;
    }
}
