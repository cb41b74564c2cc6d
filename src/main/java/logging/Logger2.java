/*
 * Logger contract whose level methods take a Function0 message supplier, plus calls that log an
 * exception with ErrorDetails or a throwable.
 */
package logging;

import diagnostics.ErrorDetails;
import kotlin.jvm.functions.Function0;

public interface Logger2 {
    void trace(Function0 message);

    void debug(Function0 message);

    void info(Function0 message);

    void logException(Exception exception, ErrorDetails details);

    void warn(Function0 message);

    void logThrowable(Throwable throwable, Function0 message);

    void error(Function0 message);
}
