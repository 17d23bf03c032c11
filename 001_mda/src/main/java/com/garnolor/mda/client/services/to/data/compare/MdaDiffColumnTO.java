/*
 * Wraps the MdaColumnIdTO, name and label, of one compared column; the column stays null until
 * setColumn is called.
 */
package com.garnolor.mda.client.services.to.data.compare;

import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;

import java.io.Serializable;

/**
 * Header of one compared column.
 */
public class MdaDiffColumnTO implements Serializable {
    private MdaColumnIdTO column;

    public MdaColumnIdTO getColumn() {
        return column;
    }

    public void setColumn(MdaColumnIdTO column) {
        this.column = column;
    }
}
