package com.garnolor.mda.client.services.to;

import com.garnolor.mda.client.services.to.data.MdaDataTypeFormatsTO;

import java.util.Objects;

/**
 * MDM configuration data wrapper.
 */
public class MdaConfigTO extends MdaServiceCallTO {

    /**
     * Part of the serialized form; change it only when serialized instances should no longer be
     * accepted.
     */
    private static final long serialVersionUID = -5959448916082723722L;

    private String language;
    private int countOfRows;
    private MdaDataTypeFormatsTO dataTypeFormats;

    private boolean verticalCompareEnabled;
    private int verticalCompareRecordThreshold;

    private boolean issueTrackerAvailable;
    private boolean aiMatchingAvailable;
    private String mmmFeUrl;
    private String rdmFeUrl;

    private boolean draftCustomField;

    private boolean allMenuVisibility;

    /**
     * Both version fields are null unless set; the initialization constructor fills only the
     * server version.
     */
    private String mdmServerVersion;
    private String mdmWebAppVersion;

    /**
     * Default constructor
     */
    public MdaConfigTO() {
        super();
    }

    /**
     * Initialization constructor
     *
     * @param language
     *            language preference
     * @param issueTrackerAvailable
     *            true if issue tracking service is available
     * @param countOfRows
     *            count of rows on the data page.
     * @param typeFormats
     *            formats for data item types.
     * @param verticalCompareEnabled
     *            true if vertical compare feature is enabled.
     * @param verticalCompareRecordThreshold
     *            amount of records displayed for vertical compare.
     */
    public MdaConfigTO(String language, boolean issueTrackerAvailable, int countOfRows, MdaDataTypeFormatsTO typeFormats, boolean verticalCompareEnabled,
            int verticalCompareRecordThreshold, boolean aiMatchingAvailable, String mmmFeUrl, String rdmFeUrl, boolean draftCustomField, boolean allMenuVisibility,
            String mdmServerVersion) {
        // The inherited error message starts as null.
        super();
        this.language = language;
        this.issueTrackerAvailable = issueTrackerAvailable;
        this.countOfRows = countOfRows;
        this.dataTypeFormats = typeFormats;
        this.verticalCompareEnabled = verticalCompareEnabled;
        this.verticalCompareRecordThreshold = verticalCompareRecordThreshold;
        this.aiMatchingAvailable = aiMatchingAvailable;
        this.mmmFeUrl = mmmFeUrl;
        this.rdmFeUrl = rdmFeUrl;
        this.draftCustomField = draftCustomField;
        this.allMenuVisibility = allMenuVisibility;
        // mdmWebAppVersion is not a constructor argument and stays null until setMdmWebAppVersion
        // is called.
        this.mdmServerVersion = mdmServerVersion;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isIssueTrackerAvailable() {
        return issueTrackerAvailable;
    }

    public boolean isAiMatchingAvailable() {
        return aiMatchingAvailable;
    }

    public String getMmmFeUrl() {
        return mmmFeUrl;
    }

    public String getRdmFeUrl() {
        return rdmFeUrl;
    }

    /**
     * @return count of rows on the data page.
     */
    public int getCountOfRows() {
        return countOfRows;
    }

    /**
     * @return formats for data item types.
     */
    public MdaDataTypeFormatsTO getDataTypeFormats() {
        return dataTypeFormats;
    }

    /**
     * @return true if vertical compare is enabled
     */
    public boolean isVerticalCompareEnabled() {
        return verticalCompareEnabled;
    }

    /**
     * @return record limit for vertical compare
     */
    public int getVerticalCompareRecordThreshold() {
        return verticalCompareRecordThreshold;
    }

    /**
     * @return true if draft applies for the complete record. false if draft applies to changed fields only
     */
    public boolean isDraftCustomField() {
        return draftCustomField;
    }

    /**
     * @return Visibility of menu items. true if all item are visible
     */
    public boolean isAllMenuVisibility() {
        return allMenuVisibility;
    }

    /**
     * @return MDM Server version
     */
    public String getMdmServerVersion() {
        return mdmServerVersion;
    }

    public String getMdmWebAppVersion() {
        return mdmWebAppVersion;
    }

    public void setMdmWebAppVersion(String mdmWebAppVersion) {
        this.mdmWebAppVersion = mdmWebAppVersion;
    }

    /**
     * Equality looks only at language and the issue tracker flag, so configs that differ in row
     * count, formats, URLs or versions still compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaConfigTO)) {
            return false;
        }
        MdaConfigTO that = (MdaConfigTO) o;
        return issueTrackerAvailable == that.issueTrackerAvailable &&
                Objects.equals(language, that.language);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so the hash stays consistent with it.
        return Objects.hash(language, issueTrackerAvailable);
    }

    @Override
    public String toString() {
        // Prints only the fields used by equals, followed by the inherited state.
        return "MdaConfigTO{" +
                "language='" + language + '\'' +
                ", issueTrackerAvailable=" + issueTrackerAvailable + "'} " +
                super.toString();
    }
}
