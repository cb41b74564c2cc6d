/*
 * Stateless JobStatus with one shared INSTANCE, so its uses can be compared by identity.
 */
package aichat.ui;

public final class ProcessingState implements JobStatus {

    public static final ProcessingState INSTANCE = new ProcessingState();
}
