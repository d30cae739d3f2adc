// Stand-in for the MoPub SDK's CustomEventInterstitial, the base of the interstitial adapters
// that the SDK loads by class name.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {
    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();
        void onInterstitialShown();
        void onInterstitialFailed(MoPubErrorCode errorCode);
    }

    public abstract void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                          Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract void showInterstitial();

    public abstract void onInvalidate();
}
