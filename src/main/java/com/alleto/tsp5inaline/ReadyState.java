package com.alleto.tsp5inaline;

import android.graphics.Canvas;

/**
 * Computes and places the computer's move. It then moves on to PlayState, WinState or a new
 * ReadyState.
 */
public class ReadyState extends GameState {

	private boolean ready = false;
	private Point cell;
	
	

	public ReadyState(final GameContext dt) {
		super(dt);
	
		
		// computes the next move in the background, then waits until the renderer is idle
		Thread th = new Thread() {
			@Override
			public void run() {
				
			// update reads cell only after ready is true, so ready must stay the last thing set.
			cell = game.logic.findBestMove(false,game.logic.board);
				
			while(game.renderer != null && game.renderer.isFinished())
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
		if (game.soundEnabled)
			game.sound.playClick();
			
		// Back here always consumes the key and only flags an exit request.
		game.exitRequested = true;
		

		return true;
	}
	
	@Override 
	public void update() {
		
		super.update();
		
		
		game.renderer.update();
		
		
		// The move is applied once the background search is done and elapsed() exceeds 1000.
		if (ready && elapsed() > 1000) {
			
			
			game.logic.placeStone(cell.col, cell.row, false,game.logic.board);
			
			
			game.logic.recordMove();
			
			game.logic.updateScores();
			
			

			if (game.logic.isGameOver(true)) {
				
				
				if(game.logic.isGameOver(false))
				{
					// Cells in the passed list are marked 3 by reset and drawn highlighted.
					game.renderer.reset(game.logic.board,game.logic.listEmptyCells(game.logic.board, true), cell, false);
				
				
					game.state = new WinState(game);
				}
				else
				{

					
					game.renderer.reset(game.logic.board,null, cell, false);
					
					game.sound.playMove();
				
								
				    game.state = new ReadyState(game);
				}
			} else {
				
				
				game.renderer.reset(game.logic.board,game.logic.listEmptyCells(game.logic.board, true), cell, true);
				
				game.sound.playMove();
				
				game.state = new PlayState(game);
			}
			
		}
	}

	@Override
	public boolean onTap(int x, int y) {

		super.onTap(x, y);
		

		int button = game.state.buttonAt(x, y);
		

		if (button == game.state.menuButton())
			super.openMenu();
		

		return true;
	}

	@Override
	public void draw(Canvas canvas) {

		game.renderer.draw(canvas, game, 1);

		boolean enableSpinner = !game.state.isMenuOpen();
		

		game.view.drawCorner(canvas, enableSpinner);
		
		game.view.drawExtra(canvas);
		
		game.view.advanceAnim(canvas, true);
		

	}

}
