/*
 * View request naming an entity, a row and a view name. accept routes it to the visitor's view
 * overload.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mdm.shared.to.IdTO;

public class MdaHierarchyModelRequestViewTO implements IMdaHierarchyModelRequestTypeTO {

    private MdaEntityIdTO entity;
    private IdTO row;
    private String viewName;

    @Override
    public MdaHierarchyModelTO accept(IMdaHierarchyModelRequestVisitor visitor) {
        return visitor.visit(this);
    }

}
