/*
 * Timer task under key 100889, matching the key PerfReportTask cancels. When it fires and
 * perfCount() is above zero, it submits a PerfFlushTask to the queue's executor rather than
 * flushing in run().
 */
package app.stats.report;

import app.task.TaskScheduler;

public class PerfTask extends TaskScheduler.ScheduledTask {
    public final ReportQueue reporter;

    public PerfTask(ReportQueue reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        ReportQueue reportQueue = this.reporter;
        if (reportQueue.perfCount() > 0) {
            reportQueue.executor.execute(new PerfFlushTask(this));
        }
    }

    @Override
    public String getTaskKey() {
        return "100889";
    }
}
