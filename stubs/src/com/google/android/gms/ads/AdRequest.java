/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here. There is no ad
 * service, so every load ends in a no-fill failure through the callbacks the app listens to, and
 * nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code of a load that no ad filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
