/*
 * Two records' details, exposed as the first and second record of one pair.
 */
package com.garnolor.mda.core.ai.iface;

public interface IMdaAimRecordPair {
    IMdaAimRecordDetails getRecord1();

    IMdaAimRecordDetails getRecord2();
}
