package com.garnolor.mda.core.compare;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.nme.core.model.EntityColumnType;

/**
 * Interface for a column (attribute) of a compared or diffed record.
 */
public interface IMdaDiffColumn {

    /**
     * Whether this column is flagged as different. It is set through setDiff, separately from both
     * value setters.
     */
    boolean isDiff();

    /**
     * Returns Value without type (e.g, string).
     */
    Object getValue();

    void setValue(Object value);

    void setDiff(boolean diff);

    /**
     * Sets Value with type (e.g, value.value and value.errorCode).
     */
    void setOriginalValue(Value<Object> value);

    Value<Object> getOriginalValue();

    String getName();

    EntityColumnType getType();

    String getLabel();

}
