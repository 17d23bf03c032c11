/*
 * Base validator that merges per-column explanation codes into one message per code and adds
 * record-level DQI messages. validateRecord walks every entity column and asks the configurer for
 * codes. It resolves each message text through the mappings in the configured language, using a
 * key chain built from the entity type, master layer, entity name, optional column and code.
 * enrichSourceValues gives subclasses a getter and setter restricted to columns the entity knows,
 * then returns the request's data strategy as the enriched record. Subclasses supply the transport
 * entity id and the enrichment logic.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.core.config.validations.MdaValidationColumnCleanseType;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.validations.IMdaDetailValidationsResult;
import com.garnolor.mda.core.validations.IMdaValidationsMessagesMappings;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BiConsumer;
import java.util.function.Function;

abstract class MdaBaseEntityValidator<ENTITY extends IMdaEntityBase<?>> implements IMdaValidationsEntityManager {

    protected final ENTITY entity;
    private final IMdaValidationsEntityConfigurer serviceConfig;
    private final IMdaValidationsMessagesMappings.IMdaValidationsMessagesMappingsInstance messagesMappings;
    private final String language;

    protected MdaBaseEntityValidator(ENTITY entity, IMdaValidationsEntityConfigurer serviceConfig, IMdaValidationsMessagesMappings.IMdaValidationsMessagesMappingsInstance messagesMappings, String language) {
        this.entity = entity;
        this.serviceConfig = serviceConfig;
        this.messagesMappings = messagesMappings;
        this.language = language;
    }

    public MdaValidationColumnCleanseType getColumnType(String columnName) {
        return serviceConfig.getColumnType(columnName);
    }

    @Override
    public IMdaDetailValidationsResult validateRecord(IMdaValidationEnrichedSourceValuesRecord recordToBeValidated) {
        // Keyed by explanation code, so a code raised on several columns becomes one message. For
        // example, code X on columns A then B gives one message with columns [A, B] and text
        // resolved from A's path.
        final Map<String, MdaValidationMessage> validationMessages = new HashMap<>();
        for (IMdaColumn mdaColumn : entity.getColumns()) {
            for (MdaValidationExplanationCode explanationCode : serviceConfig.getExplanationCodes(mdaColumn, recordToBeValidated)) {
                final MdaValidationMessage validationMessage = validationMessages.get(explanationCode.getCode());
                if (validationMessage == null) {
                    final String message = messagesMappings.getMessage(new MdaValidationExplanationCodePath(explanationCode, entity.getEntityId(), mdaColumn.getName()), language);
                    final ArrayList<String> list = new ArrayList<>();
                    list.add(mdaColumn.getName());
                    validationMessages.put(explanationCode.getCode(), MdaValidationMessage.fromValidation(explanationCode.getCode(), message, getEntityId(), list, recordToBeValidated.getId(), explanationCode.getSeverity()));
                } else {
                    // Later columns only append to the first message's column list, which
                    // therefore has to be mutable; the text resolved for the first column is kept.
                    validationMessage.getColumnNames().add(mdaColumn.getName());
                }
            }
        }

        // DQI codes are record-level: their lookup key leaves out the column, and each code adds
        // its own message with no merging.
        final Collection<MdaValidationMessage> dqis = new ArrayList<>();
        for (MdaValidationExplanationCode explanationCode : serviceConfig.getDQI(recordToBeValidated)) {
            final String message = messagesMappings.getMessage(new MdaValidationExplanationCodePath(explanationCode, entity.getEntityId()), language);
            dqis.add(MdaValidationMessage.fromDqi(explanationCode.getCode(), message, getEntityId(), recordToBeValidated.getId(), explanationCode.getSeverity()));
        }

        return new IMdaDetailValidationsResult() {
            @Override
            public Collection<MdaValidationMessage> getMessages() {
                return validationMessages.values();
            }

            @Override
            public Collection<MdaValidationMessage> getDQI() {
                return dqis;
            }
        };
    }

    protected abstract MdaEntityIdTO getEntityId();

    @Override
    public IMdaValidationEnrichedSourceValuesRecord enrichSourceValues(MdaValidationRequestValues recordToBeValidated) {
        // The request itself is enriched in place through the setter, and its data strategy then
        // serves as the read view for validation.
        enrichSourceValues(createSafeRecordColumnGetter(recordToBeValidated), createSafeRecordColumnSetter(recordToBeValidated), recordToBeValidated);
        return recordToBeValidated.getDataStrategy();
    }

    /**
     * Reads null for an unknown column name, for a missing request value, or for a value whose
     * content is null.
     */
    private Function<String, Object> createSafeRecordColumnGetter(MdaValidationRequestValues record) {
        return columnName -> entity.getColumn(columnName)
                .map(c -> record.getRequestValue(columnName))
                .map(Value::getValue)
                .orElse(null);
    }

    /**
     * Writes to unknown column names are dropped; known names are written through the entity's
     * column object.
     */
    private BiConsumer<String, Object> createSafeRecordColumnSetter(MdaValidationRequestValues recordToBeValidated) {
        return (columnName, value) -> entity.getColumn(columnName)
                .ifPresent(c -> recordToBeValidated.setValue(c, value));
    }

    protected abstract void enrichSourceValues(Function<String, Object> columnGetter, BiConsumer<String, Object> columnSetter, MdaValidationRequestValues recordToBeValidated);


    @Override
    public boolean hasEntityValidations() {
        // Only DQI configuration counts here; column-level codes alone do not make this true.
        return serviceConfig.isDQIConfigured();
    }


    /**
     * Lookup key for message mappings. The chain runs entity type, master layer, entity name,
     * column, code, with null parts skipped, so the entity-level key is the same chain without the
     * column.
     */
    private static class MdaValidationExplanationCodePath implements IMdaValidationsMessagesMappings.IMdaValidationsMessagesMappingKey {
        private final MdaValidationExplanationCode explanationCode;
        private final Collection<String> col = new ArrayList<>();

        MdaValidationExplanationCodePath(MdaValidationExplanationCode explanationCode, IMdaEntityId entityId) {
            this(explanationCode, entityId, null);
        }

        MdaValidationExplanationCodePath(MdaValidationExplanationCode explanationCode, IMdaEntityId entityId, String columnName) {
            this.explanationCode = explanationCode;
            // getExplanationCode reads the field assigned on the line above, so that assignment
            // has to stay before this loop.
            for (String s : Arrays.asList(entityId.getType().name(), entityId.getMasterLayer(), entityId.getName(), columnName, getExplanationCode())) {
                if (s != null) {
                    col.add(s);
                }
            }
        }

        @Override
        public Queue<String> getChainOfIdentifiers() {
            // A fresh queue on each call lets consumers poll identifiers without draining the
            // stored chain.
            return new ArrayDeque<>(col);
        }

        @Override
        public String getExplanationCode() {
            return explanationCode.getCode();
        }

    }
}
