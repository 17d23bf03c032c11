/*
 * Carries one system table's statistic: a name, a row count and a display label, all set once
 * through the three-argument constructor and read back through getters. The no-argument
 * constructor leaves both strings null and the count zero.
 */
package com.garnolor.mda.client.services.to.data.statistic;

import java.io.Serializable;

/**
 * Model statistic of system table. Contains number of system table rows.
 *
 */
public class MdaModelStatisticSystemTO implements Serializable {

    private String name;

    private long count;

    private String label;

    public MdaModelStatisticSystemTO() {
    }

    public MdaModelStatisticSystemTO(String name, long count, String label) {
        super();
        this.name = name;
        this.count = count;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public long getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

}
