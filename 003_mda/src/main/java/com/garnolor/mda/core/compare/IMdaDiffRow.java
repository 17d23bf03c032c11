package com.garnolor.mda.core.compare;

import java.util.Collection;

public interface IMdaDiffRow {

    /**
     * Attribute columns only. System columns are read through getSystemValues and added through
     * addSystemColumn.
     */
    Collection<IMdaDiffColumn> getValues();

    void addColumn(IMdaDiffColumn column);

    /**
     * Returns finalId of the instance or masterId of the instance's master
     */
    long getTopLevelId();

    /**
     * Returns finalId of the instance or masterId of the master
     */
    long getId();

    Collection<IMdaDiffColumn> getSystemValues();

    void addSystemColumn(IMdaDiffColumn column);

}
