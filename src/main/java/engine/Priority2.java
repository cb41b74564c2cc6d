/*
 * Runs FFmpeg jobs one at a time and routes the engine's callbacks to the owner of the running
 * job. A submit call either takes the free slot and starts at once, or joins the waiting list and
 * tells its owner it is waiting. When onFinish clears the slot, startNext promotes the waiting job
 * with the highest priority, using the earliest submission to break ties. The current job, the
 * waiting list, the sequence counter and the cancel flag are only touched under the lock, while
 * listener callbacks and engine calls are made outside it.
 */
package engine;

import android.util.Log;

import com.arthenica.ffmpegkit.usecase.ExecuteBinaryResponseHandler;
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase;

import dg.StringJoins;

import java.util.ArrayList;

/**
 * The shared FFmpeg job queue. One job at a time; the rest wait their turn.
 */
public final class Priority2 extends ExecuteBinaryResponseHandler {

    private static final String TAG = "EngineQueue";

    public final FFmpegKitUseCase engine;

    public final Object lock = new Object();
    public final ArrayList<Job2> waiting = new ArrayList<Job2>();
    public Job2 current;
    public long nextSeq = 0;

    /**
     * Set only when the running job's owner cancels. onFailure reads and clears it to report a
     * cancel, and onFinish and the drop path in runJob also reset it, so it never carries over to
     * the next job.
     */
    public boolean cancelRequested = false;

    public Priority2(FFmpegKitUseCase engine) {
        this.engine = engine;
    }

    /**
     * Names for the log; other values fall through to StringJoins.concat.
     */
    public static String priorityName(int priority) {
        switch (priority) {
            case 0:
                return "iva";
            case 1:
                return "manual";
            case 2:
                return "probe";
            default:
                return StringJoins.concat("p", priority);
        }
    }

    /**
     * Drops the listener's waiting jobs and cancels its running one, if any.
     */
    public void cancelOwner(JobListener listener) {
        final ArrayList<Job2> dropped = new ArrayList<Job2>();
        final boolean cancelRunning;
        synchronized (lock) {
            // The loop runs backwards so that removing index i does not shift the entries still to
            // be visited. Owners are matched by identity.
            for (int i = waiting.size() - 1; i >= 0; i--) {
                if (waiting.get(i).owner == listener) {
                    dropped.add(waiting.remove(i));
                }
            }
            cancelRunning = current != null && current.owner == listener;
            // The flag is set inside the lock, so a later onFailure sees it together with the same
            // current job.
            if (cancelRunning) cancelRequested = true;
        }
        Log.i(TAG, "CANCEL owner=" + listener.getClass().getSimpleName()
                + " cancelRunning=" + cancelRunning + " dropped=" + dropped.size()
                + " — " + describeState());
        // Each dropped job gets onFailure with cancelled=true and then onFinish, the same order a
        // running job's owner sees.
        for (Job2 job : dropped) {
            job.owner.onFailure("Cancelled", true);
            job.owner.onFinish();
        }
        // This only asks the running job to stop. Its owner hears the outcome later through the
        // engine callbacks.
        if (cancelRunning && engine != null) {
            engine.cancelTask();
        }
    }

    /** Running and waiting jobs, for the log. */
    public String describeState() {
        final StringBuilder out = new StringBuilder();
        synchronized (lock) {
            out.append("running=").append(current != null ? priorityName(current.priority) : "none");
            out.append(" waiting=").append(waiting.size());
            if (!waiting.isEmpty()) {
                out.append(" [");
                for (int i = 0; i < waiting.size(); i++) {
                    if (i > 0) out.append(", ");
                    out.append(priorityName(waiting.get(i).priority));
                }
                out.append(']');
            }
        }
        return out.toString();
    }

    /**
     * @return true when started now, false when it queued behind the running job
     */
    public boolean submit(String[] arguments, JobListener listener, int priority) {
        Job2 runNow;
        Job2 queued;
        synchronized (lock) {
            // The sequence number is taken under the lock, so ties in startNext follow the real
            // submission order.
            final Job2 job = new Job2(arguments, listener, priority, nextSeq++);
            if (current == null) {
                current = job;
                runNow = job;
                queued = null;
            } else {
                waiting.add(job);
                runNow = null;
                queued = job;
            }
        }
        if (runNow == null) {
            Log.i(TAG, "WAIT  " + queued.describe() + " — engine busy, " + describeState());
            // onWaiting is called outside the lock, so the owner can call back into the queue.
            queued.owner.onWaiting();
            return false;
        }
        Log.i(TAG, "START " + runNow.describe() + " — engine was free");
        runJob(runNow);
        return true;
    }

    /** Runs the job; if the engine is idle again without a terminal callback, finishes it here and moves on. */
    public void runJob(Job2 job) {
        // onStarting fires before execute, and only while the job is not detached.
        if (!job.detached) job.owner.onStarting();
        if (engine != null) {
            engine.execute(job.arguments, this);
        }
        final Job2 finished;
        synchronized (lock) {
            // Returns without action when a terminal callback has already cleared or replaced the
            // current job, or when the engine is missing or still running.
            if (current != job || engine == null || engine.isFFmpegRunning()) return;
            finished = current;
            current = null;
            cancelRequested = false;
        }

        // The engine's own cancel state is read here because cancelRequested has just been
        // cleared.
        final boolean cancelled = engine.isCanceled();
        Log.w(TAG, "DROP  " + finished.describe() + " cancelled=" + cancelled
                + " — engine went idle with no terminal, " + describeState());
        if (!finished.detached) {
            if (cancelled) finished.owner.onFailure("Cancelled", true);
            finished.owner.onFinish();
        }
        // The slot was released above, so the next waiting job may now start.
        startNext();
    }

    public void startNext() {
        final Job2 next;
        synchronized (lock) {
            // A submit can take the slot after it was released and before this call runs, and then
            // that job keeps the slot.
            if (current != null) {
                Log.i(TAG, "NEXT  skipped — the owner already took the slot" + ", " + describeState());
                return;
            }
            if (waiting.isEmpty()) {
                Log.i(TAG, "IDLE  nothing waiting");
                return;
            }
            // For example, waiting priorities [1 seq4, 2 seq5, 2 seq3] pick index 2, because
            // priority 2 beats 1 and seq 3 is earlier than seq 5.
            int best = 0;
            for (int i = 1; i < waiting.size(); i++) {
                final Job2 candidate = waiting.get(i);
                final Job2 bestJob = waiting.get(best);
                if (candidate.priority > bestJob.priority || candidate.priority == bestJob.priority && candidate.seq < bestJob.seq) {
                    best = i;
                }
            }
            next = waiting.remove(best);
            // The slot is taken in the same locked block, so a concurrent submit queues instead of
            // starting a second job.
            current = next;
        }
        Log.i(TAG, "NEXT  " + next.describe() + " promoted — " + describeState());
        runJob(next);
    }

    /** True while a job runs or waits, or the engine is still busy. */
    public boolean hasWork() {
        synchronized (lock) {
            if (current != null || !waiting.isEmpty()) {
                return true;
            }
        }
        // The engine is checked outside the lock. It may still report running after the slot is
        // empty.
        return engine != null && engine.isFFmpegRunning();
    }

    /** The owner of the running job, or null when nothing runs or the job is detached. */
    public JobListener activeOwner() {
        synchronized (lock) {
            return current != null && !current.detached ? current.owner : null;
        }
    }

    @Override
    public void onSuccess(String finalMessage) {
        // activeOwner returns null for a detached job, so its owner gets no callback.
        final JobListener owner = activeOwner();
        if (owner != null) owner.onSuccess();
    }

    @Override
    public void onFailure(String lastMessage) {
        final JobListener owner = activeOwner();
        final boolean cancelled;
        synchronized (lock) {
            // The flag is read and cleared in one step, so one cancel is reported only once.
            cancelled = cancelRequested;
            cancelRequested = false;
        }
        if (owner != null) {
            owner.onFailure(lastMessage, cancelled);
        }
    }

    @Override
    public void onFinish() {
        final Job2 finished;
        synchronized (lock) {
            // Whatever job is current is treated as finished and its slot is released before the
            // owner is told.
            finished = current;
            current = null;
            cancelRequested = false;
        }
        Log.i(TAG, "DONE  " + (finished != null ? finished.describe() : "none") + " — " + describeState());
        if (finished != null && !finished.detached) {
            finished.owner.onFinish();
        }
        startNext();
    }

    @Override
    public void onProgress(String currentProgress) {
        final JobListener owner = activeOwner();
        if (owner == null) return;
        // Expects two space-separated parts. For "1500.7 60000", the time is truncated to 1500 and
        // the total is 60000.
        String[] parts = currentProgress.split(" ");
        final long timeMs = (long) Double.parseDouble(parts[0]);
        final long totalMs = Long.parseLong(parts[1]);
        owner.onProgress(timeMs, totalMs);
    }

    @Override
    public void onStart() {
        final JobListener owner = activeOwner();
        // This forwards the engine's start event, separate from the onStarting call made in
        // runJob.
        if (owner != null) owner.onStart();
    }
}
