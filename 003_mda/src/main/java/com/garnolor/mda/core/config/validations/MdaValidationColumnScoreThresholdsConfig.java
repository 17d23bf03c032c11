/*
 * Carries four long thresholds for a column score: two that bound severity levels, info to warning
 * and warning to error, and two that bound low and high data quality. No order between them is
 * enforced, and each stays 0 when never set.
 */
package com.garnolor.mda.core.config.validations;

public class MdaValidationColumnScoreThresholdsConfig {
    private long infoWarningThreshold;
    private long warningErrorThreshold;
    private long lowDQThreshold;
    private long highDQThreshold;

    public long getInfoWarningThreshold() {
        return infoWarningThreshold;
    }

    public void setInfoWarningThreshold(long infoWarningThreshold) {
        this.infoWarningThreshold = infoWarningThreshold;
    }

    public long getWarningErrorThreshold() {
        return warningErrorThreshold;
    }

    public void setWarningErrorThreshold(long warningErrorThreshold) {
        this.warningErrorThreshold = warningErrorThreshold;
    }

    public long getLowDQThreshold() {
        return lowDQThreshold;
    }

    public void setLowDQThreshold(long lowDQThreshold) {
        this.lowDQThreshold = lowDQThreshold;
    }

    public long getHighDQThreshold() {
        return highDQThreshold;
    }

    public void setHighDQThreshold(long highDQThreshold) {
        this.highDQThreshold = highDQThreshold;
    }
}
