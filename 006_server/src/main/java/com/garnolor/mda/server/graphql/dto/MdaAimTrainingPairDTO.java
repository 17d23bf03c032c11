/*
 * Presents one enriched training pair as the GraphQL type TrainingPair: the decision taken on the
 * pair and the record pair it was taken on. Both are read from the wrapped object at resolve time,
 * and the record pair is wrapped in a new RecordPairDTO on each call.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.security.ai.MdaAimProxyTrainingPairEnriched;
import com.garnolor.mda.shared.api.AimDecision;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("TrainingPair")
public class MdaAimTrainingPairDTO {
    private final MdaAimProxyTrainingPairEnriched proxyTrainingPair;

    MdaAimTrainingPairDTO(MdaAimProxyTrainingPairEnriched proxyTrainingPair) {
        this.proxyTrainingPair = proxyTrainingPair;
    }

    @GraphQLField("result")
    @GraphQLNonNull
    public AimDecision getResult() {
        return proxyTrainingPair.getResult();
    }

    @GraphQLField("recordPair")
    @GraphQLNonNull
    public RecordPairDTO getPair() {
        return new RecordPairDTO(proxyTrainingPair.getRecordPair());
    }
}
