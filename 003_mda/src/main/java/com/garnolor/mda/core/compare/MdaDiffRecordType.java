package com.garnolor.mda.core.compare;

/**
 * The kind of rows held by a diff record collection, as returned by getType.
 */
public enum MdaDiffRecordType {
    MASTER,
    INSTANCE,
    /**
     * Instances of a given master.
     */
    INSTANCE_OF_TOP
}
