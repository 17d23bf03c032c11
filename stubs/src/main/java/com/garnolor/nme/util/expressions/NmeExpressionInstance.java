// Stand-in for the maker's expression engine: a row label expression ready to evaluate on records.
package com.garnolor.nme.util.expressions;

import com.garnolor.nme.core.helper.NmeSecuredRecord;
import com.garnolor.nme.core.model.EntityColumnType;

import java.util.List;

public class NmeExpressionInstance {

    private final List<String> literals;
    private final List<String> columns;
    private final EntityColumnType resultType;

    NmeExpressionInstance(List<String> literals, List<String> columns, EntityColumnType resultType) {
        this.literals = literals;
        this.columns = columns;
        this.resultType = resultType;
    }

    /**
     * Joins the parts; a column without a value adds nothing.
     */
    public Object evaluate(NmeSecuredRecord record) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < literals.size(); i++) {
            Object value = literals.get(i) != null ? literals.get(i) : record.getValue(columns.get(i));
            if (value != null) {
                result.append(value);
            }
        }
        return resultType.fromObject(result.toString());
    }
}
