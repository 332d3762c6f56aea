package com.alleto.tsp5inaline;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * What the game loop draws: the load progress until the images are ready, then the current state.
 * It keeps the hit areas that the screens register while they draw, and hands the touches on to
 * the current state.
 */
public class GameScene {

    /** What lastHitArea gives when no area was drawn: never a hit. */
    static final int NONE = -2;

    private final GameContext context;
    private final Paint paint = new Paint();

    // The areas of the last frame drawn, which touches and highlights are tested against, and
    // those of the frame being drawn.
    private ArrayList<Rect> areas = new ArrayList<Rect>();
    private ArrayList<Rect> drawing = new ArrayList<Rect>();

    public GameScene(GameContext context) {
        this.context = context;
    }

    public void draw(Canvas canvas) {
        if (!context.ready) {
            drawProgress(canvas);
            return;
        }
        drawing.clear();
        context.state.draw(canvas);
        ArrayList<Rect> drawn = drawing;
        drawing = areas;
        areas = drawn;
    }

    private void drawProgress(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        canvas.drawColor(0xff0d2754);
        paint.setColor(0xff546e7a);
        canvas.drawRect(w / 8, h / 2 - h / 80, w * 7 / 8, h / 2 + h / 80, paint);
        paint.setColor(0xffffd400);
        canvas.drawRect(w / 8, h / 2 - h / 80, w / 8 + w * 3 / 4 * context.loader.progress(), h / 2 + h / 80, paint);
    }

    public void addHitArea(int left, int top, int right, int bottom) {
        drawing.add(new Rect(left, top, right, bottom));
    }

    /** The index of the first area that holds the point, in the order drawn; -1 for none. */
    public int hitTest(int x, int y) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    int lastHitArea() {
        return areas.isEmpty() ? NONE : areas.size() - 1;
    }

    public boolean onTap(int x, int y) {
        return context.state.onTap(x, y);
    }

    public void onDrag(TouchEvent startEvent, TouchEvent currentEvent) {
        context.state.onDrag(startEvent, currentEvent);
    }

    public boolean onPress(int x, int y) {
        return context.state.onPress(x, y);
    }
}
