/*
 * Service-call result holding related records and a long total count that is stored apart from the
 * length of the array. Neither field has a setter.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

import java.util.Arrays;

public class MdaRelationshipDataResultTO extends MdaServiceCallTO {

	private MdaRecordTO[] records;
	private long totalCount;

	public MdaRelationshipDataResultTO() {
	}

	public MdaRelationshipDataResultTO(MdaRecordTO[] records, long totalCount) {
		this.records = records;
		this.totalCount = totalCount;
	}

	public MdaRecordTO[] getRecords() {
		return records;
	}

	public long getTotalCount() {
		return totalCount;
	}

    @Override
    public String toString() {
        // The printed text carries the label MdaRelationshipDataTO and shows the records but not
        // the total count.
        return "MdaRelationshipDataTO{" +
                "records=" + Arrays.toString(records) +
                '}';
    }
}
