/*
 * Sends records to validateDetail and identify as admin and checks the messages and matches that
 * come back. The record helper builds a record with id 1001 and only name and email columns;
 * validate wraps one record in a request and keeps just the messages. The same bad e-mail is
 * validated on PARTY and MPARTY, giving different text and severity. Identify is checked for one
 * match, for a result limited below the total count, and for no match.
 */
package com.garnolor.mda.example;

import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaColumnValueTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaIdentifyRequestTO;
import com.garnolor.mda.client.services.to.data.MdaIdentifyResponseTO;
import com.garnolor.mda.client.services.to.data.MdaRecordTO;
import com.garnolor.mda.client.services.to.data.MdaRelationshipDataTO;
import com.garnolor.mda.client.services.to.data.MdaSystemColumnValueTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.client.services.to.data.MdaValidationMessageTO;
import com.garnolor.mda.client.services.to.data.MdaValidationsRequestTO;
import com.garnolor.mdm.shared.to.IdTO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static com.garnolor.mda.client.services.to.data.MdaValidationMessageTO.MdaValidationMessageSeverityTO.ERROR;
import static com.garnolor.mda.client.services.to.data.MdaValidationMessageTO.MdaValidationMessageSeverityTO.WARNING;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * validateDetail and identify over /api/mda: the engine stand-in's cleansing and identify services,
 * read through validations.xml and messages_en.properties.
 */
class MdaValidationJobsTest extends MdaTestSupport {

    private static MdaRecordTO record(MdaEntityIdTO entity, String name, String email) {
        // Every record gets id 1001 and empty system-column, relationship and message arrays; a
        // null value is passed through objectTo as given.
        return new MdaRecordTO(entity, new IdTO(1001L), new MdaColumnValueTO[]{
                new MdaColumnValueTO(new MdaColumnIdTO("name", null), MdaTypedDataObjectTO.objectTo(name), null),
                new MdaColumnValueTO(new MdaColumnIdTO("email", null), MdaTypedDataObjectTO.objectTo(email), null)},
                new MdaSystemColumnValueTO[0], new MdaRelationshipDataTO[0], new MdaValidationMessageTO[0]);
    }

    private static MdaValidationMessageTO[] validate(MdaRecordTO record) {
        return admin().validateDetail(new MdaValidationsRequestTO(new MdaRecordTO[]{record})).getMessages();
    }

    @Test
    void badValueGivesConfiguredMessageGoodNone() {
        MdaValidationMessageTO[] messages = validate(record(PARTY, "Jan Novák", "jan.novak@"));
        assertEquals(1, messages.length);
        assertEquals("EMAIL_INVALID", messages[0].getExpCode());
        assertEquals("E-mail address is not valid", messages[0].getMessage());
        // severity of the explanation code's key
        assertEquals(ERROR, messages[0].getSeverity());
        assertEquals("email", messages[0].getColumns()[0].getName());
        assertEquals(0, validate(record(PARTY, "Jan Novák", "jan.novak@seznam.cz")).length);
    }

    @Test
    void masterMessageTakesLayerKeyAndScoreSeverity() {
        // The same bad e-mail on the master entity gives a different text.
        MdaValidationMessageTO[] messages = validate(record(MPARTY, "Jan Novák", "jan.novak@"));
        assertEquals(1, messages.length);
        assertEquals("The master record's e-mail address is not valid", messages[0].getMessage());
        // no key severity: score 50 lies between the default thresholds 1 and 100
        assertEquals(WARNING, messages[0].getSeverity());
    }

    @Test
    void identifyFindsSeedRecordAndNoneForUnknownValues() {
        // Only the e-mail is given (name null), and it matches exactly one record.
        MdaIdentifyResponseTO found = admin().identify(new MdaIdentifyRequestTO(record(MPARTY, null, "jan.novak@seznam.cz"), 10));
        assertEquals(1, found.getIdentifiedRecords().length);
        assertEquals("jan.novak@seznam.cz", value(found.getIdentifiedRecords()[0], "email"));
        // Thomas Gruber's e-mail, Anna Müller's name and birth date: two masters, one asked for
        MdaRecordTO two = record(MPARTY, "Anna Müller", "t.gruber@gmx.at");
        // copyOf pads the array to length 3 with a null, which index 2 then fills; setColumnValues
        // is needed because the copy is a new array.
        MdaColumnValueTO[] values = Arrays.copyOf(two.getColumnValues(), 3);
        values[2] = new MdaColumnValueTO(new MdaColumnIdTO("birth_date", null), MdaTypedDataObjectTO.objectTo("1990-01-30"), null);
        two.setColumnValues(values);
        // With a limit of 1, one record is returned while getCount still reports both matching
        // masters.
        MdaIdentifyResponseTO first = admin().identify(new MdaIdentifyRequestTO(two, 1));
        assertEquals(1, first.getIdentifiedRecords().length);
        assertEquals(2, first.getCount());
        // Values matching nothing give an empty array and a count of 0, not null.
        MdaIdentifyResponseTO none = admin().identify(new MdaIdentifyRequestTO(record(MPARTY, "Nobody", "nobody@example.com"), 10));
        assertEquals(0, none.getIdentifiedRecords().length);
        assertEquals(0, none.getCount());
    }
}
