// Stand-in for the maker's MDM engine API: cleansing, identify and merge preview services of the engine.
package com.garnolor.nme.core.mda;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.dqc.commons.util.Value;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.events.INmeMasterRecordEvent;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeMasterEntity;

import java.util.Collection;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface INmeMdaValidationsService {

    INmeMdaInstanceCleanseService createInstanceCleanseService(String entityName);

    INmeMdaMasterCleanseService createMasterCleanseService(String masterLayer, String entityName);

    INmeMdaIdentifyService createMasterIdentifyService(String masterLayer, String entityName);

    INmeMdaMergingService createMergingService(String masterLayer, String entityName);

    /**
     * Cleanses the values of an instance record.
     */
    interface INmeMdaInstanceCleanseService {

        /**
         * @param source      gives the record's value by column name
         * @param entity      the record's entity
         * @param target      takes the cleansed values by column name
         * @param sourceSystem the record's source system
         */
        void validate(Function<String, Object> source, INmeInstanceEntity entity, BiConsumer<String, Object> target, String sourceSystem);
    }

    /**
     * Cleanses the values of a master record.
     */
    interface INmeMdaMasterCleanseService {

        void validate(Function<String, Object> source, INmeMasterEntity entity, BiConsumer<String, Object> target);
    }

    /**
     * Finds stored records that match the given values.
     */
    interface INmeMdaIdentifyService {

        INmeMdaIdentifyServiceResult identify(IIdentifyRecord record, int maxRecords) throws NmeException;
    }

    interface INmeMdaIdentifyServiceResult {

        Collection<? extends IMdmRecord> getIdentifiedRecords();
    }

    /**
     * Values of a record to identify, with its related records.
     */
    interface IIdentifyRecord {

        String getEntityName();

        Map<String, Value<Object>> getColumnValues();

        Collection<IIdentifyRelationship> getRelationships();
    }

    interface IIdentifyRelationship {

        String getRelName();

        Collection<IIdentifyRecord> getRecords();
    }

    /**
     * Previews the merge of master records.
     */
    interface INmeMdaMergingService {

        INmeMasterRecordEvent preview(long survivorId, Collection<Long> mergedIds, IIdentity identity) throws NmeException;
    }
}
