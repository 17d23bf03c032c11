package com.garnolor.mda.example;

import com.garnolor.mda.client.services.to.MdaSampleInfoTO;
import com.garnolor.mda.client.services.to.data.MdaBaseSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.mda.client.services.to.data.MdaDetailTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaEntityRecordsResultTO;
import com.garnolor.mda.client.services.to.data.MdaRecordTO;
import com.garnolor.mda.client.services.to.data.MdaRelationshipDataResultTO;
import com.garnolor.mda.client.services.to.data.MdaSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftSaveDetailTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftValueTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftWorkflowTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaEditOperationTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;
import com.garnolor.mda.client.services.to.data.statistic.MdaModelStatisticTO;
import com.garnolor.mda.client.services.to.definitions.MdaColumnDefinitionTO;
import com.garnolor.mda.client.services.to.definitions.MdaEntityDefinitionTO;
import com.garnolor.mda.client.services.to.rowlabel.EntityRowIdTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionDescriptorTO;
import com.garnolor.mda.client.services.to.search.SearchDefinitionTO;
import com.garnolor.mda.shared.IMdaService;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Browse jobs over /api/mda: definitions, records, related data, lookups, saved searches and
 * client config, computed from the engine stand-in's seed records and the config files.
 */
class MdaBrowseJobsTest extends MdaTestSupport {

    private static List<Long> ids(MdaDetailTO[] details) {
        // Keeps the returned order, so assertions on these lists also check sorting.
        return Arrays.stream(details).map(d -> d.getRecord().getId().getId()).collect(Collectors.toList());
    }

    private static List<String> columns(MdaEntityDefinitionTO definition) {
        // Keeps definition order, so indexOf gives the column's position in the array.
        return Arrays.stream(definition.getColumns()).map(c -> c.getName().getName()).collect(Collectors.toList());
    }

    @Test
    void definitionsCarryLabelsAndOnlyVisibleColumns() {
        IMdaService admin = admin();
        MdaEntityDefinitionTO listed = Arrays.stream(admin.getEntityDefinitions().getDefinitions())
                .filter(d -> PARTY.equals(d.getName())).findFirst().orElseThrow();
        // The listing is the light form (MdaServiceImpl passes withColumns=false); columns come per entity.
        assertEquals("Party", listed.getLabel());
        assertEquals(0, listed.getColumns().length);

        MdaEntityDefinitionTO party = admin.getEntityDefinition(PARTY);
        // Finds the email column by its position in the name list and checks its label.
        assertEquals("E-mail", party.getColumns()[columns(party).indexOf("email")].getName().getLabel());
        assertTrue(columns(party).contains("phone"));
        // The viewer's definition hides the phone column that admin sees.
        assertFalse(columns(service("viewer").getEntityDefinition(PARTY)).contains("phone"));

        // The steward may edit name but not birth_date on record 1001.
        MdaColumnDefinitionTO[] forEdit = service("steward").getEntityDefinitionForEdit(PARTY, 1001).getColumns();
        List<String> editable = Arrays.stream(forEdit).filter(MdaColumnDefinitionTO::isEditable).map(c -> c.getName().getName()).collect(Collectors.toList());
        assertTrue(editable.contains("name") && !editable.contains("birth_date"), editable.toString());

        assertEquals("party_id", admin.getRelationshipDefinition(PARTY, "party_address").getToColumn());
    }

    @Test
    void recordsAreFoundFilteredSortedPagedAndLabelled() {
        IMdaService admin = admin();
        MdaTableFilterTO czech = filter(condition("country", "EQ", "cz"));
        // Sorts the Czech matches by name, so paging is deterministic.
        czech.setOrders(new MdaTableFilterTO.MdaTableOrderTO[]{new MdaTableFilterTO.MdaTableOrderTO("name", MdaColumnTypeTO.NORMAL, true)});
        MdaSearchRequestTO request = new MdaSearchRequestTO(PARTY, czech);
        // Skips the first two sorted matches and returns the next three. The count is still the
        // total of ten matches.
        request.setFrom(2);
        request.setSize(3);
        MdaEntityRecordsResultTO page = admin.findRecords(request, false);
        assertEquals(10, page.getCount());
        assertEquals(List.of(1012L, 1006L, 1109L), ids(page.getRecords()));

        MdaRecordTO detail = admin.loadById(PARTY, 1001, true).getRecord();
        assertEquals(2001L, detail.getRelationsData()[0].getRecords()[0].getId().getId());
        assertEquals("Jan Novák <jan.novak@seznam.cz>", admin.getRowLabel(PARTY, 1001).getResult());
        // The batch mixes entities; the second entry is country 1 of the lookup entity.
        assertEquals("Czechia", admin.getBatchRowLabels(List.of(new EntityRowIdTO(PARTY, new IdTO(1002L)),
                new EntityRowIdTO(MCOUNTRY, new IdTO(1L)))).getEntries().get(1).getLabel());
    }

    @Test
    void recordsJoinTheirDrafts() {
        IMdaService admin = admin();
        long draft = admin.createDraft(PARTY, 1003, "segment", new MdaDraftWorkflowTO("approval", null)).getDetail().getDescriptor().getId();
        MdaEditOperationTO edit = new MdaEditOperationTO();
        edit.setEntityId(PARTY);
        edit.setId(new IdTO(1003L));
        edit.setOperationType(OperationTO.EDIT);
        // One set operation on the segment column, holding the two typed values given.
        edit.setValues(new MdaDraftValueTO[]{MdaDraftValueTO.createSet(new MdaColumnIdTO("segment", null),
                MdaTypedDataObjectTO.objectTo("VIP"), MdaTypedDataObjectTO.objectTo("CORPORATE"))});
        MdaDraftSaveDetailTO save = new MdaDraftSaveDetailTO();
        save.setId(draft);
        save.setAddedOperations(new MdaDraftOperationTO[]{new MdaDraftOperationTO(edit)});
        admin.updateDraft(save);

        MdaTableFilterTO byIds = new MdaTableFilterTO();
        byIds.setIds(List.of(new IdTO(1003L), new IdTO(1004L)));
        // The flag asks for drafts with each row. rows[0] is taken as record 1003 and rows[1] as
        // 1004.
        MdaDetailTO[] rows = admin.findRecords(new MdaSearchRequestTO(PARTY, byIds), true).getRecords();
        assertArrayEquals(new long[]{draft}, rows[0].getDrafts());
        // Record 1004 has no draft, so its array is empty, not null.
        assertEquals(0, rows[1].getDrafts().length);
    }

    @Test
    void relatedDataFollowsRelationships() {
        IMdaService admin = admin();
        assertEquals(List.of(2001L), Arrays.stream(admin.loadRelationData("party_address", PARTY, new IdTO(1001L)).getRecords())
                .map(r -> r.getId().getId()).collect(Collectors.toList()));
        // The master id links the instance record to the master-level calls below.
        long master = (Long) value(admin.loadById(PARTY, 1001, true).getRecord(), "master_id");
        // party -> its addresses -> their country_address keys
        MdaTypedDataObjectTO[] keys = admin.getRelatedForeignKeys("party_address", "country_address", MPARTY, new IdTO(master)).getForeignKeys();
        assertEquals(List.of("CZ"), Arrays.stream(keys).map(k -> k.toObject()).collect(Collectors.toList()));
        // Contacts kept outside the engine, matched by the party's e-mail; one of two asked for.
        MdaRelationshipDataResultTO contacts = admin.getExternalData(MPARTY, "party_contacts", master, 1);
        assertEquals(2, contacts.getTotalCount());
        assertEquals(List.of("Address change"), Arrays.stream(contacts.getRecords()).map(r -> value(r, "subject")).collect(Collectors.toList()));
    }

    @Test
    void lookupsShowLabelsOfTheLookupEntity() {
        IMdaService admin = admin();
        Set<MdaTypedDataObjectTO> keys = Set.of(MdaTypedDataObjectTO.objectTo("CZ"), MdaTypedDataObjectTO.objectTo("DE"));
        assertEquals(Set.of("Czechia", "Germany"), admin.loadLookupValues(MPARTY, "country", keys).getLookupValues().stream()
                .map(v -> v.getLabel().toObject()).collect(Collectors.toSet()));
        // A search for "slo" brings up SK first.
        assertEquals("SK", admin.loadLookupSuggestions(MPARTY, "country", "slo", 10).getLookupValues().get(0).getValue().toObject());
        // The last argument caps the suggestions at two.
        assertEquals(2, admin.loadLookupSuggestions(MPARTY, "country", "a", 2).getLookupValues().size());
        // Runs a filter over the lookup entity's own rows. The result also names its key column.
        var rows = admin.loadLookupRows(MPARTY, "country", new MdaBaseSearchRequestTO(filter(condition("name", "BEGINS_WITH", "united"))));
        assertEquals(2, rows.getTotalCount());
        assertEquals("code", rows.getKeyColumn());
    }

    @Test
    void savedFilterRunsItsSqlCondition() {
        IMdaService admin = admin();
        SearchDefinitionDescriptorTO[] dashboard = admin.getSearchDefinitions(PARTY).getDefinitions();
        assertEquals(List.of("Parties without e-mail"), Arrays.stream(dashboard).map(SearchDefinitionDescriptorTO::getLabel).collect(Collectors.toList()));
        // The dashboard lists one definition, while two are offered as filters.
        assertEquals(2, admin.getFilterSearchDefinitions(PARTY).getDefinitions().length);

        SearchDefinitionTO saved = admin.getFilterSearchDefinition(new SearchDefinitionDescriptorTO(PARTY, "czech_vip_or_unsegmented", null, null));
        MdaTableFilterTO filter = saved.getFilter();
        // The client sends the condition compiled; it has no bound values.
        filter.setCompiledSqlCondition(filter.getSqlCondition());
        filter.setSqlConditionValues(new MdaTableFilterTO.MdaSqlConditionFilterOperandTO[0]);
        MdaEntityRecordsResultTO found = admin.findRecords(new MdaSearchRequestTO(PARTY, filter), false);
        // The count and the ids agree: six records, listed in the order returned.
        assertEquals(6, found.getCount());
        assertEquals(List.of(1011L, 1101L, 1102L, 1106L, 1109L, 1111L), ids(found.getRecords()));
    }

    @Test
    void dashboardFilterRunsAsReturned() throws Exception {
        IMdaService viewer = service("viewer");
        // The same log file the audit test reads; the offset keeps earlier entries out.
        Path auditLog = Path.of("006_server/target/mda-audit.log");
        long offset = Files.exists(auditLog) ? Files.size(auditLog) : 0;
        SearchDefinitionTO saved = viewer.getFilterSearchDefinition(new SearchDefinitionDescriptorTO(PARTY, "no_email", null, null));
        // email IS_EMPTY, its one operand without a value
        assertEquals(List.of(1010L), ids(viewer.findRecords(new MdaSearchRequestTO(PARTY, saved.getFilter()), false).getRecords()));
        try (var in = Files.newInputStream(auditLog)) {
            in.skipNBytes(offset);
            String log = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The viewer's read is logged together with the text of the saved filter's condition.
            assertTrue(log.contains("] READ_TABLES user=viewer address=") && log.contains("email IS_EMPTY null"), log);
        }
    }

    @Test
    void clientConfigNavigationAndStatistics() {
        IMdaService admin = admin();
        assertEquals("en", admin.getConfig().getLanguage());
        assertEquals(100, admin.getConfig().getCountOfRows());
        assertEquals("Customer data", admin.getDataNavigationConfiguration().getTabs()[0].getLabel());

        MdaModelStatisticTO statistics = admin.getModelStatistics();
        // The first entity statistic is taken to be the party entity.
        var party = statistics.getEntityStatistic()[0];
        assertEquals(22, party.getInstance().getActive());
        assertEquals(1, party.getInstance().getInactive());
        long masters = admin.findRecords(new MdaSearchRequestTO(MPARTY, new MdaTableFilterTO()), false).getCount();
        // Active plus inactive masters must equal the number of master records that an unfiltered
        // search counts.
        assertEquals(masters, party.getMaster().getActive() + party.getMaster().getInactive());
        // Joins each source system as label=count, in the order returned.
        assertEquals("CRM=24 ERP=18", Arrays.stream(statistics.getSystemStatistic()).map(s -> s.getLabel() + "=" + s.getCount()).collect(Collectors.joining(" ")));

        MdaSampleInfoTO instance = admin.getSampleInfo(PARTY);
        // Sampling is allowed on the instance entity with size 10 but refused on the master, which
        // reports 17 records.
        assertTrue(instance.isSampleAllowed());
        assertEquals(10, instance.getSampleSize());
        MdaSampleInfoTO master = admin.getSampleInfo(MPARTY);
        assertFalse(master.isSampleAllowed());
        assertEquals(17, master.getCountOfRecords());
    }

    @Test
    void unknownEntityOrRecordGivesTheCodesError() {
        IMdaService admin = admin();
        // An unknown entity does not throw. The definition comes back flagged as a permission
        // error with a message.
        MdaEntityDefinitionTO unknown = admin.getEntityDefinition(new MdaEntityIdTO("nope"));
        assertTrue(unknown.isPermissionError());
        assertEquals("Entity not found: INSTANCE|nope", unknown.getErrorMessage());
        // A missing record and an unknown filter column are both reported through the result's
        // error message.
        assertEquals("The record no longer exists", admin.loadById(PARTY, 99999, true).getErrorMessage());
        assertEquals("Column not found: nope", admin.findRecords(new MdaSearchRequestTO(PARTY, filter(condition("nope", "EQ", "x"))), false).getErrorMessage());
    }
}
