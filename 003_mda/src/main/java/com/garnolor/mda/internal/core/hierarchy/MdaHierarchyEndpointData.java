/*
 * Bundles a collection of hierarchy items with two relation names and returns them unchanged
 * through the view interface's getters.
 */
package com.garnolor.mda.internal.core.hierarchy;

import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;

import java.util.Collection;

public class MdaHierarchyEndpointData implements IMdaHierarchyView.IMdaHierarchyEndpointData {

    private final Collection<IMdaHierarchyView.IMdaHierarchyItem> items;
    private final String fromRelName;
    private final String toRelName;

    public MdaHierarchyEndpointData(Collection<IMdaHierarchyView.IMdaHierarchyItem> items, String fromRelName, String toRelName) {
        // The caller's collection reference is stored as is, not copied, so later changes the
        // caller makes to it are visible through getRelatedRecords.
        this.items = items;
        this.fromRelName = fromRelName;
        this.toRelName = toRelName;
    }

    @Override
    public Collection<IMdaHierarchyView.IMdaHierarchyItem> getRelatedRecords() {
        return this.items;
    }

    @Override
    public String getFromIdentification() {
        // fromRelName is exposed as the from identification and toRelName as the to
        // identification.
        return this.fromRelName;
    }

    @Override
    public String getToIdentification() {
        return this.toRelName;
    }
}
