/*
 * Answers template-engine questions about what the session user may reach, resolving entity names
 * to the session's proxy entities and treating a null proxy as no access. Lookups go through a
 * per-instance cache, so each visible entity is fetched from the session only once. A relation
 * without sub-relations passes if the target entity knows it as a child or external relationship.
 * A relation with sub-relations needs both its from and to entities to be the parent of its first
 * and second sub-relation, respectively.
 */
package com.garnolor.mda.security.model.templates;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.shared.util.MdaSharedUtil;
import com.garnolor.mda.shared.util.MdaTemplateActions;
import com.garnolor.mdm.shared.data.IDataRelationDescriptor;
import com.garnolor.mdm.shared.to.templates.elements.EnablementTO;
import com.garnolor.rdm.templates.server.config.elements.ITemplateDataCustomizationContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MdaTemplatesDataCustomizationContext implements ITemplateDataCustomizationContext {
    private final MdaProxySession session;

    /**
     * Parsed once in the constructor; getHomeEntity rebuilds the string with entityToString
     * instead of returning the raw constructor argument.
     */
    private final MdaEntityIdTO homeEntity;
    /**
     * Keyed by the raw entity-name string. computeIfAbsent stores nothing when the session returns
     * null, so denied entities are asked for again on every call.
     */
    private final Map<String, MdaProxyEntity> allowedEntitiesCache = new HashMap<>();

    public MdaTemplatesDataCustomizationContext(MdaProxySession session, String entityName) {
         this.session = session;
        this.homeEntity = MdaSharedUtil.entityFromString(entityName);
    }
    
    @Override
    public boolean userHasRelationRights(IDataRelationDescriptor<String> descriptor, Map<String, List<String>> entityColumnProblems) {
        String toEntityName = descriptor.getToEntityName();
        // The target entity must be visible first; if it is not, the answer is false whatever the
        // relation is.
        MdaProxyEntity toEntityProxyEntity = getMdaProxyEntity(toEntityName);

        if(toEntityProxyEntity == null) {
            return false;
        }
        
        Collection<IDataRelationDescriptor<String>> subRelations = descriptor.getSubRelations();
        // Only a null collection selects this direct-relation branch; a non-null collection goes
        // to the sub-relation checks below.
        if(subRelations == null) {
            String name = descriptor.getName();

            // Looks up the relation name on the target entity, in the role where that entity is
            // the child.
            if (toEntityProxyEntity.getRelationshipThisEntityIsChild(name, false) != null) {
                return true;
            }

            // External relationships of the target entity are checked as a fallback.
            if (toEntityProxyEntity.getExternalRelationship(name, false) != null) {
                return true;
            }

            return false;
        }
        
        String fromEntityName = descriptor.getFromEntityName();
        // The source entity is only needed in the sub-relation case, and it too must be visible.
        MdaProxyEntity fromEntityProxyEntity = getMdaProxyEntity(fromEntityName);
        if(fromEntityProxyEntity == null) {
            return false;
        }
        
        Iterator<IDataRelationDescriptor<String>> it = subRelations.iterator();
        // expects two sub-relations: the first for the "from" side, the second for the "to" side
        String subRelationName = it.next().getName();
        // The source entity must be the parent of the first sub-relation.
        if(fromEntityProxyEntity.getRelationshipThisEntityIsParent(subRelationName, false) == null) {
            return false;
        }

        subRelationName = it.next().getName();
        // The target entity must likewise be the parent of the second sub-relation; any further
        // sub-relations are not read.
        if(toEntityProxyEntity.getRelationshipThisEntityIsParent(subRelationName, false) == null) {
            return false;
        }
        
        return true;
    }

    private MdaProxyEntity getMdaProxyEntity(String stringName) {
        // The name is parsed with entityFromString and wrapped in MdaEntityId before the session
        // lookup.
        return allowedEntitiesCache.computeIfAbsent(stringName, k -> session.getEntity(new MdaEntityId(MdaSharedUtil.entityFromString(k)), false));
    }
    
    @Override
    public boolean userHasEntityRights(String entity) {
        return getMdaProxyEntity(entity) != null;
    }

    @Override
    public boolean userHasEntityFieldRights(String entityName, String field) {
        MdaProxyEntity entity = getMdaProxyEntity(entityName);

        if(entity == null) {
            return false;
        }

        // A field counts if it is a regular column of the proxy entity or a system column whose
        // NME name matches it exactly, using case-sensitive String.equals.
        return entity.getColumn(field).isPresent()
                || entity.getSystemColumns().stream().anyMatch(eng -> eng.getNmeName().equals(field));
    }

    @Override
    public boolean userHasAction(String entity, String action) {
        // no actions are gated
        return true;
    }

    @Override
    public String getHomeEntity() {
        return MdaSharedUtil.entityToString(homeEntity);
    }

    @Override
    public String getUsername() {
        return session.getUsername();
    }

    /**
     * This is not an interface override; it returns a static default from MdaTemplateActions
     * regardless of the session.
     */
    public EnablementTO getDefaultActionEnablement(String action) {
        return MdaTemplateActions.getDefaultEnablement(action);
    }

}
