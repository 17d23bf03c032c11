/*
 * Diff row that also records the event type of a change and a separate list holding the new,
 * preview values of its columns.
 */
package com.garnolor.mda.internal.core.compare.preview;

import com.garnolor.mda.core.compare.IMdaDiffColumn;
import com.garnolor.mda.core.compare.preview.IMdaPreviewRow;
import com.garnolor.mda.internal.core.compare.MdaDiffRow;
import com.garnolor.nme.core.events.NmeEventType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MdaPreviewRow extends MdaDiffRow implements IMdaPreviewRow {

    private NmeEventType previewType;
    private List<IMdaDiffColumn> previewColumns;

    @Override
    public Collection<IMdaDiffColumn> getPreviewValues() {
        return previewColumns;
    }

    @Override
    public NmeEventType getPreviewType() {
        return previewType;
    }

    /**
     * Each call for a non-DELETE type replaces the list with a new empty one and discards any
     * earlier preview columns; for DELETE no list is created, so on a new row getPreviewValues
     * returns null.
     */
    public void setPreviewType(NmeEventType previewType) {
        this.previewType = previewType;
        if (previewType != NmeEventType.DELETE)
            this.previewColumns = new ArrayList<>();
    }

    public void addPreviewColumn(IMdaDiffColumn column) {
        // Works only after setPreviewType has been called with a non-DELETE type; otherwise the
        // list is null.
        previewColumns.add(column);
    }
}
