/*
 * Launches the real MainMidlet once for the class, and before each test returns to its menu and
 * picks Start, so every test begins on a freshly reset canvas. Tests send key codes through
 * DisplayAccess and build boards by putting block sprites straight into the canvas's grid and
 * layer manager. Results are read from sprite positions, from the digit sprites in the left panel
 * and from pixels of an offscreen paint. Key handling is awaited through the event queue; anything
 * the game's timer does is awaited by polling with a three-second limit.
 */
package com.privonex.games.tetris;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MainMidlet in MicroEmulator's headless launcher and plays it with keys and the
 * game's own timer ticks.
 */
public class MainMidletTest {

	private static MainMidlet midlet;
	private static DisplayAccess display;
	private TetrisCanvas canvas;

	@BeforeClass
	public static void launch() {
		// Asks the launcher for a resizable device of 640 by 480 pixels.
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "640", "480",
				MainMidlet.class.getName() });
		midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** From wherever the last test left it: soft key to the menu, then Start. */
	@Before
	public void start() throws Exception {
		// The left soft key brings the canvas back to the menu, so the menu is current before
		// Start is chosen.
		key(KeyCodes.softLeft);
		List menu = (List) display.getCurrent();
		assertEquals("Start", menu.getString(0));
		assertEquals("Exit", menu.getString(1));
		// Fire selects the first entry, Start, whose command resets the canvas to level 1, starts
		// its timer and makes it current.
		key(KeyCodes.fire);
		canvas = (TetrisCanvas) display.getCurrent();
	}

	@Test
	public void startShowsTheBoardAndThePieceFallsOneCellEachTick() throws Exception {
		// background, three buttons, level/lines/score digits, preview and falling piece
		assertEquals(1 + 3 + 3 + 4 + 4, canvas.getLayerManager().getSize());
		assertTrue(block(canvas.getNextPiece(), 0).getX() >= GameConfig.previewX);
		Sprite block = block(canvas.getCurrentPiece(), 0);
		int y = block.getY();
		// Polls every 10 ms until the block's y changes or three seconds pass; the next line
		// requires that change to be exactly one cell.
		for (long end = System.currentTimeMillis() + 3000; block.getY() == y && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		assertEquals(GameConfig.cellHeight, block.getY() - y);
	}

	@Test
	public void arrowsMoveThePieceUntilAWallOrASettledBlock() throws Exception {
		Tetromino square = piece(1, 0);
		// One step right leaves the leftmost column at 5, so the piece starts at column 4; five
		// lefts reach column 0 and the sixth is stopped by the wall.
		key(KeyCodes.right);
		assertEquals(5, column(square));
		for (int i = 0; i < 6; i++) {
			key(KeyCodes.left);
		}
		assertEquals(0, column(square));
		for (int row = 0; row < BoardSize.rows; row++) {
			settle(row, 2);
		}
		key(KeyCodes.right);
		assertEquals(0, column(square));
	}

	@Test
	public void fireTurnsThePiece() throws Exception {
		Tetromino bar = piece(4, 0);
		// One press turns rotation 0 into 1; the loop checks that the four blocks stand in column
		// 4 on consecutive rows.
		key(KeyCodes.fire);
		assertEquals(1, bar.getRotation());
		int top = row(bar);
		for (int i = 0; i < 4; i++) {
			assertEquals(4, (block(bar, i).getX() - GameConfig.boardX) / GameConfig.cellWidth);
			assertEquals(top + i, (block(bar, i).getY() - GameConfig.boardY) / GameConfig.cellHeight);
		}
	}

	@Test
	public void aLandedPieceStaysAndTheNextComesFromThePreview() throws Exception {
		Tetromino landed = canvas.getCurrentPiece();
		Tetromino next = canvas.getNextPiece();
		land(landed);
		// Each landed block must sit in the grid at the cell its pixels map to: row from y, column
		// from x.
		for (int i = 0; i < 4; i++) {
			Sprite block = block(landed, i);
			assertSame(block, canvas.getSprites()[(block.getY() - GameConfig.boardY) / GameConfig.cellHeight]
					[(block.getX() - GameConfig.boardX) / GameConfig.cellWidth]);
		}
		// The new falling piece copies the preview's type and rotation, and a different object
		// becomes the preview.
		assertEquals(next.getType(), canvas.getCurrentPiece().getType());
		assertEquals(next.getRotation(), canvas.getCurrentPiece().getRotation());
		assertNotSame(next, canvas.getNextPiece());
	}

	@Test
	public void aFullRowIsRemovedAndTheRowsAboveMoveDown() throws Exception {
		// The bottom row is full except column 4; the upright bar dropped there fills rows rows-4
		// to rows-1 and completes it.
		for (int column = 0; column < BoardSize.columns; column++) {
			if (column != 4) {
				settle(BoardSize.rows - 1, column);
			}
		}
		Sprite above = settle(BoardSize.rows - 2, 0);
		land(piece(4, 1));
		Sprite[][] board = canvas.getSprites();
		// After the clear, the block from above sits in the bottom row with its y one cell lower,
		// and three bar blocks remain in column 4.
		assertSame(above, board[BoardSize.rows - 1][0]);
		assertEquals(GameConfig.boardY + (BoardSize.rows - 1) * GameConfig.cellHeight, above.getY());
		assertNull(board[BoardSize.rows - 2][0]);
		assertNull(board[BoardSize.rows - 1][1]);
		for (int row = BoardSize.rows - 3; row < BoardSize.rows; row++) {
			assertNotNull(board[row][4]);
		}
		assertNull(board[BoardSize.rows - 4][4]);
		assertEquals(1, shown(LinesLayout.digitY));
		assertEquals(1, shown(ScoreLayout.digitY));
	}

	@Test
	public void aFourRowClearScoresTenAtLevelOneAndTheGameGoesOn() throws Exception {
		// The four bottom rows are full except column 4, so the bar completes all four at once.
		for (int row = BoardSize.rows - 4; row < BoardSize.rows; row++) {
			for (int column = 0; column < BoardSize.columns; column++) {
				if (column != 4) {
					settle(row, column);
				}
			}
		}
		land(piece(4, 1));
		assertEquals(1, shown(LevelLayout.digitY));
		assertEquals(4, shown(LinesLayout.digitY));
		assertEquals(10, shown(ScoreLayout.digitY));
		assertEquals(10, canvas.getScore());
		assertEquals(4, canvas.getLines());
		// The game must go on ticking after the clear: the new piece has to move within three
		// seconds.
		Sprite block = block(canvas.getCurrentPiece(), 0);
		int y = block.getY();
		for (long end = System.currentTimeMillis() + 3000; block.getY() == y;) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	@Test
	public void aNewPieceThatCannotFallEndsTheGame() throws Exception {
		Tetromino square = piece(1, 0);
		// Rows 2 to the bottom are filled except the last column, so no row completes and the
		// piece cannot land below row 1.
		for (int row = 2; row < BoardSize.rows; row++) {
			for (int column = 0; column < BoardSize.columns - 1; column++) {
				settle(row, column);
			}
		}
		land(square);
		// fire is ignored until the game-over picture is up
		key(KeyCodes.fire);
		assertSame(canvas, display.getCurrent());
		// Waits out the game-over delay plus half a second, then compares one pixel with the
		// game-over picture.
		Thread.sleep(GameConstants.gameOverDelay + 500);
		assertEquals(pixel(ResourceLoader.load("/game_over.png"), 10, 10), screen(10, 10));
		key(KeyCodes.fire);
		assertSame(midlet.getMenu(), display.getCurrent());
	}

	@Test
	public void softKeysGoBackToTheMenuAndStartBeginsAfresh() throws Exception {
		settle(BoardSize.rows - 1, 0);
		// The right soft key also returns to the menu; Start must then clear the settled block and
		// rebuild the starting fifteen layers.
		key(KeyCodes.softRight);
		assertSame(midlet.getMenu(), display.getCurrent());
		key(KeyCodes.fire);
		assertNull(canvas.getSprites()[BoardSize.rows - 1][0]);
		assertEquals(1 + 3 + 3 + 4 + 4, canvas.getLayerManager().getSize());
	}

	@Test
	public void aSecondPressDuringTheFlashKeepsTheButtonDownUntilTheFlashEnds() throws Exception {
		// Reference colour: the top-left pixel of the pressed image, compared with the screen at
		// the first button's origin.
		int down = pixel(ResourceLoader.load("/buttons/left_down.png"), 0, 0);
		key(KeyCodes.left);
		for (long end = System.currentTimeMillis() + 3000; screen(ButtonLayout.button1X, ButtonLayout.button1Y) != down;) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
		// A second press during the flash must not cut it short: 50 ms later the button is still
		// down, and 500 ms after that it shows the normal image again.
		key(KeyCodes.left);
		Thread.sleep(50);
		assertEquals(down, screen(ButtonLayout.button1X, ButtonLayout.button1Y));
		Thread.sleep(500);
		assertEquals(pixel(ResourceLoader.load("/buttons/left.png"), 0, 0), screen(ButtonLayout.button1X, ButtonLayout.button1Y));
	}

	/** Presses and releases a key, and waits until the MIDlet has handled it. */
	private static void key(int code) throws InterruptedException {
		display.keyPressed(code);
		display.keyReleased(code);
		// a screen change is queued behind the key, so wait for two turns of the event queue
		for (int turn = 0; turn < 2; turn++) {
			CountDownLatch handled = new CountDownLatch(1);
			midlet.getDisplay().callSerially(handled::countDown);
			assertTrue(handled.await(5, TimeUnit.SECONDS));
		}
	}

	/** Puts a piece of the given type and rotation at the top of the board as the falling one. */
	private Tetromino piece(int type, int rotation) {
		Tetromino piece = Tetromino.create(type, rotation, canvas, false);
		canvas.setCurrentPiece(piece);
		return piece;
	}

	/** Drops the piece with the down key and waits for the tick that lands it. */
	private void land(Tetromino piece) throws Exception {
		Tetromino next = canvas.getNextPiece();
		for (int i = 0; i < BoardSize.rows; i++) {
			key(KeyCodes.down);
		}
		// Landing is detected when a new preview object appears, within three seconds.
		for (long end = System.currentTimeMillis() + 3000; canvas.getNextPiece() == next;) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** A settled block on the board, as a landing leaves it. */
	private Sprite settle(int row, int column) {
		Sprite block = new Sprite(ResourceLoader.load("/bricks/0.png"));
		block.setPosition(GameConfig.boardX + column * GameConfig.cellWidth,
				GameConfig.boardY + row * GameConfig.cellHeight);
		canvas.getLayerManager().append(block);
		canvas.getSprites()[row][column] = block;
		return block;
	}

	/** The number that the digit sprites in the left panel show on the given line. */
	private int shown(int digitY) {
		int value = 0;
		LayerManager layers = canvas.getLayerManager();
		// Walks x from left to right across the panel and appends the frame of any layer on this
		// line as the next digit; frames 1 then 0 at increasing x give 10.
		for (int x = 0; x < GameConfig.boardX; x++) {
			for (int i = 0; i < layers.getSize(); i++) {
				if (layers.getLayerAt(i).getX() == x && layers.getLayerAt(i).getY() == digitY) {
					value = value * 10 + ((Sprite) layers.getLayerAt(i)).getFrame();
				}
			}
		}
		return value;
	}

	private static Sprite block(Tetromino piece, int index) {
		return (Sprite) piece.getBlocks().elementAt(index);
	}

	/** The leftmost column that the piece covers. */
	private static int column(Tetromino piece) {
		int x = Integer.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			x = Math.min(x, block(piece, i).getX());
		}
		return (x - GameConfig.boardX) / GameConfig.cellWidth;
	}

	/** The top row that the piece covers. */
	private static int row(Tetromino piece) {
		int y = Integer.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			y = Math.min(y, block(piece, i).getY());
		}
		return (y - GameConfig.boardY) / GameConfig.cellHeight;
	}

	/** The colour that the screen shows at the given point. */
	private int screen(int x, int y) {
		// Paints the canvas into an offscreen image of its own size and reads the pixel from that
		// image.
		Image shown = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(shown.getGraphics());
		return pixel(shown, x, y);
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		// Reads one pixel as a single ARGB int.
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}
}
