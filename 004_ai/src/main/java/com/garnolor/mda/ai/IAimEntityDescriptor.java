/*
 * Describes an entity by its columns, plus the columns singled out as the matching column and the
 * id column.
 */
package com.garnolor.mda.ai;

import java.util.List;

public interface IAimEntityDescriptor {
    List<IAimColumnDescriptor> getColumns();

    IAimColumnDescriptor getMatchingColumn();

    IAimColumnDescriptor getIdColumn();
}
