/*
 * Draws the game's screens onto a SurfaceView and turns touches into calls on the game controller.
 * The constructor attaches the view to the controller and registers for surface callbacks;
 * surfaceCreated starts a GameThread, and surfaceDestroyed stops it and waits for it to end.
 * onTouchEvent, on the UI thread, only queues a copy of each touch, and processEvents later drains
 * that queue, updating moveX, moveY and hasTarget and forwarding to controller.play. The draw
 * methods paint sprites from images and register clickable rectangles with
 * controller.play.addHitArea as they draw, so each frame rebuilds both the picture and its hit
 * areas.
 */
package com.alleto.tsp5inaline;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import common.engine.core.graphics.Sprite;

import java.util.ArrayList;

public class BoardView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	/**
	 * Replaced by startThread whenever it is null or no longer running; surfaceDestroyed assumes
	 * it was set by an earlier surfaceCreated.
	 */
	public GameThread thread;
	/**
	 * True until the surface exists and again once it is destroyed; it starts as true because no
	 * surface exists at construction.
	 */
	public boolean paused = true;
	private GameContext controller;	
	
	private Paint paint;
	public Sprite[] images;
	public Sprite tile;
	public FrameAnimation crab;
	public TextLabels labels;

	/** Whether a touch is currently in progress */
	public boolean hasTarget = false;
	/**
	 * The DOWN event of the current gesture, passed to onDrag together with each MOVE and cleared
	 * on UP; a MOVE that arrives with no DOWN before it passes null.
	 */
	private TouchEvent pendingEvent = null;

	/**
	 * Filled on the UI thread by onTouchEvent and drained by processEvents; both methods
	 * synchronize on this view, which is what keeps the two threads from modifying the list at the
	 * same time.
	 */
	public ArrayList<TouchEvent> events = new ArrayList<TouchEvent>();

	// Touch state flags
	boolean touchDown = false;
	boolean touchHeld = false;

	// Current touch position (from touch down and move events)
	public int moveX;
	public int moveY;

	// Last position where a touch was released
	public int cursorX;
	public int cursorY;
	public int animStep = 0; // animation counter


	/**
	 * ScreenConfig.screenWidth must already be set, because TextLabels is sized from it here;
	 * images, tile and crab are not assigned here and must be set before any draw method runs.
	 */
	public BoardView(Context context, GameContext gameController, int displayMode)  {
		super(context);

		controller = gameController;
		controller.attachView(this);

		// Obtain surface holder and register callbacks
		holder = getHolder();
		// Display mode 1 asks for a 32-bit surface; if the request throws, the exception is
		// swallowed and the surface keeps its default format.
		if (displayMode == 1) {
			try
			{
				holder.setFormat(PixelFormat.RGBA_8888);
			}
			catch (Exception e){}
		}

		holder.addCallback(this);

		paint = new Paint();
		paint.setDither(true);

		labels = new TextLabels(context, ScreenConfig.screenWidth);
	}

	/**
	 * The banner's background colour clears the whole canvas first. If the banner plus images[3]
	 * do not reach the top, the strip above is filled; for example, with height 800, topMargin
	 * 101, images[3] height 100 and banner height 500, the gap is 100 px. The crab is drawn
	 * centred at the top edge of images[3].
	 */
	private void drawBottomBar(Canvas canvas) {
		Sprite banner = images[2];
		canvas.drawColor(banner.backgroundColor());
		int gap = ScreenConfig.screenHeight - ScreenConfig.topMargin - images[3].getHeight() - banner.getHeight() + 1;

		if(gap > 0) {
			paint.setColor(0xff4aa3ce);
			canvas.drawRect(0, 0, ScreenConfig.screenWidth, gap, paint);
		}

		banner.drawAtFloat(canvas, 0, ScreenConfig.screenHeight - ScreenConfig.topMargin - images[3].getHeight());
		images[3].drawAtFloat(canvas, 0, ScreenConfig.screenHeight - ScreenConfig.topMargin);
		crab.draw(canvas, this.controller, ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight - ScreenConfig.topMargin - images[3].getHeight());
	}

	/**
	 * Synchronized, and a new thread is made only when none exists or the old one stopped, so a
	 * repeated surfaceCreated never runs two loops at once.
	 */
	public synchronized void startThread() {
		// Launch game loop thread if not already running
		boolean restart = true;
		if(thread != null) {
			if(thread.isRunning()) restart = false;
		}

		if (restart) {
			thread = new GameThread(this, controller);
			thread.setRunning(true);
			thread.start();
		}
	}

	/**
	 * Stacks the version label, images[25] and one icon button under the header image, centring
	 * the stack in the space left above the bottom bar. If that space is zero or negative, the
	 * screen is darkened and the stack is recentred over the full height, starting from the top.
	 */
	public void drawMenu(Canvas canvas)  {

		boolean enabled = !controller.state.isOver();
		int w = this.getWidth();

		drawBottomBar(canvas);

		int topMargin = ScreenConfig.screenHeight / 64;
		images[7].drawTransformed(canvas, ScreenConfig.screenWidth / 2, topMargin + images[7].getHeight() / 4, 0, 0.5f);
		topMargin += images[7].getHeight() / 2;

		int extraLine = 0;
		int buttonH = images[18].getHeight();

		// The high and extra-high image sets (imageSet 2 and 3) get one extra line of spacing
		// under the version label.
		if (ScreenConfig.imageSet >= 2) extraLine = labels.lineHeight;
		int labelsH = labels.lineHeight + extraLine;
		labelsH += images[25].getHeight();

		int buttonMargin = buttonH / 8;
		int remainingSpace = ScreenConfig.screenHeight - topMargin - (labelsH + buttonMargin + buttonH) - ScreenConfig.topMargin - images[3].getHeight() * 3 / 2 ;

		if (remainingSpace <= 0) {
			Paint p = new Paint();
			p.setColor(0xaa000000);
			canvas.drawRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight, p);
			remainingSpace = ScreenConfig.screenHeight - 0 - (labelsH + buttonMargin + buttonH) - ScreenConfig.topMargin ;
			topMargin = 0;
		}

		topMargin = topMargin + remainingSpace / 2;

		PackageInfo pinfo;
		// If the package lookup fails, version stays empty and the label reads only "V.".
		String version = "";
		try {
			pinfo = this.controller.context.getPackageManager().getPackageInfo(this.controller.context.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		labels.drawText(canvas, w / 2, topMargin, "V." + version);
		topMargin = topMargin + labels.lineHeight + extraLine;

		images[25].drawAt(canvas, w / 2, topMargin);

		// Once the game is over, the area is still drawn but no hit area is added, so a tap there
		// does nothing.
		if(enabled) controller.play.addHitArea(w / 2 - images[25].getWidth() / 2, topMargin, w / 2 + images[25].getWidth() / 2, topMargin + images[25].getHeight());
		topMargin = topMargin + images[25].getHeight() + buttonMargin + buttonH / 2;

		// The button is highlighted only while a touch is held inside hit area 1, which is the
		// second area added in this frame after images[25].
		this.drawIcon(canvas, canvas.getWidth() / 2, topMargin, enabled, 21, this.hasTarget && controller.play.hitTest(this.moveX, this.moveY) == 1);
	}

	/**
	 * The tile strip starts at x = 0 and repeats in steps of the tile width until it reaches the
	 * screen width, so the last tile may extend past the right edge.
	 */
	public void drawBackground(Canvas canvas) {
		images[1].draw(canvas, 0, 0);

		for (int i = 0; i < ScreenConfig.screenWidth; i = i + tile.getWidth()) {
			tile.draw(canvas, i, images[1].getHeight());
		}
	}

	/**
	 * Draws one button centred above two side buttons, then the corner icon. With a canvas width
	 * of 720 and an icon width of 180, gap = (720 − 540) / 4 = 45, so the side buttons are centred
	 * at 360 ± 225. The hitTest values 0, 1 and 2 follow the order in which these buttons add
	 * their hit areas.
	 */
	public void drawButtons(Canvas canvas) {
		int topMargin = drawHeader(canvas, true);
		boolean activated = !controller.state.isOver();
		Sprite icon = images[18];
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		int centerX = w / 2;
		w = icon.getWidth();
		int gap = (w * 3);
		gap = (canvas.getWidth() - gap) / 4;
		int position = canvas.getHeight() - topMargin - w;
		h = position - w / 2 - ScreenConfig.topMargin - images[3].getHeight() * 3 / 2;

		// The block is pushed down by half the free space only when space is left; otherwise it
		// stays just under the header.
		if (h > 0)  topMargin += h / 2;
		drawIcon(canvas, centerX , topMargin + w / 2, activated, 19, this.hasTarget && controller.play.hitTest(this.moveX, this.moveY) == 0);
		topMargin += w;
		drawIcon(canvas, centerX - w - gap, topMargin, activated, 20, this.hasTarget && controller.play.hitTest(this.moveX, this.moveY) == 1);
		drawIcon(canvas, centerX + w + gap, topMargin, activated, 21,this.hasTarget && controller.play.hitTest(this.moveX, this.moveY) == 2);
		this.drawCorner(canvas, activated);
	}

	/**
	 * Draws the frame images[18] when active, or images[22] when not, and then the icon shifted up
	 * and left. For a frame width of 360, the shift is 360 × 13 / 360 = 13, halved to 6 px. The
	 * hit area always uses the size of images[18].
	 */
	void drawIcon(Canvas canvas, int x, int y, boolean enabled, int index, boolean active) {
		int w = images[18].getWidth();
		int shadowOffset = (int)(w * 13f / 360f);
		shadowOffset = shadowOffset / 2;
		if (active) {
			images[18].drawCentered(canvas, x, y);
		} else {
			images[22].drawCentered(canvas, x, y);
		}
		images[index].drawCentered(canvas, x - shadowOffset, y - shadowOffset);

		if (enabled) {
			int h = images[18].getHeight() / 2;
			w = w / 2;
			controller.play.addHitArea(x - w, y - h, x + w, y + h);
		}
	}

	/**
	 * Same layout and hit area as drawIcon, but with a sprite the caller supplies instead of an
	 * index into images.
	 */
	void drawIconWith(Canvas canvas, int x, int y, boolean enabled, Sprite iconImage, boolean active) {
		int w = images[18].getWidth();
		int shadowOffset = (int)(w * 13f / 360f);
		shadowOffset = shadowOffset / 2;
		if (active) {
			images[18].drawCentered(canvas, x, y);
		} else {
			images[22].drawCentered(canvas, x, y);
		}
		iconImage.drawCentered(canvas, x - shadowOffset, y - shadowOffset);

		if (enabled) {
			int h = images[18].getHeight() / 2;
			w = w / 2;

			controller.play.addHitArea(x - w, y - h, x + w, y + h);
		}
	}

	/**
	 * Shows images[23] when audio is on and images[24] when it is off. The icon sits w/24 in from
	 * the right edge and h/40 down from the top, and its hit area reaches w/24 past the icon on
	 * each side.
	 */
	public void drawCorner(Canvas canvas, boolean enabled) {
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		Sprite cornerImage;

		if(controller.audioOn) {
			cornerImage = images[23];
		} else cornerImage = images[24];

		int left = canvas.getWidth() - cornerImage.getWidth();
		int x = w / 24;
		left = left - x;
		int y = h / 40;
		cornerImage.draw(canvas, left, y);

		if (enabled) controller.play.addHitArea(left - x, 0, left + cornerImage.getWidth() + x, y + cornerImage.getWidth() + y);
	}


	/**
	 * Handles queued events in arrival order. DOWN starts a gesture and calls onTap, MOVE calls
	 * onDrag with the stored DOWN event, and UP records the release point and calls onPress. Any
	 * other action, including pointer actions whose codes carry an index, only moves the cursor
	 * and keeps hasTarget true. A null entry at the head stops the loop and stays in the queue.
	 */
	public synchronized void processEvents() {
		// Dispatch queued touch events to the controller
		while (events.size() > 0) {
			if (events.get(0) == null) return;
			TouchEvent event = events.remove(0);
			int androidEventType = event.getType();

			switch (androidEventType) {
				case MotionEvent.ACTION_DOWN: {
					moveX = (int) event.getX();
					moveY = (int) event.getY();
					hasTarget = true;
					pendingEvent = event;
					this.controller.play.onTap(moveX, moveY);
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					moveX = (int) event.getX();
					moveY = (int) event.getY();
					hasTarget = true;
					this.controller.play.onDrag(pendingEvent, event);
					break;
				}
				case MotionEvent.ACTION_UP: {
					cursorX = (int) event.getX();
					cursorY = (int) event.getY();
					hasTarget = false;
					this.controller.play.onPress(cursorX, cursorY);
					pendingEvent = null;
					break;
				}
				default: {
					moveX = (int) event.getX();
					moveY = (int) event.getY();
					hasTarget = true;
					break;
				}
			}
		}
	}

	public void resetFlags() {
		touchDown = false;
		touchHeld = false;
	}

	/**
	 * Returns the y just below the header image. The image's height is added even when it is not
	 * drawn, so the layout below does not move.
	 */
	public int  drawHeader(Canvas canvas, boolean enabled) {
		drawBottomBar(canvas);
		int topMargin = ScreenConfig.screenHeight / 20;

		if(enabled) images[7].drawAt(canvas, ScreenConfig.screenWidth / 2, topMargin);

		topMargin += images[7].getHeight();

		return topMargin;
	}

	/**
	 * animStep rises by one per call while enabled, up to ScreenConfig.topMargin and never beyond
	 * it; with a fixed layout the margin is 0, so the counter stays at 0.
	 */
	public void advanceAnim(Canvas canvas, boolean enabled) {
		// Step the slide-in animation toward its target position
		if (enabled) {
			if (ScreenConfig.topMargin > 0) {
				if (animStep < ScreenConfig.topMargin) animStep++;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas)  {
		// Called whenever the view needs to be redrawn
		controller.play.draw(canvas);
	}

	public void drawExtra(Canvas canvas) {
		
	}

	/**
	 * Coordinates and action are copied into a TouchEvent because the framework recycles
	 * MotionEvent objects after dispatch. Returning true keeps the following MOVE and UP events
	 * coming to this view.
	 */
	@Override 
	public synchronized boolean onTouchEvent(MotionEvent event) {
		// Capture touch events on the UI thread, forward to game loop via queue
		this.events.add(new TouchEvent(event.getX(), event.getY(), event.getAction()));
		return true;
	}

	/**
	 * Size and format changes do nothing; the layout reads ScreenConfig on every draw.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		paused = false;
		startThread();
	}

	/**
	 * Blocks until the loop thread ends, so no frame is drawn to a surface that is gone. An
	 * interrupted join is simply retried until it succeeds.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		 boolean retry = true;
		paused = true;

		thread.setRunning(false); // tell the thread to shut down and wait for it to finish
	    while (retry) {
	    	try {
	    		thread.join();
	    		retry = false;
	    	} catch (InterruptedException e) {
	    	    // we will try it again and again...
	    	}
	    }
	}

}
