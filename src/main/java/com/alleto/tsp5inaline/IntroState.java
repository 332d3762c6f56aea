/*
 * Runs the intro screen. Each update advances the crab animation and a frame counter that stops at
 * the last entry of a 30-entry wave table. Once elapsed() passes 4000 ms, or on any tap, the
 * context state is replaced with a PlayStateAlt.
 */
package com.alleto.tsp5inaline;

import android.graphics.Canvas;

public class IntroState extends GameState {

    public static double fadeRate = 0.2;
    int frame;
    double[] waves;

    public IntroState(GameContext parent) {
        super(parent);
        waves = null;
        frame = 0;
        // fadeRate is static, so the halved rate on a 240-pixel-wide screen carries over to later
        // instances.
        if (ScreenConfig.screenWidth == 240) {
            fadeRate = 0.1;
        }
        waves = new double[30];
        int i = 0;
        while (i < waves.length) {
            double t = i + 1;
            // The values fall linearly: with fadeRate 0.2, waves[0] is 0.4 - 0.2/30 ≈ 0.393 and
            // waves[29] is 0.4 - 0.2 = 0.2.
            waves[i] = (fadeRate + 0.2) - ((t * fadeRate) / waves.length);
            i++;
        }
    }

    private void advance() {
        context.state = new PlayStateAlt(context);
    }

    // ── GameState overrides ───────────────────────────────────────────────

    @Override
    public void update() {
        super.update();
        if (context.view.crab != null) {
            context.view.crab.advanceAnimation();
        }
        if (frame < waves.length - 1) {
            frame++;
        }
        if (elapsed() > 4000) {
            advance();
        }
    }

    @Override
    public boolean onTap(int x, int y) {
        advance();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        context.view.drawHeader(canvas, true);
        context.view.drawExtra(canvas);
    }
}
