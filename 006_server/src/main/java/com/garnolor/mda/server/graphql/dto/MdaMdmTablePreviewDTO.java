/*
 * Resolves a sample of an entity's records for preview. The entity is looked up through the
 * session, and a sampling filter capped at a limit is run against it. Each returned record is
 * wrapped in a row object together with the entity's regular and system columns, so every row
 * renders from the same column collections. The entity field returns the entity's metadata wrapper
 * through the same session lookup.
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

@GraphQLTypeName("TablePreview")
public class MdaMdmTablePreviewDTO {

    private final MdaProxySession session;

    public MdaMdmTablePreviewDTO(MdaProxySession session) {
        this.session = session;
    }

    /**
     * Row cap used when the caller omits previewLimit.
     */
    private static final Integer DefaultPreviewSize = 100;

    @GraphQLField("table")
    @GraphQLNonNull
    public List<MdaRowDTO> getTable(@Argument("entityDes") @GraphQLNonNull IMdaEntityId entity,
                                    @Argument("previewLimit") Integer previewLimit) {
        final MdaProxyEntity proxyEntity = session.getEntity(entity);
        final Collection<MdaProxyColumn> columns = proxyEntity.getColumns();
        final Collection<MdaSystemColumn> systemColumns = proxyEntity.getSystemColumns();

        // A null limit, as from an omitted argument, becomes 100. A non-null value, including zero
        // or a negative number, goes to the filter unchanged.
        if (previewLimit == null) {
            previewLimit = DefaultPreviewSize;
        }

        MdmProxyEntityFilter filter = proxyEntity.createMdmFilter();
        filter.setSample(true);
        filter.setLimit(previewLimit);
        MdmProxyFindResult records = proxyEntity.findRecords(filter, false);

        ArrayList<MdaRowDTO> items = new ArrayList<>();

        // Columns are read once above and shared by every row, so all rows list the same regular
        // and system columns.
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
