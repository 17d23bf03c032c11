/*
 * Three-valued decision with the values TRUE, FALSE and NA.
 */
package com.garnolor.mda.ai.internal;

public enum MdaAiProposalsDecision {
    TRUE,
    FALSE,
    NA
}
