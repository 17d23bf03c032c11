// Stand-in for the maker's MDM engine API: a compiled expression ready to evaluate.
package com.garnolor.nme.core.model.op;

public interface INmeExpressionInstance {

    /**
     * @param arguments the expression's inputs, for example the record it is evaluated on
     */
    Object evaluate(Object[] arguments);
}
