/*
 * Feeds UpdateChecker hand-built answers directly, without the network, and checks the resulting
 * dialog, toast, force_update flag, activity finishing and opened intent. The installed app is
 * version 1.0, code 1. check wraps a release in a status/data/value envelope, with value holding
 * the release as a string. A null release is passed as a failed request with null data.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The installed app is versionName 1.0, versionCode 1.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private AlertDialog check(boolean showFeedback, ProgressDialog progress, String release) throws Exception {
        // Fixed message, url and version 1.1 are followed by the test's fragment, e.g. "'build':2"
        // gives {'message':'notes','url':'u','version':'1.1','build':2}.
        JSONObject answer = release == null ? null : new JSONObject().put("status", true)
                .put("data", new JSONObject().put("value", "{'message':'notes','url':'u','version':'1.1'," + release + "}"));
        // Called on the test thread; success is true exactly when an answer was built.
        new UpdateChecker(new ActivityHolder(this.activity), showFeedback, progress).onResult(answer != null, answer);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        // ProgressDialog is an android.app.AlertDialog, not this androidx one, so an outcome that
        // leaves only a toast or the progress dialog yields null.
        return latest instanceof AlertDialog ? (AlertDialog) latest : null;
    }

    private static String clickAndOpenedUrl(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Gives "action data" of the next started activity, or null when none was started.
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void upToDateWithFeedbackShowsToastAndClearsFlag() throws Exception {
        PrefsHelper.putBooleanPref("force_update", Boolean.TRUE);
        ProgressDialog progress = new ProgressDialog(this.activity);
        progress.show();

        // Build 1 equals the installed code 1, so no alert appears even with force true. The
        // toast's 1.0.1 joins 1.0 and 1, and the flag set earlier is expected to be cleared.
        assertNull(this.check(true, progress, "'build':1,'force':true"));
        assertFalse(progress.isShowing());
        assertEquals("您使用的是最新版本v1.0.1", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsHelper.getBooleanPref("force_update"));
    }

    @Test
    public void optionalUpdateOffersLaterAndOpensUrl() throws Exception {
        // Build 2 is above the installed 1 and the blacklist is empty, so a "later" button is
        // expected and the activity stays open after the click.
        AlertDialog dialog = this.check(false, null, "'build':2,'blacklist':[]");

        assertEquals("发现新版本1.1.2", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        assertEquals("暂不更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals(Intent.ACTION_VIEW + " u", clickAndOpenedUrl(dialog));
        assertFalse(this.activity.isFinishing());
    }

    @Test
    public void updateWithoutBlacklistIsOptional() throws Exception {
        // Leaving out the blacklist key is expected to behave like an empty list: the dialog stays
        // cancelable.
        assertTrue(shadowOf(this.check(false, null, "'build':2")).isCancelable());
    }

    @Test
    public void blacklistedVersionForcesUpdate() throws Exception {
        // A blacklist holding the installed versionName 1.0 forces the update. The dialog is not
        // cancelable, the flag is stored, and the click opens the URL and finishes the activity.
        AlertDialog dialog = this.check(false, null, "'build':2,'blacklist':['1.0']");

        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(PrefsHelper.getBooleanPref("force_update"));
        assertEquals(Intent.ACTION_VIEW + " u", clickAndOpenedUrl(dialog));
        assertTrue(this.activity.isFinishing());
    }

    @Test
    public void failedCheckBlocksOnlyAfterForcedUpdate() throws Exception {
        ProgressDialog progress = new ProgressDialog(this.activity);
        progress.show();
        // A failed check with feedback closes the progress dialog and shows no alert.
        assertNull(this.check(true, progress, null));
        assertFalse(progress.isShowing());

        PrefsHelper.putBooleanPref("force_update", Boolean.TRUE);
        // Once a forced update has been recorded, a failed check shows a blocking alert whose
        // button starts no activity but finishes this one.
        AlertDialog dialog = this.check(false, null, null);
        assertEquals("当前版本不可用，请联网获取最新版本", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(clickAndOpenedUrl(dialog));
        assertTrue(this.activity.isFinishing());
    }
}
