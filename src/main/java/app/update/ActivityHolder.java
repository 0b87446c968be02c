package app.update;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Holds the context used for dialogs and the last download URL; onClick casts this context to
 * Activity.
 */
public class ActivityHolder {
    public String downloadUrl;
    public Context context;

    public ActivityHolder(Context context) {
        // Both results are discarded; only the context is stored.
        Environment.getExternalStorageDirectory().getAbsolutePath();
        String separator = File.separator;
        this.context = context;
    }
}
