/*
 * Draws a text label that cannot take focus: both constructors disable it. paint fills the
 * rectangle with bColor unless bgMode is BG_MODE_TRANSPARENT, then draws the title vertically
 * centred and aligned by sAlign.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * 该类为标签类
 * 
 */
public class GuiLabel extends Gui {

	/**
	 * The fill colour defaults to 0, so a full-background label with no setBColor call is filled
	 * black.
	 */
	int bColor;

	int sAlign;

	public static final byte BG_MODE_FULL = 1;
	public static final byte BG_MODE_TRANSPARENT = 0;

	/**
	 * These match the sAlign values paint handles: 0 left, 1 centred, 2 flush right. Any other
	 * value draws only the background.
	 */
	public int LEFT = 0;
	public int CENTER = 1;
	public int RIGHT = 2;

	String sTitle = "";

	byte bgMode = BG_MODE_FULL;

	public GuiLabel(int x, int y, int w, int h) {
		super(x, y, w, h);
		isEnable = false;
	}

	public GuiLabel(Rect r) {
		super(r);
		isEnable = false;
	}

	public void paint(Graphics g) {
		if (bgMode == BG_MODE_FULL) {
			DrawTools.FillRect(g, m_rect, bColor);
		}

		switch (sAlign) {
		case 0:
			DrawTools.DrawString(g, sTitle, m_rect.m_nLeft, m_rect.m_nTop + ((m_rect.m_nHeight - AppInfo.fontHeight) >> 1), FColor);
			break;
		case 1:
			DrawTools.DrawString(g, sTitle, m_rect.m_nLeft + ((m_rect.m_nWidth - FontTools.getFontWidth(sTitle)) >> 1),
					m_rect.m_nTop + ((m_rect.m_nHeight - AppInfo.fontHeight) >> 1), FColor);
			break;
		case 2:
			// The text starts its own width away from the right edge, so it ends flush with that
			// edge.
			DrawTools.DrawString(g, sTitle, m_rect.m_nLeft + (m_rect.m_nWidth - FontTools.getFontWidth(sTitle)), m_rect.m_nTop
					+ ((m_rect.m_nHeight - AppInfo.fontHeight) >> 1), FColor);
			break;
		default:
			break;
		}
	}

	public void setAlign(int align) {
		sAlign = align;
	}

	public String getTitle() {
		return sTitle;
	}

	public void setTitle(String title) {
		sTitle = title;
	}

	public void setBColor(int color) {
		bColor = color;
	}

	public void setFColor(int color) {
		FColor = color;
	}

	public void setBGMode(byte bMode) {
		bgMode = bMode;
	}

}
