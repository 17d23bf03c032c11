package com.garnolor.mda.ai.internal.transport.out;

import lombok.Builder;
import lombok.Value;
import lombok.experimental.NonFinal;

/**
 * The object that represents the error message for a failed training job.
 */
@Value
@NonFinal
@Builder
public class AimErrorMessage {

    /** The error content. */
    private String message;

    /** The phase on which the job was when the error occurred */
    private AimMatchingPhase phase;

}
