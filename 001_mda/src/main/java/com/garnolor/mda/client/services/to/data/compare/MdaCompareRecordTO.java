/*
 * Concrete comparison node that binds the base class's type parameters to itself and
 * MdaCompareRowsTO, so getChilds and getRows return these exact types; both fields stay null until
 * their setters are called.
 */
package com.garnolor.mda.client.services.to.data.compare;

public class MdaCompareRecordTO extends MdaAbstractCompareRecordTO<MdaCompareRecordTO, MdaCompareRowsTO> {

    private MdaCompareRowsTO rows;
    private MdaCompareRecordTO[] childs;

    @Override
    public MdaCompareRowsTO getRows() {
        return rows;
    }

    public void setRows(MdaCompareRowsTO rows) {
        this.rows = rows;
    }

    @Override
    public MdaCompareRecordTO[] getChilds() {
        return childs;
    }

    public void setChilds(MdaCompareRecordTO[] childs) {
        this.childs = childs;
    }
}
