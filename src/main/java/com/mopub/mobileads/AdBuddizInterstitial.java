/*
 * Connects a single shared AdBuddiz SDK instance to MoPub's custom interstitial flow.
 * loadInterstitial needs an Activity context. It registers this object as the SDK delegate, caches
 * ads, starts the SDK and reports the ad as loaded right away. showInterstitial later shows the ad
 * and reports it shown. failToLoadAd reports a no-fill failure, and onInvalidate detaches the
 * delegate.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;

import java.util.Map;

/**
 * Caches the AdBuddiz ad in loadInterstitial and tells MoPub's listener it was loaded; shows it in
 * showInterstitial and tells the listener it was shown.
 */
public class AdBuddizInterstitial extends CustomEventInterstitial implements AdBuddizDelegate {

    /**
     * Set at the start of loadInterstitial and used by the other methods, so they rely on a load
     * having run first.
     */
    private CustomEventInterstitialListener mInterstitialListener;

    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
    							 Map<String, Object> localExtras,
    							 Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;
        Activity activity = null;

        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        // A context that is not an Activity leaves activity null, so the load fails as a
        // configuration error and no SDK call is made.
        if (activity == null) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        } else {
        	// The delegate is set before caching so that failures from cacheAds are delivered to
        	// failToLoadAd.
        	AdBuddiz.getInstance().setDelegate(this);
        	AdBuddiz.getInstance().cacheAds(activity); 
        	AdBuddiz.getInstance().onStart(activity);
        	mInterstitialListener.onInterstitialLoaded();
        }
    }

    @Override
    public void showInterstitial() {
        Log.d("MoPub", "Showing AdBuddiz interstitial ad.");
        AdBuddiz.getInstance().showAd(); 
        mInterstitialListener.onInterstitialShown();
        
    }

    @Override
    public void onInvalidate() {
        // The SDK instance is shared, so clearing the delegate stops later failures from reaching
        // this discarded adapter.
        AdBuddiz.getInstance().setDelegate(null);
    }

	@Override
	public void failToLoadAd(String arg0,
			com.purplebrain.adbuddiz.sdk.AdBuddizDelegate.AdBuddizFailToDisplayCause cause) {
		mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL); 
		Log.d("MoPub", "AdBuddiz FailedToLoadAd(): " + cause.name());

		
	}

}
