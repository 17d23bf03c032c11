// Stand-in for the maker's MDM shared library: describes a field of an entity.
package com.garnolor.mdm.shared.data;

import com.garnolor.mdm.shared.codec.ControlValueType;

public interface IDataFieldDescriptor<ID> {

    <T> T adapt(Class<T> clazz);

    String getName();

    ControlValueType getType();

    IDataEntityDescriptor<ID> getEntityDefinition();

    String getLabel();

    String getFormat();

    String getDescription();

    boolean isEditable();

    boolean isRequired();

    boolean isSortable();

    boolean hasLookup();

    IFieldLookupReference lookup();

    IFieldRelationshipReference relationship();

    boolean isForeignKey();

    IFieldValuePresenterConfig getValuePresenter();
}
