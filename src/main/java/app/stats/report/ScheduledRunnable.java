/*
 * Adapts a ScheduledJob to Runnable; run() delegates to the wrapped job, the only stored state.
 */
package app.stats.report;

import app.task.ScheduledJob;

public class ScheduledRunnable implements Runnable {
    public final ScheduledJob task;

    public ScheduledRunnable(ReportQueue reportQueue, ScheduledJob task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.run();
    }
}
