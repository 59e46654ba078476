/*
 * Draws a quote panel for one security: the five ask and five bid levels with price and volume,
 * then thirteen summary fields laid out showSize to a row, scrolled by a vertical GuiScrollbar.
 * setMinData must run before painting gives any text, because it stores the data, sets isIndex
 * through checkStock, fills a label table and the color array through setData, and computes cell
 * width, row count and page size. paint then calls drawText, which walks rows from startIndex. Key
 * and pen events move the scrollbar and copy its position into startIndex. Raw prices are scaled
 * by 10000 and printed with the code's decimal count.
 */
package chart;

import app.AppInfo;

import dataStructure.MinData;

import gui.Gui;
import gui.GuiScrollbar;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;

public class PricePanel extends Gui {
	String[][] sellName = { { "卖五", "", "" }, { "卖四", "", "" },
			{ "卖三", "", "" }, { "卖二", "", "" }, { "卖一", "", "" } };
	String[][] buyName = { { "买一", "", "" }, { "买二", "", "" },
			{ "买三", "", "" }, { "买四", "", "" }, { "买五", "", "" } };

	int[] bsColor = new int[10];

	String[][] leftName = { { "新", "" }, { "低", "" }, { "量", "" },
			{ "昨", "" }, { "换", "" } };

	String[][] leftName1 = { { "新", "" }, { "低", "" }, { "量", "" },
			{ "结", "" }, { "换", "" } };

	String[][] centerName = { { "开", "" }, { "涨", "" }, { "额", "" },
			{ "比", "" }, { "盈", "" } };

	String[][] rightName = { { "高", "" }, { "幅", "" }, { "委", "" },
			{ "", "" }, { "", "" } };

	int[][] colorQOP = new int[5][3];

	/**
	 * Rows 0-4 are ask levels five down to one and rows 5-9 are bid levels one to five, each
	 * {label, price, volume}. Rows 10-22 are {label, value} summary items. setData writes only
	 * slots 1 and 2, so the labels stay fixed.
	 */
	String[][] text = { { "卖五", "", "" }, { "卖四", "", "" },
			{ "卖三", "", "" }, { "卖二", "", "" }, { "卖一", "", "" },

			{ "买一", "", "" }, { "买二", "", "" }, { "买三", "", "" },
			{ "买四", "", "" }, { "买五", "", "" },

			{ "新", "" }, { "开", "" }, { "高", "" }, { "低", "" }, { "涨", "" },
			{ "幅", "" }, { "量", "" }, { "额", "" }, { "委", "" }, { "昨", "" },
			{ "比", "" }, { "换", "" }, { "盈", "" } };
	// m_bType 为 9 时使用的标签

	String[][] text1 = { { "卖五", "", "" }, { "卖四", "", "" },
			{ "卖三", "", "" }, { "卖二", "", "" }, { "卖一", "", "" },

			{ "买一", "", "" }, { "买二", "", "" }, { "买三", "", "" },
			{ "买四", "", "" }, { "买五", "", "" },

			{ "新", "" }, { "开", "" }, { "高", "" }, { "低", "" }, { "涨", "" },
			{ "幅", "" }, { "量", "" }, { "额", "" }, { "委", "" }, { "结", "" },
			{ "比", "" }, { "换", "" }, { "盈", "" } };

	/**
	 * Parallel to the text rows: color[i] is the color of the value in row i.
	 */
	int[] color = new int[23];
	/**
	 * startIndex is the scroll position in display rows, pageSize the visible row count, charWidth
	 * the width of one summary cell, showSize the summary items per row, and priceX the x of the
	 * centred price column.
	 */
	int startIndex, pageSize, charWidth, showSize, priceX;
	/**
	 * Set to 0 in init and to the y reached after the last drawn row at the end of drawText.
	 */
	private int priceY;
	int FHeight;
	MinData m_MinData;
	boolean isIndex;
	GuiScrollbar m_Scrollbar;
	/**
	 * 滚动条的总行数
	 */
	int count;

	public PricePanel(int nLeft, int nTop, int nWidth, int nHeight) {
		super(nLeft, nTop, nWidth, nHeight);
		init();
	}

	/**
	 * 资源销毁
	 */
	public void cleanData() {
		// With the data cleared, paint fills only the background and onPenDown returns true.
		// onKeyDown also returns true for any key except 7.
		m_MinData = null;
	}

	/**
	 * This constructor runs init, so the row height and scrollbar are set up as in the other
	 * constructor.
	 */
	public PricePanel(Rect rc) {
		super(rc);
		init();
	}

	/**
	 * 初始化行高和滚动条
	 */
	private void init() {
		priceY = 0;

		FHeight = AppInfo.fontHeight + 3;

		// The scrollbar is 20 px wide on the right edge and reaches one row above and one row
		// below the panel. drawText subtracts the same 20 px when drawing separator lines and
		// right-aligning volumes.
		m_Scrollbar = new GuiScrollbar(m_rect.m_nRight - 20, m_rect.m_nTop
				- FHeight, 20, m_rect.m_nHeight + 2 * FHeight, (byte) 1);
	}

	/**
	 * 重新初始化某些值
	 */
	public void reset() {
		if (m_Scrollbar != null) {
			// startIndex is not changed here; it picks up the zero position on the next setMinData
			// or scroll event.
			m_Scrollbar.setCorPos(0);
		}
	}

	/**
	 * 设置数据
	 */
	public void setMinData(MinData minData) {
		// minData must have a non-null m_CodeInfo with a code, because checkStock reads it.
		// m_points must be non-empty, because setData reads its last element.
		m_MinData = minData;
		checkStock();
		setData();
		// usable width W = panel width - 20 - 5. showSize is how many sample cells fit in W, and
		// charWidth then spreads W evenly. Example: panel 240 gives W 215; a sample width of 80
		// gives showSize 2 and charWidth 107. If W is narrower than one sample, showSize is 0 and
		// the next division throws ArithmeticException.
		charWidth = FontTools.getFontWidth("新  88888.88 ");
		showSize = (m_rect.m_nWidth - m_Scrollbar.m_rect.m_nWidth - 5)
				/ charWidth;
		charWidth = (m_rect.m_nWidth - m_Scrollbar.m_rect.m_nWidth - 5)
				/ showSize;

		// Rows 10-22 are 13 items split showSize to a row, and stocks add 10 order-book rows.
		// Example: showSize 2 gives 13/2+1 = 7 rows for an index and 17 for a stock.
		if (isIndex) {
			count = 13 / showSize + 1;
		} else {
			count = 13 / showSize + 10 + 1;
		}

		// Example: height 200 with FHeight 18 gives 200/18-1 = 10 visible rows.
		pageSize = m_rect.m_nHeight / FHeight - 1;
		// The old position is read before count and page size change and written back afterwards,
		// so a data refresh keeps the user's scroll place.
		startIndex = m_Scrollbar.getCorPos();
		m_Scrollbar.setCount(count);
		m_Scrollbar.setPageSize(pageSize);
		m_Scrollbar.setStep(1);
		m_Scrollbar.setCorPos(startIndex);

		// The cap applies only to the local loop bound in drawText; the scrollbar already holds
		// the uncapped page size.
		if (count < pageSize)
			pageSize = count;

		int width = FontTools.getFontWidth(MathFP
				.toString(MathFP.div(MathFP.toFP(m_MinData.m_nAsk), MathFP
						.toFP(10000L)), m_MinData.m_CodeInfo.m_bDecimal));
		// The price column is centred on the width of the formatted best-ask price.
		priceX = (m_rect.m_nWidth - width) >> 1;
	}

	/**
	 * 填数据
	 */
	private void setData() {
		/**
		 * 10档和右边的数据
		 */
		String[][] temp;
		// Type 9 fills text1 instead of text; the two differ only in the label of row 19. drawText
		// repeats the same test, so it reads the table filled here.
		if ((m_MinData != null)
				&& (m_MinData.m_CodeInfo != null)
				&& (m_MinData.m_CodeInfo.m_bType == 9)) {
			temp = text1;
		} else {
			temp = text;
		}
		// Each price is divided by 10000 in MathFP fixed point and colored against the previous
		// close m_nPreCls. Row 4 uses the best ask m_nAsk and row 5 the best bid m_nBid.
		temp[0][1] = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_naskPri5), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[0][2] = longToString(m_MinData.m_naskVol5);
		color[0] = ColorTools.getUpDownColor(m_MinData.m_naskPri5,
				m_MinData.m_nPreCls);

		temp[1][1] = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_naskPri4), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[1][2] = longToString(m_MinData.m_naskVol4);
		color[1] = ColorTools.getUpDownColor(m_MinData.m_naskPri4,
				m_MinData.m_nPreCls);

		temp[2][1] = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_naskPri3), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[2][2] = longToString(m_MinData.m_naskVol3);
		color[2] = ColorTools.getUpDownColor(m_MinData.m_naskPri3,
				m_MinData.m_nPreCls);

		temp[3][1] = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_naskPri2), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[3][2] = longToString(m_MinData.m_naskVol2);
		color[3] = ColorTools.getUpDownColor(m_MinData.m_naskPri2,
				m_MinData.m_nPreCls);

		temp[4][1] = MathFP.toString(
				MathFP.div(MathFP.toFP(m_MinData.m_nAsk), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[4][2] = longToString(m_MinData.m_naskVol1);
		color[4] = ColorTools.getUpDownColor(m_MinData.m_nAsk,
				m_MinData.m_nPreCls);

		temp[5][1] = MathFP.toString(
				MathFP.div(MathFP.toFP(m_MinData.m_nBid), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[5][2] = longToString(m_MinData.m_nbidVol1);
		color[5] = ColorTools.getUpDownColor(m_MinData.m_nBid,
				m_MinData.m_nPreCls);

		temp[6][1] = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nbidPri2), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[6][2] = longToString(m_MinData.m_nbidVol2);
		color[6] = ColorTools.getUpDownColor(m_MinData.m_nbidPri2,
				m_MinData.m_nPreCls);

		temp[7][1] = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nbidPri3), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[7][2] = longToString(m_MinData.m_nbidVol3);
		color[7] = ColorTools.getUpDownColor(m_MinData.m_nbidPri3,
				m_MinData.m_nPreCls);

		temp[8][1] = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nbidPri4), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[8][2] = longToString(m_MinData.m_nbidVol4);
		color[8] = ColorTools.getUpDownColor(m_MinData.m_nbidPri4,
				m_MinData.m_nPreCls);

		temp[9][1] = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nbidPri5), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[9][2] = longToString(m_MinData.m_nbidVol5);
		color[9] = ColorTools.getUpDownColor(m_MinData.m_nbidPri5,
				m_MinData.m_nPreCls);

		// 右边数据
		String value = MathFP.toString(
				MathFP.div(MathFP.toFP(m_MinData.m_nCur), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[10][1] = value;
		color[10] = ColorTools.getUpDownColor(m_MinData.m_nCur,
				m_MinData.m_nPreCls);

		value = MathFP.toString(
				MathFP.div(MathFP.toFP(m_MinData.m_nOpen), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[11][1] = value;
		color[11] = ColorTools.getUpDownColor(m_MinData.m_nOpen,
				m_MinData.m_nPreCls);

		value = MathFP.toString(
				MathFP.div(MathFP.toFP(m_MinData.m_nHigh), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[12][1] = value;
		color[12] = ColorTools.getUpDownColor(m_MinData.m_nHigh,
				m_MinData.m_nPreCls);

		value = MathFP.toString(
				MathFP.div(MathFP.toFP(m_MinData.m_nLow), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[13][1] = value;
		color[13] = ColorTools.getUpDownColor(m_MinData.m_nLow,
				m_MinData.m_nPreCls);

		// The change is 0 when m_nCur is not positive. Otherwise it is m_nCur - m_nPreCls, and its
		// color comes from its sign against 0.
		value = MathFP.toString(MathFP.div(MathFP.toFP(
				m_MinData.m_nCur > 0 ? (m_MinData.m_nCur - m_MinData.m_nPreCls)
						: 0), MathFP.toFP(10000L)), m_MinData.m_CodeInfo.m_bDecimal);
		temp[14][1] = value;
		color[14] = ColorTools.getUpDownColor(m_MinData.m_nCur > 0 ? (m_MinData.m_nCur - m_MinData.m_nPreCls)
				: 0, 0);

		// The percentage uses the price of the last minute point, not m_nCur.
		value = MathTools.GetRisePer(m_MinData.m_points[m_MinData.m_points.length - 1].m_nPrice,
				m_MinData.m_nPreCls);
		temp[15][1] = value;
		color[15] = ColorTools.getUpDownColor(
				m_MinData.m_points[m_MinData.m_points.length - 1].m_nPrice,
				m_MinData.m_nPreCls);

		value = longToString(m_MinData.m_nTotalVol);
		temp[16][1] = value;
		color[16] = 16777214;

		value = longToString(m_MinData.m_nTotalSum);
		temp[17][1] = value;
		color[17] = 16777214;

		// Total volume on each side of the five-level book. Example: buy 600 and ask 400 give
		// arguments 200 and 1000, and the color follows the sign of 200.
		long buy = m_MinData.m_nbidVol1 + m_MinData.m_nbidVol2
				+ m_MinData.m_nbidVol3 + m_MinData.m_nbidVol4
				+ m_MinData.m_nbidVol5;
		long ask = m_MinData.m_naskVol1 + m_MinData.m_naskVol2
				+ m_MinData.m_naskVol3 + m_MinData.m_naskVol4
				+ m_MinData.m_naskVol5;

		value = MathTools.GetRisePer2(buy - ask, buy + ask);
		temp[18][1] = value;
		color[18] = ColorTools.getUpDownColor((int) (buy - ask), 0);

		value = MathFP.toString(MathFP.div(
				MathFP.toFP(m_MinData.m_nPreCls), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[19][1] = value;
		// The previous close is compared with itself, so it always gets the color getUpDownColor
		// returns for equal inputs.
		color[19] = ColorTools.getUpDownColor(m_MinData.m_nPreCls,
				m_MinData.m_nPreCls);

		value = MathFP.toString(MathFP.div(
				MathFP.toFP(m_MinData.m_nvolRate), MathFP.toFP(10000L)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[20][1] = value;
		color[20] = 16777214;

		// m_nSwap is scaled by 100, not 10000, and a percent sign is appended. Example: 256 with
		// two decimals gives 2.56%.
		value = MathFP.toString(
				MathFP.div(MathFP.toFP(m_MinData.m_nSwap), MathFP.toFP(100L)),
				m_MinData.m_CodeInfo.m_bDecimal) + "%";
		temp[21][1] = value;
		color[21] = 16777214;

		value = MathFP.toString(MathFP.div(MathFP.toFP(
				m_MinData.m_nExecutePrice), MathFP.toFP(10000L)), m_MinData.m_CodeInfo.m_bDecimal);
		temp[22][1] = value;
		color[22] = 16777214;
	}

	/**
	 * long转变换string
	 */
	// 万(含)到亿转为：字符串 + 小数点后2位 + 字符“万”
	// 亿或更大转为：字符串 + 小数点后1位 + 字符“亿”
	private String longToString(long num) {
		// Example: 123456 is 12.3456 after dividing by 10000, printed with two decimals and then
		// 万. Values below 10000, including negatives, are printed as plain integers.
		String value;
		if (num >= 10000 && num < 100000000)
			value = MathFP.toString(MathFP.div(MathFP.toFP(num), MathFP
					.toFP(10000L)), 2) + "万";
		else if (num >= 100000000)
			value = MathFP.toString(MathFP.div(MathFP.toFP(num), MathFP
					.toFP(100000000L)), 1) + "亿";
		else
			value = "" + num;
		return value;
	}

	/**
	 * 画文本内容
	 */
	private void drawText(Graphics g) {
		// In stock mode, order-book rows hold one item each and summary rows hold showSize items.
		// tempWidth adds showSize-1 for each summary row already drawn in this pass, and the max
		// term skips items in summary rows scrolled above. Example with showSize 2 and startIndex
		// 12: the first index is 12+0+0+2*1 = 14.
		int x = m_rect.m_nLeft, y = m_rect.m_nTop;
		int tempWidth = 0;
		int width = FontTools.getFontWidth("新  ");
		if (!isIndex) {
			for (int i = 0; i < pageSize; i++) {
				int index = startIndex + i + tempWidth
						+ Math.max(0, startIndex - 10) * (showSize - 1);
				x = m_rect.m_nLeft;
				if (index <= 9) {
					/**
					 * 五档行情显示
					 */
					String temp[][];
					if ((m_MinData != null)
							&& (m_MinData.m_CodeInfo != null)
							&& (m_MinData.m_CodeInfo.m_bType == 9)) {
						temp = text1;
					} else {
						temp = text;
					}
					DrawTools.DrawString(g, temp[index][0], x, y,
							16777214);
					// Separator lines sit above the first ask row and the first bid row.
					if (index == 0 || index == 5) {
						DrawTools.DrawLine(g, m_rect.m_nLeft, y - 1,
								m_rect.m_nRight - 20, y - 1, -65536);
					}
					String priceStr = temp[index][1];
					int indx = priceStr.indexOf(".");
					int color1 = color[index];
					if (indx > 0) {
						String pint = priceStr.substring(0, indx);
						String pfloat = priceStr.substring(indx + 1, priceStr
								.length());
						// A price whose integer part is 0 and whose fraction is "0" or "00" is
						// shown as " - " in the neutral color. For example "0.00" becomes a dash,
						// but "0.000" is drawn unchanged.
						if (pint.trim().equals("0"))
							if (pfloat.trim().equals("0")
									|| pfloat.trim().equals("00")) {
								priceStr = " - ";
								color1 = 16777214;
							}
					}
					DrawTools.DrawString(g, priceStr, priceX, y, color1);
					String drawStr = temp[index][2];
					int idx = drawStr.indexOf(".");
					if (idx > 0) {
						String pi = drawStr.substring(0, idx);
						String pf = drawStr.substring(idx + 1, drawStr.length());
						if (pi.trim().equals("0"))
							if (pf.trim().equals("0") || pf.trim().equals("00"))
								drawStr = " - ";
					} else if (drawStr.equals("0")) {
						drawStr = " - ";
					}
					// Right alignment uses the width of the original volume text, not of drawStr,
					// so a dash is placed by the width of the number it replaced.
					DrawTools.DrawString(
							g,
							drawStr,
							m_rect.m_nRight
									- FontTools.getFontWidth(temp[index][2])
									- 20 - 3, y, -16711681);
				} else {
					if (index == 10) {
						DrawTools.DrawLine(g, m_rect.m_nLeft, y - 1,
								m_rect.m_nRight - 20, y - 1, -65536);
					}
					// This adds 3 px on each summary row, so those rows advance FHeight + 2 in
					// total. Order-book rows advance FHeight - 1, and row 4 advances FHeight + 3
					// to open a gap between asks and bids.
					y += 3;
					String temp[][];
					if ((m_MinData != null)
							&& (m_MinData.m_CodeInfo != null)
							&& (m_MinData.m_CodeInfo.m_bType == 9)) {
						temp = text1;
					} else {
						temp = text;
					}
					// 其他：每行显示 showSize 项
					for (int j = 0; j < showSize; j++) {
						if (index + j > temp.length - 1) {
							// Returning here skips the priceY update at the end, so priceY keeps
							// its previous value.
							return;
						}
						DrawTools.DrawString(g, temp[index + j][0], x, y,
								16777214);
						x += width;
						DrawTools.DrawString(g, temp[index + j][1], x, y, color[index + j]);
						// The label took width, so adding charWidth - width starts the next cell
						// exactly charWidth after this one.
						x = x + charWidth - width;
					}
					tempWidth = tempWidth + showSize - 1;
				}
				// 下面这一段尺寸特殊处理
				if (index == 4)
					y = y + FHeight + 3;
				else
					y = y + FHeight - 1;
			}
		} else {
			// 大盘指数
			String temp[][];
			if ((m_MinData != null)
					&& (m_MinData.m_CodeInfo != null)
					&& (m_MinData.m_CodeInfo.m_bType == 9)) {
				temp = text1;
			} else {
				temp = text;
			}
			for (int i = 0; i < count; i++) {
				// Index mode has no order book, so counting starts at row 10 and runs for count
				// rows. Each step of startIndex skips a whole row of showSize items. Example:
				// showSize 2 and startIndex 1 give a first index of 0+10+1+0+1 = 12.
				int index = i + 10 + startIndex + tempWidth
						+ startIndex * (showSize - 1);
				x = m_rect.m_nLeft;
				for (int j = 0; j < showSize; j++) {
					if (index + j > temp.length - 1) {
						return;
					}
					DrawTools.DrawString(g, temp[index + j][0], x, y,
							16777214);
					x += width;
					DrawTools.DrawString(g, temp[index + j][1], x, y, color[index + j]);
					x = x + charWidth - width;
				}
				tempWidth = tempWidth + showSize - 1;
				y = y + FHeight;
			}
		}
		priceY = y;
	}

	/**
	 * 股票标志
	 */
	private void checkStock() {
		String code = m_MinData.m_CodeInfo.m_sCode;
		byte type = m_MinData.m_CodeInfo.m_bType;
		// isIndex is true for type 1 or for any code in this fixed list; it decides whether the
		// ten order-book rows are shown.
		if (type == 1 || code.equals("1A0001")
				|| code.equals("1A0002") || code.equals("1A0003")
				|| code.equals("1B0007") || code.equals("1B0008")
				|| code.equals("1B0016") || code.equals("1B0300")
				|| code.equals("399001") || code.equals("399002")
				|| code.equals("399003") || code.equals("399106")
				|| code.equals("399305") || code.equals("399300")
				|| code.equals("HSI") || code.equals("HKL")
				|| code.equals("GEM"))
			isIndex = true;
		else
			isIndex = false;
	}

	/**
	 * main paint function
	 */
	@Override
	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, -16777216);
		if (m_MinData != null) {
			drawText(g);
			// The scrollbar is drawn only when there are more rows than fit on one page.
			if (m_Scrollbar.getCount() > m_Scrollbar.getPageSize())
				m_Scrollbar.paint(g);
		}
	}

	@Override
	public boolean onKeyDown(short key) {
		// Without data every key except 7 is consumed; key 7 still goes to the scrollbar.
		if (m_MinData == null && key != 7)
			return true;
		if (m_Scrollbar.onKeyDown(key)) {
			// The key was handled, but false is returned when the position did not move.
			if (startIndex == m_Scrollbar.getCorPos())
				return false;
			startIndex = m_Scrollbar.getCorPos();
			return true;
		}
		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		if (m_MinData == null) {
			return true;
		}
		if (m_Scrollbar.isInRect(x, y)) {
			if (m_Scrollbar.onPenDown(x, y)) {
				startIndex = m_Scrollbar.getCorPos();
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean isInRect(short x, short y) {
		if ((x >= m_rect.m_nLeft) && (x <= m_rect.m_nRight)) {

			// The hit area reaches 10 px above the panel top.
			if (y >= m_rect.m_nTop - 10 && y <= m_rect.m_nBottom) {
				return true;
			}
		}
		return false;
	}

}
