package com.privonex.games.tetris;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 方块对象
 * 
 */
public final class Tetromino {

	// 创建与初始化 --------------------------------------------------------------@

	/**
	 * 私有构造函数，实例通过create创建。
	 */
	private Tetromino() {

	}

	/**
	 * 使用传入的方块类型、方向和游戏来源获得新方块对象，位置为主界面或预览区取决于preview值。
	 * 
	 * @param type
	 *            需要创建的方块类型
	 * @param rotation
	 *            需要创建的方块方向
	 * @param game
	 *            所属游戏对象
	 * @param preview
	 *            true代表创建预览方块，反之为主界面
	 */
	public static Tetromino create(int type, int rotation, TetrisCanvas game,
			boolean preview) {
		// 生成方块对象
		Tetromino result = new Tetromino();
		// These fields are set before the loop because every block's position depends on type and
		// rotation.
		result.game = game;
		result.type = type;
		result.rotation = rotation;
		// A piece is always four block sprites, each from /bricks/<type>.png and each inserted on
		// the top layer.
		for (int i = 0; i < 4; i++) {
			// 取得方块图片
			Image image = ResourceLoader.load("/bricks/" + type + ".png");
			// 以中心点为参考点
			Sprite block = new Sprite(image);
			// With the reference pixel at the centre, setTransform turns the image in place, so
			// the block stays in its cell.
			block.defineReferencePixel(block.getWidth() / 2, block.getHeight() / 2);
			// 根据方块规范确定位置
			int x = 0;
			int y = 0;
			if(preview){
				// Shape entries are {row, col}: an entry of {2,1} puts the block one cell right
				// and two cells down from the origin.
				x = result.previewX+GameConfig.tetrominoShapes[type][rotation][i][1]*GameConfig.cellWidth;
				y = result.previewY+GameConfig.tetrominoShapes[type][rotation][i][0]*GameConfig.cellHeight;
			}
			else{
				x = result.boardX+GameConfig.tetrominoShapes[type][rotation][i][1]*GameConfig.cellWidth;
				y = result.boardY+GameConfig.tetrominoShapes[type][rotation][i][0]*GameConfig.cellHeight;
			}
			block.setPosition(x, y);
			// The image transform is picked by rotation, which must be 0..3 to index
			// GameConfig.transforms.
			block.setTransform(GameConfig.transforms[rotation]);
			// 放入数组
			result.blocks.addElement(block);
			// 放入画面
			result.game.getLayerManager().insert(block, 0);
		}
		return result;
	}

	// 操作函数 --------------------------------------------------------------------------@

	/**
	 * 方块在Y方向移动一格，并刷新数组位置和前台元素位置。
	 * 
	 * @return 本次是否成功移动。
	 */
	public final boolean moveDown() {
		// The move is all or nothing. If any block's target is blocked, nothing moves, and false
		// tells the tick that the piece has landed.
		if (canMoveBy(0, GameConfig.cellHeight)) {
			// 更改组成方块block对象的位置
			int i;
			for (i = 0; i < blocks.size(); i++) {
				Sprite block = (Sprite) blocks.elementAt(i);
				int originX = block.getX();
				block.setPosition(originX, block.getY() + GameConfig.cellHeight);
			}
			return true;
		} else
			return false;
	}

	/**
	 * 方块左移一格。
	 */
	public final void moveLeft() {
		// The move is all or nothing. If a block is at the left edge or next to a filled cell, no
		// block moves.
		if (canMoveBy(-GameConfig.cellWidth, 0)) {
			// 更改组成方块block对象的位置
			int i;
			for (i = 0; i < blocks.size(); i++) {
				Sprite block = (Sprite) blocks.elementAt(i);
				int originX = block.getX();
				int originY = block.getY();
				block.setPosition(originX-GameConfig.cellWidth, originY);
			}
		} else
			return;
	}

	/**
	 * 方块右移一格。
	 */
	public final void moveRight() {
		if (canMoveBy(GameConfig.cellWidth, 0)) {
			// 更改组成方块block对象的位置
			int i;
			for (i = 0; i < blocks.size(); i++) {
				Sprite block = (Sprite) blocks.elementAt(i);
				int originX = block.getX();
				int originY = block.getY();
				block.setPosition(originX+GameConfig.cellWidth, originY);
			}
		} else
			return;
	}

	/**
	 * 检测方块按给定偏移移动后是否仍在区域内且不与已有方块重叠。
	 * 
	 * @param deltaX
	 *            X方向偏移
	 * @param deltaY
	 *            Y方向偏移
	 * @return 能否移动
	 */
	public final boolean canMoveBy(int deltaX, int deltaY) {
		// 移动方块中的每一个小块，检测是否需要移动
		for (int j = 0; j < blocks.size(); j++) {
			Sprite block = (Sprite) blocks.elementAt(j);
			int originX = block.getX();
			int originY = block.getY();
			int x = originX + deltaX;
			int y = originY + deltaY;
			
			// 得到换算成格的横坐标
			int column = (x - GameConfig.boardX) / GameConfig.cellWidth;
			// 得到换算成格的纵坐标
			int row = (y - GameConfig.boardY) / GameConfig.cellHeight;

			// The bounds tests come first in the || chain, so getSprites() is indexed only with
			// column in 0..columns-1 and row in 0..rows-1.
			if (column < 0 || column > BoardSize.columns - 1 || row < 0
					|| row > BoardSize.rows - 1 || game.getSprites()[row][column] != null) {
				// 左右边超出，顶边超出，底边超出，前格有方块，都停止移动并退出
				return false;
			}
		}

		// 经过检测后，可以移动
		return true;
	}

	/**
	 * 旋转方块。旋转后任一小块越界或与已有方块重叠时不旋转。
	 */
	public final void rotate() {
		// The transform is the one that create gives the next rotation, which the blocks turn to.
		int newTransform = GameConfig.transforms[(rotation + 1) % 4];
		// 更改组成方块block对象的位置
		int i;
		int originX, originY;
		// 检测旋转后每一个小块的位置是否合法
		for (i = 0; i < blocks.size(); i++) {
			Sprite block = (Sprite) blocks.elementAt(i);
			originX = block.getX();
			originY = block.getY();
			// rotationOffsets gives each block its own {row, col} shift for this type and
			// rotation.
			int x = originX
					+ GameConfig.rotationOffsets[type][rotation][i][1]
					* GameConfig.cellWidth;
			int y = originY
					+ GameConfig.rotationOffsets[type][rotation][i][0]
					* GameConfig.cellHeight;

			// 得到换算成格的横坐标
			int column = (x - GameConfig.boardX) / GameConfig.cellWidth;
			// 得到换算成格的纵坐标
			int row = (y - GameConfig.boardY) / GameConfig.cellHeight;

			if (column < 0 || column > BoardSize.columns - 1 || row < 0
					|| row > BoardSize.rows - 1 || game.getSprites()[row][column] != null) {
				// 左右边超出，顶边超出，底边超出，前格有方块，都停止旋转并退出
				return;
			}
		}
		// This second pass runs only when all four targets passed the check, so a blocked rotation
		// leaves the piece untouched.
		for (i = 0; i < blocks.size(); i++) {
			Sprite block = (Sprite) blocks.elementAt(i);
			originX = block.getX();
			originY = block.getY();
			block.setPosition(originX+GameConfig.rotationOffsets[type][rotation][i][1]*GameConfig.cellWidth,
					originY+GameConfig.rotationOffsets[type][rotation][i][0]*GameConfig.cellHeight);
			block.setTransform(newTransform);
		}
		// 成功则增加旋转方向计数
		rotation++;
		// Wraps 3 back to 0 so rotation always indexes both tables within 0..3.
		rotation %= 4;
	}

	// 公共属性--------------------------------------------------------------------------@

	/**
	 * 本实例包含的所有子组件的数组，用于处理本类的整体性问题。
	 */
	private Vector blocks = new Vector();

	/**
	 * 得到所属的小方块
	 * @return 小方块集合
	 */
	public final Vector getBlocks() {
		return blocks;
	}

	/**
	 * 方块类型。
	 */
	private int type;

	/**
	 * 得到类型
	 * 
	 * @return 得到本方块的类型
	 */
	public final int getType() {
		return type;
	}

	/**
	 * 当前方块的方向值（0~3）。
	 */
	private int rotation;

	/**
	 * 取得当前方向值
	 * @return 当前方向
	 */
	public final int getRotation() {
		return rotation;
	}

	/**
	 * 得到本方块的所属游戏对象
	 */
	private TetrisCanvas game;

	/**
	 * 区域部分起始X坐标
	 */
	private int boardX = GameConfig.boardX;

	/**
	 * 区域部分起始Y坐标
	 */
	private int boardY = GameConfig.boardY;

	/**
	 * 预览区域起始X坐标
	 */
	private int previewX = GameConfig.previewX;

	/**
	 * 预览区域起始Y坐标
	 */
	private int previewY = GameConfig.previewY;

}
