/*
 * Sample strategy that ignores the context. Every instance it creates reports the configured
 * allowed flag (false by default), a record count of -1 and the requested sample size. The -1
 * matches the count MdaSampleStatisticStrategy reports when no statistic is found.
 */
package com.garnolor.mda.core.config.sample;

import com.garnolor.mda.core.sample.IMdaSampleStrategy;
import com.garnolor.mda.internal.core.MdaSampleInfo;

public class MdaSampleBasicStrategy implements IMdaSampleStrategy {

    private boolean allowed = false;

    public boolean getAllowed() {
        return allowed;
    }

    public void setAllowed(final boolean allowed) {
        this.allowed = allowed;
    }

    @Override
    public IMdaSampleStrategyInstance createInstance(IMdaSampleStrategyContext context) {
        return sampleSize -> new MdaSampleInfo(allowed, -1L, sampleSize);
    }
}
