package app.task;

/**
 * A job run on an executor through ExecutorRunnable.
 */
public interface ExecutorJob {
    /**
     * ExecutorRunnable's run calls this, as ReportQueueTest.adaptersRunTheirJobs checks.
     */
    void run();
}
