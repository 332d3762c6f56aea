/*
 * Handles the player's turn. A press records a cell and the time. Taps and drags move the drag
 * highlight and cancel that pending cell. An update more than 1500 ms after the press places the
 * stone, records the move and rescores. Then it picks WinState, a fresh PlayState or ReadyState.
 */
package com.alleto.tsp5inaline;

import android.graphics.Canvas;

public class PlayState extends GameState {

    private Point selected;
    private long touchTime;

    public PlayState(GameContext gameContext) {
        super(gameContext);
    }

    private void resolveSelection() {
        context.renderer.clearDrag();
        // An occupied cell places nothing and leaves this state in place.
        if (!context.search.isCellFree(selected.col, selected.row, true, context.search.board)) {
            return;
        }
        context.search.placeStone(selected.col, selected.row, true, context.search.board);
        context.search.recordMove();
        context.search.updateScores();

        // A result for false ends in WinState only if isGameOver(true) also holds. Otherwise a new
        // PlayState starts with the empty-cell list and the last stone marked.
        if (context.search.isGameOver(false)) {
            if (context.search.isGameOver(true)) {
                context.renderer.reset(context.search.board, null, null, false);
                context.state = new WinState(context);
            } else {
                context.renderer.reset(context.search.board,
                        context.search.listEmptyCells(context.search.board, true),
                        selected, true);
                context.sound.playSelect();
                context.state = new PlayState(context);
            }
        } else {
            context.renderer.reset(context.search.board, null, selected, false);
            context.sound.playSelect();
            context.state = new ReadyState(context);
        }
    }

    private void selectAt(float touchX, float touchY) {
        // Clearing selected cancels a placement queued by onPress, so update will not place a
        // stone after a tap or drag.
        selected = null;
        Point cell = context.renderer.cellAt((int) touchX, (int) touchY);
        if (cell != null) {
            context.renderer.startDrag(cell);
        } else {
            context.renderer.clearDrag();
        }
    }

    // ── GameState overrides ───────────────────────────────────────────────

    @Override
    public boolean onBack() {
        if (context.audioOn) {
            context.sound.playBack();
        }
        context.backPressed = true;
        return true;
    }

    @Override
    public void update() {
        super.update();
        context.renderer.tick();
        // For example, a press at time t is placed by the first update after t + 1500, such as t +
        // 1600.
        if (selected != null && System.currentTimeMillis() - touchTime > 1500) {
            resolveSelection();
        }
    }

    @Override
    public boolean onTap(int x, int y) {
        super.onTap(x, y);
        if (context.play.hitTest(x, y) == context.state.backIndex()) {
            super.goBack();
            return true;
        }
        selectAt(x, y);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        context.renderer.draw(canvas, context, 0);
        boolean enabled = !context.state.isOver();
        context.view.drawCorner(canvas, enabled);
        context.view.drawExtra(canvas);
        context.view.advanceAnim(canvas, true);
    }

    @Override
    public void onDrag(TouchEvent startEvent, TouchEvent currentEvent) {
        super.onDrag(startEvent, currentEvent);
        selectAt(currentEvent.getX(), currentEvent.getY());
    }

    @Override
    public boolean onPress(int x, int y) {
        touchTime = System.currentTimeMillis();
        selected = context.renderer.cellAt(x, y);
        // A free cell pauses the drag highlight while the placement waits. An occupied cell, or a
        // null from cellAt, clears it.
        if (selected != null
                && context.search.isCellFree(selected.col, selected.row, true, context.search.board)) {
            context.renderer.pauseDrag();
        } else {
            context.renderer.clearDrag();
        }
        return true;
    }
}
