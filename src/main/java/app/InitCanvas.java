/*
 * Full-screen splash canvas that fills a blue background, draws a waiting message and copies its
 * size into AppInfo.nWidth and nHeight on every paint.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class InitCanvas extends Canvas {
	boolean isFirst = true;

	String info = "初始化，请稍候...";

	public InitCanvas() {
		setFullScreenMode(true);
	}

	protected void paint(Graphics g) {
		
		AppInfo.nWidth= getWidth();
		AppInfo.nHeight = getHeight();
		
		g.setColor(0x36A5DA);
		g.fillRect(0, 0, AppInfo.nWidth, AppInfo.nHeight);
		g.setColor(0x000000);
		// The x value centres the text, for example (240 - 100) / 2 = 70; anchor 0 means TOP|LEFT,
		// so the text's top edge sits at half the height.
		g.drawString(info, (AppInfo.nWidth - g
				.getFont().stringWidth(info)) / 2, AppInfo.nHeight / 2,
				0);
		
		if (isFirst) {
			isFirst = false;
		}
	}

	public class IdleThread extends Thread {

		public IdleThread() {
			start();
		}

		public void run() {
		}
	}

}
