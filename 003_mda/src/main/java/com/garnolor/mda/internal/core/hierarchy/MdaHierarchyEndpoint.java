/*
 * Holds the label, relation name and x/y position copied from a given endpoint config by the
 * superclass, plus a count fixed at construction and returned by getCount.
 */
package com.garnolor.mda.internal.core.hierarchy;

import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;

public class MdaHierarchyEndpoint extends MdaHierarchyEndpointConfig implements IMdaHierarchyView.IMdaHierarchyEndpoint {
    private long count;

    public MdaHierarchyEndpoint(long count, IMdaHierarchyView.IMdaHierarchyEndpointConfig config) {
        super(config);
        this.count = count;
    }

    @Override
    public long getCount() {
        return this.count;
    }
}
