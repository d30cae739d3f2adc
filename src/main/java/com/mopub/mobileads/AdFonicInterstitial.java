/*
 * Runs an Adfonic interstitial through MoPub's custom event flow. loadInterstitial needs an
 * Activity. It reads SLOT_ID from the server extras, builds an AdfonicView with a request for that
 * slot, and registers this object as the listener. Results come through callbacks. onReceivedAd
 * reports a load, and the four error callbacks each pass MoPub their own error code.
 * showInterstitial displays the ad and reports it shown. onInvalidate detaches the listener. Both
 * fields are set in loadInterstitial, so later calls rely on a load that had an Activity.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adfonic.android.AdListener;
import com.adfonic.android.AdfonicView;
import com.adfonic.android.api.Request;

import java.util.Map;

public class AdFonicInterstitial extends CustomEventInterstitial implements AdListener { 
    
    /**
     * Stays null when loadInterstitial got no Activity, and showInterstitial and onInvalidate use
     * it without a check.
     */
    private AdfonicView adFonicInterstitial; 
    private CustomEventInterstitialListener mInterstitialListener;

    @Override
    public void loadInterstitial(Context context,
    						CustomEventInterstitialListener customEventInterstitialListener, 
    						Map<String, Object> localExtras,
					        Map<String, String> serverExtras){ 
    	 mInterstitialListener = customEventInterstitialListener;
         Activity activity = null;

         if (context instanceof Activity) {
             activity = (Activity) context;
         }

         // A context that is not an Activity fails the load as a configuration error, and no view
         // is created.
         if (activity == null) {
             mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
         } else { 
         	 // A missing SLOT_ID key gives null, which is passed to the request as it is.
         	 String slotId = serverExtras.get("SLOT_ID"); 
             adFonicInterstitial = new AdfonicView(activity); 
             Request request = new Request();
             request.setSlotId(slotId);
             adFonicInterstitial.setRequest(request);
             // The listener is set after the request. onReceivedAd and the error callbacks tell MoPub.
             adFonicInterstitial.setAdListener(this);
         }
    } 
    
    @Override 
    public void showInterstitial(){ 
        Log.d("ADFONIC", "show interstitial");
        adFonicInterstitial.showInterstitial();
        // Shown is reported right after the display call; onPresentScreen does nothing.
        mInterstitialListener.onInterstitialShown();
    } 
    
    @Override
    public void onInvalidate() {
    	// After this, ad callbacks no longer reach this adapter or its MoPub listener.
    	adFonicInterstitial.setAdListener(null);
    } 

	@Override
	public void onClick() {
	}

	@Override
	public void onDismissScreen() {
	}

	/**
	 * Each error callback has its own MoPub code: internal error here, configuration error for an
	 * invalid request, no connection for a network error, and no fill for no fill.
	 */
	@Override
	public void onInternalError() { 
		Log.d("ADFONIC", "internal error"); 
		mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
		
	}

	@Override
	public void onInvalidRequest() { 
		Log.d("ADFONIC", "invalid request");
		mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		
	}

	@Override
	public void onLeaveApplication() {
	}

	@Override
	public void onNetworkError() { 
		Log.d("ADFONIC", "network error");
		mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NO_CONNECTION);
		
	}

	@Override
	public void onNoFill() { 
		Log.d("ADFONIC", "no fill");
		mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
		
	}

	@Override
	public void onPresentScreen() {
	}

	@Override
	public void onReceivedAd() { 
		Log.d("ADFONIC", "receive ad");
		// MoPub shows the ad later through showInterstitial.
		mInterstitialListener.onInterstitialLoaded();
		
	}  
    
    
}
