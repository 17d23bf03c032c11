package com.garnolor.mda.core.model;

import com.garnolor.mda.core.data.IMdaEntityDetailView;
import com.garnolor.mda.core.model.relationship.IMdaMasterEntityRelationship;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;

/**
 * Access interface for Master entity Data layer. Extends base access interface with specific operations.
 */
public interface IMdaMasterEntityDetailView extends IMdaEntityDetailView<IMdaMasterEntity, IMdaMasterEntityRelationship> {

}
