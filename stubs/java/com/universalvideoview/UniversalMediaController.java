/*
 * Stand-in for the UniversalVideoView library class UniversalMediaController, written from the
 * app's calls; it is not the real library.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty container standing where the library's playback controls would be.
 */
public class UniversalMediaController extends FrameLayout {

    public UniversalMediaController(Context context) {
        super(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
