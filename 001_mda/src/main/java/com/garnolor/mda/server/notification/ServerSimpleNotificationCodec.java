/*
 * Converts a NotificationMessage to a compact JSON string with Gson and back, through one shared
 * stateless instance. encode writes the fixed fields under short keys and packs the attributes
 * into a flat array of alternating name and value. decode reads the same keys to rebuild the
 * message with NotificationMessage.from and decodeAttributes.
 */
package com.garnolor.mda.server.notification;

import com.garnolor.mdm.shared.AtcAttributes;
import com.garnolor.mdm.shared.codec.ITypedValueCodec;
import com.garnolor.mdm.shared.notification.MessageType;
import com.garnolor.mdm.shared.notification.NotificationMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Set;

public class ServerSimpleNotificationCodec implements ITypedValueCodec<NotificationMessage, String>{

    private static final ServerSimpleNotificationCodec INSTANCE = new ServerSimpleNotificationCodec();
    
    public static ServerSimpleNotificationCodec get() {
    	return INSTANCE;
    }

    /**
     * Supports only strings, booleans, numbers and null; any other type yields null, and encode
     * then drops that attribute. Every Number is widened to double, so an Integer 5 is written as
     * 5.0 and comes back from decodeAttributes as a Double.
     */
    private JsonElement encodeElement(Object ao) {
    	if (ao instanceof String) return new JsonPrimitive((String)ao);
    	if (ao instanceof Boolean) return new JsonPrimitive((Boolean)ao);
    	if (ao instanceof Number) return new JsonPrimitive(
    			((Number)ao).doubleValue());
    	if (ao == null) return JsonNull.INSTANCE;
    	return null;
    }
    
	@Override
	public String encode(NotificationMessage value) {
		JsonObject o = new JsonObject();
		o.add("type", new JsonPrimitive(value.getType().name()));
		o.add("user", new JsonPrimitive(value.getUser()));
		o.add("only", new JsonPrimitive(value.isOnlyForSender()));
		o.add("allowFlash", new JsonPrimitive(value.isAllowFlash()));
		o.add("code", new JsonPrimitive(value.getCode()));
		o.add("message",  new JsonPrimitive(value.getMessage()));
		o.add("KEY", new JsonPrimitive(value.getUniqueKey()));
		Set<String> attributeNames = value.getAtributeNames();
		// The attributes key is left out when there are no names, but an empty array is still
		// written if every attribute is of an unsupported type.
		if (!attributeNames.isEmpty()) {
			JsonArray outAttributes = new JsonArray();
			for(String name: attributeNames) {
				Object ao = value.getAttribute(name);
				JsonElement je = encodeElement(ao);
				if (je != null) {
					outAttributes.add(new JsonPrimitive(name));
					outAttributes.add(je);
				}
			}
			o.add("attributes", outAttributes);
		}
		return o.toString();
	}

	/**
	 * Reads the flat array in pairs and ignores a trailing unpaired element: a size of 5 gives a
	 * count of 2, so index 4 is skipped. A null argument, which is what JsonObject.get returns for
	 * an absent key, gives an empty AtcAttributes. Nested arrays and objects are skipped.
	 */
	private AtcAttributes decodeAttributes(Object attributes) {
		AtcAttributes out = new AtcAttributes();
		if (attributes != null) {
			JsonArray ja = (JsonArray) attributes;
			int count = ja.size() / 2;
			for(int i=0; i<count; i++) {
				int idx = i * 2;
				String attrName = ja.get(idx).getAsString();
				JsonElement je = ja.get(idx+1);
				if (je.isJsonPrimitive()) {
					JsonPrimitive jp = je.getAsJsonPrimitive();
					if (jp.isBoolean()) out.add(attrName, jp.getAsBoolean());
					else if (jp.isString()) out.add(attrName, jp.getAsString());
					else if (jp.isNumber()) out.add(attrName, jp.getAsNumber().doubleValue());
				} else if (je.isJsonNull()) out.addNull(attrName);
			}
		}
		return out;
	}
	
	@Override
	public NotificationMessage decode(String json) {
		JsonParser parser = new JsonParser();
		JsonObject element = parser.parse(json).getAsJsonObject();
		// Every field except attributes is required: a missing key makes get return null, and the
		// chained call then throws. An unknown type name makes MessageType.valueOf throw
		// IllegalArgumentException.
		return NotificationMessage.from(
				   MessageType.valueOf(element.get("type").getAsString()),
					element.get("code").getAsString(),
					element.get("message").getAsString(),
			        element.get("user").getAsString(),
			        element.get("only").getAsBoolean(),
			        element.get("allowFlash").getAsBoolean(),
			        element.get("KEY").getAsInt()
				).attributes(decodeAttributes(element.get("attributes"))); 	
	}

}
