// Stand-in for Google Mobile Ads' banner view: an empty frame that is never filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This does nothing, unlike the real banner view, which requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
