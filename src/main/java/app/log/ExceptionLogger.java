/*
 * Sends each logged throwable to Logcat at error level under the tag "app", using its message as
 * the text.
 */
package app.log;

import android.util.Log;

/**
 * Logs caught exceptions through one Logger over android.util.Log.
 */
public class ExceptionLogger {
    private static final Logger LOGGER = new Logger() {
        @Override // app.log.Logger
        public void error(String message, Throwable t) {
            Log.e("app", message, t);
        }

        @Override // app.log.Logger
        public void info(String message) {
            Log.i("app", message);
        }
    };

    public static void log(Throwable t) {
        LOGGER.error(t.getMessage(), t);
    }
}
