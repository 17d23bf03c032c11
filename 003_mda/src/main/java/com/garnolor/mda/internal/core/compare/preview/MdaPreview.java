/*
 * Holds a preview result: the collection of info records and the preview records, both set once in
 * the constructor and returned unchanged by the getters with no copying.
 */
package com.garnolor.mda.internal.core.compare.preview;

import com.garnolor.mda.core.compare.preview.IMdaPreview;
import com.garnolor.mda.core.compare.preview.IMdaPreviewInfoRecord;
import com.garnolor.mda.core.compare.preview.IMdaPreviewRecords;

import java.util.Collection;

public class MdaPreview implements IMdaPreview {

    private Collection<IMdaPreviewInfoRecord> previewInfo;
    private IMdaPreviewRecords preview;

    public MdaPreview(Collection<IMdaPreviewInfoRecord> previewInfo, IMdaPreviewRecords preview) {
        this.previewInfo = previewInfo;
        this.preview = preview;
    }

    @Override
    public Collection<IMdaPreviewInfoRecord> getPreviewInfo() {
        return previewInfo;
    }

    @Override
    public IMdaPreviewRecords getPreview() {
        return preview;

    }
}
