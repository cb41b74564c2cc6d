/*
 * Builds, once at class load, a JSON Schema for an object whose only permitted property is a
 * required string named confirmationToken.
 */
package app.chat.tools;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

public abstract class ConfirmationTokenSchema {
    public static final JsonObject schema;

    static {
        JsonObjectBuilder jsonObjectBuilder = new JsonObjectBuilder();
        JsonElementBuildersKt.put(jsonObjectBuilder, "type", "object");
        // LinkedHashMap keeps the properties in insertion order in the built object.
        Map map = new LinkedHashMap();
        JsonObjectBuilder tokenBuilder = new JsonObjectBuilder();
        JsonElementBuildersKt.put(tokenBuilder, "type", "string");
        JsonElementBuildersKt.put(tokenBuilder, "description",
                "Token returned by a prior compression_validate_and_propose call (valid:true). Cannot be invented; must come from that response.");
        map.put("confirmationToken", tokenBuilder.build());
        jsonObjectBuilder.put("properties", new JsonObject(map));
        // Listing the token as required makes input that omits it fail validation.
        jsonObjectBuilder.put("required", new JsonArray(java.util.List.of(JsonElementKt.JsonPrimitive("confirmationToken"))));
        // Setting false makes any key other than confirmationToken fail validation.
        JsonElementBuildersKt.put(jsonObjectBuilder, "additionalProperties", Boolean.FALSE);
        schema = jsonObjectBuilder.build();
    }
}
