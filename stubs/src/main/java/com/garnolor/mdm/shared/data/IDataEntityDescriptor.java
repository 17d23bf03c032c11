// Stand-in for the maker's MDM shared library: describes an entity for templates and expressions.
package com.garnolor.mdm.shared.data;

import java.util.Collection;

public interface IDataEntityDescriptor<ID> {

    <T> T adapt(Class<T> clazz);

    String getName();

    String getLabel();

    String getLayerLabel();

    boolean isEditable();

    Collection<IDataFieldDescriptor<ID>> getFields();

    Collection<IDataFieldDescriptor<ID>> getSystemFields();

    IDataFieldDescriptor<ID> findField(String name);
}
