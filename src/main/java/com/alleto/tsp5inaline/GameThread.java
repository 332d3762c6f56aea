package com.alleto.tsp5inaline;

import common.engine.core.graphics.Sprite;
import common.game.engine.util.SurfaceCanvas;

// thread class that updates and renders the objects
public class GameThread extends Thread {

    private volatile boolean running;
    private GameContext game;
    private BoardView view;

    // create a new thread
    public GameThread(BoardView view, GameContext g) {
        // The thread must be marked running before start. Otherwise image loading stops after the
        // first image and the loop never runs.
        running = false;
        this.view = view;
        game = g;
        surface = new SurfaceCanvas(view);
    }

    // get whether thread is running
    public boolean isRunning() {
        return running;
    }

    // set whether thread is running
    public void setRunning(boolean r) {
        running = r;
    }

    // main loop for game thread
    public void run() {

        initialize();

        // Each pass updates state, handles input, draws, switches state if requested and then
        // sleeps.
        while (running) {
            long now = System.currentTimeMillis();

            // update objects
            game.state.update();
            game.view.processEvents();

            // draw the frame; a frame that fails to draw is skipped
            try {
                surface.lockCanvas();

                // render the screen
                synchronized (view.getHolder()) {
                    if (surface.canvas != null) {
                        view.onDraw(surface.canvas);
                    }
                }
            } catch (Exception e) {
            } finally {
                // send frame to surface
                if (surface.canvas != null) {
                    try {
                        view.getHolder().unlockCanvasAndPost(surface.canvas);
                    } catch (Exception e) {
                    }
                }
            }

            // switch states if necessary
            if (game.toPlayState) {
                game.toPlayState = false;
                game.state = new PlayStateAlt(game);
            }
            if (game.toMenuState) {
                game.toMenuState = false;
                game.state = new LevelMenuState(game);
            }

            // pause thread if needed to get to 20fps
            long delta = 50 - (System.currentTimeMillis() - now);
            try {
                if (delta > 0) {
                    Thread.sleep(delta);
                } else {
                    Thread.sleep(2);
                }
            } catch (Exception e) {
            }
        }

    }

    SurfaceCanvas surface = null;


    /**
     * Unlike the main loop, a failure here is not caught and ends initialize.
     */
    private void drawFrame(){

        try {
            surface.lockCanvas();

            // render the screen
            synchronized (view.getHolder()) {
                if (surface.canvas != null) {
                    view.onDraw(surface.canvas);
                }
            }
        }
        finally {
            // send frame to surface
            if (surface.canvas != null) {
                view.getHolder().unlockCanvasAndPost(surface.canvas);
            }
        }

    }

    //loads screen images and creates the game objects
    private void initialize() {
        // Images load in order until the last one is in, so a restarted thread reuses a whole set
        // and loads again one that a stop cut short.
        if (view.images == null || view.images[view.images.length - 1] == null) {
            int[] loadImages = ScreenConfig.imageIds;
            view.images = new Sprite[loadImages.length];

            if (game.loader != null) game.loader.setMax(loadImages.length - 1);

            game.play = new GameScene(game);
            game.input = new InputState();

            for (int i = 0; i < ScreenConfig.imageIds.length; ++i) {

                float scale = ScreenConfig.screenWidth / ScreenConfig.imageSizes[i];
                if (game.loader != null) {
                    game.loader.advance();
                }
                // The last argument is true only when the scale differs from 1 by more than 0.1.
                view.images[i] = new Sprite(game.context, loadImages[i], scale,  Math.abs(1 - scale) > 0.1);
                drawFrame();
                // Stopping mid-load leaves game.ready unset.
                if (!isRunning()) return;
            }
        }

        // initialize board view and crab
        game.view.tile = Sprite.createTile(
                ScreenConfig.screenWidth / 16,
                ScreenConfig.screenHeight - view.images[1].getHeight(),
                view.images[1].getWidth(),
                0xFFECE19F);
        // The tile uses images[1], so at least two images must be configured.
        game.view.crab = new FrameAnimation();

        // initialize other game objects
        game.sprites = new SpriteSet(game.context, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        // Set last, once every game object exists.
        game.ready = true;
    }

}
