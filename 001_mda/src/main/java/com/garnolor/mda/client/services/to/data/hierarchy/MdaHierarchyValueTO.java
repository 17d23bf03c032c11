/*
 * A named value in a tree: a leaf holds a typed value, while an inner node holds a null value and
 * an array of child values. toString prints the tree recursively in bracketed name=value form.
 * Names, values and children are all set through setters, so any of them may be null.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;

import java.io.Serializable;

public class MdaHierarchyValueTO implements Serializable {

    private String name;

    private MdaTypedDataObjectTO value;

    private MdaHierarchyValueTO[] childs;

    public String getName() {
        return name;
    }

    public MdaTypedDataObjectTO getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(MdaTypedDataObjectTO value) {
        this.value = value;
    }

    public MdaHierarchyValueTO[] getChilds() {
        return childs;
    }

    public void setChilds(MdaHierarchyValueTO[] childs) {
        this.childs = childs;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(name);
        sb.append("=");
        // When there is no value, the children are printed instead, so childs must then be
        // non-null or the loop throws NullPointerException. Example: a node named a with no value
        // and children b and c, whose values' toObject give 1 and 2, prints [a=[b=1][c=2]].
        if (value == null) {
            for (MdaHierarchyValueTO child : childs) {
                sb.append(child.toString());
            }
        } else {
            sb.append(value.toObject());
        }
        sb.append("]");

        return sb.toString();
    }
}
