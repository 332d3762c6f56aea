package com.alleto.tsp5inaline;

/**
 * The input state that the loop makes beside the scene. Touches travel through BoardView's queue,
 * so there is nothing in it to keep.
 */
public class InputState {
}
