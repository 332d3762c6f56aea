package com.alleto.tsp5inaline;

import android.graphics.Canvas;

/**
 * A screen of the game. The loop updates and draws the current state, GameScene hands it the
 * touches and MainActivity the back key.
 */
public abstract class GameState {

    public GameContext context;
    private long startTime;

    public GameState(GameContext context) {
        this.context = context;
    }

    /** The state's clock starts with its first update; a back press leaves for the main menu. */
    public void update() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        if (context.backPressed) {
            context.backPressed = false;
            goBack();
        }
    }

    /** False leaves the back key to the activity, which closes. */
    public boolean onBack() {
        return false;
    }

    public boolean onTap(int x, int y) {
        return false;
    }

    public boolean onPress(int x, int y) {
        return false;
    }

    public void onDrag(TouchEvent startEvent, TouchEvent currentEvent) {
    }

    public abstract void draw(Canvas canvas);

    /** Milliseconds since the state's first update. */
    public long elapsed() {
        return System.currentTimeMillis() - startTime;
    }

    public void goBack() {
        context.toPlayState = true;
    }

    /** The last hit area drawn, the corner button; none when nothing was drawn. */
    public int backIndex() {
        return context.play.lastHitArea();
    }

    /** True once the state has asked to leave, so that its buttons stop registering. */
    public boolean isOver() {
        return context.state != this || context.toPlayState || context.toMenuState;
    }
}
