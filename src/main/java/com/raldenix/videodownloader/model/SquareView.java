package com.raldenix.videodownloader.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareView extends RelativeLayout {
    public SquareView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Uses the width spec for both dimensions so the view stays square.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height makes the measured height follow the width, so the
        // view stays square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
