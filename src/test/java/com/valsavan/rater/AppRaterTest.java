/*
 * Checks the rating prompt through real MainActivity launches, each of which goes through
 * AppRater. Before each launch the dialog record is reset, so a null result means that launch
 * showed no prompt. The package is instrumented so that AppRater's time reads follow
 * ShadowSystemClock, which passDays advances. Preferences persist across launches within a test,
 * so the count and start day build up just as they would on a device.
 */
package com.valsavan.rater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.valsavan.facebookphoto.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;

/** The rating prompt, through MainActivity's launches; its clock is Robolectric's, so days can pass. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valsavan.rater")
public class AppRaterTest {
    private MainActivity activity;

    /** Launches the app and returns the rating prompt it shows, or null. */
    private AlertDialog launch() {
        // Without the reset, a prompt from an earlier launch could be returned as this launch's
        // prompt.
        ShadowAlertDialog.reset();
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void passDays(int days) {
        ShadowSystemClock.advanceBy(days, TimeUnit.DAYS);
    }

    private static void click(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        // Idling runs the click's effects, such as starting the store activity, before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reaches the prompt through the days: five launches are not enough before the third day. */
    private AlertDialog launchUntilPrompt() {
        // Launches 1 to 4 are below the five-launch count.
        for (int i = 1; i < 5; i++) assertNull(launch());
        passDays(2);
        // The fifth launch, on day two, has the count but not the days.
        assertNull(launch());
        passDays(1);
        // The sixth launch, on day three, meets both conditions.
        return launch();
    }

    @Test
    public void promptsAfterFiveLaunchesAndThreeDaysThenRateOpensStore() {
        // The first launch records day 0; after three days, launches 2 to 4 are still short of the
        // count, so the fifth is the first to prompt.
        assertNull(launch());
        passDays(3);
        for (int i = 2; i < 5; i++) assertNull(launch());
        AlertDialog prompt = launch();
        assertTrue(prompt.isShowing());
        assertEquals(AppRater.RATE_TITLE, shadowOf(prompt).getTitle().toString());

        click(prompt, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is the market prefix followed by the app's package.
        assertEquals("market://details?id=com.valsavan.facebookphoto", store.getDataString());
        // Rate set the never-again flag, so there is no prompt even though both thresholds still
        // hold.
        assertNull(launch());
    }

    @Test
    public void laterAsksAgainAndNoThanksStopsForGood() {
        click(launchUntilPrompt(), AlertDialog.BUTTON_NEUTRAL);
        // Later writes nothing, so the next launch is still past both thresholds and prompts
        // again.
        AlertDialog again = launch();
        assertTrue(again.isShowing());

        click(again, AlertDialog.BUTTON_NEGATIVE);
        // After No thanks, even thirty more days bring no prompt.
        passDays(30);
        assertNull(launch());
    }
}
