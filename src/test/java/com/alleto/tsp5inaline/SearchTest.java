/*
 * Checks GomokuSearch on 11 by 11 boards built by the line helper: spotting five in a row, masking
 * the winning line, scoring positions, noticing a full board, listing moves and choosing the
 * computer's move as player 2. Each test builds its boards from scratch, and a few also write into
 * search.board or search.moveNumber.
 */
package com.alleto.tsp5inaline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The rules the game rests on: five in a row, the search's scores and the computer's choices.
 */
public class SearchTest {

    /**
     * JUnit makes a new SearchTest for each test, so the changes to search.board and moveNumber
     * never carry over to another test.
     */
    private final GomokuSearch search = new GomokuSearch(2, 0, 11, 11, 2);

    /**
     * Puts length stones of player from (x, y) in steps of (dx, dy) without bounds checks; line(1,
     * 6, 0, -1, 1, 5) fills (6,0), (5,1), (4,2), (3,3) and (2,4).
     */
    private static Board line(int player, int x, int y, int dx, int dy, int length) {
        Board board = new Board(11, 11);
        for (int i = 0; i < length; i++) {
            board.cells[x + dx * i][y + dy * i] = player;
        }
        return board;
    }

    @Test
    public void findWinnerSeesFiveInEachDirectionAndNoBrokenOrShortLine() {
        assertEquals(1, search.findWinner(line(1, 0, 0, 1, 0, 5)));
        assertEquals(2, search.findWinner(line(2, 3, 2, 1, 1, 5)));
        assertEquals(1, search.findWinner(line(1, 6, 0, -1, 1, 5)));
        assertEquals(2, search.findWinner(line(2, 10, 6, 0, 1, 5)));
        Board broken = line(1, 0, 0, 1, 0, 6);
        // Leaves stones of player 1 at columns 0 to 1 and 3 to 5 of row 0, so neither run reaches
        // five.
        broken.cells[2][0] = 2;
        assertEquals(0, search.findWinner(broken));
        assertEquals(0, search.findWinner(line(1, 7, 7, 1, 1, 4)));
    }

    @Test
    public void findWinningLineMasksTheLineWithOnesForEitherPlayer() {
        Board mask = search.findWinningLine(line(2, 2, 3, 1, 1, 5));
        Board expected = line(1, 2, 3, 1, 1, 5);
        for (int x = 0; x < 11; x++) {
            for (int y = 0; y < 11; y++) {
                assertEquals(expected.cells[x][y], mask.cells[x][y]);
            }
        }
        assertNull(search.findWinningLine(line(1, 0, 0, 1, 0, 4)));
    }

    @Test
    public void isWinForAnswersOnlyForTheWinningSide() {
        Board won = line(2, 0, 0, 0, 1, 5);
        assertEquals(0, search.isWinFor(won, true));
        assertEquals(1, search.isWinFor(won, false));
        assertEquals(0, search.isWinFor(new Board(11, 11), false));
    }

    @Test
    public void evaluateRanksShallowerWinsHigherAndRunsByTheirCube() {
        Board five = line(1, 0, 0, 1, 0, 5);
        assertEquals(536870911 - 2000, search.evaluate(five, true, 2));
        assertTrue(search.evaluate(five, true, 1) > search.evaluate(five, true, 2));
        // A pair in the corner: one window holds both (2 cubed) and five hold one of them.
        assertEquals(13, search.evaluate(line(1, 0, 0, 1, 0, 2), true, 0));
        assertEquals(13, search.evaluate(line(2, 0, 0, 1, 0, 2), false, 0));
        // The other side's stone closes the windows it stands in.
        Board closed = line(1, 0, 0, 1, 0, 2);
        closed.cells[2][0] = 2;
        // Every row window holds column 2, so only the column and diagonal windows through each
        // stone are left, one stone each: 4 × 1³.
        assertEquals(4, search.evaluate(closed, true, 0));
    }

    @Test
    public void isGameOverOnAFullBoardWithoutAWinner() {
        assertFalse(search.isGameOver(true));
        for (int x = 0; x < 11; x++) {
            for (int y = 0; y < 11; y++) {
                search.board.cells[x][y] = (x / 2 + y) % 2 + 1;
            }
        }
        assertEquals(0, search.findWinner(search.board));
        assertTrue(search.isGameOver(true));
    }

    @Test
    public void findBestMoveOpensInTheCentreCompletesItsFourAndBlocksThePlayers() {
        Point centre = search.findBestMove(false, search.board);
        assertEquals(5, centre.col);
        assertEquals(5, centre.row);
        search.moveNumber = 8;
        Board own = line(2, 0, 2, 1, 0, 4);
        Point win = search.findBestMove(false, own);
        assertEquals(4, win.col);
        assertEquals(2, win.row);
        // The stones stand at (3,10) down to (3,7); row 11 is off the board, so (3,6) is the only
        // cell that blocks them.
        Point block = search.findBestMove(false, line(1, 3, 10, 0, -1, 4));
        assertEquals(3, block.col);
        assertEquals(6, block.row);
    }

    @Test
    public void candidateMovesAreTheFreeNeighboursOfStonesEachOnce() {
        assertTrue(search.listCandidateMoves(new Board(11, 11), false).isEmpty());
        // The stones at (4,4) and (5,4) have eight free neighbours in rows 3 and 5 and two more at
        // (3,4) and (6,4).
        List<Point> moves = search.listCandidateMoves(line(1, 4, 4, 1, 0, 2), false);
        HashSet<String> cells = new HashSet<String>();
        for (Point move : moves) {
            assertTrue(move.col >= 3 && move.col <= 6 && Math.abs(move.row - 4) == 1
                    || move.row == 4 && (move.col == 3 || move.col == 6));
            cells.add(move.col + "," + move.row);
        }
        assertEquals(10, cells.size());
        // The list and the set both holding 10 shows that no cell is listed twice.
        assertEquals(10, moves.size());
        assertTrue(search.listCandidateMoves(line(1, 0, 0, 1, 0, 5), false).isEmpty());
    }

    @Test
    public void listEmptyCellsListsEveryFreeCellUntilAWin() {
        // 121 cells less the 2 stones.
        assertEquals(119, search.listEmptyCells(line(2, 4, 4, 1, 0, 2), true).size());
        assertTrue(search.listEmptyCells(line(2, 4, 4, 1, 0, 5), true).isEmpty());
    }
}
