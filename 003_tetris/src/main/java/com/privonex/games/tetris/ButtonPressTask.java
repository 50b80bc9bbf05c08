/*
 * Swaps a button's image to its pressed look, holds it for 200 ms, then swaps it back. run toggles
 * the "_down" suffix on the button's image name and loads the matching "/buttons/<name>.png"
 * sprite. It places that sprite at the old sprite's position, inserts it at layer index 0, then
 * repaints and flushes. The same steps run again after the sleep to restore the button.
 * GameButton.press runs this task on a thread of its own.
 */
package com.privonex.games.tetris;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * 按下按钮的后续任务
 *
 */
final class ButtonPressTask implements Runnable {

	//私有构造方法-----------------------------------------------------------------------------------@

	/**
	 * 初始属性仅包含所属按钮对象
	 */
	private GameButton button;
	
	/**
	 * 构造方法
	 * @param button 所属按钮对象
	 */
	ButtonPressTask(GameButton button){
		this.button = button;
	}
	
	//覆写方法-----------------------------------------------------------------------------------@

	public final void run() {
		LayerManager layerManager = GameButton.getGame(button).getLayerManager();
		// 切换按下/抬起状态
		if (GameButton.getText(button).endsWith("_down")) {
			// The suffix is removed by cutting at the first "_down", so a name such as "a_down"
			// becomes "a".
			GameButton.setText(button, GameButton.getText(button).substring(0,
					GameButton.getText(button).indexOf("_down")));
		} else {
			GameButton.setText(button, GameButton.getText(button)+"_down");
		}
		// 记录原位置
		int x = GameButton.getSprite(button).getX();
		int y = GameButton.getSprite(button).getY();

		// 替换图片
		layerManager.remove(GameButton.getSprite(button));
		// The old sprite leaves the LayerManager before the new one goes in, so only one image of
		// the button is layered at a time.
		GameButton.setSprite(button, new Sprite(ResourceLoader.load("/buttons/"
				+ GameButton.getText(button) + ".png")));
		GameButton.getSprite(button).setPosition(x, y);
		layerManager.insert(GameButton.getSprite(button), 0);
		layerManager.paint(GameButton.getGraphics(button), 0, 0);
		GameButton.getGame(button).flushGraphics();
		// 延时
		try {
			// If the sleep throws, the trace is printed and the swap back still runs at once.
			Thread.sleep(200);
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		// 转换回原状态
		if (GameButton.getText(button).endsWith("_down")) {
			// This second toggle undoes the first, so the button ends with the name it had when
			// run began.
			GameButton.setText(button, GameButton.getText(button).substring(0,
					GameButton.getText(button).indexOf("_down")));
		} else {
			GameButton.setText(button, GameButton.getText(button)+"_down");
		}
		// 记录原位置
		x = GameButton.getSprite(button).getX();
		y = GameButton.getSprite(button).getY();

		// 替换图片
		layerManager.remove(GameButton.getSprite(button));
		GameButton.setSprite(button, new Sprite(ResourceLoader.load("/buttons/"
				+ GameButton.getText(button) + ".png")));
		GameButton.getSprite(button).setPosition(x, y);
		layerManager.insert(GameButton.getSprite(button), 0);
		layerManager.paint(GameButton.getGraphics(button), 0, 0);
		GameButton.getGame(button).flushGraphics();
	}

}
