package com.privonex.games.tetris;

/**
 * 预览区域布局常量
 * 
 */
public final class PreviewLayout {

	/**
	 * 预览区域内，积木用左列坐标
	 */
	public static int leftX = 265;

	/**
	 * 预览区域内，积木用右列坐标
	 */
	public static int rightX = 280;
	
	/**
	 * 预览区域内，积木用底部的左列坐标
	 */
	public static int bottomLeftX = 265;
	
	/**
	 * 预览区域内，积木用底部的Y坐标
	 */
	public static int bottomY = 380;
}
