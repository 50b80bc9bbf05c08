package com.privonex.games.tetris;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The platform creates this MIDlet and calls startApp, which shows the menu. Start begins a fresh
 * game on the canvas; the canvas's soft keys come back to the menu.
 */
public class MainMidlet extends MIDlet implements CommandListener {

	private Display display;
	private List menu;
	private TetrisCanvas canvas;

	public MainMidlet() {
		menu = new List("Tetris", List.IMPLICIT);
		menu.append("Start", null);
		menu.append("Exit", null);
		menu.setCommandListener(this);
		canvas = new TetrisCanvas(this);
	}

	/* (non-Javadoc)
	 * @see javax.microedition.midlet.MIDlet#startApp()
	 */
	protected void startApp() {
		display = Display.getDisplay(this);
		display.setCurrent(menu);
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (menu.getSelectedIndex() == 0) {
			canvas.reset(1);
			canvas.startTimer();
			display.setCurrent(canvas);
		} else {
			notifyDestroyed();
		}
	}

	/**
	 * @return the display that shows the menu and the canvas
	 */
	public Display getDisplay() {
		return display;
	}

	/**
	 * @return the Start/Exit menu
	 */
	public List getMenu() {
		return menu;
	}

	/* (non-Javadoc)
	 * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
	 */
	protected void destroyApp(boolean unconditional) {
		
	}

	/* (non-Javadoc)
	 * @see javax.microedition.midlet.MIDlet#pauseApp()
	 */
	protected void pauseApp() {
		
	}

}
