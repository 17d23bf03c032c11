/*
 * Service result bundling a preview tree of records with a separate array of per-entity preview
 * rows. The no-argument constructor leaves both null, and as there are no setters, only the
 * two-argument constructor fills them.
 */
package com.garnolor.mda.client.services.to.data.compare.preview;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.client.services.to.data.compare.preview.info.MdaPreviewInfoRecordsTO;
import com.garnolor.mda.client.services.to.data.compare.preview.tab.MdaPreviewRecordTO;

public class MdaPreviewTO extends MdaServiceCallTO {

    MdaPreviewRecordTO previewTab;
    MdaPreviewInfoRecordsTO previewInfo;

    public MdaPreviewTO() {}

    public MdaPreviewTO(MdaPreviewRecordTO preview, MdaPreviewInfoRecordsTO previewInfo) {
        this.previewTab = preview;
        this.previewInfo = previewInfo;
    }

    public MdaPreviewRecordTO getPreviewTab() {
        return previewTab;
    }

    public MdaPreviewInfoRecordsTO getPreviewInfo() {
        return previewInfo;
    }
}
