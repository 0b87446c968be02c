/*
 * Timer task under key 100888, the key that EventReportTask cancels. When it fires and
 * eventCount() is above zero, it hands an EventFlushTask to the queue's executor instead of
 * flushing inside run().
 */
package app.stats.report;

import app.task.TaskScheduler;

public class EventTask extends TaskScheduler.ScheduledTask {
    public final ReportQueue reporter;

    public EventTask(ReportQueue reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        ReportQueue reportQueue = this.reporter;
        if (reportQueue.eventCount() > 0) {
            reportQueue.executor.execute(new EventFlushTask(this));
        }
    }

    @Override
    public String getTaskKey() {
        return "100888";
    }
}
