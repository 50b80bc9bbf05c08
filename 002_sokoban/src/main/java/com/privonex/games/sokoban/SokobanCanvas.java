package com.privonex.games.sokoban;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas: one built-in level drawn with filled rectangles. An arrow key walks the player
 * one cell, pushing a box ahead of it when the cell beyond is free; once every box stands on a goal
 * the level is solved and takes no more moves.
 */
public class SokobanCanvas extends Canvas {

	//Level-------------------------------------------------------------------------------------@

	/**
	 * The level: '#' wall, '.' goal, '$' box, '@' player, ' ' floor.
	 */
	private static final String[] LEVEL = {
		"########",
		"#      #",
		"# .$$@ #",
		"#  .   #",
		"########" };

	/**
	 * Side of a cell in pixels, so the level fits MicroEmulator's default 176x176 screen.
	 */
	private static final int CELL = 20;

	/**
	 * The boxes where they stand now: '$' a box, ' ' none.
	 */
	StringBuffer[] boxes = new StringBuffer[LEVEL.length];

	/**
	 * The player's row and column.
	 */
	int playerRow, playerColumn;

	/**
	 * Reads the level into boxes and the player's place.
	 * @param midlet the MIDlet that shows this canvas
	 */
	public SokobanCanvas(MainMIDlet midlet) {
		for (int row = 0; row < LEVEL.length; row++) {
			boxes[row] = new StringBuffer();
			for (int column = 0; column < LEVEL[row].length(); column++) {
				boxes[row].append(LEVEL[row].charAt(column) == '$' ? '$' : ' ');
				if (LEVEL[row].charAt(column) == '@') {
					playerRow = row;
					playerColumn = column;
				}
			}
		}
	}

	//Overridden methods-----------------------------------------------------------------------------------@

	/**
	 * Walks the player one cell in the arrow's direction, pushing a box when the cell beyond it is
	 * neither a wall nor another box.
	 */
	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		int rowStep = action == DOWN ? 1 : action == UP ? -1 : 0;
		int columnStep = action == RIGHT ? 1 : action == LEFT ? -1 : 0;
		int row = playerRow + rowStep;
		int column = playerColumn + columnStep;
		if (isSolved() || (rowStep == 0 && columnStep == 0) || LEVEL[row].charAt(column) == '#') {
			return;
		}
		if (boxes[row].charAt(column) == '$') {
			// the level is walled all round, so the cell beyond a box is always inside it
			if (LEVEL[row + rowStep].charAt(column + columnStep) == '#'
					|| boxes[row + rowStep].charAt(column + columnStep) == '$') {
				return;
			}
			boxes[row].setCharAt(column, ' ');
			boxes[row + rowStep].setCharAt(column + columnStep, '$');
		}
		playerRow = row;
		playerColumn = column;
		repaint();
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
	 */
	protected void paint(Graphics g) {
		int left = (getWidth() - LEVEL[0].length() * CELL) / 2;
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int row = 0; row < LEVEL.length; row++) {
			for (int column = 0; column < LEVEL[row].length(); column++) {
				int x = left + column * CELL;
				int y = row * CELL;
				if (LEVEL[row].charAt(column) == '#') {
					g.setColor(0x606060);
					g.fillRect(x, y, CELL, CELL);
				} else if (LEVEL[row].charAt(column) == '.') {
					g.setColor(0x40c040);
					g.fillRect(x, y, CELL, CELL);
				}
				if (boxes[row].charAt(column) == '$') {
					g.setColor(0xa06020);
					g.fillRect(x + 2, y + 2, CELL - 4, CELL - 4);
				} else if (row == playerRow && column == playerColumn) {
					g.setColor(0x2040e0);
					g.fillRect(x + 4, y + 4, CELL - 8, CELL - 8);
				}
			}
		}
		if (isSolved()) {
			g.setColor(0x000000);
			g.drawString("Level solved!", getWidth() / 2, LEVEL.length * CELL + 4, Graphics.TOP | Graphics.HCENTER);
		}
	}

	//Own methods-----------------------------------------------------------------------------------@

	/**
	 * @return true when every box stands on a goal
	 */
	boolean isSolved() {
		for (int row = 0; row < LEVEL.length; row++) {
			for (int column = 0; column < LEVEL[row].length(); column++) {
				if (boxes[row].charAt(column) == '$' && LEVEL[row].charAt(column) != '.') {
					return false;
				}
			}
		}
		return true;
	}
}
