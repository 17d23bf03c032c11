/*
 * Serves a sampled preview of an entity's records through the GraphQL type ColumnPreview, using
 * the session given at construction. The table resolver looks up the entity, picks either one
 * named column or all columns, and adds the system columns. It then asks the entity for a sampled,
 * limited set of records and turns each record into a MdaRowDTO over those columns. The entity
 * resolver returns the same entity's description.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.data.MdmProxyFindResult;
import com.garnolor.mda.security.data.MdmProxyRecord;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.security.search.MdmProxyEntityFilter;
import com.garnolor.one.graphql.annotations.Argument;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@GraphQLTypeName("ColumnPreview")
public class MdaMdmColumnPreviewDTO {

    private final MdaProxySession session;
    /**
     * Row limit used when the caller passes no previewLimit.
     */
    private static final Integer DefaultPreviewSize = 100;

    public MdaMdmColumnPreviewDTO(MdaProxySession session) {
        this.session = session;
    }

    @GraphQLField("table")
    @GraphQLNonNull
    public List<MdaRowDTO> getTable(@Argument("entityDes") @GraphQLNonNull IMdaEntityId entity, @Argument("columnName") String columnName, @Argument("previewLimit") Integer previewLimit) {
        Collection<MdaProxyColumn> columns = new ArrayList<>();
        MdaProxyEntity proxyEntity = session.getEntity(entity);
        if (columnName != null) {
            // An unknown column name is not an error here: the column list stays empty, and rows
            // are built with no ordinary columns.
            proxyEntity.getColumn(columnName).ifPresent(columns::add);
        } else {
            columns.addAll(proxyEntity.getColumns());
        }
        Collection<MdaSystemColumn> systemColumns = proxyEntity.getSystemColumns();
        if (previewLimit == null) {
            previewLimit = DefaultPreviewSize;
        }
        MdmProxyEntityFilter filter = proxyEntity.createMdmFilter();
        // The filter asks for a sample capped at previewLimit, for example 100 records when no
        // limit was given.
        filter.setSample(true);
        filter.setLimit(previewLimit);
        MdmProxyFindResult records = proxyEntity.findRecords(filter, false);
        ArrayList<MdaRowDTO> items = new ArrayList<>();
        for (MdmProxyRecord record : records.getRecords()) {
            items.add(new MdaRowDTO(record, columns, systemColumns));
        }
        return items;
    }

    @GraphQLField("entity")
    @GraphQLNonNull
    public MdaEntityDTO getEntity(@Argument("entityDes") @GraphQLNonNull IMdaEntityId entity) {
        return new MdaEntityDTO(session.getEntity(entity));
    }

}
