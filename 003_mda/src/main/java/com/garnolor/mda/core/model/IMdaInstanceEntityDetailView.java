package com.garnolor.mda.core.model;

import com.garnolor.mda.core.data.IMdaEntityDetailView;
import com.garnolor.mda.core.model.relationship.IMdaInstanceEntityRelationship;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;

/**
 * Access interface for instance entity Data layer. Extends base access interface with specific operations.
 */
public interface IMdaInstanceEntityDetailView extends IMdaEntityDetailView<IMdaInstanceEntity, IMdaInstanceEntityRelationship> {

}
