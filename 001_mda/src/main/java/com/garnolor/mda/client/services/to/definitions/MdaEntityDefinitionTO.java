/*
 * Describes one entity of the model: its identifier, label and layer label, its ordinary and
 * system columns, filters, internal and external relationships, matching definitions, an optional
 * detail entity and an array of capability flags. The class offers getters only, so everything is
 * fixed at construction. The two deprecated checks each scan the capability array for one flag.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaMatchingDefinitionTO;
import com.garnolor.mda.shared.MdaEntityCapability;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MdaEntityDefinitionTO extends MdaServiceCallTO implements Serializable {

    private static final long serialVersionUID = 6253570157832430751L;
    private MdaEntityIdTO name;
    private MdaColumnDefinitionTO[] columns;
    private MdaSystemColumnDefinitionTO[] systemColumns;
    private MdaFilterDefinitionTO[] filters;
    /**
     * Both relationship arrays start empty, and the constructor replaces a null argument with an
     * empty array. As a result, getRelationships and getExternalRelationships return an empty
     * array rather than null after either constructor.
     */
    private MdaRelationshipDefinitionTO[] relationships = new MdaRelationshipDefinitionTO[0];
    private MdaExternalRelationshipDefinitionTO[] externalRelationships = new MdaExternalRelationshipDefinitionTO[0];
    private String label;
    private String layerLabel;
    private MdaEntityIdTO detailEntity;
    private MdaMatchingDefinitionTO[] matchings;
    /**
     * Starts empty, so isVirtual and isDictionary answer false after the no-argument constructor.
     * The full constructor stores its capabilities argument as passed, without replacing null.
     */
    private MdaEntityCapability[] capabilities = new MdaEntityCapability[0];


    public MdaEntityDefinitionTO() {
    }

    public MdaEntityDefinitionTO(MdaEntityIdTO name, MdaColumnDefinitionTO[] columns,
            MdaSystemColumnDefinitionTO[] systemColumns, MdaFilterDefinitionTO[] filters,
            MdaRelationshipDefinitionTO[] relationships,
            MdaExternalRelationshipDefinitionTO[] externalRelationships, String label,
            String layerLabel, MdaMatchingDefinitionTO[] matchings, MdaEntityIdTO detailEntity, MdaEntityCapability[] capabilities) {
        this.name = name;
        this.columns = columns;
        this.systemColumns = systemColumns;
        this.relationships = relationships == null ? new MdaRelationshipDefinitionTO[0] : relationships;
        this.externalRelationships = externalRelationships == null ? new MdaExternalRelationshipDefinitionTO[0]
                : externalRelationships;
        this.filters = filters;
        this.label = label;
        this.layerLabel = layerLabel;
        this.detailEntity = detailEntity;
        this.matchings = matchings;
        this.capabilities = capabilities;
    }

    public MdaEntityIdTO getName() {
        return name;
    }

    public MdaColumnDefinitionTO[] getColumns() {
        return columns;
    }

    /**
     * Indexes straight into the columns array, so i must lie between 0 and columns.length - 1. For
     * a three-column entity, getColumn(2) returns the last column and getColumn(3) throws
     * ArrayIndexOutOfBoundsException.
     */
    public MdaColumnDefinitionTO getColumn(int i) {
        return columns[i];
    }

    public MdaSystemColumnDefinitionTO[] getSystemColumns() {
        return systemColumns;
    }

    public MdaFilterDefinitionTO[] getFilters() {
        return filters;
    }

    public MdaRelationshipDefinitionTO[] getRelationships() {
        return relationships;
    }

    public MdaExternalRelationshipDefinitionTO[] getExternalRelationships() {
        return externalRelationships;
    }

    public String getLabel() {
        return label;
    }

    public String getLayerLabel() {
        return layerLabel;
    }

    public MdaEntityIdTO getDetailEntity() {
        return detailEntity;
    }

    public MdaEntityCapability[] getCapabilities() {
        return capabilities;
    }

    /**
     * Whether the entity has the VIRTUAL capability.
     */
    @Deprecated
    public boolean isVirtual() {
        // A linear scan that returns on the first VIRTUAL entry. With capabilities {DICTIONARY,
        // VIRTUAL} it checks two entries and returns true; with an empty array it returns false.
        for (MdaEntityCapability capability : capabilities) {
            if (capability == MdaEntityCapability.VIRTUAL) {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public boolean isDictionary() {
        // Same scan as isVirtual but looking for DICTIONARY. Duplicate entries change nothing,
        // since the first match ends the loop.
        for (MdaEntityCapability capability : capabilities) {
            if (capability == MdaEntityCapability.DICTIONARY) {
                return true;
            }
        }
        return false;
    }
    
    public MdaMatchingDefinitionTO[] getMatchings() {
        return matchings;
    }
}
