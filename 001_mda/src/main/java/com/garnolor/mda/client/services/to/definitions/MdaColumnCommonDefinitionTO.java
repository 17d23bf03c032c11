/*
 * Holds the part of a column definition shared by full and lookup columns: an identifier, a data
 * type and a format string. There are no setters, so these are fixed at construction.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaDataTypeTO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MdaColumnCommonDefinitionTO implements Serializable {


    /**
     * The constructor stores its columnId argument here, and getName returns it, so the identifier
     * carries both the name and the label.
     */
    private MdaColumnIdTO name;
    
    private MdaDataTypeTO type;
    private String format;

    public MdaColumnCommonDefinitionTO() {
    }

    public MdaColumnCommonDefinitionTO(MdaColumnIdTO columnId, MdaDataTypeTO type, String format) {
        this.name = columnId;
        this.type = type;
        this.format = format;
    }

   
    public MdaColumnIdTO getName() {
        return name;
    }

   
    public MdaDataTypeTO getType() {
        return type;
    }

    public String getFormat() {
        return format;
    }
}
