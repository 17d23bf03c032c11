/*
 * Narrows a field lookup reference to MDA types: the lookup relationship return type is
 * covariantly refined, and the requesting entity and column are added.
 */
package com.garnolor.mda.shared.util;

import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.definitions.MdaLookupRelationshipTO;
import com.garnolor.mdm.shared.data.IFieldLookupReference;

public interface IMdaFieldLookupReference extends IFieldLookupReference {

    @Override
    public MdaLookupRelationshipTO getLookupRelationship();

    public MdaEntityIdTO getRequestingEntity();

    public MdaColumnIdTO getRequestingColumn();

}
