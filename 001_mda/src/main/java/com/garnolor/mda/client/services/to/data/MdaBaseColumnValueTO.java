/*
 * Holds one typed column value. The field is protected so subclasses can set it directly.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaBaseColumnValueTO extends MdaServiceCallTO {

    protected MdaTypedDataObjectTO value;

    /**
     * Leaves value null.
     */
    public MdaBaseColumnValueTO() {
        super();
    }

    public MdaBaseColumnValueTO(MdaTypedDataObjectTO value) {
        super();
        this.value = value;
    }

    /**
     * @return current value of the column.
     */
    public MdaTypedDataObjectTO getValue() {
        return value;
    }
}
