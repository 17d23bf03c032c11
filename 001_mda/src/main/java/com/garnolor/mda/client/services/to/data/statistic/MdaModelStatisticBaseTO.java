package com.garnolor.mda.client.services.to.data.statistic;

import com.garnolor.mda.client.services.to.definitions.MdaEntityDefinitionTO;

import java.io.Serializable;

/**
 * Simple model statistic containing entity and number of entity rows.
 *
 */
public class MdaModelStatisticBaseTO implements Serializable {

    /**
     * Entity these counts belong to. There are no setters, so values come only from the full
     * constructor or from deserialization.
     */
    MdaEntityDefinitionTO entity;

    long active;

    long inactive;

    /**
     * Leaves entity null and both counts 0, because primitive longs cannot be null.
     */
    public MdaModelStatisticBaseTO() {
    }

    /**
     * @param entity {@link MdaEntityDefinitionTO}
     * @param active {@link Long} number of table rows
     * @param inactive {@link Long} number of table rows
     */
    public MdaModelStatisticBaseTO(MdaEntityDefinitionTO entity, long active, long inactive) {
        this.entity = entity;
        this.active = active;
        this.inactive = inactive;
    }

    public MdaEntityDefinitionTO getEntity() {
        return entity;
    }

    /**
     * Number of active rows
     *
     * @return {@link Long}
     */
    public long getActive() {
        return active;
    }

    /**
     * Number of inactive rows
     *
     * @return {@link Long}
     */
    public long getInactive() {
        return inactive;
    }
}
