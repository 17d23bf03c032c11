/*
 * Builds sampling in two steps: createInstance takes a context holding an entity id and model
 * statistics, and the returned instance turns a current suggestion into sample info. Because the
 * suggestion is an Integer, it can be null.
 */
package com.garnolor.mda.core.sample;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.nme.core.model.statistics.INmeModelStatistics;

public interface IMdaSampleStrategy {

    public static interface IMdaSampleStrategyContext {

        public IMdaEntityId getEntityId();

        public INmeModelStatistics getModelStatistic();

    }

    public static interface IMdaSampleStrategyInstance {

        public IMdaSampleInfo getSampleInfo(Integer currentSuggestion);

    }

    public IMdaSampleStrategyInstance createInstance(IMdaSampleStrategyContext context);

}
