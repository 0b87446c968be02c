/*
 * Holds the context and the download URL that the update dialogs read.
 */
package app.update;

import android.content.Context;

public class ActivityHolder {
    public String downloadUrl;
    public Context context;

    public ActivityHolder(Context context) {
        this.context = context;
    }
}
