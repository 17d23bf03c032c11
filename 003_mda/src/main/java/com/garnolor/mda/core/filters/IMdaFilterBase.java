/*
 * Groups column filters with a flag telling whether they are joined by OR.
 */
package com.garnolor.mda.core.filters;

import java.util.Collection;

public interface IMdaFilterBase {
    boolean isJoinByOr();

    Collection<IMdaColumnFilter> getColumns();
}
