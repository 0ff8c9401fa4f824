/*
 * A VideoView subclass that adds no behaviour. It only provides the constructors used for creation
 * from code and from XML, and the two-argument one passes a default style attribute of 0.
 */
package com.cyverel.tiopro.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResizableVideoView extends VideoView {
    private static final Logger LOG = LoggerFactory.getLogger(VideoView.class.getSimpleName());

    public ResizableVideoView(Context ctx) {
        super(ctx);
    }

    public ResizableVideoView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public ResizableVideoView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
    }
}
