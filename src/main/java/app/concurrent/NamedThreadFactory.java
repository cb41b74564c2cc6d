/*
 * Creates threads named glide-<name>-thread-<n>, with the counter starting at 0 and rising by one
 * per thread. For the name source, the first two threads are glide-source-thread-0 and
 * glide-source-thread-1.
 */
package app.concurrent;

import app.tasks2.TaggedTask;
import app.threads.TaskThread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.concurrent.c_2;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger();
    public final BackgroundThreadFactory delegate;
    public final String name;
    public final c_2 policy;
    public final boolean daemon;

    public NamedThreadFactory(BackgroundThreadFactory delegate, String name, boolean daemon) {
        this.delegate = delegate;
        this.name = name;
        this.policy = c_2.a;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        TaggedTask taggedTask = new TaggedTask(13, this, runnable, false);
        // This throws NullPointerException when no delegate was given, but the thread itself is
        // built here rather than by the delegate.
        this.delegate.getClass();
        Thread thread = new TaskThread(taggedTask, 3);
        thread.setName("glide-" + this.name + "-thread-" + this.threadCount.getAndIncrement());
        return thread;
    }
}
