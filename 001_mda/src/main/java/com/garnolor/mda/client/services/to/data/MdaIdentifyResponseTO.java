/*
 * Service-call result holding the identified records and a long count. The array starts empty for
 * the no-argument constructor, but the other constructor stores whatever array it is given, null
 * included.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaIdentifyResponseTO extends MdaServiceCallTO {

    private MdaRecordTO[] identifiedRecords = new MdaRecordTO[0];

    private long count;

    public long getCount() {
        return count;
    }

    public MdaIdentifyResponseTO() {
    }

    public MdaIdentifyResponseTO(MdaRecordTO[] identifiedRecords, long count) {
        this.identifiedRecords = identifiedRecords;
        this.count = count;
    }

    public MdaRecordTO[] getIdentifiedRecords() {
        return identifiedRecords;
    }

}
