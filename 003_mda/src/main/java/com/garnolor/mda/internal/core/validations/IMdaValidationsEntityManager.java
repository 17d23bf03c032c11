/*
 * Contract for validating records of one entity. Raw request values are enriched first, and the
 * enriched record is then validated into column messages plus record-level DQI messages. EMPTY
 * stands in for entities that have no validations.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.core.config.validations.MdaValidationColumnCleanseType;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.validations.IMdaDetailValidationsResult;

import java.util.Collection;
import java.util.Collections;

public interface IMdaValidationsEntityManager {
    /**
     * No-op manager: validation yields two empty sets, and enrichment leaves the values untouched
     * and reads them straight from the request by column name. Every column counts as OTHER, and
     * hasEntityValidations is false.
     */
    IMdaValidationsEntityManager EMPTY = new IMdaValidationsEntityManager() {
        @Override
        public IMdaDetailValidationsResult validateRecord(IMdaValidationEnrichedSourceValuesRecord recordToBeValidated) {
            return new IMdaDetailValidationsResult() {
                @Override
                public Collection<MdaValidationMessage> getMessages() {
                    return Collections.emptySet();
                }
                @Override
                public Collection<MdaValidationMessage> getDQI() {
                    return Collections.emptySet();
                }
            };
        }

        @Override
        public IMdaValidationEnrichedSourceValuesRecord enrichSourceValues(MdaValidationRequestValues recordToBeValidated) {
            return new IMdaValidationEnrichedSourceValuesRecord() {
                @Override
                public Value<Object> getValue(IMdaColumn column) {
                    return recordToBeValidated.getRequestValue(column.getName());
                }
                @Override
                public long getId() {
                    // The id comes from the request's data strategy, the same object that
                    // MdaBaseEntityValidator returns after enrichment.
                    return recordToBeValidated.getDataStrategy().getId();
                }
            };
        }
        @Override
        public MdaValidationColumnCleanseType getColumnType(String columnName) {
            return MdaValidationColumnCleanseType.OTHER;
        }
        @Override
        public boolean hasEntityValidations() {
            return false;
        }
    };

    IMdaDetailValidationsResult validateRecord(IMdaValidationEnrichedSourceValuesRecord recordToBeValidated);

    IMdaValidationEnrichedSourceValuesRecord enrichSourceValues(MdaValidationRequestValues recordToBeValidated);

    MdaValidationColumnCleanseType getColumnType(String columnName);

    boolean hasEntityValidations();

    /**
     * Read view over a record after enrichment; getId is the record id carried into every
     * resulting message.
     */
    interface IMdaValidationEnrichedSourceValuesRecord {
        Value<Object> getValue(IMdaColumn column);

        long getId();
    }
}
