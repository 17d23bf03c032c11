/*
 * Extends the base relationship with a column name for each side, a label, a reverse name and
 * nested sub-relations. The five-argument constructor sets the entities, columns and name; the
 * label, reverse name and sub-relations are set only through setters.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;

@SuppressWarnings("serial")
public class MdaRelationshipDefinitionTO extends MdaRelationshipDefinitionBaseTO {

    

    /**
     * Null after either constructor until setReverseName is called.
     */
    private String reverseName;
    private String label;
    private String fromColumn;

    private String toColumn;
    
    
    /**
     * Starts null, not empty, until setSubRelations is called. Each element is itself a
     * relationship definition and can carry its own sub-relations, so the structure can nest to
     * any depth.
     */
    private MdaRelationshipDefinitionTO[] subRelations;

    public MdaRelationshipDefinitionTO() {}

    public MdaRelationshipDefinitionTO(MdaEntityIdTO fromEntity, MdaEntityIdTO toEntity, String fromColumn, String toColumn,
            String name) {
        super(fromEntity, toEntity, name);
        this.fromColumn = fromColumn;
        this.toColumn = toColumn;
    }

    public String getFromColumn() {
        return fromColumn;
    }

    public void setFromColumn(String fromColumn) {
        this.fromColumn = fromColumn;
    }

    public String getToColumn() {
        return toColumn;
    }

    public void setToColumn(String toColumn) {
        this.toColumn = toColumn;
    }

    
    public String getLabel() {
        return label;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public String getReverseName() {
        return reverseName;
    }

    public void setReverseName(String reversName) {
        this.reverseName = reversName;
    }

    public MdaRelationshipDefinitionTO[] getSubRelations() {
        return subRelations;
    }

    public void setSubRelations(MdaRelationshipDefinitionTO[] subRelations) {
        this.subRelations = subRelations;
    }

}
