package com.garnolor.mda.client.services.to;

/**
 * Export file format.
 */
public enum MdaExportFormat {
    /**
     * Excel workbook.
     */
    EXCEL,

    /**
     * Comma separated values.
     */
    CSV,

    /**
     * Plain text.
     */
    TXT
}
