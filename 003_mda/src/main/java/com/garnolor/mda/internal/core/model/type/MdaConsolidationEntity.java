/*
 * Common base for entity kinds that have parent and child relationships, detail views, lookup
 * relationships and a hierarchy view. Subclasses fill the relationship collections, the detail
 * views and the default view. getRelationships and getViewProvider return new objects on each call
 * that read these fields directly, so later changes show through. checkLookupRelationship
 * registers a lookup under the child column name only when the relationship's parent is a
 * dictionary entity. The hierarchy view field stays unset until initHierarchy asks the hierarchy
 * provider for it.
 */
package com.garnolor.mda.internal.core.model.type;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.core.IMdaEngineContext;
import com.garnolor.mda.core.IMdaLookupColumnProvider;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.data.IMdaEntityDetailView;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyProvider;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaLookupProvider;
import com.garnolor.mda.core.model.type.IMdaRelationshipsProvider;
import com.garnolor.mda.core.model.type.IMdaViewProvider;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.internal.core.model.MdaLookupRelationship;
import com.garnolor.nme.core.mda.api.IMdmEntityServiceApi;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;
import com.garnolor.nme.core.mda.api.filter.MdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.StorageExpressionOperator;
import com.garnolor.nme.core.model.EntityUsageType;
import com.garnolor.nme.core.model.INmeEntityBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

abstract class MdaConsolidationEntity<
        NMEE extends INmeEntityBase,
        ENTITY extends IMdaEntityBase<ENTITY>,
        REL extends IMdaRelationshipBase<ENTITY>,
        VIEW extends IMdaEntityDetailView<ENTITY, REL>
        >
        extends MdaEntityBase<ENTITY, NMEE>
        implements IMdaEntityBase<ENTITY> {

    /**
     * Both providers are read from the entity context once, at construction.
     */
    private final IMdaHierarchyProvider hierarchyProvider;
    private final IMdaLookupColumnProvider lookupsProvider;

    private final Collection<VIEW> detailViews = new ArrayList<>();
    /**
     * Assigned by subclasses. getDefaultDetailView returns whatever it holds at the time of the
     * call, including null.
     */
    protected VIEW defaultDetailView;

    /**
     * Relationships in which this entity is the child. Name lookups through getRelationByName and
     * getChildRelationshipByName search only this collection.
     */
    protected final Collection<REL> thisEntityIsChildRelationships = new ArrayList<>();
    protected final Collection<REL> thisEntityIsParentRelationships = new ArrayList<>();

    /**
     * Keyed by child column name, so a second dictionary relationship on the same column replaces
     * the first.
     */
    private final Map<String, IMdaLookupProvider> lookupRelationships = new HashMap<>();

    /**
     * Unset until initHierarchy assigns it, so getHierarchyView should not be relied on before
     * then.
     */
    private Optional<IMdaHierarchyView> mdaHierarchyView;

    protected MdaConsolidationEntity(NMEE nmeEntity,
                                     IMdaEngineContext.IMdaEntityContext entityConfigContext,
                                     MdaEntityId mdaEntityId, IMdmEntityServiceApi entityServiceApi) {
        super(nmeEntity, entityConfigContext, mdaEntityId, entityServiceApi);
        lookupsProvider = entityConfigContext.getLookupColumnProvider();
        hierarchyProvider = entityConfigContext.getHierarchyProvider();
    }

    public void initHierarchy() {
    mdaHierarchyView = hierarchyProvider.getHierarchyView(this);
  }

  @Override
  public Optional<IMdaHierarchyView> getHierarchyView() {
    return mdaHierarchyView;
  }

  @Override
  public IMdaRelationshipsProvider<REL> getRelationships() {
    // The returned provider hands out the live collections themselves, not copies.
    return new IMdaRelationshipsProvider<REL>() {

      @Override
      public Collection<REL> getThisEntityIsChildRelationships() {
        return thisEntityIsChildRelationships;
      }

      @Override
      public Collection<REL> getThisEntityIsParentRelationships() {
        return thisEntityIsParentRelationships;
      }

      @Override
      public Optional<REL> getChildRelationship(String name) {
        // A null from the name scan becomes an empty Optional.
        return Optional.ofNullable(getChildRelationshipByName(name));
      }

      @Override
      public Optional<REL> getParentRelationship(String name) {
        return Optional.ofNullable(getParentRelationshipByName(name));
      }

      @Override
      public Collection<IMdmValueWithOverride> getRelatedForeignKeys(String forwardRelName,
                                                                     Long id, IMdaColumn column,
                                                                     IMdaSecurityProvider securityFilter) {
        // Throws when forwardRelName is not among this entity's child relationships.
        IMdaRelationshipBase<ENTITY> foreignKeyRelation = getRelationByName(forwardRelName);

        IMdaColumn childColumn = foreignKeyRelation.getChildColumn();

        MdmEntityFilter.MdmEntityFilterBuilder builder = MdmEntityFilter.builder();
        // Filters this entity's own records by the given column and id, then collects the
        // relation's child column value from each match. For example, with column ID and id 7,
        // each record with ID 7 adds its child-column value to the result.
        builder.addColumnCondition(column,
                StorageExpressionOperator.EQ, Value.of(id), false);

        IMdmFindResult parentData = MdaConsolidationEntity.this.getDataProvider()
                .findRecords(builder.build(), securityFilter, false);
        ArrayList<IMdmValueWithOverride> ids = new ArrayList<>();
        for (IMdmRecord r : parentData.getRecords()) {
          ids.add(r.getMdmValue(childColumn));
        }
        return ids;
      }
    };
  }

  /**
   * Linear scan that returns the first match by name, or null when none matches.
   */
  private REL getChildRelationshipByName(String name) {
    for (REL relation : thisEntityIsChildRelationships) {
      if (relation.getName().equals(name)) {
        return relation;
      }
    }
    return null;
  }

  private REL getParentRelationshipByName(String name) {
    for (REL relation : thisEntityIsParentRelationships) {
      if (relation.getName().equals(name)) {
        return relation;
      }
    }
    return null;
  }

  @Override
  public IMdaViewProvider<ENTITY> getViewProvider() {
    return new IMdaViewProvider<ENTITY>() {

      @Override
      public Collection<String> getDetailViewsNames() {
        // A set, so duplicate view names collapse and the order is not kept.
        Collection<String> result = new HashSet<>(detailViews.size());
        for (VIEW view : detailViews) {
          result.add(view.getName());
        }
        return result;
      }

      @Override
      public IMdaEntityDetailView<ENTITY, ?> getDefaultDetailView() {
        return defaultDetailView;
      }

      @Override
      public IMdaEntityDetailView<ENTITY, ?> getView(String name) {
        // Returns the first view with the given name, or null when none matches.
        for (VIEW view : detailViews) {
          if (view.getName().equals(name)) {
            return view;
          }
        }
        return null;
      }
    };
  }

  /**
   * Matches by reference identity of the nme entity. If nothing matches, this throws instead of
   * returning null.
   */
  protected ENTITY findParticularEntity(Collection<? extends ENTITY> entities, INmeEntityBase nmeEntity,
                                        Function<ENTITY, INmeEntityBase> nmeEntityFromEntity) {
    for (ENTITY entity : entities) {
      INmeEntityBase entityBase = nmeEntityFromEntity.apply(entity);
      if (nmeEntity == entityBase) {
        return entity;
      }
    }
    throw new IllegalStateException("Internal error.");
  }

  @Override
  public IMdaLookupProvider getLookupRelationship(String columnName) {
    // null when the column has no registered lookup.
    return lookupRelationships.get(columnName);
  }

  void checkLookupRelationship(IMdaRelationshipBase<ENTITY> relationship) {
    // Only relationships whose parent entity has DICTIONARY usage become lookups. All others are
    // ignored.
    if (relationship.getParent().getNmeEntity().getEntityUsage() == EntityUsageType.DICTIONARY) {
      lookupRelationships.put(relationship.getChildColumn().getName(),
          new MdaLookupRelationship(relationship, lookupsProvider));
    }
  }

  /**
   * Unlike getChildRelationshipByName, a missing name fails with an exception instead of returning
   * null.
   */
  private IMdaRelationshipBase<ENTITY> getRelationByName(String name) {
    for (IMdaRelationshipBase<ENTITY> relation : thisEntityIsChildRelationships) {
      if (relation.getName().equals(name)) {
        return relation;
      }
    }
    throw new RuntimeException("Related relation not found: " + name);
  }
}
