/*
 * Row of a comparison result, holding its row identifier and an array of per-column value objects;
 * both compare and preview row classes extend it.
 */
package com.garnolor.mda.client.services.to.data.compare;

import java.io.Serializable;

public class MdaAbstractCompareRowTO implements Serializable {
    private MdaDiffRowIdTO id;
    private MdaDiffColumnValueTO[] values;

    public MdaDiffColumnValueTO[] getValues() {
        return values;
    }

    public void setValues(MdaDiffColumnValueTO[] values) {
        this.values = values;
    }

    public MdaDiffRowIdTO getId() {
        return id;
    }

    public void setId(MdaDiffRowIdTO id) {
        this.id = id;
    }
}
