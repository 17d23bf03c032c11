/*
 * Resolves the column behind each value of a compiled SQL condition against one proxy entity,
 * serving as the column lookup for MdmSqlCondition. Columns on the proxy entity are tried first.
 * Otherwise, a name carrying the system prefix is looked up as an engine column on the base
 * entity.
 */
package com.garnolor.mda.security.search;

import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.mda.api.filter.MdmSqlConditionValue;
import com.garnolor.nme.core.model.INmeColumnBase;

import java.util.Optional;
import java.util.function.Function;

public class MdmEntityBasedColumnProvider implements Function<MdmSqlConditionValue, IMdmFilterColumn> {

    private final MdaProxyEntity entity;

    @Override
    public IMdmFilterColumn apply(MdmSqlConditionValue sqlConditionValue) {
        Optional<MdaProxyColumn> column = entity.getColumn(sqlConditionValue.getColumnName());

        if (column.isPresent()) {
            return column.get().getColumn().getNmeColumn();
        } else {
            // fall back to an engine column named after the system column prefix
            String columnName = sqlConditionValue.getColumnName();
            // For example, "__sys_ct_eng_active" looks up the engine column "eng_active". Names
            // without the prefix skip the lookup and go straight to the error.
            INmeColumnBase engineColumn = columnName.startsWith("__sys_ct_")
                    ? entity.getBaseEntity().getNmeEntity().getEngineColumn(columnName.substring("__sys_ct_".length()))
                    : null;
            if (engineColumn != null) {
                return engineColumn;
            } else {
                // An unknown name fails with an unchecked exception instead of returning null.
                throw new RuntimeException("Column does not exist: " + sqlConditionValue.getColumnName());
            }
        }
    }

    public MdmEntityBasedColumnProvider(MdaProxyEntity entity) {
        this.entity = entity;
    }
}
