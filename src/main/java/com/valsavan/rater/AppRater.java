/*
 * Counts app launches in private shared preferences and, once at least five launches are counted
 * and three days have passed since the first, shows a dialog asking the user to rate the app.
 * app_launched is meant to be called on every launch. It saves the count and the first-launch time
 * before deciding, so they build up whether or not the dialog shows. The Rate and No thanks
 * buttons set a flag that makes every later app_launched return at once. Remind me later writes
 * nothing, so the next launch prompts again.
 */
package com.valsavan.rater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
    // Texts of the rating dialog
    public static final String RATE_TITLE = "Rate this app";
    public static final String RATE_MESSAGE = "If you enjoy this app, please take a moment to rate it. Thanks for your support!";
    public static final String RATE_NOW = "Rate it now";
    public static final String RATE_LATER = "Remind me later";
    public static final String RATE_NO_THANKS = "No, thanks";
    public static final String URL_MARKET_PREFIX = "market://details?id=";

    // The prompt shows once both have passed
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 5;
    /**
     * 86,400,000 ms; being a long, DAYS_UNTIL_PROMPT * DAY_MILLIS is computed in long arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    // Shared preferences
    private static final String PREF_NAME = "AppRaterPref";
    private static final String KEY_DONT_SHOW_AGAIN = "AppRater.DontShowAgain";
    private static final String KEY_LAUNCH_COUNT = "AppRater.LaunchCount";
    private static final String KEY_FIRST_LAUNCH = "AppRater.FirstLaunch";

    /**
     * Counts this launch and asks for a rating once enough launches and days have passed
     */
    public static void app_launched(Context context, Activity activity) {
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Once Rate or No thanks has been clicked, launches are no longer counted and the dialog
        // never shows again.
        if (pref.getBoolean(KEY_DONT_SHOW_AGAIN, false)) return;

        long launchCount = pref.getLong(KEY_LAUNCH_COUNT, 0) + 1;
        long firstLaunch = pref.getLong(KEY_FIRST_LAUNCH, 0);
        long now = System.currentTimeMillis();
        // A stored 0 means no first launch has been recorded yet, so this launch starts the day
        // count; once saved, it stays fixed for later launches.
        if (firstLaunch == 0) firstLaunch = now;
        pref.edit().putLong(KEY_LAUNCH_COUNT, launchCount).putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();

        // Example: a fifth launch on day two has launchCount 5 but now < firstLaunch + 259,200,000
        // ms, so there is no prompt; the next launch after day three prompts. Both tests keep
        // holding afterwards, so each later launch prompts until the flag is set.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT && now >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS) {
            showRateDialog(activity, pref);
        }
    }

    private static void showRateDialog(final Activity activity, final SharedPreferences pref) {
        // The neutral button has no listener, so it only closes the dialog and leaves the
        // preferences as they were.
        new AlertDialog.Builder(activity)
                .setTitle(RATE_TITLE)
                .setMessage(RATE_MESSAGE)
                .setPositiveButton(RATE_NOW, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pref.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
                        // The flag is committed before the store is opened; the URI is the market
                        // prefix followed by this app's own package name.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(URL_MARKET_PREFIX + activity.getPackageName())));
                    }
                })
                .setNeutralButton(RATE_LATER, null)
                .setNegativeButton(RATE_NO_THANKS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pref.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
                    }
                })
                .show();
    }
}
