package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;

import java.io.Serializable;

/**
 * Paged search: the filter, the first row (from) and the page size.
 */
public class MdaBaseSearchRequestTO implements Serializable {

    private MdaTableFilterTO filter;
    private int from;
    private int size;

    public MdaBaseSearchRequestTO() {
    }

    /**
     * A null filter stands for one without conditions (an export's filter is optional).
     */
    public MdaBaseSearchRequestTO(MdaTableFilterTO filter) {
        this.filter = filter == null ? new MdaTableFilterTO() : filter;
    }

    public MdaTableFilterTO getFilter() {
        return filter;
    }

    public void setFilter(MdaTableFilterTO filter) {
        this.filter = filter;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
