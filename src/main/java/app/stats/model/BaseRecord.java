package app.stats.model;

import app.log.ExceptionLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every record: a name, written as "name" in the JSON.
 */
public class BaseRecord {
    /**
     * Public and unchecked; it may be null, as with the events in ReportQueueTest.
     */
    public String name;

    public String getName() {
        return this.name;
    }

    /**
     * Returns null when the put fails; the failure is logged.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // A null name removes the key, so the JSON then has no "name" entry.
            json.put("name", this.name);
            return json;
        } catch (JSONException e) {
            ExceptionLogger.log(e);
            return null;
        }
    }
}
