/*
 * Drives the interstitial and banner ad adapters the way the MoPub SDK does, and records every
 * callback they make to MoPub as a word in the told list. The listener and the overridden
 * MoPubView write the same words, so each test compares one ordered list. The stubbed ad views
 * answer their requests from the main thread's queue, so a test must idle the main looper before
 * any load result shows up.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate.AdBuddizFailToDisplayCause;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The custom events, called as the MoPub SDK calls them; what they tell MoPub is recorded. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private static final Map<String, String> NO_EXTRAS = Map.of();
    /**
     * Complete banner parameters; the failure test drops adHeight from them to cause a
     * configuration error.
     */
    private static final String FALCON_PARAMS = "{\"adUnitID\":\"unit\",\"adWidth\":320,\"adHeight\":48}";

    /**
     * Each entry is one callback, "failed " followed by the error code name for failures;
     * comparing the whole list checks both order and count.
     */
    private final List<String> told = new ArrayList<String>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * An application context, used to check that adapters needing an Activity report
     * ADAPTER_CONFIGURATION_ERROR.
     */
    private final Context notAnActivity = RuntimeEnvironment.getApplication();

    private final CustomEventInterstitial.CustomEventInterstitialListener listener =
            new CustomEventInterstitial.CustomEventInterstitialListener() {
                @Override
                public void onInterstitialLoaded() {
                    told.add("loaded");
                }

                @Override
                public void onInterstitialShown() {
                    told.add("shown");
                }

                @Override
                public void onInterstitialFailed(MoPubErrorCode errorCode) {
                    told.add("failed " + errorCode);
                }
            };

    /**
     * The banner adapters report through their MoPubView, so this subclass records what they call
     * in the same words the interstitial listener uses.
     */
    private final MoPubView banner = new MoPubView(activity) {
        @Override
        public void loadFailUrl(MoPubErrorCode errorCode) {
            told.add("failed " + errorCode);
        }

        @Override
        public void nativeAdLoaded() {
            told.add("loaded");
        }

        @Override
        public void trackNativeImpression() {
            told.add("impression");
        }

        @Override
        public void registerClick() {
            told.add("click");
        }
    };

    /**
     * Local extras are passed as null; idling runs the answers the stubbed views post, for example
     * the AdFonic view's onReceivedAd or onInvalidRequest.
     */
    private void load(CustomEventInterstitial adapter, Context context, Map<String, String> serverExtras) {
        adapter.loadInterstitial(context, listener, null, serverExtras);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The stubbed ad views show an interstitial as a dialog, so the newest dialog still being open
     * counts as an ad on screen.
     */
    private static boolean adShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void adBuddizShowsAdOnActivityOnly() {
        AdBuddizInterstitial adapter = new AdBuddizInterstitial();
        load(adapter, activity, NO_EXTRAS);
        assertFalse(adShown());
        adapter.showInterstitial();
        assertTrue(adShown());
        // A failure that comes after the ad was shown still reaches MoPub; NO_NETWORK arrives as
        // NETWORK_NO_FILL.
        adapter.failToLoadAd("placement", AdBuddizFailToDisplayCause.NO_NETWORK);
        assertEquals(List.of("loaded", "shown", "failed NETWORK_NO_FILL"), told);

        told.clear();
        load(new AdBuddizInterstitial(), notAnActivity, NO_EXTRAS);
        assertEquals(List.of("failed ADAPTER_CONFIGURATION_ERROR"), told);
    }

    @Test
    public void adFonicShowsReceivedAdForSlotOnly() {
        AdFonicInterstitial adapter = new AdFonicInterstitial();
        load(adapter, activity, Map.of("SLOT_ID", "slot"));
        assertFalse(adShown());
        adapter.showInterstitial();
        assertTrue(adShown());
        // The ad is dismissed so the later adShown check at the end of the test cannot see this
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
        adapter.onNoFill();
        assertEquals(List.of("loaded", "shown", "failed NETWORK_NO_FILL"), told);

        told.clear();
        // Three cases follow: no SLOT_ID, an adapter invalidated before its queued answer arrives,
        // and a context that is not an Activity. Only the first and third report, which is why two
        // failures are expected.
        load(new AdFonicInterstitial(), activity, NO_EXTRAS);
        AdFonicInterstitial invalidated = new AdFonicInterstitial();
        invalidated.loadInterstitial(activity, listener, null, Map.of("SLOT_ID", "slot"));
        invalidated.onInvalidate();
        load(new AdFonicInterstitial(), notAnActivity, Map.of("SLOT_ID", "slot"));
        assertFalse(adShown());
        assertEquals(List.of("failed ADAPTER_CONFIGURATION_ERROR", "failed ADAPTER_CONFIGURATION_ERROR"), told);
    }

    @Test
    public void adFalconBannersShowLoadedAdAndReportIt() {
        // Both banner adapters go through the same steps against the same banner view, so
        // invalidate has to remove the ad view for the next round's single-child check to hold.
        for (BaseAdapter adapter : List.of(new AdFalconBannerAd(), new AdFalconAdapter())) {
            told.clear();
            adapter.init(banner, FALCON_PARAMS);
            adapter.loadAd();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, banner.getChildCount());
            ADFView ad = (ADFView) banner.getChildAt(0);

            ((ADFListener) adapter).willPresentAdScreen(ad);
            ((ADFListener) adapter).onError(ad, ADFErrorCode.NO_AD_AVAILABLE, null);
            // Loading gives loaded; presenting the ad screen gives both an impression and a click;
            // NO_AD_AVAILABLE arrives as NETWORK_NO_FILL.
            assertEquals(List.of("loaded", "impression", "click", "failed NETWORK_NO_FILL"), told);

            adapter.invalidate();
            assertEquals(0, banner.getChildCount());
        }
    }

    @Test
    public void adFalconFailuresAndCallbacksAfterInvalidate() {
        AdFalconBannerAd missingHeight = new AdFalconBannerAd();
        // Without adHeight the parameters are rejected in loadAd, which reports a configuration
        // error and adds no view.
        missingHeight.init(banner, "{\"adUnitID\":\"unit\",\"adWidth\":320}");
        missingHeight.loadAd();
        assertEquals(List.of("failed ADAPTER_CONFIGURATION_ERROR"), told);

        AdFalconBannerAd invalidated = new AdFalconBannerAd();
        invalidated.init(banner, FALCON_PARAMS);
        invalidated.loadAd();
        // invalidate comes before the queue is idled, so neither the pending load nor the later
        // callbacks add a view or report anything beyond the earlier failure.
        invalidated.invalidate();
        shadowOf(Looper.getMainLooper()).idle();
        ADFView ad = new ADFView(activity);
        invalidated.willPresentAdScreen(ad);
        invalidated.onError(ad, ADFErrorCode.NO_AD_AVAILABLE, null);
        assertEquals(0, banner.getChildCount());
        assertEquals(List.of("failed ADAPTER_CONFIGURATION_ERROR"), told);
    }
}
