/*
 * Shows the level as digit sprites cut from the frames of "/number.png". The constructor stores
 * the value and calls redraw. redraw removes the old digit sprites from the layer manager and
 * splits the value into digits, lowest first. It then places them around LevelLayout.centerX,
 * inserts them and repaints. No setter is shown, so the value stays as given at construction.
 */
package com.privonex.games.tetris;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * 级别显示对象。
 *
 */
public final class LevelDisplay {

    // 构造及初始化-------------------------------------------------------------------------------------@
	
    /**
	 * 创建并预渲染LevelDisplay的一个新实例。
	 * 
	 * @param level
	 *            创建时候的初始级别。
	 * @param game
	 *            所属游戏对象
	 * @param graphics
	 *            初始化时的游戏对象画笔
	 */
	public LevelDisplay(int level, TetrisCanvas game, Graphics graphics) {
		this.value = level;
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
		// On the first call digitSprites is still null, so there is nothing to remove.
		if (digitSprites != null && digitSprites.size() > 0) {
			for (i = 0; i < digitSprites.size(); i++) {
				game.getLayerManager().remove((Sprite)digitSprites.elementAt(i));
			}
			digitSprites = new Vector();
		} else {
			digitSprites = new Vector();
		}
		// 取得级别，为后面循环除10做准备
		i = value;
		// 计数器，用于确定最后需要展现的数字是几位数
		int j = 0;
		// 如果value>0
		if(value>0){
			// 不断除以10，逐位取出数字。同时j++
			do {
				// 取得级别除10的余数
				int digit = i % 10;
				// Digits come out lowest first: 47 gives 7, then 4, and j ends at 2.
				j++;
				i /= 10;
				Sprite sprite = new Sprite(ResourceLoader.load("/number.png"),
						LevelLayout.digitWidth, LevelLayout.digitHeight);
				sprite.setFrame(digit);
				digitSprites.addElement(sprite);
			} while (i > 0);
		}
		// 如果value<=0,取个巧，就显示数字0
		else{
			// Any value of 0 or below, negative ones included, shows a single "0".
			j++;
			Sprite sprite = new Sprite(ResourceLoader.load("/number.png"),
					LevelLayout.digitWidth, LevelLayout.digitHeight);
			sprite.setFrame(0);
			digitSprites.addElement(sprite);
		}
		// 仍然是全局X坐标修正，根据总共有多少位定位X坐标(满足自适应，就不是写死的一行如何如何了)
		for (i = 0; i < j; i++) {
			((Sprite) digitSprites.elementAt(i))
					.setPosition(LevelLayout.centerX - j / 2
							* LevelLayout.digitWidth
							+ (j - i) * LevelLayout.digitWidth,
							LevelLayout.digitY);
		}
		// Digit i was placed at centerX - (j/2)*digitWidth + (j-i)*digitWidth, so lower digits sit
		// further right. For 47: 7 goes at 60-25+50=85 and 4 at 60-25+25=60.
		for (i = 0; i < digitSprites.size(); i++) {
			// Each digit is inserted at index 0, and the repaint and flush run once per digit.
			game.getLayerManager().insert((Sprite)digitSprites.elementAt(i), 0);
			game.getLayerManager().paint(graphics, 0, 0);
			game.flushGraphics();
		}
	}

    // 自有数据定义-------------------------------------------------------------------------------------@

	/**
	 * 本组件的级别值
	 */
	private int value;
	
	/**
	 * graphics对象。用于界面绘制
	 */
	private Graphics graphics;
	
	/**
	 * 显示各位数字的精灵
	 */
	private Vector digitSprites;

	/**
	 * 得到本类使用的当前级别值
	 * @return 当前级别值
	 */
	public final int getValue() {
		return value;
	}
	
	/**
	 * 得到本级别的所属游戏对象
	 */
	private TetrisCanvas game;

}
