/*
 * Receives an image shared to the app with ACTION_SEND, shows it in a zoomable view, and lets the
 * user copy it to phone storage or an external SD card, reporting each result in a Crouton inside
 * the alternate view group. onCreate builds the save folders, wires the views and click handlers,
 * then routes the launching intent through onIntent; onNewIntent routes later intents the same
 * way. The static mUri holds the displayed image across activity recreation, such as rotation, and
 * is what the save handlers copy; onDisplayInstruction and onBackPressed clear it. An interstitial
 * ad is loaded at start, shown once it reports loaded, and destroyed in onDestroy.
 */
package com.valsavan.facebookphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsavan.rater.AppRater;
import com.valsavan.service.AlarmReceiver;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MainActivity extends Activity implements View.OnClickListener, MoPubInterstitial.InterstitialAdListener {
    /**
     * Prefixed to the app name to form the share subject, e.g. "Check out " + app_name.
     */
    public static final String SEND_SHARE_TITTLE = "Check out ";
    public static final String SHARE_CONTENT1 = "Check out this app ";
    public static final String URL_GOOGLE_PLAY_WEB_APP_PREFIX = "https://play.google.com/store/apps/details?id=";
    /**
     * Every Crouton here and in Utils.showTip is attached to this view group rather than to the
     * top of the window.
     */
    public static final int RES_CROUTON_VIEW_ID = R.id.alternate_view_group;
    public static final String ACTION_SHARE = "Share this app";

    private ImageView mImgDetails;
    private LinearLayout mLayoutIntro;
    private LinearLayout mLayoutDetails;
    private LinearLayout mLayoutToPhone;
    private LinearLayout mLayoutToSDCard;

    /**
     * Static so it outlives the activity instance; when the activity is recreated with a non-send
     * intent, onIntent reads it to redisplay the previous image.
     */
    private static Uri mUri;

    public PhotoViewAttacher mAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Folders are created before any save button can be clicked; the save paths still rebuild
        // them if missing.
        Utils.initSavedDir(this);

        // Interstitial Ads
        mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
        mInterstitial.setInterstitialAdListener(this);
        mInterstitial.load();

        mImgDetails = (ImageView)findViewById(R.id.imageView_details);
        mLayoutIntro = (LinearLayout)findViewById(R.id.layout_main);
        mLayoutDetails = (LinearLayout)findViewById(R.id.layout_details);
        mLayoutToPhone = (LinearLayout)findViewById(R.id.lay_savetophone);
        mLayoutToSDCard = (LinearLayout)findViewById(R.id.lay_savetosdcard);

        mLayoutToPhone.setOnClickListener(this);
        mLayoutToSDCard.setOnClickListener(this);

        // Decided once at creation; onClick checks the card again because it can be removed after
        // the button is shown.
        if (Utils.isSDCardAvailable()) {
            mLayoutToSDCard.setVisibility(View.VISIBLE);
        } else {
            mLayoutToSDCard.setVisibility(View.GONE);
        }

        // Set default scale type of image
        mImgDetails.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The attacher adds pinch-zoom to the ImageView; both use FIT_CENTER so a new image first
        // appears whole.
        mAttacher = new PhotoViewAttacher(mImgDetails);
        mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Same routing as onNewIntent, so a fresh launch by a share and a redelivered share behave
        // alike.
        onIntent(getIntent());

        AlarmReceiver.setRecurringAlarm(getApplicationContext());
        AppRater.app_launched(this, this);
    }

    @Override
    protected void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent);
    }

    /**
     * A share with a non-null EXTRA_STREAM shows that image; a share without one shows the
     * instructions plus an error. Any other action, such as a launcher start or recreation,
     * redisplays mUri if it is set.
     */
    private void onIntent (Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SEND)) {
            Bundle extras = intent.getExtras();
            if (extras.containsKey(Intent.EXTRA_STREAM)) {
                Uri uri = extras.getParcelable(Intent.EXTRA_STREAM);
                if (uri != null) {
                    onDisplayImage(uri);
                } else {
                    onDisplayInstruction();
                    Crouton.makeText(this, R.string.str_img_error, Style.ALERT,  RES_CROUTON_VIEW_ID).show();
                }
            } else {
                onDisplayInstruction();
                Crouton.makeText(this, R.string.str_img_error, Style.ALERT,  RES_CROUTON_VIEW_ID).show();
            }
        } else {
            // Restore image if screen was rotated previously.
            if (mUri == null) {
                onDisplayInstruction();
            } else {
                onDisplayImage(mUri);
            }
        }
    }

    private void onDisplayInstruction() {
        // Clearing mUri makes the next non-send start show instructions, and passing the null URI
        // empties the image view.
        mUri = null;
        mImgDetails.setImageURI(mUri);
        mLayoutIntro.setVisibility(View.VISIBLE);
        mLayoutDetails.setVisibility(View.INVISIBLE);
    }

    private void onDisplayImage(Uri uri) {
        // Clears the current picture before the new URI is set further down.
        mImgDetails.setImageURI(null);
        Log.d("FB", "onDisplayImage @uri=" + uri);
        mUri = uri;
        mLayoutIntro.setVisibility(View.INVISIBLE);
        mLayoutDetails.setVisibility(View.VISIBLE);
        mImgDetails.setImageURI(uri);
        // The tip appears only on the first three displays, because showTip raises the stored
        // count that canShowTip compares to MAX_TIP_COUNT.
        if (Utils.canShowTip(this)) Utils.showTip(this);
    }

    @Override
    public void onBackPressed() {
        // Cleared so a later launch shows the instructions instead of the last photo.
        mUri = null;
        super.onBackPressed();
    }

    public void onShare (View v) {
        // preprare data for sharing
        Resources res = getApplicationContext().getResources();
        String shareTitle = res.getString(R.string.app_name);
        shareTitle = SEND_SHARE_TITTLE + shareTitle;
        String share_content_2 = URL_GOOGLE_PLAY_WEB_APP_PREFIX + getApplicationContext().getPackageName();
        String shareContent = SHARE_CONTENT1 + share_content_2;

        // Create intent and launch choice chooser
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        startActivity(Intent.createChooser(intent, ACTION_SHARE));
    }

    /**
     * Starts the Facebook app's launcher activity only when its package is installed; otherwise
     * shows an alert.
     */
    public void onOpenFacebookApp(View v) {
        if (Utils.isFacebookAppInstalled(this)) {
            Utils.lauchFacebookApp(this);
        } else {
            Crouton.makeText(this, R.string.str_open_fb_error, Style.ALERT, RES_CROUTON_VIEW_ID).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_savetophone:
                // Copies the file at mUri's path into the app folder on primary storage; null
                // means the folder could not be made or the copy threw.
                File file = Utils.saveFileToPhone(this, mUri);
                if (file != null) {
                    String message = getResources().getString(R.string.str_savetostudio_success);
                    // The success string is a format pattern filled with the app name, which is
                    // also the folder name.
                    message = String.format(message, getResources().getString(R.string.app_name));
                    Crouton.makeText(this, message, Style.INFO, RES_CROUTON_VIEW_ID).show();
                } else {
                    Crouton.makeText(this, R.string.str_saveto_device_error, Style.ALERT, RES_CROUTON_VIEW_ID).show();
                }
                break;

            case R.id.lay_savetosdcard:
                // Rechecked at click time because the card may be gone since onCreate chose the
                // button's visibility.
                if (Utils.isSDCardAvailable()) {
                    File fileSDCard = Utils.saveFileToSDCard(this, mUri);
                    if (fileSDCard != null) {
                        String msg = getResources().getString(R.string.str_saveto_success);
                        String filePath = fileSDCard.getAbsolutePath();
                        // Filled with the absolute path of the new copy.
                        msg = String.format(msg, filePath);
                        Crouton.makeText(this, msg, Style.INFO, RES_CROUTON_VIEW_ID).show();
                    } else {
                        Crouton.makeText(this, R.string.str_saveto_sdcard_error, Style.ALERT, RES_CROUTON_VIEW_ID).show();
                    }
                } else {
                    Crouton.makeText(this, R.string.str_no_sdcard, Style.ALERT, RES_CROUTON_VIEW_ID).show();
                }
                break;
        }
    }

    /**
     * Created and loaded in onCreate, released in onDestroy.
     */
    MoPubInterstitial mInterstitial;

    @Override
    protected void onDestroy() {
        mInterstitial.destroy();
        super.onDestroy();
    }

    /**
     * A failed load is ignored; no retry is made, so no ad appears for this activity instance.
     */
    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Shown as soon as it is ready, so a successful load displays the ad once per onCreate.
        if (interstitial.isReady()) {
            mInterstitial.show();
        }
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }
}
