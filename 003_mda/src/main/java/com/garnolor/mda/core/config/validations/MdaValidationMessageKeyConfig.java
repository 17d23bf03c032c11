/*
 * Configures one message key: its name, the source columns it refers to, and the severity and
 * quality levels assigned to it. Columns default to an empty array, but severity and quality stay
 * null until set, so readers must handle a missing level.
 */
package com.garnolor.mda.core.config.validations;

public class MdaValidationMessageKeyConfig {

    private String name;
    private MdaValidationSourceColumnConfig[] columns = new MdaValidationSourceColumnConfig[0];
    private MdaValidationMessageKeySeverity severity;
    private MdaValidationMessageKeyQuality quality;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MdaValidationSourceColumnConfig[] getColumns() {
        return columns;
    }

    public void setColumns(MdaValidationSourceColumnConfig[] columns) {
        this.columns = columns;
    }

    public MdaValidationMessageKeySeverity getSeverity() {
        return severity;
    }

    public void setSeverity(MdaValidationMessageKeySeverity severity) {
        this.severity = severity;
    }

    public MdaValidationMessageKeyQuality getQuality() {
        return quality;
    }

    public void setQuality(MdaValidationMessageKeyQuality quality) {
        this.quality = quality;
    }
}
