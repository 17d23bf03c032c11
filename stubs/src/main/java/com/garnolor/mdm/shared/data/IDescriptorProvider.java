// Stand-in for the maker's MDM shared library: finds entity, field and relation descriptors by name.
package com.garnolor.mdm.shared.data;

public interface IDescriptorProvider {

    IDataEntityDescriptor<String> findEntityDescriptor(String entity);

    IDataFieldDescriptor<String> findFieldDescriptor(String entity, String field);

    IDataRelationDescriptor<String> findRelationDescriptor(String entityName, String relationName);
}
