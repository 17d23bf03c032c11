/*
 * Carries one column change inside a draft: either a new value set for a column, together with the
 * value it replaced, or a reset of that column, marked by the reset flag with both values left
 * null. The two static factories build these two shapes, while the no-argument constructor and
 * setters let fields be filled one by one. Equality and hash cover all four fields, so two changes
 * match only when column, flag and both values agree.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.client.services.to.data.TOStringBuilder;

import java.io.Serializable;
import java.util.Objects;

/**
 * Wrapper of value set or reset for a particular column. It includes columnId and new value
 * or reset flag.
 */
public class MdaDraftValueTO implements Serializable {
    private static final long serialVersionUID = -4597165165408427595L;
    private MdaColumnIdTO column;
    private boolean reset = false;
    private MdaTypedDataObjectTO newValue;
    private MdaTypedDataObjectTO originalValue;

    public MdaDraftValueTO() {
    }

    /**
     * Builds a set change with reset false; both values are stored as given with no null check, so
     * either may be null.
     */
    public static MdaDraftValueTO createSet(MdaColumnIdTO column, MdaTypedDataObjectTO value, MdaTypedDataObjectTO originalValue) {
        return new MdaDraftValueTO(column, false, value, originalValue);
    }

    /**
     * Builds a reset change; newValue and originalValue stay null, so a reset made this way equals
     * another factory-made reset only when the columns are equal.
     */
    public static MdaDraftValueTO createReset(MdaColumnIdTO column) {
        return new MdaDraftValueTO(column, true, null, null);
    }

    MdaDraftValueTO(MdaColumnIdTO column, boolean reset, MdaTypedDataObjectTO newValue, MdaTypedDataObjectTO originalValue) {
        this.column = column;
        this.newValue = newValue;
        this.originalValue = originalValue;
        this.reset = reset;
    }

    public MdaColumnIdTO getColumn() {
        return column;
    }

    /**
     * Package-private and returns this, so code in the same package can chain it after
     * construction.
     */
    MdaDraftValueTO setColumn(MdaColumnIdTO column) {
        this.column = column;
        return this;
    }

    public MdaTypedDataObjectTO getNewValue() {
        return newValue;
    }

    public MdaDraftValueTO setNewValue(MdaTypedDataObjectTO newValue) {
        this.newValue = newValue;
        return this;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public MdaTypedDataObjectTO getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(MdaTypedDataObjectTO originalValue) {
        this.originalValue = originalValue;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaDraftValueTO)) {
            return false;
        }
        final MdaDraftValueTO that = (MdaDraftValueTO) o;
        // reset is boxed for Objects.equals here, which gives the same result as comparing the two
        // booleans with ==.
        return Objects.equals(column, that.column) &&
                Objects.equals(newValue, that.newValue) &&
                Objects.equals(originalValue, that.originalValue) &&
                Objects.equals(reset, that.reset);
    }

    @Override
    public int hashCode() {
        return Objects.hash(column, newValue, originalValue, reset);
    }

    @Override
    public String toString() {
        TOStringBuilder out = new TOStringBuilder();
        out.addProperty("column", column);
        out.addProperty("reset", reset);
        out.addProperty("newValue", newValue);
        out.addProperty("originalValue", originalValue);
        return out.toString();
    }
}
