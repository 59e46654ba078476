/*
 * Draws a check box: a square as tall as the control at its left edge, with optional text beside
 * it. The square is filled inside when selected and framed in selectColor when focused. Key 5
 * while focused, or a tap on the square, toggles the selection and calls gbListener with input.
 * paint computes selectArea, which onPenDown hit-tests, so a paint must come before taps can
 * toggle.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

public class GuiChoiceBox extends Gui {
	private boolean isSelected = false;

	private String m_sText;

	private Rect selectArea = null;

	/**
	 * Inset for the checked fill inside the square; it also pads the text-width check in paint.
	 */
	private int gap = 3;

	/**
	 * Colour of the double frame drawn around the square while focused.
	 */
	private int selectColor = 0xB50029;

	private int stringColor = 0xff000000;

	GuiCallBackListener gbListener;

	Object input;

	public GuiChoiceBox(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public GuiChoiceBox(Rect r) {
		super(r);
	}

	public void setColors(int selecteColor) {
		selectColor = selecteColor;
	}

	public void setStringColor(int stringColor) {
		this.stringColor = stringColor;
	}

	public void paint(Graphics g) {
		int w = 0;
		selectArea = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nHeight,
				m_rect.m_nHeight);// 选择框为边长等于控件高度的正方形

		w += gap;

		// 当字符串的长度超选择框之后的长度则改变选择框的长度
		if (m_sText != null
				&& AppInfo.m_font.stringWidth(m_sText) > (m_rect.m_nWidth
						- selectArea.m_nWidth - gap * 2 - 5)) {
			// Widens m_rect to the square, two gaps, 5 pixels and the text, so taps on the text
			// fall inside the control. For example, height 20 and text 100 wide give width 131.
			m_rect = new Rect(m_rect.m_nLeft, m_rect.m_nTop,
					AppInfo.m_font.stringWidth(m_sText) + selectArea.m_nWidth
							+ gap * 2 + 5, m_rect.m_nHeight);
		}

		DrawTools.FillRect(g, selectArea, 0xfffffe);// 把正方形填一下颜色
		DrawTools.DrawRect(g, selectArea, 0xff000000);// 画一下这个正方形的边
		w += selectArea.m_nWidth;
		if (isSelected) { // 选中时在正方形内留出间隙后填充
			DrawTools.FillRect(g, new Rect(selectArea.m_nLeft + gap,
					selectArea.m_nTop + gap, selectArea.m_nWidth - 2 * gap,
					selectArea.m_nHeight - 2 * gap), 0xB50029);
		}

		if (m_sText != null)
			DrawTools.DrawString(g, m_sText, selectArea.m_nRight + 5,
					m_rect.m_nTop, stringColor);
		w += 5;
		if (m_sText != null)
			w += AppInfo.m_font.stringWidth(m_sText);

		if (isFocus()) { // 下面是焦点时画线框
			Rect r = new Rect(selectArea.m_nLeft - 1, selectArea.m_nTop - 1,
					selectArea.m_nWidth + 2, selectArea.m_nHeight + 2);
			DrawTools.DrawRect(g, r, selectColor);
			DrawTools.DrawRect(g, selectArea, selectColor);
		}
	}

	public boolean getSelect() {
		return isSelected;
	}

	public void setSelect(boolean s) {
		isSelected = s;
	}

	public void setText(String sText) {
		m_sText = sText;
	}

	public String getText() {
		return m_sText;
	}

	/**
	 * Toggles only on key 5 while focused, then returns true whether or not a listener is set;
	 * other keys return false.
	 */
	public boolean onKeyDown(short key) {
		boolean flag = false;
		if (isFocus()) {
			if (key == 5) {
				isSelected = !isSelected;
				if (gbListener != null) {
					gbListener.onCallBack(input);
					return true;
				}
				return true;
			}
		}
		return flag;
	}

	/**
	 * A tap inside the control gives focus, and a tap on the square also toggles within the same
	 * call. Taps elsewhere return false.
	 */
	public boolean onPenDown(short x, short y) {
		if (!isFocuse) {
			if (Rect.isInRect(m_rect, x, y) == true) {
				isFocuse = true;
			}
		}
		boolean flag = false;
		if (isFocuse) {
			if (Rect.isInRect(selectArea, x, y) == true) {
				isSelected = !isSelected;
				if (gbListener != null) {
					gbListener.onCallBack(input);
					return true;
				}
				return true;
			}
		}
		return flag;
	}

	public void setListener(GuiCallBackListener gb, Object obj) {
		gbListener = gb;
		input = obj;
	}

}
