/*
 * Turns the update service's reply into UI. onResult parses a release description from the reply
 * and compares its build number with the installed versionCode. It then shows a latest-version
 * toast, an optional update dialog or an uncancellable one. The force_update preference links
 * successive checks: it is set true only when the blocking dialog is shown, cleared on the
 * up-to-date and optional paths, and read when a check fails. Button handlers read the download
 * URL from the shared ActivityHolder and may finish its context as an Activity.
 */
package app.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.net.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the update-check response; a failed check blocks the app if the last one forced an update,
 * and the progress dialog is dismissed only when feedback was requested.
 */
public class UpdateChecker implements ResultCallback {
    public final ActivityHolder holder;
    public final ProgressDialog progressDialog;
    /**
     * Also gates the up-to-date toast, so checks without feedback surface only dialogs.
     */
    public final boolean showFeedback;

    @Override // app.net.ResultCallback
    public void onResult(Boolean success, JSONObject data) {
        // A null result does nothing at all: no dismissal, no preference change, no dialog.
        if (success != null) {
            if (this.showFeedback) {
                this.progressDialog.dismiss();
            }
            // A failed check skips to the offline "force_update" branch below.
            if (success.booleanValue()) {
                // A successful call whose reply lacks a true status falls through to the final
                // return with no UI and leaves force_update unchanged.
                if (data.optBoolean("status", false)) {
                    String value = data.optJSONObject("data").optString("value");
                    JSONObject release = null;
                    try {
                        // The "value" field is itself a JSON string; if parsing fails, release
                        // stays null and the reads below throw.
                        release = new JSONObject(value);
                    } catch (Exception e) {
                        ToastHelper.showToast(e.getMessage());
                    }
                    String notes = release.optString("message");
                    String url = release.optString("url");
                    boolean force = release.optBoolean("force");
                    String version = release.optString("version");
                    // A missing build defaults to 0, which any installed versionCode of 0 or more
                    // satisfies, so the up-to-date path is taken.
                    int minBuild = release.optInt("build", 0);
                    JSONArray blacklist = release.optJSONArray("blacklist");
                    String versionName = AppUtils.getVersionName(this.holder.context);
                    PackageManager manager = this.holder.context.getPackageManager();
                    int versionCode = 0;
                    try {
                        try {
                            versionCode = manager.getPackageInfo(this.holder.context.getPackageName(), 0).versionCode;
                        } catch (Exception e2) {
                            ToastHelper.showToast(e2.getMessage());
                        }
                    } catch (Throwable th) {
                        // any other failure leaves the installed build at 0
                        versionCode = 0;
                    }
                    // Example: version "2.3" with build 42 gives a title ending in 2.3.42.
                    String title = "发现新版本" + version + "." + minBuild;
                    // Stored before the comparison because the click handlers run later and read
                    // it from the holder, not from a local variable.
                    this.holder.downloadUrl = url;
                    // Example: installed 42 against required 42 counts as current; installed 41
                    // falls through to the dialogs.
                    if (versionCode >= minBuild) {
                        if (this.showFeedback) {
                            Toast.makeText(this.holder.context, "您使用的是最新版本v" + versionName + "." + versionCode, Toast.LENGTH_SHORT).show();
                        }
                        PrefsHelper.putBooleanPref("force_update", Boolean.FALSE);
                        return;
                    }
                    boolean blocked = false;
                    // Any entry equal to the installed versionName sets blocked; a null array
                    // skips the loop entirely.
                    for (int i = 0; blacklist != null && i < blacklist.length(); i++) {
                        if (blacklist.optString(i).equals(versionName)) {
                            blocked = true;
                        }
                    }
                    // A blacklisted installed version is treated like a forced update even when
                    // force is false.
                    if (force || blocked) {
                        PrefsHelper.putBooleanPref("force_update", Boolean.TRUE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.context);
                        // With cancelling disabled and no negative button, the update button is
                        // the only way out of this dialog.
                        builder.setCancelable(false);
                        builder.setTitle(title);
                        builder.setMessage(notes);
                        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override // android.content.DialogInterface.OnClickListener
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the download URL, then finishes the context, which must be
                                // an Activity or the cast throws.
                                AppUtils.openUrl(UpdateChecker.this.holder.downloadUrl);
                                ((Activity) UpdateChecker.this.holder.context).finish();
                            }
                        });
                        builder.create().show();
                        return;
                    }
                    // The optional path clears the flag, so an earlier forced state no longer
                    // blocks later failed checks.
                    PrefsHelper.putBooleanPref("force_update", Boolean.FALSE);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this.holder.context);
                    builder2.setTitle(title);
                    builder2.setMessage(notes);
                    // A null listener makes the negative button simply dismiss the dialog.
                    builder2.setNegativeButton("暂不更新", null);
                    builder2.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.openUrl(UpdateChecker.this.holder.downloadUrl);
                        }
                    });
                    builder2.create().show();
                    return;
                }
                return;
            }
            // Reached only when success is false; with the flag unset, a failed check shows
            // nothing.
            if (PrefsHelper.getBooleanPref("force_update")) {
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this.holder.context);
                builder3.setCancelable(false);
                builder3.setTitle("提示");
                builder3.setMessage("当前版本不可用，请联网获取最新版本");
                // Confirming finishes the holder's context, so it too must be an Activity.
                builder3.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) UpdateChecker.this.holder.context).finish();
                    }
                });
                builder3.create().show();
            }
        }
    }

    public UpdateChecker(ActivityHolder holder, boolean showFeedback, ProgressDialog progressDialog) {
        this.holder = holder;
        this.showFeedback = showFeedback;
        this.progressDialog = progressDialog;
    }
}
