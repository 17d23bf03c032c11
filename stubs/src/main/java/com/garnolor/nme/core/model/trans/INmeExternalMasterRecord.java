// Stand-in for the maker's MDM engine API: a record of an external master entity.
package com.garnolor.nme.core.model.trans;

public interface INmeExternalMasterRecord {

    Object getValue(String columnName);
}
