// Stand-in for MPAndroidChart's MarkerView: a layout drawn by the chart over the tapped value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called before each draw with the tapped entry, so the views can show it. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Shift from the value's x position to the marker's left edge. */
    public abstract int getXOffset(float xpos);

    /** Shift from the value's y position to the marker's top edge. */
    public abstract int getYOffset(float ypos);

    /** Draws the (already laid out) marker with its offsets applied to the value's position. */
    public void draw(Canvas canvas, float posx, float posy) {
        canvas.save();
        canvas.translate(posx + getXOffset(posx), posy + getYOffset(posy));
        draw(canvas);
        canvas.restore();
    }
}
