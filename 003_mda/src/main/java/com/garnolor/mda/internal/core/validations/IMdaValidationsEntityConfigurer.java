/*
 * Per-entity validation configuration: explanation codes for each column and for the whole record
 * (DQI), each column's cleanse type, and whether any DQI rules exist.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.mda.core.config.validations.MdaValidationColumnCleanseType;
import com.garnolor.mda.core.model.IMdaColumn;

import java.util.Collection;

public interface IMdaValidationsEntityConfigurer {
    Collection<MdaValidationExplanationCode> getExplanationCodes(IMdaColumn mdaColumn, IMdaValidationsEntityManager.IMdaValidationEnrichedSourceValuesRecord recordToBeValidated);

    MdaValidationColumnCleanseType getColumnType(String columnName);

    Collection<MdaValidationExplanationCode> getDQI(IMdaValidationsEntityManager.IMdaValidationEnrichedSourceValuesRecord recordToBeValidated);

    boolean isDQIConfigured();
}
