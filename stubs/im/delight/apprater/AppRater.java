/*
 * Small working replacement for the AppRater library (not served by the registries here), with
 * only the members the app calls. It counts launches and keeps the first launch's time in its own
 * SharedPreferences; once both the launch count and the days are reached, show() asks in a
 * dialog: "rate" opens the app's store page and stops asking, "later" starts the count anew,
 * "never" stops asking.
 */
package im.delight.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

    static final String PREFS_NAME = "apprater";
    static final String KEY_LAUNCHES = "launch_count";
    static final String KEY_FIRST_LAUNCH = "first_launch";
    static final String KEY_DONT_ASK = "dont_ask";

    private final Context context;
    private final SharedPreferences prefs;
    private int daysBeforePrompt;
    private int launchesBeforePrompt;
    private String title, explanation, rate, later, never;

    public AppRater(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setDaysBeforePrompt(int days) {
        this.daysBeforePrompt = days;
    }

    public void setLaunchesBeforePrompt(int launches) {
        this.launchesBeforePrompt = launches;
    }

    public void setPhrases(String title, String explanation, String rate, String later, String never) {
        this.title = title;
        this.explanation = explanation;
        this.rate = rate;
        this.later = later;
        this.never = never;
    }

    /** Counts this launch and shows the dialog once both thresholds are met. */
    public void show() {
        if (prefs.getBoolean(KEY_DONT_ASK, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, now);
        prefs.edit().putInt(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();

        if (launches >= launchesBeforePrompt && now >= firstLaunch + daysBeforePrompt * 24L * 60 * 60 * 1000) {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(explanation)
                    .setPositiveButton(rate, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putBoolean(KEY_DONT_ASK, true).commit();
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        }
                    })
                    .setNeutralButton(later, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().remove(KEY_LAUNCHES).remove(KEY_FIRST_LAUNCH).commit();
                        }
                    })
                    .setNegativeButton(never, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putBoolean(KEY_DONT_ASK, true).commit();
                        }
                    })
                    .show();
        }
    }
}
