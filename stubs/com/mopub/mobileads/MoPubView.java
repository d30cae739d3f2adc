// Stand-in for the MoPub SDK's MoPubView, the banner's frame. There is no ad server here to
// report to: the adapters' reports are only logged.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public MoPubView(Context context) {
        super(context);
    }

    public Activity getActivity() {
        return (Activity) getContext();
    }

    public void loadFailUrl(MoPubErrorCode errorCode) {
        Log.d("MoPub", "Banner failed: " + errorCode);
    }

    public void nativeAdLoaded() {
        Log.d("MoPub", "Banner loaded");
    }

    public void trackNativeImpression() {
        Log.d("MoPub", "Banner impression");
    }

    public void registerClick() {
        Log.d("MoPub", "Banner click");
    }
}
