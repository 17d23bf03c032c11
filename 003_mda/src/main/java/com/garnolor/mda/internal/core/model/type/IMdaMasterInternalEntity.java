/*
 * Initialization contract for master entities, plus default helpers that build their relationship
 * lists from the nme model. The parent helper walks the nme parent's relationships. For each one
 * where that entity is the parent, it resolves the child entity through a caller-supplied function
 * and the key columns by name, then adds a master relationship. The external helper matches each
 * nme external relationship to an mda entity by its nme entity and wraps it. Callers pass the
 * collections to fill, so the entity implementing the interface owns the resulting state.
 */
package com.garnolor.mda.internal.core.model.type;

import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.relationship.IMdaExternalRelationship;
import com.garnolor.mda.core.model.relationship.IMdaMasterEntityRelationship;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.model.relationship.MdaExternalRelationship;
import com.garnolor.mda.internal.core.model.relationship.MdaMasterRelationship;
import com.garnolor.mda.internal.core.model.relationship.MdaRelDefinition;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.INmeMasterExternalRelationship;
import com.garnolor.nme.core.model.INmeMasterRelationship;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Function;

public interface IMdaMasterInternalEntity {

  void initThisEntityIsChildRelationships(Collection<IMdaMasterEntityRelationship> thisEntityIsChildRelationships);

  void initThisEntityIsParentRelationships(Collection<? extends IMdaMasterEntity> allEntitiesInSo,
                                           Collection<MdaInstanceEntity> instanceEntities);

  void initDefaultView();

  void initHierarchy();

  default void initThisEntityIsParentRelationships(Collection<IMdaMasterEntityRelationship> thisEntityIsParentRelationships,
                                                   IMdaMasterEntity parent, INmeMasterEntity nmeParent,
                                                   int numberOfRelatedRecords,
                                                   Function<INmeMasterRelationship, IMdaMasterEntity> findChild) {
    // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
    thisEntityIsParentRelationships.clear();
    for (INmeMasterRelationship nmeRelationship : nmeParent.getRelationships()) {
      // Reference comparison: only relationships whose nme parent is this exact nme entity object
      // are kept, and the others returned by getRelationships are skipped.
      if (nmeRelationship.getParent() == nmeParent) {
        String name = nmeRelationship.getName();
        // The caller decides how an nme relationship maps to its mda child entity. The result is
        // used without a null check.
        IMdaMasterEntity child = findChild.apply(nmeRelationship);
        String childColumnName = nmeRelationship.getChildKeyColumn();
        String parentColumnName = nmeRelationship.getParentKeyColumn();
        Optional<IMdaColumn> childColumn = child.getColumn(childColumnName);
        Optional<IMdaColumn> parentColumn = parent.getColumn(parentColumnName);
        // A relationship is dropped without error when either key column name does not resolve.
        // For example, a child key column name that the child entity lacks means no relationship
        // is added.
        if (childColumn.isPresent() && parentColumn.isPresent()) {
          MdaMasterRelationship relationship =
              new MdaMasterRelationship(new MdaRelDefinition<>(name, parent, child,
                  parentColumn.get(), childColumn.get(), numberOfRelatedRecords));
          thisEntityIsParentRelationships.add(relationship);
        }
      }
    }
  }


  void initExternalRelationships(Collection<IMdaMasterEntity> allEntitiesInSO);

  default void initExternalRelationships(Collection<IMdaMasterEntity> allEntitiesInSO,
                                         Collection<IMdaExternalRelationship> externalMdaRelationshipList,
                                         INmeMasterEntity nmeMasterEntity,
                                         IMdaMasterEntity mdaEntity) {
    // Unlike the parent helper, this does not clear the target list, so each call appends.
    for (INmeMasterExternalRelationship nmeExternalRelationship : nmeMasterEntity.getExternalRelationships()) {
      INmeMasterEntity child = nmeExternalRelationship.getChild();
      // Matches by equals on the nme entity and takes the first mda entity that has it.
      Optional<IMdaMasterEntity> findChild = allEntitiesInSO.stream()
          .filter(e -> e.getNmeEntity().equals(child)).findFirst();
      if (findChild.isPresent()) {
        externalMdaRelationshipList
            .add(new MdaExternalRelationship(nmeExternalRelationship, mdaEntity, findChild.get()));
      } else {
        // A child that cannot be matched aborts the whole pass. Relationships already added before
        // it stay in the list.
        throw new RuntimeException("Cannot find child entity for relation: " + nmeExternalRelationship.getName());
      }
    }
  }
}
