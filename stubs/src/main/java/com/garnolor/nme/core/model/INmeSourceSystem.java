// Stand-in for the maker's MDM engine API: a source system of instance records.
package com.garnolor.nme.core.model;

public interface INmeSourceSystem {

    String getName();
}
