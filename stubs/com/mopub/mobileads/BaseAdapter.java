// Stand-in for the MoPub SDK's BaseAdapter, the base of the banner adapters: the SDK hands in its
// MoPubView and the network's JSON parameters through init, then calls loadAd.
package com.mopub.mobileads;

public abstract class BaseAdapter {
    protected MoPubView mMoPubView;
    protected String mJsonParams;
    private boolean mInvalidated;

    public void init(MoPubView view, String jsonParams) {
        mMoPubView = view;
        mJsonParams = jsonParams;
    }

    public abstract void loadAd();

    public void invalidate() {
        mInvalidated = true;
    }

    public boolean isInvalidated() {
        return mInvalidated;
    }
}
