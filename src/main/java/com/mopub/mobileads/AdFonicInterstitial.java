package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adfonic.android.AdListener;
import com.adfonic.android.AdfonicView;
import com.adfonic.android.api.Request;

import java.util.Map;

public class AdFonicInterstitial extends CustomEventInterstitial implements AdListener { 
    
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

         // AdfonicView needs an Activity. Any other Context fails with
         // ADAPTER_CONFIGURATION_ERROR.
         if (activity == null) {
             mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
         } else { 
         	 // This is null when serverExtras has no SLOT_ID key.
         	 String yourSlotId = serverExtras.get("SLOT_ID"); 
             adFonicInterstitial = new AdfonicView(activity); 
             Request request = new Request();
             request.setSlotId(yourSlotId);
             adFonicInterstitial.setRequest(request);
             // The listener is set after the request. On success, onReceivedAd shows the ad.
             adFonicInterstitial.setAdListener(this);
         }
    } 
    
    @Override 
    public void showInterstitial(){ 
        // Only logs. The ad is shown from onReceivedAd instead.
        Log.d("ADFONIC", "show interstitial");
    } 
    
    @Override
    public void onInvalidate() {
    	adFonicInterstitial.setAdListener(null);
    } 

	@Override
	public void onClick() {
	}

	@Override
	public void onDismissScreen() {
	}

	@Override
	public void onInternalError() { 
		// The error callbacks only log. None of them calls mInterstitialListener.
		Log.d("ADFONIC", "internal error"); 
		
	}

	@Override
	public void onInvalidRequest() { 
		Log.d("ADFONIC", "invalid request");
		
	}

	@Override
	public void onLeaveApplication() {
	}

	@Override
	public void onNetworkError() { 
		Log.d("ADFONIC", "network error");
		
	}

	@Override
	public void onNoFill() { 
		Log.d("ADFONIC", "no fill");
		
	}

	@Override
	public void onPresentScreen() {
	}

	@Override
	public void onReceivedAd() { 
		Log.d("ADFONIC", "receive ad");
		// The ad is shown as soon as it arrives, without waiting for showInterstitial.
		adFonicInterstitial.showInterstitial();
		
	}  
    
    
}
