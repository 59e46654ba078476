/*
 * Draws and handles one text row of a list: its text, its colours and an optional listener that is
 * called with a stored object when the row gets key 5 or any pen press. Unfocused rows, and
 * focused rows whose text fits, draw the text at a left margin and centre it vertically. A focused
 * row whose text is wider than the row scrolls it leftward by two wide characters on each paint,
 * starting again from the right edge.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiListItem extends Gui {
	String content = "***";
	int lineColor;
	private int gapX = 0;
	private int select_bgColor;
	private int selected_stringColor;
	private int unSelected_stringColor;
	private GuiCallBackListener callBackListener;
	private Object input;
	public boolean isReRect;
	public GuiListItem (int x, int y, int width, int height) {
		super(x, y, width, height);
 
	}

	public GuiListItem (Rect r) {
		super(r);
	}

	/**
	 * Field initialisers run after the superclass constructor, so this starts at the right edge of
	 * the row as built.
	 */
	private int flowX = m_rect.m_nRight;

	/**
	 * Null or blank text keeps the placeholder content.
	 */
	public void init(String content) {
		if (content != null && content.trim().length() > 0) {
			this.content = content;
		}
 
	}

	public void setGapX(int x) {
		this.gapX = x;
	}

	public void setColors(int selectBg, int selectString, int unSelect, int lColor) {
		this.select_bgColor = selectBg;
		this.selected_stringColor = selectString;
		this.unSelected_stringColor = unSelect;
		lineColor = lColor;
	}

	public String getContent(){
		return content;
	}
	public void setListener(GuiCallBackListener gb, Object obj) {
		this.callBackListener = gb;
		input = obj;
	}
	public boolean onKeyDown(short key) {
		boolean is = false;
		if (key == 5 && callBackListener != null) {
			callBackListener.onCallBack(input);
			is = true;
		}
		return is;
	}

	public boolean onPenDown(short x, short y) {
		boolean is = false;
		// Any press routed here fires the listener, whatever x and y are.
		if (callBackListener != null) {
			callBackListener.onCallBack(input);
			is = true;
		}
		return is;
	}

	public void paint(Graphics g) {
		int stringColor;
		if (!isFocuse) {
			stringColor = unSelected_stringColor;
		} else {
			stringColor = selected_stringColor;
		}
		if (content != null) {
			// The scrolling text is used only when the row is focused and its text is wider than
			// the row.
			if (isFocuse && FontTools.getFontWidth(content) > m_rect.m_nWidth) {
				drawStringTask(g, content, stringColor);
			} else {
				// gapX is raised to at least the row's left edge.
				if(gapX < m_rect.m_nLeft){
					gapX = m_rect.m_nLeft;
				}
				// The clip never starts above the top of AppInfo.mView.gView.show's rect.
				if(m_rect.m_nTop < AppInfo.mView.gView.show.m_rect.m_nTop){
					g.setClip(m_rect.m_nLeft, AppInfo.mView.gView.show.m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
				}else{
					g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
				}
				int x = gapX;
				// Vertically centred: with the list's default height of fontHeight + 6 the text
				// sits 3 pixels below the row top.
				int y = m_rect.m_nTop + (((m_rect.m_nHeight - AppInfo.fontHeight)>>1));
				DrawTools.DrawString(g, content, x , y, stringColor);
				if(isNext){
					DrawTools.DrawString(g, ">", (m_rect.m_nRight+gapX+FontTools.getFontWidth(content))/2, m_rect.m_nTop + (((m_rect.m_nHeight - AppInfo.fontHeight)>>1)), stringColor);
				}
				if(isReRect){
					g.setColor(lineColor);  
					g.drawLine(m_rect.m_nLeft, m_rect.m_nBottom, m_rect.m_nRight, m_rect.m_nBottom);
				}
			}
		}
	}
	boolean isNext;
	public void setIsNext(boolean is) {
		this.isNext = is;
	}
	private void drawStringTask(Graphics g, String msg, int color) {
		if (g == null || msg == null) {
			return;
		}
		// Scroll speed is two widths of the character '中' per paint.
		int fontW = FontTools.getFont().charWidth('中');
		if (isFocus()) {
			g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
			DrawTools.DrawString(g, msg, flowX, m_rect.m_nTop, color);
			flowX -= (fontW << 1);
			// Restarts once the whole text has left past the left edge. Example: left 0, text 150
			// wide, step 24: flowX falls by 24 per paint until it is below -150, then jumps back
			// to the right edge.
			if (flowX < m_rect.m_nLeft - FontTools.getFontWidth(msg)) {
				flowX = m_rect.m_nRight;
			}
		} else {
			g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
			DrawTools.DrawString(g, msg, m_rect.m_nLeft, m_rect.m_nTop, color);
			flowX = 0;
		}
	}
 
	/**
	 * Strict comparisons, so a press exactly on the border counts as outside.
	 */
	public boolean isInRect(short x, short y) {
		return x > m_rect.m_nLeft && x < m_rect.m_nRight && y > m_rect.m_nTop && y < m_rect.m_nBottom;
	}

	
}
