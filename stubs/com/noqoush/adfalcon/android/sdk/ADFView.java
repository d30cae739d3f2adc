// Stand-in for the AdFalcon SDK's ad view. There is no ad server here: asked to load, it serves
// itself, blank, as the ad and tells its listener didLoadAd from the main thread's queue.
package com.noqoush.adfalcon.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;

public class ADFView extends View {
    public ADFView(Context context) {
        super(context);
    }

    public void setTestMode(boolean testMode) {
        // The placeholder ad is served either way.
    }

    public void initialize(String siteId, ADFAdSize adSize, Object targetingParams, final ADFListener listener, boolean loadAd) {
        if (!loadAd) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.willLoadAd(ADFView.this);
                listener.didLoadAd(ADFView.this);
            }
        });
    }
}
