/*
 * Extends the base record's JSON with a result code, a count and a latency value. toJson returns
 * null if the base gives null or a put throws, and the exception is logged first.
 */
package app.stats.model;

import app.log.ExceptionLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfRecord extends BaseRecord {
    public int code;
    public long perfCounts;
    public long perfLatencies;

    /**
     * Both values start at -1 rather than 0, so a record whose values were never set serializes
     * -1; code keeps Java's default of 0.
     */
    public PerfRecord() {
        this.perfCounts = -1L;
        this.perfLatencies = -1L;
    }

    @Override // app.stats.model.BaseRecord
    public String getName() {
        return super.getName();
    }

    @Override // app.stats.model.BaseRecord
    public JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            if (json == null) {
                return null;
            }
            json.put("code", this.code);
            json.put("perfCounts", this.perfCounts);
            json.put("perfLatencies", this.perfLatencies);
            return json;
        } catch (JSONException e) {
            ExceptionLogger.log(e);
            return null;
        }
    }
}
