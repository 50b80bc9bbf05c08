/*
 * Keeps the count of cleared lines and shows it as digit sprites from /number.png in the game's
 * shared LayerManager. The constructor and setCount both store the value and call redraw. Redraw
 * replaces the old digit sprites with new ones, places them on the LinesLayout line above all
 * other layers, and repaints everything through the Graphics given at construction.
 */
package com.privonex.games.tetris;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * 行数显示对象，负责自身数字的绘制。
 *
 */
public final class LineCounter {

	/**
	 * 创建并预渲染LineCounter的一个新实例。
	 * 
	 * @param count
	 *            创建时候的初始行数。
	 * @param game
	 *            所属游戏对象
	 * @param graphics
	 *            初始化时的游戏对象画笔
	 */
	public LineCounter(int count, TetrisCanvas game, Graphics graphics) {
		this.count = count;
		this.game = game;
		this.graphics = graphics;
		redraw();
	}

	/**
	 * 初始化或再渲染此组件。
	 */
	private void redraw() {
		// 首先删除原有图片
		int i;
		// This is null only on the first redraw, from the constructor; after that the old digits
		// must be removed, or each update would leave its sprites behind.
		if (digitSprites != null) {
			for (i = 0; i < digitSprites.size(); i++) {
				game.getLayerManager().remove((Sprite)digitSprites.elementAt(i));
			}
		}
		digitSprites = new Vector();
		// 逐位取出数字，个位在前；0也显示为一位
		i = count > 0 ? count : 0;
		do {
			Sprite sprite = new Sprite(ResourceLoader.load("/number.png"),
					LinesLayout.digitWidth, LinesLayout.digitHeight);
			sprite.setFrame(i % 10);
			digitSprites.addElement(sprite);
			i /= 10;
		} while (i > 0);
		// 与得分显示相同的定位方式
		int j = digitSprites.size();
		for (i = 0; i < j; i++) {
			Sprite sprite = (Sprite) digitSprites.elementAt(i);
			// The ones digit goes rightmost: for 42, j is 2, so the 2 (i = 0) lands at centerX +
			// digitWidth and the 4 at centerX.
			sprite.setPosition(LinesLayout.centerX - j / 2 * LinesLayout.digitWidth
					+ (j - i) * LinesLayout.digitWidth, LinesLayout.digitY);
			game.getLayerManager().insert(sprite, 0);
		}
		game.getLayerManager().paint(graphics, 0, 0);
		game.flushGraphics();
	}

	// 自有数据定义-------------------------------------------------------------------------------------@

	/**
	 * graphics对象。用于界面绘制
	 */
	private Graphics graphics;

	/**
	 * 已消除的行数。
	 */
	private int count;

	/**
	 * 显示各位数字的精灵
	 */
	private Vector digitSprites;

	/**
	 * 取得当前行数
	 * 
	 * @return 当前行数
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * 设置行数
	 * 
	 * @param count
	 *            需要设置的行数
	 */
	public final void setCount(int count) {
		this.count = count;
		redraw();
	}

	/**
	 * 得到本行数的所属游戏对象
	 */
	private TetrisCanvas game;

}
