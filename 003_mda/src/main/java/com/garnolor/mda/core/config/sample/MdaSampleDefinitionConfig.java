/*
 * Shared base for sample settings: a sample size and the strategy that makes the sampling
 * decision. sampleSize is an Integer, so it may be null, and both fields start null.
 */
package com.garnolor.mda.core.config.sample;

import com.garnolor.mda.core.sample.IMdaSampleStrategy;

public class MdaSampleDefinitionConfig {

    private Integer sampleSize;
    private IMdaSampleStrategy sampleStrategy;

    public Integer getSampleSize() {
        return sampleSize;
    }

    public void setSampleSize(final Integer sampleSize) {
        this.sampleSize = sampleSize;
    }

    public IMdaSampleStrategy getSampleStrategy() {
        return sampleStrategy;
    }

    public void setSampleStrategy(final IMdaSampleStrategy sampleStrategy) {
        this.sampleStrategy = sampleStrategy;
    }
}
