// Stand-in for the maker's MDM engine API: a column of a master entity.
package com.garnolor.nme.core.model;

public interface INmeMasterColumn extends INmeColumnBase {

    MasterColumnOrigin getOrigin();
}
