/*
 * Shows the score as digit sprites cut from the frames of "/number.png". The constructor and each
 * setScore call go through redraw. redraw removes the old digit sprites, splits the score into
 * digits lowest first, places them around ScoreLayout.centerX at row digitY, inserts them and
 * repaints. The score field holds the current value, which getScore returns.
 */
package com.privonex.games.tetris;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * 得分显示对象，负责自身数字的绘制。
 * 
 */
public final class ScoreDisplay {

	/**
	 * 创建并预渲染ScoreDisplay的一个新实例。
	 * 
	 * @param score
	 *            创建时候的初始得分（未使用，初始得分总为0）。
	 * @param game
	 *            所属游戏对象
	 * @param graphics
	 *            初始化时的游戏对象画笔
	 */
	public ScoreDisplay(int score, TetrisCanvas game, Graphics graphics) {
		// The score argument is never stored; the score stays 0 from its initialiser until
		// setScore.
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
		// On the first call digitSprites is null, so removal is skipped and a new Vector is made.
		if (digitSprites != null && digitSprites.size() > 0) {
			for (i = 0; i < digitSprites.size(); i++) {
				game.getLayerManager().remove((Sprite)digitSprites.elementAt(i));
			}
			digitSprites = new Vector();
		} else {
			digitSprites = new Vector();
		}
		// 取得分，为后面循环除10做准备
		i = score;
		// 计数器，用于确定最后需要展现的数字是几位数
		int j = 0;
		// 如果score>0
		if(score>0){
			// 不断除以10，逐位取出数字。同时j++
			do {
				// 取得分除10的余数
				int digit = i % 10;
				// Digits come out lowest first: 120 gives 0, 2, 1, and j ends at 3.
				j++;
				i /= 10;
				Sprite sprite = new Sprite(ResourceLoader.load("/number.png"),
						ScoreLayout.digitWidth, ScoreLayout.digitHeight);
				sprite.setFrame(digit);
				digitSprites.addElement(sprite);
			} while (i > 0);
		}
		// 如果score<=0,取个巧，就显示数字0
		else{
			// A score of 0 or below shows one "0" digit.
			j++;
			Sprite sprite = new Sprite(ResourceLoader.load("/number.png"),
					ScoreLayout.digitWidth, ScoreLayout.digitHeight);
			sprite.setFrame(0);
			digitSprites.addElement(sprite);
		}
		// 仍然是全局X坐标修正，根据总共有多少位定位X坐标(满足自适应，就不是写死的一行如何如何了)
		for (i = 0; i < j; i++) {
			((Sprite) digitSprites.elementAt(i))
					.setPosition(ScoreLayout.centerX - j / 2
							* ScoreLayout.digitWidth
							+ (j - i) * ScoreLayout.digitWidth,
							ScoreLayout.digitY);
		}
		// For 120, j=3 and j/2=1, so 0 sits at 60-25+75=110, 2 at 85 and 1 at 60.
		for (i = 0; i < digitSprites.size(); i++) {
			game.getLayerManager().insert((Sprite)digitSprites.elementAt(i), 0);
			game.getLayerManager().paint(graphics, 0, 0);
			game.flushGraphics();
		}
	}

	// 自有数据定义-------------------------------------------------------------------------------------@

	/**
	 * graphics对象。用于界面绘制
	 */
	private Graphics graphics;

	/**
	 * 总分数。
	 */
	private int score = 0;

	/**
	 * 显示各位数字的精灵
	 */
	private Vector digitSprites;

	/**
	 * 取得当前分
	 * 
	 * @return 当前分
	 */
	public final int getScore() {
		return score;
	}

	/**
	 * 设置总分
	 * 
	 * @param score
	 *            需要设置的总分
	 */
	public final void setScore(int score) {
		// Every call redraws and recreates all digit sprites, even when the value is unchanged.
		this.score = score;
		redraw();
	}

	/**
	 * 得到本分的所属游戏对象
	 */
	private TetrisCanvas game;

}
