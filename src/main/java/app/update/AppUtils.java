/*
 * getVersionName reads versionName from the package manager and returns an empty string on any
 * exception. openUrl starts an ACTION_VIEW intent from App.context.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.App;

/**
 * Reads the installed version name and opens URLs outside the app.
 */
public class AppUtils {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the intent is started from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.context.startActivity(intent);
    }
}
