/*
 * Turns the session's entities into browse lists for GraphQL. The lists cover the distinct entity
 * types, the distinct master layers, the entities of one type (for the master type, only those in
 * one master layer) and the columns of one entity. Every resolver reads the session again on each
 * call, so results follow the session's current entities and nothing is cached here. A "layer"
 * result holds BrowseItemTableDTO entries, whose relationships are resolved only when a client
 * asks for them.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.nme.shared.MdmEntityType;
import com.garnolor.one.graphql.annotations.Argument;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@GraphQLTypeName("Browse")
public class BrowseDTO {
    /**
     * Every resolver reads from this session, so the session decides which entities a caller can
     * see.
     */
    private final MdaProxySession session;

    public BrowseDTO(MdaProxySession session) {
        this.session = session;
    }

    @GraphQLField("layers")
    @GraphQLNonNull
    public List<BrowseItemDTO> getLayers() {
        ArrayList<BrowseItemDTO> items = new ArrayList<>();

        // Collecting into a set keeps each entity type once, so ten entities of two types give two
        // items. The set has no fixed order, so the result order may differ between calls.
        Set<MdmEntityType> types = this.session.getAllEntities().stream()
                .map(t -> t.getEntityId().getType())
                .collect(Collectors.toSet());
        for (MdmEntityType type : types) {
            // The type's string form serves as both name and label.
            items.add(new BrowseItemDTO(type.toString(), type.toString()));
        }

        return items;
    }

    @GraphQLField("masterLayers")
    @GraphQLNonNull
    public List<BrowseItemDTO> getMasterLayers() {
        ArrayList<BrowseItemDTO> items = new ArrayList<>();

        // The MasterLayer pairs are compared by name and label together. If one master layer name
        // comes with two different labels, it gives two items, not one. Entities with no master
        // layer are left out.
        Set<MasterLayer> collect = this.session.getAllEntities().stream()
                .filter(t -> t.getEntityId().getMasterLayer() != null)
                .map(t -> new MasterLayer(t.getEntityId().getMasterLayer(), t.getLayerLabel()))
                .collect(Collectors.toSet());
        for (MasterLayer layer : collect) {
            items.add(new BrowseItemDTO(layer.getName(), layer.getLabel()));
        }

        return items;
    }

    @GraphQLField("layer")
    @GraphQLNonNull
    public List<BrowseItemTableDTO> getLayer(
            @Argument("type") @GraphQLNonNull MdmEntityType type,
            @Argument("masterLayer") String masterLayer
    ) {
        ArrayList<BrowseItemTableDTO> items = new ArrayList<>();


        List<MdaProxyEntity> all;
        // Only the master type needs the masterLayer argument. For every other type the argument
        // is ignored.
        if (type == MdmEntityType.MASTER) {
            if (masterLayer == null) {
                throw new RuntimeException("Master view not defined");
            } else {
                // An entity is kept only when its master layer equals the argument exactly, with
                // case counted.
                all = this.session.getAllEntities().stream()
                        .filter(t -> t.getEntityId().getType() == type && t.getEntityId().getMasterLayer().equals(masterLayer))
                        .collect(Collectors.toList());
            }
        } else {
            all = this.session.getAllEntities().stream()
                    .filter(t -> t.getEntityId().getType() == type)
                    .collect(Collectors.toList());
        }

        for (MdaProxyEntity proxyType : all) {
            items.add(new BrowseItemTableDTO(proxyType));
        }

        return items;
    }

    @GraphQLField("table")
    @GraphQLNonNull
    public List<BrowseItemColumnDTO> getTable(@Argument("entityDes") @GraphQLNonNull IMdaEntityId entityId) {
        MdaProxyEntity entity = this.session.getEntity(entityId);

        // Data columns carry their real length.
        List<BrowseItemColumnDTO> dataColumns = entity.getColumns().stream()
                .map(column -> new BrowseItemColumnDTO(column.getName(), column.getLabel(), column.getType(), column.getColumn().isEngine(), column.getLength()))
                .collect(Collectors.toCollection(ArrayList::new));

        // System columns use the four-argument constructor, so their length is -1.
        List<BrowseItemColumnDTO> systemColumns = entity.getSystemColumns().stream()
                .map(column -> new BrowseItemColumnDTO(column.getName(), column.getLabel(), column.getType(), column.isEngine()))
                .collect(Collectors.toList());

        // Data columns come first, in the entity's order, and system columns follow.
        return Stream.concat(dataColumns.stream(), systemColumns.stream()).collect(Collectors.toList());

    }

    /**
     * Value key for the set in getMasterLayers. It has equals and hashCode so that identical name
     * and label pairs collapse into one item.
     */
    private static class MasterLayer {
        private final String name;
        private final String label;

        public MasterLayer(String name, String label) {
            this.name = name;
            this.label = label;
        }

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MasterLayer)) return false;
            MasterLayer that = (MasterLayer) o;
            return Objects.equals(name, that.name) && Objects.equals(label, that.label);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, label);
        }
    }
}
