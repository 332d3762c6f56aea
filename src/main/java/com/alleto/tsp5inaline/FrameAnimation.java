/*
 * Animates four overlaid sprite layers that share one draw position. FRAMES holds a frame sequence
 * per layer and frameIndex the current step of each; advanceAnimation moves every layer once and
 * draw stacks images 27 plus the current frame value. A layer resting at step 0 starts its
 * sequence only when RandomUtil.nextInt(100) returns 0, then steps every call until it wraps back
 * to 0.
 */
package com.alleto.tsp5inaline;

import android.graphics.Canvas;

import java.io.Serializable;

import common.engine.core.util.RandomUtil;

public class FrameAnimation implements Serializable {

	public static final int[][] FRAMES = { { 0 }, { 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 },
		{ 4, 4, 5, 5, 6, 6, 5, 5, 4, 4 }, { 7, 7, 8, 8, 9, 9, 8, 8, 7, 7 }, };
	
	private int[] frameIndex;
	

	public FrameAnimation() {
		frameIndex = new int[FRAMES.length];
	}
	
	public void advanceAnimation() {
		
		
		for (int i = 0; i < FRAMES.length; i++) {
			if (frameIndex[i] == 0) {
				if (RandomUtil.nextInt(100) == 0) {
					frameIndex[i]++;
				}
			} else {
				frameIndex[i]++;
			}
			// Layer 0 has a single frame, so its index goes back to 0 at once and stays still.
			if (frameIndex[i] >= FRAMES[i].length) {
				frameIndex[i] = 0;
			}
		}
	}
	
	public void draw(Canvas c, GameContext game, int x, int y) {

		// Centred horizontally on x, with the top 11/16 of the sprite height above y.
		int left = x - game.view.images[27].getWidth() / 2;
		int top = y
				- game.view.images[27].getHeight()*11 / 16;

		for (int k = 0; k < FRAMES.length; k++) {
			// Frame values 0 to 9 select images 27 to 36, drawn in layer order so later layers
			// cover earlier ones.
			game.view.images[27 + FRAMES[k][frameIndex[k]]].draw(c, left, top);
		}
	}
	
}
