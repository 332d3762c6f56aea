package com.alleto.tsp5inaline;

/**
 * col indexes the first array dimension and row the second, as in cells[col][row]. score, beta
 * and alpha start at 0.
 */
public class Point {
	
	
	public int col;
	public int row;
	public int score,beta,alpha;
	public Point(int col, int row) {
		this.col = col;
		this.row = row;
	}
}
