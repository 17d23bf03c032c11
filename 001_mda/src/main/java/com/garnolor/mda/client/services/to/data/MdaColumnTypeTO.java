package com.garnolor.mda.client.services.to.data;

/**
 * Enumeration of data column type / form panel item row identifiers.
 */
public enum MdaColumnTypeTO {
    /** normal data column / section row item. */
    NORMAL,
    /** data column used for data quality indicator presentation / panel item row used for rule / flag item. */
    DQ_INDICATOR,
    /** system column / section row item. */
    SYSTEM
}
