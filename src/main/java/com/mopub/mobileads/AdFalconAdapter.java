/*
 * Loads an AdFalcon banner into a MoPubView, with test mode on. loadAd checks the JSON parameters,
 * creates an ADFView and initializes it at 320x48 with this object as listener. Results come back
 * through callbacks. didLoadAd puts the ad view in place of the MoPubView's children, centered,
 * and reports a load and an impression. onError reports no fill, and willPresentAdScreen counts as
 * a click. loadAd and each acting callback return at once after invalidation. invalidate removes
 * and invalidates the view before the base cleanup runs.
 */
package com.mopub.mobileads;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AdFalconAdapter extends BaseAdapter implements ADFListener { 
    
    /**
     * Stays null until loadAd gets past the parameter check, which is why invalidate tests it.
     */
    private ADFView adFalconView; 
    
    @Override
    public void loadAd() {
        if (isInvalidated()) {
            return;
        }
        
        // Only checks that the expected parameters are present; the values are not used.
        try {
            // A missing key or a width or height that is not a number throws JSONException, which
            // ends the load as a configuration error before any view is made.
            JSONObject json = (JSONObject) new JSONTokener(mJsonParams).nextValue();
            json.getString("adUnitID");
            json.getInt("adWidth");
            json.getInt("adHeight");
        } catch (JSONException e) {
            mMoPubView.loadFailUrl(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        
    	String adFalconAdUnitId = "YOUR_ADFALCON_SITE_ID"; 
		adFalconView = new ADFView(mMoPubView.getActivity());
        // Test mode is on for every request this adapter makes.
        adFalconView.setTestMode(true);
        adFalconView.initialize(adFalconAdUnitId, ADFAdSize.AD_UNIT_320x48, null, this, true); 
    } 
    
    @Override
    public void invalidate() {
        if (adFalconView != null) {
        	// The view is taken out of the MoPubView before it is invalidated, so no invalidated
        	// view stays in the layout.
        	mMoPubView.removeView(adFalconView); 
            adFalconView.invalidate();
        }
        
        super.invalidate();
    } 

	@Override   
	public void applicationWillEnterBackground() {
	}

	@Override
	public void didDismissAdScreen(ADFView view) {
	}

	@Override
	public void didLoadAd(ADFView view) {
		// A load can finish after invalidate, and this return keeps the torn-down MoPubView from
		// being touched.
		if (isInvalidated()) {
			return; 
		}
		Log.d("MoPub", "AdFalcon load succeeded. Showing ad..."); 
		// Any earlier ad is cleared so that only this view is shown.
		mMoPubView.removeAllViews(); 
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        
        params.gravity = Gravity.CENTER;
        mMoPubView.addView(adFalconView, params);
		
		// Load and impression are reported only after the view is attached.
		mMoPubView.nativeAdLoaded();
		mMoPubView.trackNativeImpression();
	}

	@Override
	public void didPresentAdScreen(ADFView view) {
	}

	@Override
	public void onError(ADFView view, ADFErrorCode code, String serverResponse) {
		if (isInvalidated()) {
			return; 
		}
		Log.d("MoPub", "AdFalcon failed. Trying another"); 
		// Every ADFErrorCode is reported as no fill; the code and server response are only logged
		// away.
		mMoPubView.loadFailUrl(MoPubErrorCode.NETWORK_NO_FILL);
		
	}

	@Override
	public void willDismissAdScreen(ADFView view) {
	}

	@Override
	public void willLoadAd(ADFView view) {
	}

	@Override
	public void willPresentAdScreen(ADFView view) {
		if (isInvalidated()) {
			return; 
		}
		Log.d("MoPub", "AdFalcon clicked");
		// The ad opening its full screen is counted as the user's click.
		mMoPubView.registerClick();
		
	}  
    
    
}
