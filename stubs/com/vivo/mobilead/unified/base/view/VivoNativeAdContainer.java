// Stand-in for the channel ad SDK's native ad container
// (com.vivo.mobilead.unified.base.view.VivoNativeAdContainer): a plain FrameLayout, inflatable
// from XML, that a native response is registered on.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VivoNativeAdContainer extends FrameLayout {

    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    public VivoNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
