/*
 * Value of one cell in a comparison: the current value, the original value it is compared with,
 * and a flag telling whether they differ. The flag is stored as set and is not computed from the
 * two values.
 */
package com.garnolor.mda.client.services.to.data.compare;

import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;

import java.io.Serializable;

public class MdaDiffColumnValueTO implements Serializable {

    private static final long serialVersionUID = -7312914248003680811L;

    private MdaTypedDataObjectTO value;
    /**
     * Exposed through getOriginalValue and setOriginalValue, so JavaBeans property introspection
     * sees this field as originalValue, not origValue.
     */
    private MdaTypedDataObjectTO origValue;
    private boolean diff;
    
    public MdaTypedDataObjectTO getValue() {
        return value;
    }
    
    public void setValue(MdaTypedDataObjectTO value) {
        this.value = value;
    }
    
    public boolean isDiff() {
        return diff;
    }
    
    public void setDiff(boolean diff) {
        this.diff = diff;
    }

    public MdaTypedDataObjectTO getOriginalValue() {
        return origValue;
    }

    public void setOriginalValue(MdaTypedDataObjectTO origValue) {
        this.origValue = origValue;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MdaDiffColumnValueTO{");
        sb.append("value=").append(value);
        sb.append(", origValue=").append(origValue);
        sb.append(", diff=").append(diff);
        sb.append('}');
        return sb.toString();
    }
}
