/*
 * Pins the exact JSON text of EventRecord and PerfRecord, key order included, so a change to field
 * order or defaults fails here.
 */
package app.stats.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecordTest {
    @Test
    public void eventJsonHoldsBaseFieldsAndEmptyContentForNull() {
        EventRecord event = new EventRecord();
        event.name = "launch";
        event.eventId = "e1";
        event.eventType = 2;
        event.eventTime = 123L;
        // eventContent is left null and is expected to come out as an empty string.
        assertEquals("{\"name\":\"launch\",\"eventId\":\"e1\",\"eventType\":2,\"eventTime\":123,\"eventContent\":\"\"}",
                event.toJson().toString());
    }

    @Test
    public void perfJsonHoldsBaseFieldsAndMinusOneUntilSet() {
        PerfRecord perf = new PerfRecord();
        perf.name = "launch";
        perf.code = 7;
        perf.perfLatencies = 40L;
        // perfCounts is never set and is expected to be -1.
        assertEquals("{\"name\":\"launch\",\"code\":7,\"perfCounts\":-1,\"perfLatencies\":40}", perf.toJson().toString());
    }
}
