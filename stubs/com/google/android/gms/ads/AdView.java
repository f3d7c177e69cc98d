// Stand-in for the Google Mobile Ads SDK, which no registry serves: a banner that shows a plain
// placeholder colour.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * The request is ignored, unlike the SDK, which fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
