package com.privonex.games.tetris;

/**
 * 游戏区域有15行、10列。
 * 
 */
public final class BoardSize {

    //类成员尺寸定义-------------------------------------------------------------------------------------@
	
	/**
	 * 游戏区域的积木行数
	 */
	public static int rows = 15;

	/**
	 * 游戏区域的积木列数。
	 */
	public static int columns = 10;
	
}
