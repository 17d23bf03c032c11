// Stand-in for the maker's I/O library: a table of text cells read row by row, e.g. for a CSV file.
package com.garnolor.dqc.io.line;

import java.io.IOException;

public interface IDataTableProvider {

    /**
     * The column headers.
     */
    String[] getHeader();

    /**
     * The cells of the next row (a null cell is written empty), or null after the last row.
     */
    String[] nextRow() throws IOException;
}
