/*
 * Checks what the program writes to the audit log and what it sends to a registered notification
 * receiver. The audit test records where the log ends, makes one call per audited operation
 * through the service proxy, the export endpoint, the issue tracker and the console, and then
 * checks only the part of the log added after that point. A second test removes required audit
 * writer settings from a copy of the config and expects startup to fail. The notification test
 * runs a throwaway HTTP server as receiver and decodes what it gets.
 */
package com.garnolor.mda.example;

import com.garnolor.mda.client.services.to.ExportParametersTO;
import com.garnolor.mda.client.services.to.MdaExportFormat;
import com.garnolor.mda.client.services.to.MdaExportHeaderType;
import com.garnolor.mda.client.services.to.data.MdaIssueSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaSearchRequestTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftDetailTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftSaveDetailTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftWorkflowTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;
import com.garnolor.mda.it.shared.IItService;
import com.garnolor.mda.server.notification.ServerSimpleNotificationCodec;
import com.garnolor.mda.shared.IMdaService;
import com.garnolor.mdm.shared.notification.NotificationMessage;
import com.garnolor.mdm.shared.to.IdTO;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetSocketAddress;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Audit entries of the audited calls and notifications of draft events, against the started program. Methods run by
 * name, so the receiver registered last is not called after it stopped.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class MdaAuditNotificationJobsTest extends MdaTestSupport {

    /**
     * The log is shared by all tests and runs, so checks must read only what was appended after
     * their own calls.
     */
    private static final Path AUDIT_LOG = Path.of("006_server/target/mda-audit.log");

    /**
     * Sends a form-encoded POST as admin and returns only the status; the body is discarded.
     */
    private static int post(String path, String body) throws Exception {
        return send(request("admin:admin", path).POST(HttpRequest.BodyPublishers.ofString(body))
                .header("Content-Type", "application/x-www-form-urlencoded"), HttpResponse.BodyHandlers.discarding()).statusCode();
    }

    private static long createDraft(IMdaService admin, String label) {
        // Creates a draft of party record 1001 in the approval workflow and returns its id.
        return admin.createDraft(PARTY, 1001, label, new MdaDraftWorkflowTO("approval", null)).getDetail().getDescriptor().getId();
    }

    @Test
    void auditLogHoldsEntriesOfCallsMade() throws Exception {
        // Zero when the file does not exist yet, so the whole file is read.
        long offset = Files.exists(AUDIT_LOG) ? Files.size(AUDIT_LOG) : 0;
        // A random value makes the stored-filter entries unique to this run.
        String mark = UUID.randomUUID().toString();
        IMdaService admin = admin();
        admin.findRecords(new MdaSearchRequestTO(PARTY, new MdaTableFilterTO()), false);
        admin.loadById(PARTY, 1001, true);
        admin.compareRecords(PARTY, new IdTO[]{new IdTO(1001), new IdTO(1002)}, null);
        long draft = createDraft(admin, mark);
        MdaDraftDetailTO detail = admin.getDraft(draft, false).getDetail();
        admin.commentDraft(draft, "checked");
        MdaDraftSaveDetailTO save = new MdaDraftSaveDetailTO();
        save.setId(draft);
        save.setLabel(mark);
        admin.updateDraft(save);
        // Uses the first transition that the draft detail, read earlier, allows.
        admin.moveDraft(draft, detail.getAllowedTransitions()[0], "to review");
        admin.deleteDraft(draft, "not needed", false);
        admin.addedStoredFilterAudit(new HashMap<>(Map.of("filter", mark)));
        admin.usedStoredFilterAudit(new HashMap<>(Map.of("filter", mark)));
        ExportParametersTO export = new ExportParametersTO(PARTY, MdaExportFormat.CSV, List.of("id", "name"), List.of(), new MdaTableFilterTO(), MdaExportHeaderType.NAMES);
        assertEquals(200, post("/api/export/mda", new Gson().toJson(export)));
        // Calls go through the issue tracker's own endpoint with admin's credentials.
        IItService it = proxy(IItService.class, "admin", url("/api/issueTrackerMda"));
        it.importTestIssues("address");
        it.getIssueById(it.getIssueList(new MdaIssueSearchRequestTO()).getIssues()[0].getId());
        // The status is not checked; the audit lines below prove that both actions ran.
        post("/console/templates", "action=drop");
        post("/console/templates", "action=reload");

        String log;
        try (var in = Files.newInputStream(AUDIT_LOG)) {
            // skipNBytes throws EOFException if the file is now shorter than the offset.
            in.skipNBytes(offset);
            log = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String operation : List.of("READ_TABLES", "READ_ROW", "COMPARE_ROWS", "DRAFT_CREATE", "DRAFT_READ", "DRAFT_COMMENT",
                "DRAFT_UPDATE", "WORKFLOW_MOVE", "DRAFT_DISCARD", "UI_ADDED_SAVED_FILTERS", "UI_SAVED_FILTER_USED",
                "EXPORT_ENTITY", "ISSUE_READ", "TEMPLATES_DROP", "TEMPLATES_RELOAD")) {
            // Each entry has the operation name after a closing bracket, followed by the user and
            // the address field.
            assertTrue(log.contains("] " + operation + " user=admin address="), operation + " missing in\n" + log);
        }
        assertTrue(log.contains("] UI_SAVED_FILTER_USED user=admin address= filter=" + mark), log);
        // The export entry carries the client address and the entity kind on one line.
        assertTrue(log.lines().anyMatch(l -> l.contains("EXPORT_ENTITY") && l.contains("127.0.0.1") && l.contains("ENTITY=INSTANCE")), log);
    }

    @Test
    void writerWithoutIdOrLoggerConfigStopsStart(@TempDir Path dir) throws Exception {
        // Each pair holds a config fragment to delete and the text that the startup error must
        // contain.
        for (String[] omitted : new String[][]{{"<id>file</id>", "missing ID"}, {"<loggerConfig>audit-logger.xml</loggerConfig>", "'loggerConfig'"}}) {
            // A fresh directory for each case keeps the second edit from building on the first.
            Path config = copyConfig(Files.createTempDirectory(dir, "config"));
            Files.writeString(config, Files.readString(config).replace(omitted[0], ""));
            // stop is called in case start succeeds, so the assertion fails without leaving a
            // server running.
            Exception e = assertThrows(Exception.class, () -> MdaExample.start(config.toString(), 0).stop());
            assertTrue(e.getMessage().contains(omitted[1]), e.toString());
        }
    }

    @Test
    void receiverGetsNotificationOfPublishedDraft() throws Exception {
        BlockingQueue<String[]> received = new LinkedBlockingQueue<>();
        // Port 0 takes a free port; the receiver's real port is read back below.
        HttpServer receiver = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        receiver.createContext("/", exchange -> {
            // Records the Authorization header and the body of each request, then answers 204 with
            // no body.
            received.add(new String[]{exchange.getRequestHeaders().getFirst("Authorization"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        receiver.start();
        try {
            IMdaService admin = admin();
            admin.registerNotificationReceiver("http://localhost:" + receiver.getAddress().getPort() + "/notify");
            long draft = createDraft(admin, "notified");
            admin.publishDraft(draft, "go");
            // Waits up to ten seconds; null means nothing arrived in that time.
            String[] notification = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(notification, "no notification");
            assertEquals("Bearer internal-mda", notification[0]);
            NotificationMessage message = ServerSimpleNotificationCodec.get().decode(notification[1]);
            // The message text is the draft id followed by the DRAFT_PUBLISH event.
            assertEquals(draft + " DRAFT_PUBLISH", message.getMessage());
            assertEquals("admin", message.getUser());
        } finally {
            // The receiver is stopped even when an assertion fails.
            receiver.stop(0);
        }
    }
}
