/*
 * Draws the game board and its animated decorations onto a Canvas. The constructor works out the
 * layout (board origin, cell size, info text line, leftover space for the level icon) from
 * ScreenConfig and image sizes, and pre-renders the grid lines into one screen-sized bitmap. Each
 * draw paints background, grid, a sprite per cell value 1, 2 or 3, the drag marker, status text
 * and blinking images, then advances frameCount. tick advances the counters that set rotation
 * angles, reset swaps in a new board with marked cells, and cellAt maps touch points back to cells
 * using the same origin and cell size.
 */
package com.alleto.tsp5inaline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import common.engine.core.graphics.Sprite;

public class BoardRenderer {

	private int rows;
	private int cols;
	private Board board;
	private Board overlay;
	private Sprite gridImage;

	private Point dragCell;
	private boolean dragPaused;

	private Point selectedCell;

	private int frameCount;
	int panelWidth, panelHeight;

	private int originX = 4;

	private int originY = 65 + 20 + 20;

	private float cellSize = 59;

	private int infoY = 45;

	private float dropY = 0;

	private boolean finished = false;

	private int spinTick;

	private int pulseTick;

	private int extraSpace;

	private int bottomY;

	private final int defaultSize = 30;

	

	public BoardRenderer(Board board, int panelWidth, int panelHeight, int sx,
			int sy, GameContext game) {

		bottomY = 90+480;
		
		
		originX = 0;
		// The board starts at twice the height of images[17], the sprite that spins in mode 0.
		originY = game.view.images[17].getHeight() * 20 / 10;
		// Centres two label lines in the area above the board: originY 200 and lineHeight 30 give
		// (200 - 60) / 2 = 70.
		infoY = (originY - game.view.labels.lineHeight * 2) / 2;
		// Height left after the top margin, the area above the board, a square board as wide as
		// the screen and the level icon: 1920 - 0 - 200 - 1080 - 160 = 480.
		extraSpace = ScreenConfig.screenHeight - ScreenConfig.topMargin - originY - ScreenConfig.screenWidth - game.view.images[GameConstants.levelIcons[game.level]].getHeight();
		// Places the level icon a third of the way into that leftover space: 200 + 1080 + 480 / 3
		// = 1440.
		bottomY = originY + ScreenConfig.screenWidth + extraSpace / 3;
		
		// The halving comes after infoY, extraSpace and bottomY, so those keep the full value.
		if(ScreenConfig.narrow)
			originY = originY / 2;
	

		// The renderer draws from its own Board built from the argument, and only reset replaces
		// it.
		this.board = new Board(board);

		this.panelWidth = panelWidth;
		this.panelHeight = panelHeight;
		cols = this.board.width;
		rows = this.board.height;
		frameCount = 0;

		// Cells span the full screen width: 1080 / 15 columns = 72 pixels per cell.
		cellSize = ScreenConfig.screenWidth / (float) cols;

		
		drawGrid(cols);

	}

	/**
	 * Renders size lines each way through the cell centres, so stones sit on grid crossings; the
	 * bitmap is made once and redrawn into on later calls.
	 */
	private void drawGrid(int size) {
		

		if (gridImage == null) {
			gridImage = new Sprite(
					Bitmap.createBitmap(ScreenConfig.screenWidth, ScreenConfig.screenHeight, Bitmap.Config.ARGB_8888));
		}
		Canvas canvas = new Canvas(gridImage.bitmap);
		
		canvas.drawColor(Color.TRANSPARENT);
		Paint paint = new Paint();
		paint.setColor(0xff555555);
		paint.setAntiAlias(true);
		// Integer division: a 1080-pixel screen gives a stroke of 3.
		paint.setStrokeWidth(ScreenConfig.screenWidth / 320);

		float cellSize = ScreenConfig.screenWidth / (float) size;

		for (int i = 0; i < size; i++) {
			// For 15 cells of 72 pixels the lines fall at 36, 108, 180 and so on.
			float x = cellSize / 2 + i * cellSize;
			canvas.drawLine(x, 0, x, ScreenConfig.screenWidth, paint);
			canvas.drawLine(0, x, ScreenConfig.screenWidth, x, paint);
		}

		
	}

	/**
	 * pulseTick drives overlay rotation (a turn per 64 ticks), spinTick drives the mode 0 spinner
	 * (a turn per 128 ticks).
	 */
	public void tick() {
		pulseTick++;
		spinTick++;
		
		
	}

	public void update() {
		tick();
	}
	
	public boolean isFinished() {
		return finished;
	}
	

	/**
	 * mode selects the status message; mode 0 also spins images[17], and modes above 1 blink
	 * images[0].
	 */
	public void draw(Canvas canvas, GameContext game, int mode) {

		
		game.view.drawBackground(canvas);
		
		if (ScreenConfig.narrow == false)
			game.view.images[3].draw(
					canvas,
					0,
					game.view.images[17].getHeight() * 9 / 10);
		
		
		if(game.highlightGrid)
			gridImage.draw(canvas,0,originY);
		else
			gridImage.draw(canvas,0,originY);
		


		// Cells are indexed [column][row]; values other than 1, 2 and 3 draw nothing beyond the
		// grid.
		for (int i = 0; i < cols; i++) {
			for (int j = 0; j < rows; j++) {
				Sprite image = game.view.images[15];

				if (board.cells[i][j] == 1) {
					image = game.view.images[14];

				}
				if (board.cells[i][j] == 2) {
					image = game.view.images[15];

				}
				

				// Value 3 comes from reset's marked cells and is drawn unrotated and unscaled.
				if (board.cells[i][j] == 3) {
					image = game.view.images[16];
		
					image.drawCentered(canvas, originX + i * cellSize + cellSize / 2, originY
							+ j* cellSize + cellSize / 2);

				}
				else if (board.cells[i][j] == 1
						|| board.cells[i][j] == 2) {
					
					float angle = 0.0f;

					boolean blink = selectedCell != null
							&& selectedCell.col == i
							&& selectedCell.row == j;

					// the selected stone pulses slightly in size
					int cellSize2 = 29;
					if(blink)
					{
						// frameCount % 8 of 0 to 3 keeps 29, 4 to 7 gives 28, so the stone shrinks
						// to 28/29 of its size every other four frames.
						cellSize2 = 29 - Math.abs((frameCount%8))/4;
					}

					float scaleX = cellSize2 / 29f;

					
					if (blink && finished) {
						image.drawTransformed(
								canvas,
								originX + i	* this.cellSize	+ this.cellSize	/ 2,
								dropY, angle,
								1.0f);
					} else {
						// Cells set in the overlay turn a full circle every 64 ticks; setOverlay
						// restarts pulseTick so the turn starts from angle 0.
						if (overlay != null
								&& overlay.cells[i][j] > 0
								&& !finished) {
							angle = (pulseTick % 64) * 6.2830f / 64;
						}

						image.drawTransformed(
								canvas,
								originX + i * cellSize + cellSize / 2,
								originY
										+ j* cellSize + cellSize / 2, angle,
										scaleX);
					}

					
				}
			}

		}

		// Counted once per draw, so every blink rate depends on the frame rate.
		frameCount++;

		if (dragCell != null) {

			// While paused the marker shows in 4 of every 8 frames; otherwise it shows every
			// frame.
			if ((frameCount % 8 < 4 && dragPaused) || !dragPaused) {
				game.view.images[6].drawCentered(
						canvas,
						originX + dragCell.col * cellSize + cellSize / 2,
						originY
								+ dragCell.row * cellSize + cellSize / 2);

			}

			game.view.images[14].drawCentered(
					canvas,
					originX + dragCell.col * cellSize + cellSize / 2,
					originY
							+ dragCell.row* cellSize + cellSize / 2);
		}
		
		if(mode == 0)
		{
			float angle = (spinTick%128) *  6.2830f / 128f;
			
			if(ScreenConfig.narrow)
				game.view.images[17].drawTransformed(canvas,originY/2, game.view.images[17].getHeight()/2, angle, 1);
			else
				game.view.images[17].drawTransformed(canvas,originY/2, originY*6/16, angle, 1);
			game.view.labels.drawText(canvas, panelWidth / 2, infoY, GameConstants.statusMessages[mode]);
		}
		else
			game.view.labels.drawText(canvas, panelWidth / 2, infoY, GameConstants.statusMessages[mode]);

		// Visible while frameCount % 30 is 15 to 29, half of each 30-frame cycle.
		if (mode > 1 && (frameCount % 30) > 14) {
			game.view.images[0].drawAt(canvas,
					ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2);
		}
		
		if(extraSpace > 0)
			game.view.images[GameConstants.levelIcons[game.level]].drawAt(canvas, ScreenConfig.screenWidth / 2, bottomY);

		
	}

	/**
	 * With originX 0 and cellSize 72, px 150 gives floor(2.08) = column 2; points outside the
	 * board return null.
	 */
	public Point cellAt(int px, int py) {

		// Rounded down, so that points left of or above the origin fall off the board.
		int x = (int) Math.floor((px - originX) / cellSize);
		int y = (int) Math.floor((py - originY) / cellSize);

		if (x < 0 || y < 0 || x >= board.width || y >= board.height) {
			return null;
		} else {
			return new Point(x, y);
		}
	}

	/**
	 * A null mask stops overlay rotation in draw.
	 */
	public void setOverlay(Board mask) {
		this.overlay = mask;
		this.pulseTick = 0;
	}

	/**
	 * Restarts frameCount so blinking starts in phase. Cells listed in markedCells become 3 in the
	 * renderer's board.
	 */
	public void reset(Board board, ArrayList<Point> markedCells,
			Point selectedCell, boolean drop) {

		this.selectedCell = selectedCell;

		// dropY starts at the board top and is the y used for a selected stone once finished is
		// set.
		this.dropY = originY;

		this.finished = false;
		this.frameCount = 0;

		this.board = new Board(board);
		if (markedCells != null) {
			for (int i = 0; i < markedCells.size(); i++) {
				Point cell = markedCells.get(i);

				// Each marked point must lie inside the board, or the array access throws.
				this.board.cells[cell.col][cell.row] = 3;
			}

		}
	}
	
	public void pauseDrag() {
		
		dragPaused = true;
		
	}
	
	/**
	 * A new drag starts unpaused, so its marker shows every frame until pauseDrag.
	 */
	public void startDrag(Point cell) {
		dragCell = cell;
		dragPaused = false;
	}
	
	public void clearDrag() {
		dragCell = null;
	}

}
