// Stand-in for the maker's MDM engine API: counts of active and inactive records.
package com.garnolor.nme.core.model.statistics;

public interface INmeModelStatisticsDetail {

    long getActive();

    long getInactive();
}
