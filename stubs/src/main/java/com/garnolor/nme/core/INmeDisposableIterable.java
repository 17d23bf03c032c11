// Stand-in for the maker's MDM engine API: an iterable over engine resources that must be released.
package com.garnolor.nme.core;

public interface INmeDisposableIterable<T> extends Iterable<T> {

    void dispose() throws NmeException;
}
