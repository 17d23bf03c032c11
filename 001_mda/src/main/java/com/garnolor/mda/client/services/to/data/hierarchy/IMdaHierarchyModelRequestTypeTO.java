/*
 * Defines double dispatch. Each request kind calls back the visitor overload for its own class,
 * and the visitor returns the built hierarchy model. A new request kind needs a matching visit
 * overload here.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import java.io.Serializable;

public interface IMdaHierarchyModelRequestTypeTO extends Serializable {

    MdaHierarchyModelTO accept(IMdaHierarchyModelRequestVisitor visitor);

    interface IMdaHierarchyModelRequestVisitor {
        MdaHierarchyModelTO visit(MdaHierarchyModelRequestDetailTO params);
        MdaHierarchyModelTO visit(MdaHierarchyModelRequestViewTO params);
        MdaHierarchyModelTO visit(MdaHierarchyModelRequestLayerTO params);
        MdaHierarchyModelTO visit(MdaHierarchyModelRequestWorkflowTO params);
    }

}
