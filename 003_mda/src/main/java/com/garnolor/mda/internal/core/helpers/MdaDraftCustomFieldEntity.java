/*
 * Read-only view of one custom-field entity configuration: name, expression and default expression
 * are each forwarded to the wrapped config on every call, so later changes to that config show
 * through.
 */
package com.garnolor.mda.internal.core.helpers;

import com.garnolor.mda.core.config.draft.filter.MdaDraftCustomFieldEntityConfig;
import com.garnolor.mda.core.draft.filter.IMdaDraftSettings;

class MdaDraftCustomFieldEntity implements IMdaDraftSettings.IMdaDraftCustomFieldEntity {
    private MdaDraftCustomFieldEntityConfig entityConfig;

    public MdaDraftCustomFieldEntity(MdaDraftCustomFieldEntityConfig entityConfig) {
        this.entityConfig = entityConfig;
    }

    @Override
    public String getName() {
        return entityConfig.getName();
    }

    @Override
    public String getExpression() {
        return entityConfig.getExpression();
    }

    @Override
    public String getDefaultExpression() {
        return entityConfig.getDefaultExpression();
    }
}
