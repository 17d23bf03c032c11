// Stand-in for the maker's MDM engine API: a column to sort by and its direction.
package com.garnolor.nme.core.mda.api.filter;

import com.garnolor.nme.core.persistence.NmeSortType;

public class MdmSortColumn implements IMdmEntityFilter.IMdmSortColumn {

    private final IMdmFilterColumn column;
    private final NmeSortType sortType;

    public MdmSortColumn(IMdmFilterColumn column, NmeSortType sortType) {
        this.column = column;
        this.sortType = sortType;
    }

    @Override
    public IMdmFilterColumn getColumn() {
        return column;
    }

    @Override
    public NmeSortType getSortType() {
        return sortType;
    }
}
