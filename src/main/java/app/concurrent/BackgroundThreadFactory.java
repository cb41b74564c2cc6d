/*
 * Creates a new TaskThread for each runnable it is given, always passing 3 as the second argument.
 */
package app.concurrent;

import app.threads.TaskThread;

import java.util.concurrent.ThreadFactory;

public final class BackgroundThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable runnable) {
        return new TaskThread(runnable, 3);
    }
}
