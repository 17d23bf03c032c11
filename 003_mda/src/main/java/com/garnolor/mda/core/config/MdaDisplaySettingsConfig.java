/*
 * Display settings read through IMdaDisplaySettings: format patterns per data type, a vertical
 * compare switch with a record threshold, a dataset compare switch and a related-record count.
 * Vertical compare values are delegated to a nested VerticalCompareConfig, which is enabled with a
 * threshold of 8 by default. Format lookup scans the configured pattern array and matches on type
 * names.
 */
package com.garnolor.mda.core.config;

import com.garnolor.mda.client.services.to.data.MdaDataTypeTO;
import com.garnolor.mda.core.IMdaDisplaySettings;
import com.garnolor.nme.core.model.EntityColumnType;

import java.util.Arrays;
import java.util.Objects;

public class MdaDisplaySettingsConfig implements IMdaDisplaySettings {

    /**
     * Empty by default, so getFormatPattern returns null for every column type until formats are
     * set; it must not be set to null, since getFormatPattern streams it.
     */
    private DataTypeFormatConfig[] dataTypeFormats = new DataTypeFormatConfig[0];

    private VerticalCompareConfig verticalCompare = new VerticalCompareConfig();

    private boolean datasetCompareEnabled = false;

    private int countOfRelatedRecords = 30;

    @Override
    public boolean isVerticalCompareEnabled() {
        // Delegates to verticalCompare, which therefore must not be null.
        return verticalCompare.isEnabled();
    }

    @Override
    public int verticalCompareRecordThreshold() {
        return verticalCompare.getRecordsThreshold();
    }

    @Override
    public String getFormatPattern(EntityColumnType columnType) {
        // Matches by comparing the name() strings of the configured MdaDataTypeTO and the
        // EntityColumnType, so both enums must share constant names, and each entry needs its type
        // set. Returns null when nothing matches; if two entries share a type, either pattern may
        // come back.
        return Arrays.stream(dataTypeFormats)
                .filter(dataType -> Objects.equals(dataType.type.name(), columnType.name()))
                .map(dataType -> dataType.pattern)
                .findAny()
                .orElse(null);
    }

    @Override
    public DataTypeFormatConfig[] getDataTypeFormats() {
        return dataTypeFormats;
    }

    public VerticalCompareConfig getVerticalCompare() {
        return verticalCompare;
    }

    @Override
    public boolean isDatasetCompareEnabled() {
        return datasetCompareEnabled;
    }

    @Override
    public int getCountOfRelatedRecords() {
        return countOfRelatedRecords;
    }

    public void setDataTypeFormats(DataTypeFormatConfig[] dataTypeFormats) {
        this.dataTypeFormats = dataTypeFormats;
    }

    public void setVerticalCompare(VerticalCompareConfig verticalCompare) {
        this.verticalCompare = verticalCompare;
    }

    public void setDatasetCompareEnabled(boolean datasetCompareEnabled) {
        this.datasetCompareEnabled = datasetCompareEnabled;
    }

    public void setCountOfRelatedRecords(int countOfRelatedRecords) {
        this.countOfRelatedRecords = countOfRelatedRecords;
    }

    public static class DataTypeFormatConfig {

        private MdaDataTypeTO type;
        private String pattern;

        /**
         * The type is exposed as the property "for", not "type", through getFor and setFor.
         */
        public MdaDataTypeTO getFor() {
            return type;
        }

        public void setFor(MdaDataTypeTO type) {
            this.type = type;
        }

        public String getPattern() {
            return pattern;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }
    }

    public static class VerticalCompareConfig {

        private boolean enabled = true;

        private int recordsThreshold = 8;

        public boolean isEnabled() {
            return enabled;
        }

        public int getRecordsThreshold() {
            return recordsThreshold;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setRecordsThreshold(int recordsThreshold) {
            this.recordsThreshold = recordsThreshold;
        }
    }

}
