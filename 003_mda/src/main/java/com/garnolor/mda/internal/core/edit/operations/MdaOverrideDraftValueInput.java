package com.garnolor.mda.internal.core.edit.operations;

import java.util.Objects;

/**
 * Value for the single override to be applied
 */
public class MdaOverrideDraftValueInput {

    /**
     * Immutable holder of one column's value before and after an edit; either value may be null.
     */
    private final Object currentValue;

    private final Object overrideValue;

    /**
     * The column name as given. It is kept apart from the map key in MdaOverrideValues and is not
     * checked against it.
     */
    private final String column;

    /**
     * @param column the column name
     * @param currentValue the current value (values before edit)
     * @param overrideValue the values after edit
     */
    public MdaOverrideDraftValueInput(String column, Object currentValue, Object overrideValue) {
        this.column = column;
        this.currentValue = currentValue;
        this.overrideValue = overrideValue;
    }

    public String getColumn() {
        return column;
    }

    public Object getCurrentValue() {
        return currentValue;
    }

    public Object getOverrideValue() {
        return overrideValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaOverrideDraftValueInput)) {
            return false;
        }
        MdaOverrideDraftValueInput that = (MdaOverrideDraftValueInput) o;
        return Objects.equals(currentValue, that.currentValue) &&
                Objects.equals(overrideValue, that.overrideValue) &&
                Objects.equals(column, that.column);
    }

    @Override
    public int hashCode() {
        return Objects.hash(currentValue, overrideValue, column);
    }
}
