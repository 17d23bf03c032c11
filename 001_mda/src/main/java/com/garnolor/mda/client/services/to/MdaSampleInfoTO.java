package com.garnolor.mda.client.services.to;

/**
 * Transfer object carrying data about entity sample constraints. It provides information about whether entity sample can be used and maximal number of
 * records in a sample.
 */
public class MdaSampleInfoTO extends MdaServiceCallTO {

    /**
     * The no-arg constructor keeps these defaults: sampling off, a record count of -1 and a sample
     * size of 20.
     */
    private boolean sampleAllowed = false;
    private long countOfRecords = -1;
    private int sampleSize = 20;

    public MdaSampleInfoTO() {
        super();
    }

    /**
     * Constructor.
     *
     * @param sampleAllowed
     *            flag indicating that sample can be used.
     * @param countOfRecords
     *            number of records within a sample.
     * @param sampleSize
     *            maximal allowed size of a sample.
     */
    public MdaSampleInfoTO(boolean sampleAllowed, long countOfRecords, int sampleSize) {
        super();
        this.sampleAllowed = sampleAllowed;
        this.countOfRecords = countOfRecords;
        this.sampleSize = sampleSize;
    }

    public boolean isSampleAllowed() {
        return sampleAllowed;
    }


    public long getCountOfRecords() {
        return countOfRecords;
    }

    public int getSampleSize() {
        return sampleSize;
    }


}
