/*
 * Builds a filter over one proxy entity, turning field names from the client into filter columns
 * before storing them as conditions or orders. Normal columns must exist on the proxy entity, and
 * a missing one raises a security exception. System columns are matched by system type among the
 * entity's system columns. The SQL condition resolves its columns through
 * MdmEntityBasedColumnProvider for the same entity, and a sample flag is carried alongside.
 */
package com.garnolor.mda.security.search;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.shared.MdaSecurityException;
import com.garnolor.mda.shared.MdaSystemColumnType;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.mda.api.filter.MdmColumnCondition;
import com.garnolor.nme.core.mda.api.filter.MdmSortColumn;
import com.garnolor.nme.core.mda.api.filter.MdmSqlCondition;
import com.garnolor.nme.core.mda.api.filter.MdmSqlConditionValue;
import com.garnolor.nme.core.mda.api.filter.StorageExpressionOperator;
import com.garnolor.nme.core.persistence.NmeSortType;

import java.util.Collection;
import java.util.Optional;

public class MdmProxyEntityFilter extends AbstractMdmProxyFilter implements IMdmProxyFilter {

    private final MdaProxyEntity entity;

    /**
     * Defaults to false. No condition built in this class reads it.
     */
    private boolean sample = false;

    public MdmProxyEntityFilter(MdaProxyEntity entity) {
        this.entity = entity;
    }

    @Override
    public void addFilterCondition(String columnName, MdaColumnTypeTO type, StorageExpressionOperator operator, Value<Object> value, boolean caseSensitive) {
        // The column is resolved first, so a rejected name adds no condition.
        columnConditions.add(new MdmColumnCondition(getColumn(columnName, type), operator, value, caseSensitive));
    }

    private IMdmFilterColumn getColumn(String columnName, MdaColumnTypeTO type)  {
        // NORMAL either returns or throws. SYSTEM falls out of the switch when no system column
        // has the converted type and reaches the generic error below, as any other type does.
        switch (type) {
            case NORMAL:
                Optional<MdaProxyColumn> column = entity.getColumn(columnName);
                if (column.isPresent()) {
                    return column.get().getColumn();
                } else {
                    // A name absent from the proxy entity raises MdaSecurityException rather than
                    // the generic error.
                    throw new MdaSecurityException("Column not found: " + columnName);
                }
            case SYSTEM:
                MdaSystemColumnType mdaSystemColumnType = convertSystemFieldToSystemType(columnName);
                // Returns the first system column whose type matches. An unconvertible name has
                // already thrown before the loop starts.
                for (MdaSystemColumn systemColumn : this.entity.getSystemColumns()) {
                    if (systemColumn.getSystemType() == mdaSystemColumnType) {
                        return systemColumn;
                    }
                }
        }
        throw new RuntimeException("You cannot add this column type to filter: " + type);
    }

    private static MdaSystemColumnType convertSystemFieldToSystemType(String systemFiledName) {
        // Names must carry the prefix. For example, "__sys_ct_ACTIVE" and "__sys_ct_eng_active"
        // both map to ACTIVE, while a bare "ACTIVE" fails below.
        if (systemFiledName.startsWith("__sys_ct_")) {
            String systemName = systemFiledName.substring("__sys_ct_".length());
            // String switch matching is exact and case-sensitive, so each accepted spelling is
            // listed separately.
            switch(systemName) {
                case "eng_last_update_date":
                case "LAST_UPDATE":
                    return MdaSystemColumnType.LAST_UPDATE_DATE;
                case "eng_source_system":
                case "ENG_SYSTEM":
                    return MdaSystemColumnType.SOURCE_SYSTEM;
                case "eng_active":
                case "ACTIVE":
                    return MdaSystemColumnType.ACTIVE;
                case "eng_modified_by":
                case "ENG_MODIFIED_BY":
                    return MdaSystemColumnType.MODIFIED_BY;
                // NATURE is accepted only in the lowercase engine spelling.
                case "eng_nature":
                    return MdaSystemColumnType.NATURE;
            }
        }
        throw new RuntimeException("Cannot convert system field to system column type: " + systemFiledName);
    }

    @Override
    public void addOrder(String columnName, MdaColumnTypeTO type, boolean desc) {
        // Ordering uses the same lookup as conditions, so system columns can be sorted as well.
        sortColumns.add(new MdmSortColumn(getColumn(columnName, type), desc ? NmeSortType.DESC : NmeSortType.ASC));
    }

    @Override
    public void addSqlCondition(String compiledSqlCondition, Collection<MdmSqlConditionValue> sqlConditionValues) {
        // Replaces any earlier SQL condition. Its value columns resolve first against the entity's
        // proxy columns, then against prefixed engine columns.
        sqlCondition = new MdmSqlCondition(compiledSqlCondition, sqlConditionValues, new MdmEntityBasedColumnProvider(entity));
    }

    public void setSample(boolean sample) {
        this.sample = sample;
    }

    public boolean isSample() {
        return this.sample;
    }


}
