package app.net;

import org.json.JSONObject;

/**
 * Takes the outcome of a request on the main thread; data is null when it failed.
 */
public interface ResultCallback {
    /**
     * From HttpHelper, success is TRUE exactly when data is non-null.
     */
    void onResult(Boolean success, JSONObject data);
}
