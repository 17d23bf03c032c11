/*
 * Bundles preview info records, which hold old rows, with the preview records themselves.
 */
package com.garnolor.mda.core.compare.preview;

import java.util.Collection;

public interface IMdaPreview {

    Collection<IMdaPreviewInfoRecord> getPreviewInfo();

    IMdaPreviewRecords getPreview();

}
