package app;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for the static helpers.
 */
public class App extends Application {
    public static Context context;

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Static helpers such as PrefsHelper and ToastHelper read this; it is null before
        // onCreate.
        App.context = this.getApplicationContext();
    }
}
