// Stand-in for the maker's MDM engine API: engine data kept with a record.
package com.garnolor.nme.core.model;

import java.util.Date;

public interface INmeRecordMetadata {

    Date getLastUpdateDate();
}
