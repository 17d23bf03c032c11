/*
 * Wraps the message key configurations that a column definition's filter holds; the array starts
 * empty, never null by default.
 */
package com.garnolor.mda.core.config.validations;

public class MdaValidationKeysFilterConfig {
    
    private MdaValidationMessageKeyConfig[] keys = new MdaValidationMessageKeyConfig[0];

    public MdaValidationMessageKeyConfig[] getKeys() {
        return keys;
    }

    public void setKeys(MdaValidationMessageKeyConfig[] keys) {
        this.keys = keys;
    }
}
