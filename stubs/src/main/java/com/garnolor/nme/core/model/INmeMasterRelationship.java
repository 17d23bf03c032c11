// Stand-in for the maker's MDM engine API: a relationship between master entities.
package com.garnolor.nme.core.model;

public interface INmeMasterRelationship {

    String getName();

    INmeEntityBase getParent();

    INmeEntityBase getChild();

    String getParentKeyColumn();

    String getChildKeyColumn();
}
