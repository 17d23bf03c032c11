/*
 * Workflow request with no parameters. accept routes it to the visitor's workflow overload.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

public class MdaHierarchyModelRequestWorkflowTO implements IMdaHierarchyModelRequestTypeTO {

    @Override
    public MdaHierarchyModelTO accept(IMdaHierarchyModelRequestVisitor visitor) {
        return visitor.visit(this);
    }

}
