package com.garnolor.mda.client.services.to.data;

import java.io.Serializable;

/**
 * Transfer object enclosing a format pattern for a data type.
 */
public class MdaDataTypeFormatTO implements Serializable {
    /**
     * Part of the serialized form; change it only when serialized instances should no longer be
     * accepted.
     */
    private static final long serialVersionUID = 2196982381183393080L;

    private MdaDataTypeTO type;
    private String pattern;

    public MdaDataTypeFormatTO() {
    }

    /**
     * No validation: either argument may be null, and the pattern is stored exactly as given.
     */
    public MdaDataTypeFormatTO(MdaDataTypeTO type, String pattern) {
        this.type = type;
        this.pattern = pattern;
    }

    /**
     * @return the type
     */
    public MdaDataTypeTO getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(MdaDataTypeTO type) {
        this.type = type;
    }

    /**
     * @return the pattern
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * @param pattern
     *            the pattern to set
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
