/*
 * Runs a ReportQueue against an in-process HTTP server that keeps each POSTed body in a blocking
 * queue, and moves time forward through Robolectric's paused main looper. The helpers wait until
 * the executor has handled every report, advance the looper by a delay, and read when the next
 * main-looper task is due. With these each test checks counts, batch contents and whether a
 * delayed flush is still pending.
 */
package app.stats.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.stats.model.EventRecord;
import app.stats.model.PerfRecord;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReportQueueTest {
    private final BlockingQueue<String> batches = new LinkedBlockingQueue<>();
    private ReportQueue queue;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/report", exchange -> {
            this.batches.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // A length of -1 sends no body, so HttpHelper's parse fails and is only logged; the
            // queue passes no callback and never sees it.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        this.queue = new ReportQueue(RuntimeEnvironment.getApplication(),
                "http://localhost:" + server.getAddress().getPort() + "/report");
    }

    private void report(String... ids) throws Exception {
        for (String id : ids) {
            EventRecord event = new EventRecord();
            event.eventId = id;
            this.queue.reportEvent(event);
        }
        // On a single-thread executor this empty task finishes only after every report task queued
        // before it, so waiting on it, up to 5 s, drains them.
        this.queue.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    private String batchAfter(long delayMillis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMillis));
        // Waits up to 5 s because the POST is sent from HttpHelper's own thread; returns null if
        // no batch arrives.
        return this.batches.poll(5, TimeUnit.SECONDS);
    }

    private static long pendingFlushAt() {
        // The tests read 0 as nothing scheduled.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
    }

    @Test
    public void eventsFlushAsOneArrayAfterDelay() throws Exception {
        this.report("a", "b");
        assertEquals(2, this.queue.eventCount());

        JSONArray batch = new JSONArray(this.batchAfter(ReportQueue.DELAY));
        assertEquals("b", batch.getJSONObject(1).getString("eventId"));
        assertEquals(0, this.queue.eventCount());
    }

    @Test
    public void tenEventsFlushAtOnceAndCancelDelayedFlush() throws Exception {
        this.report("0", "1", "2", "3", "4", "5", "6", "7", "8");
        // Nine events only leave a delayed flush pending.
        assertTrue(pendingFlushAt() > 0);

        this.report("9");
        // The tenth event is expected to send all ten at once, with no looper advance, and to
        // cancel the pending delayed flush.
        assertEquals(10, new JSONArray(this.batchAfter(0)).length());
        assertEquals(0, this.queue.eventCount());
        assertEquals(0, pendingFlushAt());
    }

    @Test
    public void perfRecordsFlushUnderTheirOwnKey() throws Exception {
        this.queue.reportPerf(new PerfRecord());
        this.report("a");
        assertEquals(1, this.queue.perfCount());

        // Perf and event records go out as two separate POSTs in no fixed order, so both bodies
        // are joined and searched.
        String both = this.batchAfter(ReportQueue.DELAY) + this.batches.poll(5, TimeUnit.SECONDS);
        assertTrue(both, both.contains("\"perfCounts\":-1") && both.contains("\"eventId\":\"a\""));
        assertEquals(0, this.queue.perfCount());
    }

    @Test
    public void nullListenerDropsRecordAndSchedulesNothing() throws Exception {
        this.queue.eventListener = null;
        this.report("a");
        // With no event listener, nothing is counted and no flush is scheduled.
        assertEquals(0, this.queue.eventCount());
        assertEquals(0, pendingFlushAt());
    }

    @Test
    public void adaptersRunTheirJobs() {
        int[] runs = new int[1];
        new ExecutorRunnable(this.queue, () -> runs[0]++).run();
        new ScheduledRunnable(this.queue, () -> runs[0] += 10).run();
        // 1 + 10 = 11 shows each adapter ran its job exactly once.
        assertEquals(11, runs[0]);
    }
}
