package com.alleto.tsp5inaline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Lines of text sized to the screen: white with a dark edge, so that they read on any background.
 */
public class TextLabels {

    public int lineHeight;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextLabels(Context context, int screenWidth) {
        fill.setTextSize(screenWidth / 18f);
        fill.setTextAlign(Paint.Align.CENTER);
        fill.setTypeface(Typeface.DEFAULT_BOLD);
        fill.setColor(0xffffffff);
        edge.set(fill);
        edge.setStyle(Paint.Style.STROKE);
        edge.setStrokeWidth(screenWidth / 180f);
        edge.setColor(0xff202020);
        lineHeight = Math.round(screenWidth / 18f * 1.25f);
    }

    /** One line centred on x, its top at y. */
    public void drawText(Canvas canvas, int x, int y, String text) {
        float baseline = y - fill.ascent();
        canvas.drawText(text, x, baseline, edge);
        canvas.drawText(text, x, baseline, fill);
    }
}
