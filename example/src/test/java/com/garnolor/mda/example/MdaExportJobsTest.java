/*
 * Posts export parameters, serialized with Gson, to the export endpoint with the user's name as
 * password, and checks the bytes returned for CSV, TXT and Excel. Successful exports go through
 * `exportSk`, which always asks for the same four columns, one of them unknown, and filters on
 * country SK. Each format is therefore expected to hold exactly two seed parties in id order. Only
 * the system columns and header type vary between tests.
 */
package com.garnolor.mda.example;

import com.garnolor.mda.client.services.to.ExportParametersTO;
import com.garnolor.mda.client.services.to.MdaExportFormat;
import com.garnolor.mda.client.services.to.MdaExportHeaderType;
import com.google.gson.Gson;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * POST /api/export/mda: the Slovak seed parties (1010 from crm, 1110 from erp) in each format.
 */
class MdaExportJobsTest extends MdaTestSupport {

    /**
     * unknown is not a party column; each export still succeeds and leaves it out, so dropping it
     * is part of every format check.
     */
    private static final List<String> COLUMNS = List.of("id", "name", "birth_date", "unknown");

    private static HttpResponse<byte[]> export(String user, String body) throws Exception {
        return send(request(user + ":" + user, "/api/export/mda").POST(HttpRequest.BodyPublishers.ofString(body)), HttpResponse.BodyHandlers.ofByteArray());
    }

    /** The seed parties of country SK, with the columns asked for (an unknown one is dropped). */
    private static byte[] exportSk(String user, MdaExportFormat format, List<String> systemColumns, MdaExportHeaderType header) throws Exception {
        HttpResponse<byte[]> response = export(user, new Gson().toJson(new ExportParametersTO(PARTY, format, COLUMNS, systemColumns, filter(condition("country", "EQ", "SK")), header)));
        // A non-200 reply fails the test with the body decoded as UTF-8 text as the message.
        assertEquals(200, response.statusCode(), new String(response.body(), StandardCharsets.UTF_8));
        return response.body();
    }

    @Test
    void csvHoldsStoredValuesAndNamedSystemColumns() throws Exception {
        // The text starts with a byte-order mark and uses CRLF line ends. CSV carries stored
        // values, so birth_date keeps a midnight time, and the named system column follows the
        // asked columns.
        assertEquals("\uFEFFid,name,birth_date,eng_source_system\r\n1010,Martin Horváth,1970-02-28 00:00:00,crm\r\n1110,Martin Horvath,1970-02-28 00:00:00,erp\r\n",
                new String(exportSk("admin", MdaExportFormat.CSV, List.of("eng_source_system"), MdaExportHeaderType.NAMES), StandardCharsets.UTF_8));
    }

    @Test
    void txtHoldsDisplayTextUnderLabels() throws Exception {
        // TXT uses column labels in the header and display text, so the date loses its time part.
        assertEquals("\uFEFFid,Name,Date of birth\r\n1010,Martin Horváth,1970-02-28\r\n1110,Martin Horvath,1970-02-28\r\n",
                new String(exportSk("admin", MdaExportFormat.TXT, List.of(), MdaExportHeaderType.LABELS), StandardCharsets.UTF_8));
    }

    @Test
    void excelOpensWithPoiWithoutHeader() throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(exportSk("admin", MdaExportFormat.EXCEL, List.of(), MdaExportHeaderType.EMPTY)))) {
            Sheet sheet = workbook.getSheetAt(0);
            // getLastRowNum is zero-based, so 1 means two rows, both data rows since the EMPTY
            // header type writes no header; three cells per row confirm unknown was dropped.
            assertEquals(1, sheet.getLastRowNum());
            Row first = sheet.getRow(0);
            assertEquals(1010, first.getCell(0).getNumericCellValue());
            assertEquals("Martin Horváth", first.getCell(1).getStringCellValue());
            assertEquals(1970, first.getCell(2).getLocalDateTimeCellValue().getYear());
            assertEquals(3, first.getLastCellNum());
            assertEquals("Martin Horvath", sheet.getRow(1).getCell(1).getStringCellValue());
        }
    }

    @Test
    void refusesRoleWithoutExportAndEmptyBody() throws Exception {
        // The steward lacks export permission; the refusal text is read from the body instead of
        // the status alone.
        HttpResponse<byte[]> refused = export("steward", new Gson().toJson(
                new ExportParametersTO(PARTY, MdaExportFormat.CSV, COLUMNS, List.of(), null, MdaExportHeaderType.NAMES)));
        assertNotEquals(200, refused.statusCode());
        assertTrue(new String(refused.body(), StandardCharsets.UTF_8).contains("export permission"));
        // An empty body is refused with a message about mandatory data.
        HttpResponse<byte[]> empty = export("admin", "");
        assertNotEquals(200, empty.statusCode());
        assertTrue(new String(empty.body(), StandardCharsets.UTF_8).contains("mandatory data"));
    }
}
