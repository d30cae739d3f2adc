/*
 * Starts MainActivity in Robolectric with launcher and share intents, then checks which layout is
 * visible, the Crouton message shown, files written to storage and activities started. Before each
 * test, setUp writes a test photo to primary storage and deletes the secondary-storage folder that
 * stands for the SD card. Tests that need a card create that folder before launching, because the
 * activity checks for the card when it starts and when a save button is clicked. Croutons are
 * queued statically, so tearDown clears them along with the last activity.
 */
package com.valsavan.facebookphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Comparator;

/** Starts the app as the launcher and as a share target do. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String APP_NAME = "Photo Saver";
    /**
     * The whole variable is used as one path, while StorageHelper takes only the part before the
     * first ':'.
     */
    private static final File SD_CARD = new File(System.getenv("SECONDARY_STORAGE"));

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private File photo;
    private byte[] photoBytes;

    @Before
    public void setUp() throws Exception {
        removeSdCard();
        // The shared file's name starts with a dot; the saved copy is expected as photo_1.jpg,
        // without it.
        photo = new File(Environment.getExternalStorageDirectory(), ".photo_1.jpg");
        try (InputStream in = getClass().getResourceAsStream("/photo.jpg")) {
            photoBytes = in.readAllBytes();
        }
        // The resource photo is 40 by 30 pixels, which assertShowsPhoto checks to prove the shared
        // file was decoded.
        Files.write(photo.toPath(), photoBytes);
    }

    @After
    public void tearDown() {
        // Croutons queue across activities; clearing them stops one test's messages from showing
        // up in the next.
        Crouton.cancelAllCroutons();
        // Backing out leaves the photo view, the same step after which a launcher start shows the
        // instructions again.
        if (activity != null) activity.onBackPressed();
    }

    private void removeSdCard() throws Exception {
        if (!SD_CARD.exists()) return;
        // Reverse order deletes children before their parent, because File.delete fails on a
        // directory that is not empty.
        try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(SD_CARD.toPath())) {
            paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }

    private MainActivity launch(Intent intent) {
        // setup takes the activity through its lifecycle to resumed and visible, so its launch
        // handling has already run when this returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return activity = controller.get();
    }

    private Intent share(Uri uri) {
        return new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri);
    }

    private void launchWithPhoto() {
        launch(share(Uri.fromFile(photo)));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String croutonText() {
        // Croutons are added from posted work, so the queue is idled first; the text returned is
        // the first one found inside alternate_view_group.
        shadowOf(Looper.getMainLooper()).idle();
        return textIn(view(R.id.alternate_view_group));
    }

    /**
     * Searches depth-first in child order and returns the first TextView's text, or null when
     * there is none, so croutonText returns null when no message is showing.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = textIn(group.getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    /** Clears the Croutons shown so far, then clicks. */
    private void clearCroutonsAndClick(int id) {
        // Clearing first makes the next croutonText read the message caused by this click rather
        // than one still queued from before.
        Crouton.cancelAllCroutons();
        view(id).performClick();
    }

    private void assertShowsPhoto() {
        // In photo mode the instructions layout is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view(R.id.layout_main).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_details).getVisibility());
        ImageView image = (ImageView) view(R.id.imageView_details);
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        assertEquals(30, image.getDrawable().getIntrinsicHeight());
        // The zoom attacher must be bound to the same ImageView that shows the photo.
        assertSame(image, activity.mAttacher.getImageView());
    }

    @Test
    public void launchShowsInstructionsAndMakesAppFolders() {
        launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(View.VISIBLE, view(R.id.layout_main).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.layout_details).getVisibility());
        // The app folder on primary storage is created on a plain launch, with no photo shared.
        assertTrue(new File(Environment.getExternalStorageDirectory(), APP_NAME).isDirectory());
        assertEquals(View.GONE, view(R.id.lay_savetosdcard).getVisibility());

        // With the card folder present, the next launch creates the app folder on it and shows the
        // SD card save button, which was GONE before.
        SD_CARD.mkdirs();
        launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(new File(SD_CARD, APP_NAME).isDirectory());
        assertEquals(View.VISIBLE, view(R.id.lay_savetosdcard).getVisibility());
    }

    @Test
    public void sharedPhotoIsShownZoomableWithTipAndAgainAfterRotation() {
        launchWithPhoto();
        assertShowsPhoto();
        assertEquals(activity.getString(R.string.str_tip), croutonText());

        // A second launcher start, like one after a rotation, still shows the photo; after back, a
        // launcher start shows the instructions again.
        launch(new Intent(Intent.ACTION_MAIN));
        assertShowsPhoto();

        activity.onBackPressed();
        launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(View.VISIBLE, view(R.id.layout_main).getVisibility());
    }

    @Test
    public void shareWithoutPhotoShowsInstructionsAndError() {
        // A share with text but no stream extra shows the instructions and the image error.
        launch(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "no photo"));
        assertEquals(View.VISIBLE, view(R.id.layout_main).getVisibility());
        assertEquals(activity.getString(R.string.str_img_error), croutonText());
        Crouton.cancelAllCroutons();

        // A share with a null stream URI, delivered to the running activity, gives the same
        // result.
        controller.newIntent(share(null));
        assertEquals(View.VISIBLE, view(R.id.layout_main).getVisibility());
        assertEquals(activity.getString(R.string.str_img_error), croutonText());
    }

    @Test
    public void tipShowsOnlyTheFirstThreeTimes() {
        launchWithPhoto();
        // The launch is show 1; each newIntent is one more show, so the checks cover shows 1 to 3
        // and the fourth show, after the loop, has no tip.
        for (int shown = 1; shown <= 3; shown++) {
            assertEquals(activity.getString(R.string.str_tip), croutonText());
            Crouton.cancelAllCroutons();
            controller.newIntent(share(Uri.fromFile(photo)));
        }
        assertShowsPhoto();
        assertNull(croutonText());
    }

    @Test
    public void saveToPhoneCopiesPhotoAndScansIt() throws Exception {
        launchWithPhoto();
        clearCroutonsAndClick(R.id.lay_savetophone);
        // The copy goes into the app folder on primary storage, named without the source's leading
        // dot.
        File saved = new File(Environment.getExternalStorageDirectory(), APP_NAME + "/photo_1.jpg");
        assertArrayEquals(photoBytes, Files.readAllBytes(saved.toPath()));
        // The saved path is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals(activity.getString(R.string.str_savetostudio_success, APP_NAME), croutonText());

        // With the source gone, saving shows the device error instead of copying.
        photo.delete();
        clearCroutonsAndClick(R.id.lay_savetophone);
        assertEquals(activity.getString(R.string.str_saveto_device_error), croutonText());

        // Sharing the saved copy and saving it again targets its own path; the bytes must come out
        // unchanged.
        controller.newIntent(share(Uri.fromFile(saved)));
        clearCroutonsAndClick(R.id.lay_savetophone);
        assertArrayEquals(photoBytes, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void saveToSdCardCopiesPhotoUntilCardIsRemoved() throws Exception {
        SD_CARD.mkdirs();
        launchWithPhoto();
        clearCroutonsAndClick(R.id.lay_savetosdcard);
        File saved = new File(SD_CARD, APP_NAME + "/photo_1.jpg");
        assertArrayEquals(photoBytes, Files.readAllBytes(saved.toPath()));
        // The SD card message includes the full saved path, while the phone message gets only the
        // app name.
        assertEquals(activity.getString(R.string.str_saveto_success, saved.getAbsolutePath()), croutonText());

        // The card is removed while the activity is open; the click checks for it again and shows
        // the no-card message.
        removeSdCard();
        clearCroutonsAndClick(R.id.lay_savetosdcard);
        assertEquals(activity.getString(R.string.str_no_sdcard), croutonText());
    }

    @Test
    public void shareThisAppOpensChooser() {
        // The share button is found by position, as the third child of the instructions layout.
        launch(new Intent(Intent.ACTION_MAIN));
        ((ViewGroup) view(R.id.layout_main)).getChildAt(2).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share this app", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Check out " + APP_NAME, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Check out this app https://play.google.com/store/apps/details?id=com.valsavan.facebookphoto",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openFacebookStartsItOnlyWhenInstalled() {
        launch(new Intent(Intent.ACTION_MAIN));
        // The open-Facebook button is found by position, as the second child of the instructions
        // layout.
        View openFacebook = ((ViewGroup) view(R.id.layout_main)).getChildAt(1);
        openFacebook.performClick();
        assertEquals(activity.getString(R.string.str_open_fb_error), croutonText());
        // Without the package installed, only the error is shown and no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.LoginActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for the package lets the package manager resolve a
        // launch intent for it, so the second click starts it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(facebook);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(facebook, launcher);
        openFacebook.performClick();
        assertEquals(facebook, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void interstitialIsShownAndDestroyedWithActivity() {
        launch(new Intent(Intent.ACTION_MAIN));
        // The interstitial ad shows as a dialog on launch and must be closed when the activity is
        // destroyed.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        controller.pause().stop().destroy();
        assertFalse(ad.isShowing());
    }
}
