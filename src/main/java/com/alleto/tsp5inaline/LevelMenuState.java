/*
 * Runs the level menu. The constructor reloads stored settings and picks the board size from
 * "size". draw lays out the level icons and two board-size toggles, and onPress maps hit indices
 * to back, a size toggle or a level. The update after a level is chosen builds the search and the
 * renderer from that level's entries in the GameConstants arrays. It then moves to PlayState or
 * ReadyState.
 */
package com.alleto.tsp5inaline;

import android.graphics.Canvas;

public class LevelMenuState extends GameState {

    /**
     * -1 means no level is chosen yet. onPress sets it only once, because of its selectedIndex < 0
     * guard.
     */
    private int selectedIndex = -1;

    public LevelMenuState(GameContext gameContext) {
        super(gameContext);
        gameContext.settings.store.load();
        // Only a stored 2 gives the 15x15 board; any other value gives 11x11. onPress writes 1 or
        // 2 to match.
        if (gameContext.getInt("size") == 2) {
            gameContext.smallBoard = false;
        } else {
            gameContext.smallBoard = true;
        }
    }

    private void startGame() {
        int columns, rows;
        if (context.smallBoard) {
            columns = 11;
            rows = 11;
        } else {
            columns = 15;
            rows = 15;
        }
        // selectedIndex indexes each per-level array here, so every level hit index from hitTest
        // must be within all of them.
        context.search = new GomokuSearch(
                GameConstants.levelDepths[selectedIndex],
                GameConstants.levelRandomChances[selectedIndex],
                columns, rows, GameConstants.levelThreatWeights[selectedIndex]);
        context.level = selectedIndex;
        context.renderer = new BoardRenderer(context.search.board,
                ScreenConfig.screenWidth, ScreenConfig.screenHeight, 0,
                selectedIndex, context);

        // When the entry is 0, the renderer gets the empty-cell list from listEmptyCells with
        // true, and PlayState takes input at once. Otherwise the renderer gets no list and
        // ReadyState follows.
        if (GameConstants.levelComputerFirst[selectedIndex] == 0) {
            context.renderer.reset(context.search.board, context.search.listEmptyCells(context.search.board, true), null, false);
            context.search.updateScores();
            context.state = new PlayState(context);
        } else {
            context.renderer.reset(context.search.board, null, null, false);
            context.search.updateScores();
            context.state = new ReadyState(context);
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
        // startGame replaces context.state, so this instance stops being the current state after
        // the call.
        if (selectedIndex >= 0) {
            startGame();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        context.view.drawBackground(canvas);
        int iconSize = context.view.images[18].getWidth();
        int iconH = context.view.images[18].getHeight();

        // For example, a 64-pixel-wide icon gives spacing 2.
        int spacing = iconSize / 32;
        if (ScreenConfig.narrow) {
            spacing = 0;
        }

        boolean enabled = !context.state.isOver();
        int rowH = iconH / 2 + spacing;
        int padH = ScreenConfig.topMargin;
        int screenH = ScreenConfig.screenHeight;
        // Centres a block of four icon heights plus three gaps below the top margin. With screenH
        // 800, padH 100, iconH 100 and spacing 3: (700 - 409) / 2 = 145, so offsetY is 195.
        int startY = (screenH - padH - (3 * spacing + 4 * iconH)) / 2;
        int halfIcon = iconH / 2;
        int offsetY = startY + halfIcon;

        int drawn = 0;
        // After a selection only that icon is drawn. drawn counts the icons drawn, so the
        // focus index follows draw order.
        for (int i = 0; i < GameConstants.levelIcons.length; i++) {
            if (selectedIndex >= 0 && selectedIndex != i) {
                continue;
            }
            // Even indices go in the left third and odd ones in the right two-thirds, each half an
            // icon lower than the last. With rowH 53 and offsetY 195, icon 0 sits at 301 and icon
            // 1 at 354.
            int y = offsetY + (i + 2) * rowH;
            int cx;
            if (i % 2 == 0) {
                cx = ScreenConfig.screenWidth / 3 - spacing * 2;
            } else {
                cx = ScreenConfig.screenWidth * 2 / 3 + spacing * 2;
            }

            boolean focused = context.view.hasTarget
                    && context.play.hitTest(context.view.moveX, context.view.moveY) == drawn;
            context.view.drawIconWith(canvas, cx, y, enabled,
                    context.view.images[GameConstants.levelIcons[i]], focused);
            drawn++;
        }

        // Top row: the two board-size toggles
        int cxSizes = ScreenConfig.screenWidth / 2;
        int halfSize = iconSize / 2;
        int sizeOffset = 4;
        int sizesY = offsetY;
        // The size toggles take focus indices drawn and drawn + 1, straight after the level icons.
        boolean hitSmall = context.view.hasTarget
                && context.play.hitTest(context.view.moveX, context.view.moveY) == drawn;
        // A toggle is lit while focused or while it matches the current board size, so exactly one
        // is always lit.
        boolean highlightSmall = hitSmall || context.smallBoard;
        context.view.drawIconWith(canvas, cxSizes - halfSize - spacing * sizeOffset, sizesY,
                enabled, context.view.images[4], highlightSmall);

        boolean highlightLarge = context.view.hasTarget
                && context.play.hitTest(context.view.moveX, context.view.moveY) == drawn + 1;
        highlightLarge = highlightLarge || !context.smallBoard;
        context.view.drawIconWith(canvas, ScreenConfig.screenWidth / 2 + halfSize + spacing * sizeOffset,
                sizesY, enabled, context.view.images[5], highlightLarge);

        context.view.drawCorner(canvas, enabled);
        context.view.drawExtra(canvas);
        context.view.advanceAnim(canvas, true);
    }

    @Override
    public boolean onPress(int x, int y) {
        int hit = context.play.hitTest(x, y);
        // The back index and the two indices just below it are checked before level choice, so
        // they never count as levels.
        if (hit == backIndex()) {
            super.goBack();
            return true;
        }
        if (hit == backIndex() - 2) {
            context.smallBoard = true;
            context.putInt("size", 1);
            return true;
        }
        if (hit == backIndex() - 1) {
            context.smallBoard = false;
            context.putInt("size", 2);
            return true;
        }
        // Once a level is chosen, further hits return false until update starts the game.
        if (hit >= 0 && selectedIndex < 0) {
            selectedIndex = hit;
            return true;
        }
        return false;
    }
}
