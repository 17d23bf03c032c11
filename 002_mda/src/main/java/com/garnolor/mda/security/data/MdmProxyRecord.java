/*
 * Wraps one underlying record together with the proxy entity it was read through, so that values,
 * system values and validation messages are resolved against that entity. Column lookups unwrap a
 * proxy column to its underlying column before the value is read.
 */
package com.garnolor.mda.security.data;

import com.garnolor.mda.core.validations.IMdaDetailValidationsResult;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.security.validation.MdaProxyDetailValidationResult;
import com.garnolor.mda.shared.MdaSystemColumnType;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;

public class MdmProxyRecord {
    private final IMdmRecord record;

    private final MdaProxyEntity entity;

    public MdmProxyRecord(IMdmRecord record, MdaProxyEntity entity) {
        this.record = record;
        this.entity = entity;
    }

    public long getId(){
        return this.record.getId();
    }

    public IMdmValueWithOverride getValue(MdaProxyColumn column) {
        return this.record.getMdmValue(column.getColumn());
    }

    public MdaProxyDetailValidationResult getValidationMessages() {
        // Validation is delegated to the entity's base entity for this record, and the result is
        // wrapped with the same proxy entity.
        IMdaDetailValidationsResult result = this.entity.getBaseEntity().getValidationMessages(this.record);
        return new MdaProxyDetailValidationResult(result, entity);
    }

    /**
     * Scans the entity's system columns in order and reads the value from the first column whose
     * system type matches. If no column matches, a RuntimeException without a message is thrown,
     * so callers must ask only for system types the entity has.
     */
    public IMdmValueWithOverride getSystemValue(MdaSystemColumnType systemColumnType) {
        for (MdaSystemColumn column : entity.getSystemColumns()) {
            if (column.getSystemType() == systemColumnType) {
                return this.record.getMdmValue(column);
            }
        }
        throw new RuntimeException();
    }

    public MdaProxyEntity getEntity() {
        return entity;
    }
}
