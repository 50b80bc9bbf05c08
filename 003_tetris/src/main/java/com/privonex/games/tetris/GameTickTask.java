/*
 * Moves the falling piece down one row on each timer tick. When moveDown fails, clearFullRows
 * records the landed blocks in the canvas's sprite grid and removes full rows. The score then
 * grows by comboFactors[rows] times the level; for example, 2 rows at level 3 add 3*3 = 9. The
 * preview piece's type and rotation become the new current piece, and a random new preview is
 * made. If the new piece cannot drop one row, the game stops and GameOverTask is scheduled. The
 * grid shared here is the one Tetromino's move checks read.
 */
package com.privonex.games.tetris;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public final class GameTickTask extends TimerTask {
	/**
	 * 初始属性仅持有对TetrisCanvas的引用。
	 */
	private TetrisCanvas game;

	/**
	 * 画笔
	 */
	private Graphics graphics;

	/**
	 * 默认构造函数，通过构造函数完成游戏对象的引用获取。
	 * 
	 * @param game
	 *            调用这个对象的外围游戏对象。
	 */
	public GameTickTask(TetrisCanvas game, Graphics graphics) {
		this.game = game;
		this.graphics = graphics;
	}

	/**
	 * 由扩展Timertask的类覆写，用于当前游戏对象的定时移动控制。
	 */
	public final void run() {
		LayerManager layerManager = game.getLayerManager();
		Tetromino currentTetromino = game.getCurrentPiece();
		Tetromino nextTetromino = game.getNextPiece();
		// moveDown both tests and moves; false means the piece has landed and stays where it is.
		boolean success = currentTetromino.moveDown();
		if (success) {
			layerManager.paint(graphics, 0, 0);
			game.flushGraphics();
		} else {
			// 检测消行
			int affected = clearFullRows();
			// 加行分
			game.setScore(game.getScore() + GameConstants.comboFactors[affected]
					* game.getLevel());
			// 加行数
			game.setLines(game.getLines() + affected);

			// 删除原预览图
			for (int i = 0; i < game.getNextPiece().getBlocks().size(); i++) {
				// The preview's block sprites are removed first; nextTetromino still refers to
				// that piece, so its type and rotation can be read next.
				layerManager.remove((Sprite)game.getNextPiece().getBlocks().elementAt(i));
			}
			// 以预览方块的类型和方向创建当前方块
			int ct = nextTetromino.getType();
			int cr = nextTetromino.getRotation();

			// 激活方块
			game.setCurrentPiece(Tetromino.create(ct, cr, game, false));
			// 创建新的预览方块
			Random generator = new Random();
			// 取得方块类型
			int type = (generator.nextInt() >>> 1) % 7;
			// 取得方块方向
			int rotation = (generator.nextInt() >>> 1) % 4;
			// Shifting nextInt() right by one bit clears the sign, so % 7 and % 4 give 0..6 and
			// 0..3, the ranges create indexes with.
			game.setNextPiece(Tetromino.create(type, rotation, game, true));
			// Repaint only after both new pieces are inserted into the layer manager.
			layerManager.paint(graphics, 0, 0);
			game.flushGraphics();
			// 验证是否还能移动
			if (!game.getCurrentPiece().canMoveBy(0,
					GameConfig.cellHeight)) {
				// 游戏结束
				game.stopGame(false);
				// 定时程序停止
				cancel();
				// 开始调入结束字样
				// If the new piece cannot drop even one row, the game stops. The task cancels
				// itself so no more ticks run, and a separate Timer shows the over screen after
				// gameOverDelay ms.
				Timer gameOverTimer = new Timer();
				gameOverTimer.schedule(new GameOverTask(game),
						GameConstants.gameOverDelay);
			}
		}

	}

	/**
	 * 将落地的方块记入格子数组，并消除所有已满的行。
	 * 
	 * @return 本次消除的行数
	 */
	private int clearFullRows() {
		int affected = 0;
		LayerManager layerManager = game.getLayerManager();

		// 首先将方块的各元素放入sprites数组
		Sprite[][] sprites = game.getSprites();
		Tetromino currentTetromino = game
				.getCurrentPiece();
		Vector current = currentTetromino.getBlocks(); // 此时的currentTetromino已经是落地的方块

		for (int j = 0; j < current.size(); j++) {
			// 由方块元素的坐标得到方块数组中的纵坐标和横坐标
			try {
				Sprite block = (Sprite) current.elementAt(j);
				int originX = block.getX();
				int originY = block.getY();
				// Pixel position is turned into a grid cell by removing the board origin and
				// dividing by cell size.
				int row = (originY - GameConfig.boardY)
						/ GameConfig.cellHeight;
				int column = (originX - GameConfig.boardX)
						/ GameConfig.cellWidth;
				// An index outside the grid throws, is caught below, and that block is then not
				// recorded.
				sprites[row][column] = block;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 从最底行向上逐行检测
		for (int y = BoardSize.rows - 1; y >= 0; y--) {

			// Rows are scanned from the bottom; a row counts as full only when every column holds
			// a sprite.
			boolean clear = true;
			for (int x = 0; x < BoardSize.columns; x++) {
				if (sprites[y][x] == null) {
					clear = false;
					break;
				}
			}
			// After the shift, row y holds what was above it, so the y++ below cancels the loop's
			// y-- and the same row is checked again. Two full rows at 14 and 13 are therefore both
			// cleared at 14.
			if (clear) {
				affected++;

				// 删除此行的所有元素
				for (int k = 0; k < BoardSize.columns; k++) {
					// Cleared sprites leave both the layer manager and the grid.
					layerManager.remove(sprites[y][k]);
					sprites[y][k] = null;
				}
				// 逐行对应下移本行上方的所有元素
				for (int m = y - 1; m >= 0; m--) {
					for (int l = 0; l < BoardSize.columns; l++) {
						// Each row moves one down in the grid, and its sprites move cellHeight
						// pixels, so pixel position keeps matching grid index.
						sprites[m + 1][l] = sprites[m][l];
						if (sprites[m][l] != null) {
							int blockX = sprites[m][l].getX();
							int blockY = sprites[m][l].getY()
									+ GameConfig.cellHeight;
							sprites[m][l].setPosition(blockX, blockY);
						}
					}
				}
				// 最顶行已下移，清空
				for (int l = 0; l < BoardSize.columns; l++) {
					// Row 0 was copied into row 1 and nothing fills it, so it is emptied.
					sprites[0][l] = null;
				}
				// 重新检测同一行
				y++;
			}
		}
		// run uses this count as an index into comboFactors.
		return affected;

	}
}
