// Stand-in for the maker's I/O library: writes a table as delimited text (CSV).
package com.garnolor.dqc.io.line;

import java.io.IOException;
import java.io.Writer;

/**
 * A cell holding the separator, a double quote, a line break or leading or trailing spaces is
 * written in double quotes, its quotes doubled.
 */
public class CsvWriter {

    private final char separator;
    private final String lineSeparator;
    private final boolean writeHeader;

    public CsvWriter(char separator, String lineSeparator, boolean writeHeader) {
        this.separator = separator;
        this.lineSeparator = lineSeparator;
        this.writeHeader = writeHeader;
    }

    /**
     * Writes the header line (when asked for) and every row; the writer is left open.
     */
    public void write(IDataTableProvider provider, Writer writer) throws IOException {
        if (writeHeader) {
            writeLine(provider.getHeader(), writer);
        }
        String[] row;
        while ((row = provider.nextRow()) != null) {
            writeLine(row, writer);
        }
        writer.flush();
    }

    private void writeLine(String[] cells, Writer writer) throws IOException {
        for (int i = 0; i < cells.length; i++) {
            if (i > 0) {
                writer.write(separator);
            }
            String cell = cells[i] == null ? "" : cells[i];
            boolean quote = cell.indexOf(separator) >= 0 || cell.indexOf('"') >= 0 || cell.indexOf('\n') >= 0
                    || cell.indexOf('\r') >= 0 || !cell.equals(cell.trim());
            writer.write(quote ? '"' + cell.replace("\"", "\"\"") + '"' : cell);
        }
        writer.write(lineSeparator);
    }
}
