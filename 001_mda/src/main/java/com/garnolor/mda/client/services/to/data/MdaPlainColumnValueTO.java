/*
 * Column value tagged with a column id, where value is the field inherited from
 * MdaBaseColumnValueTO.
 */
package com.garnolor.mda.client.services.to.data;

public class MdaPlainColumnValueTO extends MdaBaseColumnValueTO {

    private static final long serialVersionUID = 1223978412124053169L;

    private MdaColumnIdTO columnId;

    public MdaPlainColumnValueTO() {
    }

    public MdaPlainColumnValueTO(MdaColumnIdTO columnId, MdaTypedDataObjectTO value) {
        this.columnId = columnId;
        this.value = value;
    }

    public MdaColumnIdTO getColumnId() {
        return columnId;
    }

    @Override
    public String toString() {
        // Prints the label and then the value, as in "Name : x". An instance from the no-argument
        // constructor has a null columnId, so this throws NullPointerException.
        return columnId.getLabel() + " : " + value;
    }

}
