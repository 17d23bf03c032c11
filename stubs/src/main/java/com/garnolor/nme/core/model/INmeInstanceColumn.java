// Stand-in for the maker's MDM engine API: a column of an instance entity.
package com.garnolor.nme.core.model;

public interface INmeInstanceColumn extends INmeColumnBase {

    InstanceColumnOrigin getOrigin();
}
