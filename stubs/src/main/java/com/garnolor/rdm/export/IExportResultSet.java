// Stand-in for the maker's RDM export library: the rows to export, read one by one.
package com.garnolor.rdm.export;

import com.garnolor.mdm.be.shared.sql.RdmSqlException;

import java.time.LocalDate;
import java.util.Date;

public interface IExportResultSet<C extends IExportColumn> {

    /**
     * The next row, or null after the last one.
     */
    IExportRow<C> next() throws RdmSqlException;

    void close();

    /**
     * Values of one row, read by column.
     */
    interface IExportRow<C> {

        Object getValue(C column);

        Double getDouble(C column);

        Date getDatetime(C column);

        LocalDate getDate(C column);

        Boolean getBoolean(C column);

        String getString(C column);

        boolean isEmpty(C column);

        /**
         * The value in its stored text form.
         */
        String serialize(C column);
    }
}
