/*
 * Draws a title plus a text box holding one content string, cut to showSize characters, where
 * showSize is how many widths of the glyph "中" fit in the box. Layout X puts the box after the
 * title on the same line, Y puts it below. setTitle and setRX compute showSize from the type at
 * call time, so setType must come first. Key code 3 deletes the last character, and a touch
 * reports whether it hit the rect.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiTextField extends Gui {
	public static final int LAYOUT_X = 0;
	public static final int LAYOUT_Y = 1;

	/**
	 * Characters that fit in the box, measured with the glyph "中"; 0 until setTitle or setRX runs.
	 */
	int showSize;
	int textWidth;
	int type;

	private String content = new String();
	private String title = "";
	boolean cursor = false;
	int stringColor = 0xfffffe;
	int rectX = 0;
	int rectY = 0;
	int rectW = 0;
	int rectH = 0;
	boolean ifShowSize = true;

	public GuiTextField(int nLeft, int nTop, int nWidth, int nHeight) {
		super(nLeft, nTop, nWidth, nHeight);
	}

	public GuiTextField(Rect rect) {
		super(rect);
	}

	/**
	 * Example layout X: width 200, title width 40, glyph width 16 gives (200-40)/16 = 10
	 * characters.
	 */
	public void setTitle(String t) {
		if (t != null) {
			this.title = t;
			this.textWidth = FontTools.getFontWidth(t);
			if (type == LAYOUT_X)
				this.showSize = (m_rect.m_nWidth - textWidth)
						/ FontTools.getFontWidth("中");
			else if (type == LAYOUT_Y) {
				showSize = m_rect.m_nWidth / FontTools.getFontWidth("中");
			}
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setContent(String c) {
		// Text longer than showSize keeps only its first showSize characters; with no title set
		// (showSize 0) the whole text is kept. A null argument throws.
		if (ifShowSize && showSize > 0 && (c.length() > showSize)) {
			content = c.substring(0, showSize);
		} else {
			content = c;
		}
	}

	public void setShowSize(boolean flag) {
		ifShowSize = flag;
	}

	public String getContent() {
		return content;
	}

	public void setStringColor(int color) {
		stringColor = color;
	}

	/**
	 * In layout X the box runs from x to the right edge of the rect, so showSize shrinks as x
	 * moves right.
	 */
	public void setRX(int x) {
		rectX = x;
		if (type == LAYOUT_X)
			this.showSize = (m_rect.m_nWidth - rectX + m_rect.m_nLeft)
					/ FontTools.getFontWidth("中");
		else if (type == LAYOUT_Y) {
			this.showSize = m_rect.m_nWidth / FontTools.getFontWidth("中");
		}
	}

	@Override
	public void paint(Graphics g) {
		if (type == LAYOUT_X) {
			DrawTools.DrawString(g, title, m_rect.m_nLeft, m_rect.m_nTop + 3,
					stringColor);
			rectY = m_rect.m_nTop + 3;

			// A zero rectX is replaced once by the position after the title and kept for later
			// paints.
			if (rectX == 0) {
				rectX = m_rect.m_nLeft + FontTools.getFontWidth(title);
			}
			rectH = m_rect.m_nHeight;
			rectW = m_rect.m_nWidth - rectX + m_rect.m_nLeft;
		} else if (type == LAYOUT_Y) {
			DrawTools.DrawString(g, title, m_rect.m_nLeft, m_rect.m_nTop + 3,
					stringColor);
			rectY = m_rect.m_nTop + 3 + AppInfo.fontHeight;
			rectX = m_rect.m_nLeft;
			rectH = m_rect.m_nHeight;
			rectW = m_rect.m_nWidth;
		}
		Rect blank = new Rect(rectX, rectY, rectW, rectH);

		if (isFocus()) {

			DrawTools.DrawRect(g, blank, 0xB50029); // 有焦点的框门颜色。
			if (cursor) {
				int x = rectX + 2 + FontTools.getFontWidth(content);
				DrawTools.DrawLine(g, x, blank.m_nTop + 2, x, blank.m_nBottom
						- 2, 0xfffffe);
			}
			// Toggled on every focused paint, so the cursor line shows on every other repaint.
			cursor = !cursor;
		}

		DrawTools.DrawString(g, content, rectX + 2, rectY + 2, stringColor);
	}

	@Override
	public boolean onKeyDown(short key) {
		boolean isDeal = false;

		switch (key) {
		case 3: // 删除最后一个字符
			if (content.length() > 0) {
				StringBuffer sb = new StringBuffer(content);
				content = sb.delete(content.length() - 1, content.length()).toString();
			}
			isDeal = true;
			break;
		}
		return isDeal;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		return this.isInRect(x, y);
	}
}
