package com.alleto.tsp5inaline;

/**
 * Counts the images loaded, for the progress bar that GameScene draws while they load.
 */
public class Loader {

    private int max = 1;
    private int done;

    public void setMax(int max) {
        this.max = Math.max(1, max);
        done = 0;
    }

    public void advance() {
        done++;
    }

    /** From 0 to 1. */
    float progress() {
        return Math.min(1f, done / (float) max);
    }
}
