/*
 * Exposes a ThreadPoolExecutor as an ExecutorService that can also be used in try-with-resources.
 * Every ExecutorService method passes straight to the wrapped executor, so anything else holding
 * the same pool shares its queue, threads and shutdown state. Only close adds logic: it shuts the
 * pool down, blocks until all tasks end, and turns an interrupt into a forced shutdown.
 */
package app.concurrent;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ExecutorServiceWrapper implements ExecutorService, AutoCloseable {

    public final ThreadPoolExecutor executor;
    public static volatile int instanceCount;
    /**
     * Ten seconds converted to milliseconds, which is 10000.
     */
    public static final long SHUTDOWN_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10L);

    public ExecutorServiceWrapper(ThreadPoolExecutor threadPoolExecutor) {
        this.executor = threadPoolExecutor;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    @Override
    public final boolean awaitTermination(long j, TimeUnit timeUnit) throws InterruptedException {
        return this.executor.awaitTermination(j, timeUnit);
    }

    @Override
    public final void close() {
        if ((ExecutorService) this != ForkJoinPool.commonPool()) {
            ThreadPoolExecutor executor = this.executor;
            boolean isTerminated = executor.isTerminated();
            // A pool that has already terminated is left alone, and shutdown is not called.
            if (!isTerminated) {
                // Stops new submissions but lets queued and running tasks finish.
                shutdown();
                // set to 1 once the waiting thread has been interrupted
                int iterations = 0;
                // Waits in one-day slices until awaitTermination reports true. A slice that times
                // out returns false and the loop waits again, so close blocks for as long as tasks
                // keep running.
                while (!isTerminated) {
                    try {
                        isTerminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        // Only the first interrupt calls shutdownNow, which drops queued tasks and
                        // interrupts the workers. Later interrupts are swallowed and waiting goes
                        // on.
                        if (iterations == 0) {
                            shutdownNow();
                            iterations = 1;
                        }
                    }
                }
                // Catching the interrupt cleared the thread's interrupt status, so it is set again
                // here for callers that check it after close returns.
                if (iterations != 0) {
                    Thread currentThread = Thread.currentThread();
                    currentThread.interrupt();
                }
            }
        }
    }

    @Override
    public final List invokeAll(Collection collection) throws InterruptedException {
        return this.executor.invokeAll(collection);
    }

    @Override
    public final List invokeAll(Collection collection, long j, TimeUnit timeUnit) throws InterruptedException {
        return this.executor.invokeAll(collection, j, timeUnit);
    }

    @Override
    public final Object invokeAny(Collection collection) throws InterruptedException, ExecutionException {
        return this.executor.invokeAny(collection);
    }

    @Override
    public final Object invokeAny(Collection collection, long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.executor.invokeAny(collection, j, timeUnit);
    }

    @Override
    public final boolean isShutdown() {
        return this.executor.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return this.executor.isTerminated();
    }

    @Override
    public final void shutdown() {
        this.executor.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return this.executor.shutdownNow();
    }

    @Override
    public final Future submit(Runnable runnable) {
        return this.executor.submit(runnable);
    }

    @Override
    public final Future submit(Runnable runnable, Object obj) {
        return this.executor.submit(runnable, obj);
    }

    @Override
    public final Future submit(Callable callable) {
        return this.executor.submit(callable);
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }
}
