// Stand-in for the AdFalcon SDK's ad sizes: the one this project asks for.
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFAdSize {
    AD_UNIT_320x48
}
