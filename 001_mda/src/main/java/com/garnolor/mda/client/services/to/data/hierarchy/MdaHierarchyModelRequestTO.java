/*
 * Service-call envelope that holds one request strategy. The strategy's accept method selects the
 * visitor overload that builds the model. The strategy stays null until setRequestStrategy is
 * called.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaHierarchyModelRequestTO extends MdaServiceCallTO {

    private static final long serialVersionUID = 3295166204442415068L;

    private IMdaHierarchyModelRequestTypeTO requestStrategy;

    public IMdaHierarchyModelRequestTypeTO getRequestStrategy() {
        return requestStrategy;
    }

    public void setRequestStrategy(IMdaHierarchyModelRequestTypeTO requestStrategy) {
        this.requestStrategy = requestStrategy;
    }
}
