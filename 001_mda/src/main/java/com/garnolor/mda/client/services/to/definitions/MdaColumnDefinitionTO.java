/*
 * Extends the common column definition with editing flags, lookup and relationship links, a
 * cleanse type and a column type. The long constructor wraps the plain name and label into a
 * column identifier for the parent and sets every field except the cleanse type. Only
 * setCleanseType assigns the cleanse type, and setRelationship can replace the relationship later.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.mda.client.services.to.data.MdaDataTypeTO;

@SuppressWarnings("serial")
public class MdaColumnDefinitionTO extends MdaColumnCommonDefinitionTO {


    private static final long serialVersionUID = -6055437276293457276L;

    private boolean editable;
    private boolean required;
    private boolean sortable;
    private MdaLookupRelationshipTO lookupRelationship;
    /**
     * Filled from the relationDef constructor argument. Apart from cleanseType, it is the only
     * field here with a setter.
     */
    private MdaRelationshipDefinitionTO relationship;
    /**
     * Stays null unless setCleanseType is called, because neither constructor sets it.
     */
    private MdaCleanseColumnTypeTO cleanseType;
    private MdaColumnTypeTO columnType;

    public MdaColumnDefinitionTO() {
    }

    /**
     * The label argument is not kept as its own field; it lives only inside the identifier handed
     * to the parent, so it is read back through getName().
     */
    public MdaColumnDefinitionTO(String name, String label, MdaDataTypeTO dataType,MdaColumnTypeTO columnType, String format, boolean editable, boolean required,
            boolean sortable, MdaLookupRelationshipTO lookupRelationship, MdaRelationshipDefinitionTO relationDef) {
        super(new MdaColumnIdTO(name, label), dataType, format);
        this.editable = editable;
        this.lookupRelationship = lookupRelationship;
        this.required = required;
        this.relationship = relationDef;
        this.sortable = sortable;
        this.columnType=columnType;
    }

    public boolean isRequired() {
        return required;
    }

    public MdaLookupRelationshipTO getLookupRelationship() {
        return lookupRelationship;
    }

    public boolean isEditable() {
        return editable;
    }

    public MdaRelationshipDefinitionTO getRelationship() {
        return relationship;
    }
    
    public void setRelationship(MdaRelationshipDefinitionTO relationship) {
        this.relationship = relationship;
    }

    public boolean isSortable() {
        return sortable;
    }

    public MdaCleanseColumnTypeTO getCleanseType() {
        return cleanseType;
    }

    public void setCleanseType(MdaCleanseColumnTypeTO cleanseType) {
        this.cleanseType = cleanseType;
    }

    public MdaColumnTypeTO getColumnType() {
        return columnType;
    }
}
