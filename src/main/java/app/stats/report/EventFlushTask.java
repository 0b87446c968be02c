/*
 * Runnable that calls flushEvents on the report queue held by the given EventTask.
 */
package app.stats.report;

public class EventFlushTask implements Runnable {
    public final EventTask task;

    public EventFlushTask(EventTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.reporter.flushEvents();
    }
}
