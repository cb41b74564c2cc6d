/*
 * Pairs each review error code with a message and a name in two maps filled once, when the class
 * loads.
 */
package app.review.errors;

import java.util.HashMap;

public abstract class ReviewErrorCodes {

	/**
	 * Both maps use the same keys: -1, -2 and -100. Looking up any other code returns null.
	 */
	public static final HashMap<Integer, String> ERROR_MESSAGES = new HashMap<>();
	public static final HashMap<Integer, String> ERROR_NAMES = new HashMap<>();

	static {
		// These text values are returned as stored and are not formatted further.
		ERROR_MESSAGES.put(
				-1,
				"The Play Store app is either not installed or not the official version.");
		ERROR_MESSAGES.put(
				-2,
				"Call first requestReviewFlow to get the ReviewInfo.");
		ERROR_MESSAGES.put(
				-100,
				"Retry with an exponential backoff. Consider filing a bug if fails consistently.");
		ERROR_NAMES.put(-1, "PLAY_STORE_NOT_FOUND");
		ERROR_NAMES.put(-2, "INVALID_REQUEST");
		ERROR_NAMES.put(-100, "INTERNAL_ERROR");
	}
}
