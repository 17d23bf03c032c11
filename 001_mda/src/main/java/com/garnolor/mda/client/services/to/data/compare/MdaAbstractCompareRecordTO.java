/*
 * Abstract base for one node of a comparison result tree, holding an entity id plus the node's
 * rows and child nodes, which subclasses store and return through getRows and getChilds. The
 * self-typed parameter RECORD makes getChilds return an array of the concrete subclass, and ROWS
 * fixes the matching rows type.
 */
package com.garnolor.mda.client.services.to.data.compare;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;

/**
 * The class represent information about a Entity with its rows and its child
 * records.
 *
 */
public abstract class MdaAbstractCompareRecordTO<RECORD extends MdaAbstractCompareRecordTO, ROWS extends MdaAbstractCompareRowsTO>
        extends MdaServiceCallTO {

    private boolean instanceOfTop = false;

    private MdaEntityIdTO entity;

    protected MdaAbstractCompareRecordTO() {
    }

    public boolean isInstanceOfTop() {
        return instanceOfTop;
    }

    public void setInstanceOfTop(boolean instanceOfTop) {
        this.instanceOfTop = instanceOfTop;
    }

    public MdaEntityIdTO getEntity() {
        return entity;
    }

    public void setEntity(MdaEntityIdTO entity) {
        this.entity = entity;
    }

    public abstract RECORD[] getChilds();

    public abstract ROWS getRows();

}
