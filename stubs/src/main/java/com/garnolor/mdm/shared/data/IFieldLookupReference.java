// Stand-in for the maker's MDM shared library: the lookup (code list) a field takes its values from.
package com.garnolor.mdm.shared.data;

public interface IFieldLookupReference {

    <T> T adapt(Class<T> clazz);

    Object getLookupRelationship();
}
