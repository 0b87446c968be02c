/*
 * Builds the main screen, reports the launch to the report URL as one event and one perf record,
 * and then asks the update URL once without a dialog. It asks again each time the check_update
 * button is pressed. Both checks hand their answer to an UpdateChecker that shares the same
 * ActivityHolder, so every answer acts on this activity.
 */
package app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.net.HttpHelper;
import app.stats.model.EventRecord;
import app.stats.model.PerfRecord;
import app.stats.report.ReportQueue;
import app.update.ActivityHolder;
import app.update.UpdateChecker;

/**
 * The start: reports the launch, checks for an update silently, then with feedback from its button.
 */
public class MainActivity extends AppCompatActivity {
    private ActivityHolder holder;

    @Override // androidx.appcompat.app.AppCompatActivity
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the perf latency covers layout inflation, holder creation
        // and queuing the launch event.
        long start = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.holder = new ActivityHolder(this);

        // A fresh queue, with its own single-thread executor, is made on each onCreate. It gets
        // the application context rather than the activity.
        ReportQueue reportQueue = new ReportQueue(this.getApplicationContext(), this.getString(R.string.report_url));
        EventRecord event = new EventRecord();
        event.name = "launch";
        event.eventId = "launch";
        event.eventTime = start;
        reportQueue.reportEvent(event);
        PerfRecord perf = new PerfRecord();
        perf.name = "launch";
        perf.perfCounts = 1L;
        // Latency is the elapsed time from start to here, e.g. start 1000 ms and now 1045 ms give
        // 45 ms.
        perf.perfLatencies = System.currentTimeMillis() - start;
        reportQueue.reportPerf(perf);

        // A null body makes HttpHelper send a GET, and the checker gets the result on the main
        // looper.
        HttpHelper.request(this.getString(R.string.update_url), null, new UpdateChecker(this.holder, false, null));

        this.findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Each click makes its own dialog and request, so quick repeated clicks run
                // overlapping checks; the tests expect the checker to close this dialog once the
                // answer arrives.
                ProgressDialog dialog = new ProgressDialog(MainActivity.this);
                dialog.setMessage(MainActivity.this.getString(R.string.checking_update));
                dialog.setCancelable(true);
                dialog.show();
                HttpHelper.request(MainActivity.this.getString(R.string.update_url), null,
                        new UpdateChecker(MainActivity.this.holder, true, dialog));
            }
        });
    }
}
