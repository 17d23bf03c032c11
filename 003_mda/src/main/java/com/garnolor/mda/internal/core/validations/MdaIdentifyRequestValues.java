/*
 * Converts an incoming record transfer object into a plain tree for identify requests: the entity
 * id, a map from column name to value, and the related records under each relationship.
 * Relationship records are converted with the same constructor, so the tree repeats to whatever
 * depth the transfer object has.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.client.services.to.data.MdaColumnValueTO;
import com.garnolor.mda.client.services.to.data.MdaRecordTO;
import com.garnolor.mda.client.services.to.data.MdaRelationshipDataTO;
import com.garnolor.mda.internal.core.model.MdaEntityId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MdaIdentifyRequestValues {
    private MdaEntityId entityId;
    private Map<String,Value<Object>> columnValues = new HashMap<>();
    private Collection<MdaIdentifyRelationship> relationships = new ArrayList<>();

    public MdaIdentifyRequestValues(MdaRecordTO recordTO) {
        this.entityId = new MdaEntityId(recordTO.getEntityId());
        for(MdaColumnValueTO columnValue :recordTO.getColumnValues()){
            // Columns with a null value are left out, so a missing key means absent or null and
            // never a stored null.
            if(columnValue.getValue() != null){
                // A column name that appears twice keeps the later value.
                columnValues.put(columnValue.getColumnId().getName(), Value.of(columnValue.getValue().toObject()));
            }
        }
        for(MdaRelationshipDataTO rel : recordTO.getRelationsData()){
            // The relationship name is passed in separately from the transfer object and is what
            // getRelName returns.
            relationships.add(new MdaIdentifyRelationship(rel, rel.getRelationshipId().getName()));
        }
    }

    public MdaEntityId getEntityId() {
        return entityId;
    }

    public Map<String, Value<Object>> getColumnValues() {
        return columnValues;
    }

    public Collection<MdaIdentifyRelationship> getRelationships() {
        return relationships;
    }

    public static class MdaIdentifyRelationship {

        Collection<MdaIdentifyRequestValues> records = new ArrayList<>();
        private String relName;

        public MdaIdentifyRelationship(MdaRelationshipDataTO rel, String relName) {
            this.relName = relName;
            for(MdaRecordTO record : rel.getRecords()){
                // Recursive step: each related record is converted into a full
                // MdaIdentifyRequestValues, including its own relationships.
                records.add(new MdaIdentifyRequestValues(record));
            }
        }

        public Collection<MdaIdentifyRequestValues> getRecords() {
            return records;
        }

        public String getRelName() {
            return relName;
        }
    }
}
