/*
 * Holds the quality level names and builds the JSON object for a job_updated event from a job id,
 * input file id and message.
 */
package app.chat.tools;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

public abstract class JobUpdateEvents {
    /**
     * Names run from lowest to highest quality.
     */
    public static final List qualityLevels = CollectionsKt.listOf(new String[]{"low", "medium", "high"});

    public static final JsonObject buildJobUpdatedEvent(String jobId, String inputFileId, String message) {
        JsonObjectBuilder jsonObjectBuilder = new JsonObjectBuilder();
        JsonElementBuildersKt.put(jsonObjectBuilder, "event", "job_updated");
        JsonElementBuildersKt.put(jsonObjectBuilder, "jobId", jobId);
        JsonElementBuildersKt.put(jsonObjectBuilder, "inputFileId", inputFileId);
        // Status is always queued, so callers can vary only the ids and the message.
        JsonElementBuildersKt.put(jsonObjectBuilder, "status", "queued");
        JsonElementBuildersKt.put(jsonObjectBuilder, "message", message);
        return jsonObjectBuilder.build();
    }
}
