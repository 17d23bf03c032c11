/*
 * Runs an identify request through an external identify service, then reloads the matching records
 * through the entity's own data provider. createIdentifyResult converts the request values into a
 * nested IdentifyRecord tree and asks the service for matches. It builds an id-in filter from the
 * ids of those matches and returns the data provider's find result under the caller's security
 * provider. When nothing is identified it returns the shared empty result instead of running a
 * query. An NmeException from the identify call or the reload is rethrown unchecked, and
 * subclasses supply the entity at construction.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.mda.INmeMdaValidationsService;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.filter.MdmEntityFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

abstract class AbstractMdaEntityIdentify<ENTITY extends IMdaEntityBase<ENTITY>> {
    /**
     * Passed to the identify service as its row limit on every call.
     */
    protected static final int MAX_IDENTIFIED_ROWS_RETURNED = 5;

    protected final ENTITY entity;

    AbstractMdaEntityIdentify(ENTITY entity) {
        this.entity = entity;
    }


    protected IMdmFindResult createIdentifyResult(MdaIdentifyRequestValues values, IMdaSecurityProvider securityProvider, INmeMdaValidationsService.INmeMdaIdentifyService service) {
        try {
            INmeMdaValidationsService.INmeMdaIdentifyServiceResult result = service.identify(convertRequestValues(values), MAX_IDENTIFIED_ROWS_RETURNED);
            // Nothing identified finds nothing; a filter without id conditions would find every record.
            if (result.getIdentifiedRecords().isEmpty()) {
                return IMdmFindResult.EMPTY_RESULT;
            }
            MdmEntityFilter.MdmEntityFilterBuilder filterBuilder = MdmEntityFilter.builder();

            // Each identified record adds one id condition; if the service reports the same id
            // twice, the filter gets the condition twice.
            for (Long id : result.getIdentifiedRecords().stream().map(IMdmRecord::getId).collect(Collectors.toList())) {
                filterBuilder.idInCondition(id);
            }

            // The rows returned come from this reload through the entity's data provider under the
            // caller's security provider, not from the service's own record objects.
            return entity.getDataProvider().findRecords(filterBuilder.build(), securityProvider, true);
        } catch (NmeException e) {
            // Wraps the checked NmeException so callers need not declare it; the original stays
            // attached as the cause.
            throw new RuntimeException(e);
        }
    }

    private INmeMdaValidationsService.IIdentifyRecord convertRequestValues(MdaIdentifyRequestValues request) {
        return new IdentifyRecord(request);
    }


    /**
     * Adapts MdaIdentifyRequestValues to the service's IIdentifyRecord. The entity name and the
     * column map are captured once, at construction, and the map is held exactly as
     * getColumnValues returned it.
     */
    private static class IdentifyRecord implements INmeMdaValidationsService.IIdentifyRecord {
        private String entityName;
        private Map<String, Value<Object>> columnValues;
        private Collection<INmeMdaValidationsService.IIdentifyRelationship> relationships = new ArrayList<>();

        public IdentifyRecord(MdaIdentifyRequestValues identifyValues) {
            this.entityName = identifyValues.getEntityId().getName();
            this.columnValues = identifyValues.getColumnValues();
            for (MdaIdentifyRequestValues.MdaIdentifyRelationship relationship : identifyValues.getRelationships()) {
                // One wrapper per request relationship. Its getRecords builds new IdentifyRecord
                // wrappers on every call, so nested records are converted lazily and recursively,
                // not when the parent is constructed.
                relationships.add(new INmeMdaValidationsService.IIdentifyRelationship() {
                    @Override
                    public String getRelName() {
                        return relationship.getRelName();
                    }

                    @Override
                    public Collection<INmeMdaValidationsService.IIdentifyRecord> getRecords() {
                        ArrayList<INmeMdaValidationsService.IIdentifyRecord> records = new ArrayList<>();
                        for (MdaIdentifyRequestValues record : relationship.getRecords()) {
                            records.add(new IdentifyRecord(record));
                        }
                        return records;
                    }
                });
            }
        }

        @Override
        public String getEntityName() {
            return entityName;
        }

        @Override
        public Map<String, Value<Object>> getColumnValues() {
            return columnValues;
        }

        @Override
        public Collection<INmeMdaValidationsService.IIdentifyRelationship> getRelationships() {
            return relationships;
        }
    }

}
