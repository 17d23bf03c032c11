/*
 * Filters a detail validation result down to one proxy entity. A message is kept only when every
 * column it names is among the entity's proxy columns, while DQI messages pass through unfiltered.
 * Filtering happens once in the constructor, and later changes to the entity are not reflected.
 */
package com.garnolor.mda.security.validation;

import com.garnolor.mda.core.validations.IMdaDetailValidationsResult;
import com.garnolor.mda.internal.core.validations.MdaValidationMessage;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.security.model.MdaProxyEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

public class MdaProxyDetailValidationResult {

    private Collection<MdaValidationMessage> filteredValidationMessages;
    private Collection<MdaValidationMessage> dqiMessages;


    public MdaProxyDetailValidationResult(IMdaDetailValidationsResult validationMessages, MdaProxyEntity entity) {
        this.filteredValidationMessages = new ArrayList<>();
        this.dqiMessages = validationMessages.getDQI();

        // Column names are compared by exact string equality.
        final Collection<String> proxyColumns = entity.getColumns().stream().map(MdaProxyColumn::getName).collect(Collectors.toList());

        for (MdaValidationMessage message : validationMessages.getMessages()) {
            final Collection<String> messageColumns = message.getColumnNames();
            // containsAll is true for an empty collection, so a message that names no columns is
            // always kept. For example, with proxy columns [a, b], a message on [a] is kept and
            // one on [a, c] is dropped.
            if (proxyColumns.containsAll(messageColumns)) {
                this.filteredValidationMessages.add(message);
            }
        }
    }

    public Collection<MdaValidationMessage> getMessages() {
        return filteredValidationMessages;
    }

    public Collection<MdaValidationMessage> getDQI() {
        return dqiMessages;
    }

}
