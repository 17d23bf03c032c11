/*
 * Enumerates the six values a column definition's cleanse type may hold.
 */
package com.garnolor.mda.core.config.validations;

public enum MdaValidationColumnCleanseType {
    SRC,
    STD,
    CIO,
    SCO,
    EXP,
    OTHER
}
