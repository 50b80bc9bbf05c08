/*
 * Draws the game-over screen when its Timer fires. The full image goes at 0,0 and the focus image
 * at gameOverX/gameOverY (254, 431). The result is flushed, and only then is the canvas marked as
 * over.
 */
package com.privonex.games.tetris;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏结束字样出现时方法
 *
 */
  final class GameOverTask extends TimerTask {
    // 私有构造方法-----------------------------------------------------------------------------------@

	/**
	 * 初始属性仅持有对TetrisCanvas的引用。
	 */
	private TetrisCanvas game;

	/**
	 * 构造任务
	 * 
	 * @param object
	 *            所属游戏对象
	 */
	GameOverTask(TetrisCanvas object) {
		// 设定参数
		game = object;
	}

	// 覆写方法-----------------------------------------------------------------------------------@
	public final void run() {
		Graphics g = TetrisCanvas.getCanvasGraphics(game);
		g.drawImage(TetrisCanvas.getGameOverImage(game), 0, 0,
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(TetrisCanvas.getGameOverFocusImage(game),
				GameConstants.gameOverX, GameConstants.gameOverY, Graphics.TOP
						| Graphics.LEFT);
		game.flushGraphics();
		// The flag is set after the flush, so it turns true only once both images are drawn.
		TetrisCanvas.setGameOver(game,true);
	}
	
}
