package app.stats.listener;

import app.stats.model.PerfRecord;

/**
 * Takes each reported perf record.
 */
public interface PerfListener {
    /**
     * ReportQueue is its own default listener and adds each record to its list.
     */
    void onReport(PerfRecord record);
}
