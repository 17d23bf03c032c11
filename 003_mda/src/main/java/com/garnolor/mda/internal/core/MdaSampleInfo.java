/*
 * Holds the sampling facts for one entity: whether sampling is allowed, the total record count and
 * the sample size. The values are fixed at construction and only read back.
 */
package com.garnolor.mda.internal.core;

import com.garnolor.mda.core.sample.IMdaSampleInfo;

public class MdaSampleInfo implements IMdaSampleInfo {

    private boolean sampleAllowed;

    private long countOfRecords;

    private int sampleSize;

    public MdaSampleInfo(boolean sampleAllowed, long countOfRecords, int sampleSize) {
        this.sampleAllowed = sampleAllowed;
        this.countOfRecords = countOfRecords;
        this.sampleSize = sampleSize;
    }


    @Override
    public boolean isSampleAllowed() {
        return sampleAllowed;
    }

    @Override
    public long getCountOfRecords() {
        return countOfRecords;
    }

    @Override
    public int getSampleSize() {
        return sampleSize;
    }
}
