/*
 * Exposes a training pair of records as a GraphQL RecordPair and wraps each side in a record
 * object on request.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.security.ai.MdaAimProxyTrainingPair;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("RecordPair")
public class RecordPairDTO {
    private final MdaAimProxyTrainingPair recordPair;

    public RecordPairDTO(MdaAimProxyTrainingPair recordPair) {
        this.recordPair = recordPair;
    }

    @GraphQLField("record1")
    @GraphQLNonNull
    public MdaRecordDTO getRecord1() {
        // A new wrapper is created on every call, and nothing is cached between the two fields.
        return new MdaRecordDTO(recordPair.getRecord1());
    }

    @GraphQLField("record2")
    @GraphQLNonNull
    public MdaRecordDTO getRecord2() {
        return new MdaRecordDTO(recordPair.getRecord2());
    }
}
