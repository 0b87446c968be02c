package app.task;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

/**
 * Runs keyed tasks after a delay on the main looper; one pending task per key.
 */
public class TaskScheduler {
    private static TaskScheduler instance;

    private final Handler handler;

    private TaskScheduler(Context context) {
        // Uses the main looper whatever context is given, so tasks run on the UI thread.
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Only the first context is used; contexts passed in later calls are ignored.
     */
    public static synchronized TaskScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new TaskScheduler(context);
        }
        return instance;
    }

    public void schedule(ScheduledTask task, long delayMillis) {
        String key = task.getTaskKey().intern();
        // Removing first keeps one pending task per key; rescheduling pushes the run back by the
        // full delay.
        this.handler.removeCallbacksAndMessages(key);
        // This is an uptime clock, so time spent in deep sleep does not count toward the delay.
        this.handler.postAtTime(task, key, SystemClock.uptimeMillis() + delayMillis);
    }

    public void cancel(String key) {
        // The handler matches tokens by identity, so keys are interned.
        this.handler.removeCallbacksAndMessages(key.intern());
    }

    /**
     * A task run on the main looper, found again by its key.
     */
    public abstract static class ScheduledTask implements Runnable {
        @Override // java.lang.Runnable
        public abstract void run();

        public abstract String getTaskKey();
    }
}
