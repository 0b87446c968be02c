/*
 * Starts a new thread per call, so request returns at once and several requests can be in flight
 * together. The whole response body is parsed as one JSON object. Any exception along the way,
 * such as a bad URL, a failed connection, an HTTP error status that makes getInputStream throw, or
 * a body that is not a JSON object, is logged and becomes a FALSE result with null data. The
 * outcome is posted to the main looper, so callbacks may touch views.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import app.log.ExceptionLogger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Sends one request on a new thread, GET when body is null, else POST of the JSON body; the callback,
 * when not null, takes the JSON answer on the main looper.
 */
public class HttpHelper {
    public static void request(final String url, final String body, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Boxed Boolean because ResultCallback takes a Boolean.
                Boolean success = Boolean.FALSE;
                JSONObject data = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Without a body the connection keeps HttpURLConnection's default method, GET.
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // The "\\A" delimiter matches only at the start of input, so next() returns
                    // the whole body as one token; an empty body makes next() throw, which counts
                    // as a failure.
                    Scanner reader = new Scanner(connection.getInputStream(), "UTF-8");
                    data = new JSONObject(reader.useDelimiter("\\A").next());
                    reader.close();
                    success = Boolean.TRUE;
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
                // Copied into finals because the anonymous Runnable can only capture effectively
                // final locals.
                final Boolean result = success;
                final JSONObject answer = data;
                // A null callback makes the request fire-and-forget, which is how
                // ReportQueue.flush uses it.
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            callback.onResult(result, answer);
                        }
                    });
                }
            }
        }).start();
    }
}
