/*
 * Holds one named column definition for a validation service: its cleanse type, a set of score
 * thresholds, the source columns it draws on and an optional filter of message keys. It is a plain
 * bean filled through its setters, and no value is checked on the way in.
 */
package com.garnolor.mda.core.config.validations;

public class MdaValidationColumnDefinitionConfig {
    
    private String name;
    private MdaValidationColumnCleanseType type;
    private MdaValidationColumnScoreThresholdsConfig severity;
    /**
     * Starts as an empty array, so a definition with no columns can be looped over without a null
     * check; passing null to setColumns removes that guarantee.
     */
    private MdaValidationSourceColumnConfig[] columns = new MdaValidationSourceColumnConfig[0];
    private MdaValidationKeysFilterConfig filter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MdaValidationColumnCleanseType getType() {
        return type;
    }

    public void setType(MdaValidationColumnCleanseType type) {
        this.type = type;
    }

    public MdaValidationColumnScoreThresholdsConfig getSeverity() {
        return severity;
    }

    public void setSeverity(MdaValidationColumnScoreThresholdsConfig severity) {
        this.severity = severity;
    }

    public MdaValidationSourceColumnConfig[] getColumns() {
        return columns;
    }

    public void setColumns(MdaValidationSourceColumnConfig[] columns) {
        this.columns = columns;
    }

    public MdaValidationKeysFilterConfig getFilter() {
        return filter;
    }

    public void setFilter(MdaValidationKeysFilterConfig filter) {
        this.filter = filter;
    }
}
