/*
 * Returns two collections of validation messages: the general messages and a separate DQI set.
 */
package com.garnolor.mda.core.validations;

import com.garnolor.mda.internal.core.validations.MdaValidationMessage;

import java.util.Collection;

public interface IMdaDetailValidationsResult {

	public Collection<MdaValidationMessage> getMessages();

	public Collection<MdaValidationMessage> getDQI();

}
