package app.update;

import android.widget.Toast;

import app.App;

/**
 * Shows a short toast on the application context.
 */
public class ToastHelper {
    public static void showToast(String message) {
        // Must be called on a thread that has a looper, usually the main one.
        Toast.makeText(App.context, message, Toast.LENGTH_SHORT).show();
    }
}
