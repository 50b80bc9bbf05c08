package com.privonex.games.tetris;

/**
 * 得分对象放置坐标的常量对象。
 *
 */
public final class ScoreLayout {

    /**
	 * 数字的宽度
	 */
	public static int digitWidth = 25;
	/**
	 * 数字的高度
	 */
	public static int digitHeight = 27;
	/**
	 * 数字中心点的X坐标
	 */
	public static int centerX = 60;
	/**
	 * 数字的Y坐标
	 */
	public static int digitY = 282;
	
}
