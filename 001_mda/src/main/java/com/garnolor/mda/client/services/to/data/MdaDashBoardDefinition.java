package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;

/**
 * Container like transfer object used for infrastructure for data monitoring dashboard.
 */
public class MdaDashBoardDefinition extends MdaServiceCallTO {

    private MdaTableFilterTO draftFilter;
    private int countOfDrafts;

    /**
     * The implicit super() call leaves the error message null.
     */
    public MdaDashBoardDefinition() {
    }

    /**
     * Initialization Constructor.
     * 
     * @param draftFilter
     *            - applied filter
     * @param countOfDrafts
     *            - count of available drafts - depends on applied filter
     */
    public MdaDashBoardDefinition(MdaTableFilterTO draftFilter, int countOfDrafts) {
        // countOfDrafts is expected to match the draft filter passed alongside it.
        this.draftFilter = draftFilter;
        this.countOfDrafts = countOfDrafts;
    }

    public int getCountOfDrafts() {
        return countOfDrafts;
    }

    public MdaTableFilterTO getDraftFilter() {
        return draftFilter;
    }


}
