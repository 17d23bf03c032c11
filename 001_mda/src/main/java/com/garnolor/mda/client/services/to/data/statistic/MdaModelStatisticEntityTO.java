package com.garnolor.mda.client.services.to.data.statistic;

import java.io.Serializable;

/**
 * Model statistic of entity. Master and instance entities contain number of entity rows.
 *
 */
public class MdaModelStatisticEntityTO implements Serializable {

    /**
     * Master and instance counts are held separately. Either is null after the no-arg constructor,
     * or when null is passed.
     */
    MdaModelStatisticBaseTO master;

    MdaModelStatisticBaseTO instance;

    public MdaModelStatisticEntityTO() {
    }

    public MdaModelStatisticEntityTO(MdaModelStatisticBaseTO master, MdaModelStatisticBaseTO instance) {
        this.master = master;
        this.instance = instance;
    }

    public MdaModelStatisticBaseTO getMaster() {
        return master;
    }

    public MdaModelStatisticBaseTO getInstance() {
        return instance;
    }
}
