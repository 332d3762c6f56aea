package com.alleto.tsp5inaline;

import android.content.Context;

/**
 * The hub that every part of the game holds: the activity, the view, the current state and the
 * screen switches that the game loop carries out, the game objects and the player's choices.
 */
public class GameContext {

    public final MainActivity activity;
    public final Context context;
    public final Settings settings;
    public final SoundPlayer sound;
    public final Loader loader = new Loader();

    public BoardView view;
    public GameScene play;
    public InputState input;
    public SpriteSet sprites;
    public MoveSearch search;
    public BoardRenderer renderer;

    public volatile GameState state;
    public volatile boolean ready;
    public volatile boolean toPlayState;
    public volatile boolean toMenuState;
    public volatile boolean backPressed;

    public boolean audioOn = true;
    public boolean smallBoard = true;
    public boolean highlightGrid;
    public int level;

    public GameContext(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        settings = new Settings(context);
        sound = new SoundPlayer(this);
        state = new IntroState(this);
    }

    public void attachView(BoardView view) {
        this.view = view;
    }

    public int getInt(String key) {
        return settings.store.getInt(key);
    }

    public void putInt(String key, int value) {
        settings.store.putInt(key, value);
    }
}
