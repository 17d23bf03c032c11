/*
 * Declared INFO, WARNING, ERROR, so ordinal and compareTo order rise with severity.
 */
package com.garnolor.mda.core.config.validations;

public enum MdaValidationMessageKeySeverity {
    INFO,
    WARNING,
    ERROR,
}
