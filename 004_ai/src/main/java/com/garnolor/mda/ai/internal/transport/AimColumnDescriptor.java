package com.garnolor.mda.ai.internal.transport;

import com.garnolor.mda.ai.IAimColumnDescriptor;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Column of a matched entity: name, type name and whether it is an engine column.
 */
@Data
@Builder
@AllArgsConstructor
public class AimColumnDescriptor implements IAimColumnDescriptor {

    private String name;

    private String type;

    private boolean isEngine;

}
