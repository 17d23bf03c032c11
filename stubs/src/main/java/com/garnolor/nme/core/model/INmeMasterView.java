// Stand-in for the maker's MDM engine API: a master layer.
package com.garnolor.nme.core.model;

public interface INmeMasterView {

    String getName();

    Iterable<INmeMasterEntity> getEntities();

    Iterable<INmeMasterEntity> getExternalEntities();
}
