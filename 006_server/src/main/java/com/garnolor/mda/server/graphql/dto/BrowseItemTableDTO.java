/*
 * Browse entry for one entity (table). Its name comes from the entity id and its label from the
 * entity. The relationships are built only when the field is asked for, by reading both
 * relationship collections of the wrapped entity.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.security.model.MdaProxyRelationship;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;
import lombok.experimental.SuperBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@GraphQLTypeName("BrowseItemTable")
@SuperBuilder
public class BrowseItemTableDTO extends BrowseItemDTO {
    private final MdaProxyEntity proxyType;

    public BrowseItemTableDTO(MdaProxyEntity proxyType) {
        // The entity id's name becomes the item name and the entity's own label becomes the item
        // label.
        super(proxyType.getEntityId().getName(), proxyType.getLabel());
        this.proxyType = proxyType;
    }

    @GraphQLField("relationships")
    @GraphQLNonNull
    public List<BrowseItemTableRelationshipDTO> getRelationships() {
        Collection<MdaProxyRelationship> parentRelationships = this.proxyType.getThisEntityIsChildRelationships();
        Collection<MdaProxyRelationship> childRelationships = this.proxyType.getThisEntityIsParentRelationships();

        // Relationships in which this entity is the child come first, then those in which it is
        // the parent. Each relationship names its parent and child table by entity id name. It
        // also holds exactly one column per side, wrapped in a one-element list.
        return Stream.concat(parentRelationships.stream(), childRelationships.stream())
                .map(relationship -> BrowseItemTableRelationshipDTO.builder()
                        .name(relationship.getName())
                        .label(relationship.getLabel())
                        .parentTableName(relationship.getParentEntity().getEntityId().getName())
                        .parentColumnNames(Collections.singletonList(relationship.getParentColumn().getColumn().getName()))
                        .childTableName(relationship.getChildEntity().getEntityId().getName())
                        .childColumnNames(Collections.singletonList(relationship.getChildColumn().getColumn().getName()))
                        .build())
                .collect(Collectors.toList());
    }
}
