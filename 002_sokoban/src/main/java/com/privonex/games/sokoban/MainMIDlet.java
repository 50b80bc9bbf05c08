/*
 * MIDlet entry point that, on each start, builds a SokobanCanvas tied to this MIDlet and shows it;
 * pause and destroy do nothing.
 */
package com.privonex.games.sokoban;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMIDlet extends MIDlet {

	private Display display;
	private SokobanCanvas canvas;

	public MainMIDlet() {
		

	}

	/* (non-Javadoc)
	 * @see javax.microedition.midlet.MIDlet#startApp()
	 */
	protected void startApp() {
		// Each startApp call, including a resume after pause, creates a fresh canvas, discarding
		// the previous one's state.
		canvas = new SokobanCanvas(this);
		display = Display.getDisplay(this);
		display.setCurrent(canvas);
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
