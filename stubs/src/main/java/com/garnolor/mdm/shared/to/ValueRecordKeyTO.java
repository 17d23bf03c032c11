// Stand-in for the maker's MDM shared library: the key of a group of user-setting values.
package com.garnolor.mdm.shared.to;

import java.io.Serializable;

public class ValueRecordKeyTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sourceName;
    private String sourceType;
    private String attributeType;

    public ValueRecordKeyTO() {
    }

    public ValueRecordKeyTO(String sourceName, String sourceType, String attributeType) {
        this.sourceName = sourceName;
        this.sourceType = sourceType;
        this.attributeType = attributeType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getAttributeType() {
        return attributeType;
    }
}
