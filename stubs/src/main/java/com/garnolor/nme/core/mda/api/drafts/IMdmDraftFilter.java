// Stand-in for the maker's MDM engine API: a filter over stored drafts, limited to allowed workflow steps.
package com.garnolor.nme.core.mda.api.drafts;

import com.garnolor.nme.core.mda.api.filter.IMdmEntityFilter;

import java.util.Collection;

public interface IMdmDraftFilter extends IMdmEntityFilter {

    void addAllowedStep(String wfName, String stepName);

    /**
     * The workflow steps a found draft must be in; empty means any step.
     */
    Collection<IMdmDraftFilterStep> getAllowedSteps();

    /**
     * A workflow step.
     */
    interface IMdmDraftFilterStep {

        String getWorkflow();

        String getStep();
    }
}
