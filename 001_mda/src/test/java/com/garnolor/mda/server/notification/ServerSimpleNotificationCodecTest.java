/*
 * Checks that ServerSimpleNotificationCodec turns a NotificationMessage into text and back. Every
 * message field and the string, boolean, number and null attribute kinds survive the round trip,
 * an integer attribute comes back as a double, a value of another type is dropped, and a message
 * without attributes leaves the attributes key out of the text.
 */
package com.garnolor.mda.server.notification;

import com.garnolor.mdm.shared.AtcAttributes;
import com.garnolor.mdm.shared.notification.MessageType;
import com.garnolor.mdm.shared.notification.NotificationMessage;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerSimpleNotificationCodecTest {

    private final ServerSimpleNotificationCodec codec = ServerSimpleNotificationCodec.get();

    @Test
    void encodeDecodeKeepsFieldsAndAttributes() {
        // The two flags get different values, true then false, so a codec that swapped them would
        // fail the isOnlyForSender and isAllowFlash checks.
        NotificationMessage m = NotificationMessage.from(MessageType.ERROR, "c1", "text", "bob", true, false, 42)
                .attributes(new AtcAttributes().add("s", "v").add("b", true).add("n", 2.5).addNull("z"));
        NotificationMessage d = codec.decode(codec.encode(m));
        assertEquals(MessageType.ERROR, d.getType());
        assertEquals("c1", d.getCode());
        assertEquals("text", d.getMessage());
        assertEquals("bob", d.getUser());
        assertTrue(d.isOnlyForSender());
        assertFalse(d.isAllowFlash());
        assertEquals(42, d.getUniqueKey());
        // Compared as whole maps, so z must come back as a present key with a null value, not as a
        // missing key.
        assertEquals(m.getAttributes().getAttributes(), d.getAttributes().getAttributes());
    }

    @Test
    void numbersWidenToDoubleAndOtherValuesAreDropped() {
        NotificationMessage m = NotificationMessage.from(MessageType.INFO, "c", "m", "u", false, true, 1);
        // Written straight into the attribute map instead of through add, so the map can hold an
        // Integer and a plain Object.
        m.getAttributes().getAttributes().put("i", 7);
        m.getAttributes().getAttributes().put("o", new Object());
        // Only i is left, as 7.0: the Integer 7 comes back as a Double and the Object entry is
        // dropped.
        assertEquals(Map.of("i", 7.0), codec.decode(codec.encode(m)).getAttributes().getAttributes());
    }

    @Test
    void noAttributesLeavesKeyOut() {
        String json = codec.encode(NotificationMessage.from(MessageType.SUCCESS, "c", "m", "u", false, true, 1));
        // Checks the raw encoded text, so even an empty attributes entry would fail this.
        assertFalse(json.contains("attributes"));
        // Decoding text without the key still gives an empty set of names rather than null.
        assertTrue(codec.decode(json).getAtributeNames().isEmpty());
    }
}
