/*
 * Supplies Gomoku rules to the MoveSearch engine: the maximizing side's stones are 1 and the other
 * side's are 2, and a win is winLength stones in a row. findWinner and findWinningLine treat each
 * occupied cell as the start of a run in four directions. evaluate scores every open window for
 * one side and returns early on a full one. isGameOver, updateScores and isWinFor work on the
 * inherited board field and all build on findWinner.
 */
package com.alleto.tsp5inaline;

//planning search engine for Gomoku

public class GomokuSearch extends MoveSearch {

    /**
     * Shared by every instance and reset by each constructor; the win scans and evaluate bound
     * their walks by these rather than by the board's own size.
     */
    static public int boardWidth = 15;
    static public int boardHeight = 15;

    /**
     * winScore is subtracted once per search depth from the score evaluate gives a found win.
     */
    static public int winLength = 5;
    static public int winScore = 1000;

    /**
     * Four step vectors: right, down-right, down-left and down along y. The opposite directions
     * need no entries because each run is also found from its other end.
     */
    public int[][] directions = new int[][] {
            {1,0},
            {1,1},
            {-1,1},
            {0,1}
    };

    public GomokuSearch(int baseLevel, int randomChance, int width, int height, int factor) {
        super(width, height, baseLevel, randomChance, factor);
        boardWidth = width;
        boardHeight = height;
    }

    @Override
    public int findWinner(Board s) {

        for (int y = 0; y < boardHeight; ++y) {
            for (int x = 0; x < boardWidth; ++x) {
                int player = s.cells[x][y];
                if (player == 0) continue;
                int otherPlayer = player == 2 ? 1 : 2;
                for (int i = 0; i < directions.length; ++i) {
                    int xInc = directions[i][0];
                    int yInc = directions[i][1];
                    boolean broken = false;
                    int sumTotal = 0;
                    for (int xc = 0; xc < winLength; ++xc) {
                        final int xOff = x + xInc * xc;
                        final int yOff = y +  yInc * xc;
                        // Bounds are tested before the array read, and short-circuiting keeps the
                        // read in range; an opposing stone also ends the window.
                        if (xOff >= boardWidth || xOff < 0 ||
                                yOff >= boardHeight || yOff < 0 ||
                                s.cells[xOff][yOff] == otherPlayer) {
                            broken = true;
                            break;
                        }
                        else {
                            sumTotal += s.cells[xOff][yOff];
                        }
                    }
                    // player is never 0 here, and an unbroken window holds only 0 or player, so
                    // the quotient counts stones: five stones of player 2 sum to 10, and 10 / 2 =
                    // 5.
                    if (!broken && sumTotal / player == winLength) {
                        return player;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Runs the same scan as findWinner, but returns the first run found as a fresh board with 1 on
     * each of its cells and 0 elsewhere, or null when no run exists.
     */
    @Override
    public Board findWinningLine(Board s){

        for (int y = 0; y < boardHeight; ++y) {
            for (int x = 0; x < boardWidth; ++x) {
                int player = s.cells[x][y];
                if (player == 0) continue;
                int otherPlayer = player == 2 ? 1 : 2;
                for (int i = 0; i < directions.length; ++i) {
                    int xInc = directions[i][0];
                    int yInc = directions[i][1];
                    boolean broken = false;
                    int sumTotal = 0;
                    for (int xc = 0; xc < winLength; ++xc) {
                        final int xOff = x + xInc * xc;
                        final int yOff = y +  yInc * xc;
                        if (xOff >= boardWidth || xOff < 0 ||
                                yOff >= boardHeight || yOff < 0 ||
                                s.cells[xOff][yOff] == otherPlayer) {
                            broken = true;
                            break;
                        }
                        else {
                            sumTotal += s.cells[xOff][yOff];
                        }
                    }
                    if (!broken && sumTotal / player == winLength) {
                        final Board ret = new Board(boardWidth, boardHeight);
                        for (int xc = 0; xc < winLength; ++xc) {
                            final int xOff = x + xInc * xc;
                            final int yOff = y +  yInc * xc;
                            ret.cells[xOff][yOff] = 1;
                        }
                        return ret;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Only emptiness matters here; the side to move is ignored.
     */
    @Override
    public boolean isCellFree(int xPos, int yPos, boolean maximizing, Board s) {
        return s.cells[xPos][yPos] == 0;
    }

    /**
     * Reads the search's own board field, not a passed board: the game ends when countCells finds
     * no free cell or findWinner reports a player.
     */
    @Override
    public boolean isGameOver(boolean maximizing) {
        return countCells(board, maximizing) == 0 || findWinner(board) > 0;
    }

    /**
     * The maximizing side places 1 and the other side 2; a call on an occupied cell leaves the
     * board unchanged and gives no signal.
     */
    @Override
    public void placeStone(int xPos, int yPos, boolean maximizing, Board s) {

        final int stone = maximizing ? 1 : 2;
        if (s.cells[xPos][yPos] == 0) {
            s.cells[xPos][yPos] = stone;
        }
    }

    // This method is a heuristic score for the moving player
    // based on the relationships between their pieces on the
    // board. This value will be combined with the other player's
    // score and passed to the search engine.

    @Override
    public int evaluate(Board s, boolean maximizing, int depth) {

        final int stone = maximizing ? 1 : 2;
        final int otherStone = maximizing ? 2 : 1;
        int totalScore = 0;

        // Each cell not held by the opponent starts up to four winLength windows (right,
        // down-right, down-left, down); a window containing an opposing stone adds nothing.
        for (int y = 0; y < boardHeight; ++y) {
            for (int x = 0; x < boardWidth; ++x) {
                if (s.cells[x][y] != otherStone) {
                    // The window fits only if it ends inside the board: with width 15 and
                    // winLength 5, x runs up to 10.
                    if (x + winLength <= boardWidth) {
                        int xc = x;
                        boolean broken = false;
                        int sumTotal = 0;
                        for (int xx = 0; xx < winLength; ++xx) {
                            if (s.cells[xc][y] == otherStone) {
                                broken = true;
                                break;
                            }
                            else {
                                sumTotal += s.cells[xc][y];
                                ++xc;
                            }
                        }
                        if (!broken) {
                            // The window holds only 0 or stone, so the quotient counts own stones.
                            int tot = sumTotal / stone;
                            if (tot == winLength) {
                                // A full window ends the scan with a large constant less winScore
                                // per depth, so nearer wins rank higher: depth 0 gives 536870911,
                                // depth 2 gives 536868911.
                                return 536870911 - winScore * depth;
                            }
                            // Cubing favours longer runs: three stones add 27, two add 8 and one
                            // adds 1.
                            totalScore += tot * tot * tot;
                        }
                    }
                    if (x + winLength <= boardWidth && y + winLength <= boardHeight) {
                        int xc = x;
                        int yc = y;
                        boolean broken = false;
                        int sumTotal = 0;
                        for (int xx = 0; xx < winLength; ++xx) {
                            if (s.cells[xc][yc] == otherStone) {
                                broken = true;
                                break;
                            }
                            else {
                                sumTotal += s.cells[xc][yc];
                                ++xc;
                                ++yc;
                            }
                        }
                        if (!broken) {
                            int tot = sumTotal / stone;
                            if (tot == winLength) {
                                return 536870911 - winScore * depth;
                            }
                            totalScore += tot * tot * tot;
                        }
                    }
                    // With winLength 5 this means x >= 4, so the leftward walk ends at column x -
                    // 4 and never goes below 0.
                    if (x - winLength >= -1 && y + winLength <= boardHeight) {
                        int xc = x;
                        int yc = y;
                        boolean broken = false;
                        int sumTotal = 0;
                        for (int xx = 0; xx < winLength; ++xx) {
                            if (s.cells[xc][yc] == otherStone) {
                                broken = true;
                                break;
                            }
                            else {
                                sumTotal += s.cells[xc][yc];
                                --xc;
                                ++yc;
                            }
                        }
                        if (!broken) {
                            int tot = sumTotal / stone;
                            if (tot == winLength) {
                                return 536870911 - winScore * depth;
                            }
                            totalScore += tot * tot * tot;
                        }
                    }
                    if (y + winLength <= boardHeight) {
                        int yc = y;
                        boolean broken = false;
                        int sumTotal = 0;
                        for (int yy = 0; yy < winLength; ++yy) {
                            if (s.cells[x][yc] == otherStone) {
                                broken = true;
                                break;
                            }
                            else {
                                sumTotal += s.cells[x][yc];
                                ++yc;
                            }
                        }
                        if (!broken) {
                            int tot = sumTotal / stone;
                            if (tot == winLength) {
                                return 536870911 - winScore * depth;
                            }
                            totalScore += tot * tot * tot;
                        }
                    }
                }
            }
        }
        return totalScore;
    }


    /**
     * Each flag becomes 1 when findWinner on the search's board reports that side, else 0.
     */
    @Override
    public void updateScores() {
        firstPlayerWin = isWinFor(board, true);
        secondPlayerWin = isWinFor(board, false);
    }

    /**
     * Player 1 belongs to the maximizing side and player 2 to the other; returns 1 only when the
     * winner matches bMax, so 0 covers both no winner and an opponent win.
     */
    public int isWinFor(Board s, boolean bMax) {
        int winner = findWinner(s);
        if (winner == 1 && bMax) return 1;
        else if (winner == 2 && !bMax) return 1;
        return 0;
    }
}
