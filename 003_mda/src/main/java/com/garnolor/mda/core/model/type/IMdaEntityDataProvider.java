package com.garnolor.mda.core.model.type;

import com.garnolor.mda.client.services.to.MdaExportFormat;
import com.garnolor.mda.client.services.to.MdaExportHeaderType;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.sample.IMdaSampleInfo;
import com.garnolor.nme.core.INmeDisposableIterable;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;
import com.garnolor.nme.core.mda.api.filter.IMdmEntityFilter;
import com.garnolor.nme.core.model.trans.INmeRecordBase;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;

/**
 * This data provider is heavy and can hold operational resource. Must be disposed after using via interface {@link IDisposable}.
 * <b>No index based getter!</b>
 */
public interface IMdaEntityDataProvider {

    /**
     * Return sample description for given instance entity.
     *
     * @return null when does not have been assigned sample
     */
    default IMdaSampleInfo getSampleInfo() {
        // Without an override this throws instead of returning null, so a null result can only
        // come from an implementation.
        throw new UnsupportedOperationException("Method is not supported ");
    }


    /**
     * Find record by internal id. Well work with surrogate key only in master record.
     *
     * @param rowId      - internal id. For master record can be defined by using surrogate key. See {@link MdmIdSelector} and {@link MdaMasterEntityId#parseFromInternalId(String)}.
     * @param mergeModel overridden by pending data. Important. Only merge model can provide column nature for overriden row.
     */
    default INmeRecordBase findRecordById(final long rowId, final IMdmSecurityProvider securityProvider, boolean mergeModel) {
        // Each overload is a separate default; overriding one leaves the other throwing.
        throw new UnsupportedOperationException("Method is not supported ");
    }

    /**
     * Find record by internal id. Well work with surrogate key only in master record.
     *
     * @param rowId      - internal id. For master record can be defined by using surrogate key.
     * @param columns    see {@link MdmIdSelector} and {@link MdaMasterEntityId#parseFromInternalId(String)}.
     * @param mergeModel overridden by pending data. Important. Only merge model can provide column nature for overriden row.
     */
    default INmeRecordBase findRecordById(final long rowId, Collection<IMdaColumn> columns, IMdmSecurityProvider securityProvider, boolean mergeModel) {
        // Unlike the other overload this takes the columns to read; it is not delegated there by
        // default.
        throw new UnsupportedOperationException("Method is not supported ");
    }

    /**
     * Export by filter as z csv or jsonl format into output stream.
     * z-JSON handled only from here. 'jsonl' is treated as z-JSON.
     *
     * @throws IOException if export cannot be done (database failure, output stream close, etc.)
     */
    default void export(final OutputStream out, final IMdmEntityFilter initFilter, final IMdaSecurityProvider securityProvider, final List<String> userColumns, final List<String> userSystemColumns, final MdaExportFormat format, final MdaExportHeaderType exportHeaderType) throws IOException {
        // Throws an unchecked exception before touching out, so callers that catch only
        // IOException do not see it and nothing is written.
        throw new UnsupportedOperationException("Method is not supported ");
    }

    /**
     * Load data by filter.
     *
     * @param filter          - filer condition for filter data.
     * @param securityFilter  - security filter
     * @param isCountRequired - when true then compute totalCount
     * @return IMdaFinrResult
     */
    default IMdmFindResult findRecords(IMdmEntityFilter filter, IMdmSecurityProvider securityFilter, boolean isCountRequired) {
        // Unsupported by default whether or not isCountRequired is set.
        throw new UnsupportedOperationException("Method is not supported ");
    }

    /**
     * Load all records as iterator. Must be disposed.
     *
     * @param filter   - filer condition for filter data.
     *                 TODO: Not supported other functionality then filter which used in detail view.
     * @param colNames columns that will be read in result.
     */
    default INmeDisposableIterable<? extends INmeRecordBase> getRecords(final IMdmEntityFilter filter, final Collection<String> colNames, final IMdaSecurityProvider securityProvider) {
        // Nothing is opened when this throws, so there is no iterable to dispose.
        throw new UnsupportedOperationException("Method is not supported ");
    }

    /**
     * Count of records that fulfill filer condition.
     *
     * @param filter
     * @return
     */
    default long countOfRecords(final IMdmEntityFilter filter, final IMdmSecurityProvider securityProvider) {
        // Unsupported by default; there is no fallback counting through findRecords.
        throw new UnsupportedOperationException("Method is not supported ");
    }
}
