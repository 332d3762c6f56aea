/*
 * Loads one row of seven sprites, scaled to the smaller screen dimension, and prepares two text
 * paints sized from the first sprite's height. The row is chosen by exact screen size, and every
 * row and reference size shown is identical.
 */
package com.alleto.tsp5inaline;

import android.content.Context;
import android.graphics.Paint;

import common.engine.core.graphics.Sprite;

public class SpriteSet {

		// Loads sprites scaled to the smaller screen dimension

	Paint textPaint;

	int[][] drawableIds = new int[][] {
		// One row of drawables per resolution
			{
				R.drawable.zz_dlon,
				R.drawable.zz_kropka1,
				R.drawable.zz_kropka2,
				R.drawable.zz_kropka3,
				R.drawable.zz_linia1,
				R.drawable.zz_linia2,
				R.drawable.zz_linia3
			},
			{
							R.drawable.zz_dlon,
							R.drawable.zz_kropka1,
							R.drawable.zz_kropka2,
							R.drawable.zz_kropka3,
							R.drawable.zz_linia1,
							R.drawable.zz_linia2,
							R.drawable.zz_linia3
			},
			{
						R.drawable.zz_dlon,
						R.drawable.zz_kropka1,
						R.drawable.zz_kropka2,
						R.drawable.zz_kropka3,
						R.drawable.zz_linia1,
						R.drawable.zz_linia2,
						R.drawable.zz_linia3
			},
		};

	// Reference size for scaling calculations
	float[] referenceSizes = new float[] {
		960f, 960f, 960f
	};

	private Paint fillPaint;
	int sizeIndex = 2;

	private Sprite[] sprites;

	public SpriteSet(Context context, int screenWidth, int screenHeight) {

		int smallerDimension = Math.min(screenWidth, screenHeight);

		// Only an exact 240 or 320 selects row 0 or 1; every other size, including 300, uses row
		// 2.
		if (smallerDimension == 240) {
			sizeIndex = 0;
		}
		else if(smallerDimension == 320) {
			sizeIndex = 1;
		}
		else
		{
			sizeIndex = 2;
		}

		sprites = new Sprite[drawableIds[sizeIndex].length];

		for(int i = 0; i < drawableIds[sizeIndex].length; i++) {
			// The int is divided by a float, so the result is fractional: 480 / 960 = 0.5. At
			// exactly 960 the scale is 1 and the last argument is false.
			float scale = smallerDimension / referenceSizes[ sizeIndex];
			this.sprites[i] = new Sprite(context, drawableIds[sizeIndex][i], scale, (scale != 1f));		
		}

		textPaint = new Paint();
		// Both paints share a text size of a quarter of the first sprite's height, rounded down by
		// integer division. One is a black fill-and-stroke paint and the other a white fill paint.
		textPaint.setTextSize(this.sprites[0].getHeight() / 4);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setStrokeWidth(2);
		textPaint.setColor(0xff000000);

		fillPaint = new Paint();
		fillPaint.setTextSize(this.sprites[0].getHeight() / 4);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(2);
		fillPaint.setColor(0xffffffff);
	}

}
