/*
 * Adapts an ExecutorJob to Runnable; run() delegates to the wrapped job, the only state kept.
 */
package app.stats.report;

import app.task.ExecutorJob;

public class ExecutorRunnable implements Runnable {
    public final ExecutorJob task;

    public ExecutorRunnable(ReportQueue reportQueue, ExecutorJob task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.run();
    }
}
