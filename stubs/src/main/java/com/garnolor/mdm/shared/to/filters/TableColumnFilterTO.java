// Stand-in for the maker's MDM shared library: one column condition (column, operator, operands).
package com.garnolor.mdm.shared.to.filters;

import java.io.Serializable;

public abstract class TableColumnFilterTO<V, DT, CT, O extends OperandTO<V, DT, CT>> implements Serializable {

    private static final long serialVersionUID = 1L;

    private O op1;
    private String operator;
    private O[] operands;

    public O getOp1() {
        return op1;
    }

    public void setOp1(O op1) {
        this.op1 = op1;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public O[] getOperands() {
        return operands;
    }

    public void setOperands(O[] operands) {
        this.operands = operands;
    }
}
