/*
 * Links a column to a lookup entity through the entity identifier, a key column definition, a
 * label column definition and an array of context column names.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MdaLookupRelationshipTO implements Serializable {


    private MdaEntityIdTO lookupEntity;
    private MdaColumnCommonDefinitionTO labelDefinition;
    private MdaColumnCommonDefinitionTO keyColumn;
    /**
     * Defaults to an empty array; neither constructor assigns it, so getContextColumns returns an
     * empty array rather than null on a freshly built instance.
     */
    private String[] contextColumns = new String[0];

    public MdaLookupRelationshipTO() {
    }

    /**
     * Note the argument order: the key column comes before the label column, while the body
     * assigns the label first.
     */
    public MdaLookupRelationshipTO(MdaEntityIdTO lookupEntity, MdaColumnCommonDefinitionTO keycol, MdaColumnCommonDefinitionTO labelCol) {
        this.lookupEntity = lookupEntity;
        this.labelDefinition = labelCol;
        this.keyColumn = keycol;
    }

    public MdaColumnCommonDefinitionTO getLabelDefinition() {
        return labelDefinition;
    }

    public String[] getContextColumns() {
        return contextColumns;
    }

    public MdaEntityIdTO getLookupEntity() {
        return lookupEntity;
    }

    public MdaColumnCommonDefinitionTO getKeyColumnDefinition() {
        return keyColumn;
    }

}
