// Stand-in for the AdFonic SDK's ad request.
package com.adfonic.android.api;

public class Request {
    private String mSlotId;

    public void setSlotId(String slotId) {
        mSlotId = slotId;
    }

    public String getSlotId() {
        return mSlotId;
    }
}
