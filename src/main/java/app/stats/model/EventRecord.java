/*
 * Builds the JSON form of an event record. toJson starts from the base record's JSON object and
 * appends the event id, type, time and content. It returns null when the base yields null, or when
 * a put fails after the exception is logged.
 */
package app.stats.model;

import app.log.ExceptionLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord extends BaseRecord {
    public String eventId;
    public String eventContent;
    public int eventType;
    public long eventTime;

    @Override // app.stats.model.BaseRecord
    public String getName() {
        return super.getName();
    }

    @Override // app.stats.model.BaseRecord
    public JSONObject toJson() {
        JSONObject json;
        try {
            json = super.toJson();
            if (json == null) {
                return null;
            }
            json.put("eventId", this.eventId);
            json.put("eventType", this.eventType);
            json.put("eventTime", this.eventTime);
            // A null eventContent is written as an empty string, so the key is present whenever
            // serialization succeeds.
            json.put("eventContent", this.eventContent == null ? "" : this.eventContent);
        } catch (JSONException e) {
            ExceptionLogger.log(e);
            json = null;
        }
        return json;
    }
}
