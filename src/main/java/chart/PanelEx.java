/*
 * Draws a small floating box of title and value rows over a chart, placed on the side opposite the
 * cursor position m_nPos. InitRect sizes and places the box and picks a layout: top-bottom puts
 * each value under its title, left-right puts title and value on one row. setData then sets the
 * width from the widest value, so InitRect must run first to set the rect, m_nPos and m_nMax.
 */
package chart;

import dataStructure.PanelExData;

import gui.Gui;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class PanelEx extends Gui {
	public static final int SHOW_MODE_TB = 0;
	public static final int SHOW_MODE_LR = 1;

	private PanelExData[] m_PanelExData;
	/**
	 * m_nPos is compared with half of m_nMax to pick the side the box sits on.
	 */
	private int m_nMax, m_nPos, m_nShowMode = SHOW_MODE_TB;

	public PanelEx(int l, int t, int w, int h) {
		super(l, t, w, h);
	}

	public PanelEx(Rect r) {
		super(r);
	}

	int pew, peh;

	public void InitRect(Rect r, int nLen, int nPos, int nMax) {
		m_rect = r;
		m_nPos = nPos;
		m_nMax = nMax;
		int y;
		y = m_rect.m_nTop + 2;

		// Top-bottom height gives each of the first nLen-1 items a text row and a number row plus
		// one pixel each, and the last item two text rows.
		peh = (FontTools.getHeight() + 1 + DrawTools.getNumberHeight() + 1)
				* (nLen - 1)
				+ (FontTools.getHeight() * 2 + 1 + 1);
		pew = FontTools.getFont().stringWidth("分时QQQQQ");
		// When the top-bottom box would run past the bottom, it falls back to one text row per
		// item and a width for a title, eight digits and a unit.
		if (peh + y > m_rect.m_nBottom) {
			peh = (FontTools.getHeight() + 1) * nLen;
			pew = FontTools.getFont().stringWidth("分:")
					+ DrawTools.getStringNumberWidth("88888888")
					+ FontTools.getFont().stringWidth("万");
			setShowMode(SHOW_MODE_LR);
		} else {
			setShowMode(SHOW_MODE_TB);
		}
		int x;
		// With m_nPos 70 and m_nMax 100, 70 exceeds 50, so the box sits at the left edge; at or
		// below half it is right-aligned against the right edge.
		if (m_nPos > m_nMax >> 1) {
			x = m_rect.m_nLeft + 2;
		} else {
			x = m_rect.m_nRight - 2 - pew;
		}
		setRect(new Rect(x, y, pew, peh));
	}

	public void paint(Graphics g) {
		DrawMain(g);
		DrawData(g);
	}

	public void DrawMain(Graphics g) {
		DrawTools.FillRect(g, m_rect, -16777216);
		DrawTools.DrawRect(g, m_rect, -65536);
	}

	public void DrawData(Graphics g) {
		if (m_PanelExData != null) {

			int nLen = m_PanelExData.length;
			int y, l;
			int th = FontTools.getHeight() + 1;
			int nh = DrawTools.getNumberHeight() + 1;
			for (int i = 0; i < nLen; i++) {
				// Left-right rows are spaced by the text height; top-bottom rows also add a number
				// row per item above.
				y = i * th;
				if (m_nShowMode == SHOW_MODE_TB) {
					y = y + i * nh;
				}
				DrawTools.DrawString(g, m_PanelExData[i].m_sTitle,
						m_rect.m_nLeft + 2, m_rect.m_nTop + y,
						16777214);
				if (m_nShowMode == SHOW_MODE_TB) {
					y = y + th;
				} else {
					// In left-right mode the number is centred vertically within the text row.
					y = y + ((th - nh) >> 1);
				}

				// Values are right-aligned with the unit after them; on the left-placed box the
				// right margin is one pixel, on the right-placed box none.
				if (m_nPos > m_nMax >> 1) {
					if (m_PanelExData[i].m_sUnit != null) {
						l = FontTools.getFont().stringWidth(
								m_PanelExData[i].m_sUnit);
						// Each unit is drawn on its own item row.
						DrawTools.DrawString(g, m_PanelExData[i].m_sUnit,
								m_rect.m_nRight - 1 - l, m_rect.m_nTop
										+ y, m_PanelExData[i].m_nColor);
						DrawTools.DrawStringNumber(g,
								m_PanelExData[i].m_sContents, m_rect.m_nRight
										- 1
										- DrawTools
												.getStringNumberWidth(m_PanelExData[i].m_sContents)
										- l, m_rect.m_nTop + y,
								m_PanelExData[i].m_nColor);
					} else {
						DrawTools.DrawStringNumber(g,
								m_PanelExData[i].m_sContents, m_rect.m_nRight
										- 1
										- DrawTools
												.getStringNumberWidth(m_PanelExData[i].m_sContents),
								m_rect.m_nTop + y, m_PanelExData[i].m_nColor);
					}
				} else {
					if (m_PanelExData[i].m_sUnit != null) {
						l = FontTools.getFont().stringWidth(
								m_PanelExData[i].m_sUnit);
						DrawTools.DrawString(g, m_PanelExData[i].m_sUnit,
								m_rect.m_nRight - l, m_rect.m_nTop + y,
								m_PanelExData[i].m_nColor);
						DrawTools.DrawStringNumber(g,
								m_PanelExData[i].m_sContents, m_rect.m_nRight
										- 1
										- DrawTools
												.getStringNumberWidth(m_PanelExData[i].m_sContents)
										+ 1 - l, m_rect.m_nTop + y,
								m_PanelExData[i].m_nColor);
					} else {
						DrawTools.DrawStringNumber(g,
								m_PanelExData[i].m_sContents, m_rect.m_nRight
										- 1
										- DrawTools
												.getStringNumberWidth(m_PanelExData[i].m_sContents)
										+ 1, m_rect.m_nTop + y,
								m_PanelExData[i].m_nColor);
					}
				}
			}
		}
	}

	public void setData(PanelExData[] p) {
		m_PanelExData = p;
		// p must not be null. Each width counts the title "分:" and the number, plus the width of
		// "万" when a unit is present; an empty array leaves iMax 0 and a width of 3.
		int nDataLen = m_PanelExData.length;
		int iMax = 0;
		if (m_PanelExData != null && nDataLen != 0) {
			for (int i = 0; i < nDataLen; i++) {
				iMax = Math
						.max(
								iMax,
								(m_PanelExData[i].m_sUnit != null) ? (FontTools
										.getFont().stringWidth("分:")
										+ DrawTools
												.getStringNumberWidth(m_PanelExData[i].m_sContents) + FontTools
										.getFontWidth("万"))
										: (FontTools.getFont().stringWidth(
												"分:")
												+ DrawTools
														.getStringNumberWidth(m_PanelExData[i].m_sContents)));
			}
		}
		if (m_nPos > m_nMax >> 1) {
			m_rect.m_nWidth = iMax + 3;
			m_rect.m_nRight = m_rect.m_nLeft + m_rect.m_nWidth - 1;
			m_rect.m_nLeft = m_rect.m_nRight - iMax - 1;
		} else {
			// On the right-placed box the right edge stays fixed: with right 200 and iMax 50, left
			// becomes 148, width 53 and right stays 200.
			m_rect.m_nWidth = iMax + 3;
			m_rect.m_nLeft = m_rect.m_nRight - iMax - 2;
			m_rect.m_nRight = m_rect.m_nLeft + m_rect.m_nWidth - 1;
		}
	}

	public void setRect(Rect r) {
		m_rect = r;
	}

	public void setShowMode(int nMode) {
		m_nShowMode = nMode;
	}

	public int getShowMode() {
		return m_nShowMode;
	}
}
