/*
 * Detail view for instance entities. It only fixes the generic types of MdaBaseDefaultView, which
 * supplies all the loading, compare and preview behaviour.
 */
package com.garnolor.mda.internal.core.model.view;

import com.garnolor.mda.core.model.IMdaInstanceEntityDetailView;
import com.garnolor.mda.core.model.relationship.IMdaInstanceEntityRelationship;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;

public class MdaInstanceView
    extends MdaBaseDefaultView<
            IMdaInstanceEntity,
            IMdaInstanceEntityRelationship
            >
    implements IMdaInstanceEntityDetailView {

  public MdaInstanceView(String name, String label, IMdaInstanceEntity topLevelEntity) {
    super(name, label, topLevelEntity);
  }

}
