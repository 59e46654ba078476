/*
 * Runs the MIDlet lifecycle: the constructor resets shared static state in AppInfo and Quote,
 * startApp shows a loading canvas and hands off to a thread that later swaps in the main canvas,
 * and quitApp releases shared resources and ends the MIDlet. The static instance field links the
 * static quitApp to the running MIDlet.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import talriria.Quote;

import tools.Rms;

public class Stock extends MIDlet {
	static Stock instance;
	public static boolean quit = false;
	boolean isFirst = true;

	/**
	 * Puts the AppInfo statics back to their starting values so a new instance does not inherit
	 * values left in them; Quote is cleared last.
	 */
	public Stock() {
		
		AppInfo.title = null;
		AppInfo.tools = null;
		AppInfo.bgImage = null;
		AppInfo.tLogo = null;
		AppInfo.tLogWord = null;

		AppInfo.up = null;
		AppInfo.down = null;
		AppInfo.left = null;
		AppInfo.right = null;
		AppInfo.index = null;
		
		AppInfo.blue_Up = null;
		AppInfo.blue_Down = null;
		AppInfo.blue_Left = null;
		AppInfo.blue_Right = null;

		AppInfo.mImage = null;
		AppInfo.pImage = null;
		AppInfo.sImage = null;
		AppInfo.fImage = null;
		AppInfo.tfImage = null;
		AppInfo.tsImage = null;
		AppInfo.tlImage = null;
		AppInfo.uImage = null;
		AppInfo.dImage = null;
		AppInfo.preImage = null;
		AppInfo.nextImage = null;
		AppInfo.jImage = null;
		AppInfo.wImage = null;
		AppInfo.index = null;
		AppInfo.tImage = null;
		AppInfo.cancel = null;

		AppInfo.isInitCanvas = true;

		AppInfo.m_font = null;
		AppInfo.historyView = null;
		AppInfo.ifLoginSuccess = false;
		AppInfo.ifNetConnectSuccess = false;
		AppInfo.ifCancel = false;
		AppInfo.initSteps = new boolean[] { true, false, false };// 设置初始化进度条状态
		AppInfo.ifShowPGS = false;
		AppInfo.ifNetCancel = false;
		AppInfo.hasStore = false;
		AppInfo.ifShowTicker = true;
		AppInfo.ifShowKLine = false;
		AppInfo.ifSuportFloat = false;
		AppInfo.hasSelectOperator = false;
		AppInfo.relogin = false;
		quit = false;
		this.instance = this;
		isFirst = true;
		AppInfo.startSokect = false;
		AppInfo.m_MiDlet = instance;
		AppInfo.mCanvas = null;
		AppInfo.mView = null;
		AppInfo.idView = null;
		AppInfo.msView = null;
		AppInfo.historyView = null;
		// Record store text uses the device default encoding reported by the microedition.encoding
		// property.
		AppInfo.RECORD_STORE_ENCODING = java.lang.System
				.getProperty("microedition.encoding");
		AppInfo.kIndex = 0;
		AppInfo.startSokect = false;
		Quote.clean();
	}

	public void startApp() {
		// startApp runs again when the MIDlet resumes from a pause, so the one-time setup is
		// guarded by isFirst.
		if (isFirst) {
			isFirst = false;
			AppInfo.display = Display.getDisplay(this);
			AppInfo.display.setCurrent(new InitCanvas());
			new IRun();
			try {
				// Class.forName throws when the platform has no java.lang.Float, which leaves
				// float support off.
				Class.forName("java.lang.Float");
				AppInfo.ifSuportFloat = true;
			} catch (Throwable t) {
				AppInfo.ifSuportFloat = false;
			}
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean d) {

	}

	public class IRun extends Thread {
		public IRun() {
			start();
		}

		/**
		 * Polls every 100 ms until AppInfo.nWidth is positive, builds MainCanvas, waits one more
		 * second, then inits it and replaces the loading canvas.
		 */
		public void run() {
			while (AppInfo.nWidth <= 0) {
				try {
					this.sleep(100);
				} catch (Exception e) {
				}
			}
			AppInfo.mCanvas = new MainCanvas();

			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}

			AppInfo.mCanvas.init();
			AppInfo.display.setCurrent(AppInfo.mCanvas);

		}
	}

	public static void quitApp() {
		AppInfo.ifNetConnectSuccess = false;

		if (AppInfo.mView != null) {
			if (AppInfo.mView.tView != null) {
				AppInfo.mView.tView.free();
			}
			AppInfo.mView.tView = null;
			AppInfo.mView = null;
		}
		
		// Record storage is closed and Quote cleared before the MIDlet reports itself destroyed;
		// instance is cleared afterwards.
		Rms rms = Rms.getInstance();
		rms.close();

		Quote.clean();
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
		Stock.quit = true;
	}
}
