package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.gensee.view.IVideoIndication;

/**
 * The surface the room's video is shown on; the default colour fills it while no frame is shown.
 */
public class MyVideoView extends SurfaceView implements IVideoIndication {

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefColor(int color) {
        setBackgroundColor(color);
    }
}
