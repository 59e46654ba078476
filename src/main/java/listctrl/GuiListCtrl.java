/*
 * A scrollable grid control: column 0 stays fixed on the left, the other columns scroll sideways,
 * and rows scroll vertically. Rows are stored per column in LineItem objects. Callers must set the
 * headers with setHeadData or setRowTitle before calling setCtrlColor or addData, because those
 * walk the items array. paint rebuilds the layout lazily through setListCtrl whenever new data has
 * cleared isSetFinish. Key and pen input move the row window, the selection or the visible column
 * range, and the GuiCallBackListener is told about selection, paging and header taps through the
 * public flags.
 */
package listctrl;

import app.AppInfo;

import config.Config;

import dataStructure.F6Data;

import fund.FundData;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiScrollbar;
import gui.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;
import tools.MathFP;
import tools.StringTools;

/**
 * Column indexes come in two schemes: items[k] counts the fixed column as 0, while startLineID,
 * endLineID, hs positions and getContentHeadID count scrolling columns from 0, so scrolling column
 * i is drawn from items[i + 1].
 */
public class GuiListCtrl extends Gui {

	/**
	 * Pixels reserved for each scrollbar; when rows overflow, the grid area loses two widths on
	 * the right and one height at the bottom.
	 */
	int ScrollbarWidth = 20;

	int m_nHeaderBgColor, m_nHeaderTextColor, m_nSelTextColor;// 表头背景色,第一列字体颜色
	int m_nBgColor, m_nSelectColor, m_nLineColor;// 背景，选中行背景，分割线
	/**
	 * Static, so every instance shares the value set by whichever constructor ran last.
	 */
	public static int rowHeight;// 行高
	public boolean ifTouchTitle = false;
	/**
	 * rCtrl is the grid area including the header row; m_RectTitle is only the header row and is
	 * tested for header taps.
	 */
	Rect rCtrl, m_RectTitle; // 矩形框
	int tempX, tempY; // 临时X,Y作用(用于绘图)

	/**
	 * Holds an items index, not a scrolling-column index, as the +1 in moveLEFT, moveRIGHT and
	 * setStartColIndex shows.
	 */
	private int selColIndex; // 当前选中列

	GuiCallBackListener gbListener;
	Object input;
	public boolean ifFire;

	/* 文件服务器相关 */
	int refreshTime;// 刷新时间
	String nextPage; // 下一页
	String prevpage; // 上一页
	String[] action;
	byte[] preSend; // 上一页的发送命令
	byte[] nextSend; // 下一页的发送命令
	int pageCount;// 页码范围
	int curIndex;// 当前页码

	/**
	 * One LineItem per column; each holds that column's cells in vContent plus its own row window
	 * and selection, which the methods here keep in step across columns.
	 */
	LineItem[] items;// 所有的列
	/**
	 * Index of the last scrolling column, equal to items.length - 1, and also the number of
	 * scrolling columns.
	 */
	int maxLine;// 最大列值
	/**
	 * Row count; the addData overloads add one per cell, so it is only exact once setListCtrl
	 * resets it from items[0].getMax().
	 */
	int maxRow;// 最大行值
	/**
	 * Horizontal scrollbar position saved just before a pen event, so ReceiveMessage can tell
	 * which way it moved.
	 */
	int preCorpos;
	public boolean ifPageDown; // 向下翻页
	public boolean ifPageUp; // 向上翻页
	public boolean ifBottom = false;
	public boolean ifTop = false;
	/**
	 * Inclusive range of visible scrolling columns, drawn from items[startLineID + 1] to
	 * items[endLineID + 1].
	 */
	int startLineID, endLineID;// 起始和截至列Id
	/**
	 * Colors saved by setXuColor before it swaps the selected column's colors.
	 */
	int[] colorItemFont;// 红高低的填充颜色
	int[] colorItemBG;

	/**
	 * Column whose cells get the inverted coloring in addData; -1 matches no column.
	 */
	int xuIndex = -1;
	public boolean isXu = false;// 是否标识序号列
	boolean isDrawColLine = false;// 是否画列线
	boolean isDrawRowLine = false;// 是否画行线
	boolean isSetFinish = false;

	public final byte TSCROLLBAR_HORIZONTAL_CLICKED = 1;
	public final byte TSCROLLBAR_VERTICAL_CLICKED = 2;

	GuiScrollbar hs, vs;

	/**
	 * Data rows that fit below the header row.
	 */
	int showRow;// 显示行数

	/**
	 * Sets the static row height from the font, lays out the grid, header and both scrollbars, and
	 * loads the shared rise and fall images once.
	 */
	public GuiListCtrl(Rect r) {
		super(r);

		if (Config.ifSuperSize) {
			if (AppInfo.nWidth >= 600) {
				rowHeight = (AppInfo.m_font.getHeight() + 16);
			} else if (AppInfo.nWidth >= 480) {
				rowHeight = (AppInfo.m_font.getHeight() + 16);
			} else {
				rowHeight = (AppInfo.m_font.getHeight() + 8);
			}
		} else {
			rowHeight = (AppInfo.m_font.getHeight() + 8);
		}

		rCtrl = new Rect(m_rect.m_nLeft, m_rect.m_nTop,
				m_rect.m_nWidth - ScrollbarWidth * 2, m_rect.m_nHeight
						- ScrollbarWidth);
		m_RectTitle = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth
				- ScrollbarWidth, rowHeight);
		hs = new GuiScrollbar(new Rect(0, rCtrl.m_nBottom + 0,
				rCtrl.m_nWidth + ScrollbarWidth, ScrollbarWidth),
				(byte) 0);
		vs = new GuiScrollbar(new Rect(rCtrl.m_nRight + ScrollbarWidth,
				m_rect.m_nTop, ScrollbarWidth, m_rect.m_nHeight),
				(byte) 1);

		// One row height is taken by the header; for example 300 px high minus 20 for the
		// scrollbar leaves 280, and a 28 px row gives 280 / 28 - 1 = 9 data rows.
		showRow = rCtrl.m_nHeight / rowHeight - 1;

		// The images sit in AppInfo so every instance reuses them; a failed load is ignored and
		// leaves the field null.
		try {
			if (AppInfo.uImage == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						AppInfo.uImage = Image.createImage("/res_super/rise.png");
					} else if (AppInfo.nWidth >= 480) {
						AppInfo.uImage = Image.createImage("/res_large/rise.png");
					} else {
						AppInfo.uImage = Image.createImage("/res_middle/rise.png");
					}
				} else {
					AppInfo.uImage = Image.createImage("/res_low/rise.png");
				}

			}
		} catch (Exception e) {
		}

		try {
			if (AppInfo.dImage == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						AppInfo.dImage = Image.createImage("/res_super/fall.png");
					} else if (AppInfo.nWidth >= 480) {
						AppInfo.dImage = Image.createImage("/res_large/fall.png");
					} else {
						AppInfo.dImage = Image.createImage("/res_middle/fall.png");
					}
				} else {
					AppInfo.dImage = Image.createImage("/res_low/fall.png");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Needs items to exist already; every header gets centered alignment and the given text color.
	 */
	public void setCtrlColor(int nBgColor, int nLineColor, int nSelectColor,
			int nHeaderBgColor, int nHeaderTextColor, int isDrawLine) {
		m_nSelectColor = nSelectColor; // 选中行背景颜色
		m_nHeaderBgColor = nHeaderBgColor; // 表头背景色
		setTable(nBgColor, nSelectColor, isDrawLine, nLineColor);

		String[] aligns = new String[items.length];
		int[] headcolor = new int[items.length];
		for (int i = 0; i < aligns.length; i++) {
			aligns[i] = "center";
			headcolor[i] = nHeaderTextColor;
			items[i].setItemHead(null, headcolor[i], aligns[i]);
		}
	}

	/**
	 * Values 1 and 2 only turn one flag on and leave the other as it was; values outside 0 to 3
	 * change neither flag.
	 */
	public void setTable(int bgColor, int selColor, int isDrawLine, int nLineColor) {
		m_nBgColor = bgColor;
		m_nSelectColor = selColor;

		switch (isDrawLine) {
		case 0:
			isDrawColLine = false;
			isDrawRowLine = false;
			break;
		case 1:
			isDrawRowLine = true;
			break;
		case 2:
			isDrawColLine = true;
			break;
		case 3:
			isDrawColLine = true;
			isDrawRowLine = true;
			break;
		}

		m_nLineColor = nLineColor;
	}

	/**
	 * Sizes the action array to hold one entry per row, then splits each page link at its "?" into
	 * a link and a send command.
	 */
	public void setPageData(int pagecount, int size, int curindex,
			int refresh, String pre, String next) {
		this.pageCount = pagecount;
		this.curIndex = curindex;
		this.refreshTime = refresh;
		this.prevpage = pre;
		this.nextPage = next;
		action = new String[size];
		getNextPageLink("?");
		getPrePageLink("?");
	}

	/**
	 * Does nothing for a null or empty link. Otherwise the text from pos on becomes preSend, the
	 * link keeps only the text before pos - 1, and the character at pos - 1 ends up in neither
	 * part.
	 */
	public void getPrePageLink(String strSub) {
		if (prevpage == null || prevpage.length() < 1)
			return;
		String temp = prevpage;
		int pos = StringTools.findPos(temp, strSub, 1);
		this.preSend = temp.substring(pos).getBytes();
		// Must run only once per link, because it shortens prevpage in place.
		prevpage = prevpage.substring(0, pos - 1);
	}

	public void getNextPageLink(String strSub) {
		if (nextPage == null || nextPage.length() < 1)
			return;
		String temp = nextPage;
		int pos = StringTools.findPos(temp, strSub, 1);
		this.nextSend = temp.substring(pos).getBytes();
		nextPage = nextPage.substring(0, pos - 1);
	}

	/**
	 * Builds one LineItem per header and resets scroll positions and the column selection;
	 * isSetFinish is cleared so the next paint runs the layout again.
	 */
	public void setHeadData(String[] sHead, int nSelTextColor) {
		isSetFinish = false;
		m_nSelTextColor = nSelTextColor;
		items = new LineItem[sHead.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new LineItem();
			items[i].showRow = showRow;
			items[i].setHead(sHead[i], m_nHeaderTextColor, m_nSelTextColor);
		}
		
		// The fixed column is excluded, so maxLine is the last scrolling-column index.
		maxLine = sHead.length - 1;

		startLineID = 0;
		vs.setCorPos(0);
		hs.setCorPos(0);
		selColIndex = 0;
	}
	
	// 自定义每行的格式
	public void setRowTitle(String[] sHead, int[] txtColor, String[] align) {
		isSetFinish = false;
		items = new LineItem[sHead.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new LineItem();
			items[i].showRow = showRow;
			items[i].setItemHead(sHead[i], txtColor[i], align[i]);
		}
		maxLine = sHead.length - 1;
		startLineID = 0;
		vs.setCorPos(0);
		hs.setCorPos(0);
		selColIndex = 0;
	}

	public void addData(FundData data){
	}

	public void addData(F6Data data,byte[] markType){
	}
	

	/**
	 * Values from 10000 up to below 100000000 are divided by 10000 and shown to two decimals with
	 * 万, for example 123456 as 12.3456 rounded to 12.34 or 12.35; values above 100000000 use 亿;
	 * exactly 100000000 and smaller values stay as plain digits.
	 */
	private String longToString(long number) {
		String str = null;
		if (number >= 10000 && number < 100000000) {
			str = MathFP.toString(
					MathFP.div(MathFP.toFP(number), MathFP.toFP(10000L)), 2)
					+ "万";
		} else if (number > 100000000) {
			str = MathFP.toString(
					MathFP.div(MathFP.toFP(number), MathFP.toFP(100000000L)), 2)
					+ "亿";
		} else {
			str = number + "";
		}
		return str;
	}

	/**
	 * Appends one cell to a column, so calls for one row must go to every column to keep the rows
	 * aligned.
	 */
	public void addData(int colIndex, String colStr, int bgColor, int txtColor) {
		isSetFinish = false;
		items[colIndex].addData(colStr, bgColor, txtColor);
		// In the serial-number column the cell shows white text on a background of its own text
		// color.
		if (xuIndex == colIndex) {
			((SubItem) items[colIndex].vContent.lastElement()).strColor = 0XFFFFFF;

			int i = 0;
			// White or 0xFFFFFE text would give white on white, so red 0xFFFF0000 is used as the
			// background in its place.
			if (txtColor == 0XFFFFFF || txtColor == 0XFFFFFE) {
				i = 0XFFFF0000;
			} else {
				i = txtColor;
			}

			((SubItem) items[colIndex].vContent.lastElement()).bgColor = i;
		}
		// Counts cells, not rows; setListCtrl corrects it before drawing.
		maxRow++;
	}

	public void setAction(int rowid, String action) {
		this.action[rowid] = action;
	}

	/**
	 * Returns the action for the row selected in column 0, or an empty string when setPageData has
	 * not created the array.
	 */
	public String getAction() {
		if (action == null || action.length <= 0)
			return "";
		int i = items[0].selIndex;
		return action[i];
	}

	public void addData(int lineIndex, String strLine, int color) {
		addData(lineIndex, strLine, color, items[lineIndex].vContent);
	}

	/**
	 * Same coloring rule as the four-argument addData, but the cell goes into the vector passed in
	 * and its background is -1.
	 */
	public void addData(int lineIndex, String strLine, int color, Vector v) {
		isSetFinish = false;
		items[lineIndex].addData(strLine, -1, color, v);
		if (xuIndex == lineIndex) {
			((SubItem) v.lastElement()).strColor = 0XFFFFFF;
			int i = 0;
			if (color == 0XFFFFFF || color == 0XFFFFFE) {
				i = 0XFFFF0000;
			} else {
				i = color;
			}
			((SubItem) v.lastElement()).bgColor = i;
		}
		maxRow++;
	}

	public void setXuIndex(int index) {
		xuIndex = index;
	}

	public int getXuIndex() {
		return xuIndex;
	}

	public void setIsXu(boolean is) {
		isXu = is;
	}

	public String nextPage() {
		return nextPage;
	}

	public String prePage() {
		return prevpage;
	}

	public byte[] nextSend() {
		return nextSend;
	}

	public byte[] preSend() {
		return preSend;
	}

	/**
	 * Matches against every header including the fixed column and returns an items index, or -1
	 * when none match.
	 */
	public int getColumnIndex(String strHead) {
		if (items == null || items.length < 1)
			return -1;
		for (int i = 0; i < items.length; i++)
			if (items[i].headStr.equals(strHead))
				return i;
		return -1;
	}

	/**
	 * 关键函数
	 */
	public void setListCtrl() {
		// The layout is only rebuilt after new data or headers have cleared isSetFinish, so
		// repeated paints do not recompute widths.
		if (isSetFinish == true)
			return;

		maxRow = items[0].getMax();

		// With all rows fitting there is no vertical bar, so the grid and header take the full
		// width and the horizontal bar is rebuilt to that width, keeping its position.
		if (maxRow <= showRow) {
			rCtrl = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight - ScrollbarWidth);
			m_RectTitle = new Rect(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, rowHeight);
			int cor = 0;
			if (hs != null) {
				cor = hs.getCorPos();
			}
			hs = new GuiScrollbar(new Rect(0, rCtrl.m_nBottom, rCtrl.m_nWidth,
					ScrollbarWidth), (byte) 0);
			hs.setCorPos(cor);
		} else {
			rCtrl = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth
					- ScrollbarWidth * 2, m_rect.m_nHeight - ScrollbarWidth);
		}

		int sid = startLineID;
		for (int i = 0; i < items.length; i++) {
			items[i].getWidth(-1);
		}
		setItem(0);

		int showLine = 0;
		int tend = 0;
		int tempWidth = items[0].itemWidth;
		// Adds scrolling-column widths to the fixed column's width while the total fits; for
		// example with width 240, fixed 60 and columns of 50, starting at 0 the sums 110, 160, 210
		// fit and 260 does not, so 3 columns show, from 0 to 2.
		for (int i = sid; i < maxLine; i++) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth <= rCtrl.m_nWidth) {
				showLine++;
				tend = i;
			}else{
					if(showLine == 0){
					showLine = 1;
					tend = i;
				}
				break;
			}
		}
		// A column wider than the free space still counts as one visible column, so the view is
		// never empty.
		if (showLine <= 1) {
			showLine = 1;
			endLineID = startLineID;
		} else {
			endLineID = tend;
			startLineID = endLineID - showLine + 1;
		}

		vs.setPageSize(showRow);
		vs.setCount(maxRow);

		hs.setPageSize(showLine);
		hs.setCount(maxLine);

		isSetFinish = true;
	}

	/**
	 * Receives the column just left of the old range. It fills leftward from there, then uses any
	 * width left over for columns to its right; below 0 it wraps to the last scrolling column.
	 */
	public void moveLEFT(int end) {
		// items.length - 2 equals maxLine - 1, the last scrolling-column index.
		if (end < 0)
			end = items.length - 2;

		for (int i = 1; i < items.length; i++) {
			items[i].getWidth(-1);
		}
		setItem(0);
		int eid = end;
		int showLine = 0;
		int tstart = 0;

		int tempWidth = items[0].itemWidth;
		// With 3 columns fitting and an old start of 3, a call with 2 takes columns 2, 1 and 0, so
		// the view jumps a whole page left.
		for (int i = eid; i >= 0; i--) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth <= rCtrl.m_nWidth) {
				showLine++;
				tstart = i;
			}else{
				if(showLine == 0){
					showLine = 1;
					tstart = i;
				}
				break;
			}
		}

		// Fills any width left over with columns to the right of end so the page stays full.
		for (int i = end + 1; i < maxLine; i++) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth <= rCtrl.m_nWidth) {
				showLine++;
			}else{
				break;
			}
		}

		if (showLine <= 1) {
			tstart = end;
			showLine = 1;
		}

		startLineID = tstart;
		endLineID = startLineID + showLine - 1;
		// The +1 turns the scrolling index into an items index.
		selColIndex = startLineID + 1;

		hs.setPageSize(showLine);
	}

	/**
	 * Receives the column just right of the old range, fills rightward, then backfills to the
	 * left; past the last column it wraps to 0.
	 */
	public void moveRIGHT(int start) {
		// Indexes from maxLine upward have no items[i + 1], so they wrap to the first scrolling
		// column.
		if (start >= items.length - 1) {
			start = 0;
		}
		for (int i = 1; i < items.length; i++) {
			items[i].getWidth(-1);
		}
		setItem(0);
		int tend = 0;
		int showLine = 0;
		int tempWidth = items[0].itemWidth;
		for (int i = start; i < maxLine; i++) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth <= rCtrl.m_nWidth) {
				showLine++;
				tend = i;
			}else{
				if(showLine == 0){
					showLine = 1;
					tend = i;
				}
				break;
			}
		}

		// The backfill stops before index 0, so scrolling column 0 is never added here.
		for (int i = start - 1; i > 0; i--) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth <= rCtrl.m_nWidth) {
				showLine++;
			}else{
				break;
			}
		}

		if (showLine <= 1) {
			tend = start;
			showLine = 1;
		}

		endLineID = tend;
		startLineID = endLineID - showLine + 1;
		selColIndex = startLineID + 1;

		hs.setPageSize(showLine);
	}

	@Override
	public boolean onKeyDown(short key) {
		if (isNoData() || isNoRecord())
			return false;

		boolean result = false;

		// Keys 1 and 2 go to every column so that all row windows and selections move together;
		// column 0's flags then stand for the whole grid.
		if (key == 1 || key == 2) {
			for (int i = 0; i < items.length; i++) {
				items[i].keyPressed(key);
			}
			// The page-down flags are cleared in every column before the listener is called, so
			// one press is reported only once.
			if (items[0].isPageDOWN) {
				for (int i = 0; i < items.length; i++) {
					items[i].isPageDOWN = false;
				}
				ifPageDown = true;
				vs.setCorPos(items[0].startRowID);
				// At the bottom the listener sees ifBottom with ifPageDown false; with no listener
				// both flags are reset at once so none stays set.
				if (items[0].isBottom) {
					for (int i = 0; i < items.length; i++)
						items[i].isBottom = false;
					ifBottom = true;
					ifPageDown = false;
					if (gbListener != null) {
						gbListener.onCallBack(input); // 此时站用的控件ifPageDown
														// = false
														// 只能够取得本地数据
					} else {
						ifPageDown = false;
						ifBottom = false;
					}
					return false;
				} else { // 向下翻页控件取得数据
					if (gbListener != null) {
						gbListener.onCallBack(input);
					}
					return true;
				}
			} else if (items[0].isPageUP) {
				for (int i = 0; i < items.length; i++)
					items[i].isPageUP = false;
				ifPageUp = true;
				vs.setCorPos(items[0].startRowID);
				if (items[0].isTOP) {
					for (int i = 0; i < items.length; i++)
						items[i].isTOP = false;
					ifTop = true;
					ifPageUp = false;
					if (gbListener != null) {
						gbListener.onCallBack(input);
					} else {
						ifPageUp = false;
						ifTop = false;
					}
					return false;
				} else {
					if (gbListener != null) {
						gbListener.onCallBack(input);
					}
					return true;
				}
			}
			return true;
		} else if (key == 3) {
			// Pre-decrementing passes the column just left of the visible range; moveLEFT then
			// rewrites both bounds, and the scrollbar follows the new start.
			moveLEFT(--startLineID);
			result = true; // 控件重画
			hs.setCorPos(startLineID);
		} else if (key == 4) {
			// Passes the column just right of the visible range to moveRIGHT.
			moveRIGHT(++endLineID);
			result = true; // 控件重画
			hs.setCorPos(startLineID);
		} else if (key == 5) {
			// Fires only when the selected row exists in column 0.
			if (items[0].selIndex >= items[0].vContent.size()) {
				result = false;
			} else {
				if (gbListener != null) {
					ifFire = true;
					gbListener.onCallBack(input);
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		if (isNoData() || isNoRecord())
			return false;

		boolean result = false;

		if (Rect.isInRect(rCtrl, x, y)) {
			// The -1 skips the header row; for example with 28 px rows a tap 70 px below the top
			// gives 70 / 28 - 1 = 1, the second visible data row, and a header tap gives -1.
			int sel = (y - rCtrl.m_nTop) / rowHeight - 1;
			if (sel >= items[0].vContent.size()) {
				return false;
			}
			// Tapping the row that is already selected fires it; any other visible row is only
			// selected.
			if ((items[0].startRowID + sel) == items[0].selIndex) {
				if (gbListener != null) {
					ifFire = true;
					gbListener.onCallBack(input);
					return true;
				}
			} else {
				if (sel >= 0 && sel < showRow) {
					setSelectIndex(items[0].startRowID + sel);
				}
			}
			// 点到了标题栏上
			if (isXu) {
				// Header taps only count when isXu is set; getColIndex toggles that column's sort
				// order before the listener is told with ifTouchTitle.
				if (Rect.isInRect(m_RectTitle, x, y)) {
					getColIndex(x);
					if (gbListener != null) {
						ifFire = true;
						ifTouchTitle = true;
						gbListener.onCallBack(input);
						return true;
					}
				}
			}
		} else if (vs.isInRect(x, y) && maxRow > showRow) {
			vs.onPenDown(x, y);
			ReceiveMessage(TSCROLLBAR_VERTICAL_CLICKED);
			result = true;
		} else if (hs.isInRect(x, y)) {
			// The position is saved before the scrollbar handles the tap so ReceiveMessage can
			// compare old and new.
			preCorpos = hs.getCorPos();
			hs.onPenDown(x, y);
			ReceiveMessage(TSCROLLBAR_HORIZONTAL_CLICKED);
			result = true;
		}
		return result;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		if (hs.isInRect(x, y)) {
			preCorpos = hs.getCorPos();
			hs.onPenDown(x, y);
			ReceiveMessage(TSCROLLBAR_HORIZONTAL_CLICKED);
		} else if (vs.isInRect(x, y)) {
			if (maxRow > showRow) {
				vs.onPenDown(x, y);
				ReceiveMessage(TSCROLLBAR_VERTICAL_CLICKED);
			}
		}
		return false;
	}

	public void setListener(GuiCallBackListener gb, Object obj) {
		this.gbListener = gb;
		this.input = obj;
	}

	/**
	 * A horizontal move pages one whole column range right or left by direction, then snaps the
	 * bar to the real first visible column; a vertical move copies the bar position into every
	 * column's row window.
	 */
	public void ReceiveMessage(short msg) {
		switch (msg) {
		case TSCROLLBAR_HORIZONTAL_CLICKED:
			if (preCorpos != hs.getCorPos()) {
				if (preCorpos < hs.getCorPos()) {
					moveRIGHT(++endLineID);
				} else {
					moveLEFT(--startLineID);
				}
				hs.setCorPos(startLineID);
			}
			break;

		case TSCROLLBAR_VERTICAL_CLICKED:
			for (int i = 0; i < items.length; i++) {
				items[i].setStart(vs.getCorPos());
			}
			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		try {
			if (isNoData() || isNoRecord())
				return;

			// Runs the lazy layout first so widths and the visible column range match the current
			// data.
			setListCtrl();
			g.setClip(rCtrl.m_nLeft, rCtrl.m_nTop, rCtrl.m_nWidth,
					rCtrl.m_nHeight);

			tempX = rCtrl.m_nLeft;
			tempY = rCtrl.m_nTop;

			// 填充Table背景
			DrawTools.FillRect(g, rCtrl, m_nBgColor);

			// 填充Head
			g.setColor(m_nHeaderBgColor);
			g.fillRect(tempX, tempY, rCtrl.m_nWidth, rowHeight);

			// 填充选中行背景，需要注意
			if (items[0].selIndex >= items[0].startRowID
					&& items[0].selIndex <= items[0].endRowID) {
				g.setColor(m_nSelectColor);
				// The +1 skips the header; with startRowID 10 and selIndex 12 the band starts 3
				// rows below the top.
				g.fillRect(rCtrl.m_nLeft, rCtrl.m_nTop
						+ (items[0].selIndex - items[0].startRowID + 1)
						* rowHeight, rCtrl.m_nWidth, rowHeight);
			}

			// 设置线条的颜色
			g.setColor(m_nLineColor);

			if (isDrawColLine) {
				// Lines run through the header plus showRow data rows.
				g.drawLine(tempX, tempY, tempX, rCtrl.m_nTop
						+ (showRow + 1) * rowHeight);
			}

			// 画第一列即不需要移动的固定列
			items[0].paint(g, tempX, tempY + 8, isFocus());

			// Paint offsets every column by 8 px vertically; the scrolling columns then start
			// right after the fixed column's width.
			tempX += items[0].itemWidth;
			for (int i = startLineID, index = 0; i <= endLineID; i++, index++) {
				if (isDrawColLine) {
					g.drawLine(tempX, tempY, tempX, rCtrl.m_nTop
							+ (showRow + 1) * rowHeight);
				}
				// The last visible column is stretched to the right edge so no gap remains; this
				// overwrites its itemWidth until the next getWidth(-1).
				if (i == endLineID) {
					items[i + 1].itemWidth = rCtrl.m_nRight - tempX;
				}
				items[i + 1].paint(g, tempX, tempY + 8, isFocus());

				tempX += items[i + 1].itemWidth;
			}

			if (isDrawColLine) {
				g.drawLine(rCtrl.m_nRight, rCtrl.m_nTop, rCtrl.m_nRight,
						rCtrl.m_nTop + (showRow + 1) * rowHeight);
			}

			if (isDrawRowLine) {
				// Draws showRow + 2 lines, around the header and every data row.
				for (int i = 0; i <= showRow + 1; i++) {
					g.drawLine(rCtrl.m_nLeft, tempY, rCtrl.m_nRight, tempY);
					tempY += rowHeight;
				}
			}

			// 重置Clip
			g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight);
			// When every scrolling column already fits, the horizontal bar's area is filled with
			// background in its place.
			if (hs.getPageSize() < hs.getCount())
				hs.paint(g);
			else {
				DrawTools.FillRect(g, hs.m_rect, m_nBgColor);
			}
			if (maxRow > showRow)
				vs.paint(g);

		} catch (Exception e) {
		}
	}

	/**
	 * Keeps every column's selection equal; a selection at the top also pulls the vertical bar
	 * back to column 0's start row.
	 */
	public void setSelectIndex(int index) {
		for (int i = 0; i < items.length; i++) {
			items[i].selIndex = index;
		}
		if (index < 1 && vs != null) {
			vs.setCorPos(items[0].startRowID);
		}
	}

	private SubItem getSubItem(int rowid, int lineid) {
		return (SubItem) items[lineid].vContent.elementAt(rowid);
	}

	/**
	 * Takes a row index and an items column index; any out-of-range index yields null.
	 */
	public String getColumnText(int nItem, int nSubItem) {
		String str = null;
		try {
			str = getSubItem(nItem, nSubItem).strText;
		} catch (Exception e) {
		}
		return str;
	}

	public int getSelectRowIndex() {
		return isNoData() ? 0 : (isNoRecord() ? 0 : items[0].selIndex);
	}

	/**
	 * Counts only scrolling columns, not the fixed one.
	 */
	public int getColumnCount() {
		return maxLine;
	}

	/**
	 * Lays out columns from the given scrolling index rightward without a left backfill, and moves
	 * the horizontal bar to that index.
	 */
	public void setStartColIndex(int id) {
		// Past the last scrolling column it only shrinks the range end by one and leaves the rest
		// as it was.
		if (id >= items.length - 1) {
			endLineID--;
			return;
		}
		int sid = id;
		for (int i = 1; i < items.length; i++) {
			items[i].getWidth(-1);
		}
		setItem(0);
		int tend = 0;
		int showLine = 0;
		int tempWidth = items[0].itemWidth;
		for (int i = sid; i < maxLine; i++) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth <= rCtrl.m_nWidth) {
				showLine++;
				tend = i;
			}else{
				if(showLine == 0){
					showLine = 1;
					tend = i;
				}
				break;
			}
		}

		if (showLine <= 1) {
			tend = id;
			showLine = 1;
		}

		endLineID = tend;
		startLineID = endLineID - showLine + 1;
		selColIndex = startLineID + 1;

		hs.setPageSize(showLine);
		hs.setCorPos(id);
	}

	public int getStartRowID() {
		return isNoData() ? 0 : (isNoRecord() ? 0 : items[0].startRowID);
	}

	public void setStartRowID(int index) {
		if (isNoData() || isNoRecord())
			return;
		items[0].startRowID = index;
	}

	public void setRowStart(int id) {
		// Clamps so the last page stays full; with 25 rows and 9 shown, a start of 20 becomes 16.
		if (showRow + id > maxRow) {
			id = maxRow - showRow;
		}
		for (int i = 0; i < items.length; i++) {
			items[i].setStart(id);
		}
		vs.setCorPos(id);
	}

	public int getShowMaxRow() {
		return showRow;
	}

	public int getItemCount() {
		return maxRow;
	}

	/**
	 * Removes the row from every column and moves the selection to the row before it when there is
	 * one.
	 */
	public void deleteItem(int nItem) {
		for (int i = 0; i < items.length; i++) {
			items[i].vContent.removeElementAt(nItem);
		}
		if (nItem > 0) {
			setSelectIndex(nItem - 1);
		}

		maxRow--;
	}

	public void deleteAllItem() {
		if (!isNoData()) {
			for (int i = 0; i < items.length; i++) {
				items[i].clean();
			}
		}
		maxRow = 0;
	}

	/**
	 * Maps an x position to the items index of the header under it and toggles that column's sort
	 * between 0 and 1 unless it is -1.
	 */
	public int getColIndex(int x) {
		int width = items[0].itemWidth;
		if (x >= width) {
			for (int i = startLineID; i <= endLineID; i++) {
				// With fixed width 60, startLineID 2 and items[3] 50 wide, x = 100 passes 60,
				// grows the total to 110, then returns 3.
				if (x > width) {
					width += items[i + 1].itemWidth;
				} else {
					if (items[i].orderType != -1) {
						items[i].orderType = items[i].orderType == 0 ? 1 : 0;
					}
					selColIndex = i;
					return i;
				}
			}
			// An x past every summed width picks the last visible column.
			if (items[endLineID + 1].orderType != -1) {
				items[endLineID + 1].orderType = items[endLineID + 1].orderType == 0 ? 1
						: 0;
			}
			selColIndex = endLineID + 1;
			return endLineID + 1;
		}
		selColIndex = 0;
		return 0;
	}

	/**
	 * Skips the fixed column and returns a scrolling-column index, the scheme used by startLineID.
	 */
	public int getContentHeadID(String str) {
		for (int j = 1; j < items.length; j++)
			if (items[j].headStr.equals(str)) {
				return j - 1;
			}
		return -1;
	}

	public void setSelectColIndex(int index) {
		selColIndex = index;
	}

	public void setAlign(int index, String anchor) {
		items[index].align = anchor;
	}

	public int getSelectColIndex() {
		return selColIndex;
	}

	public String getHeadStr(int index) {
		return isNoData() ? "" : items[index].headStr;
	}

	/**
	 * Clears the sort on every column except the given one, so getOrderIndex then finds only that
	 * one.
	 */
	public void setOrderNull(int index) {
		if (isNoData())
			return;
		for (int i = 0; i < items.length; i++) {
			if (index != i) {
				items[i].orderType = -1;
			}
		}
	}

	public int getOrderType(int index) {
		return items[index].orderType;
	}

	public int getOrderIndex() {
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].orderType != -1) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Turns the sort on as 0 when it was off (-1) and flips it otherwise; other values are left
	 * unchanged.
	 */
	public void setOrderType(int index) {
		if (isNoData())
			return;
		int type = items[index].orderType;
		switch (type) {
		case 0:
			items[index].orderType = 1;
			break;

		case 1:
			items[index].orderType = 0;
			break;

		case -1:
			items[index].orderType = 0;
			break;
		}
	}

	public void setOrderType(int index, int type) {
		if (isNoData())
			return;
		items[index].orderType = type;
	}

	public int getShowRow() {
		return showRow;
	}

	public int getStartCol() {
		return startLineID;
	}

	public boolean isNoData() {
		return items == null;
	}

	public boolean isNoRecord() {
		// Needs items to be non-null, which is why callers test isNoData first.
		return items[0] == null ? true : (items[0].vContent == null ? true
				: false);
	}

	public boolean isSelRecord(int index) {
		return index < 0 ? false : isNoData() ? false : isNoRecord() ? false
				: (index < items[0].vContent.size() ? true : false);
	}

	/**
	 * Caps a column's width at a sample of wide characters, 10 of them in the super-size mode and
	 * 8 otherwise, or at the sample with "..." when that is wider.
	 */
	public void setItem(int index) {
		int m_width = 0;
		int customWidth = 0;
		int customWidth2 = 0;
		if (Config.ifSuperSize) {
			customWidth = FontTools.getFontWidth("啊啊啊啊啊啊啊啊啊啊");
			customWidth2 = FontTools.getFontWidth("啊啊啊啊啊啊啊啊...");
		} else {
			customWidth = FontTools.getFontWidth("啊啊啊啊啊啊啊啊");
			customWidth2 = FontTools.getFontWidth("啊啊啊啊...");
		}
		// A column no wider than either sample is left untouched.
		m_width = items[index].getWidth(-1);
		// 列宽不超过限定宽度时不截断
		if (m_width <= customWidth2 || m_width <= customWidth) {
			return;
		}
		int width = 0;
		if (customWidth2 > customWidth) {
			width = items[index].getWidth(customWidth2);
		} else {
			width = items[index].getWidth(customWidth);
		}
		for (int i = 0; i < items[index].vContent.size(); i++) {
			int temp = FontTools
					.getFontWidth(((SubItem) items[index].vContent.elementAt(i)).strText);
			// Over-wide cells are cut in the stored data itself to 7 characters plus "...", so
			// getColumnText later returns the shortened text.
			if (width < temp) {
				int count = 7;
				((SubItem) items[index].vContent.elementAt(i)).strText = ((SubItem) items[index].vContent
						.elementAt(i)).strText.substring(0, count)
						+ "...";
			} else {
				continue;
			}
		}
	}

	/**
	 * Saves each cell's colors in the selected column, then draws it inverted: the background
	 * takes the text color and the text turns white.
	 */
	public void setXuColor() {
		colorItemBG = new int[items[selColIndex].vContent.size()];
		colorItemFont = new int[items[selColIndex].vContent.size()];
		for (int i = 0; i < items[selColIndex].vContent.size(); i++) {
			colorItemFont[i] = ((SubItem) items[selColIndex].vContent
					.elementAt(i)).strColor;
			colorItemBG[i] = ((SubItem) items[selColIndex].vContent
					.elementAt(i)).bgColor;

			((SubItem) items[selColIndex].vContent.elementAt(i)).bgColor = ((SubItem) items[selColIndex].vContent
					.elementAt(i)).strColor;
			((SubItem) items[selColIndex].vContent.elementAt(i)).strColor = 0xffffff;
		}
	}

}
