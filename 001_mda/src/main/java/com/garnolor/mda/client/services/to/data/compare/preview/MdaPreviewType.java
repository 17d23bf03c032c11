package com.garnolor.mda.client.services.to.data.compare.preview;

/**
 * Change kind carried by each preview row through MdaPreviewRowTO.getType.
 */
public enum MdaPreviewType {
    NONE,
    UPDATE,
    DELETE,
    INSERT;
}
