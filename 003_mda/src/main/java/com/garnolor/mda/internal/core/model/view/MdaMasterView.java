/*
 * Detail view for master entities, used by MdaVirtualMasterEntity. It only fixes the generic
 * types; all behaviour comes from MdaBaseDefaultView.
 */
package com.garnolor.mda.internal.core.model.view;

import com.garnolor.mda.core.model.IMdaMasterEntityDetailView;
import com.garnolor.mda.core.model.relationship.IMdaMasterEntityRelationship;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;

public class MdaMasterView
    extends MdaBaseDefaultView<
        IMdaMasterEntity,
        IMdaMasterEntityRelationship
        >
    implements IMdaMasterEntityDetailView {

  public MdaMasterView(String name, String label, IMdaMasterEntity topLevelEntity) {
    super(name, label, topLevelEntity);
  }
}
