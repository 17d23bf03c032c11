// Stand-in for the maker's MDM engine API: sort direction.
package com.garnolor.nme.core.persistence;

public enum NmeSortType {
    ASC,
    DESC
}
