// Stand-in for the AdFonic SDK's ad view. There is no ad server here: once it has a listener it
// answers its request from the main thread's queue, onInvalidRequest when the request has no slot
// id, else onReceivedAd; the ad is a blank placeholder that showInterstitial shows as a dialog.
package com.adfonic.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.adfonic.android.api.Request;

public class AdfonicView extends View {
    private Request mRequest;
    private AdListener mListener;

    public AdfonicView(Context context) {
        super(context);
    }

    public void setRequest(Request request) {
        mRequest = request;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) return;
                if (mRequest.getSlotId() == null) {
                    mListener.onInvalidRequest();
                } else {
                    mListener.onReceivedAd();
                }
            }
        });
    }

    public void showInterstitial() {
        Dialog ad = new Dialog(getContext());
        ad.setContentView(new View(getContext()));
        ad.show();
    }
}
