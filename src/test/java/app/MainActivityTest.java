/*
 * Starts MainActivity under Robolectric with real HTTP calls to localhost and compares the launch
 * check's alert with stubs/update.json. It then presses the check button and waits for a second
 * alert. Because HttpHelper answers from background threads, the test polls instead of expecting a
 * dialog straight after setup.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.stats.report.ReportQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/**
 * Launches the app against the stand-in server, stubs/Server.java, which must be running.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Tries up to 100 times, about 10 s in all, draining the main looper so posted callbacks run.
     * Only an androidx AlertDialog other than previous counts, which skips both the progress
     * dialog and the earlier alert.
     */
    private static Dialog awaitNewAlert(Dialog previous) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog != previous) {
                return dialog;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no answer from stubs/Server.java");
    }

    @Test
    public void launchShowsReleaseFromServerAndButtonChecksAgain() throws Exception {
        JSONObject release = new JSONObject(Files.readString(Path.of("stubs", "update.json")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = awaitNewAlert(null);
        // Title is a fixed prefix plus version, a dot and build, e.g. version 1.1 and build 2 give
        // 发现新版本1.1.2.
        assertEquals("发现新版本" + release.getString("version") + "." + release.getInt("build"),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        assertEquals(release.getString("message"), ((TextView) dialog.findViewById(android.R.id.message)).getText());

        dialog.dismiss();
        activity.findViewById(R.id.check_update).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在检查更新…", shadowOf(progress).getMessage());
        awaitNewAlert(dialog);
        // The progress dialog must be closed by the time the second alert appears.
        assertFalse(progress.isShowing());

        // Lets the launch report's delayed flush reach the stand-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ReportQueue.DELAY));
        // idleFor does not wait for the POST, which runs on HttpHelper's own thread.
        Thread.sleep(500);
    }
}
