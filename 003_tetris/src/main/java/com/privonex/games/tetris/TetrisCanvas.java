/*
 * Runs one falling-block game on a full-screen canvas. The canvas keeps a grid of board sprites,
 * the falling and preview pieces, on-screen buttons, score, line and level displays, and a
 * LayerManager that draws every layer. Key events move or rotate the current piece and then
 * repaint the whole stack. A shared Timer runs a tick task at a level-dependent rate. reset
 * rebuilds this state and needs the Graphics already fetched, because every helper it creates is
 * handed that Graphics.
 */
package com.privonex.games.tetris;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class TetrisCanvas extends GameCanvas {
   private MainMidlet midlet;
   private Graphics graphics;
   private LayerManager lm = new LayerManager();
   private Image background;
   private Image gameOverImage = null;
   private Image gameOverFocusImage = null;
   /**
    * Indexed [row][column]; a null entry marks an empty cell, and reset sets every entry back to
    * null.
    */
   private Sprite[][] cells = new Sprite[BoardSize.rows][BoardSize.columns];
   private Tetromino currentPiece;
   private Tetromino nextPiece;
   /**
    * While false, the move keys do nothing and fire can only return to the menu.
    */
   private boolean isPlaying = true;
   private boolean isGameOver = false;
   private GameButton downButton;
   private GameButton leftButton;
   private GameButton rightButton;
   private ScoreDisplay scoreDisplay = null;
   private LevelDisplay levelDisplay = null;
   private LineCounter lineCounter = null;
   /**
    * One Timer serves the canvas for its whole life; only the task running on it is replaced.
    */
   private Timer timer = new Timer();
   private GameTickTask tickTask = null;

   protected TetrisCanvas(MainMidlet midlet) {
      // Passing false keeps keyPressed and keyRepeated callbacks coming instead of relying on
      // polling getKeyStates.
      super(false);
      this.midlet = midlet;
      this.setFullScreenMode(true);
      // MicroEmulator makes a new off-screen buffer in setFullScreenMode, so the Graphics is
      // fetched after it.
      this.graphics = this.getGraphics();
      this.reset(1);
   }

   /**
    * Holding down, left, right or fire repeats the same action as a fresh press, so a held key
    * keeps moving or rotating the piece. Other keys are ignored.
    */
   protected final void keyRepeated(int keyCode) {
      if(keyCode == KeyCodes.down) {
         this.keyPressed(keyCode);
      } else if(keyCode == KeyCodes.left) {
         this.keyPressed(keyCode);
      } else if(keyCode == KeyCodes.right) {
         this.keyPressed(keyCode);
      } else if(keyCode == KeyCodes.fire) {
         this.keyPressed(keyCode);
      }

   }

   /**
    * Each move shows the matching button as pressed, moves the piece, then repaints every layer
    * and flushes the buffer to the screen. Fire has no button, so it only rotates.
    */
   protected final void keyPressed(int keyCode) {
      if(keyCode == KeyCodes.down) {
         if(this.isPlaying) {
            this.downButton.press();
            this.currentPiece.moveDown();
            this.lm.paint(this.graphics, 0, 0);
            this.flushGraphics();
         }

      } else if(keyCode == KeyCodes.left) {
         if(this.isPlaying) {
            this.leftButton.press();
            this.currentPiece.moveLeft();
            this.lm.paint(this.graphics, 0, 0);
            this.flushGraphics();
         }

      } else if(keyCode == KeyCodes.right) {
         if(this.isPlaying) {
            this.rightButton.press();
            this.currentPiece.moveRight();
            this.lm.paint(this.graphics, 0, 0);
            this.flushGraphics();
         }

      } else {
         if(keyCode == KeyCodes.fire) {
            if(this.isPlaying) {
               this.currentPiece.rotate();
               this.lm.paint(this.graphics, 0, 0);
               this.flushGraphics();
               return;
            }

            // When play has stopped, fire leaves to the menu only after game over. Otherwise it
            // falls through here and is ignored.
            if(!this.isGameOver) {
               return;
            }
         } else if(keyCode != KeyCodes.softLeft && keyCode != KeyCodes.softRight) {
            return;
         }

         // soft keys, or fire once the game is over, go back to the menu
         this.midlet.getDisplay().setCurrent(this.midlet.getMenu());
      }
   }

   public final void reset(int level) {
      // Layers are removed from the highest index down, so each removal leaves the indexes still
      // to be visited unchanged.
      for(int index = this.lm.getSize() - 1; index >= 0; --index) {
         this.lm.remove(this.lm.getLayerAt(index));
      }

      for(int row = 0; row < BoardSize.rows; ++row) {
         for(int column = 0; column < BoardSize.columns; ++column) {
            this.cells[row][column] = null;
         }
      }

      // The background image is loaded only once and then reused on every later reset.
      if(this.background == null) {
         try {
            this.background = Image.createImage("/background.png");
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      // A 1x1 tiled layer whose single tile is the whole background image. Tile index 1 selects
      // that tile.
      TiledLayer layer = new TiledLayer(1, 1, this.background, this.background.getWidth(), this.background.getHeight());
      layer.setCell(0, 0, 1);
      this.lm.insert(layer, 0);
      this.gameOverImage = ResourceLoader.load("/game_over.png");
      this.gameOverFocusImage = ResourceLoader.load("/game_over_focus.png");
      this.leftButton = new GameButton("left", this, this.graphics, ButtonLayout.button1X, ButtonLayout.button1Y);
      this.downButton = new GameButton("down", this, this.graphics, ButtonLayout.button2X, ButtonLayout.button2Y);
      this.rightButton = new GameButton("right", this, this.graphics, ButtonLayout.button3X, ButtonLayout.button3Y);
      this.scoreDisplay = new ScoreDisplay(0, this, this.graphics);
      this.lineCounter = new LineCounter(0, this, this.graphics);
      this.levelDisplay = new LevelDisplay(1, this, this.graphics);
      Random random = new Random();
      // The unsigned shift clears the sign bit, so the remainder cannot be negative. For example,
      // if nextInt gives -5, the shift yields a large positive number, and % 7 then gives a shape
      // in 0..6. In the same way, % 4 gives a rotation in 0..3.
      this.nextPiece = Tetromino.create((random.nextInt() >>> 1) % 7, (random.nextInt() >>> 1) % 4, this, true);
      this.currentPiece = Tetromino.create((random.nextInt() >>> 1) % 7, (random.nextInt() >>> 1) % 4, this, false);
      this.isPlaying = true;
      this.isGameOver = false;
      // The view window covers the whole canvas, so painting at 0,0 draws every layer in place.
      this.lm.setViewWindow(0, 0, this.getWidth(), this.getHeight());
      this.lm.paint(this.graphics, 0, 0);
      this.flushGraphics();
   }

   /**
    * A TimerTask cannot be scheduled again, so a new task is always created. Any old one is
    * cancelled first, so only one task ticks at a time.
    */
   public final void startTimer() {
      if(this.tickTask == null) {
         this.tickTask = new GameTickTask(this, this.graphics);
      } else {
         this.tickTask.cancel();
         this.tickTask = new GameTickTask(this, this.graphics);
      }

      // the tick period depends on the current level
      this.timer.schedule(this.tickTask, 0L, GameConstants.tickPeriods[this.levelDisplay.getValue()]);
   }

   public final LayerManager getLayerManager() {
      return this.lm;
   }

   /**
    * Returns the canvas's own grid, so changes made by callers show up on the board.
    */
   public final Sprite[][] getSprites() {
      return this.cells;
   }

   public final Tetromino getCurrentPiece() {
      return this.currentPiece;
   }

   public final Tetromino getNextPiece() {
      return this.nextPiece;
   }

   public final void setCurrentPiece(Tetromino piece) {
      this.currentPiece = piece;
   }

   public final void setNextPiece(Tetromino piece) {
      this.nextPiece = piece;
   }

   public final int getScore() {
      return this.scoreDisplay.getScore();
   }

   public final void stopGame(boolean stopped) {
      this.isPlaying = false;
   }

   public final int getLines() {
      return this.lineCounter.getCount();
   }

   public final void setLines(int value) {
      this.lineCounter.setCount(value);
   }

   public final int getLevel() {
      return this.levelDisplay.getValue();
   }

   public final void setScore(int value) {
      this.scoreDisplay.setScore(value);
   }

   /**
    * These static accessors let classes in the same package reach the canvas's private fields.
    */
   static Graphics getCanvasGraphics(TetrisCanvas canvas) {
      return canvas.graphics;
   }

	static Image getGameOverImage(TetrisCanvas canvas) {
		return canvas.gameOverImage;
	}

	static Image getGameOverFocusImage(TetrisCanvas canvas) {
		return canvas.gameOverFocusImage;
	}

	static void setGameOver(TetrisCanvas canvas, boolean gameOver) {
		canvas.isGameOver = true;
	}
}
