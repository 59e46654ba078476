/*
 * Shows a fixed disclaimer text in a text box inside a shared GeneralView, with a back item in the
 * right toolbar slot. Call setBackEvent before setView, because setView hands the stored listener
 * and input to the back item. paint draws the whole GeneralView, so setView must run before the
 * first paint or gView is still null.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

public class DisclaimerView extends Gui {
	private int FHeight;
	private GuiCallBackListener gBack;
	private GeneralView gView;
	private GuiTextBox tBox;
	private Object input;
	private String message = "";

	public DisclaimerView(int x, int y, int w, int h) {
		super(x, y, w, h);
		init();
	}

	public DisclaimerView(Rect r) {
		super(r);
		init();
	}

	/**
	 * Both constructors call this after super, so m_rect is already set and the text box covers
	 * the full view area.
	 */
	private void init() {
		message += "\u514d\u8d23\u58f0\u660e\n";
		message += "Example Quotes Co.\u3001\u5176\u8d44\u8baf\u4f9b\u5e94\u5546\u3001\u9999\u6e2f\u8054\u5408\u4ea4\u6613\u6240\u6709\u9650\u516c\u53f8\u53ca\u9999\u6e2f\u671f\u8d27\u4ea4\u6613\u6240\u6709\u9650\u516c\u53f8"
				+ "\u7aed\u529b\u63d0\u4f9b\u51c6\u786e\u800c\u53ef\u9760\u7684\u8d44\u6599\uff0c\u4f46\u5e76\u4e0d\u4fdd\u8bc1\u8d44\u6599\u7edd\u5bf9\u65e0\u8bef\uff0c\u8d44\u6599\u5982\u6709\u9519\u6f0f\u800c\u4ee4\u9601\u4e0b\u8499\u53d7\u635f\u5931\uff0c\u672c\u516c\u53f8\u3001"
				+ "\u9999\u6e2f\u8054\u5408\u4ea4\u6613\u6240\u6709\u9650\u516c\u53f8\u53ca\u9999\u6e2f\u671f\u8d27\u4ea4\u6613\u6240\u6709\u9650\u516c\u53f8\u6982\u4e0d\u8d1f\u8d23\uff08\u4e0d\u8bba\u662f\u6c11\u4e8b\u4fb5\u6743\u884c\u4e3a\u8d23\u4efb\u6216\u5408\u7ea6"
				+ "\u8d23\u4efb\u6216\u5176\u4ed6)\u3002";
		FHeight = AppInfo.fontHeight + 2;

		tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
				m_rect.m_nHeight);
		tBox.setEnable(false);
		tBox.setBgColor(0x00DFF0FD);
		tBox.setRectColor(0x00FFFFFE);
		tBox.setData(message);
	}

	public void setBackEvent(GuiCallBackListener gback, Object input) {
		gBack = gback;
		this.input = input;
	}

	public void setView(GeneralView g) {
		gView = g;
		gView.title.cleanAll();
		gView.setTitle("\u514d\u8d23\u58f0\u660e");
		gView.setShow(tBox);
		// The left slot gets an empty-label item with no listener, so only the right item reports
		// an event.
		GuiItem item1 = new GuiItem(0, 0, 0, 0);
		item1.setItem("");
		GuiItem item2 = new GuiItem(0, 0, 0, 0);
		item2.setItem("\u8fd4\u56de");
		item2.setListener(gBack, input);
		// Both toolbar sides are cleared before the new top items are set, so items from the
		// previous screen do not stay beside them.
		gView.cleanTBL();
		gView.cleanTBR();
		gView.setTBLTop(item1);
		gView.setTBRTop(item2);
	}

	@Override
	public void paint(Graphics g) {
		gView.paint(g);
	}
}
