package com.alleto.tsp5inaline;

import android.graphics.Canvas;

/**
 * The end of a game: "YOU WIN", "YOU LOSE" or "DRAW", the winning line spinning and the way back
 * to the menu blinking. A tap starts over in the level menu; the corner button and the back key
 * go to the main menu.
 */
public class WinState extends GameState {

    private final int mode;

    public WinState(GameContext gameContext) {
        super(gameContext);
        if (context.search.firstPlayerWin == 1) {
            mode = 2;
        } else if (context.search.secondPlayerWin == 1) {
            mode = 3;
        } else {
            mode = 4;
        }
        context.renderer.setOverlay(context.search.findWinningLine(context.search.board));
    }

    @Override
    public boolean onBack() {
        context.sound.playBack();
        context.backPressed = true;
        return true;
    }

    @Override
    public void update() {
        super.update();
        context.renderer.tick();
    }

    @Override
    public boolean onTap(int x, int y) {
        if (context.play.hitTest(x, y) == backIndex()) {
            goBack();
        } else {
            context.toMenuState = true;
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        context.renderer.draw(canvas, context, mode);
        context.view.drawCorner(canvas, !isOver());
    }
}
