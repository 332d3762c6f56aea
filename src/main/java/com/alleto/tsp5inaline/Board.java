/*
 * Holds a game grid as cells[x][y] with 0 for empty; one constructor builds an all-zero grid, the
 * other a deep copy whose columns share nothing with the source.
 */
package com.alleto.tsp5inaline;

public class Board {

    public int width;
    public int height;
    public int[][] cells;

    public Board(int boardWidth, int boardHeight) {

        width = boardWidth;
        height = boardHeight;

        cells = new int[boardWidth][boardHeight];
        for (int x = 0; x < boardWidth; ++x) {
            cells[x] = new int[boardHeight];
        }

        for (int x = 0; x < boardWidth; ++x) {
            for (int y = 0; y < boardHeight; ++y) {
                cells[x][y] = 0;
            }
        }
    }

    public Board(Board s) {

        // Size is read from the source array, so the source needs at least one column.
        width = s.cells.length;
        height = s.cells[0].length;

        cells = new int[width][];
        for (int x = 0; x < width; ++x) {
            cells[x] = new int[height];
        }

        for (int x = width; --x >= 0;) {
            for (int y = height; --y >= 0;) {
                cells[x][y] = s.cells[x][y];
            }
        }

    }
}
