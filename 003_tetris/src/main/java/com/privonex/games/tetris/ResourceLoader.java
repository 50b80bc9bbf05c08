package com.privonex.games.tetris;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * 资源读取工具
 */
public final class ResourceLoader {

	//公共方法-----------------------------------------------------------------------------------@

	/**
	 * 读取类路径中的图片资源
	 * @param name 资源名，如 /number.png
	 * @return 图片，读取失败时为null
	 */
	public static Image load(String name) {
		// Callers catch nothing, so a missing resource is printed here and null is returned.
		try {
			return Image.createImage(name);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
