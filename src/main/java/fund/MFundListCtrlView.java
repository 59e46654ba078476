/*
 * Shows fund market lists in a scrolling table, with the mode chosen by selIndex. setView builds
 * the layout in initList, encodes the mode's query with getSendBytes and hands it to a
 * FundConnection. setData unpacks a FundData reply, rebuilds the toolbar and pop menu through
 * initMenu, and refills the GuiListCtrl while restoring the saved scroll and selection. Input
 * arrives in onCallBack as an event id, either alone or first in an int[]. Events re-query with
 * changed filters, page through the list's previous and next links, or follow a row's
 * "type:payload" action in linkToFund. A favourites list of "code,..." entries is read from the
 * Rms store and extended by addFund.
 */
package fund;

import app.AppInfo;

import gui.Gui;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiList;
import gui.GuiPopMenu;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import pelvebex.PelveBex;

import tools.ColorTools;
import tools.FontTools;
import tools.Rms;
import tools.StringTools;

import view.GeneralView;
import view.IndividualView;
import wml.GuiWapPage;

public class MFundListCtrlView extends Gui {

	// 以下是列表和菜单
	public int selRow;
	/**
	 * Scroll and selection position of the list (first visible column, selected row, first visible
	 * row). It is captured before the list is cleared and reapplied once the next reply has been
	 * loaded.
	 */
	public int startLine, startRow;
	GuiLayerPanle layer;
	GuiList gList;
	GuiPopMenu topMenu;
	ToolsBar tBar;
	GuiListCtrl m_ListCtrl;
	/**
	 * Toolbar tabs. free() nulls them, so initMenu builds one fresh set per setView and only puts
	 * the same objects back on later calls.
	 */
	GuiItem topItem0, topItem1, topItem2, topItem3, topItem4, topItem5;
	GuiItem item4, item5, item6;
	PopMenuItem firstPopItem, secondPopItem, thirdPopItem;

	MFundListCtrlView mFundLCView;
	GeneralView gView; // 管理器
	FundView fView;

	/**
	 * List mode. It selects the branch taken in getSendBytes, initList, initMenu, setData and the
	 * EVENT_LIST and EVENT_MENU_ACTION handlers.
	 */
	int selIndex;

	/**
	 * Body of the last main-list request. A row activation records it with setSaveToPre.
	 */
	byte[] bSend = null;
	// 通信引擎
	FundConnection fundConnection;
	// 数据内容
	FundData fData;
	/**
	 * Toolbar labels: name1 is used in mode 2, name2 in modes 1 and 4, and name5 in mode 5.
	 */
	public String[] name1 = { "板块>", "排序>", "上页", "下页" };
	public String[] name2 = { "开放", "封闭", "LOF", "ETF", "上页", "下页" };
	public String[] name5 = { "积极型", "保守型", "稳健型", "上页", "下页" };
	private String oldUrl;
	private byte[] oldbSend;

	/**
	 * Current request parameters. getSendBytes overwrites them with whatever it encodes, so later
	 * requests reuse the last values. free() resets all of them except fundtype.
	 */
	String sUrl = AppInfo.m_sFundMarket;
	String fundtype = "open";
	String board = "38";
	String style = "10";
	String sort = "0";
	String pageNo = "0";

	/**
	 * Entries of the mode 2 drop-down. Indexes 0, 1 and 2 map to board "38", "34" and "33" in
	 * EVENT_MENU_ACTION.
	 */
	String[] plateNames = new String[] { "封闭基金", "LOF", "ETF" };
	/**
	 * Sort choices for the mode 2 drop-down. Entry k arrives in EVENT_MENU_ACTION as value 3 + k.
	 */
	String[] seqNames = new String[] { "涨跌幅", "成交量", "金额", "量比", "委比", "当前价",
			"现手", "市盈率", "换手率", "涨速", "振幅" };
	String[] fMenu1 = new String[] { "开放基金", "封闭基金" };
	String[] fMenu2 = new String[] { "封闭基金", "LOF", "ETF" };
	String[] fMenu5 = new String[] { "积极型组合", "稳健型组合", "保守型组合" };
	PopMenuItem[] seqPMItems;
	PopMenuItem[] platePMItems;

	/**
	 * Mode to rebuild when back is pressed after following a row. Any value of 0 or less makes
	 * callSelf hand control to fView.
	 */
	public int backtype = -1;

	/**
	 * Number of visible list rows. It is sent as pagesize in every request built here.
	 */
	int pageSize;

	final int[] EventItems;

	public MFundListCtrlView(int x, int y, int w, int h) {
		super(x, y, w, h);
		// Fills the array so that EventItems[i] == i for i from 0 to 23.
		EventItems = new int[24];
		for (int i = 0; i < EventItems.length; i++) {
			EventItems[i] = i;
		}
	}

	public void setView(GeneralView gv, FundView fview, int index) {
		gView = gv;
		fView = fview;
		selIndex = index;
		// initList must run first, because it creates m_ListCtrl, whose visible row count sets the
		// pageSize used in the request below.
		initList();
		ifAdd = true;

		// Modes without a case here, such as 5, keep the previous bSend unchanged.
		switch (selIndex) {
		case 1:
			// Only "open" and "close" are re-sent here. A saved fundtype such as "lof" leaves
			// bSend as it was.
			if (fundtype.equals("open")) {
				bSend = getSendBytes(new String[] { String.valueOf(pageSize),
						"open" });
			} else if (fundtype.equals("close")) {
				bSend = getSendBytes(new String[] { String.valueOf(pageSize),
						"close" });
			}
			break;
		case 2:
			bSend = getSendBytes(new String[] { String.valueOf(pageSize),
					board, style, sort, pageNo });
			break;
		case 3:
			ifAdd = false;
			bSend = getSendBytes(new String[] { String.valueOf(pageSize) });
			break;
		case 4:
			bSend = getSendBytes(new String[] { String.valueOf(pageSize),
					"open" });
			break;
		case 6:
			bSend = getSendBytes(new String[] { String.valueOf(pageSize), "1" });
			break;
		}
		getData(bSend);

		// Favourites are reloaded from the record store on every setView, so ifExistCode and
		// addFund work from the stored list.
		getFundCodeformRms();

	}

	/**
	 * Saves the list's scroll and selection, empties the list, then starts a FundConnection for
	 * sUrl with the given body. The connection is kept in fundConnection so setAuto can reach it.
	 */
	public void getData(byte[] bSend) {
		if (m_ListCtrl != null) {
			startLine = m_ListCtrl.getStartCol();
			selRow = m_ListCtrl.getSelectRowIndex();
			startRow = m_ListCtrl.getStartRowID();
			m_ListCtrl.deleteAllItem();
		}
		// 发起请求
		fundConnection = new FundConnection(this, sUrl, bSend, selIndex);
	}

	// 打开自动刷新
	private void setAuto(int t) {
		// Passes the reply's refresh interval to the current connection. Nothing happens if
		// getData has not run yet.
		if (fundConnection != null) {
			fundConnection.setAuotRefresh(t);
		}
	}

	/**
	 * Encodes the query for the current mode and records its parameters in the fields. Example:
	 * with selIndex 2 and args {"8","38","10","0","0"} the result is
	 * "ctype=quote&pagesize=8&board=38&style=10&sort=0&pageno=0".
	 */
	public byte[] getSendBytes(String[] args) {
		String temp = "";
		switch (selIndex) {
		case 1:
			// 净值排名 pageSize,fundtype
			temp = "ctype=navlist&pagesize=" + args[0] + "&fundtype=" + args[1];
			// Storing fundtype here is what makes tab focus and later requests follow the last
			// selection.
			fundtype = args[1];
			break;
		case 2:
			// 报价 pageSize,board,style,sort,pageNo
			temp = "ctype=quote&pagesize=" + args[0] + "&board=" + args[1]
					+ "&style=" + args[2] + "&sort=" + args[3] + "&pageno="
					+ args[4];
			board = args[1];
			style = args[2];
			sort = args[3];
			pageNo = args[4];
			break;
		case 3:
			// 基金公司 pageSize
			temp = "ctype=fundcompany&pagesize=" + args[0];
			break;
		case 4:
			// 基金评级 pageSize,fundtype
			temp = "ctype=fundgrade&pagesize=" + args[0] + "&fundtype="
					+ args[1];
			fundtype = args[1];
			break;
		case 6:
			// 基金推荐 pageSize,commendtype
			temp = "ctype=fundcommend&pagesize=" + args[0] + "&commendtype="
					+ args[1];
			break;
		}
		// An unmatched selIndex gives an empty body. getBytes() here uses the platform default
		// encoding.
		return temp.getBytes();
	}

	/**
	 * Toolbar height: font height plus 6, e.g. 12 gives 18.
	 */
	int fHeight = AppInfo.fontHeight + 6;
	int width;

	/**
	 * Builds a fresh layer holding the toolbar, the list and the drop-down over the area of
	 * gView.show, and installs the menu and back soft keys.
	 */
	public void initList() {
		// Only a hidden shared pop menu is reinitialised; an open one is left alone.
		if (gView != null && gView.popMenu != null) {
			if (!gView.popMenu.isShow()) {
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();

			}

		}
		// Runs before the new layout is built, so it starts with default filters and no tabs.
		free();
		layer = new GuiLayerPanle(gView.show.m_rect.m_nLeft,
				gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				gView.show.m_rect.m_nHeight);
		tBar = new ToolsBar(layer.m_rect.m_nLeft, layer.m_rect.m_nTop,
				layer.m_rect.m_nWidth, fHeight);
		tBar.setSelected(true);
		tBar.setColor(0xff000000);

		// Drop-down width is twice the width of a three-character sample, i.e. six characters.
		width = FontTools.getFontWidth("日月星") << 1;

		// Spans the whole view for now. EVENT_PLATE and EVENT_SEQ later resize it to sit under the
		// toolbar.
		topMenu = new GuiPopMenu(this.m_rect);
		topMenu.setItem(plateNames);
		topMenu.setShow(false);
		topMenu.setListener(this, new Integer(EVENT_POPMENU));

		layer.appendLayer(tBar);

		int top, height;
		// Mode 3 lets the list start at the top of the show area and take its full height. Other
		// modes leave the toolbar height free; e.g. a show height of 200 with a toolbar of 18
		// gives a list height of 182.
		if (selIndex != 3) {
			top = tBar.m_rect.m_nBottom;
			height = gView.show.m_rect.m_nHeight - tBar.m_rect.m_nHeight;
		} else {
			top = gView.show.m_rect.m_nTop;
			height = gView.show.m_rect.m_nHeight;
		}
		m_ListCtrl = null;
		m_ListCtrl = new GuiListCtrl(new Rect(gView.show.m_rect.m_nLeft, top,
				gView.show.m_rect.m_nWidth, height));
		// Request page size follows what the list can show at once.
		pageSize = (m_ListCtrl.getShowRow());
		m_ListCtrl.setListener(this, new Integer(EVENT_LISTCTRL));

		if (selIndex == 4) {
			m_ListCtrl.setXuIndex(2);
		}

		layer.appendLayer(m_ListCtrl);

		layer.appendLayer(topMenu);

		item4 = new GuiItem(1, 1, 1, 1);
		item4.setItem("菜单");
		item4.setListener(this, new Integer(EVENT_MENU));

		item5 = new GuiItem(1, 1, 1, 1);
		item5.setItem("返回");
		item5.setListener(this, new Integer(EVENT_BACK));

		// Left soft key opens the menu and right goes back. The right label later switches between
		// 返回 and 取消, and EVENT_BACK decides what to do from that text.
		gView.cleanToolLR();
		gView.setTBLTop(item4);
		AppInfo.mView.setToolsBar();
		gView.setTBRTop(item5);

		gView.setShow(layer);

	}

	/**
	 * Records a URL and body pair. free() and linkToFund clear it by passing nulls.
	 */
	public void setSaveToPre(String url, byte[] bSend) {

		oldUrl = url;
		oldbSend = bSend;
	}

	/**
	 * Drops the tabs and soft-key items and resets board, sort, style and pageNo to their
	 * defaults. fundtype is not reset here, so it survives a new setView.
	 */
	private void free() {

		topItem0 = null;
		topItem1 = null;
		topItem2 = null;
		topItem3 = null;
		topItem4 = null;
		topItem5 = null;
		item4 = null;
		item5 = null;
		item6 = null;
		backtype = -1;
		board = "38";
		sort = "0";
		style = "10";
		pageNo = "0";

		setSaveToPre(null, null);
		gList = null;
	}

	/**
	 * Rebuilds the soft keys, toolbar tabs and shared pop menu items for the current mode. setData
	 * calls it on every reply.
	 */
	public void initMenu() {

		// Selection in the shared pop menu is read before the menu is cleared and restored at the
		// end, so the rebuild keeps the highlighted entry.
		int pIndex = gView.popMenu.getSelectIndex();
		int sIndex = gView.popMenu.getSSelectIndex();

		if (gView != null && gView.popMenu != null) {
			if (!gView.popMenu.isShow()) {
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();

			}

		}
		gView.cleanPM();

		if (!ifAdd) {
		}

		item4 = new GuiItem(1, 1, 1, 1);
		item4.setItem("菜单");
		item4.setListener(this, new Integer(EVENT_MENU));

		item5 = new GuiItem(1, 1, 1, 1);
		item5.setItem("返回");
		item5.setListener(this, new Integer(EVENT_BACK));

		gView.cleanToolLR();
		gView.setTBLTop(item4);
		AppInfo.mView.setToolsBar();
		gView.setTBRTop(item5);

		// Tabs are re-added on every call, so the old ones are removed first.
		tBar.cleanLeftAndRight();

		switch (selIndex) {
		case 1:
		case 4:

			setMenuAdd();
			// Tabs are built only while topItem0 is null, i.e. once per setView. Later calls keep
			// the same objects and their focus state.
			if (topItem0 == null) {
				topItem0 = new GuiItem(0, 0, 0, 0);
				topItem0.setItem(name2[0]);
				topItem0.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe,
						0x00a59aa5);
				topItem0.setListener(this, new Integer(EVENT_OPEN));

				if (topItem1 == null) {
					topItem1 = new GuiItem(0, 0, 0, 0);

				}
				topItem1.setItem(name2[1]);
				topItem1.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe,
						0x00a59aa5);
				topItem1.setListener(this, new Integer(EVENT_CLOSE));

				if (topItem2 == null) {
					topItem2 = new GuiItem(0, 0, 0, 0);
				}
				topItem2.setItem(name2[2]);
				topItem2.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe,
						0x00a59aa5);
				topItem2.setListener(this, new Integer(EVENT_LOF));
				if (topItem3 == null) {
					topItem3 = new GuiItem(0, 0, 0, 0);
				}
				topItem3.setItem(name2[3]);
				topItem3.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe,
						0x00a59aa5);
				topItem3.setListener(this, new Integer(EVENT_ETF));

				if (topItem4 == null) {
					topItem4 = new GuiItem(0, 0, 0, 0);
				}
				topItem4.setItem(name2[4]);
				topItem4.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe,
						0x00a59aa5);
				topItem4.setListener(this, new Integer(EVENT_PREPAGE));
				if (topItem5 == null) {
					topItem5 = new GuiItem(0, 0, 0, 0);
				}
				topItem5.setItem(name2[5]);
				topItem5.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe,
						0x00a59aa5);
				topItem5.setListener(this, new Integer(EVENT_NEXTPAGE));

				// Initial focus follows fundtype; any other type leaves no tab focused.
				if (fundtype.equals("open")) {
					topItem0.setFocus(true);
				} else if (fundtype.equals("close")) {
					topItem1.setFocus(true);
				}
			}

			// Only open, close, previous and next go on the toolbar. The LOF and ETF items are
			// built and wired but not placed.
			tBar.setLeftTools(topItem0);
			tBar.setLeftTools(topItem1);
			tBar.setLeftTools(topItem4);
			tBar.setLeftTools(topItem5);

			// Subscribe, purchase and redeem entries are offered for every fund type except
			// "close".
			if (!fundtype.equals("close")) {

				firstPopItem = new PopMenuItem(1, 1, 1, 1);
				firstPopItem.create((byte) 0, (byte) 1, "认购", false);
				firstPopItem.setlistener(this, new Integer(EVENT_MENUSUB));
				gView.setPM(firstPopItem);
				secondPopItem = new PopMenuItem(1, 1, 1, 1);
				secondPopItem.create((byte) 0, (byte) 2, "申购", false);
				secondPopItem.setlistener(this, new Integer(EVENT_MENUBUY));
				gView.setPM(secondPopItem);

				thirdPopItem = new PopMenuItem(1, 1, 1, 1);
				thirdPopItem.create((byte) 0, (byte) 3, "赎回", false);
				thirdPopItem.setlistener(this, new Integer(EVENT_MENUSELL));
				gView.setPM(thirdPopItem);
			}

			AppInfo.mView.setMenuHelp();
			AppInfo.mView.setMenuCallself();
			break;
		case 2:

			if (topItem0 == null) {
				topItem0 = new GuiItem(0, 0, 0, 0);
				topItem0.setItem(name1[0]);
				topItem0.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe,
						0x00a59aa5);
				topItem0.setListener(this, new Integer(EVENT_PLATE));
				if (topItem1 == null) {
					topItem1 = new GuiItem(0, 0, 0, 0);
				}
				topItem1.setItem(name1[1]);
				topItem1.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe,
						0x00a59aa5);
				topItem1.setListener(this, new Integer(EVENT_SEQ));
				if (topItem4 == null) {
					topItem4 = new GuiItem(0, 0, 0, 0);
				}
				topItem4.setItem(name1[2]);
				topItem4.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe,
						0x00a59aa5);
				topItem4.setListener(this, new Integer(EVENT_PREPAGE));
				if (topItem5 == null) {
					topItem5 = new GuiItem(0, 0, 0, 0);
				}
				topItem5.setItem(name1[3]);
				topItem5.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe,
						0x00a59aa5);
				topItem5.setListener(this, new Integer(EVENT_NEXTPAGE));
			}
			tBar.setLeftTools(topItem0);
			tBar.setLeftTools(topItem1);
			tBar.setLeftTools(topItem4);
			tBar.setLeftTools(topItem5);
			// Mode 2 adds the ascending/descending toggle before the favourites entry.
			setMenuUD();
			setMenuAdd();
			AppInfo.mView.setMenuHelp();
			AppInfo.mView.setMenuCallself();
			break;
		case 3:
			// setView clears ifAdd for mode 3, so the favourites entry appears here only after a
			// row activation has set ifAdd again.
			if (ifAdd) {
				setMenuAdd();
			}
			setMenuPageUD();
			AppInfo.mView.setMenuHelp();
			AppInfo.mView.setMenuCallself();
			break;
		case 5:

			// Mode 5 tabs always start with the first tab focused. Their colour set differs from
			// the other modes in its third value.
			if (topItem0 == null) {
				topItem0 = new GuiItem(0, 0, 0, 0);
				topItem0.setItem(name5[0]);
				topItem0.setColors(0xffcccccc, 0, 0x00fffffe, 0x00fffffe,
						0x00a59aa5);
				topItem0.setListener(this, new Integer(EVENT_ACTIVE));

				if (topItem1 == null) {
					topItem1 = new GuiItem(0, 0, 0, 0);
				}
				topItem1.setItem(name5[1]);
				topItem1.setColors(0xffcccccc, 0, 0x00fffffe, 0x00fffffe,
						0x00a59aa5);
				topItem1.setListener(this, new Integer(EVENT_KEEP));
				if (topItem2 == null) {
					topItem2 = new GuiItem(0, 0, 0, 0);
				}
				topItem2.setItem(name5[2]);
				topItem2.setColors(0xffcccccc, 0, 0x00fffffe, 0x00fffffe,
						0x00a59aa5);
				topItem2.setListener(this, new Integer(EVENT_SAFE));

				if (topItem4 == null) {
					topItem4 = new GuiItem(0, 0, 0, 0);
				}
				topItem4.setItem(name5[3]);
				topItem4.setColors(0xffcccccc, 0, 0x00fffffe, 0x00fffffe,
						0x00a59aa5);
				topItem4.setListener(this, new Integer(EVENT_PREPAGE));
				if (topItem5 == null) {
					topItem5 = new GuiItem(0, 0, 0, 0);
				}
				topItem5.setItem(name5[4]);
				topItem5.setColors(0xffcccccc, 0, 0x00fffffe, 0x00fffffe,
						0x00a59aa5);
				topItem5.setListener(this, new Integer(EVENT_NEXTPAGE));
				topItem0.setFocus(true);
			}

			tBar.setLeftTools(topItem0);
			tBar.setLeftTools(topItem1);
			tBar.setLeftTools(topItem2);
			tBar.setLeftTools(topItem4);
			tBar.setLeftTools(topItem5);

			setMenuAdd();
			AppInfo.mView.setMenuHelp();
			AppInfo.mView.setMenuCallself();

			break;

		}
		gView.popMenu.setSelectIndex(pIndex);
		gView.popMenu.setSSelectIndex(sIndex);

	}

	public void setMenuUD() {
		firstPopItem = new PopMenuItem(1, 1, 1, 1);
		firstPopItem.create((byte) 0, (byte) 1, "升序降序", false);
		firstPopItem.setlistener(this, new Integer(EVENT_MENUITEM_UD));
		gView.setPM(firstPopItem);
	}

	/**
	 * Rebuilt on each initMenu. EVENT_MENU enables or disables this object depending on whether
	 * the selected fund is already a favourite.
	 */
	public void setMenuAdd() {
		addFundPopItem = new PopMenuItem(1, 1, 1, 1);
		addFundPopItem.create((byte) 0, (byte) 1, "加入我的基金", false);
		addFundPopItem.setlistener(this, new Integer(EVENT_MENUITEM_ADD));
		gView.setPM(addFundPopItem);
	}

	public void setMenuPageUD() {
		firstPopItem = new PopMenuItem(1, 1, 1, 1);
		firstPopItem.create((byte) 0, (byte) 1, "上页", false);
		firstPopItem.setlistener(this, new Integer(EVENT_PREPAGE));

		secondPopItem = new PopMenuItem(1, 1, 1, 1);
		secondPopItem.create((byte) 0, (byte) 1, "下页", false);
		secondPopItem.setlistener(this, new Integer(EVENT_NEXTPAGE));
	}

	/**
	 * Favourites are stored as one string with each entry followed by "|", e.g. "a,1|b,2|".
	 * fundCodes holds the split entries, or null when nothing is stored.
	 */
	String splitFlag = "|", fundCodes[];

	/**
	 * Reads only the first record of RMS_ZFS. If decoding fails, s stays empty and is still split.
	 */
	private void getFundCodeformRms() {
		byte[][] data = Rms.getInstance().getItemAll(Rms.RMS_ZFS);
		if (data != null && data.length > 0) {
			String s = "";
			try {
				s = new String(data[0], AppInfo.RECORD_STORE_ENCODING);

			} catch (UnsupportedEncodingException e) {
			}
			fundCodes = StringTools.split(s, splitFlag);
		} else {
			fundCodes = null;
		}
	}

	/**
	 * Whether the selected row may be added to favourites. addFund shows a refusal message when it
	 * is false.
	 */
	boolean ifAdd = true;

	/**
	 * Compares the text before the first comma of each stored entry with the text before the first
	 * comma of code. Example: stored "abc,1" and code "abc,2" match. It returns false as soon as a
	 * stored entry or code has no comma, without checking later entries.
	 */
	private boolean ifExistCode(String code) {
		if (fundCodes == null) {
			return false;
		} else {
			for (int i = 0; i < fundCodes.length; i++) {
				int flag = fundCodes[i].indexOf(",");
				if (flag < 0) {
					return false;
				}
				String tempCode = fundCodes[i].substring(0, flag);
				flag = code.indexOf(",");
				if (flag < 0) {
					return false;
				}
				String code2 = code.substring(0, flag);
				if (tempCode.equals(code2)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Appends codeid to the favourites, refusing ids whose part before the first comma is already
	 * stored. On success it writes the whole list back with saveToRms and shows a confirmation.
	 */
	public void addFund(String codeid) {
		if (codeid.equals("") || codeid.equals(null)) {
			return;
		}
		if (!ifAdd) {
			gView.msgBox.setMessage("此品种不能添加!");

		} else {
			// Only code[0] is compared, while the full codeid is what gets stored.
			String[] code = StringTools.split(codeid, ",");
			if (fundCodes != null) {
				for (int i = 0; i < fundCodes.length; i++) {
					int flag = fundCodes[i].indexOf(",");
					String tempCode = fundCodes[i].substring(0, flag);
					if (tempCode.equals(code[0])) {
						gView.msgBox.setMessage("此基金已经存在!");
						return;
					}
				}
				// The array grows by one through a copy, so the new entry lands at the old length.
				String[] temp = new String[fundCodes.length + 1];

				System.arraycopy(fundCodes, 0, temp, 0, fundCodes.length);

				temp[fundCodes.length] = codeid;
				fundCodes = temp;

			} else {

				fundCodes = new String[1];
				fundCodes[0] = codeid;
			}
			saveToRms();
			gView.msgBox.setMessage("添加成功!");

		}
	}

	/**
	 * Joins every entry with a trailing separator, e.g. ["a,1","b,2"] gives "a,1|b,2|". It then
	 * encodes with the record-store encoding and writes to RMS_ZFS. An encoding failure skips the
	 * write.
	 */
	private void saveToRms() {
		String temp = "";
		for (int i = 0; i < fundCodes.length; i++) {
			temp += fundCodes[i] + splitFlag;
		}
		try {
			Rms.getInstance().addRecordItem(
					temp.getBytes(AppInfo.RECORD_STORE_ENCODING),
					Rms.RMS_ZFS);
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Splits the selected row's action at its first ':' into {type, payload}, e.g. "quote:abc,1"
	 * gives {"quote","abc,1"}. It returns null when there is no colon.
	 */
	private String[] getAction() {
		String[] temp = null;
		String content = m_ListCtrl.getAction();

		int flag = m_ListCtrl.getAction().indexOf(":");

		if (flag == -1) {
			return null;
		} else {
			temp = new String[] { content.substring(0, flag),
					content.substring(flag + 1) };
		}

		return temp;
	}

	/**
	 * Closes both menus and restores the right key to 返回. Nearly every handled action ends here.
	 */
	private void initPopMenu() {
		if (topMenu != null) {
			topMenu.setShow(false);
		}
		item5.setItem("返回");
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
	}

	PopMenuItem addFundPopItem;
	int gListIndex = 0;

	int popMenuNO;
	/**
	 * Event ids handed to listeners and received back in onCallBack.
	 */
	private static final int EVENT_LISTCTRL = 1;
	private static final int EVENT_MENU = 2;
	private static final int EVENT_BACK = 3;
	private static final int EVENT_MENUITEM_UD = 4;
	private static final int EVENT_LIST = 5;
	private static final int EVENT_NEXTPAGE = 6;
	private static final int EVENT_PREPAGE = 7;
	private static final int EVENT_MENUITEM_ADD = 8;
	private static final int EVENT_OPEN = 0x00010001;
	private static final int EVENT_CLOSE = 0x00010002;
	private static final int EVENT_LOF = 0x00010003;
	private static final int EVENT_ETF = 0x00010004;
	private static final int EVENT_MENUSUB = 0x00010005;
	private static final int EVENT_MENUBUY = 0x00010006;
	private static final int EVENT_MENUSELL = 0x00010007;
	private static final int EVENT_PLATE = 0x00020001;
	private static final int EVENT_MENUPLATE = 0x00002006;
	private static final int EVENT_SEQ = 0x00020002;
	private static final int EVENT_MENUSEQ = 0x00002006;
	private static final int EVENT_OK = 0x00030000;
	private static final int EVENT_ACTIVE = 0x00050001;
	private static final int EVENT_SAFE = 0x00050002;
	private static final int EVENT_KEEP = 0x00050003;
	private static final int EVENT_POPMENU = 0x00050004;
	private static final int EVENT_MENU_ACTION = 0x00050005;

	/**
	 * Set just before linkToFund follows a row. setData then keeps the list's current contents and
	 * position, and clears the flag.
	 */
	boolean isLinkAction = false;

	/**
	 * Dispatches UI events. obj is an Integer event id, or an int[] whose first element is the id
	 * and whose second carries a value, as for EVENT_MENU_ACTION.
	 */
	@Override
	public void onCallBack(Object obj) {
		int index = 0;
		if (obj instanceof int[]) {
			index = ((int[]) obj)[0];
		} else {
			index = ((Integer) obj).intValue();
		}

		switch (index) {
		case EVENT_POPMENU: {

			// Turns a drop-down pick into a single action value. The board menu gives 0 to 2; the
			// sort menu is offset by plateNames.length, so picking its second entry gives 3 + 1 =
			// 4.
			int i = topMenu.getSelectIndex();

			switch (popMenuNO) {
			case 1:
				onCallBack(new int[] { EVENT_MENU_ACTION, i });
				break;
			case 2:
				onCallBack(new int[] { EVENT_MENU_ACTION, plateNames.length + i });
				break;
			}
		}
			break;
		case EVENT_MENU: {
		}
			// Opens the shared menu and turns the right key into 取消.
			gView.popMenu.reinit();
			gView.popMenu.setShow(true);
			item5.setItem("取消");
			if (getAction() != null) {
				String code = getAction()[1];

				// A fund already in favourites disables the add entry and moves the highlight to
				// index 1.
				if (ifExistCode(code)) {
					addFundPopItem.setEnable(false);
					gView.popMenu.setSelectIndex(1);
				} else {
					if (addFundPopItem != null) {
						addFundPopItem.setEnable(true);
					}
				}

			}
			break;
		case EVENT_BACK:
			// The right key's current label decides between closing the menu and leaving the list.
			if (gView.tBar.getRight(0).equals("取消")) {
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				item5.setItem("返回");
			} else if (gView.tBar.getRight(0).equals("返回")) {
				// Leaving resets the type to "open" for the next entry. backtype then decides the
				// target in callSelf.
				fundtype = "open";
				PelveBex.getInstance().setPelveBexItem(null);
				callSelf();
			}
			break;
		case EVENT_MENUITEM_UD:
			// Flips between "0" and "1" and re-requests with every other quote parameter
			// unchanged.
			if (sort.equals("0")) {
				sort = "1";
			} else {
				sort = "0";
			}
			bSend = getSendBytes(new String[] { String.valueOf(pageSize), board,
					style, sort, pageNo });

			getData(bSend);
			initPopMenu();
			break;
		case EVENT_MENUITEM_ADD: {

			initPopMenu();
			if (getAction() != null) {
				addFund(getAction()[1]);
			}

		}
			break;
		// Maps the chosen index of gList to a query value and re-shows the list layer before
		// requesting. Indexes outside the listed cases keep the previous value.
		case EVENT_LIST:
			switch (selIndex) {
			case 1:
				gListIndex = gList.getCurIndex();
				switch (gList.getCurIndex()) {
				case 0:
					fundtype = "open";
					break;
				case 1:
					fundtype = "close";
					break;
				case 2:
					fundtype = "lof";
					break;
				case 3:
					fundtype = "etf";
					break;
				}
				bSend = getSendBytes(new String[] { String.valueOf(pageSize),
						fundtype });
				gView.setShow(layer);
				getData(bSend);
				break;
			case 2:
				gListIndex = gList.getCurIndex();
				switch (gList.getCurIndex()) {
				case 0:
					board = "38";
					break;
				case 1:
					board = "34";
					break;
				case 2:
					board = "33";
					break;
				}
				bSend = getSendBytes(new String[] { String.valueOf(pageSize),
						board, style, sort, pageNo });
				gView.setShow(layer);
				getData(bSend);
				break;
			case 5:
				gListIndex = gList.getCurIndex();
				switch (gList.getCurIndex()) {
				case 0:
					fundtype = "open";
					break;
				case 1:
					fundtype = "close";
					break;
				case 2:
					fundtype = "lof";
					break;
				case 3:
					fundtype = "etf";
					break;
				}
				bSend = getSendBytes(new String[] { String.valueOf(pageSize),
						fundtype });
				gView.setShow(layer);
				getData(bSend);
				break;
			// In mode 6 the choice is stored in board and sent as the commendtype argument.
			case 6:
				gListIndex = gList.getCurIndex();
				switch (gList.getCurIndex()) {
				case 0:
					board = "1";
					break;
				case 1:
					board = "2";
					break;
				case 2:
					board = "3";
					break;
				}
				bSend = getSendBytes(new String[] { String.valueOf(pageSize),
						board });
				gView.setShow(layer);
				getData(bSend);
				break;

			}
			gList = null;
			break;
		case EVENT_MENUSUB:
			if (AppInfo.mView != null) {
				AppInfo.mView.fundOrder();
				initPopMenu();
			}
			break;
		case EVENT_MENUBUY:
			if (AppInfo.mView != null) {
				AppInfo.mView.fundBuy();
				initPopMenu();
			}
			break;
		case EVENT_MENUSELL:
			if (AppInfo.mView != null) {
				AppInfo.mView.fundSell();
				initPopMenu();
			}
			break;
		// Paging and fire events only set a flag on the list control, then re-enter through
		// EVENT_LISTCTRL.
		case EVENT_PREPAGE:
			m_ListCtrl.ifTop = true;
			onCallBack(new Integer(EVENT_LISTCTRL));
			break;
		case EVENT_NEXTPAGE:
			m_ListCtrl.ifBottom = true;
			onCallBack(new Integer(EVENT_LISTCTRL));
			break;
		case EVENT_OK:
			m_ListCtrl.ifFire = true;
			onCallBack(new Integer(EVENT_LISTCTRL));
			break;
		// Flags are checked in a fixed order: ifTop, ifBottom, ifPageUp, ifPageDown, ifFire. Only
		// the first one set is cleared and acted on.
		case EVENT_LISTCTRL:
			initPopMenu();
			if (m_ListCtrl.ifTop) {
				m_ListCtrl.ifTop = false;
				// A null or empty previous-page URL means there is no earlier page, so nothing is
				// requested.
				if (m_ListCtrl.prePage() == null) {
					gView.msgBox.setMessage("当前已是第一页。");
					break;
				} else if (m_ListCtrl.prePage().length() < 1) {
					gView.msgBox.setMessage("当前已是第一页。");
					break;
				}
				// The list is emptied and a connection to the reply's previous-page URL with its
				// stored body is started, with the selection reset to the first row.
				m_ListCtrl.deleteAllItem();
				new FundConnection(this, m_ListCtrl.prePage(),
						m_ListCtrl.preSend(), selIndex);
				m_ListCtrl.setSelectIndex(0);
			} else if (m_ListCtrl.ifBottom) {
				m_ListCtrl.ifBottom = false;
				if (m_ListCtrl.nextPage() == null) {
					gView.msgBox.setMessage("当前已是最后一页。");
					break;
				} else if (m_ListCtrl.nextPage().length() < 1) {
					gView.msgBox.setMessage("当前已是最后一页。");
					break;
				}
				m_ListCtrl.deleteAllItem();
				new FundConnection(this, m_ListCtrl.nextPage(),
						m_ListCtrl.nextSend(), selIndex);
				m_ListCtrl.setSelectIndex(0);
			} else if (m_ListCtrl.ifPageUp) {
				m_ListCtrl.ifPageUp = false;
			} else if (m_ListCtrl.ifPageDown) {
				m_ListCtrl.ifPageDown = false;
			} else if (m_ListCtrl.ifFire) {
				// Following a row sets ifAdd so the next screen offers the favourites entry. It
				// also records the current request and sets backtype so back returns to this mode.
				m_ListCtrl.ifFire = false;
				ifAdd = true;
				setSaveToPre(sUrl, bSend);
				backtype = selIndex;
				isLinkAction = true;
				linkToFund(m_ListCtrl.getAction());
			}

			break;
		// Type tabs clear every tab's focus, mark the chosen one, reset the selection and request
		// the matching fund type.
		case EVENT_OPEN: {
			initFocusState();
			topItem0.setFocus(true);
			bSend = getSendBytes(new String[] { String.valueOf(pageSize),
					"open" });
			m_ListCtrl.setSelectIndex(0);
			getData(bSend);

		}
			break;
		case EVENT_CLOSE: {
			initFocusState();
			topItem1.setFocus(true);
			bSend = getSendBytes(new String[] { String.valueOf(pageSize),
					"close" });
			m_ListCtrl.setSelectIndex(0);
			getData(bSend);
		}
			break;
		case EVENT_LOF: {
			initFocusState();
			topItem2.setFocus(true);
			bSend = getSendBytes(new String[] { String.valueOf(pageSize), "lof" });
			m_ListCtrl.setSelectIndex(0);
			getData(bSend);
		}
			break;
		case EVENT_ETF: {
			initFocusState();
			topItem3.setFocus(true);
			bSend = getSendBytes(new String[] { String.valueOf(pageSize), "etf" });
			m_ListCtrl.setSelectIndex(0);
			getData(bSend);
		}
			break;
		// Mode 5 tabs send "1" for the first tab, "3" for the second (EVENT_KEEP) and "2" for the
		// third (EVENT_SAFE).
		case EVENT_ACTIVE: {
			initFocusState();
			topItem0.setFocus(true);
			bSend = getSendBytes(new String[] { String.valueOf(pageSize), "1" });
			getData(bSend);
		}
			break;
		case EVENT_SAFE: {
			initFocusState();
			topItem2.setFocus(true);
			bSend = getSendBytes(new String[] { String.valueOf(pageSize), "2" });
			getData(bSend);
		}
			break;
		case EVENT_KEEP: {
			initFocusState();
			topItem1.setFocus(true);
			bSend = getSendBytes(new String[] { String.valueOf(pageSize), "3" });
			getData(bSend);
		}
			break;
		// Places the drop-down under the toolbar's left edge. Its height is (entries + 2) rows of
		// fontHeight + 2, e.g. (3 + 2) * 14 = 70 for a 12-pixel font.
		case EVENT_PLATE:
			topMenu.reSetRect(tBar.m_rect.m_nLeft, tBar.m_rect.m_nBottom,
					width, ((plateNames.length + 2) * (AppInfo.fontHeight + 2)));
			topMenu.setItem(plateNames);
			popMenuNO = 1;

			topMenu.setShow(true);
			break;
		// Places the drop-down under the second tab. Its height is seqNames.length rows, e.g. 11 *
		// 14 = 154 for a 12-pixel font.
		case EVENT_SEQ:
			topMenu.reSetRect(topItem1.m_rect.m_nLeft,
					tBar.m_rect.m_nBottom,
					width,
					((seqNames.length) * (AppInfo.fontHeight + 2)));
			topMenu.setItem(seqNames);

			popMenuNO = 2;
			topMenu.setShow(true);
			break;

		case EVENT_MENU_ACTION:
			switch (selIndex) {
			case 2:
				int temp;
				if (obj instanceof int[]) {
					temp = ((int[]) obj)[1];
				} else {
					temp = ((Integer) obj).intValue();
				}

				// Values 0 to 2 choose a board and restart at page "0" with sort "0". Values 3 to
				// 13 choose a style code, e.g. 4 sets style "20" for seqNames[1].
				switch (temp) {
				case 0:
					board = "38";
					pageNo = "0";
					sort = "0";
					break;
				case 1:
					board = "34";
					pageNo = "0";
					sort = "0";
					break;
				case 2:
					board = "33";
					pageNo = "0";
					sort = "0";
					break;
				// setStartColIndex receives getContentHeadID of the header named seqNames[temp -
				// 3]. Cases 3, 7, 8, 11 and 12 also give setXuIndex that value plus one.
				case 3:
					style = "10";
					m_ListCtrl.setStartColIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3]));
					m_ListCtrl.setXuIndex(m_ListCtrl.getContentHeadID(seqNames[temp - 3])+1);
					break;
				case 4:
					style = "20";
					m_ListCtrl.setStartColIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3]));
					break;
				case 5:
					style = "30";
					m_ListCtrl.setStartColIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3]));
					break;
				case 6:
					style = "41";
					m_ListCtrl.setStartColIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3]));
					break;
				case 7:
					style = "42";
					m_ListCtrl.setStartColIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3]));
					m_ListCtrl.setXuIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3])+1);
					break;
				case 8:
					style = "43";
					m_ListCtrl.setStartColIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3]));
					m_ListCtrl.setXuIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3])+1);
					break;
				case 9:
					style = "44";
					m_ListCtrl.setStartColIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3]));
					break;
				case 10:
					style = "45";
					m_ListCtrl.setStartColIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3]));
					break;
				case 11:
					style = "46";
					m_ListCtrl.setStartColIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3]));
					m_ListCtrl.setXuIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3])+1);
					break;
				case 12:
					style = "47";
					m_ListCtrl.setStartColIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3]));
					m_ListCtrl.setXuIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3])+1);
					break;
				case 13:
					style = "48";
					m_ListCtrl.setStartColIndex(m_ListCtrl
							.getContentHeadID(seqNames[temp - 3]));
					break;
				}
				// Re-requests with the updated parameters and resets the selection to the first
				// row.
				bSend = getSendBytes(new String[] { String.valueOf(pageSize),
						board, style, sort, pageNo });
				getData(bSend);

				m_ListCtrl.setSelectIndex(0);
				break;
			case 5:

				break;

			}
			initPopMenu();
			break;

		}

	}

	/**
	 * Clears focus on every tab that exists, so exactly one can be re-focused afterwards.
	 */
	private void initFocusState() {
		if (topItem0 != null) {
			topItem0.setFocus(false);
		}
		if (topItem1 != null) {
			topItem1.setFocus(false);
		}
		if (topItem2 != null) {
			topItem2.setFocus(false);
		}
		if (topItem3 != null) {
			topItem3.setFocus(false);
		}
		if (topItem4 != null) {
			topItem4.setFocus(false);
		}
		if (topItem5 != null) {
			topItem5.setFocus(false);
		}
	}

	/**
	 * Created on first use in linkToFund and reused for later chart links.
	 */
	FundChart chart;

	/**
	 * Acts on the type prefix of the selected row's action. Quotes and charts split the payload
	 * into a code and a market, wap and syswap treat it as a URL, and page issues a new list
	 * request.
	 */
	public void linkToFund(String url) {
		if (getAction() != null) {
			setSaveToPre(null, null);
			String type = getAction()[0];

			String code = getAction()[1];
			if (type.equals("quote")) {


				// Everything from pos on becomes the market; everything before pos - 1 becomes the
				// code.
				int pos = StringTools.findPos(code, ",", 1);
				String market = code.substring(pos);
				code = code.substring(0, pos - 1);

				// The detail view is shared through AppInfo and created only once.
				if (AppInfo.idView == null) {
					AppInfo.idView = new IndividualView(this.m_rect.m_nLeft,
							this.m_rect.m_nTop, this.m_rect.m_nWidth,
							this.m_rect.m_nHeight);
				}
				// 市场代码以字符给出时，减去 '0' 得到数值
				byte mark=StringTools.stringToBytes(market)[0];
				byte t;
				// A character digit is reduced to its value, e.g. '6' (54) gives 6. A value of 48
				// or less is used as it is.
				if(mark>48){
					if((mark-48)==1){
						t=1;
					}else if((mark-48)==2){
						t=2;
					}else if((mark-48)==6){
						t=6;
					}else{
						t=(byte) (mark-48);
					}
				}else{
					t=mark;
				}
				AppInfo.idView.setView(fView, gView);
				AppInfo.idView.set();
				AppInfo.idView.setStockCode("", code,t,0);
			} else if (type.equals("nav")||type.equals("products")) {
				if (chart == null) {
					chart = new FundChart(gView.show.m_rect);
				}
				chart.setView(gView, fView);
				gView.setShow(chart);
				// 获取页面数据
				int pos = StringTools.findPos(code, ",", 1);
				String market = code.substring(pos);
				code = code.substring(0, pos - 1);

				chart.getData(code, market);
			} else if (type.equals("wap")) {
				fView.wap = new GuiWapPage(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
				fView.wap.setUrl(code);
				fView.wap.setView(fView, gView);
				fView.wap.setRight();
			} else if (type.equals("syswap")) {
				// platformRequest asks the device to handle the URL. A ConnectionNotFoundException
				// is only printed.
				try {
					AppInfo.m_MiDlet.platformRequest(code);
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
			} else if (type.equals("page")) {
				// The text from pos on becomes the encoded request body and the text before pos -
				// 1 becomes the URL. The reply comes back to this view with the current selIndex.
				String temp = code;
				int pos = StringTools.findPos(temp, "?", 1);
				byte[] b = null;
				try {
					b = temp.substring(pos).getBytes(
							AppInfo.RECORD_STORE_ENCODING);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String s = code.substring(0, pos - 1);
				new FundConnection(this, s, b, selIndex);
			}
		}
	}

	/**
	 * Rebuilds the list in the mode recorded by the last row activation, then clears backtype.
	 * Without one, control returns to the fund view.
	 */
	public void callSelf() {

		if (backtype > 0) {
			setView(gView, fView, backtype);
			backtype = -1;
		} else {
			fView.callSelf();
		}

	}

	/**
	 * Nothing is drawn here; the view's content lives in the layer passed to gView.setShow.
	 */
	@Override
	public void paint(Graphics g) {
	}

	/**
	 * Loads one reply into the list. Menus are rebuilt first, then table style, paging data and
	 * rows are taken from the unpacked FundData.
	 */
	public void setData(byte[] bData) {

		initMenu();
		if (m_ListCtrl != null) {

			// When a row was just followed, the current list is neither cleared nor its position
			// recaptured.
			if (!isLinkAction) {
				startLine = m_ListCtrl.getStartCol();
				selRow = m_ListCtrl.getSelectRowIndex();
				startRow = m_ListCtrl.getStartRowID();

				m_ListCtrl.deleteAllItem();
			}
		}
		isLinkAction = false;

		switch (selIndex) {
		case 1:// 净值排名
		case 2:// 报价
		case 3:// 基金公司
		case 4:// 基金评级
		case 6:// 基金推荐
			fData = new FundData();
			fData.unpack(bData);

			String[] text = fData.node.getHeadRowCols("text");
			int[] headRowColsColor = fData.node
					.getHeadRowColsColor("txtcolor");
			String[] align = fData.node.getHeadRowCols("align");
			int rowTitleBgColor = ColorTools.ColorTools_HexToColor(fData.node
					.getRowTitle("bgcolor"));

			int tableSelColor = ColorTools.ColorTools_HexToColor(fData.node
					.getTable("selcolor"));
			// A missing or non-numeric attribute makes parseInt throw NumberFormatException, which
			// is not caught here.
			int border = Integer.parseInt(fData.node
					.getTable("border"));
			int bordercolor = ColorTools.ColorTools_HexToColor(fData.node
					.getTable("bordercolor"));
			int pagecount = Integer.parseInt(fData.node
					.getPage("pagecount"));// 总页数
			int pagesize = Integer.parseInt(fData.node
					.getPage("size"));// 每页记录条数
			int curindex = Integer.parseInt(fData.node
					.getPage("curindex"));
			int refresh = Integer.parseInt(fData.node
					.getPage("refresh"));// 自动刷新时间间隔
			// The reply's refresh interval is forwarded to the current connection.
			setAuto(refresh);
			String pre = fData.node.getPage("prevpage");// 前一页URL
			String next = fData.node.getPage("nextpage");// 后一页URL

			// Stores the reply's previous and next URLs, which EVENT_LISTCTRL later reads through
			// prePage and nextPage.
			m_ListCtrl.setPageData(pagecount, pagesize, curindex, refresh, pre,
					next);
			m_ListCtrl.setRowTitle(text, headRowColsColor, align);
			m_ListCtrl.setTable(rowTitleBgColor, tableSelColor, border,
					bordercolor);

			String[] ss = new String[text.length];
			int[] items = new int[text.length];
			// Row count comes from the reply's size attribute, not from pageSize. Each row's
			// action string is what getAction later splits.
			String[] action = new String[pagesize];
			for (int k = 0; k < pagesize; k++) {
				String[] rowColsText = fData.node.getRowCols(k, "text");
				int[] rowColsTxtColor = fData.node.getRowColsColor(k,
						"txtcolor");
				action[k] = fData.node.getRow(k, "action");
				m_ListCtrl.setAction(k, action[k]);
				// Column count comes from the header, so each row must supply at least text.length
				// texts and colours.
				for (int i = 0; i < text.length; i++) {
					m_ListCtrl.addData(i, rowColsText[i], -1, rowColsTxtColor[i]);
				}
			}
			// Reapplies the position saved before the reload so refreshes do not jump.
			m_ListCtrl.setRowStart(startRow);
			m_ListCtrl.setSelectIndex(selRow);
			m_ListCtrl.setStartColIndex(startLine);
			break;
		}

	}

}
