/*
 * Layer request for an entity. accept routes it to the visitor's layer overload.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;

public class MdaHierarchyModelRequestLayerTO implements IMdaHierarchyModelRequestTypeTO {

    private MdaEntityIdTO entity;

    @Override
    public MdaHierarchyModelTO accept(IMdaHierarchyModelRequestVisitor visitor) {
        return visitor.visit(this);
    }

}
