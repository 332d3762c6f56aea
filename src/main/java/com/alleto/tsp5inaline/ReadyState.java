/*
 * Runs the computer's turn. The constructor starts a worker thread that searches for the best
 * move, waits while the renderer reports finished, then sets ready. Each update advances the
 * renderer, and once ready is set and more than 1000 ms have passed it plays the move, records it,
 * updates scores and chooses the next state: WinState, another ReadyState or PlayState. Back
 * presses are always consumed.
 */
package com.alleto.tsp5inaline;

import android.graphics.Canvas;

public class ReadyState extends GameState {

	/**
	 * volatile makes the worker's write visible to update, and because cell is written before
	 * ready, reading ready as true also makes cell visible.
	 */
	private volatile boolean ready = false;
	private Point cell;
	
	

	public ReadyState(final GameContext gameContext) {
		super(gameContext);
	
		
		// computes the next move in the background, then waits until the renderer is idle
		Thread th = new Thread() {
			@Override
			public void run() {
				
			cell = context.search.findBestMove(false,context.search.board);
				
			while(context.renderer != null && context.renderer.isFinished())
			{
				try {
					sleep(10);
				}
				catch(Exception e)
				{
					
				}
			}
				
				ready = true;

			}
		};
		th.start();

		
	}


	@Override
	public boolean onBack() {
		if (context.audioOn)
			context.sound.playBack();
			
		context.backPressed = true;
		

		return true;
	}
	
	@Override 
	public void update() {
		
		super.update();
		
		
		context.renderer.update();
		
		
		// The 1000 ms minimum keeps a fast search from playing its move at once.
		if (ready && elapsed() > 1000) {
			
			
			context.search.placeStone(cell.col, cell.row, false,context.search.board);
			
			
			context.search.recordMove();
			
			context.search.updateScores();
			
			

			if (context.search.isGameOver(true)) {
				
				
				// isGameOver(true) without isGameOver(false) plays the sound and hands the turn to
				// a new ReadyState instead of ending the game.
				if(context.search.isGameOver(false))
				{
					context.renderer.reset(context.search.board,context.search.listEmptyCells(context.search.board, true), cell, false);
				
				
					context.state = new WinState(context);
				}
				else
				{

					
					context.renderer.reset(context.search.board,null, cell, false);
					
					context.sound.playMove();
				
								
				    context.state = new ReadyState(context);
				}
			} else {
				
				
				// Passing true as drop hands control to PlayState with the empty cells from
				// listEmptyCells marked as 3.
				context.renderer.reset(context.search.board,context.search.listEmptyCells(context.search.board, true), cell, true);
				
				context.sound.playMove();
				
				context.state = new PlayState(context);
			}
			
		}
	}

	@Override
	public boolean onTap(int x, int y) {

		super.onTap(x, y);
		

		int button = context.play.hitTest(x, y);
		

		// Only a tap on the back button acts; every tap is consumed.
		if (button == context.state.backIndex())
			super.goBack();
		

		return true;
	}

	@Override
	public void draw(Canvas canvas) {

		// Mode 1 shows status message 1 without the mode 0 spinner.
		context.renderer.draw(canvas, context, 1);

		boolean enabled = !context.state.isOver();
		

		context.view.drawCorner(canvas, enabled);
		
		context.view.drawExtra(canvas);
		
		context.view.advanceAnim(canvas, true);
		

	}

}
