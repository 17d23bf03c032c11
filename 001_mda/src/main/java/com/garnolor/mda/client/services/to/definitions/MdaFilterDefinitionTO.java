/*
 * Describes a named filter together with the column definitions it uses.
 */
package com.garnolor.mda.client.services.to.definitions;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MdaFilterDefinitionTO implements Serializable {


    /**
     * The field is named filterName but is read and written through getName and setName.
     */
    private String filterName;

    /**
     * Empty by default, so a filter whose columns were never set reports zero columns rather than
     * null.
     */
    private MdaColumnDefinitionTO[] columns = new MdaColumnDefinitionTO[0];

    public String getName() {
        return filterName;
    }

    public void setName(String name) {
        this.filterName = name;
    }

    public MdaColumnDefinitionTO[] getColumns() {
        return columns;
    }

    public void setColumns(MdaColumnDefinitionTO[] columns) {
        this.columns = columns;
    }

}
