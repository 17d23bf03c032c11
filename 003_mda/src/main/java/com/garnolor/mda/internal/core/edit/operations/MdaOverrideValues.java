/*
 * Holds draft override values per column in a map supplied by the caller, with each entry carrying
 * a column's current and override value. Getters look values up by column, setValues adds or
 * replaces an entry, and getColumns exposes the map's key set, which the operation classes iterate
 * when publishing.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.IMdaOverrideValues;
import com.garnolor.mda.core.model.IMdaColumn;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Implementation of {@link IMdaOverrideValues}
 */
public class MdaOverrideValues implements IMdaOverrideValues {

    private final Map<IMdaColumn, MdaOverrideDraftValueInput> columnValues;

    /**
     * @param columnValues column as key, input as value
     */
    public MdaOverrideValues(Map<IMdaColumn, MdaOverrideDraftValueInput> columnValues) {
        // Keeps the caller's map itself, so changes made through it by either side are visible to
        // the other.
        this.columnValues = columnValues;
    }

    @Override
    public void setValues(IMdaColumn column, MdaOverrideDraftValueInput override) {
        // Replaces any earlier input for the same column, so each column holds at most one input.
        columnValues.put(column, override);
    }

    @Override
    public Object getOverrideValue(IMdaColumn column) {
        // The column must already have an input; for an absent column, get returns null and
        // dereferencing it throws NullPointerException.
        return columnValues.get(column).getOverrideValue();
    }

    @Override
    public Object getCurrentValue(IMdaColumn column) {
        return columnValues.get(column).getCurrentValue();
    }

    @Override
    public Collection<IMdaColumn> getColumns() {
        // Returns a view of the keys backed by the map, so columns added later through setValues
        // appear in it.
        return columnValues.keySet();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaOverrideValues)) {
            return false;
        }
        MdaOverrideValues that = (MdaOverrideValues) o;
        Set<Map.Entry<IMdaColumn, MdaOverrideDraftValueInput>> entries = this.columnValues.entrySet();
        Set<Map.Entry<IMdaColumn, MdaOverrideDraftValueInput>> thatEntries = that.columnValues.entrySet();

        // Equal sizes plus containment amount to set equality of the entries, so two maps with the
        // same column-to-input pairs are equal whatever their map class.
        return entries.size() == thatEntries.size() &&
                entries.containsAll(thatEntries);
    }

    @Override
    public int hashCode() {
        return Objects.hash(columnValues);
    }
}
