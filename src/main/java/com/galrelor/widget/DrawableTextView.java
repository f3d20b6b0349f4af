/*
 * Draws a TextView whose left compound drawable and text are centred together as one block, by
 * shifting the canvas sideways before the normal TextView drawing.
 */
package com.galrelor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            int drawableWidth = drawable.getBounds().width();
            int drawablePadding = getCompoundDrawablePadding();
            int textWidth = (int) (getPaint().measureText(getText().toString().trim()));
            // Example: a view 300 wide with drawable 24, padding 8 and trimmed text 100 gives a
            // block of 132 and a shift of (300-132)/2 = 84 px.
            int totalWidth = drawableWidth + drawablePadding + textWidth;
            canvas.save();
            canvas.translate((getWidth() - totalWidth) / 2, 0);
        }
        super.onDraw(canvas);
        // This restore pairs only with the save made above, which happens only when a drawable
        // exists.
        if (drawable != null) {
            canvas.restore();
        }
    }
}
