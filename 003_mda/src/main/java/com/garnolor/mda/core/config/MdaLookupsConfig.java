/*
 * Picks the column that serves as an entity's lookup label. Configured lookup entries are tried
 * first. A virtual master is then delegated to its instance entity, and after that the first
 * string column is used. If none of these applies, the call fails.
 */
package com.garnolor.mda.core.config;

import com.garnolor.mda.core.IMdaLookupColumnProvider;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.internal.core.model.type.MdaVirtualMasterEntity;
import com.garnolor.nme.core.model.EntityColumnType;

import java.util.Optional;

public class MdaLookupsConfig implements IMdaLookupColumnProvider {

    private MdaLookupConfig[] lookups = new MdaLookupConfig[0];

    /**
     * Return: {@code MdaLookupConfig[]}
     */
    public MdaLookupConfig[] getLookups() {
        return lookups;
    }

    /**
     *  Input types: {@code MdaLookupConfig[]}
     */
    public void setLookups(MdaLookupConfig[] lookups) {
        this.lookups = lookups;
    }

    @Override
    public IMdaColumn findLookupColumn(IMdaEntityBase<?> lookupEntity) {

        for (MdaLookupConfig bean : lookups) {
            // An entry matches only when name, layer name and type all agree. If a matching
            // entry's label column is absent on the entity, that entry is skipped and later
            // entries are still scanned.
            if (lookupEntity.getEntityId().equals(new MdaEntityId(bean.getName(), bean.getLayerName(), bean.getType()))) {
                Optional<IMdaColumn> lookupColumn = lookupEntity.getColumn(bean.getLabelColumn());
                if (lookupColumn.isPresent()) {
                    return lookupColumn.get();
                }
            }
        }

        // Reached only when no configured entry gave a column; the recursion applies the same
        // rules, fallback and failure to the instance entity.
        if (lookupEntity instanceof MdaVirtualMasterEntity) {
            MdaVirtualMasterEntity virtualMaster = (MdaVirtualMasterEntity) lookupEntity;
            IMdaInstanceEntity correspondingInstanceEntity = virtualMaster.getCorrespondingInstanceEntity();
            return findLookupColumn(correspondingInstanceEntity);
        }

        for (IMdaColumn column : lookupEntity.getColumns()) {
            if(EntityColumnType.STRING.equals(column.getType())) {
                return column;
            }
        }

        throw new RuntimeException("Fail to load lookup for entity: " + lookupEntity.getEntityId());
    }
}
