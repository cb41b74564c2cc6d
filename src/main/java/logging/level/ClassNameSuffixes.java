/*
 * Fixed list of two class-name suffixes: "Kt$" followed by "$".
 */
package logging.level;

import java.util.List;

public abstract class ClassNameSuffixes {
    public static final List classNameSuffixes = kotlin.collections.CollectionsKt.listOf(new String[]{"Kt$", "$"});
}
