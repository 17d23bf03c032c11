package com.garnolor.mda.core.label;

/**
 * An unknown key yields null, so callers must handle null.
 */
public interface IMdaSystemLabelProvider {

    /**
     * Return value for key, null otherwise.
     *
     * @param key label key
     * @return label value or null
     */
    String getSystemLabel(String key);
}
