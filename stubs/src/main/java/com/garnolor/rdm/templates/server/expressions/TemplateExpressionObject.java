// Stand-in for the maker's RDM templates library: a data row as the object template expressions read.
package com.garnolor.rdm.templates.server.expressions;

import com.garnolor.dqc.expressions.model.data.IObject;
import com.garnolor.mdm.shared.to.data.DataFieldValueTO;
import com.garnolor.rdm.templates.server.types.IExpressionTypeResolver;

import java.util.Map;

public class TemplateExpressionObject implements IObject {

    /**
     * The resolver for expressions over data rows; it needs no state.
     */
    public static final IExpressionTypeResolver typeResolver = new IExpressionTypeResolver() {
    };

    private final Map<String, DataFieldValueTO> fields;

    public TemplateExpressionObject(Map<String, DataFieldValueTO> fields) {
        this.fields = fields;
    }

    /**
     * The field's value (whichever typed slot is filled), or null for a missing field.
     */
    public Object getValue(String field) {
        DataFieldValueTO v = fields == null ? null : fields.get(field);
        if (v == null) {
            return null;
        }
        Object[] slots = {v.getS(), v.getB(), v.getI(), v.getDate(), v.getBd(), v.getBi()};
        for (Object slot : slots) {
            if (slot != null) {
                return slot;
            }
        }
        return null;
    }
}
