/*
 * Service-call result carrying the detail records of one entity together with a separate count.
 * The count is a long stored as given, so it need not equal the length of the records array. The
 * fields can be replaced through setters.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

import java.io.Serializable;
import java.util.Collection;

public class MdaEntityRecordsResultTO extends MdaServiceCallTO implements Serializable {
    private static final long serialVersionUID = 2955400828718349648L;

    private long count;
    private MdaEntityIdTO entityId;
    private MdaDetailTO[] records;

    public MdaEntityRecordsResultTO() {
    }

    public MdaEntityRecordsResultTO(MdaEntityIdTO entityId, Collection<MdaDetailTO> recordsTO, long count) {
        this.entityId = entityId;
        // Copies the collection into a new array in its iteration order, so later changes to the
        // collection do not reach this array. A null collection throws NullPointerException.
        this.records = recordsTO.toArray(new MdaDetailTO[0]);
        this.count = count;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public MdaEntityIdTO getEntityId() {
        return entityId;
    }

    public void setEntityId(MdaEntityIdTO entityId) {
        this.entityId = entityId;
    }

    public MdaDetailTO[] getRecords() {
        return records;
    }

    public void setRecords(MdaDetailTO[] records) {
        this.records = records;
    }
}
