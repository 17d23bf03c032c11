// Stand-in for the maker's MDM engine API: an object that can be viewed as another type.
package com.garnolor.nme.core;

public interface INmeAdaptable {

    /**
     * This object as the type, or null when it is not one.
     */
    default <T> T adapt(Class<T> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }
}
