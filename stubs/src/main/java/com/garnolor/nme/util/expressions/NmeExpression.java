// Stand-in for the maker's expression engine: a row label expression over an entity's columns.
package com.garnolor.nme.util.expressions;

import com.garnolor.nme.core.INmeConfigContext;
import com.garnolor.nme.core.NmeConfigException;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.INmeEntityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Parts joined by "+": a text in single or double quotes, or the name of a column of the entity.
 * For example {@code first_name + ' ' + last_name}.
 */
public class NmeExpression {

    private final List<String> literals = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();
    private final EntityColumnType resultType;

    /**
     * @throws NmeConfigException when a part is empty, a quote is not closed or a column does not exist
     */
    public NmeExpression(String expression, INmeEntityBase entity, EntityColumnType resultType, INmeConfigContext configContext) throws NmeConfigException {
        this.resultType = resultType;
        String rest = expression;
        while (true) {
            rest = rest.strip();
            int end;
            if (rest.startsWith("'") || rest.startsWith("\"")) {
                int close = rest.indexOf(rest.charAt(0), 1);
                if (close < 0) {
                    throw new NmeConfigException("Unclosed text in expression: " + expression);
                }
                literals.add(rest.substring(1, close));
                columns.add(null);
                end = rest.indexOf('+', close);
            } else {
                end = rest.indexOf('+');
                String name = (end < 0 ? rest : rest.substring(0, end)).strip();
                if (!hasColumn(entity, name)) {
                    throw new NmeConfigException("Unknown column '" + name + "' in expression: " + expression);
                }
                literals.add(null);
                columns.add(name);
            }
            if (end < 0) {
                return;
            }
            rest = rest.substring(end + 1);
        }
    }

    private static boolean hasColumn(INmeEntityBase entity, String name) {
        for (INmeColumnBase column : entity.getColumns()) {
            if (column.getName().equals(name)) {
                return true;
            }
        }
        return entity.getEngineColumn(name) != null;
    }

    public NmeExpressionInstance createInstance() {
        return new NmeExpressionInstance(literals, columns, resultType);
    }
}
