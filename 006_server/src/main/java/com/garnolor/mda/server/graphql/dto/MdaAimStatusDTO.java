/*
 * Adapts an AI matching status to the GraphQL type AimStatus and pairs it with the entity DTO the
 * status is based on. Each resolver reads the wrapped status when called. Phase, progress, counts
 * and quality pass straight through, while nested objects are wrapped in their own DTOs. Where the
 * schema marks a nested object non-null but the status holds null, an empty instance made by the
 * transport builder is wrapped instead, so those fields are never null.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.ai.IAimStatus;
import com.garnolor.mda.ai.internal.transport.AimMatchingId;
import com.garnolor.mda.ai.internal.transport.out.AimMatchingPhase;
import com.garnolor.mda.ai.internal.transport.out.AimStatus;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

@GraphQLTypeName("AimStatus")
public class MdaAimStatusDTO {

    private final IAimStatus status;
    private final MdaEntityDTO basedOnEntity;

    /**
     * Package-private, so only classes in this package create it; basedOnEntity may be null, which
     * the nullable basedOnEntity field allows.
     */
    MdaAimStatusDTO(final IAimStatus status, final MdaEntityDTO basedOnEntity) {
        this.status = status;
        this.basedOnEntity = basedOnEntity;
    }

    @GraphQLField("matchingId")
    @GraphQLNonNull
    public MdaAimMatchingIdDTO getAimMatchingId() {
        // A null matching id becomes an empty AimMatchingId from the builder, which keeps the
        // non-null matchingId field filled.
        return new MdaAimMatchingIdDTO(status.getAimMatchingId() == null ? AimMatchingId.builder().build() : status.getAimMatchingId());
    }

    @GraphQLField("phase")
    @GraphQLNonNull
    public AimMatchingPhase getPhase() {
        return status.getPhase();
    }

    @GraphQLField("progress")
    @GraphQLNonNull
    public float getProgress() {
        return status.getProgress();
    }

    @GraphQLField("modelUpdateTime")
    public String getModelUpdateTime() {
        // The update time is sent as its toString form, and stays null when unset because this
        // field is nullable.
        return status.getModelUpdateTime() == null
                ? null
                : status.getModelUpdateTime().toString();
    }

    @GraphQLField("matchingTrainingPairsCount")
    @GraphQLNonNull
    public int getMatchTrainingPairsCount() {
        return status.getMatchTrainingPairsCount();
    }

    @GraphQLField("distinctTrainingPairsCount")
    @GraphQLNonNull
    public int getDistinctTrainingPairsCount() {
        return status.getDistinctTrainingPairsCount();
    }

    @GraphQLField("usedColumnsCount")
    @GraphQLNonNull
    public int getUsedColumnsCount() {
        return status.getUsedColumnsCount();

    }

    @GraphQLField("matchingStatus")
    @GraphQLNonNull
    public MdaAimMatchingStatusDTO getMatchingStatus() {
        // Same fallback as the matching id: a null matching status is replaced by an empty
        // builder-made one.
        return new MdaAimMatchingStatusDTO(status.getMatchingStatus() == null ? AimStatus.AimMatchingStatus.builder().build() : status.getMatchingStatus());
    }

    @GraphQLField("ruleExtractionStatus")
    @GraphQLNonNull
    public MdaAimRuleExtractionStatusDTO getRuleExtractionStatus() {
        return new MdaAimRuleExtractionStatusDTO(status.getRuleExtractionStatus() == null ? AimStatus.AimRuleExtractionStatus.builder().build() : status.getRuleExtractionStatus());
    }

    @GraphQLField("modelQuality")
    @GraphQLNonNull
    public float getModelQuality() {
        return status.getModelQuality();
    }

    @GraphQLField("basedOnEntity")
    public MdaEntityDTO getBasedOnEntity() {
        return basedOnEntity;
    }

    @GraphQLField("error")
    public MdaAimErrorDTO getError() {
        // An error object is created only when the status carries an error message; otherwise the
        // nullable error field resolves to null.
        return status.getErrorMessage() == null ? null : new MdaAimErrorDTO(status.getErrorMessage());
    }
}
