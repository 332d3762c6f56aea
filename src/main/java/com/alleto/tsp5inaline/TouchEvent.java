package com.alleto.tsp5inaline;

/**
 * A touch queued by BoardView for the game loop: where it happened and its MotionEvent action.
 */
public class TouchEvent {

    private final float x;
    private final float y;
    private final int type;

    public TouchEvent(float x, float y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getType() {
        return type;
    }
}
