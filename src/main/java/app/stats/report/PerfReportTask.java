/*
 * Passes one performance record to the queue's perfListener, then flushes or arms a delayed timer.
 * Without a listener, nothing is reported or scheduled.
 */
package app.stats.report;

import app.stats.listener.PerfListener;
import app.stats.model.PerfRecord;
import app.task.TaskScheduler;

public class PerfReportTask implements Runnable {
    public final PerfRecord record;
    public final ReportQueue reporter;

    public PerfReportTask(ReportQueue reporter, PerfRecord record) {
        this.reporter = reporter;
        this.record = record;
    }

    @Override // java.lang.Runnable
    public void run() {
        ReportQueue reportQueue = this.reporter;
        PerfRecord perfRecord = this.record;
        PerfListener perfListener = reportQueue.perfListener;
        if (perfListener != null) {
            perfListener.onReport(perfRecord);
            // Example: if perfCount() returns 10 after the listener call, records are flushed now
            // and the timer under key 100889 is cancelled instead of rescheduled.
            if (reportQueue.perfCount() >= 10) {
                reportQueue.flushPerf();
                TaskScheduler.getInstance(reportQueue.context).cancel("100889");
                return;
            }
            // Below the threshold, a PerfTask fires after ReportQueue.DELAY, so fewer than 10
            // records still get flushed.
            PerfTask task = new PerfTask(reportQueue);
            TaskScheduler.getInstance(reportQueue.context).schedule(task, ReportQueue.DELAY);
        }
    }
}
