/*
 * Runnable that calls flushPerf on the report queue held by the given PerfTask.
 */
package app.stats.report;

public class PerfFlushTask implements Runnable {
    public final PerfTask task;

    public PerfFlushTask(PerfTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.reporter.flushPerf();
    }
}
