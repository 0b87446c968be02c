package app.stats.listener;

import app.stats.model.EventRecord;

/**
 * Takes each reported event.
 */
public interface ReportListener {
    /**
     * ReportQueue's onReport adds the event under a lock on its list.
     */
    void onReport(EventRecord record);
}
