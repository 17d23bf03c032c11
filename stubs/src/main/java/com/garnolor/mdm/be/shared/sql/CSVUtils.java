// Stand-in for the maker's MDM back-end shared library: CSV writer set-up.
package com.garnolor.mdm.be.shared.sql;

import com.garnolor.dqc.io.line.CsvWriter;

public class CSVUtils {

    /**
     * A comma separated writer with the given line separator.
     */
    public static CsvWriter createCSVWriter(boolean writeHeader, String lineSeparator) {
        return new CsvWriter(',', lineSeparator, writeHeader);
    }
}
