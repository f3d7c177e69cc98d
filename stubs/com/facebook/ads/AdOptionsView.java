// Stand-in for the Facebook Audience Network SDK, which no registry serves: the AdChoices mark, a
// plain placeholder colour.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }
}
