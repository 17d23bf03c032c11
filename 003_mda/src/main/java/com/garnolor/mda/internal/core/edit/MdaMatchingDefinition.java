/*
 * Holds a matching definition's name and master-id column, set once at construction from either
 * two strings or a transfer object and never changed afterwards.
 */
package com.garnolor.mda.internal.core.edit;

import com.garnolor.mda.client.services.to.data.drafts.MdaMatchingDefinitionTO;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

public class MdaMatchingDefinition implements INmeMatchingOperation.INmeMatchingDefinition {

    private String name;
    private String column;

    public MdaMatchingDefinition(String name, String column) {
        this.name = name;
        this.column = column;
    }

    /**
     * Copies both values out of the transfer object, so the definition does not keep a reference
     * to it.
     */
    public MdaMatchingDefinition(MdaMatchingDefinitionTO matching) {
        this.name = matching.getName();
        column = matching.getMasterIdColumn();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMasterIdColumn() {
        return column;
    }
}
