/*
 * Shows a paged, sortable ranking list of either individual securities or sector boards inside a
 * host GeneralView. setView or speedSetView builds the toolbar, popup menu and list control.
 * getRData then clears the list, marks the sort column and sends a request through SendPackage,
 * and setData rebuilds every row from a RankData (mbType 1) or a RankBoardData (mbType 2). Toolbar
 * buttons, popup menus and list events all arrive in onCallBack, which updates the shared state
 * temp (board or market code), appType (ranking type), sort, pageRNo and mbType before calling
 * getRData again. From the list, the selected stock can be opened in IndividualView, added to a
 * watch list kept in a record store, or passed to buy and sell entry.
 */
package view;

import app.AppInfo;

import config.Config;

import dataStructure.RankBoardData;
import dataStructure.RankData;

import gui.Gui;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiPopMenu;
import gui.GuiShowPanle;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import listctrl.GuiListCtrl;

import talriria.SendPackage;

import tools.ColorTools;
import tools.FontTools;
import tools.LinkList;
import tools.MathFP;
import tools.MathTools;
import tools.Rms;
import tools.StringTools;

/**
 * All screen parts live in one GuiLayerPanle (layer) that the host shows through gView.setShow, so
 * each rebuild ends by handing layer back to gView.
 */
public class RankView extends Gui {

	/**
	 * Title path saved from gView before leaving for IndividualView and restored by callSelf on
	 * return.
	 */
	LinkList titleList;
	ToolsBar topMenu;

	GuiItem topMenu1;
	GuiItem topMenu2;

	/**
	 * Lays out a toolbar strip fHeight + 16 pixels tall across the top, the list panel below it
	 * filling the remaining height, and a popup menu over the whole area. The three are appended
	 * to layer in that order, so the popup draws over the others. Only this constructor creates
	 * layer, tBar, show and pMenu, which every other method uses.
	 */
	public RankView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;

		layer = new GuiLayerPanle(x, y, w, h);

		tBar = new ToolsBar(layer.m_rect.m_nLeft, layer.m_rect.m_nTop,
				layer.m_rect.m_nWidth, fHeight + 16);
		tBar.setColor(0xff000000);
		tBar.setSelected(true);

		show = new GuiShowPanle(tBar.m_rect.m_nLeft, tBar.m_rect.m_nBottom,
				tBar.m_rect.m_nWidth, h - tBar.m_rect.m_nHeight);

		// Popup width is twice the pixel width of a three-character sample; onCallBack uses it for
		// every menu it opens.
		width = FontTools.getFontWidth("日月星") << 1;

		pMenu = new GuiPopMenu(x, y, w, h);
		pMenu.setItem(mName);
		pMenu.setShow(false);
		// The listener tag is an Integer, so a pick in this menu reaches the EVENT_POPMENU branch
		// with input -1, and the index is read back from pMenu.
		pMenu.setListener(this, new Integer(EVENT_POPMENU));

		layer.appendLayer(tBar);
		layer.appendLayer(show);
		layer.appendLayer(pMenu);
		arrowImage();
		// Arrow images are loaded only once into AppInfo and then shared. The resource folder
		// depends on Config.ifSuperSize, and a load failure is swallowed, leaving the image null.
		try {
			if (AppInfo.up == null) {
				if (Config.ifSuperSize) {
					AppInfo.up = Image.createImage("/res_super/up.png");
				} else {
					AppInfo.up = Image.createImage("/res_low/up.png");
				}
			}
			if (AppInfo.down == null) {
				if (Config.ifSuperSize) {
					AppInfo.down = Image.createImage("/res_super/down.png");
				} else {
					AppInfo.down = Image.createImage("/res_low/down.png");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds only the base Gui and leaves layer, tBar, show and pMenu null, so setView and the
	 * event handlers need the four-int constructor.
	 */
	public RankView(Rect rect) {
		super(rect);
	}

	/**
	 * Attaches this view to the host views, builds the list and toolbar, and puts the list into
	 * the show panel. Row data arrives later through setData.
	 */
	public void setView(QuoteView q, GeneralView g, int index) {
		quoteView = q;
		gView = g;
		nIndex = index;
		initStockList();
		show.cleanSP();
		show.appendSP(m_ListCtrl);
		gView.setShow(layer);
		this.setToolsBar();
		// Only entry 0 resets the title and sends the opening request: board 9 with type 10. The
		// menus in onCallBack use these same codes for 沪深A股 and the first sort entry, 涨跌幅.
		if (nIndex == 0) {
			gView.title.cleanAll();
			gView.setTitle("综合排名");
			getRData((byte) 9, (byte) 10);
		}
	}

	/**
	 * Same setup as setView, but it keeps the title and requests board rank[type] with type 10.
	 * type must therefore be 0 to 9, or the array lookup throws.
	 */
	public void speedSetView(QuoteView q, GeneralView g, int index, int type) {
		quoteView = q;
		gView = g;
		nIndex = index;
		initStockList();
		show.cleanSP();
		show.appendSP(m_ListCtrl);
		gView.setShow(layer);
		this.setToolsBar();
		getRData(rank[type], (byte) 10);
	}

	/**
	 * Rebuilds all rows from a fresh result. data must be a RankData when mbType is 1 or a
	 * RankBoardData when it is 2, otherwise the cast throws. Nulling the other kind lets keyUp,
	 * keyDown and setStock tell which list is loaded. Runs under the same lock as onCallBack.
	 */
	public synchronized void setData(Object data) {

		int nLen = 0;
		if (mbType == 1) {
			m_RData = (RankData) data;
			nLen = m_RData.m_Len;
			stockName = new String[nLen];
			stockCode = new String[nLen];
			markType = new byte[nLen];
			m_BData = null;
		} else if (mbType == 2) {
			m_BData = (RankBoardData) data;
			nLen = m_BData.m_Len;
			bkID = new byte[nLen];
			m_RData = null;
		}

		gView.setShow(layer);
		initStockList();

		isfirst = false;
		// The scroll column and selected row are saved before clearing, so the rebuilt page keeps
		// the user's position.
		if (m_ListCtrl != null) {
			oldcolIndex = m_ListCtrl.getStartCol();
			oldrowIndex = m_ListCtrl.getSelectRowIndex();
			m_ListCtrl.deleteAllItem();
		}
		m_ListCtrl.getItemCount();

		// Each addData call appends one cell to the given column. These column numbers must line
		// up with the header array in initStockList (0 name through 19 code). stockName, stockCode
		// and markType are filled in the same row order, so later lookups by row index stay
		// aligned.
		if (mbType == 1) {
			for (int i = 0; i < nLen; i++) {

				m_ListCtrl.addData(0, m_RData.m_Price[i].m_codeInfo.m_sName, 0xffffff00);
				stockName[i] = m_RData.m_Price[i].m_codeInfo.m_sName;

				m_ListCtrl.addData(1, MathTools.longToString(
						m_RData.m_Price[i].m_nCur,
						m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nCur,
								m_RData.m_Price[i].m_nPreCls));

				m_ListCtrl
						.addData(
								2,
								MathTools.GetRisePer(m_RData.m_Price[i].m_nCur,
										m_RData.m_Price[i].m_nPreCls),
								ColorTools.getUpDownColor(
										m_RData.m_Price[i].m_nCur,
										m_RData.m_Price[i].m_nPreCls));

				String text = longToString(m_RData.m_Price[i].m_nSum);

				m_ListCtrl.addData(3, text, 0x00ffffff-1);
				// Change from previous close, forced to 0 when the current price is not positive.
				// This keeps a row with no current price from showing minus the whole previous
				// close.
				m_ListCtrl
						.addData(
								4,
								MathTools
										.longToString(
												(m_RData.m_Price[i].m_nCur > 0 ? (m_RData.m_Price[i].m_nCur - m_RData.m_Price[i].m_nPreCls)
														: 0),
												m_RData.m_Price[i].m_codeInfo.m_bDecimal),
								ColorTools.getUpDownColor(
										m_RData.m_Price[i].m_nCur,
										m_RData.m_Price[i].m_nPreCls));

				text = longToString(m_RData.m_Price[i].m_nVol);

				m_ListCtrl.addData(5, text, 0x00ffffff-1);

				// The opening price is divided by 10000 in MathFP fixed point, not formatted
				// through MathTools.longToString like the other prices.
				text = MathFP.toString(MathFP.div(
						MathFP.toFP(m_RData.m_Price[i].m_nOpen),
						MathFP.toFP(10000L)),
						m_RData.m_Price[i].m_codeInfo.m_bDecimal);
				m_ListCtrl.addData(6, text, ColorTools.getUpDownColor(
						m_RData.m_Price[i].m_nOpen, m_RData.m_Price[i].m_nPreCls));

				m_ListCtrl.addData(7, ""+MathTools.longToString(
						m_RData.m_Price[i].m_nPreCls,
						m_RData.m_Price[i].m_codeInfo.m_bDecimal), 0x00ffffff-1);
				m_ListCtrl.addData(8, "" + m_RData.m_Price[i].m_nCurVol, 0x00ffffff-1);

				m_ListCtrl.addData(9, ""+MathTools.longToString(
						m_RData.m_Price[i].m_nHigh, m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nHigh,
								m_RData.m_Price[i].m_nPreCls));

				m_ListCtrl.addData(10, ""+MathTools.longToString(
						m_RData.m_Price[i].m_nLow, m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nLow,
								m_RData.m_Price[i].m_nPreCls));

				m_ListCtrl.addData(
						11,
						MathTools.longToString(m_RData.m_Price[i].m_nAsk,
								m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nAsk,
								m_RData.m_Price[i].m_nPreCls));

				m_ListCtrl.addData(
						12,
						MathTools.longToString(m_RData.m_Price[i].m_nBid,
								m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nBid,
								m_RData.m_Price[i].m_nPreCls));
				m_ListCtrl
						.addData(
								13,
								""
										+ MathTools
												.longToString(
														m_RData.m_Price[i].m_nExecutePrice,
														m_RData.m_Price[i].m_codeInfo.m_bDecimal),
								0x00ffffff-1);

				// Turnover here, and rise speed and order ratio below, are divided by 100 before %
				// is appended. For example, a raw 256 becomes 2.56%, printed with the row's
				// decimal count.
				m_ListCtrl
						.addData(
								14,
								""
										+ MathFP.toString(
												MathFP.div(
														MathFP.toFP(m_RData.m_Price[i].m_nSwap),
														MathFP.toFP(100L)),
												m_RData.m_Price[i].m_codeInfo.m_bDecimal)
										+ "%", 0x00ffffff-1);

				// Amplitude is computed by GetFlex from the day's range (high minus low) relative
				// to the previous close.
				m_ListCtrl.addData(
						15,
						MathTools.GetFlex(m_RData.m_Price[i].m_nHigh
								- m_RData.m_Price[i].m_nLow,
								m_RData.m_Price[i].m_nPreCls), 0x00ffffff-1);

				m_ListCtrl
						.addData(
								16,
								""
										+ MathFP.toString(
												MathFP.div(
														MathFP.toFP(m_RData.m_Price[i].m_nVelo),
														MathFP.toFP(100L)),
												m_RData.m_Price[i].m_codeInfo.m_bDecimal)
										+ "%", 0x00ffffff-1);

				text = MathTools.longToString(m_RData.m_Price[i].m_nVolRate,
						m_RData.m_Price[i].m_codeInfo.m_bDecimal);
				m_ListCtrl.addData(17, text, 0x00ffffff-1);

				m_ListCtrl
						.addData(
								18,
								""
										+ MathFP.toString(
												MathFP.div(
														MathFP.toFP(m_RData.m_Price[i].m_nWeibi),
														MathFP.toFP(100L)),
												m_RData.m_Price[i].m_codeInfo.m_bDecimal)
										+ "%",
								ColorTools.getUpDownColor(
										m_RData.m_Price[i].m_nWeibi, 0));

				// The code column comes last. stockCode and markType feed IndividualView, the
				// watch list and ifExist by row index.
				String code = m_RData.m_Price[i].m_codeInfo.m_sCode;
				m_ListCtrl.addData(19, code, 0xffffff00);
				stockCode[i] = code;

				markType[i] = m_RData.m_Price[i].m_codeInfo.m_bMarket;
			}
		} else if (mbType == 2) {
			// Board rows use their own XuIndex setting, and each board ID is kept per row so
			// setStock can drill into the board.
			m_ListCtrl.setXuIndex(5);
			for (int i = 0; i < nLen; i++) {
				m_ListCtrl.addData(0, m_BData.m_Board[i].m_codeInfo.m_sName, 0xffffff00);
				bkID[i] = m_BData.m_Board[i].m_nBoardID;

				String text = longToString(m_BData.m_Board[i].m_nSum);
				m_ListCtrl.addData(1, text, 0x00ffffff-1);

				text = longToString(m_BData.m_Board[i].m_nVol);
				m_ListCtrl.addData(2, text, 0x00ffffff-1);

				m_ListCtrl.addData(
						3,
						MathTools
								.longToString(
										m_BData.m_Board[i].m_nAvgprice,
										m_BData.m_Board[i].m_codeInfo.m_bDecimal),
						0x00ffffff-1);

				m_ListCtrl.addData(
						4,
						MathTools.longToString(
								m_BData.m_Board[i].m_nAvgnetChange,
								m_BData.m_Board[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(
								m_BData.m_Board[i].m_nAvgnetChange, 0));

				m_ListCtrl.addData(5, MathTools.getPercentage(
						m_BData.m_Board[i].m_nAvgScale,
						m_BData.m_Board[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(
								m_BData.m_Board[i].m_nAvgScale, 0));
				m_ListCtrl.addData(
						6,
						MathTools
								.longToString(
										m_BData.m_Board[i].m_nAvgPeRatio,
										m_BData.m_Board[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(
								m_BData.m_Board[i].m_nAvgPeRatio, 0));
				m_ListCtrl.addData(7, String.valueOf(m_BData.m_Board[i].m_nCount), 0x00ffffff-1);
				m_ListCtrl.addData(8, String.valueOf(m_BData.m_Board[i].m_nUpCount), 0x00ffffff-1);
			}
		}

		// Restores the saved scroll and selection. A selection that ends up negative falls back to
		// row 0.
		m_ListCtrl.setStartColIndex(oldcolIndex);
		m_ListCtrl.setAlign(0, "left");
		m_ListCtrl.setSelectIndex(oldrowIndex);
		
		if (m_ListCtrl.getSelectRowIndex() < 0) {
			m_ListCtrl.setSelectIndex(0);
		}
		m_ListCtrl.setFocus(true);
		// Reloads the watch list so ifExist and the add-watch menu state match the rows now shown.
		getZStock();

	}

	/**
	 * Rebuilds the five toolbar buttons from scratch on every initStockList call and tags them
	 * with EventItems 2, 3, 4, 6 and 7 for onCallBack. It then recreates the popup items. Any
	 * Throwable is swallowed, so a failure leaves the toolbar partly built.
	 */
	private void init() {
		try {
			// Drops the previous toolbar and popup references before new ones are created.
			free();
			gView.title.cleanAll();
			gView.setTitle("综合排名");
			getZStock();

			marketItem = new GuiItem(0, 0, 0, 0);
			marketItem.setColors(0xffcccccc, 0, 0xff000000, 0x00ffffff-1, 0xa59aa5);
			marketItem.setListener(this, new Integer(EventItems[2]));
			marketItem.setFocus(false);

			blockItem = new GuiItem(0, 0, 0, 0);
			blockItem.setColors(0xffcccccc, 0, 0xff000000, 0x00ffffff-1, 0xa59aa5);
			blockItem.setListener(this, new Integer(EventItems[3]));
			blockItem.setFocus(false);

			sortItem = new GuiItem(0, 0, 0, 0);
			sortItem.setColors(0xffcccccc, 0, 0xff000000, 0x00ffffff-1, 0xa59aa5);
			sortItem.setListener(this, new Integer(EventItems[4]));
			sortItem.setFocus(false);

			pageUpItem = new GuiItem(0, 0, 0, 0);
			pageUpItem.setColors(0xffcccccc, 0, 0xff000000, 0x00ffffff-1, 0xa59aa5);
			pageUpItem.setListener(this, new Integer(EventItems[6]));
			pageUpItem.setFocus(false);

			pageDownItem = new GuiItem(0, 0, 0, 0);
			pageDownItem.setColors(0xffcccccc, 0, 0xff000000, 0x00ffffff-1, 0xa59aa5);
			pageDownItem.setListener(this, new Integer(EventItems[7]));
			pageDownItem.setFocus(false);

			// Labels are taken from name by position: 0 market, 1 board, 2 sort, 4 page up, 5 page
			// down.
			marketItem.setItem(name[0]);
			blockItem.setItem(name[1]);
			sortItem.setItem(name[2]);
			pageUpItem.setItem(name[4]);
			pageDownItem.setItem(name[5]);

			tBar.cleanLeftTools();
			tBar.cleanRightTools();

			tBar.setLeftTools(marketItem);
			tBar.setLeftTools(blockItem);

			tBar.setLeftTools(sortItem);
			tBar.setLeftTools(pageUpItem);
			tBar.setLeftTools(pageDownItem);

			setPopMenu();
		} catch (Throwable e) {
		}
	}

	/**
	 * Creates fresh popup items on each call. Their tags 13, 14, 9 and 5 are the onCallBack cases
	 * for buy, sell, add-to-watch and reversing the sort order. Add-to-watch starts disabled when
	 * the selected row's code is already in zVector.
	 */
	private void setPopMenu() {

		buyEntrustMenuItem = new PopMenuItem(1, 1, 1, 1);
		buyEntrustMenuItem.create((byte) 0, (byte) 1, "买入委托", false);
		buyEntrustMenuItem.setlistener(this, new Integer(EventItems[13]));

		sellEntrustMenuItem = new PopMenuItem(1, 1, 1, 1);
		sellEntrustMenuItem.create((byte) 0, (byte) 1, "卖出委托", false);
		sellEntrustMenuItem.setlistener(this, new Integer(EventItems[14]));

		addWatchMenuItem = new PopMenuItem(1, 1, 1, 1);
		addWatchMenuItem.create((byte) 0, (byte) 6, "加入自选", false);
		addWatchMenuItem.setlistener(this, new Integer(EventItems[9]));

		sortOrderMenuItem = new PopMenuItem(1, 1, 1, 1);
		sortOrderMenuItem.create((byte) 0, (byte) 7, "升序降序", false);
		sortOrderMenuItem.setlistener(this, new Integer(EventItems[5]));

		if (addWatchMenuItem != null && ifExist())
			addWatchMenuItem.setEnable(false);
	}

	/**
	 * Drops the toolbar and popup references. menuItem and backItem are kept, so setToolsBar
	 * reuses them across rebuilds.
	 */
	public void free() {
		marketItem = null;
		blockItem = null;
		sortItem = null;
		signItem = null;

		pageUpItem = null;
		pageDownItem = null;
		firstPopItem = null;
		secondPopItem = null;
		thirdPopItem = null;
		sortOrderMenuItem = null;
		fifthPopItem = null;
		addWatchMenuItem = null;
		seventhPopItem = null;
		eighthPopItem = null;
		ninthPopItem = null;
		tenthPopItem = null;
		eleventhPopItem = null;
		twelfthPopItem = null;
		thirteenthPopItem = null;
		fourteenthPopItem = null;
		fifteenthPopItem = null;
		sixteenthPopItem = null;
		seventeenthPopItem = null;
		eighteenthPopItem = null;
		System.gc();
	}

	/**
	 * Registers this view's popup items and its browse, help and callself menu entries with the
	 * host, then puts the menu and back buttons on the host toolbar. setPopMenu must have run
	 * first, because setEnable is called on those items here.
	 */
	private void setToolsBar() {

		gView.cleanPM();
		gView.setPM(sortOrderMenuItem);
		gView.setPM(addWatchMenuItem);
		gView.setPM(buyEntrustMenuItem);
		gView.setPM(sellEntrustMenuItem);

		AppInfo.mView.setMenuBrowse(this, new Integer(EventItems[10]));
		AppInfo.mView.setMenuHelp();
		AppInfo.mView.setMenuCallself();

		// Add-to-watch is disabled for board lists and for stocks already watched. Buy and sell
		// are disabled for boards.
		if (ifExist() || mbType == 2)
			addWatchMenuItem.setEnable(false);

		if (mbType == 2) {
			buyEntrustMenuItem.setEnable(false);
			sellEntrustMenuItem.setEnable(false);
		}

		// Reads the host popup's two selection indexes and sets them again after the items are
		// registered.
		int pIndex = gView.popMenu.getSelectIndex();
		int sIndex = gView.popMenu.getSSelectIndex();

		gView.popMenu.setSelectIndex(pIndex);
		gView.popMenu.setSSelectIndex(sIndex);

		// The menu button is created only once, at the left edge of the host toolbar and as wide
		// as its label.
		int menuX = gView.tBar.m_rect.m_nLeft;
		if (menuItem == null) {
			menuItem = new GuiItem(menuX, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
			menuItem.setItem("菜单");
			menuItem.setListener(this, new Integer(EventItems[0]));
			int menuEnd = menuX + menuItem.getItemWidth();

		}

		// The back button is right-aligned: its x is the toolbar's right edge minus its label
		// width.
		int backX = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		if (backItem == null) {
			backItem = new GuiItem(backX, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			backItem.setItem("返回");
			backItem.setListener(this, new Integer(EventItems[1]));
		}

		gView.cleanToolLR();
		gView.setTBLTop(menuItem);
		gView.setTBRTop(backItem);

		AppInfo.mView.setToolsBar();
	}

	/**
	 * Prepares the list control for the current mode and puts it into the show panel. It also
	 * rebuilds the toolbar through init on every call.
	 */
	private void initStockList() {
		init();
		// The host popup is hidden and reinitialised only when it is not currently showing.
		if (gView != null && gView.popMenu != null && !gView.popMenu.isShow()) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
		// The list is created only once, sized to the show panel, and then reused for every page
		// and mode.
		if (m_ListCtrl == null) {
			m_ListCtrl = new GuiListCtrl(new Rect(show.m_rect.m_nLeft,
					show.m_rect.m_nTop, show.m_rect.m_nWidth,
					show.m_rect.m_nHeight));
		}
		m_ListCtrl.setXuIndex(2);
		m_ListCtrl.setListener(this, new Integer(EventItems[8]));
		if (mbType == 1) {

			String[] headers = { "股票名称", "当前价", "涨跌幅", "金额", "涨跌", "成交量", "开盘",
					"昨收", "现手", "最高", "最低", "买一", "卖一", "市盈率", "换手率", "振幅", "涨速",
					"量比", "委比", "股票代码" };
			// Headers, order marks and the initial sort column are reset only when column 0's
			// header text differs. That happens when switching between stock and board mode, or
			// between board kinds (bName[tempIndex]). Changing market within stock mode keeps
			// them.
			if (!m_ListCtrl.getHeadStr(0).equals(headers[0])) {
				m_ListCtrl.setHeadData(headers, -1);
				m_ListCtrl.setOrderNull(-1);
				m_ListCtrl.setOrderType(2, sort);
			}

		} else if (mbType == 2) {
			// 行业板块 概念板块 地区板块
			String[] headers = { bName[tempIndex], "成交金额", "成交量", "平均价格",
					"平均涨跌额", "平均涨跌幅", "平均市盈率", "股票总数", "上涨总数" };
			// Board lists start sorted on column 5. tempColIndex holds that column minus one, as
			// it does everywhere else.
			if (!m_ListCtrl.getHeadStr(0).equals(headers[0])) {
				m_ListCtrl.setHeadData(headers, -1);
				m_ListCtrl.setOrderNull(-1);
				m_ListCtrl.setOrderType(5, sort);
				tempColIndex = 4;
			}

		}

		m_ListCtrl.setCtrlColor(0xff000000, 0x333333 , 0x555555 , 0xff000000,
				0x00ffffff-1, 1);

		m_ListCtrl.setIsXu(true);
		if (m_ListCtrl.getSelectRowIndex() < 0) {
			m_ListCtrl.setSelectIndex(0);
		}
		show.cleanSP();
		show.appendSP(m_ListCtrl);

		gView.setShow(layer);
	}

	/**
	 * Copies whatever shared arrow images AppInfo holds at the moment it runs.
	 */
	private void arrowImage() {
		down = AppInfo.down;
		up = AppInfo.up;
		wDown = down;
	}

	/**
	 * Host-toolbar buttons created once in setToolsBar and never cleared by free. The bracketed
	 * numbers are their EventItems tags.
	 */
	GuiItem menuItem; // [0]
	GuiItem backItem; // [1]

	GuiItem marketItem;
	GuiItem blockItem;
	GuiItem sortItem;
	GuiItem signItem;
	GuiItem pageUpItem;
	GuiItem pageDownItem;

	PopMenuItem[] mNames = new PopMenuItem[17];
	PopMenuItem[] bNames = new PopMenuItem[3];
	PopMenuItem[] tNames = new PopMenuItem[11];
	PopMenuItem[] tbNames = new PopMenuItem[6];

	PopMenuItem firstPopItem;

	PopMenuItem tenthPopItem;
	PopMenuItem eleventhPopItem;
	PopMenuItem twelfthPopItem;
	PopMenuItem thirteenthPopItem;
	PopMenuItem fourteenthPopItem;

	PopMenuItem fifteenthPopItem;
	PopMenuItem sixteenthPopItem;
	PopMenuItem seventeenthPopItem;
	PopMenuItem eighteenthPopItem;
	PopMenuItem ninthPopItem;

	PopMenuItem secondPopItem;

	PopMenuItem twentyFirstPopItem;
	PopMenuItem twentySecondPopItem;
	PopMenuItem twentyThirdPopItem;

	PopMenuItem thirdPopItem;
	PopMenuItem sortOrderMenuItem;
	PopMenuItem fifthPopItem;
	PopMenuItem addWatchMenuItem;
	PopMenuItem seventhPopItem;
	PopMenuItem eighthPopItem;
	PopMenuItem buyEntrustMenuItem;
	PopMenuItem sellEntrustMenuItem;

	String[] name = new String[] { "市场>", "板块>", "排序>", "正/逆", "上页", "下页" };
	String[] bigfontName = new String[] { "市>", "板>", "类>", "上页", "下页" };
	String[] kName = new String[] { "日K线", "1分钟", "5分钟", "15分钟", "30分钟",
			"60分钟", "周K线", "月K线" };
	// 市场
	String[] mName = new String[] { "上证A股", "上证B股", "上证债券", "上证基金", "深证A股",
			"深证B股", "深证债券", "深证基金", "创业板", "沪深权证", "沪深A股", "中小板块", "三板市场",
			"ETF基金", "LOF基金", "香港主板", "香港创业" };
	// 板块
	String[] bName = new String[] { "行业板块", "概念板块", "地区板块" };
	// 排序
	String[] tName = new String[] { "涨跌幅", "成交量", "金额", "量比", "委比", "当前价",
			"现手", "市盈率", "换手率", "涨速", "振幅" };
	/**
	 * tName (stock sort menu) and tbName (board sort menu) are indexed by the sort-menu position
	 * that check returns and that onCallBack case 3 maps to an appType. mName works the same way
	 * for markets, so reordering any of these arrays changes which request is sent.
	 */
	String[] tbName = new String[] { "成交金额", "成交量", "平均价格", "平均涨跌额",
			"平均涨跌幅", "平均市盈率" };

	Image up;
	Image down;
	Image wDown;

	/**
	 * Host view that owns the title, message box, popup menu and toolbar this class drives.
	 */
	GeneralView gView;
	QuoteView quoteView;
	/**
	 * Which popup was last opened: 1 market, 2 board kind, 3 sort. getRData resets it to 0. The
	 * EVENT_POPMENU branch reads it to interpret the selected index.
	 */
	public int pmType;
	/**
	 * Entry index from setView. Only 0 enables the market and board-kind menus and the opening
	 * request.
	 */
	int nIndex = 0;
	/**
	 * Selected board kind. It indexes bName for the board list's first header.
	 */
	int tempIndex = 0;
	byte boardType;
	byte marketType;
	RankBoardData m_BData;
	RankData m_RData;
	public GuiListCtrl m_ListCtrl;
	/**
	 * Per-row copies of code, market and name filled by setData. They are read by row index in
	 * setStock, addZStock and ifExist.
	 */
	String[] stockCode = null;
	byte[] markType = { 1 };
	byte[] bkID = null;
	String[] stockName = null;

	/**
	 * Board or market code sent as the first argument of each request. Paging, refresh and sort
	 * reversal reuse it.
	 */
	byte temp = 10;
	int oldcolIndex;
	int oldrowIndex;

	/**
	 * Ranking type code sent with each request. It starts equal to temp's initial 10.
	 */
	byte appType = temp;
	/**
	 * Sort direction sent with requests, toggled between 0 and 1.
	 */
	byte sort = 0;
	/**
	 * List mode: 1 for stock rows (RankData), 2 for board rows (RankBoardData).
	 */
	public int mbType = 1;
	/**
	 * Page counter. keyUp and keyDown move it, and every new market, board or sort choice resets
	 * it to 0.
	 */
	public short pageRNo = 0;

	/**
	 * Watch-list entries as strings of the form code|||market|||0|||0. getZStock loads them and
	 * RmsVector joins them with ||||.
	 */
	Vector zVector = new Vector();
	byte rmsName = Rms.RMS_ZAS;
	int fHeight = AppInfo.fontHeight + 6;

	/**
	 * Board codes used by speedSetView, indexed by its type argument.
	 */
	byte rank[] = { 10, 11, 20, 21, 12, 22, 13, 23, 35, 31 };

	/**
	 * Each tag equals its index, so EventItems[n] reaches case n in onCallBack.
	 */
	final int[] EventItems = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
			10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };

	/**
	 * Values handed to pMenu.setSign whenever the market menu is shown.
	 */
	final int[] lines = new int[] { 11, 15 };
	boolean isfirst = true;
	/**
	 * Sort column stored as list column minus one. setStock compares it to decide whether a header
	 * tap reverses the sort, and keyUp and keyDown select that row index after paging.
	 */
	int tempColIndex = 1;
	GuiLayerPanle layer;
	ToolsBar tBar;
	GuiShowPanle show;
	int width;
	GuiPopMenu pMenu;
	/**
	 * Set to this by the four-int constructor and handed to IndividualView so it can return here.
	 */
	RankView instance;

	/*--------------- 事件变量 --------------------*/
	private final int EVENT_POPMENU = 0x00010001;
	/**
	 * These codes sit far above the 0 to 23 tags in EventItems, so onCallBack's switch can tell
	 * popup and forwarded events apart from button events.
	 */
	private final int EVENT_MARKET = 0x00010002;
	private final int EVENT_PLAET = 0x00010003;
	private final int EVENT_TYPE = 0x00010004;

	/*--------------- 事件变量 --------------------*/

	public void paint(Graphics g) {

	}

	/**
	 * Looks up the selected row's code in zVector. An entry whose first ||| is at position 0 or
	 * missing never matches. The row index is clamped to the last stock, and a negative selection
	 * returns false as soon as the first entry is checked. With an empty zVector or no stock data,
	 * the result is false.
	 */
	private boolean ifExist() {
		if (zVector != null && m_ListCtrl != null && stockCode != null) {
			boolean isExist = false;
			for (int i = 0; i < zVector.size(); i++) {
				String info = zVector.elementAt(i).toString();
				int index = info.indexOf("|||");
				String code = null;
				if (index > 0)
					code = info.substring(0, index);
				int j = m_ListCtrl.getSelectRowIndex();
				if (j >= stockCode.length)
					j = stockCode.length - 1;
				if (j < 0)
					return false;
				String sCode = stockCode[j];
				if (code != null && code.trim().equals(sCode)) {
					isExist = true;
					break;
				}
			}

			return isExist;
		}

		return false;
	}

	/**
	 * Drops toolbar items, removes this view's title node and returns control to the main view.
	 */
	private void back() {
		free();
		gView.title.cleanNode();

		AppInfo.mView.callSelf();
	}

	/**
	 * Pages back in whichever list is loaded. On page 0 it only shows a message. Otherwise it
	 * decrements pageRNo, selects row tempColIndex and re-requests temp with appType.
	 */
	private void keyUp() {
		if (m_RData != null) {
			if (pageRNo <= 0) {
				gView.msgBox.setMessage("当前已是第一页。");
			} else {
				pageRNo--;
				if (m_ListCtrl != null)
					m_ListCtrl.setSelectIndex(tempColIndex);
				getRData(temp, appType);
			}
		} else if (m_BData != null) {
			if (pageRNo <= 0) {
				gView.msgBox.setMessage("当前已是第一页。");
			} else {
				pageRNo--;
				if (m_ListCtrl != null)
					m_ListCtrl.setSelectIndex(tempColIndex);
				getRData(temp, appType);
			}
		}
	}

	/**
	 * A page with fewer rows than the list can show is taken as the last one. For example, 8 rows
	 * on a 10-row list stops paging, while exactly 10 rows requests the next page.
	 */
	private void keyDown() {
		if (m_RData != null) {
			if (m_RData.m_Len < m_ListCtrl.getShowMaxRow()) {
				gView.msgBox.setMessage("当前已是最后一页。");
			} else {
				pageRNo++;
				if (m_ListCtrl != null)
					m_ListCtrl.setSelectIndex(tempColIndex);
				getRData(temp, appType);
			}
		} else if (m_BData != null) {
			if (m_BData.m_Len < m_ListCtrl.getShowMaxRow()) {
				gView.msgBox.setMessage("当前已是最后一页。");
			} else {
				pageRNo++;
				if (m_ListCtrl != null)
					m_ListCtrl.setSelectIndex(tempColIndex);
				getRData(temp, appType);
			}
		}
	}

	/**
	 * Hides both popups and restores the back button's label after the menu had turned it into
	 * cancel.
	 */
	private void initPopMenu() {

		if (pMenu != null)
			pMenu.setShow(false);
		if (backItem != null)
			backItem.setItem("返回");
		if (gView != null && gView.popMenu != null) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}

	}

	/**
	 * Finds the code column by its header text, so scrolling does not change which cell is read.
	 * Returns null before the list exists.
	 */
	private String getCurStockCode() {

		if (m_ListCtrl == null)
			return null;
		else {
			int rowIndex = m_ListCtrl.getSelectRowIndex();
			int colIndex = m_ListCtrl.getColumnIndex("股票代码");
			return m_ListCtrl.getColumnText(rowIndex, colIndex);
		}
	}

	/**
	 * Hides the menus and fails when the list is empty, and warns when no row is selected.
	 * Otherwise it reads type, code and market of the selected row from the data that matches
	 * mbType. By Java precedence the result is (code present, length not 5 and type 2) or (type 4
	 * and market not 6).
	 */
	private boolean canSellBuy() {
		// 判断商品能否被买卖
		if (m_ListCtrl == null || m_ListCtrl.getItemCount() < 1) {
			initPopMenu();
			return false;
		} else {

			int index = m_ListCtrl.getSelectRowIndex();
			if (index < 0) {
				AppInfo.mView.gView.msgBox.setMessage("请先选中品种");
				AppInfo.mView.gView.msgBox.setShow(true);
				return false;
			}

			byte type = 0;
			byte market = 0;
			String stockCode = null;
			if (mbType == 1) {
				type = m_RData.m_Price[index].m_codeInfo.m_bType;
				stockCode = m_RData.m_Price[index].m_codeInfo.m_sCode;
				market = m_RData.m_Price[index].m_codeInfo.m_bMarket;
			} else if (mbType == 2) {
				type = m_BData.m_Board[index].m_codeInfo.m_bType;
				stockCode = m_BData.m_Board[index].m_codeInfo.m_sCode;
				market = m_BData.m_Board[index].m_codeInfo.m_bMarket;
			}
			return stockCode != null && stockCode.length() != 5
					&& type == 2 || type == 4
					&& market != 6;

		}

	}

	// Reloads the watch list from the record store.
	private void getZStock() {
		// Does nothing until a row is selected and stock codes exist. Only the first record in the
		// store is read, and its text is split on |||| into zVector, replacing the old entries.
		// Store or encoding errors are printed and leave zVector cleared.
		if (m_ListCtrl == null || m_ListCtrl.getSelectRowIndex() < 0){

		} else {
			if (stockCode == null || stockCode.length < 1){

			} else {
				try {
					if (zVector != null) {
						zVector.removeAllElements();
					}
					byte[][] data = Rms.getInstance().getItemAll(rmsName);
					if (data != null && data.length > 0 && data[0].length > 0) {
						zVector.addElement(new String(data[0],
								AppInfo.RECORD_STORE_ENCODING));
					}

					if (zVector != null && zVector.size() > 0) {
						zVector = StringTools.cutString(new String(data[0],
								AppInfo.RECORD_STORE_ENCODING), "||||");
						if (zVector == null && zVector.size() == 0)
							zVector = new Vector();
					} else {
						zVector = new Vector();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Works only in stock mode. A code already in zVector is rejected with a message. Otherwise it
	 * appends code|||market|||0|||0, writes the whole joined list through Rms and reloads it. The
	 * duplicate test compares the text before the first |, which is the code part of each entry.
	 */
	private void addZStock() {
		if (m_RData != null) {
			int index = m_ListCtrl.getSelectRowIndex();
			if (index >= 0) {
				String sCode = stockCode[index];

				for (int i = 0; i < zVector.size(); i++) {
					int sep = zVector.elementAt(i).toString().indexOf("|");
					String code = zVector.elementAt(i).toString()
							.substring(0, sep);
					if (code.equals(sCode)) {
						gView.msgBox.setMessage("此股票已经存在!");
						return;
					}
				}
				gView.msgBox.setMessage("已将此品种加入自选股!");

				zVector.addElement(sCode + "|||" + markType[index] + "|||"
						+ "0|||0");
				Rms.getInstance().addRecordItem(RmsVector(), rmsName);
				getZStock();
			} else {
				AppInfo.mView.gView.msgBox.setMessage("请先选中品种");
				AppInfo.mView.gView.msgBox.setShow(true);
			}
		}
	}

	/**
	 * Joins entries with |||| and no trailing separator, so entries A and B give A||||B. An empty
	 * list gives an empty array, and an unsupported encoding returns null.
	 */
	private byte[] RmsVector() {
		String zStock = "";
		int size = zVector.size();
		for (int i = 0; i < size; i++) {
			if (i == size - 1)
				zStock += zVector.elementAt(i).toString();
			else
				zStock += zVector.elementAt(i).toString() + "||||";

		}

		byte[] bs = null;
		try {
			bs = zStock.getBytes(AppInfo.RECORD_STORE_ENCODING);
		} catch (UnsupportedEncodingException e) {
		}
		return bs;
	}

	/**
	 * Handles list events: a fired row or header tap, or reaching the top or bottom edge, which
	 * pages through keyUp or keyDown. aType is passed through unchanged to IndividualView.
	 */
	private void setStock(int aType) {
		try {

			if (m_ListCtrl.ifFire) {
				int index = m_ListCtrl.getSelectRowIndex();
				if (index >= 0) {
					if (m_RData != null) {
						if (m_ListCtrl.ifTouchTitle) {

							// Name and code columns cannot be sorted. The tap is consumed and the
							// order mark removed.
							if (m_ListCtrl
									.getHeadStr(m_ListCtrl.getSelectColIndex())
									.equals("股票代码")
									|| m_ListCtrl
											.getHeadStr(m_ListCtrl
													.getSelectColIndex())
											.equals("股票名称")) {
								m_ListCtrl.ifTouchTitle = false;
								m_ListCtrl.setOrderNull(m_ListCtrl
										.getOrderIndex());
								return;
							}

							if (m_ListCtrl.ifFire)
								pageRNo = 0;
							m_ListCtrl.ifTouchTitle = false;
							// check turns the tapped column into a sort-menu index. For example,
							// tapping 成交量 (column 5) gives 1, onCallBack maps menu index 1 to
							// appType 20, and column 5 is marked again. A second tap on the same
							// column flips sort, because tempColIndex already equals the column
							// minus one.
							int colIndex = check(m_ListCtrl.getSelectColIndex());
							if (colIndex == -1) {
								m_ListCtrl.setOrderType(
										m_ListCtrl.getSelectColIndex(), -1);
								return;
							}
							pmType = 3;
							int col = m_ListCtrl.getSelectColIndex() - 1;
							if (tempColIndex == col)
								sort = (sort == 0 ? (byte) 1 : (byte) 0);
							tempColIndex = m_ListCtrl.getSelectColIndex() - 1;
							onCallBack(new int[] { EVENT_POPMENU, colIndex });
						} else {
							// Tapping a stock row saves the title path, drops toolbar items and
							// opens the shared IndividualView, created on first use, with that
							// row's name, code and market.
							titleList = null;
							free();
							titleList = gView.title.getTitleList();

							if (AppInfo.idView == null)
								AppInfo.idView = new IndividualView(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
										m_rect.m_nHeight);
							AppInfo.idView.setView(instance, gView);
							AppInfo.idView.set();
							AppInfo.idView.setStockCode(stockName[index],
									stockCode[index], markType[index], aType);
						}

					} else if (m_BData != null) {
						if (m_ListCtrl.ifTouchTitle) {
							if (m_ListCtrl
									.getHeadStr(m_ListCtrl.getSelectColIndex())
									.equals("股票代码")
									|| m_ListCtrl
											.getHeadStr(m_ListCtrl
													.getSelectColIndex())
											.equals("股票名称")) {
								m_ListCtrl.ifTouchTitle = false;
								m_ListCtrl.setOrderNull(m_ListCtrl
										.getOrderIndex());
								return;
							}

							if (m_ListCtrl.ifFire)
								pageRNo = 0;
							m_ListCtrl.ifTouchTitle = false;
							// Board mode passes the column minus one, because check's board cases
							// count from the first data column.
							int colIndex = check(m_ListCtrl.getSelectColIndex() - 1);
							if (colIndex == -1) {
								m_ListCtrl.setOrderType(
										m_ListCtrl.getSelectColIndex(), -1);
								return;
							}
							pmType = 3;
							if (tempColIndex == m_ListCtrl.getSelectColIndex() - 1)
								sort = (sort == 0 ? (byte) 1 : (byte) 0);
							tempColIndex = m_ListCtrl.getSelectColIndex() - 1;
							onCallBack(new int[] { EVENT_POPMENU, colIndex });
						} else {
							// Tapping a board row drills into it. Its board ID becomes temp, the
							// mode switches to stocks with default sort, and the first page is
							// requested.
							pageRNo = 0;
							temp = bkID[index];
							sort = 0;
							mbType = 1;
							tempColIndex = 1;
							getRData(temp, (byte) 10);
						}
					}
					// Clears the fire flag so the same tap is not handled twice.
					m_ListCtrl.ifFire = false;
				}
			} else if (m_ListCtrl.ifTop) {
				keyUp();
				m_ListCtrl.ifTop = false;
			} else if (m_ListCtrl.ifBottom) {
				keyDown();
				m_ListCtrl.ifBottom = false;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// Maps a list column to its index in the sort menu.
	private int check(int style) {
		// Stock-mode cases are header indexes of the stock list; for example, 17 (量比) gives 3,
		// which is tName[3]. Board-mode cases are header index minus one. Columns with no case
		// keep -1, which callers treat as not sortable.
		int target = -1;// 不支持此项的排序
		if (mbType == 1) {

			switch (style) {
			case 1:
				// 当前价
				target = 5;
				break;
			case 2:
				// 涨跌幅
				target = 0;
				break;
			case 3:
				// 金额
				target = 2;
				break;
			case 5:
				// 成交量
				target = 1;
				break;
			case 8:
				// 现手
				target = 6;
				break;
			case 13:
				// 市盈率
				target = 7;
				break;
			case 14:
				// 换手率
				target = 8;
				break;
			case 15:
				// 振幅
				target = 10;
				break;
			case 16:
				// 涨速
				target = 9;
				break;
			case 17:
				// 量比
				target = 3;
				break;
			case 18:
				// 委比
				target = 4;
				break;
			}
		} else if (mbType == 2) {
			switch (style) {

			case 0:
				// 金额
				target = 0;
				break;
			case 1:
				// 成交量
				target = 1;
				break;
			case 2:
				// 平均价格
				target = 2;
				break;
			case 3:
				// 平均涨跌额
				target = 3;
				break;
			case 4:
				// 平均涨跌幅
				target = 4;
				break;

			case 5:
				// 平均市盈率
				target = 5;
				break;
			}
		}

		return target;

	}

	/**
	 * Requests one ranking page; a type of -1 does nothing. Otherwise it resets popups and
	 * toolbar, records board in temp, saves scroll and row, empties the list, and clears the
	 * selection and all order marks. It then marks the column that matches type and sends board,
	 * type, sort and 1 through SendPackage. m_ListCtrl must already exist.
	 */
	private void getRData(byte board, byte type) {
		if (type != -1) {
			pmType = 0;
			pMenu.setShow(false);
			initPopMenu();
			setPopMenu();
			setToolsBar();
			temp = board;
			if (m_ListCtrl != null) {
				oldcolIndex = m_ListCtrl.getStartCol();
				oldrowIndex = m_ListCtrl.getSelectRowIndex();
				m_ListCtrl.deleteAllItem();
			}

			// This local tempIndex is separate from the field and holds the sorted column minus
			// one. A type with no case leaves 0, which marks column 1.
			int tempIndex = 0;
			m_ListCtrl.setOrderNull(-1);
			m_ListCtrl.setSelectIndex(-1);
			// For example, type 20 marks column 5 (成交量) in stock mode but column 2 (成交量) in board
			// mode, matching each mode's headers.
			if (mbType == 1) {
				switch (type) {
				case 10:
					tempIndex = 1;
					break;
				case 20:
					tempIndex = 4;
					break;
				case 30:
					tempIndex = 2;
					break;
				case 41:
					tempIndex = 16;
					break;
				case 42:
					tempIndex = 17;
					break;
				case 43:
					tempIndex = 0;
					break;
				case 44:
					tempIndex = 7;
					break;
				case 45:
					tempIndex = 12;
					break;
				case 46:
					tempIndex = 13;
					break;
				case 47:
					tempIndex = 15;
					break;
				case 48:
					tempIndex = 14;
					break;
				}

			} else if (mbType == 2) {
				switch (type) {
				case 10:
					tempIndex = 4;
					break;
				case 20:
					tempIndex = 1;
					break;
				case 30:
					tempIndex = 0;
					break;
				case 43:
					tempIndex = 2;
					break;
				case 45:
					tempIndex = 5;
					break;
				case 49:
					tempIndex = 3;
					break;
				}

			}
			m_ListCtrl.setOrderType(tempIndex + 1, sort);
			SendPackage.getInstance().sendRequest(this, board, type, sort,
					(byte) 1);
		}
	}

	private void setTitleList() {
		gView.title.setTitleList(titleList);
	}

	/**
	 * Rebuilds the list and host toolbar when returning to this view. It restores the saved title
	 * path and feeds the last received data back through setData, so the previous page reappears
	 * without a new request.
	 */
	public void callSelf() {
		initStockList();
		show.cleanSP();
		show.appendSP(m_ListCtrl);
		gView.setShow(layer);
		this.setToolsBar();
		if (titleList != null)
			setTitleList();
		if (mbType == 1)
			setData(m_RData);
		else if (mbType == 2)
			setData(m_BData);
		setShow(true);

	}

	public synchronized void onCallBack(Object obj) {  // 事件处理

		int index = 0;
		// Events come either as an Integer tag from button and menu listeners or as an int[] {tag,
		// index} from internal forwarding. The first element chooses the case.
		if (obj instanceof int[]) {
			index = ((int[]) obj)[0];
		} else {
			index = ((Integer) obj).intValue();
		}

		switch (index) {

		// 菜单
		case 0:
			setPopMenu();
			gView.popMenu.reinit();
			gView.popMenu.setShow(true);
			backItem.setItem("取消");
			setToolsBar();
			break;

		// The back button's label decides its role: with 返回 it leaves the view, and with the
		// cancel label set by case 0 it only closes the menus.
		case 1:
			// 返回
			if (gView.tBar.getRight(0).equals("返回")) 
				back();
			else {
				initPopMenu();
			}
			break;

		// The market button toggles: pressed again while its menu is showing, it hides the menu.
		case 2:
			if (pMenu.isShow() && pmType == 1) {
				pMenu.setShow(false);
			} else {
				pmType = 1;
				if (nIndex == 0) {
					// The menu wants one row of fontHeight + 16 per market. With a 14-pixel font
					// that is 30 × 17 = 510 pixels. If that does not fit below the toolbar, the
					// height becomes the view height minus two toolbar heights.
					int pmh = (AppInfo.fontHeight + 16) * mName.length;
					if (m_rect.m_nHeight - tBar.m_rect.m_nHeight > pmh) {
						pMenu.reSetRect(tBar.m_rect.m_nLeft,
								tBar.m_rect.m_nBottom, width, pmh);
					} else {
						pMenu.reSetRect(tBar.m_rect.m_nLeft,
								tBar.m_rect.m_nBottom, width, m_rect.m_nHeight
										- tBar.m_rect.m_nHeight * 2);
					}
					pMenu.setItem(mName);
					pMenu.setSign(lines);
				}

				pMenu.setShow(true);
			}

			break;
		// The board-kind menu opens only for entry 0, placed under the board button with one row
		// per bName entry.
		case 3:
			if (nIndex == 0) {
				if (pMenu.isShow() && pmType == 2) {
					pMenu.setShow(false);
				} else {
					pmType = 2;
					pMenu.reSetRect(blockItem.m_rect.m_nLeft,
							tBar.m_rect.m_nBottom, width, (AppInfo.fontHeight + 16) * (bName.length) + 3);
					pMenu.setShow(true);
					pMenu.setItem(bName);
				}

			}

			break;
		// The sort menu lists tName in stock mode, sized to seven rows, or tbName in board mode
		// with shorter rows.
		case 4:
			if (pMenu.isShow() && pmType == 3) {
				pMenu.setShow(false);
			} else {
				pmType = 3;
				if (mbType == 1) {
					pMenu.reSetRect(sortItem.m_rect.m_nLeft,
							tBar.m_rect.m_nBottom, width, (AppInfo.fontHeight + 16) * 7);
					pMenu.setItem(tName);
				} else if (mbType == 2) {
					pMenu.reSetRect(sortItem.m_rect.m_nLeft,
							tBar.m_rect.m_nBottom, width, (AppInfo.fontHeight + 2) * (tbName.length) + 3);
					pMenu.setItem(tbName);
				}
				pMenu.setShow(true);
			}

			break;
		// Reverses the sort order and re-requests the first page for the same board and type.
		case 5:
			initPopMenu();
			pageRNo = 0;
			sort = (sort == 0 ? (byte) 1 : (byte) 0);
			getRData(temp, appType);
			break;
		case 6:
			keyUp();
			break;
		case 7:
			keyDown();
			break;
		case 8:
			setStock(0);
			break;

		case 9:
			initPopMenu();
			addZStock();
			break;

		// Refresh rebuilds the view from the cached data, then requests the current page again.
		case 10:
			// 刷新
			AppInfo.ifShowTicker = true;
			AppInfo.setPelveBexItem();
			instance.callSelf();
			getRData(temp, appType);

			break;
		case 11:
			initPopMenu();
			AppInfo.mView.exitApp();
			break;

		case 13:
			// 买入委托
			initPopMenu();
			if (canSellBuy()) {
				AppInfo.mView.toBuy(getCurStockCode());
			} else {
				AppInfo.mView.gView.msgBox.setShow(true);
				AppInfo.mView.gView.msgBox.setMessage("此品种不能买卖!");
			}
			break;
		case 14:
			// 卖出委托
			initPopMenu();
			if (canSellBuy()) {
				AppInfo.mView.toSell(getCurStockCode());
			} else {
				AppInfo.mView.gView.msgBox.setShow(true);
				AppInfo.mView.gView.msgBox.setMessage("此品种不能买卖!");
			}
			break;

		// Applies a choice from whichever popup pmType names. With an Integer event, input stays
		// -1 and the index is read from pMenu; an int[] carrying -1 is ignored. Each branch resets
		// paging and sort state, and one getRData call at the end fetches the new page.
		case EVENT_POPMENU:
			int input = -1;
			if (obj instanceof int[]) {
				input = ((int[]) obj)[1];
				if (input == -1)
					return;
			}
			switch (pmType) {
			case 1:
				m_ListCtrl.setXuIndex(2);
				if (nIndex == 0) {
					pageRNo = 0;
					tempColIndex = 1;
					int swicthIndex = (input >= 0 ? input
							: pMenu.getSelectIndex());
					switch (swicthIndex) {
					case 0:
						// 上证A股
						marketType = 10;
						break;
					case 1:
						// 上证B股
						marketType = 11;
						break;
					case 2:
						// 上证债券
						marketType = 12;
						break;
					case 3:
						// 上证基金
						marketType = 13;
						break;
					case 4:
						// 深证A股
						marketType = 20;
						break;
					case 5:
						// 深证B股
						marketType = 21;
						break;
					case 6:
						// 深证债券
						marketType = 22;
						break;
					case 7:
						// 深证基金
						marketType = 23;
						break;
					case 8:
						// 创业板
						marketType = 35;
						break;
					case 9:
						// 沪深权证
						marketType = 30;
						break;
					case 10:
						// 沪深A股
						marketType = 9;
						break;
					case 11:
						// 中小板块
						marketType = 31;
						break;
					case 12:
						// 三板市场
						marketType = 32;
						break;
					case 13:
						// ETF基金
						marketType = 33;
						break;
					case 14:
						// LOF基金
						marketType = 34;
						break;
					case 15:
						// 香港主板
						marketType = 51;
						break;
					case 16:
						// 香港创业
						marketType = 57;
						break;
					}

					// Outside entry 0 the market code is left unchanged, but the mode below still
					// switches to stocks with default sort.
					temp = marketType;
				}
				appType = 10;
				sort = 0;
				mbType = 1;
				oldcolIndex = 0;
				m_ListCtrl.setStartColIndex(oldcolIndex);
				break;
			// Board kind: the menu index selects boardType 1, 2 or 3 and is kept in tempIndex for
			// the board list's first header.
			case 2:
				pageRNo = 0;
				m_ListCtrl.setXuIndex(-1);
				int swicthIndex = (input >= 0 ? input : pMenu.getSelectIndex());
				tempIndex = swicthIndex;
				switch (tempIndex) {
				case 0:
					// 行业板块
					boardType = 1;
					break;
				case 1:
					// 概念板块
					boardType = 2;
					break;
				case 2:
					// 地区板块
					boardType = 3;
					break;
				}
				temp = boardType;
				appType = 10;

				sort = 0;
				mbType = 2;
				tempColIndex = 1;
				break;
			case 3:
				swicthIndex = (input >= 0 ? input : pMenu.getSelectIndex());
				// oldcolIndex is the sorted column minus one. It both marks header oldcolIndex+1
				// and scrolls the list to start there. For example, menu index 3 (量比) gives
				// appType 41 and oldcolIndex 16, marking column 17.
				if (mbType == 1) {
					pageRNo = 0;
					switch (swicthIndex) {
					case 0:
						appType = 10;
						oldcolIndex = 1;
						m_ListCtrl.setXuIndex(oldcolIndex +1);
						break;

					case 1:
						appType = 20;
						oldcolIndex = 4;
						break;
					case 2:
						appType = 30;
						oldcolIndex = 2;
						break;
					case 3:
						appType = 41;
						oldcolIndex = 16;
						break;
					case 4:
						appType = 42;
						oldcolIndex = 17;
						break;
					case 5:
						appType = 43;
						oldcolIndex = 0;
						break;
					case 6:
						appType = 44;
						oldcolIndex = 7;
						break;
					case 7:
						appType = 45;
						oldcolIndex = 12;
						break;
					case 8:
						appType = 46;
						oldcolIndex = 13;
						break;

					case 9:
						appType = 47;
						oldcolIndex =15;
						break;

					case 10:
						appType = 48;
						oldcolIndex = 14;
						break;

					}
					m_ListCtrl.setOrderNull(-1);
					m_ListCtrl.setOrderType(oldcolIndex+1, sort);
					m_ListCtrl.setStartColIndex(oldcolIndex);
					tempColIndex = oldcolIndex;
				} else if (mbType == 2) {
					// In board mode the menu index itself is the column minus one, so tbName[i]
					// marks column i+1.
					m_ListCtrl.setXuIndex(-1);
					oldcolIndex = swicthIndex;
					tempColIndex = oldcolIndex;
					pageRNo = 0;
					switch (swicthIndex) {
					case 0:
						appType = 30;

						break;
					case 1:
						appType = 20;
						break;

					case 2:
						appType = 43;
						break;
					case 3:
						appType = 49;
						break;
					case 4:
						appType = 10;
						break;
					case 5:
						appType = 45;
						break;
					}
					m_ListCtrl.setOrderNull(-1);
					m_ListCtrl.setOrderType(oldcolIndex+1, sort);
					m_ListCtrl.setStartColIndex(oldcolIndex);
				}
				break;
			}
			getRData(temp, appType);
			break;
		// The three forwarding events set pmType for their menu, reset paging and column state,
		// and re-enter onCallBack as EVENT_POPMENU with the given index. An index of -1 is
		// ignored.
		case EVENT_MARKET:
			pmType = 1;
			pageRNo = 0;
			tempColIndex = 1;
			if (obj instanceof int[]) {
				int swicthIndex = ((int[]) obj)[1];
				if (swicthIndex != -1)
					onCallBack(new int[] { EVENT_POPMENU, swicthIndex });
			}
			break;

		case EVENT_PLAET:
			pmType = 2;
			pageRNo = 0;
			tempColIndex = 1;
			if (obj instanceof int[]) {
				int swicthIndex = ((int[]) obj)[1];
				if (swicthIndex != -1)
					onCallBack(new int[] { EVENT_POPMENU, swicthIndex });
			}
			break;

		case EVENT_TYPE:

			pmType = 3;
			pageRNo = 0;
			tempColIndex = 1;
			if (obj instanceof int[]) {
				int swicthIndex = ((int[]) obj)[1];
				if (swicthIndex != -1)
					onCallBack(new int[] { EVENT_POPMENU, swicthIndex });
			}
			break;
		}
	}

	/**
	 * Shortens large counts for display. 123456 is divided by 10000 to 12.3456 and printed to two
	 * decimals followed by 万, while values below 10000 print as plain digits.
	 */
	private String longToString(long number) {
		String text;
		if (number >= 10000L && number < 100000000L) {
			text = MathFP.toString(MathFP.div(MathFP.toFP(number),
					MathFP.toFP(10000L)), 2)
					+ "万";
		} else if (number > 100000000L) {
			// Values above 100000000 are divided by 100000000 and shown with 亿. Exactly 100000000
			// matches neither range and falls through to plain digits.
			text = MathFP.toString(MathFP.div(MathFP.toFP(number),
					MathFP.toFP(100000000L)), 2)
					+ "亿";
		} else {
			text = "" + number;
		}
		return text;
	}

}
