// Stand-in for the maker's MDM engine API: a relationship between instance entities.
package com.garnolor.nme.core.model;

public interface INmeInstanceRelationship {

    INmeEntityBase getParent();

    INmeEntityBase getChild();

    String getParentKeyColumn();

    String getChildKeyColumn();

    String getReverseRelationshipName();
}
