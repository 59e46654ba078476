/*
 * Draws a radio-style marker: an outlined circle sized to the font, a smaller green dot when
 * focused, and the title to the right. It reports a key-down only for key 5 while focused, and a
 * pen-down only inside its rectangle.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

/**
 * 单选标记
 */
public class SingleBox extends Gui {

	/**
	 * Both constructors set fHeight from the font height so the circle matches the text.
	 */
	public SingleBox(int x, int y, int w, int h) {
		super(x, y, w, h);
		fHeight = AppInfo.fontHeight + 2;
	}

	public SingleBox(Rect r) {
		super(r);
		fHeight = AppInfo.fontHeight + 2;
	}

	String title;
	int fHeight;

	public void setTitle(String ts) {
		title = ts;
	}

	public void paint(Graphics g) {
		g.setColor(0xff000000);
		g.drawArc(m_rect.m_nLeft, m_rect.m_nTop, fHeight, fHeight, 0, 360);
		if (isFocus()) {
			g.setColor(0x339900);
			// The dot is inset by a quarter of the diameter and is half its size; fHeight 18 gives
			// a 4 px inset and a 9 px dot.
			g.fillArc(m_rect.m_nLeft + (fHeight >> 2), m_rect.m_nTop + (fHeight >> 2), fHeight >> 1, fHeight >> 1,
					0, 360);
		}
		g.setColor(0xff000000);
		// The title starts 5 px right of the circle.
		g.drawString(title, m_rect.m_nLeft + fHeight + 5, m_rect.m_nTop, 0);
	}

	public boolean onKeyDown(short key) {
		return key == 5 && isFocus();
	}

	public boolean onKeyUp(short key) {
		return false;
	}

	public boolean onPenDown(short x, short y) {
		return isInRect(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return false;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}

}
