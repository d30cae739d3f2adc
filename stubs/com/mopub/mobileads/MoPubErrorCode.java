// Stand-in for the MoPub SDK's MoPubErrorCode: only the codes this project reports.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    ADAPTER_CONFIGURATION_ERROR,
    INTERNAL_ERROR,
    NETWORK_NO_FILL,
    NO_CONNECTION
}
