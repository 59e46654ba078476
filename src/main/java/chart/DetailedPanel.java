/*
 * Shows a list of trade ticks as three columns: time, price coloured against the previous close,
 * and volume tagged B or S. setData converts every point to display strings and colours once, so
 * paint only draws the prepared arrays. moreData tells the listener which way to page: the panel
 * sets it and calls the listener on key 1 or 2, and on an empty data set.
 */
package chart;

import app.AppInfo;

import dataStructure.DetailedData;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathFP;

public class DetailedPanel extends Gui {
	DetailedData m_DetailedData;
	String[][] data;
	int[][] color;
	int nLen;
	/**
	 * -1 until a paging request; then 1 or 0 as set by onKeyDown or setData.
	 */
	public int moreData = -1;
	GuiCallBackListener gbListener;
	Object input;

	public DetailedPanel(int l, int t, int w, int h) {
		super(l, t, w, h);
	}

	public DetailedPanel(Rect r) {
		super(r);
	}

	public void setData(DetailedData db) {
		// An empty tick list counts as a request for more data and notifies the listener before
		// the empty arrays are built.
		if (db.m_DetailedPoints.length == 0) {
			moreData = 1;
			if (gbListener != null) {
				gbListener.onCallBack(input);
			}
		}
		m_DetailedData = db;
		nLen = m_DetailedData.m_DetailedPoints.length;
		getData();
	}

	public void cleanData() {
		m_DetailedData = null;
	}

	private void getData() {
		// A single point is not converted, and paint draws only when there are at least two
		// points.
		if (nLen != 1) {
			data = new String[3][nLen];
			color = new int[3][nLen];
			for (int i = 0; i < nLen; i++) {
				String str = m_DetailedData.m_DetailedPoints[i].m_nDate + "";
				// The numeric time is read as text: 93015 keeps "930" and becomes "9:30", while
				// 143000 keeps "1430" and becomes "14:30".
				if (str.charAt(0) == '9') {
					str = str.substring(0, 3);
					str = str.substring(0, 1) + ":" + str.substring(1, 3);
				} else {
					str = str.substring(0, 4);
					str = str.substring(0, 2) + ":" + str.substring(2, 4);
				}
				data[0][i] = str;

				// Price is held scaled by 10000, so 125000 becomes 12.5 before formatting with the
				// stock's decimal count.
				str = MathFP.toString(MathFP.div(
						MathFP.toFP(m_DetailedData.m_DetailedPoints[i].m_nPri),
						MathFP.toFP(10000L)), m_DetailedData.m_codeInfo.m_bDecimal);
				int tColor = ColorTools.getUpDownColor(
						m_DetailedData.m_DetailedPoints[i].m_nPri,
						m_DetailedData.m_nPreCls);

				data[1][i] = str;
				this.color[0][i] = tColor;

				str = longToString(m_DetailedData.m_DetailedPoints[i].m_nVol);
				tColor = ColorTools
						.getWind(m_DetailedData.m_DetailedPoints[i].m_bWind);
				// Only the colour -65536 tags the volume as B; every other wind colour tags it S.
				if (tColor == -65536) {
					str = str + "  B";
				} else {
					str = str + "  S";
				}

				data[2][i] = str;
				this.color[1][i] = tColor;
			}
		}
	}

	/**
	 * Values from 10000 up to 100000000 are divided by 10000 and suffixed 万, larger ones divided
	 * by 100000000 and suffixed 亿, both with two decimals; 123456 becomes 12.3456 before
	 * formatting.
	 */
	private String longToString(long number) {
		String str = "";
		if (number >= 10000 && number < 100000000) {
			str = MathFP.toString(MathFP.div(MathFP.toFP(number),
					MathFP.toFP(10000)), 2)
					+ "万";
		} else if (number >= 100000000) {
			str = MathFP
					.toString(MathFP.div(MathFP.toFP(number),
							MathFP.toFP(100000000)), 2)
							+ "亿";
		} else {
			str = new StringBuffer().append(number).toString();
		}
		return str;
	}

	public void setListener(GuiCallBackListener gb, Object input) {
		this.gbListener = gb;
		this.input = input;
	}

	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, -16777216);

		// x is the row's vertical position; y1, y2 and y3 are the left edge, middle and right edge
		// used as column anchors, with price and volume right-aligned.
		int x = m_rect.m_nTop + 1;
		int y1 = m_rect.m_nLeft;
		int y2 = y1 + m_rect.m_nWidth / 2;
		int y3 = m_rect.m_nRight;
		if (m_DetailedData != null && nLen > 1) {
			try {
				for (int i = 0; i < nLen; i++) {
					DrawTools.DrawString(g, data[0][i], y1, x,
							16777214);
					DrawTools.DrawString(g, data[1][i], y2
							- FontTools.getFontWidth(data[1][i]), x, color[0][i]);
					DrawTools.DrawString(g, data[2][i], y3
							- FontTools.getFontWidth(data[2][i]), x, color[1][i]);
					x += AppInfo.fontHeight + 4;
				}
			} catch (Exception e) {
				System.out.println("NUM is " + e.toString());
			}
		}
	}

	public void setTheme() {

	}

	public boolean onKeyDown(short keyCode) {
		// Without data every key except 7 is swallowed.
		if ((m_DetailedData == null) && (keyCode != 7)) {
			return true;
		}
		if (keyCode == 1) {
			moreData = 1;
			if (gbListener != null) {
				gbListener.onCallBack(input);
			}
			return true;
		} else if (keyCode == 2) {
			moreData = 0;
			if (gbListener != null) {
				gbListener.onCallBack(input);
			}
			return true;
		}
		return false;
	}

}
