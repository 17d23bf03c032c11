// Stand-in for the maker's MDM shared library: turns one object into another.
package com.garnolor.mdm.shared.adapter;

public interface IAdapter<S, T> {

    T adapt(S source);
}
