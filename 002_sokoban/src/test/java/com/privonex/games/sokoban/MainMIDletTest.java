package com.privonex.games.sokoban;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MainMIDlet in MicroEmulator's headless launcher and plays its level with the
 * arrow keys. The level: player at row 2 column 5, boxes at columns 4 and 3 to its left, goals
 * at row 2 column 2 and row 3 column 3.
 */
public class MainMIDletTest {

	private static MIDletAccess midlet;
	private static DisplayAccess display;
	private SokobanCanvas canvas;

	@BeforeClass
	public static void launch() {
		Headless.main(new String[] { "--appclassloader", "system", MainMIDlet.class.getName() });
		midlet = MIDletBridge.getMIDletAccess();
		display = midlet.getDisplayAccess();
	}

	/** Each start of the MIDlet puts a fresh level on screen. */
	@Before
	public void start() throws Exception {
		midlet.startApp();
		sync();
		canvas = (SokobanCanvas) display.getCurrent();
	}

	@Test
	public void anArrowWalksThePlayerOneCell() throws Exception {
		keys(Canvas.UP);
		assertEquals(1, canvas.playerRow);
		assertEquals(5, canvas.playerColumn);
	}

	@Test
	public void walkingIntoABoxPushesIt() throws Exception {
		keys(Canvas.UP, Canvas.LEFT, Canvas.LEFT, Canvas.DOWN);
		assertEquals(2, canvas.playerRow);
		assertEquals(3, canvas.playerColumn);
		assertEquals(' ', canvas.boxes[2].charAt(3));
		assertEquals('$', canvas.boxes[3].charAt(3));
	}

	@Test
	public void aWallOrABoxBehindTheBoxStopsTheMove() throws Exception {
		keys(Canvas.LEFT);
		assertEquals(5, canvas.playerColumn);
		assertEquals("   $$   ", canvas.boxes[2].toString());
		keys(Canvas.UP, Canvas.UP);
		assertEquals(1, canvas.playerRow);
	}

	@Test
	public void theLastBoxOnItsGoalSolvesTheLevelAndEndsTheMoves() throws Exception {
		keys(Canvas.UP, Canvas.LEFT, Canvas.LEFT, Canvas.DOWN, Canvas.UP, Canvas.RIGHT, Canvas.RIGHT,
				Canvas.DOWN, Canvas.LEFT);
		assertFalse(canvas.isSolved());
		keys(Canvas.LEFT);
		assertTrue(canvas.isSolved());
		keys(Canvas.RIGHT);
		assertEquals(3, canvas.playerColumn);
	}

	/** Presses the keys of the given game actions, as the device sends them. */
	private void keys(int... actions) throws InterruptedException {
		for (int action : actions) {
			display.keyPressed(canvas.getKeyCode(action));
			display.keyReleased(canvas.getKeyCode(action));
		}
		sync();
	}

	/** Waits until the event queue has handled all that was put on it. */
	private static void sync() throws InterruptedException {
		for (int turn = 0; turn < 2; turn++) {
			CountDownLatch handled = new CountDownLatch(1);
			Display.getDisplay(midlet.midlet).callSerially(handled::countDown);
			assertTrue(handled.await(5, TimeUnit.SECONDS));
		}
	}
}
