/*
 * Holds a fixed list of five feedback reason labels shared through a static field.
 */
package app.chat.ui;

import java.util.List;

public abstract class FeedbackReasons {

    public static final List<String> feedbackReasons = kotlin.collections.CollectionsKt.listOf(new String[]{"Bad experience", "Quality issue", "Compression failed", "Poor response", "Confusing to use"});
}
