package com.pelnotra.nusoma.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Static placeholder for a "now playing" visualizer shown in a queue row. It does not react
 * to audio; it simply draws a single solid vertical bar in the accent colour, centred
 * horizontally and filling the lower part of the view.
 */
public class MusicVisualizer extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MusicVisualizer(Context context) {
        this(context, null);
    }

    public MusicVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#E62D43"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The content area inside the padding. Nothing is drawn when the padding leaves no room.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // A third of the inner width, at least 1 px; a 30 px width gives a 10 px bar starting at
        // 10.
        float barWidth = Math.max(1f, width / 3f);
        float left = getPaddingLeft() + (width - barWidth) / 2f;
        float bottom = getPaddingTop() + height;
        // The bar fills the lower 60% of the inner height.
        float top = bottom - height * 0.6f;
        canvas.drawRect(left, top, left + barWidth, bottom, paint);
    }
}
