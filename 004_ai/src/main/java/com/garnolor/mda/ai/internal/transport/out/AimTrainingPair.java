/*
 * Mutable Lombok value pairing two long ids with an AimDecision result.
 */
package com.garnolor.mda.ai.internal.transport.out;

import com.garnolor.mda.ai.IAimTrainingPair;
import com.garnolor.mda.shared.api.AimDecision;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Outside this package, new instances come only from the builder, because the all-args constructor
 * is package-private; equality and hashing cover all three fields.
 */
@EqualsAndHashCode
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@ToString
@Builder
@Getter
@Setter
public class AimTrainingPair implements IAimTrainingPair {
    private long id1;
    private long id2;
    private AimDecision result;
}
