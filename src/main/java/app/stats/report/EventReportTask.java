/*
 * Passes one event to the queue's listener, then either flushes at once or arms a delayed flush
 * timer. Runs only when an eventListener is set; otherwise nothing is reported or scheduled.
 */
package app.stats.report;

import app.stats.listener.ReportListener;
import app.stats.model.EventRecord;
import app.task.TaskScheduler;

public class EventReportTask implements Runnable {
    public final EventRecord event;
    public final ReportQueue reporter;

    public EventReportTask(ReportQueue reporter, EventRecord event) {
        this.reporter = reporter;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public void run() {
        ReportQueue reportQueue = this.reporter;
        EventRecord eventRecord = this.event;
        ReportListener eventListener = reportQueue.eventListener;
        if (eventListener != null) {
            eventListener.onReport(eventRecord);
            // Example: if eventCount() returns 10 after the listener call, events are flushed
            // immediately and the timer under key 100888 is cancelled rather than scheduled again.
            if (reportQueue.eventCount() >= 10) {
                reportQueue.flushEvents();
                TaskScheduler.getInstance(reportQueue.context).cancel("100888");
                return;
            }
            // Below the threshold, an EventTask is scheduled after ReportQueue.DELAY, so a flush
            // still happens without a tenth event.
            EventTask task = new EventTask(reportQueue);
            TaskScheduler.getInstance(reportQueue.context).schedule(task, ReportQueue.DELAY);
        }
    }
}
