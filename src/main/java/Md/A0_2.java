/*
 * Logs any exception that escapes a thread at SEVERE, tagged with the owner's log id, then hands
 * the throwable to the owner's j method.
 */
package Md;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class A0_2 implements Thread.UncaughtExceptionHandler {
    public final K0_2 a;

    public A0_2(K0_2 a) {
        this.a = a;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        Logger logger = K0_2.c0;
        Level level = Level.SEVERE;
        Ld.A_2 logId = this.a.a;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(logId);
        sb.append("] Uncaught exception in the SynchronizationContext. Panic!");
        logger.log(level, sb.toString(), th);
        // Catching here keeps a second failure during j from escaping the handler itself.
        try {
            this.a.j(th);
        } catch (Throwable th2) {
            logger.log(level, "[" + logId + "] Uncaught exception while panicking", th2);
        }
    }
}
