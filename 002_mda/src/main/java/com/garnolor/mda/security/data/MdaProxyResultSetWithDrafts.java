/*
 * Pairs each proxy record of a result with the ids of the drafts that touch it, using a
 * record-to-drafts mapping. The constructor looks up every record's id in the mapping once and
 * keeps the pairs in a list, in the same order as the input records. Callers then iterate the
 * pairs without consulting the mapping again.
 */
package com.garnolor.mda.security.data;

import com.garnolor.mda.core.edit.IMdaRecordToDraftsMapping;

import java.util.Collection;
import java.util.stream.Collectors;

public class MdaProxyResultSetWithDrafts {

    private final Iterable<MdaProxyRecordsWithDraft> records;

    /**
     * Each record's draft ids come from getDraftIds with the record id, and whatever collection
     * the mapping returns is stored in the pair as it is.
     */
    public MdaProxyResultSetWithDrafts(Collection<MdmProxyRecord> records, IMdaRecordToDraftsMapping recordsWithDrafts) {
        this.records = records.stream()
                .map(pr -> new MdaProxyRecordsWithDraft(pr, recordsWithDrafts.getDraftIds(pr.getId())))
                .collect(Collectors.toList());
    }

    public Iterable<MdaProxyRecordsWithDraft> getRecords() {
        return records;
    }

    public static class MdaProxyRecordsWithDraft {
        private final MdmProxyRecord proxyRecord;
        private final Collection<Long> draftIds;

        public MdaProxyRecordsWithDraft(MdmProxyRecord proxyRecord, Collection<Long> draftIds) {
            this.proxyRecord = proxyRecord;
            this.draftIds = draftIds;
        }

        public MdmProxyRecord getProxyRecord() {
            return proxyRecord;
        }

        public Collection<Long> getDraftIds() {
            return draftIds;
        }
    }
}
