/*
 * Adds no behavior to ImageButton; the three constructors pass their arguments unchanged to the
 * matching superclass constructors, so the button can be built in code or inflated from a layout.
 */
package com.cyverel.tiopro.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CircleDrawImageButton extends ImageButton
{

    public CircleDrawImageButton(Context context)
    {
        super(context);
    }

    public CircleDrawImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CircleDrawImageButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

}
