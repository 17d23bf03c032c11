/*
 * Holds the records of a find result, each wrapped as a proxy record bound to one entity, together
 * with a total count. One constructor wraps the records of an underlying find result. The other
 * copies proxy records that are already built.
 */
package com.garnolor.mda.security.data;

import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmRecord;

import java.util.ArrayList;
import java.util.Collection;

public class MdmProxyFindResult {
    private final Collection<MdmProxyRecord> records = new ArrayList<>();
    private final long totalCount;

    public MdmProxyFindResult(IMdmFindResult findResult, MdaProxyEntity entity) {
        for (IMdmRecord record: findResult.getRecords()) {
            MdmProxyRecord proxyRecord = new MdmProxyRecord(record, entity);
            records.add(proxyRecord);
        }
        // The total is copied from the find result as it reports it, independent of how many
        // records the loop above wrapped.
        totalCount = findResult.getTotalCount();
    }

    public MdmProxyFindResult(Collection<MdmProxyRecord> records) {
        // Here the total always equals the number of records given; for example, three records
        // give a count of 3.
        this.totalCount = records.size();
        this.records.addAll(records);

    }

    public long getTotalCount() {
        return totalCount;
    }

    public Collection<MdmProxyRecord> getRecords() {
        return records;
    }
}
