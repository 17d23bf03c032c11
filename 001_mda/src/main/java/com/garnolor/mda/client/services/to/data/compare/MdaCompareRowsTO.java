package com.garnolor.mda.client.services.to.data.compare;

/**
 * Class provides the rows of a compare result.
 *
 */
public class MdaCompareRowsTO extends MdaAbstractCompareRowsTO {

    private MdaCompareRowTO[] rows;

    /**
     * Covariant override that returns the stored array itself. It is null until setRows is called.
     */
    @Override
    public MdaCompareRowTO[] getRows() {
        return rows;
    }

    public void setRows(MdaCompareRowTO[] rows) {
        this.rows = rows;
    }

}
