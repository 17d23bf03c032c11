/*
 * Declared LOW, MEDIUM, HIGH, so ordinal and compareTo order rise with quality.
 */
package com.garnolor.mda.core.config.validations;

public enum MdaValidationMessageKeyQuality {
    LOW,
    MEDIUM,
    HIGH
}
