/*
 * Decides sampling from model statistics. The created instance finds the entity's active record
 * count, allows sampling only when that count exceeds useSampleThreshold, and reports the count
 * with the decision. Instance entities are matched by name alone, while master entities are
 * matched by both view name and entity name. When nothing matches, the type is neither INSTANCE
 * nor MASTER, or an NmeException is thrown, the result is not allowed with a count of -1.
 */
package com.garnolor.mda.core.config.sample;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.sample.IMdaSampleStrategy;
import com.garnolor.mda.internal.core.MdaSampleInfo;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.statistics.INmeModelStatistics;
import com.garnolor.nme.core.model.statistics.INmeModelStatisticsDetail;

import java.util.Map;

/**
 * Sample strategy that checks record count statistics, on the entity level
 * to evaluate sampling decision.
 */
public class MdaSampleStatisticStrategy implements IMdaSampleStrategy {

    /**
     * The comparison is strict: with the default, 10,000 active records gives not allowed and
     * 10,001 gives allowed.
     */
    private long useSampleThreshold = 10_000L;

    public long getUseSampleThreshold() {
        return useSampleThreshold;
    }

    public void setUseSampleThreshold(final long useSampleThreshold) {
        this.useSampleThreshold = useSampleThreshold;
    }

    @Override
    public IMdaSampleStrategyInstance createInstance(IMdaSampleStrategyContext context) {
        IMdaEntityId entityId = context.getEntityId();
        INmeModelStatistics modelStatistic = context.getModelStatistic();
        // Captures the entity id and statistics at creation, but scans them on every call of the
        // returned instance.
        return sampleSize -> {
            boolean allowed = false;
            long records = -1L;
            try {
                // The label lets break fn leave the whole switch from inside either loop once a
                // match is found. There is no default case, so other entity types keep allowed
                // false and records -1.
                fn:
                switch (entityId.getType()) {
                    case INSTANCE:
                        for (Map.Entry<INmeInstanceEntity, INmeModelStatistics.INmeModelStatisticsInstanceEntity> statistic
                                : modelStatistic.getInstanceStatistics().entrySet()) {
                            if (statistic.getKey().getName().equals(entityId.getName())) {
                                long activeTotal = statistic.getValue().getActiveTotal();
                                allowed = activeTotal > useSampleThreshold;
                                records = activeTotal;
                                break fn;
                            }
                        }
                        break fn;
                    case MASTER:
                        for (Map.Entry<INmeMasterEntity, INmeModelStatisticsDetail> statistic
                                : modelStatistic.getMasterStatistics().entrySet()) {
                            // A master statistic counts only if its view name equals the entity's
                            // master layer and its name equals the entity name.
                            if (statistic.getKey().getView().getName().equals(entityId.getMasterLayer())
                            && statistic.getKey().getName().equals(entityId.getName())) {
                                long active = statistic.getValue().getActive();
                                allowed = active > useSampleThreshold;
                                records = active;
                                break fn;
                            }
                        }
                        break fn;
                }
            } catch (NmeException e) {
                //catch without body to propagate negative decision and mainly records = -1
            }
            // Reaching here after a missed lookup or a caught exception still yields a result,
            // carrying the defaults and the requested sample size.
            return new MdaSampleInfo(allowed, records, sampleSize);
        };
    }

}
