// Stand-in for Google Mobile Ads' AdListener: no ad is ever shown, so nothing calls it here.
package com.google.android.gms.ads;

/**
 * Only onAdClosed is here; the real listener also has onAdLoaded and more.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
