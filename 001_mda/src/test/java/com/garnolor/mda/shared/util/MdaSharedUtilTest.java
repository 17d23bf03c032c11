/*
 * Checks the text form of entity ids made by MdaSharedUtil, where the type, an optional middle
 * name and the entity name are joined with bars. Each form must parse back to an equal id, bare
 * and two-part forms are accepted leniently, and blank, unknown-type or four-part text is
 * rejected.
 */
package com.garnolor.mda.shared.util;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.nme.shared.MdmEntityType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class MdaSharedUtilTest {

    /**
     * Checks both directions against one expected pair, so a change to the format must keep
     * entityToString and entityFromString in step.
     */
    private static void roundTrip(String text, MdaEntityIdTO id) {
        assertEquals(text, MdaSharedUtil.entityToString(id));
        assertEquals(id, MdaSharedUtil.entityFromString(text));
    }

    @Test
    void entityIdStringFormRoundTrips() {
        roundTrip("INSTANCE|party", new MdaEntityIdTO("party"));
        roundTrip("MASTER|golden|party", new MdaEntityIdTO(MdmEntityType.MASTER, "golden", "party"));
        // A dataset id with a null middle name prints with two parts, unlike the three-part master
        // form.
        roundTrip("DATASET|party", new MdaEntityIdTO(MdmEntityType.DATASET, null, "party"));
        // a bare name is an instance entity, and a two-part non-dataset form drops the first part
        assertEquals(new MdaEntityIdTO("party"), MdaSharedUtil.entityFromString(" party "));
        assertEquals(new MdaEntityIdTO("party"), MdaSharedUtil.entityFromString("golden|party"));
    }

    @Test
    void malformedEntityIdString() {
        // Blank text parses to null rather than throwing, while an unknown type or four parts
        // throw IllegalArgumentException.
        assertNull(MdaSharedUtil.entityFromString("  "));
        assertThrows(IllegalArgumentException.class, () -> MdaSharedUtil.entityFromString("NOPE|golden|party"));
        assertThrows(IllegalArgumentException.class, () -> MdaSharedUtil.entityFromString("MASTER|a|b|c"));
    }
}
