package com.privonex.games.tetris;

/**
 * 按钮们的位置
 */
public final class ButtonLayout {

	/**
	 * 最左侧按钮的X坐标
	 */
	public static int button1X = 130;
	

	/**
	 * 最左侧按钮的Y坐标
	 */
	public static int button1Y = 455;
	

	/**
	 * 中间按钮的X坐标
	 */
	public static int button2X = 280;
	

	/**
	 * 中间按钮的Y坐标
	 */
	public static int button2Y = 455;
	

	/**
	 * 最右侧按钮的X坐标
	 */
	public static int button3X = 420;
	

	/**
	 * 最右侧按钮的Y坐标
	 */
	public static int button3Y = 455;
	
}
