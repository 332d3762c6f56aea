package com.alleto.tsp5inaline;

import common.engine.core.util.RandomUtil;

import java.util.ArrayList;

//replaceable planning search engine
//searches for the best-scoring move

public abstract class MoveSearch {

    private int scoreScale;
    public int firstPlayerWin = 0;
    public int secondPlayerWin = 0;
    public Board board;
    public int width;
    public int height;
    public int moveNumber = 0;

    private int maxDepth;
    protected int baseDepth;
    protected int randomDepthChance;
    private int moveCount = 0;

    public MoveSearch(int boardWidth, int boardHeight, int baseLevel, int randomChance, int factor) {

        width = boardWidth;
        height = boardHeight;
        baseDepth = baseLevel;
        randomDepthChance = randomChance;
        board = new Board(boardWidth, boardHeight);
        moveCount = 0;
        scoreScale = factor;
    }

    /**
     * Returns null at the depth limit or when there are no candidate moves. The caller then scores
     * the leaf itself.
     */
    private Point alphaBeta(Board s, boolean bMax, int currentDepth, int alpha, int beta) {

        // Base case is that we reach the maximum search depth, so
        // stop searching. End the game if either win condition is
        // met.
        if (currentDepth >= maxDepth) return null;

        ArrayList<Point> moves = listCandidateMoves(s, bMax);
        Point max = null;
        int nmoves = moves.size();

        for (int i = nmoves; --i >= 0; ) {
            final Point m = moves.get(i);
            int thisScore;
            // Each move is tried on its own copy, so sibling moves never see one another's stones.
            final Board s2 = new Board(s);
            placeStone(m.col, m.row, bMax, s2);

            Point m2 = alphaBeta(s2, !bMax, currentDepth + 1, alpha, beta);
            if (m2 != null) {
                // The child's best score is taken as the score for this move.
                m.score = m2.score;
            } else {
                thisScore = evaluate(s2, true, currentDepth);
                int otherScore = evaluate(s2, false, currentDepth);
                // Leaf score is player 1's heuristic times scoreScale minus player 2's. With
                // factor 2, values 27 and 8 give 46.
                m.score = scoreScale * thisScore - otherScore;
            }

            if (bMax) {
                alpha = Math.max(alpha, m.score);
            } else {
                beta = Math.min(beta, m.score);
            }

            if (max == null) {
                max = m;
            } else {
                if (bMax) {
                    if (max.score < m.score) {
                        m.alpha = alpha;
                        max = m;
                    }
                    // The cutoff is only tested from the second move onward, once a best move
                    // exists.
                    if (beta <= alpha) break;
                } else {
                    if (max.score > m.score) {
                        m.beta = beta;
                        max = m;
                    }
                    if (beta <= alpha) break;
                }
            }
        }
        return max;
    }

    public Point findBestMove(boolean maximizing, Board customBoard) {

        // After five calls there is a randomDepthChance percent chance of searching one level
        // shallower. The first three calls are capped at depth 3.
        int mc = ++moveCount;
        maxDepth = baseDepth;
        if (mc > 5 && RandomUtil.nextInt(100) < randomDepthChance) --maxDepth;
        if (moveCount < 4) maxDepth = Math.min(3, maxDepth);
        // The very first move of the game goes to the centre of the member board and ignores
        // customBoard. A 15x15 board gives 7 and 7.
        if (moveNumber == 0) {
            return new Point(board.width / 2, board.height / 2);
        }
        return alphaBeta(customBoard, maximizing, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public ArrayList<Point> listEmptyCells(Board s, boolean maximizing) {

        ArrayList<Point> list = new ArrayList<>();

        // A finished game yields an empty list.
        if (findWinner(s) > 0) return list;

        for (int x = s.width; --x >= 0; ) {
            for (int y = s.height; --y >= 0; ) {
                if (s.cells[x][y] != 0) continue;
                list.add(new Point(x, y));
            }
        }
        return list;
    }

    public ArrayList<Point> listCandidateMoves(Board s, boolean maximizing) {

        ArrayList<Point> list = new ArrayList<>();

        // Only empty cells with a stone within one step in any direction are offered. An empty or
        // already won board yields no candidates.
        if (findWinner(s) > 0) return list;

        for (int x = s.width; --x >= 0; ) {
            for (int y = s.height; --y >= 0; ) {
                if (s.cells[x][y] != 0) continue;

                boolean overlap = false;
                int startX = Math.max(x - 1, 0);
                int endX = Math.min(x + 1, s.width - 1);
                int startY = Math.max(y - 1, 0);
                int endY = Math.min(y + 1, s.height - 1);

                for (int xx = startX; xx <= endX; ++xx) {
                    for (int yy = startY; yy <= endY; ++yy) {
                        if (s.cells[xx][yy] != 0) {
                            list.add(new Point(x, y));
                            overlap = true;
                            break;
                        }
                    }
                    if (overlap) break;
                }
            }
        }

        return list;
    }

    protected int countCells(Board s, boolean maximizing) {
        int cells = 0;
        for (int x = s.width; --x >= 0; ) {
            for (int y = s.height; --y >= 0; ) {
                if (isCellFree(x, y, maximizing, s)) ++cells;
            }
        }
        return cells;
    }

    //abstract methods: a subclass must implement these methods for a specific game

    //looks up and updates the scores to see who has won
    public abstract void updateScores();

    //returns 0 for a tie or game in progress, 1 for a win for X, 2 for a win for O
    public abstract int findWinner(Board currentBoard);

    //returns a board marking the winning line, or null if there is none
    public abstract Board findWinningLine(Board board);

    //used to count the cells that are still free
    public abstract boolean isCellFree(int xPos, int yPos, boolean maximizing, Board s);

    //place a stone, either for X or for O
    public abstract void placeStone(int x, int y, boolean maximizing, Board s);

    //simultaneously checks for end of game or win
    public abstract boolean isGameOver(boolean maximizing);

    //returns a heuristic score for the indicated player
    public abstract int evaluate(Board s, boolean maximizing, int lookAheadSteps);

    /**
     * moveNumber drives the opening-centre rule in findBestMove.
     */
    public void recordMove() {
        ++moveNumber;
    }
}
