package com.garnolor.mda.core.compare.preview;

import com.garnolor.mda.core.compare.IMdaDiffColumn;
import com.garnolor.mda.core.compare.IMdaDiffRow;
import com.garnolor.nme.core.events.NmeEventType;

import java.util.Collection;

/**
 * Represents a single new or modified row as it will be after applying MutationPlan.
 */
public interface IMdaPreviewRow extends IMdaDiffRow {

    /**
     * Returns the columns that would be changed after preview.
     *
     * @return the columns that would be changed after preview.
     */
    Collection<IMdaDiffColumn> getPreviewValues();

    /**
     * Returns the {@link NmeEventType} that would be used if the preview would be saved.
     *
     * @return the {@link NmeEventType} that would be used if the preview would be saved.
     */
    NmeEventType getPreviewType();

}
