package com.alleto.tsp5inaline;

import android.graphics.Canvas;

/**
 * The main menu: PLAY opens the level menu, ABOUT the about screen, APPS the "our games" dialog
 * and the corner button turns the sound on and off. On the about screen the logo opens the
 * website and the APPS icon the dialog; back returns to the menu. The crab animates on both.
 */
public class PlayStateAlt extends GameState {

    private boolean about = false;

    public PlayStateAlt(GameContext gameContext) {
        super(gameContext);
    }

    @Override
    public void update() {
        super.update();
        context.view.crab.advanceAnimation();
    }

    @Override
    public boolean onBack() {
        // Only the about screen takes the key, back to a fresh main menu.
        if (about) {
            context.sound.playBack();
            context.backPressed = true;
        }
        return about;
    }

    @Override
    public boolean onTap(int x, int y) {
        int hit = context.play.hitTest(x, y);
        if (about) {
            if (hit == 0) {
                context.activity.openWebsite();
            } else if (hit == 1) {
                context.activity.showOurGamesDialog();
            }
        } else if (hit == 0) {
            context.toMenuState = true;
        } else if (hit == 1) {
            about = true;
        } else if (hit == 2) {
            context.activity.showOurGamesDialog();
        } else if (hit == 3) {
            context.audioOn = !context.audioOn;
        }
        return hit >= 0;
    }

    @Override
    public void draw(Canvas canvas) {
        if (about) {
            context.view.drawMenu(canvas);
        } else {
            context.view.drawButtons(canvas);
        }
    }
}
