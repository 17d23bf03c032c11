// Stand-in for the maker's MDM shared library: a group of user-setting values under one key.
package com.garnolor.mdm.shared.to;

import java.io.Serializable;
import java.util.Map;

public class ValueRecordTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private ValueRecordKeyTO key;
    private Map<String, ValueTO> values;

    public ValueRecordTO() {
    }

    public ValueRecordKeyTO getKey() {
        return key;
    }

    public void setKey(ValueRecordKeyTO key) {
        this.key = key;
    }

    public Map<String, ValueTO> getValues() {
        return values;
    }

    public void setValues(Map<String, ValueTO> values) {
        this.values = values;
    }
}
