/*
 * reportEvent and reportPerf pass each record to a task on one worker thread, and the listeners,
 * this queue unless replaced, append it to the list of its kind. flushEvents and flushPerf take
 * everything gathered so far and POST it as one JSON array without waiting for the answer. Each
 * list is guarded by its own monitor, which onReport, the counts and flush all share.
 */
package app.stats.report;

import android.content.Context;

import app.net.HttpHelper;
import app.stats.listener.PerfListener;
import app.stats.listener.ReportListener;
import app.stats.model.BaseRecord;
import app.stats.model.EventRecord;
import app.stats.model.PerfRecord;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues event and perf records apart and POSTs each kind as one JSON array to the report URL.
 */
public class ReportQueue implements ReportListener, PerfListener {
    /**
     * In milliseconds; the tests expect a pending flush to go out once the main looper has moved
     * forward by this much, 30 s.
     */
    public static final long DELAY = 30000L;

    public final Context context;
    /**
     * A single worker, so report tasks run one at a time in call order; it is public so callers
     * can wait for it to drain.
     */
    public final ExecutorService executor;
    // A null listener drops that kind of record.
    public ReportListener eventListener;
    public PerfListener perfListener;

    private final String reportUrl;
    private final List<EventRecord> events = new ArrayList<>();
    private final List<PerfRecord> perfs = new ArrayList<>();

    public ReportQueue(Context context, String reportUrl) {
        this.context = context;
        this.reportUrl = reportUrl;
        this.executor = Executors.newSingleThreadExecutor();
        // By default records land in this queue's own lists.
        this.eventListener = this;
        this.perfListener = this;
    }

    public void reportEvent(EventRecord record) {
        this.executor.execute(new EventReportTask(this, record));
    }

    public void reportPerf(PerfRecord record) {
        this.executor.execute(new PerfReportTask(this, record));
    }

    @Override // app.stats.listener.ReportListener
    public void onReport(EventRecord record) {
        synchronized (this.events) {
            this.events.add(record);
        }
    }

    @Override // app.stats.listener.PerfListener
    public void onReport(PerfRecord record) {
        synchronized (this.perfs) {
            this.perfs.add(record);
        }
    }

    public int eventCount() {
        synchronized (this.events) {
            return this.events.size();
        }
    }

    public int perfCount() {
        synchronized (this.perfs) {
            return this.perfs.size();
        }
    }

    public void flushEvents() {
        this.flush(this.events);
    }

    public void flushPerf() {
        this.flush(this.perfs);
    }

    private void flush(List<? extends BaseRecord> records) {
        JSONArray batch = new JSONArray();
        // The array is filled and the list cleared under the lock that onReport takes, so a record
        // added at the same time goes into either this batch or the next one.
        synchronized (records) {
            for (BaseRecord record : records) {
                batch.put(record.toJson());
            }
            records.clear();
        }
        // Sent after the lock is released; with nothing queued the body is "[]".
        HttpHelper.request(this.reportUrl, batch.toString(), null);
    }
}
