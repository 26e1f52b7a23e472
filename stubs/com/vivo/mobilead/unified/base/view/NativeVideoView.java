// Stand-in for the channel ad SDK's native video view
// (com.vivo.mobilead.unified.base.view.NativeVideoView): a dark placeholder View, inflatable from
// XML. start() "plays" a video of AdStandIn.SHOW_MILLIS: onVideoStart is posted at once,
// onVideoCompletion after that time, to the media listener set by then.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends View {

    private MediaListener mediaListener;

    public NativeVideoView(Context context) {
        this(context, null);
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    public void start() {
        AdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) mediaListener.onVideoStart();
            }
        });
        AdStandIn.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) mediaListener.onVideoCompletion();
            }
        }, AdStandIn.SHOW_MILLIS);
    }
}
