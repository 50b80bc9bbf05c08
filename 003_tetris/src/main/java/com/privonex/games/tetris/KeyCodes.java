package com.privonex.games.tetris;

/**
 * 按键的键值，与MicroEmulator发出的键值一致。
 */
public final class KeyCodes {

	/**
	 * 下方向键
	 */
	public static int down = -2;

	/**
	 * 左方向键
	 */
	public static int left = -3;

	/**
	 * 右方向键
	 */
	public static int right = -4;

	/**
	 * 确认键（旋转）
	 */
	public static int fire = -5;

	/**
	 * 左软键
	 */
	public static int softLeft = -6;

	/**
	 * 右软键
	 */
	public static int softRight = -7;

}
