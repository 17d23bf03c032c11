/*
 * Describes a lookup by an entity identifier and a collection of field descriptors parameterized
 * on that same identifier type. Both values start null, are set through setters and are returned
 * by reference.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mdm.shared.data.IDataFieldDescriptor;

import java.io.Serializable;
import java.util.Collection;

public class MdaLookupDefinitionTO extends MdaServiceCallTO implements Serializable {

    private MdaEntityIdTO name;
    /**
     * Null until setFields is called. The collection is kept as given, so changes the caller makes
     * to it after setFields show through getFields.
     */
    private Collection<IDataFieldDescriptor<MdaEntityIdTO>> fields;

    public MdaLookupDefinitionTO() {
    }


    public MdaEntityIdTO getName() {
        return name;
    }


    public void setName(MdaEntityIdTO name) {
        this.name = name;
    }


    public Collection<IDataFieldDescriptor<MdaEntityIdTO>> getFields() {
        return fields;
    }


    public void setFields(Collection<IDataFieldDescriptor<MdaEntityIdTO>> fields) {
        this.fields = fields;
    }

}
