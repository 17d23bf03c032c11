/*
 * Pairs a matching process id with the entity descriptor needed to set it up, built through the
 * Lombok builder or constructor.
 */
package com.garnolor.mda.ai.internal.transport.in;

import com.garnolor.mda.ai.IAimEntityDescriptor;
import com.garnolor.mda.ai.IAimMatchingId;
import com.garnolor.mda.ai.IAimMatchingInitInfo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Builder
@AllArgsConstructor
public class AimMatchingInitInfo implements IAimMatchingInitInfo {

    @Getter
    private final IAimMatchingId matchingId;

    @Getter
    private final IAimEntityDescriptor entityDescriptor;

}
