package app.chat.tools;

import java.util.List;

import nh.A_2;
import nh.z_2;

public abstract class JobUpdateEvents {
    /**
     * Allowed quality names, ordered from lowest to highest.
     */
    public static final List qualityLevels = a.b_2.R(new String[]{"low", "medium", "high"});

    /**
     * Status is always fixed to "queued", whatever the job's actual state; only ids and message
     * vary.
     */
    public static final z_2 buildJobUpdatedEvent(String jobId, String inputFileId, String message) {
        A_2 jsonObjectBuilder = new A_2();
        com.bumptech.glide.e_2.R(jsonObjectBuilder, "event", "job_updated");
        com.bumptech.glide.e_2.R(jsonObjectBuilder, "jobId", jobId);
        com.bumptech.glide.e_2.R(jsonObjectBuilder, "inputFileId", inputFileId);
        com.bumptech.glide.e_2.R(jsonObjectBuilder, "status", "queued");
        com.bumptech.glide.e_2.R(jsonObjectBuilder, "message", message);
        return jsonObjectBuilder.a();
    }
}
