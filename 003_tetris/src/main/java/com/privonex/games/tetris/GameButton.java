package com.privonex.games.tetris;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * 游戏手机版中使用的游戏按钮
 */
public final class GameButton {

	//构造与初始化函数-----------------------------------------------------------------------------------@
	/**
	 * 按钮的构造函数
	 * @param text 按钮图片名
	 * @param game 所属游戏对象
	 * @param graphics 显示区域画笔
	 * @param x 按钮X坐标
	 * @param y 按钮Y坐标
	 */
	public GameButton(String text,TetrisCanvas game,Graphics graphics,int x,int y){
		// The text is both the press state and the image name /buttons/<text>.png. ButtonPressTask
		// appends or strips "_down".
		this.text = text;
		this.game = game;
		this.graphics = graphics;
		sprite = new Sprite(ResourceLoader.load("/buttons/"+text+".png"));
		sprite.setPosition(x, y);
		// The button is put on the top layer and painted and flushed at once, so it appears as
		// soon as it is constructed.
		this.game.getLayerManager().insert(sprite, 0);
		this.game.getLayerManager().paint(this.graphics, 0, 0);
		this.game.flushGraphics();
	}
	
	//公共方法-----------------------------------------------------------------------------------@
	
	/**
	 * 按下按钮
	 */
	public final void press(){
		// press returns immediately. The image swap and the 200 ms delay run on a thread of their
		// own. A press while that thread still runs leaves the button down as it is, so two threads
		// never swap the same button's images at once.
		if (pressThread == null || !pressThread.isAlive()) {
			pressThread = new Thread(new ButtonPressTask(this));
			pressThread.start();
		}
	}
	
	//自有属性-----------------------------------------------------------------------------------@
	
	/**
	 * 本按钮的图片名
	 */
	private String text;
	
	/**
	 * 图片本身
	 */
	private Sprite sprite;
	
	/**
	 * 所属的游戏对象
	 */
	private TetrisCanvas game;
	
	/**
	 * 显示区域画笔
	 */
	private Graphics graphics;

	/**
	 * 正在切换按钮图片的线程
	 */
	private Thread pressThread;

	/**
	 * 取得本按钮的所属游戏对象
	 * @param button 所属按钮对象
	 * @return 所属游戏对象
	 */
	static TetrisCanvas getGame(GameButton button) {
		// These static accessors let ButtonPressTask read and replace the private fields of a
		// given button.
		return button.game;
	}

	/**
	 * 取得本按钮的图片名
	 * @param button 所属按钮对象
	 * @return 按钮图片名
	 */
	static String getText(GameButton button) {
		return button.text;
	}
	
	/**
	 * 设置本按钮的图片名
	 * @param button 所属按钮对象
	 */
	static void setText(GameButton button,String value) {
		button.text = value;
	}
	/**
	 * @param button 所属按钮对象
	 * @return 按钮图片
	 */
	static Sprite getSprite(GameButton button) {
		return button.sprite;
	}
	/**
	 * @param button 所属按钮对象
	 * @param sprite 要设置的按钮图片
	 */
	static void setSprite(GameButton button,Sprite sprite) {
		button.sprite = sprite;
	}
	/**
	 * @return the graphics
	 */
	static Graphics getGraphics(GameButton button) {
		return button.graphics;
	}
}
