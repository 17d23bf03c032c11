/*
 * Turns data-quality configuration into message severities in two flavors, quality and severity.
 * Each flavor maps a configured key to a fixed severity with no score, and builds a score function
 * from its own pair of thresholds through getScoreFunction. The quality flavor reads the high and
 * low DQ thresholds and maps HIGH, MEDIUM and LOW to info, warning and error. The severity flavor
 * reads the info/warning and warning/error thresholds and maps INFO, WARNING and ERROR the same
 * way.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.mda.core.config.validations.MdaValidationColumnScoreThresholdsConfig;
import com.garnolor.mda.core.config.validations.MdaValidationMessageKeyConfig;
import com.garnolor.mda.core.config.validations.MdaValidationMessageKeyQuality;
import com.garnolor.mda.core.config.validations.MdaValidationMessageKeySeverity;
import com.garnolor.mda.internal.core.validations.MdaValidationMessage.Severity;

import java.util.function.Function;

interface IMdaValidationColumnScoreThresholdsResolver {

    Function<Long, MdaValidationMessage.Severity> createScoreResolver(MdaValidationColumnScoreThresholdsConfig thresholds);

    Severity resolveExpKey(MdaValidationMessageKeyConfig mdaExpKey);

    static IMdaValidationColumnScoreThresholdsResolver quality() {
        return new IMdaValidationColumnScoreThresholdsResolver() {
            @Override
            public Severity resolveExpKey(MdaValidationMessageKeyConfig mdaExpKey) {
                final MdaValidationMessageKeyQuality value = mdaExpKey.getQuality();
                // An unset quality yields the unknown severity rather than failing.
                if (value == null) {
                    return Severity.unknown();
                }
                switch (value) {
                    case HIGH:
                        return Severity.info(null);
                    case MEDIUM:
                        return Severity.warning(null);
                    case LOW:
                        return Severity.error(null);
                }
                // Reached only for a quality constant that none of the cases above handles.
                throw new IllegalStateException("Unknown quality: " + value.name());
            }

            @Override
            public Function<Long, Severity> createScoreResolver(MdaValidationColumnScoreThresholdsConfig thresholds) {
                return IMdaValidationColumnScoreThresholdsResolver.getScoreFunction(thresholds.getHighDQThreshold(), thresholds.getLowDQThreshold());
            }
        };
    }

    static IMdaValidationColumnScoreThresholdsResolver severity() {
        return new IMdaValidationColumnScoreThresholdsResolver() {
            @Override
            public Severity resolveExpKey(MdaValidationMessageKeyConfig mdaExpKey) {
                final MdaValidationMessageKeySeverity value = mdaExpKey.getSeverity();
                // An unset severity yields unknown, the same as in the quality flavor.
                if (value == null) {
                    return Severity.unknown();
                }
                switch (value) {
                    case INFO:
                        return Severity.info(null);
                    case WARNING:
                        return Severity.warning(null);
                    case ERROR:
                        return Severity.error(null);
                }
                throw new IllegalStateException("Unknown severity: " + value.name());
            }

            @Override
            public Function<Long, Severity> createScoreResolver(MdaValidationColumnScoreThresholdsConfig thresholds) {
                return IMdaValidationColumnScoreThresholdsResolver.getScoreFunction(thresholds.getInfoWarningThreshold(), thresholds.getWarningErrorThreshold());
            }
        };
    }

    /**
     * Both thresholds are exclusive upper bounds. With 30 and 70, a score of 29 is info, 30
     * through 69 is warning, and 70 is error; a null score is unknown. If firstThreshold is not
     * below secondThreshold, no score ever comes out as a warning.
     */
    static Function<Long, Severity> getScoreFunction(long firstThreshold, long secondThreshold) {
        return score -> {
            final Severity sev;
            if (score == null) {
                sev = Severity.unknown();
            } else if (score < firstThreshold) {
                sev = Severity.info(score);
            } else if (score < secondThreshold) {
                sev = Severity.warning(score);
            } else {
                sev = Severity.error(score);
            }
            return sev;
        };
    }
}
