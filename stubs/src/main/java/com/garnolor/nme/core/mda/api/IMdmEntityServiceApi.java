// Stand-in for the maker's MDM engine API: reads the records of one entity.
package com.garnolor.nme.core.mda.api;

import com.garnolor.nme.core.INmeDisposableIterable;
import com.garnolor.nme.core.mda.api.filter.IMdmEntityFilter;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.customaction.INmeCustomActions;
import com.garnolor.nme.core.model.trans.INmeRecordBase;

import java.util.Collection;

public interface IMdmEntityServiceApi {

    /**
     * @return the record, or null when it does not exist or may not be seen
     */
    INmeRecordBase findRecordById(long id, IMdmSecurityProvider securityProvider, boolean loadOverrides);

    INmeRecordBase findRecordById(long id, Collection<INmeColumnBase> columns, IMdmSecurityProvider securityProvider, boolean loadOverrides);

    IMdmFindResult findRecords(IMdmEntityFilter filter, IMdmSecurityProvider securityProvider, boolean countTotal);

    INmeDisposableIterable<? extends INmeRecordBase> getRecords(IMdmEntityFilter filter, Collection<String> columnNames, IMdmSecurityProvider securityProvider);

    long countOfRecords(IMdmEntityFilter filter, IMdmSecurityProvider securityProvider);

    Iterable<INmeCustomActions.INmeCustomAction> getCustomActions();
}
