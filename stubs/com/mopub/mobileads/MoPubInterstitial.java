// Stand-in for the MoPub SDK's MoPubInterstitial. There is no ad server here: load() serves a
// blank placeholder ad at once, and show() shows it as a dialog over the activity.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity mActivity;
    private InterstitialAdListener mListener;
    private Dialog mAd;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mActivity = activity;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mAd = new Dialog(mActivity);
        mAd.setContentView(new View(mActivity));
        if (mListener != null) mListener.onInterstitialLoaded(this);
    }

    public boolean isReady() {
        return mAd != null;
    }

    public void show() {
        mAd.show();
        if (mListener != null) mListener.onInterstitialShown(this);
    }

    public void destroy() {
        if (mAd != null) mAd.dismiss();
        mAd = null;
        mListener = null;
    }
}
