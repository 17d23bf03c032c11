/*
 * Search request for one entity. The filter goes to the MdaBaseSearchRequestTO constructor, and
 * the entity identifier is kept here alongside a sample flag.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;

public class MdaSearchRequestTO extends MdaBaseSearchRequestTO {
    private MdaEntityIdTO entityName;
    /**
     * Stays false unless setSample is called, because neither constructor sets it.
     */
    private boolean sample = false;

    public MdaSearchRequestTO() {
    }

    public MdaSearchRequestTO(MdaEntityIdTO entityId, MdaTableFilterTO filterTO) {
        super(filterTO);
        this.entityName = entityId;
    }

    public MdaEntityIdTO getEntityName() {
        return entityName;
    }

    public void setEntityName(MdaEntityIdTO entityName) {
        this.entityName = entityName;
    }

    public boolean isSample() {
        return sample;
    }

    public void setSample(boolean sample) {
        this.sample = sample;
    }
}
