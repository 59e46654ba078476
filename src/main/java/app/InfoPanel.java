/*
 * Shows a full-screen dialog that offers or demands an upgrade of the program. The constructor
 * places a text box between the title row and a bottom toolbar, with OK on the left and Cancel on
 * the right; each button calls back onCallBack with its own Integer event id. paint chooses the
 * text from AppInfo.appUpdate on every repaint, and key and pointer input goes to the toolbar,
 * which fires the callback. OK opens AppInfo.appUpdateUrl and quits after a delay, while Cancel
 * either returns to the registration view with the stored code and message or quits.
 */
package app;

import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.Rect;
import gui.ToolsBar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class InfoPanel extends Canvas implements GuiCallBackListener {

	// 提示
	String title = "系统提示";
	// 内容
	String[] content = { "现在有最新程序,是否升级?", "程序无法正常使用,必须升级!" };

	/**
	 * Read once at construction, so AppInfo.fontHeight must be set first; a font height of 16
	 * gives 22-pixel rows.
	 */
	int fHeight = AppInfo.fontHeight + 6;

	/**
	 * These ids are boxed as Integer for setListener and unboxed in onCallBack.
	 */
	private final int EVENT_OK = 1;
	private final int EVENT_BACK = 2;

	ToolsBar tBar;
	GuiItem item1;
	GuiItem item2;

	GuiTextBox tBox;
	
	String regMsgCode;
	String regErrorMsg;

	public InfoPanel(String regMsgCode,String regErrorMsg) {
		setFullScreenMode(true);
		tBar = new ToolsBar(0, getHeight() - (fHeight), getWidth(), fHeight);
		item1 = new GuiItem( 0, getHeight() - (fHeight), FontTools.getFontWidth("确定"), fHeight);
		item1.setItem("确定");
		item1.setIfRect(true);
		item1.setListener(this, new Integer(EVENT_OK));
		item2 = new GuiItem( getWidth() - FontTools.getFontWidth("取消"), getHeight() - (fHeight), FontTools.getFontWidth("取消"), fHeight);
		item2.setItem("取消");
		item2.setListener(this, new Integer(EVENT_BACK));
		item2.setIfRect(true);
		// The box starts one row down and is the height minus two rows, leaving the title row
		// above it and the toolbar below; with height 320 and fHeight 22 it spans y 22 to 298.
		tBox = new GuiTextBox(0, 1 * (fHeight), getWidth(),getHeight() - ((fHeight << 1)));
		tBox.setData(content[0]);

		tBar.setLeftTools(item1);
		tBar.setRightTools(item2);
		this.regMsgCode = regMsgCode;
		this.regErrorMsg = regErrorMsg;
	}

	protected void paint(Graphics g) {
		g.setFont(AppInfo.m_font);
		DrawTools.FillRect(g, new Rect(0, 0, getWidth(), getHeight()),
				0x20588B);
		DrawTools.DrawString(g, title, 1, 1, 0xFFFFFE);
		// Any other appUpdate value keeps whatever text the box already holds.
		if (AppInfo.appUpdate.equals("2")) {
			tBox.setData(content[0]);
		} else if (AppInfo.appUpdate.equals("3")) {
			tBox.setData(content[1]);
		}
		tBox.paint(g);
		tBar.paint(g);
	}

	// On the press, as MainCanvas: the release of the key that ran the sign-in can come after
	// this panel is shown, and must not answer it.
	protected void keyPressed(int key) {

		// Keys that match none of the branches reach the toolbar as their raw code cast to short.
		short sKey = (short) key;
		if (key == getKeyCode(Canvas.UP)) {
			sKey = 1;
		} else if (key == getKeyCode(Canvas.DOWN)) {
			sKey = 2;
		} else if (key == getKeyCode(Canvas.LEFT)) {
			sKey = 3;
		} else if (key == getKeyCode(Canvas.RIGHT)) {
			sKey = 4;
		} else if (key == getKeyCode(Canvas.FIRE)) {
			sKey = 5;
		} else if (Math.abs(key) == 6 || Math.abs(key) == 21) {
			sKey = 6;// 右软键
		} else if (Math.abs(key) == 7 || Math.abs(key) == 22) {
			sKey = 7;// 左软键
		}
		tBar.onKeyDown(sKey);
		repaint();
	}

	protected void pointerPressed(int x, int y) {
			tBar.onPenDown((short) x, (short) y);
		repaint();
	}

	public void onCallBack(Object input) {
		int index = ((Integer) input).intValue();
		switch (index) {
		case EVENT_OK:
			try {
				// Any failure here is ignored, and the request is repeated in the thread below.
				AppInfo.m_MiDlet.platformRequest(AppInfo.appUpdateUrl);
			} catch (Throwable e) {
			}

			// The thread shows a message, waits 3 seconds and quits; the finally block calls
			// platformRequest again whether or not the quit threw.
			new Thread() {
				public void run() {
					try {
						AppInfo.mView.gView.msgBox.setMessage("正在打开公司网站，请稍候...");
						Thread.sleep(3000);
						Stock.quitApp();
						 
					} catch (Exception e) {
					} finally {
						try {
							AppInfo.m_MiDlet
									.platformRequest(AppInfo.appUpdateUrl);
						} catch (Exception e2) {
						}
					}
				}
			}.start();
			break;
		case EVENT_BACK:
			// The display is switched back to the main canvas before the registration view is
			// shown on it.
			if (AppInfo.appUpdate.equals("2")) {
				AppInfo.display.setCurrent(AppInfo.mCanvas);
					AppInfo.mView.showRegView(regMsgCode,regErrorMsg);
			} else if (AppInfo.appUpdate.equals("3")) {
				Stock.quitApp();
			}
			break;
		}
	}

}
