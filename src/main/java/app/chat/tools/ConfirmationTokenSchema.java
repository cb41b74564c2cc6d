package app.chat.tools;

import java.util.LinkedHashMap;
import java.util.Map;

import nh.A_2;
import nh.z_2;

public abstract class ConfirmationTokenSchema {
    public static final z_2 schema;

    static {
        // Built once at class load, so every reader shares the same schema instance.
        A_2 jsonObjectBuilder = new A_2();
        com.bumptech.glide.e_2.R(jsonObjectBuilder, "type", "object");
        Map map = new LinkedHashMap();
        A_2 tokenBuilder = new A_2();
        com.bumptech.glide.e_2.R(tokenBuilder, "type", "string");
        // This description tells the caller the token must be copied from a prior validate
        // response rather than invented.
        com.bumptech.glide.e_2.R(tokenBuilder, "description",
                "Token returned by a prior compression_validate_and_propose call (valid:true). Cannot be invented; must come from that response.");
        map.put("confirmationToken", tokenBuilder.a());
        jsonObjectBuilder.b("properties", new z_2(map));
        // The token is mandatory; with additionalProperties false below, an object carrying any
        // other key fails the schema.
        jsonObjectBuilder.b("required", com.bumptech.glide.f_2.j("confirmationToken"));
        com.bumptech.glide.e_2.P(jsonObjectBuilder, "additionalProperties", Boolean.FALSE);
        schema = jsonObjectBuilder.a();
    }
}
