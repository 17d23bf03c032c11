/*
 * Mutable Lombok value holding two long ids, built with its public all-args constructor; equality
 * compares the ids by position, so (1,2) differs from (2,1).
 */
package com.garnolor.mda.ai.internal.transport.out;

import com.garnolor.mda.ai.IAimTrainingPairIds;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@AllArgsConstructor
@Getter
@Setter
public class AimTrainingPairIds implements IAimTrainingPairIds {
    private long id1;
    private long id2;

}
