package com.alleto.tsp5inaline;

public class GameConstants {

	/**
	 * Parallel arrays of five entries. The same index describes one level in every array.
	 */
	public static final int[] pieceIds   = new int[] { 8, 12, 13, 14, 16 };
	public static final int[] levelDepths = new int[] { 2, 2, 2, 3, 3 };
	public static final int[] levelRandomChances = new int[] { 99, 50, 0, 30, 0 };
	public static final int[] levelThreatWeights = new int[] { 1, 2, 2, 2, 2 };
	public static final int[] levelComputerFirst = new int[] { 0, 1, 0, 0, 1 };
	public static final int[] levelIcons = new int[] { 8, 9, 10, 11, 12 };

	// Status messages shown to the player
	public static final String[] statusMessages = new String[] { "YOUR TURN", "THINKING", "YOU WIN", "YOU LOSE", "DRAW" };

}
