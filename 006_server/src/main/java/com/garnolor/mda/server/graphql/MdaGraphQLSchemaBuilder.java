/*
 * Builds the GraphQL schema that MdaGraphQLHandler serves. A SchemaGenerator gets root query and
 * mutation extension objects, whose annotated methods supply the top-level fields. Its type
 * registry then takes the DTO object types, one input type, several Java enums and one custom
 * scalar, and buildSchema produces the result. The EntityDes scalar uses a static Coercing that
 * converts between IMdaEntityId values and their string form, so entity identifiers travel as
 * plain strings in queries, variables and responses.
 */
package com.garnolor.mda.server.graphql;

import com.garnolor.mda.ai.internal.transport.in.AimProposalType;
import com.garnolor.mda.ai.internal.transport.in.AimRestartType;
import com.garnolor.mda.ai.internal.transport.out.AimMatchingPhase;
import com.garnolor.mda.ai.internal.transport.out.AimStatus;
import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.server.graphql.dto.BrowseDTO;
import com.garnolor.mda.server.graphql.dto.BrowseItemColumnDTO;
import com.garnolor.mda.server.graphql.dto.BrowseItemDTO;
import com.garnolor.mda.server.graphql.dto.BrowseItemTableDTO;
import com.garnolor.mda.server.graphql.dto.BrowseItemTableRelationshipDTO;
import com.garnolor.mda.server.graphql.dto.IMdaColumnSettingsInputDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimBlockingRuleDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimColumnScoreDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimErrorDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimInfoDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimMatchingIdDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimMatchingStatusDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimMutationDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimProposalDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimRuleDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimRuleExtractionStatusDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimRuleParamDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimRuleStatisticsDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimRuleSuggestionDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimStatusDTO;
import com.garnolor.mda.server.graphql.dto.MdaAimTrainingPairDTO;
import com.garnolor.mda.server.graphql.dto.MdaColumnDTO;
import com.garnolor.mda.server.graphql.dto.MdaColumnSettingsDTO;
import com.garnolor.mda.server.graphql.dto.MdaColumnValueDTO;
import com.garnolor.mda.server.graphql.dto.MdaEntityDTO;
import com.garnolor.mda.server.graphql.dto.MdaEntityIdDTO;
import com.garnolor.mda.server.graphql.dto.MdaFieldDTO;
import com.garnolor.mda.server.graphql.dto.MdaMdmColumnPreviewDTO;
import com.garnolor.mda.server.graphql.dto.MdaMdmDTO;
import com.garnolor.mda.server.graphql.dto.MdaMdmTablePreviewDTO;
import com.garnolor.mda.server.graphql.dto.MdaRecordDTO;
import com.garnolor.mda.server.graphql.dto.MdaRowDTO;
import com.garnolor.mda.server.graphql.dto.MdaUserSettingsDTO;
import com.garnolor.mda.server.graphql.dto.MdaUserSettingsMutationDTO;
import com.garnolor.mda.server.graphql.dto.RecordPairDTO;
import com.garnolor.mda.shared.api.AimAction;
import com.garnolor.mda.shared.api.AimDecision;
import com.garnolor.mda.shared.util.MdaSharedUtil;
import com.garnolor.nme.shared.MdmEntityType;
import com.garnolor.one.graphql.SchemaGenerator;
import com.garnolor.one.graphql.TypeReference;
import com.garnolor.one.graphql.TypeRegistry;
import com.garnolor.one.graphql.processor.SchemaGeneratorImpl;

import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;
import graphql.schema.GraphQLSchema;

public class MdaGraphQLSchemaBuilder {
    /**
     * Called by the MdaGraphQLHandler constructor; each call starts from a new generator, so
     * separate calls share no registrations.
     */
    GraphQLSchema build() {
        SchemaGenerator schemaGenerator = SchemaGeneratorImpl.builder().build();

        TypeReference query = schemaGenerator.getQuery();
        // MdaQueryExtension supplies the root query fields through its GraphQLField-annotated
        // methods.
        query.extendByObject(new MdaQueryExtension());

        TypeReference mutation = schemaGenerator.getMutation();
        // Mutations get their own root object, so names such as aim and userSettings can exist
        // under both roots with different DTOs behind them.
        mutation.extendByObject(new MdaMutationExtension());

        TypeRegistry typeRegistry = schemaGenerator.getTypeRegistry();

        // Each DTO class returned by the root query and mutation fields is registered in this
        // block, including MdaAimMutationDTO and MdaUserSettingsMutationDTO, alongside the classes
        // grouped with them.
        typeRegistry.registerObjectType(MdaEntityDTO.class);
        typeRegistry.registerObjectType(MdaEntityIdDTO.class);
        typeRegistry.registerObjectType(MdaColumnDTO.class);
        typeRegistry.registerObjectType(MdaColumnValueDTO.class);


        typeRegistry.registerObjectType(MdaAimDTO.class);
        typeRegistry.registerObjectType(MdaAimInfoDTO.class);
        typeRegistry.registerObjectType(MdaAimMutationDTO.class);

        typeRegistry.registerObjectType(MdaAimProposalDTO.class);
        typeRegistry.registerObjectType(MdaAimStatusDTO.class);
        typeRegistry.registerObjectType(MdaAimMatchingIdDTO.class);
        typeRegistry.registerObjectType(MdaAimTrainingPairDTO.class);
        typeRegistry.registerObjectType(MdaAimMatchingStatusDTO.class);

        typeRegistry.registerObjectType(MdaAimRuleExtractionStatusDTO.class);
        typeRegistry.registerObjectType(MdaAimRuleSuggestionDTO.class);
        typeRegistry.registerObjectType(MdaAimBlockingRuleDTO.class);
        typeRegistry.registerObjectType(MdaAimRuleParamDTO.class);
        typeRegistry.registerObjectType(MdaAimRuleStatisticsDTO.class);
        typeRegistry.registerObjectType(MdaAimRuleDTO.class);

        typeRegistry.registerObjectType(MdaAimErrorDTO.class);

        typeRegistry.registerObjectType(BrowseDTO.class);
        typeRegistry.registerObjectType(MdaMdmTablePreviewDTO.class);
        typeRegistry.registerObjectType(MdaMdmColumnPreviewDTO.class);
        typeRegistry.registerObjectType(BrowseItemDTO.class);
        typeRegistry.registerObjectType(BrowseItemTableDTO.class);
        typeRegistry.registerObjectType(BrowseItemTableRelationshipDTO.class);
        typeRegistry.registerObjectType(BrowseItemColumnDTO.class);
        typeRegistry.registerObjectType(MdaMdmDTO.class);
        typeRegistry.registerObjectType(MdaRecordDTO.class);

        typeRegistry.registerObjectType(MdaUserSettingsDTO.class);
        typeRegistry.registerObjectType(MdaColumnSettingsDTO.class);
        typeRegistry.registerObjectType(MdaUserSettingsMutationDTO.class);

        typeRegistry.registerObjectType(MdaAimColumnScoreDTO.class);

        typeRegistry.registerObjectType(MdaRowDTO.class);
        typeRegistry.registerObjectType(MdaFieldDTO.class);
        typeRegistry.registerObjectType(RecordPairDTO.class);

        // IMdaColumnSettingsInputDTO is the only input object type, registered separately from the
        // output types above.
        typeRegistry.registerInputObjectType(IMdaColumnSettingsInputDTO.class);

        // Each Java enum is registered under the short string given first, independent of its
        // class name; ComputationState refers to an enum nested in AimStatus.
        typeRegistry.registerEnum("Type", MdmEntityType.class);
        typeRegistry.registerEnum("Action", AimAction.class);
        typeRegistry.registerEnum("Decision", AimDecision.class);
        typeRegistry.registerEnum("Phase", AimMatchingPhase.class);
        typeRegistry.registerEnum("ProposalType", AimProposalType.class);
        typeRegistry.registerEnum("RestartType", AimRestartType.class);
        typeRegistry.registerEnum("ComputationState", AimStatus.AimComputationState.class);
        typeRegistry.registerEnum("MdaAICapatibility", MdaAICapatibility.class);

        // Binds IMdaEntityId to this scalar, so resolver arguments of that type, like entityDes in
        // MdaQueryExtension.getEntity, are converted through ENTITY_COERCING.
        typeRegistry.registerScalar("EntityDes", IMdaEntityId.class, ENTITY_COERCING);

        // Called last, after both root extensions and every registration above have been applied
        // to the same generator.
        return schemaGenerator.buildSchema();
    }

    /**
     * Static final, so it is initialized when the class loads and is ready before build() runs
     * even though it is declared after it. graphql-java calls serialize for outgoing values,
     * parseValue for values supplied through request variables and parseLiteral for values written
     * inline in the query text.
     */
    private static final Coercing<IMdaEntityId, String> ENTITY_COERCING = new Coercing<IMdaEntityId, String>() {
        @Override
        public String serialize(Object dataFetcherResult) {
            // Any value other than an IMdaEntityId, null included, is rejected with a serialize
            // error.
            if(!(dataFetcherResult instanceof IMdaEntityId)) {
                throw new CoercingSerializeException("Bad type of entityId.");
            }
            // The identifier is converted with createTO and then rendered by
            // MdaSharedUtil.entityToString into the string clients receive.
            return MdaSharedUtil.entityToString(((IMdaEntityId)dataFetcherResult).createTO());
        }

        @Override
        public IMdaEntityId parseValue(Object input) {
            // Variables arrive as decoded Java objects, so a plain String is required here rather
            // than a StringValue node.
            if(!(input instanceof String)) {
                throw new CoercingParseValueException("Entity def must be String.");
            }

            try {
                return new MdaEntityId(MdaSharedUtil.entityFromString((String)input));
            } catch (Exception e) {
                // Any exception from entityFromString or the MdaEntityId constructor is rewrapped,
                // so a malformed identifier becomes a coercion error for that input.
                throw new CoercingParseValueException(e);
            }
        }

        @Override
        public IMdaEntityId parseLiteral(Object input) {
            // Inline literals arrive as AST nodes, so a number or other non-string literal fails
            // here.
            if(!(input instanceof StringValue)) {
                throw new CoercingParseLiteralException("Entity def must be StringValue.");
            }

            try {
                return new MdaEntityId(MdaSharedUtil.entityFromString(((StringValue) input).getValue()));
            } catch (Exception e) {
                // Same wrapping as in parseValue, using the literal-specific exception type.
                throw new CoercingParseLiteralException(e);
            }
        }
    };
}
