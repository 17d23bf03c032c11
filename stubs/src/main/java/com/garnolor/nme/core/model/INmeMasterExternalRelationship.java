// Stand-in for the maker's MDM engine API: a relationship to a master entity whose data lives outside the engine.
package com.garnolor.nme.core.model;

import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.model.trans.INmeExternalDataResult;

public interface INmeMasterExternalRelationship {

    String getName();

    INmeMasterEntity getChild();

    INmeExternalDataResult getData(long masterRecordId, int maxRecords) throws NmeException;
}
