// Stand-in for the AdFalcon SDK's listener interface.
package com.noqoush.adfalcon.android.sdk;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public interface ADFListener {
    void applicationWillEnterBackground();
    void didDismissAdScreen(ADFView view);
    void didLoadAd(ADFView view);
    void didPresentAdScreen(ADFView view);
    void onError(ADFView view, ADFErrorCode code, String serverResponse);
    void willDismissAdScreen(ADFView view);
    void willLoadAd(ADFView view);
    void willPresentAdScreen(ADFView view);
}
