/*
 * Marker type for job states such as ProcessingState and EndedPhaseState; it declares no members.
 */
package aichat.ui;

public interface JobStatus {
}
