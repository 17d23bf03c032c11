/*
 * Holds one column's id together with a current typed value and an original typed value. The copy
 * constructor makes new value objects for both, while the column id is shared.
 */
package com.garnolor.mda.client.services.to.data;

import java.io.Serializable;

/**
 * Container encapsulating value of a single column/attribute of a master or draft record.
 * 
 * All values passed through this container are typed.
 */
public class MdaColumnValueTO implements Serializable {

    private static final long serialVersionUID = -3858724405548379594L;

    private MdaColumnIdTO columnId;
    private MdaTypedDataObjectTO value;
    private MdaTypedDataObjectTO originalValue;

    public MdaColumnValueTO() {
    }

    /**
     * Stores all three references as given, with no checks.
     */
    public MdaColumnValueTO(MdaColumnIdTO columnId, MdaTypedDataObjectTO value, MdaTypedDataObjectTO originalValue) {
        this.columnId = columnId;
        this.value = value;
        this.originalValue = originalValue;
    }

    /**
     * Wraps both values in new MdaTypedDataObjectTO instances, so setting a value on the copy does
     * not replace anything in cv. The columnId reference stays shared.
     */
    public MdaColumnValueTO(MdaColumnValueTO cv) {
        this.columnId = cv.columnId;
        this.value = new MdaTypedDataObjectTO(cv.value);
        this.originalValue = new MdaTypedDataObjectTO(cv.originalValue);
    }

    public MdaColumnIdTO getColumnId() {
        return columnId;
    }

    public void setColumnId(MdaColumnIdTO columnId) {
        this.columnId = columnId;
    }

    public MdaTypedDataObjectTO getValue() {
        return value;
    }

    /**
     * The value and originalValue fields are set separately, so they can diverge after
     * construction.
     */
    public void setValue(MdaTypedDataObjectTO value) {
        this.value = value;
    }

    public MdaTypedDataObjectTO getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(MdaTypedDataObjectTO originalValue) {
        this.originalValue = originalValue;
    }

    @Override
    public String toString() {
        return "[columnId=" + columnId + ", originalValue=" + originalValue + ", value=" + value + "]";
    }
}
