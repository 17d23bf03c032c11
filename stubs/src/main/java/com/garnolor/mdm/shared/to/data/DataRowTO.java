// Stand-in for the maker's MDM shared library: a data row, its field values by field name.
package com.garnolor.mdm.shared.to.data;

import java.io.Serializable;
import java.util.Map;

public class DataRowTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, DataFieldValueTO> fields;

    public DataRowTO() {
    }

    public Map<String, DataFieldValueTO> getFields() {
        return fields;
    }

    public void setFields(Map<String, DataFieldValueTO> fields) {
        this.fields = fields;
    }
}
