// Stand-in for the AdBuddiz SDK's delegate interface.
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizDelegate {
    enum AdBuddizFailToDisplayCause {
        NO_NETWORK
    }

    void failToLoadAd(String placementId, AdBuddizFailToDisplayCause cause);
}
