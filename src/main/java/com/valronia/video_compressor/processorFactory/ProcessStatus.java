/*
 * Five job states, each carrying the label shown for it. The label can differ from the constant
 * name: ON_PROGRESS reads "In Progress" and SUCCESS reads "Completed".
 */
package com.valronia.video_compressor.processorFactory;

/** Where a job stands, as its screens and the saved state show it. */
public enum ProcessStatus {
    IN_QUEUE("In Queue"),
    ON_PROGRESS("In Progress"),
    SUCCESS("Completed"),
    FAILED("Failed"),
    CANCELLED("Cancelled");

    /** The label a batch row shows for this status. */
    private final String statusValue;

    ProcessStatus(String statusValue) {
        this.statusValue = statusValue;
    }

    public String getStatusValue() {
        return statusValue;
    }
}
