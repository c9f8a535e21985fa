/*
 * Stand-in for the UniversalVideoView library class UniversalVideoView, written from the app's
 * calls; it is not the real library.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A plain {@link VideoView}: playback, including start and pause, is the platform's own.
 */
public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
