package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

/**
 * Transfer object enclosing patterns for displaying and parsing dates and decimals.
 */
public class MdaDataTypeFormatsTO extends MdaServiceCallTO {

    /**
     * Part of the serialized form; change it only when serialized instances should no longer be
     * accepted.
     */
    private static final long serialVersionUID = 6074228800609514826L;

    private MdaDataTypeFormatTO[] formats;

    public MdaDataTypeFormatsTO() {
        super();
    }

    /**
     * Stores the caller's array itself; later changes to it show through getFormats().
     */
    public MdaDataTypeFormatsTO(MdaDataTypeFormatTO[] data) {
        super();
        this.formats = data;
    }

    /**
     * @return the formats
     */
    public MdaDataTypeFormatTO[] getFormats() {
        return formats;
    }

    /**
     * @param formats
     *            the formats to set
     */
    public void setFormats(MdaDataTypeFormatTO[] formats) {
        this.formats = formats;
    }
}
