/*
 * Shows a relock screen that asks for the trade password again. It has a title, a focus panel
 * holding a read-only notice and a masked entry, and a toolbar with login and back items, all
 * stacked in one layer panel that receives paint and input. The int constructor builds the layer,
 * title, toolbar and panel, and setChangeCode must follow because it runs init, which fills them.
 * The soft buttons call back into this view with Integer tags handled by onCallBack. The Rect
 * constructor builds none of these parts, so the input handlers skip their work through the null
 * check on layer.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiChangeCode;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.Rect;
import gui.TitleCtrl;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

public class TradeReLoginView extends Gui {
	private GuiTextBox tb;
	private GuiTextEntry te;
	private int fontH = FontTools.getHeight() + 6;
	private int gap = 10;
	private GuiLayerPanle layer;
	private GuiFocusPanle gf;
	private GuiChangeCode m_ChangeCode;
	private ToolsBar tBar;
	GuiItem item1 ;
	GuiItem item2;
	private TitleCtrl title;
	private GuiCallBackListener gCallBackListener;
	private Object input;

	public TradeReLoginView(int x, int y, int w, int h) {
		super(x, y, w, h);
		layer = new GuiLayerPanle(m_rect);
		title = new TitleCtrl(x, y, w, fontH + 10);
		// The toolbar is two font heights tall and sits on the bottom edge; fontHeight 16 gives a
		// 32-pixel bar whose top is the bottom minus 32.
		tBar = new ToolsBar(x, m_rect.m_nBottom - (AppInfo.fontHeight << 1), w,
				(AppInfo.fontHeight << 1));
		// The panel fills the height left between the title and the toolbar.
		gf = new GuiFocusPanle(x, title.m_rect.m_nBottom, w, h
				- title.m_rect.m_nHeight - tBar.m_rect.m_nHeight);
		gf.setBgColor(16777214);
	}

	public TradeReLoginView(Rect r) {
		super(r);
	}

	private void init() {
		// The notice box is inset by gap on both sides (gap << 1 = 20 off the width), starts gap
		// below the title, and is four rows of fontH tall.
		tb = new GuiTextBox(m_rect.m_nLeft + gap, m_rect.m_nTop + gap
				+ title.m_rect.m_nHeight, m_rect.m_nWidth - (gap << 1),
				fontH << 2);
		tb.setBgColor(16777214);
		tb.setRectColor(16777214);
		tb.setData("为了保护您的资金账户安全,长时间未使用委托交易将自动锁定.");
		tb.setEnable(false);
		te = new GuiTextEntry(tb.m_rect.m_nLeft, tb.m_rect.m_nBottom + gap,
				tb.m_rect.m_nWidth, fontH << 1);
		te.setTitle("请输入交易密码:");
		te.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
		te.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_ANY);
		te.setChangeCode(m_ChangeCode);
		te.setInputPassWord(true);
		te.setFocus(true);
		gf.addItem(tb);
		gf.addItem(te);

		int x = tBar.m_rect.m_nLeft;
		item1 = new GuiItem(x, tBar.m_rect.m_nTop,
				FontTools.getFontWidth("登录"), tBar.m_rect.m_nHeight);
		item1.setItem("登录");
		// Tags 0 and 1 select login and back in onCallBack.
		item1.setListener(this, new Integer(0));
		tBar.setLeftTools(item1);
		x = tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item2 = new GuiItem(x, tBar.m_rect.m_nTop,
				FontTools.getFontWidth("返回"), tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(1));
		tBar.setRightTop(item2);
		title.appendTitle("重新登录");
		layer.appendLayer(title);
		layer.appendLayer(gf);
		layer.appendLayer(tBar);
	}

	/**
	 * init uses this change code, so it must be set first; each call builds new widgets and
	 * appends them to the layer again.
	 */
	public void setChangeCode(GuiChangeCode g) {
		m_ChangeCode = g;
		init();
	}

	public String getPassWord() {
		return te != null ? te.getMessage() : "";
	}

	public void clean() {
		if (te != null)
			te.setMessage("");
	}
	
	public void setPassword(){
		if(te != null){
			// Called on every pen down to turn masking back on for the entry.
			m_ChangeCode.set(true);
			te.setInputPassWord(true);
		}
	}

	public void paint(Graphics g) {
		layer.paint(g);
	}

	public boolean onKeyDown(short key) {
		if (layer != null) {
			// Key code 5 is not passed to the layer; it is sent to the toolbar as code 6 and
			// reported as handled.
			if (key == 5) {
				tBar.onKeyDown((short) 6);
				return true;
			}
			return layer.onKeyDown(key);
		}
		return true;
	}

	public boolean onKeyUp(short key) {
		return layer != null ? layer.onKeyUp(key) : true;
	}

	public boolean onPenDown(short x, short y) {
		if (layer != null){
			setPassword();
			layer.onPenDown(x, y);
		}
		return true;
	}

	public boolean onPenMove(short x, short y) {
		if (layer != null)
			layer.onPenMove(x, y);
		return true;
	}

	public boolean onPenUp(short x, short y) {
		if (layer != null)
			layer.onPenUp(x, y);
		return true;
	}

	/**
	 * Login compares the entry with the password held by the trade login view. info is cleared and
	 * relogin is set before the comparison, whatever its outcome. A match hides this view, clears
	 * the entry and restarts the unused-time clock from now. A mismatch only shows a message and
	 * leaves the typed text in place. Back clears the entry, asks the main view to show itself,
	 * then hides.
	 */
	public void onCallBack(Object obj) {
		int cases = ((Integer) obj).intValue();
		switch (cases) {
		case 0: {//登录
			if (AppInfo.mView.tView != null) {
				AppInfo.info = "";
				AppInfo.relogin = true;
				if (getPassWord().equals(
						AppInfo.mView.tView.tLoginView.getTradePassword())) {
					AppInfo.mView.tView.ifShowRe = false;
					AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
					this.setShow(false);
					clean();
				} else {
					AppInfo.mView.gView.msgBox.setMessage("交易密码错误!"); 
				}

			}
			break;
		}
		case 1: {//返回
			clean();
			AppInfo.mView.callSelf();
			this.setShow(false);
			break;
		}
		default: {
			break;
		}
		}
	}

}
