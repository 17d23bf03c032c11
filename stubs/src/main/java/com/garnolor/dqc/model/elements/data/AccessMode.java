// Stand-in for the maker's data model library: how a record column may be used.
package com.garnolor.dqc.model.elements.data;

public enum AccessMode {
    READ
}
