package com.garnolor.mda.internal.core.validations;

/**
 * Immutable pair of an explanation code and its severity; either part may be null.
 */
public class MdaValidationExplanationCode {

    private final String code;
    private final MdaValidationMessage.Severity severity;

    /**
     * Code-less entry, used for the entity DQI result when only a score contributed.
     */
    public MdaValidationExplanationCode(MdaValidationMessage.Severity severity){
        this(null, severity);
    }

    public MdaValidationExplanationCode(String code){
        this(code, null);
    }

    public MdaValidationExplanationCode(String code, MdaValidationMessage.Severity severity) {
        this.code = code;
        this.severity = severity;
    }

    public String getCode() {
        return code;
    }

    public MdaValidationMessage.Severity getSeverity() {
        return severity;
    }
}
