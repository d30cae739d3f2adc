// Stand-in for the AdBuddiz SDK. There is no ad server here: the ad is a blank placeholder shown
// as a dialog over the activity that cached it.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class AdBuddiz {
    private static final AdBuddiz INSTANCE = new AdBuddiz();

    private Activity mActivity;

    public static AdBuddiz getInstance() {
        return INSTANCE;
    }

    public void setDelegate(AdBuddizDelegate delegate) {
        // The placeholder never fails to load, so the delegate is never called.
    }

    public void cacheAds(Activity activity) {
        mActivity = activity;
    }

    public void onStart(Activity activity) {
    }

    public void showAd() {
        Dialog ad = new Dialog(mActivity);
        ad.setContentView(new View(mActivity));
        ad.show();
    }
}
