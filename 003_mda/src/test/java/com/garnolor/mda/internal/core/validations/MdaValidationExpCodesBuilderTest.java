/*
 * Checks how MdaValidationExpCodesBuilder settles the severity of explanation codes from their own
 * severities and from the scores added to the builder.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.mda.internal.core.validations.MdaValidationMessage.Severity;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MdaValidationExpCodesBuilderTest {

    @Test
    void unknownSeverityTakesSeverityOfSummedScore() {
        // Scores 10 and 25 sum to 35; the code with an unknown severity takes WARNING, from the
        // one severity function supplied, with that sum. The null function adds its score but no
        // level.
        MdaValidationExpCodesBuilder b = new MdaValidationExpCodesBuilder()
                .addExpCode("A", Severity.unknown())
                .addExpCode("B", Severity.info(1L))
                .addScore(10L, Severity::warning)
                .addScore(25L, null);
        assertTrue(b.hasSeverity());
        List<MdaValidationExplanationCode> codes = new ArrayList<>(b.createExpCodes());
        // Codes come out in the order they were added, A before B.
        assertEquals("A", codes.get(0).getCode());
        assertEquals(Severity.Level.WARNING, codes.get(0).getSeverity().level);
        assertEquals(35L, codes.get(0).getSeverity().score);
        // B already had INFO with score 1 and keeps both, untouched by the summed score.
        assertEquals(Severity.Level.INFO, codes.get(1).getSeverity().level);
        assertEquals(1L, codes.get(1).getSeverity().score);
    }

    @Test
    void withoutScoreSeverityStaysUnknown() {
        // A null severity with no scores added leaves the builder without a severity, so the code
        // stays UNKNOWN.
        MdaValidationExpCodesBuilder b = new MdaValidationExpCodesBuilder().addExpCode("A", null);
        assertFalse(b.hasSeverity());
        assertEquals(Severity.Level.UNKNOWN, b.createExpCodes().iterator().next().getSeverity().level);
    }
}
