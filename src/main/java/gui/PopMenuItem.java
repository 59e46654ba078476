/*
 * A popup-menu entry that keeps its parent id, own id, label and a has-submenu flag, paints itself
 * in one of four color schemes chosen by focus and enabled state, and passes its stored input
 * object to the registered GuiCallBackListener when activated by key or pen. Painting and pen hits
 * use the public rect field, which only crectRect assigns, so crectRect must be called before
 * either.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class PopMenuItem extends Gui {
	public PopMenuItem(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public PopMenuItem(Rect rect) {
		super(rect);
	}

	private byte ID_Parent;
	private byte ID_Self;
	private String STR_SHOW;
	private boolean secondGrade;
	public Rect rect;

	/**
	 * 初始化
	 */
	public void create(byte pid, byte sid, String str, boolean need) {
		ID_Parent = pid;
		ID_Self = sid;
		STR_SHOW = str;
		secondGrade = need;
	}

	public void crectRect(Rect rect) {
		this.rect = rect;
	}

	/**
	 * 获取父菜单
	 */
	public byte getParentID() {
		return ID_Parent;
	}

	/**
	 * 获取自身索引
	 */
	public byte getSelfID() {
		return ID_Self;
	}

	/**
	 * 获取项目名称
	 */
	public String getStrShow() {
		return STR_SHOW;
	}

	/**
	 * 判断是否含有二级菜单
	 */
	public boolean getHaveSecond() {
		return secondGrade;
	}

	GuiCallBackListener gbListener;
	Object input;

	public void setlistener(GuiCallBackListener gbListener, Object input) {
		this.gbListener = gbListener;
		this.input = input;
	}

	public Rect getRect() {
		return rect;
	}

	@Override
	public void paint(Graphics g) {
		int fontColor;
		if (isFocuse) {
			if (isEnable) {
				fontColor = 0x00fffffe;
				DrawTools.FillRect(g, rect, 0x00b50029);
				DrawTools.DrawRect(g, rect, 0x00a59aa5);
			} else {
				fontColor = 0x00708090;
				DrawTools.FillRect(g, rect, 0xffc0c0c0);
				DrawTools.DrawRect(g, rect, 0x00a59aa5);
			}
		} else {
			if (isEnable) {
				fontColor = 0xff000000;
				DrawTools.FillRect(g, rect, 0xc0c0c0);
			} else {
				fontColor = 0x00708090;
				DrawTools.FillRect(g, rect, 0xffc0c0c0);
			}
		}
		if (STR_SHOW != null) {
			// Centers the label: x = left + (width - text width) / 2, so a 100-pixel item with a
			// 40-pixel label starts it 30 pixels in; y centers one AppInfo.fontHeight line the
			// same way.
			DrawTools.DrawString(g, STR_SHOW, rect.m_nLeft
					+ (rect.m_nWidth - FontTools.getFontWidth(STR_SHOW)) / 2,
					rect.m_nTop + (rect.m_nHeight - AppInfo.fontHeight) / 2,
					fontColor);
		}

	}

	@Override
	public boolean onKeyDown(short keyCode) {
		// Key codes 5 and 6 activate the item; when it is disabled or has no listener the key is
		// reported unhandled so it can be handled elsewhere.
		if (keyCode == 5
				|| keyCode == 6) {
			if (isEnable && gbListener != null) {
				gbListener.onCallBack(input);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		if (Rect.isInRect(rect, x, y) && isEnable && gbListener != null) {
			gbListener.onCallBack(input);
			return true;
		}
		return false;
	}

}
