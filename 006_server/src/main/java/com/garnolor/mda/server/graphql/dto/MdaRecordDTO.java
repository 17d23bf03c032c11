/*
 * Wraps one record of an AI training proxy as a GraphQL Record. It passes the id and label
 * straight through and converts each column value to a column value object.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.security.ai.MdaAimProxyColumnValue;
import com.garnolor.mda.security.ai.MdaAimProxyRecord;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import java.util.ArrayList;
import java.util.List;

@GraphQLTypeName("Record")
public class MdaRecordDTO {
    private final MdaAimProxyRecord record;

    /**
     * Package-private, so only classes in this package, such as the record pair wrapper, create
     * it.
     */
    MdaRecordDTO(MdaAimProxyRecord record) {
        this.record = record;
    }

    @GraphQLField("id")
    @GraphQLNonNull
    public long getId() {
        return record.getId();
    }

    @GraphQLField("label")
    @GraphQLNonNull
    public String getLabel() {
        return record.getLabel();
    }

    @GraphQLField("columnValues")
    @GraphQLNonNull
    public List<MdaColumnValueDTO> getColumnValues() {
        // A new list is built on each request, in the order the record returns its values.
        var columnValues = new ArrayList<MdaColumnValueDTO>();
        for (MdaAimProxyColumnValue columnValue : record.getColumnValues()) {
            columnValues.add(new MdaColumnValueDTO(columnValue));
        }
        return columnValues;
    }
}
