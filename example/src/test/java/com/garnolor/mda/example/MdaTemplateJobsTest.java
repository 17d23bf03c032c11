/*
 * Tests templates over the MDA service and the console templates page. The program runs on a
 * temporary copy of the config, with one extra template for an unknown entity, so load errors can
 * be checked. `find` asks for the template of an entity key, and `parts` evaluates the partyDetail
 * template on a row of string fields. `page` calls the console page with a GET query or a
 * form-encoded POST. All tests share the one program, so the drop test reloads the templates
 * before it ends.
 */
package com.garnolor.mda.example;

import com.garnolor.mdm.shared.to.data.DataFieldValueTO;
import com.garnolor.mdm.shared.to.data.DataRowTO;
import com.garnolor.mdm.shared.to.templates.TemplateConfigModelTO;
import com.garnolor.mdm.shared.to.templates.TemplateRequestConfigTO;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.garnolor.mda.example.MdaTestSupport.admin;
import static com.garnolor.mda.example.MdaTestSupport.copyConfig;
import static com.garnolor.mda.example.MdaTestSupport.request;
import static com.garnolor.mda.example.MdaTestSupport.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Templates over /api/mda (find, evaluate parts, CSS) and the console templates page, against the
 * program started on a copy of the shipped config whose template folder also holds a template of an
 * unknown entity.
 */
class MdaTemplateJobsTest {

    /** Not by extending MdaTestSupport: that would start the program on the shipped config too. */
    @BeforeAll
    static void start() throws Exception {
        // The copy goes into a fresh temp directory; `copyConfig` returns the path of the copied
        // config file.
        Path config = copyConfig(Files.createTempDirectory("mda-config"));
        // The template folder sits next to the config file. The extra template names an entity the
        // config lacks, so loading reports an error for it.
        Files.writeString(config.resolveSibling("templates/broken.xml"), "<template name=\"broken\" entity=\"supplier\" slot=\"ENTITY_LABEL\"><part name=\"p\">${name}</part></template>");
        // Setting the shared field makes the inherited helpers (url, admin, request) reach this
        // instance.
        MdaTestSupport.example = MdaExample.start(config.toString(), 0);
    }

    @AfterAll
    static void stop() {
        // Stops the instance stored in the shared field.
        MdaTestSupport.stop();
    }

    private static TemplateConfigModelTO find(String entity) {
        TemplateRequestConfigTO request = new TemplateRequestConfigTO();
        request.setEntity(entity);
        // The template is null when no template matches the entity key.
        return admin().findTemplate(null, request).getTemplate();
    }

    private static List<String> parts(Map<String, String> values) {
        DataRowTO row = new DataRowTO();
        // Every field value is given as a string.
        row.setFields(values.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> DataFieldValueTO.fromString(e.getValue()))));
        // Each evaluated part comes back Base64-encoded and is decoded as UTF-8 text.
        return Arrays.stream(admin().evaluateTemplateParts("partyDetail", row).getValues())
                .map(p -> new String(Base64.getDecoder().decode(p), StandardCharsets.UTF_8)).collect(Collectors.toList());
    }

    private static HttpResponse<String> page(String method, String query) throws Exception {
        // A GET carries the query in the URL, while other methods send it as the form body. The
        // content type header is set either way.
        return send(request("admin:admin", "/console/templates/" + (method.equals("GET") ? query : ""))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .method(method, method.equals("GET") ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(query)), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void findsEvaluatesTemplatesAndLoadsCss() {
        TemplateConfigModelTO template = find("party");
        assertEquals("partyDetail", template.getInstanceId());
        // Entity keys take the form TYPE|name or TYPE|layer|name. The master view of
        // party_instance resolves to the same template, while the master party and the dropped
        // supplier template give none.
        assertEquals("INSTANCE|party", template.getEntity());
        assertEquals("partyDetail", find("MASTER|masters|party_instance").getName());
        assertNull(find("MASTER|masters|party"));
        assertNull(find("supplier"));

        // Fields missing from the row render as empty text, as in "phone: ".
        assertEquals(List.of("Eva", "E-mail: e@x.cz, phone: ", "Country: CZ, born: ", "VIP customer"),
                parts(Map.of("name", "Eva", "email", "e@x.cz", "country", "CZ", "segment", "VIP")));
        // With no e-mail and a RETAIL segment, only two parts come back: the name part and the
        // country part, whose country is empty. The e-mail and VIP parts are left out.
        assertEquals(List.of("Jan", "Country: , born: "), parts(Map.of("name", "Jan", "segment", "RETAIL")));

        String[] css = admin().loadClientCss().getValues();
        // Exactly one stylesheet is expected; the array goes into the failure message.
        assertTrue(css.length == 1 && css[0].contains(".mda-template-title"), Arrays.toString(css));
    }

    @Test
    void pageShowsStateDroppedAndSortedTemplates() throws Exception {
        String body = page("GET", "").body();
        assertTrue(body.contains("Templates loaded with errors."), body);
        assertTrue(body.contains("<tr><td>broken</td><td>supplier</td><td>Label View</td></tr>"), body);
        assertTrue(body.contains("<pre>ERROR: Template 'broken': unknown entity 'supplier'</pre>"), body);
        // Cuts out the section between these two headings, so the checks below see only that list.
        String without = body.substring(body.indexOf("Entities without a configured template"), body.indexOf("List of all"));
        // The line break keeps the check from matching the longer MASTER|masters|party_instance
        // key.
        assertTrue(without.contains("MASTER|masters|party\n") && !without.contains("INSTANCE|party"), without);

        // The list section is matched after its heading. Sorting by name puts addressLabel first,
        // and sorting by view reverses the two.
        assertTrue(page("GET", "?sort=name").body().matches("(?s).*List of all.*addressLabel.*partyDetail.*"));
        assertTrue(page("GET", "?sort=view").body().matches("(?s).*List of all.*partyDetail.*addressLabel.*"));
    }

    @Test
    void dropAndReloadChangeWhatIsLoaded() throws Exception {
        // A POST answers with a 303 redirect, not with the page itself.
        assertEquals(303, page("POST", "action=drop").statusCode());
        String body = page("GET", "").body();
        assertTrue(body.contains("Templates are not loaded.") && !body.contains("partyDetail"), body);
        assertNull(find("party"));

        // The reload restores the loaded templates for the other tests, which share the running
        // program.
        page("POST", "action=reload");
        assertTrue(page("GET", "").body().contains("<td>partyDetail</td>"));
        assertEquals("partyDetail", find("party").getName());
    }
}
