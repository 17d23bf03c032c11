/*
 * Pairs a column with its float score from an AI matching result and shows both through GraphQL.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.security.ai.MdaAimProxyColumnScore;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("ColumnScores")
public class MdaAimColumnScoreDTO {
    private final MdaAimProxyColumnScore columnScore;

    public MdaAimColumnScoreDTO(MdaAimProxyColumnScore columnScore) {
        this.columnScore = columnScore;
    }

    @GraphQLField("column")
    @GraphQLNonNull
    public MdaColumnDTO getColumn() {
        // A new MdaColumnDTO wrapper is built on each read, around the same underlying column.
        return new MdaColumnDTO(columnScore.getColumn());
    }

    @GraphQLField("score")
    @GraphQLNonNull
    public float getScore() {
        return columnScore.getScore();
    }
}
