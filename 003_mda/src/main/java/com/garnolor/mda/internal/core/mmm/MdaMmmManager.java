package com.garnolor.mda.internal.core.mmm;

import com.garnolor.mda.core.mmm.IMdaMmmEntityDescription;
import com.garnolor.mda.core.mmm.IMdaMmmManager;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.security.IMdmInternalJwtGenerator;
import com.garnolor.mda.core.security.IUserIdentity;
import com.garnolor.mda.mmm.IMmmResource;
import com.garnolor.mda.mmm.IMmmService;
import com.garnolor.mda.mmm.IUserIdentityMMM;
import com.garnolor.mda.mmm.internal.MmmService;
import com.garnolor.one.client.ArrayAccessor;
import com.garnolor.one.client.IdWithHcn;
import com.garnolor.one.client.MdNode;
import com.garnolor.one.client.MdProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * MDA wrapper of {@link IMmmService} which simplifies few methods (there is no need to send all params etc.) and can resolve
 * {@link IMdaEntityBase} and {@link IMdaColumn} from {@link MdNode} retrieved from MMM.
 */
public class MdaMmmManager implements IMdaMmmManager {

    /* Internal instance of IMmmService for get data from MMM. */
    private final IMmmService mmmService;
    //Url to FE of MMM. Used for generating URL of entities, columns and terms.
    private final String feUrl;

    /**
     * @param mmmResource context of connection to MMM
     * @param adminIdentitySupplier supplier of the admin identity used for the connection to MMM
     * @param mdmJwtGenerator generator of JWT tokens
     */
    public MdaMmmManager(IMmmResource mmmResource, Supplier<IUserIdentity> adminIdentitySupplier, IMdmInternalJwtGenerator mdmJwtGenerator) {
        // The admin identity is taken from the supplier each time the connection provider invokes
        // the lambda, not once here. The last argument is one day in milliseconds, 86,400,000.
        this.mmmService = new MmmService(new MmmConnectionProvider(
                () -> mapToMMMUserIdentity(adminIdentitySupplier.get()),
                mmmResource,
                mdmJwtGenerator,
                TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)
        ));
        this.feUrl = mmmResource.getFeUrl();
    }

    @Override
    public String getFeUrl() {
        return feUrl;
    }

    @Override
    public IMdaMmmEntityDescription getEntityDescription(IMdaEntityBase<?> entity, IUserIdentity userIdentity) {
        //Retrieves entity node from MMM.
        MdNode entityNode = mmmService.getNodeByOriginPath(getOriginPath(entity.getEntityId()), mapToMMMUserIdentity(userIdentity));
        // An entity unknown to MMM yields the shared EMPTY description rather than null or an
        // exception.
        if (entityNode == null) {
            return IMdaMmmEntityDescription.EMPTY;
        }

        MdaMmmEntityDescription description = new MdaMmmEntityDescription(entityNode, feUrl);

        //Retrieves all columns of entity node from MMM and get all required business terms, which needs to be retrieved again.
        MdProperty attributes = entityNode.getProperty("attributes");
        // Collects each referenced term once across the entity and all its columns, so a single
        // getTerms call serves the whole description.
        Collection<IdWithHcn> termsIds = new ArrayList<>();

        addTermIdsForRequest(termsIds, entityNode, description.entityTermsIds);

        for (MdNode columnNode : attributes.getNodesArray()) {
            MdProperty name = columnNode.getProperty("name");

            String columnName = (String) name.getSimpleValue();
            // MMM attributes without a matching column on this entity are ignored.
            Optional<IMdaColumn> column = entity.getColumn(columnName);

            if (column.isPresent()) {
                description.addColumn(column.get(), columnNode);

                ArrayList<String> columnTermsIds = new ArrayList<>();
                addTermIdsForRequest(termsIds, columnNode, columnTermsIds);

                // columns and columnTermsIds are filled together for the same column, which
                // buildResult relies on when it looks up the column for each term list.
                description.columnTermsIds.put(column.get(), columnTermsIds);
            }
        }

        Map<String, IMdaMmmEntityDescription.IMdaMmmBusinessTerm> termsMapping = new HashMap<>();
        if (!termsIds.isEmpty()) {
            ArrayAccessor<MdNode> terms = mmmService.getTerms(termsIds, mapToMMMUserIdentity(userIdentity));
            // termsIds holds no duplicates, so the sizes match only if every requested term came
            // back; one missing term fails the whole description.
            if (terms.size() != termsIds.size()) {
                throw new RuntimeException("Cannot find all terms in MMM.");
            }
            for (MdNode term : terms) {
                // Keyed by the plain id string, the same form stored in the entity and column term
                // lists.
                termsMapping.put(term.getId().getId(), new MdaMmmBusinessTerm(term, feUrl));
            }
        }
        // Must follow the term fetch: terms are attached only here, and until then the term
        // getters return empty lists.
        description.buildResult(termsMapping);
        return description;
    }

    /**
     * Creates wrapper for {@link IUserIdentity} for dependency {@link IUserIdentityMMM} to be injected into request for MMM,
     * which delegates its content to wrapped {@link IUserIdentity}.
     *
     * @param userIdentity wrapped user identity
     * @return wrapper for given user identity
     */
    private IUserIdentityMMM mapToMMMUserIdentity(IUserIdentity userIdentity) {
        // Delegates on every call, so the MMM identity reflects the wrapped identity's current
        // values.
        return new IUserIdentityMMM() {
            @Override
            public String getUserId() {
                return userIdentity.getUserId();
            }

            @Override
            public String getUsername() {
                return userIdentity.getUsername();
            }

            @Override
            public Set<String> getRoles() {
                return userIdentity.getRoles();
            }

        };
    }

    /**
     * Extracts terms from given {@code node} and store them into {@code termsIds} (common requests for all terms retrieved for all columns)
     * and into {@code output} (ids of terms fore given entity or column).
     *
     * @param termsIds already retrieved ids of terms for entity or some column
     * @param node     MMM entity or column node
     * @param output   list of terms for given entity or column
     */
    private void addTermIdsForRequest(Collection<IdWithHcn> termsIds, MdNode node, Collection<String> output) {
        // output keeps every reference in order, duplicates included; termsIds only gains ids it
        // does not already contain, compared by IdWithHcn equality.
        MdProperty termInstances = node.getProperty("termInstances");
        for (MdNode termNode : termInstances.getNodesArray()) {
            MdProperty target = termNode.getProperty("target");
            IdWithHcn termId = target.getReference();

            output.add(termId.getId());
            if (!termsIds.contains(termId)) {
                termsIds.add(termId);
            }
        }
    }

    /**
     * Converts entity ID to origin path,
     * e.g. INSTANCE/&lt;entity name&gt;
     *
     * @param entityId {@link IMdaEntityId}
     * @return origin path
     */
    private String getOriginPath(IMdaEntityId entityId) {
        // An INSTANCE entity named party gives INSTANCE/party; a MASTER entity party in layer
        // masters gives MASTER/masters/party. Other types throw.
        switch (entityId.getType()) {
            case INSTANCE:
                return "INSTANCE/" + entityId.getName();
            case MASTER:
                return "MASTER/" + entityId.getMasterLayer() + "/" + entityId.getName();
            default:
                throw new RuntimeException("Cannot convert entity to MMM origin path: " + entityId);
        }
    }

    private static class MdaMmmEntityDescription implements IMdaMmmEntityDescription {
        private final Collection<String> entityTermsIds = new ArrayList<>();
        private final Map<IMdaColumn, Collection<String>> columnTermsIds = new HashMap<>();

        private final Map<IMdaColumn, MdaMmmColumn> columns = new HashMap<>();

        private final MdaMmmEntity entity;
        private final String feUrl;

        public MdaMmmEntityDescription(MdNode node, String feUrl) {
            entity = new MdaMmmEntity(node, feUrl);
            this.feUrl = feUrl;
        }

        private void addColumn(IMdaColumn column, MdNode node) {
            columns.put(column, new MdaMmmColumn(node, feUrl));
        }

        /**
         * Each stored id is resolved through termsMapping, whose completeness is checked against
         * the request size before this is called.
         */
        private void buildResult(Map<String, IMdaMmmBusinessTerm> termsMapping) {
            Collection<IMdaMmmBusinessTerm> entityTerms = new ArrayList<>();
            for (String entityTermsId : entityTermsIds) {
                entityTerms.add(termsMapping.get(entityTermsId));
            }
            entity.setTerms(entityTerms);

            for (Map.Entry<IMdaColumn, Collection<String>> entry : columnTermsIds.entrySet()) {
                ArrayList<IMdaMmmBusinessTerm> terms = new ArrayList<>();
                for (String columnTermsId : entry.getValue()) {
                    terms.add(termsMapping.get(columnTermsId));
                }

                MdaMmmColumn column = columns.get(entry.getKey());
                column.setTerms(terms);
            }
        }

        @Override
        public IMdaMmmEntity getEntity() {
            return entity;
        }

        @Override
        public Map<IMdaColumn, IMdaMmmColumn> getColumns() {
            // Returns a copy so callers cannot change the description's own column map.
            return new HashMap<>(columns);
        }
    }

    private static class MdaMmmColumn implements IMdaMmmEntityDescription.IMdaMmmColumn {
        //id of MMM target node, needed for URL of column in MMM FE
        private final String id;
        private final String feUrl;
        private Collection<IMdaMmmEntityDescription.IMdaMmmBusinessTerm> terms;

        public MdaMmmColumn(MdNode node, String feUrl) {
            this.id = node.getId().getId();
            this.feUrl = feUrl;
        }

        public void setTerms(Collection<IMdaMmmEntityDescription.IMdaMmmBusinessTerm> terms) {
            this.terms = terms;
        }

        @Override
        public String getColumnLink() {
            // feUrl is joined without a separator, so it has to end with one for the link to be
            // well formed.
            return feUrl + "perma/attribute/" + id;
        }

        @Override
        public Collection<IMdaMmmEntityDescription.IMdaMmmBusinessTerm> getColumnBusinessTerms() {
            // Empty list until setTerms runs, so callers never get null.
            return this.terms == null ? new ArrayList<>() : terms;
        }
    }

    private static class MdaMmmEntity implements IMdaMmmEntityDescription.IMdaMmmEntity {
        //id of MMM target node, needed for URL of entity in MMM FE
        private final String id;
        private final String feUrl;
        private Collection<IMdaMmmEntityDescription.IMdaMmmBusinessTerm> terms;

        public MdaMmmEntity(MdNode node, String feUrl) {
            this.id = node.getId().getId();
            this.feUrl = feUrl;
        }

        public void setTerms(Collection<IMdaMmmEntityDescription.IMdaMmmBusinessTerm> terms) {
            this.terms = terms;
        }

        @Override
        public String getEntityLink() {
            return feUrl + "perma/catalogItem/" + id;
        }

        @Override
        public Collection<IMdaMmmEntityDescription.IMdaMmmBusinessTerm> getEntityBusinessTerms() {
            // Empty list until setTerms runs, so callers never get null.
            return this.terms == null ? new ArrayList<>() : terms;
        }
    }

    private static class MdaMmmBusinessTerm implements IMdaMmmEntityDescription.IMdaMmmBusinessTerm {
        //id of MMM target node, needed for URL of term in MMM FE
        private final String id;
        private final String name;
        private final String label;
        private final String feUrl;

        public MdaMmmBusinessTerm(MdNode node, String feUrl) {
            this.id = node.getId().getId();
            this.name = (String) node.getProperty("name").getSimpleValue();
            // getLabel returns the term's business definition, not a display name.
            this.label = (String) node.getProperty("businessDefinition").getSimpleValue();
            this.feUrl = feUrl;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public String getLink() {
            return feUrl + "perma/term/" + id;
        }
    }
}
