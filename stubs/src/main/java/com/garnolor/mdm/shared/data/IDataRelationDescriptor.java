// Stand-in for the maker's MDM shared library: describes a relation between two entities.
package com.garnolor.mdm.shared.data;

import java.util.Collection;

public interface IDataRelationDescriptor<ID> {

    <T> T adapt(Class<T> clazz);

    String getName();

    String getLabel();

    String getFromEntityName();

    String getToEntityName();

    String[] getFromColumns();

    String[] getToColumns();

    Collection<IDataRelationDescriptor<ID>> getSubRelations();
}
