/*
 * Defines the builder calls that fill a proxy filter on top of the engine's entity filter. These
 * cover paging, the operator joining conditions, column conditions, ordering, id inclusion and
 * exclusion, and one precompiled SQL condition.
 */
package com.garnolor.mda.security.search;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.nme.core.mda.api.filter.IMdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.MdmSqlConditionValue;
import com.garnolor.nme.core.mda.api.filter.StorageExpressionOperator;
import com.garnolor.nme.core.persistence.NmeLogicalOperator;

import java.util.Collection;

public interface IMdmProxyFilter extends IMdmEntityFilter {

    void setStart(int start);

    void setLimit(int limit);

    void setLogicalOperator(NmeLogicalOperator logicalOperator);

    void addFilterCondition(String fieldName, MdaColumnTypeTO type, StorageExpressionOperator operator, Value<Object> value, boolean caseSensitive);

    void addIgnoredId(Long id);

    void addIdInCondition(Long id);

    void addOrder(String fieldName, MdaColumnTypeTO type, boolean desc);

    /**
     * Column names arrive as strings, and each implementation resolves them against its own set of
     * columns.
     */
    void addSqlCondition(String compiledSqlCondition, Collection<MdmSqlConditionValue> sqlConditionValues);


}
