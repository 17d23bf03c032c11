// Stand-in for the maker's RDM export library: an export result set as a table of text cells.
package com.garnolor.rdm.export;

import com.garnolor.dqc.io.line.IDataTableProvider;
import com.garnolor.mdm.be.shared.sql.RdmSqlException;

import java.io.IOException;

/**
 * Headed by the labels; a cell is the value in its stored form ({@code serialize}) for CSV, or its
 * display text ({@code getString}) otherwise. Empty values give empty cells.
 */
public class CsvExportDataProvider<C extends IExportColumn> implements IDataTableProvider {

    private final IExportResultSet<C> resultSet;
    private final C[] columns;
    private final String[] labels;
    private final boolean csv;

    public CsvExportDataProvider(IExportResultSet<C> resultSet, C[] columns, String[] labels, boolean csv) {
        this.resultSet = resultSet;
        this.columns = columns;
        this.labels = labels;
        this.csv = csv;
    }

    @Override
    public String[] getHeader() {
        return labels;
    }

    @Override
    public String[] nextRow() throws IOException {
        IExportResultSet.IExportRow<C> row;
        try {
            row = resultSet.next();
        } catch (RdmSqlException e) {
            throw new IOException(e);
        }
        if (row == null) {
            resultSet.close();
            return null;
        }
        String[] cells = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (!row.isEmpty(columns[i])) {
                cells[i] = csv ? row.serialize(columns[i]) : row.getString(columns[i]);
            }
        }
        return cells;
    }
}
