package engine;

/**
 * One engine job, waiting or running.
 */
public final class Job2 {

    /** Raw ffmpeg arguments. */
    public final String[] arguments;

    /**
     * Who gets the callbacks. Compared by identity when an owner asks to cancel,
     * so the same object must be handed in again.
     */
    public final JobListener owner;

    /** Higher runs first when the next job is picked. */
    public final int priority;

    /** Submission order; breaks ties between equal priorities. */
    public final long seq;

    /** When set, the owner gets no more callbacks for this job. */
    public boolean detached;

    /**
     * Stores the array as given; seq should come from the queue's counter so equal priorities run
     * in submission order.
     */
    public Job2(String[] arguments, JobListener owner, int priority, long seq) {
        this.arguments = arguments;
        this.owner = owner;
        this.priority = priority;
        this.seq = seq;
    }

    /**
     * Log text only; throws NullPointerException when owner is null.
     */
    public String describe() {
        return "seq=" + seq + " priority=" + priority + " (" + Priority2.priorityName(priority) + ") owner=" + owner.getClass().getSimpleName();
    }
}
