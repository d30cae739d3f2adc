// Stand-in for the AdFonic SDK's listener interface.
package com.adfonic.android;

public interface AdListener {
    void onClick();
    void onDismissScreen();
    void onInternalError();
    void onInvalidRequest();
    void onLeaveApplication();
    void onNetworkError();
    void onNoFill();
    void onPresentScreen();
    void onReceivedAd();
}
