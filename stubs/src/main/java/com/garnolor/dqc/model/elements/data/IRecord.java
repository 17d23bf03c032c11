// Stand-in for the maker's data model library: a record of a record format.
package com.garnolor.dqc.model.elements.data;

public interface IRecord {

    long getRecordId();

    void setRecordId(long id);

    /**
     * The value of the column at the index.
     */
    Object get(int index);

    /**
     * Sets the value of the column at the index without checks.
     */
    void internalSet(int index, Object value);
}
