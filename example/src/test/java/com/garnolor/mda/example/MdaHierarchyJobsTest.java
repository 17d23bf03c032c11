/*
 * Tests the hierarchy calls of the MDA service on the example configuration: connection data
 * across relation endpoints, the detail model of one record, and refusal of other model request
 * types. The helpers turn instance party ids into master ids with `masters`, list related record
 * ids with `related`, and send a model request with only its strategy set through `model`. Every
 * call goes through the admin proxy inherited from MdaTestSupport. That class starts the program
 * once for the test class, so all tests here share its data.
 */
package com.garnolor.mda.example;

import com.garnolor.mda.client.services.to.data.MdaSearchRequestTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyEndpointDataTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyModelRequestDetailTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyModelRequestLayerTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyModelRequestTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyModelTO;
import com.garnolor.mda.client.services.to.data.hierarchy.MdaHierarchyObjectTO;
import com.garnolor.mda.client.services.to.data.hierarchy.IMdaHierarchyModelRequestTypeTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.nme.shared.MdmEntityType;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Hierarchies over /api/mda with 006_server/config/hierarchy.xml: party 1:N address over
 * party_address, country M:N party through the addresses (country_address, then party_address).
 */
class MdaHierarchyJobsTest extends MdaTestSupport {

    /**
     * The master address entity, used as the far endpoint of the party_address relation.
     */
    private static final MdaEntityIdTO MADDRESS = new MdaEntityIdTO(MdmEntityType.MASTER, "masters", "address");

    /** The master record of each instance party. */
    private static Set<Long> masters(Long... parties) {
        // Restricts the search to the given instance ids, so only those party records come back.
        MdaTableFilterTO filter = new MdaTableFilterTO();
        filter.setIds(Arrays.stream(parties).map(IdTO::new).collect(Collectors.toList()));
        // The result is a set, so instance records that share one master collapse into a single
        // id.
        return Arrays.stream(admin().findRecords(new MdaSearchRequestTO(PARTY, filter), false).getRecords())
                .map(d -> (Long) value(d.getRecord(), "master_id")).collect(Collectors.toSet());
    }

    /**
     * Ids of the records reached from the given record through the named relation endpoint, in the
     * order of the reply.
     */
    private static List<Long> related(MdaEntityIdTO entity, long id, String relName) {
        MdaHierarchyEndpointDataTO data = admin().getHierarchyConnectionData(entity, new IdTO(id), relName);
        return Arrays.stream(data.getRelatedRecords()).map(o -> o.getRecordId().getId()).collect(Collectors.toList());
    }

    private static MdaHierarchyModelTO model(IMdaHierarchyModelRequestTypeTO type) {
        MdaHierarchyModelRequestTO request = new MdaHierarchyModelRequestTO();
        request.setRequestStrategy(type);
        return admin().getHierarchyModel(request);
    }

    @Test
    void connectionDataListsRelatedRecordsThroughEachEndpoint() {
        // Instance 1001 has exactly one master; its id is the start of the round trip below.
        long party = masters(1001L).iterator().next();
        List<Long> addresses = related(MPARTY, party, "party_address");
        assertEquals(1, addresses.size());
        // Going back from that address through the same relation must lead to exactly the one
        // party.
        assertEquals(List.of(party), related(MADDRESS, addresses.get(0), "party_address"));

        // Country 1 is entered through its country_address endpoint; the reply names party_address
        // as the far end, so the related records are parties and not addresses.
        MdaHierarchyEndpointDataTO czech = admin().getHierarchyConnectionData(MCOUNTRY, new IdTO(1L), "country_address");
        assertEquals("party_address", czech.getToEndpointId());
        // The parties with an address in Czechia: the crm ones with CZ addresses and their erp twins.
        assertEquals(masters(1001L, 1002L, 1006L, 1011L, 1012L), Arrays.stream(czech.getRelatedRecords())
                .map(o -> o.getRecordId().getId()).collect(Collectors.toSet()));
    }

    @Test
    void detailModelHoldsTheRecordAndItsNeighbours() {
        MdaHierarchyObjectTO[] objects = model(new MdaHierarchyModelRequestDetailTO(MCOUNTRY, new IdTO(1L))).getObjects();
        // A detail request returns only the requested record as an object; its neighbours appear
        // only as endpoint counts.
        assertEquals(1, objects.length);
        assertEquals(1L, objects[0].getRecordId().getId());
        assertEquals("country_address", objects[0].getEndpoints()[0].getConfig().getRelName());
        // The count on the endpoint must match the number of records that connection data lists
        // for the same relation.
        assertEquals(related(MCOUNTRY, 1, "country_address").size(), objects[0].getEndpoints()[0].getCount());
    }

    @Test
    void otherRequestTypesAreRefused() {
        MdaHierarchyModelTO refused = model(new MdaHierarchyModelRequestLayerTO());
        // A refused request still returns a model: the error message holds the request class name,
        // and the description starts with the exception class name.
        assertEquals(MdaHierarchyModelRequestLayerTO.class.getName(), refused.getErrorMessage());
        assertTrue(refused.getErrorDescription().startsWith(UnsupportedOperationException.class.getName()), refused.getErrorDescription());
    }
}
