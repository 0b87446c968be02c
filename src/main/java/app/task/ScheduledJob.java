package app.task;

/**
 * A job run by a scheduler through ScheduledRunnable.
 */
public interface ScheduledJob {
    /**
     * ScheduledRunnable's run calls this once per run, as adaptersRunTheirJobs shows.
     */
    void run();
}
