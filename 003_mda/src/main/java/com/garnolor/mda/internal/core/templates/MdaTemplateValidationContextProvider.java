/*
 * Answers template-validation questions about the MDA model: whether an entity or field exists,
 * and descriptors for entities, fields and relations. Every query starts by turning an entity name
 * string into an instance or master entity through getEntityType. The inner MdaDescriptorProvider
 * builds new descriptor objects on each lookup: DataEntityDescriptor for an entity,
 * DataFieldDescriptor and SystemFieldDescriptor for its columns, and DataRelationDescriptor or
 * ExternalRelationDescriptor for a relation name. Relation names may be compound, two hops
 * resolved in turn. Relation names that cannot be found are reported through the reporter as
 * errors and answered with null.
 */
package com.garnolor.mda.internal.core.templates;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.MdaColumnTypeConverter;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.relationship.IMdaExternalRelationship;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.shared.MdaRelationshipTools;
import com.garnolor.mda.shared.util.MdaSharedUtil;
import com.garnolor.mdm.be.shared.messages.ISimpleServerMessageReporter;
import com.garnolor.mdm.shared.codec.ControlValueType;
import com.garnolor.mdm.shared.data.IDataEntityDescriptor;
import com.garnolor.mdm.shared.data.IDataFieldDescriptor;
import com.garnolor.mdm.shared.data.IDataRelationDescriptor;
import com.garnolor.mdm.shared.data.IDescriptorProvider;
import com.garnolor.mdm.shared.data.IFieldLookupReference;
import com.garnolor.mdm.shared.data.IFieldRelationshipReference;
import com.garnolor.mdm.shared.data.IFieldValuePresenterConfig;
import com.garnolor.nme.shared.MdmEntityType;
import com.garnolor.rdm.templates.server.expressions.TemplateExpressionObject;
import com.garnolor.rdm.templates.server.types.IExpressionTypeResolver;
import com.garnolor.rdm.templates.server.validation.ITemplateValidationContextDataProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public class MdaTemplateValidationContextProvider implements ITemplateValidationContextDataProvider {

    private final IMdaEngine engine;
    private final ISimpleServerMessageReporter reporter;

    /**
     * Taken from the shared static resolver in TemplateExpressionObject when the object is built.
     * Nothing in this class replaces it.
     */
    private IExpressionTypeResolver typeResolver = TemplateExpressionObject.typeResolver;
    /**
     * A single instance is reused for every lookup. It is an inner class so that it can reach
     * getEntityType, the engine and the reporter.
     */
    private MdaDescriptorProvider descriptorProvider = new MdaDescriptorProvider();

    public MdaTemplateValidationContextProvider(IMdaEngine engine, ISimpleServerMessageReporter reporter) {
        this.engine = engine;
        this.reporter = reporter;
    }

    @Override
    public boolean hasTemplatableEntity(String name) {
        return getEntityType(name).isPresent();
    }

    @Override
    public boolean hasEntityField(String entity, String field) {
        Optional<IMdaEntityBase<?>> type = getEntityType(entity);

        // False both for an unknown entity and for an unknown column. Only regular columns are
        // checked here, whereas findField also falls back to system columns.
        return type.flatMap(t -> t.getColumn(field)).isPresent();
    }

    private Optional<IMdaEntityBase<?>> getEntityType(String entityStringName) {
        // An unparsable name gives an empty Optional, so hasTemplatableEntity answers false
        // instead of failing.
        MdaEntityIdTO entity = MdaSharedUtil.entityFromString(entityStringName);
        if (entity == null) {
            return Optional.empty();
        }
        switch (entity.getType()) {
            case INSTANCE:
                // map(Function.identity()) only widens the Optional's element type to
                // IMdaEntityBase<?>.
                return engine.getInstanceEntity(entity.getName()).map(Function.identity());
            case MASTER:
                // Empty if either the master layer or the entity within it is missing.
                // getAnyEntity is the layer's own lookup by name.
                return engine.getMasterLayer(entity.getMasterLayer()).flatMap(l -> l.getAnyEntity(entity.getName()))
                        .map(Function.identity());
            default:
                // Any other parsed type throws rather than returning empty, so
                // hasTemplatableEntity and every descriptor lookup propagate the exception.
                throw new IllegalStateException("Internal error.");
        }
    }

    @Override
    public IDescriptorProvider getDescriptorProvider() {
        return descriptorProvider;
    }

    @Override
    public IExpressionTypeResolver getTypeResolver() {
        return typeResolver;
    }

    private class MdaDescriptorProvider implements IDescriptorProvider {

        @Override
        public IDataEntityDescriptor<String> findEntityDescriptor(String entity) {
            // Unknown entities give null, not an empty Optional. A fresh descriptor wraps the
            // entity and keeps the name string exactly as the caller passed it.
            return getEntityType(entity)
                    .map(t -> new DataEntityDescriptor(entity, t)).orElse(null);
        }

        @Override
        public IDataFieldDescriptor<String> findFieldDescriptor(String entity, String field) {
            IDataEntityDescriptor<String> entityDescriptor = findEntityDescriptor(entity);

            if (entityDescriptor == null) {
                return null;
            }

            // May still be null when neither a regular nor a system column matches.
            return entityDescriptor.findField(field);
        }

        @Override
        public IDataRelationDescriptor<String> findRelationDescriptor(String entityName, String relationName) {
            Optional<IMdaEntityBase<?>> entity = getEntityType(entityName);

            if (!entity.isPresent()) {
                return null;
            }

            // Null means a plain, single relation name. Otherwise the first two elements are the
            // two hops of a compound relation.
            String[] rels = MdaRelationshipTools.splitToSubrelations(relationName);

            // Compound path: the first hop is a relation in which this entity is the parent,
            // leading to its child. The second hop is a relation in which that child is the child,
            // leading to its parent, which becomes the target entity.
            boolean isCompound = (rels != null);
            if (isCompound) {
                String rel1 = rels[0];
                String rel2 = rels[1];

                // Passing the full relationName lets any error message say which compound name the
                // missing hop belonged to.
                IMdaRelationshipBase<?> relation1 = getFromEntityRelationship(entity.get(), rel1, relationName, true);
                if (relation1 == null) {
                    return null;
                }
                IMdaRelationshipBase<?> relation2 = getFromEntityRelationship(relation1.getChild(), rel2, relationName, false);
                if (relation2 == null) {
                    return null;
                }


                Collection<IDataRelationDescriptor<String>> subRelations = new ArrayList<>(2);
                // Recursive calls build the sub-descriptors as plain relations. The first runs
                // from this entity along relation1. The second is looked up from relation2's
                // parent, so it points from that parent to the intermediate child, the reverse of
                // how the hop was walked.
                subRelations.add(findRelationDescriptor(entityName, relation1.getName()));
                subRelations.add(findRelationDescriptor(createEntityName(relation2.getParent()), relation2.getName()));

                // The relation name doubles as the label. Columns are relation1's parent column on
                // this entity and relation2's parent column on the target.
                return new DataRelationDescriptor(relationName, relationName, entityName, createEntityName(relation2.getParent()), relation1.getParentColumn().getName(), relation2.getParentColumn().getName(), subRelations);

            } else {
                // External relationships are tried first. A name that matches both an external and
                // an ordinary relationship therefore resolves as external.
                IMdaExternalRelationship exRel = getFromEntityExternalRelationship(entity.get(), relationName);
                if (exRel != null) {
                    return new ExternalRelationDescriptor(relationName, relationName, entityName,  createEntityName(exRel.getChild()));
                } else {
                    // Only parent-side relationships of this entity are searched here. A miss is
                    // reported as an error before null is returned.
                    IMdaRelationshipBase<?> relation = getFromEntityRelationship(entity.get(), relationName, relationName, true);
                    if (relation != null) {
                        // Runs from this entity's parent column to the child entity's child
                        // column.
                        return new DataRelationDescriptor(relationName, relationName, entityName, createEntityName(relation.getChild()), relation.getParentColumn().getName(), relation.getChildColumn().getName());
                    } else {
                        return null;
                    }
                }
            }
        }

        /**
         * Produces the same string form that getEntityType parses, which is why the compound
         * branch can feed relation2's parent name back into findRelationDescriptor.
         */
        private String createEntityName(IMdaEntityBase<?> entityBase) {
            if (entityBase instanceof IMdaInstanceEntity) {
                return MdaSharedUtil.entityToString(new MdaEntityIdTO(entityBase.getName()));
            } else if (entityBase instanceof IMdaMasterEntity) {
                IMdaMasterEntity m = (IMdaMasterEntity) entityBase;
                return MdaSharedUtil.entityToString(new MdaEntityIdTO(MdmEntityType.MASTER, m.getMasterLayerName(), m.getName()));
            } else {
                // Entity kinds other than instance or master are rejected.
                throw new IllegalArgumentException("Internal error.");
            }
        }

        /**
         * isParent selects where to look: relations in which fromEntity is the parent, or
         * relations in which it is the child. On a miss it reports an error listing the relation
         * names that do exist on that side, then returns null.
         */
        private IMdaRelationshipBase<?> getFromEntityRelationship(IMdaEntityBase<?> fromEntity, String relationName, String fullRelationName, boolean isParent) {

            Optional<? extends IMdaRelationshipBase<?>> relation = isParent ? fromEntity.getRelationships().getParentRelationship(relationName) : fromEntity.getRelationships().getChildRelationship(relationName);
            if (relation.isPresent()) {
                return relation.get();
            } else {

                List<String> relationNames = isParent ? fromEntity.getRelationships().getThisEntityIsParentRelationships().stream().map(IMdaRelationshipBase::getName).collect(Collectors.toList()) : fromEntity.getRelationships().getThisEntityIsChildRelationships().stream().map(IMdaRelationshipBase::getName).collect(Collectors.toList());
                // For a hop R inside compound name C, the message reads "Relation name 'R' as part
                // of 'C' from entity ...". For a plain name it shows just that name.
                String r = relationName.equals(fullRelationName) ? relationName : relationName + "' as part of '" + fullRelationName;
                String errMsg = "Relation name '" + r + "' from entity '" + createEntityName(fromEntity) + "' not found in " + (isParent ? "parent->child" : "child->parent") + " relation: " + relationNames;

                reporter.error(errMsg);
            }
            return null;
        }


        private IMdaExternalRelationship getFromEntityExternalRelationship(IMdaEntityBase<?> fromEntity, String relationName) {
            // The id type is checked before the cast, so instance entities always give null here.
            if (fromEntity.getEntityId().getType() == MdmEntityType.MASTER) {
                IMdaMasterEntity masterType = (IMdaMasterEntity) fromEntity;
                Optional<IMdaExternalRelationship> externalRelationship = masterType.getExternalRelationship(relationName);

                if (externalRelationship.isPresent()) {
                    return externalRelationship.get();
                }
            }
            return null;
        }
    }

    /**
     * Descriptor objects are not cached. Each call to getFields or findField builds new field
     * descriptors that point back to this entity descriptor.
     */
    private static class DataEntityDescriptor implements IDataEntityDescriptor<String> {

        private final String name;
        private final IMdaEntityBase<?> entity;

        DataEntityDescriptor(String name, IMdaEntityBase<?> entity) {
            this.name = name;
            this.entity = entity;
        }

        @Override
        public <T> T adapt(Class<T> clazz) {
            // Returns this object only when the requested class is this class or one of its
            // supertypes. For any other class it returns null and does not throw.
            if (clazz.isAssignableFrom(this.getClass())) {
                return (T) this;
            }

            return null;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public String getLabel() {
            return this.entity.getEntityLabel();
        }

        @Override
        public boolean isEditable() {
            // The entity is reported editable while every field descriptor reports itself
            // read-only.
            return true;
        }

        @Override
        public Collection<IDataFieldDescriptor<String>> getFields() {
            Collection<? extends IMdaColumn> columns = this.entity.getColumns();

            Collection<IDataFieldDescriptor<String>> fields = new ArrayList<>(columns.size());
            for (IMdaColumn column : columns) {
                fields.add(new DataFieldDescriptor(column, this, this.entity));
            }

            return fields;
        }

        @Override
        public IDataFieldDescriptor<String> findField(String name) {
            // Regular columns take precedence. findSystemField is evaluated as the argument of
            // orElse, so it runs even when a regular column is found. System columns are matched
            // by their NME name.
            return this.entity.getColumn(name)
                    .<IDataFieldDescriptor<String>>map(c -> new DataFieldDescriptor(c, this, this.entity))
                    .orElse(findSystemField(name));
        }

        private IDataFieldDescriptor<String> findSystemField(String name) {
            // findAny leaves unspecified which one is returned if several system columns share the
            // same NME name.
            return this.entity.getSystemColumns().stream()
                    .filter(c -> c.getNmeName().equals(name))
                    .map(c -> new SystemFieldDescriptor(c, this, this.entity))
                    .findAny()
                    .orElse(null);
        }

        @Override
        public String getLayerLabel() {
            return this.entity.getLayerLabel();
        }

        @Override
        public Collection<IDataFieldDescriptor<String>> getSystemFields() {
            Collection<MdaSystemColumn> columns = this.entity.getSystemColumns();

            Collection<IDataFieldDescriptor<String>> fields = new ArrayList<>(columns.size());
            for (MdaSystemColumn column : columns) {
                fields.add(new SystemFieldDescriptor(column, this, this.entity));
            }

            return fields;
        }
    }

    /**
     * Read-only, single-column field view. The type comes through MdaColumnTypeConverter, the
     * format is the column type's enum name, and lookup, relationship, description and value
     * presenter are all null.
     */
    private static class DataFieldDescriptor implements IDataFieldDescriptor<String> {

        private final IMdaColumn column;
        private final DataEntityDescriptor dataEntityDescriptor;
        private final IMdaEntityBase<?> entity;

        DataFieldDescriptor(IMdaColumn column, DataEntityDescriptor dataEntityDescriptor, IMdaEntityBase<?> entity) {
            this.column = column;
            this.dataEntityDescriptor = dataEntityDescriptor;
            this.entity = entity;
        }

        @Override
        public String getName() {
            return this.column.getName();
        }

        @Override
        public ControlValueType getType() {
            return MdaColumnTypeConverter.fromNmeType(this.column.getType());
        }

        @Override
        public <T> T adapt(Class<T> clazz) {
            if (clazz.isAssignableFrom(this.getClass())) {
                return (T) this;
            }

            return null;
        }

        @Override
        public IDataEntityDescriptor<String> getEntityDefinition() {
            return this.dataEntityDescriptor;
        }

        @Override
        public String getLabel() {
            return this.column.getLabel();
        }

        @Override
        public String getFormat() {
            return this.column.getType().name();
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public boolean isEditable() {
            return false;
        }

        @Override
        public boolean isRequired() {
            return false;
        }

        @Override
        public boolean isSortable() {
            return false;
        }

        @Override
        public boolean hasLookup() {
            return false;
        }

        @Override
        public IFieldLookupReference lookup() {
            return null;
        }

        @Override
        public IFieldRelationshipReference relationship() {
            return null;
        }

        @Override
        public boolean isForeignKey() {
            // A column counts as a foreign key when it is the child column of some relationship in
            // which this entity is the child. The comparison uses equals on the column objects.
            for (IMdaRelationshipBase<?> relationship : entity.getRelationships().getThisEntityIsChildRelationships()) {
                if (relationship.getChildColumn().equals(this.column)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public IFieldValuePresenterConfig getValuePresenter() {
            return null;
        }
    }

    /**
     * Same shape as DataFieldDescriptor but for a system column. Its name is the NME name, which
     * is also what findSystemField matches on.
     */
    private static class SystemFieldDescriptor implements IDataFieldDescriptor<String> {

        private final MdaSystemColumn column;
        private final DataEntityDescriptor dataEntityDescriptor;
        private final IMdaEntityBase<?> entity;

        public SystemFieldDescriptor(MdaSystemColumn column, DataEntityDescriptor dataEntityDescriptor, IMdaEntityBase<?> entity) {
            this.column = column;
            this.dataEntityDescriptor = dataEntityDescriptor;
            this.entity = entity;
        }

        @Override
        public String getName() {
            return this.column.getNmeName();
        }

        @Override
        public ControlValueType getType() {
            return MdaColumnTypeConverter.fromNmeType(this.column.getType());
        }

        @Override
        public <T> T adapt(Class<T> clazz) {
            if (clazz.isAssignableFrom(this.getClass())) {
                return (T) this;
            }

            return null;
        }

        @Override
        public IDataEntityDescriptor<String> getEntityDefinition() {
            return this.dataEntityDescriptor;
        }

        @Override
        public String getLabel() {
            return this.column.getLabel();
        }

        @Override
        public String getFormat() {
            return this.column.getType().name();
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public boolean isEditable() {
            return false;
        }

        @Override
        public boolean isRequired() {
            return false;
        }

        @Override
        public boolean isSortable() {
            return false;
        }

        @Override
        public boolean hasLookup() {
            return false;
        }

        @Override
        public IFieldLookupReference lookup() {
            return null;
        }

        @Override
        public IFieldRelationshipReference relationship() {
            return null;
        }

        @Override
        public boolean isForeignKey() {
            // Compares the relationship's child column with an MdaSystemColumn through equals, so
            // the result depends on how those types define equality.
            for (IMdaRelationshipBase<?> relationship : entity.getRelationships().getThisEntityIsChildRelationships()) {
                if (relationship.getChildColumn().equals(this.column)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public IFieldValuePresenterConfig getValuePresenter() {
            return null;
        }
    }

    /**
     * Relation between two entity names joined by exactly one column on each side. Sub-relations
     * are present only for compound relations.
     */
    private static class DataRelationDescriptor implements IDataRelationDescriptor<String> {

        private final String relationName;
        private final String relationLabel;
        private final String fromEntityName;
        private final String toEntityName;
        private final String fromColumnName;
        private final String toColumnName;
        /**
         * Not final: only the seven-argument constructor sets it. Plain relations keep null here,
         * not an empty collection.
         */
        private Collection<IDataRelationDescriptor<String>> subRelations;

        DataRelationDescriptor(String relationName, String relationLabel, String fromEntityName, String toEntityName, String fromColumnName, String toColumnName) {
            this.relationName = relationName;
            this.relationLabel = relationLabel;
            this.fromEntityName = fromEntityName;
            this.toEntityName = toEntityName;
            this.fromColumnName = fromColumnName;
            this.toColumnName = toColumnName;
        }

        DataRelationDescriptor(String relationName, String relationLabel, String fromEntityName, String toEntityName, String fromColumnName, String toColumnName, Collection<IDataRelationDescriptor<String>> subRelations) {
            this(relationName, relationLabel, fromEntityName, toEntityName, fromColumnName, toColumnName);
            this.subRelations = subRelations;
        }

        @Override
        public String getName() {
            return this.relationName;
        }

        @Override
        public String getLabel() {
            return this.relationLabel;
        }

        @Override
        public String getFromEntityName() {
            return this.fromEntityName;
        }

        @Override
        public String getToEntityName() {
            return this.toEntityName;
        }

        @Override
        public String[] getFromColumns() {
            // A new one-element array each call, so callers can change it without affecting the
            // descriptor.
            return new String[] { this.fromColumnName };
        }

        @Override
        public String[] getToColumns() {
            return new String[] { this.toColumnName };
        }

        @Override
        public Collection<IDataRelationDescriptor<String>> getSubRelations() {
            return this.subRelations;
        }

        @Override
        public <T> T adapt(Class<T> clazz) {
            if (clazz.isAssignableFrom(this.getClass())) {
                return (T) this;
            }

            return null;
        }
    }

    /**
     * Relation to another entity with no join columns. Callers need to tell it apart, for example
     * through adapt, before asking for columns, because both column getters throw.
     */
    private static class ExternalRelationDescriptor implements IDataRelationDescriptor<String> {

        private final String relationName;
        private final String relationLabel;
        private final String fromEntityName;
        private final String toEntityName;

        ExternalRelationDescriptor(String relationName, String relationLabel, String fromEntityName, String toEntityName) {
            this.relationName = relationName;
            this.relationLabel = relationLabel;
            this.fromEntityName = fromEntityName;
            this.toEntityName = toEntityName;
        }

        @Override
        public String getName() {
            return this.relationName;
        }

        @Override
        public String getLabel() {
            return this.relationLabel;
        }

        @Override
        public String getFromEntityName() {
            return this.fromEntityName;
        }

        @Override
        public String getToEntityName() {
            return this.toEntityName;
        }

        @Override
        public String[] getFromColumns() {
            throw new UnsupportedOperationException("External relations does not have PK or FK columns.");
        }

        @Override
        public String[] getToColumns() {
            throw new UnsupportedOperationException("External relations does not have PK or FK columns.");
        }

        @Override
        public Collection<IDataRelationDescriptor<String>> getSubRelations() {
            // Null rather than an empty collection, like a plain DataRelationDescriptor.
            return null;
        }

        @Override
        public <T> T adapt(Class<T> clazz) {
            if (clazz.isAssignableFrom(this.getClass())) {
                return (T) this;
            }

            return null;
        }
    }
}
