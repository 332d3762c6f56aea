package com.alleto.tsp5inaline;

/**
 * col indexes the first array dimension and row the second, as in cells[col][row]. The scratch
 * fields start at 0.
 */
public class Point {
	
	
	public int col;
	public int row;
	public int scratchA,scratchB,scratchC;
	public Point(int col, int row) {
		this.col = col;
		this.row = row;
	}
}
