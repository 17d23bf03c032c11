// Stand-in for the maker's MDM shared library: the relationship a field belongs to.
package com.garnolor.mdm.shared.data;

public interface IFieldRelationshipReference {

    <T> T adapt(Class<T> clazz);

    /**
     * Unchecked cast, for adapt implementations.
     */
    @SuppressWarnings("unchecked")
    default <T> T cast(Object o) {
        return (T) o;
    }
}
