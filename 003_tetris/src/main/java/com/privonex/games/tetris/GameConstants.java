package com.privonex.games.tetris;

/**
 * 游戏中一些常量
 * 
 */
public final class GameConstants {

	// 常数 --------------------------------------------------------------------------@
	/**
	 * 各级别下每次下落一格的间隔（毫秒），以级别为下标。
	 */
	public static int[] tickPeriods = new int[] { 1000, 800, 500, 300, 200, 100,
			50 };

	/**
	 * 每次消行得分的加权因子表，以消除的行数（0~4）为下标。
	 */
	public static int[] comboFactors = new int[] { 0, 1, 3, 6, 10 };
	/**
	 * 游戏结束字样离左侧的距离
	 */
	public static int gameOverX = 254;
	/**
	 * 游戏结束字样离顶侧的距离
	 */
	public static int gameOverY = 431;

	/**
	 * 游戏结束后Gameoverscreen延迟出现
	 */
	public static int gameOverDelay = 1000;

}
