/*
 * Service-call payload carrying a hierarchy id and a boolean named edited, both stored as given
 * and replaceable through setters. The no-argument constructor leaves the id null and the flag
 * false.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaFindHierarchyIdTO extends MdaServiceCallTO {

    private static final long serialVersionUID = -4047516184676864556L;

    private MdaHierarchyIdTO hierarchyId;
    private boolean edited;

    public MdaFindHierarchyIdTO() {
    }

    public MdaFindHierarchyIdTO(MdaHierarchyIdTO hierarchyId, boolean edited) {
        super();
        this.hierarchyId = hierarchyId;
        this.edited = edited;
    }

    public MdaHierarchyIdTO getHierarchyId() {
        return hierarchyId;
    }

    public void setHierarchyId(MdaHierarchyIdTO hierarchyId) {
        this.hierarchyId = hierarchyId;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

}
