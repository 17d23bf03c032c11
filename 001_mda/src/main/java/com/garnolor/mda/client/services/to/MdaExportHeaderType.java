package com.garnolor.mda.client.services.to;

/**
 * Export header type.
 */
public enum MdaExportHeaderType {
    /**
     * Header has technical names of columns.
     */
    NAMES,

    /**
     * Header has i18n labels for columns.
     */
    LABELS,

    /**
     * No header.
     */
    EMPTY
}
