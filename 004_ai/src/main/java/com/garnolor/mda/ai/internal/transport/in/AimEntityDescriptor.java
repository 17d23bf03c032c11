/*
 * Immutable description of a table to match: its name, its column list, and the columns used for
 * matching and as the id, read through Lombok getters.
 */
package com.garnolor.mda.ai.internal.transport.in;

import com.garnolor.mda.ai.IAimColumnDescriptor;
import com.garnolor.mda.ai.IAimEntityDescriptor;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Builder
@AllArgsConstructor
public class AimEntityDescriptor implements IAimEntityDescriptor {

    @Getter
    private final String tableName;
    @Getter
    private final List<IAimColumnDescriptor> columns;
    /**
     * No check ties this column to the columns list.
     */
    @Getter
    private final IAimColumnDescriptor matchingColumn;
    @Getter
    private final IAimColumnDescriptor idColumn;
}
