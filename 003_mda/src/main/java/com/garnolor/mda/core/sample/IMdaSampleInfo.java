/*
 * Reports whether sampling is allowed, the total record count and the sample size to use.
 */
package com.garnolor.mda.core.sample;

public interface IMdaSampleInfo {

    public boolean isSampleAllowed();

    public long getCountOfRecords();

    public int getSampleSize();

}
