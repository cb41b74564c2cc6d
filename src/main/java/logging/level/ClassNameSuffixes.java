package logging.level;

import java.util.List;

public abstract class ClassNameSuffixes {
    /**
     * Kept in this order: "Kt$" comes before the shorter "$".
     */
    public static final List classNameSuffixes = app.assistant.config.ScreenConfigHelpers.listOf(new String[]{"Kt$", "$"});
}
