/*
 * Runs a fund section screen in one of two modes held in nIndex: 0 shows a paged table filled from
 * server responses, 1 shows a menu of fund entries. setView must run before init, since init and
 * every handler work on the GeneralView it stores. init builds the toolbar buttons, the title and,
 * in mode 0, the popup menu, then installs the table or menu in gView's show area. Toolbar, popup
 * and list events all come back through onCallBack as Integer codes, which switch modes, page the
 * table or open a detail view. setData unpacks a response into the table and passes its refresh
 * interval to the stored connection.
 */
package fund;

import app.AppInfo;

import gui.Gui;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiList;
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
import tools.StringTools;

import view.GeneralView;
import view.IndividualView;
import view.ServerView;

import wml.GuiWapPage;

/**
 * 基金超市 FundView.java
 */
public class FundView extends Gui {

	/**
	 * Screen returned to when leaving mode 1; only a ServerView gets its callSelf, and null falls
	 * back to the main view.
	 */
	private Gui backView;

	FundChart chart;

	FundData fData;

	FundConnection fundConnection;

	FundOptionalView fpView;

	GuiList gList;

	GeneralView gView;

	GuiItem item1, item2, item3, item4;

	GuiLayerPanle layer;

	PopMenuItem firstPopItem, secondPopItem, thirdPopItem;

	GuiListCtrl m_ListCtrl;

	MFundListCtrlView mftView;

	int pageSize;

	/**
	 * selectRowIndex and startIndex save the old table's selected row and first column before
	 * setData clears it, and are restored after the refill so a refresh keeps the user's place.
	 */
	int selectRowIndex;

	int startIndex;

	ToolsBar tBar;

	GuiWapPage wap;

	String[] title = { "我的基金", "基金超市" };

	String[] fMenu = { "我的基金", "基金净值", "基金行情", "基金公司" };

	int nIndex = 0;// 0 为我的基金 1 为基金超市

	/**
	 * Passed unchanged to every FundConnection this class creates.
	 */
	int selIndex = 8;

	public final int EVENT_MENU = 1000;

	public final int EVENT_BACK = 1001;

	public final int EVENT_OK = 1002;

	public final int EVENT_PRODUCTION = 1003;

	public final int EVENT_MARKET = 1004;

	public final int EVENT_LIST = 1005;

	/**
	 * The popup codes are private hex values, apart from the public 1000 to 1005 codes, so one
	 * switch in onCallBack can tell every source apart.
	 */
	private final int EVENT_MENUSUB = 0x10005;

	private final int EVENT_MENUBUY = 0x10006;

	private final int EVENT_MENUSELL = 0x10007;

	/**
	 * Menu row remembered across rebuilds; init and callSelf restore the selection from it.
	 */
	int gListIndex = 0;

	public FundView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public FundView(Rect r) {
		super(r);
	}

	/***
	 * 接口函数
	 * 
	 * @param g
	 * @param backView
	 */

	public void setView(GeneralView g, Gui backView) {
		// Forces mode 1, so the first init shows the menu.
		gView = g;
		nIndex = 1;
		this.backView = backView;
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Clears earlier popup items before this screen adds its own.
		gView.cleanPM();
		if (nIndex == 0) {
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
		item1 = new GuiItem(1, 1, 1, 1);
		item1.setItem("菜单");
		item1.setColors(0xB50029, 0xB50029, 0xfffffe, 0xfffffe, 0xffffff);
		item1.setListener(this, new Integer(EVENT_MENU));

		item2 = new GuiItem(1, 1, 1, 1);
		item2.setItem("返回");
		item2.setColors(0xB50029, 0xB50029, 0xfffffe, 0xfffffe, 0xffffff);
		item2.setListener(this, new Integer(EVENT_BACK));

		gView.cleanToolLR();
		gView.tBar.setLeftTop(item1);
		gView.tBar.setRightTop(item2);
		AppInfo.mView.setToolsBar();
		if (nIndex == 0) {
			gView.title.cleanAll();
			gView.setTitle(title[0]);

			layer = new GuiLayerPanle(gView.show.m_rect);
			m_ListCtrl = null;
			m_ListCtrl = new GuiListCtrl(new Rect(
					gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop,
					gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight));
			// Visible row count of the new table control.
			pageSize = m_ListCtrl.getShowRow();
			m_ListCtrl.setListener(this, new Integer(EVENT_LIST));
			layer.appendLayer(m_ListCtrl);
			gView.setShow(layer);
			// Only starts the request; rows appear later, when setData runs with the response.
			getData();
		} else if (nIndex == 1) {
			gView.title.cleanAll();
			gView.setTitle(title[1]);
			gList = new GuiList(
					gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop,
					gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			gList.isReRect = true;
			gList.setListener(this, new Integer(EVENT_LIST));
			// gapX centres each label in the width of eight wide characters; for a four-character
			// label it is charWidth('中') times 4, halved, so two character widths.
			for (int i = 0; i < fMenu.length; i++) {
				int gapX = 0;
				int length = fMenu[i].length();
				if (length < 8) {
					gapX = (FontTools.getFont().charWidth('中') * (8 - fMenu[i].length())) / 2;
				}
				gList.appendItem(fMenu[i], gapX);
				gList.init(fMenu);
			}
			gList.setScorll();
			gList.setIndex(gListIndex);
			gView.setShow(gList);
		}
	}

	/**
	 * 设置list数据
	 * 
	 * @param bData
	 */
	public void setData(byte[] bData) {
		// Each response is parsed into a new FundData, replacing the previous one.
		fData = new FundData();
		fData.unpack(bData);
		if (m_ListCtrl != null) {
			startIndex = m_ListCtrl.getStartCol();
			selectRowIndex = m_ListCtrl.getSelectRowIndex();
			m_ListCtrl.deleteAllItem();
		}
		String[] text = fData.node.getHeadRowCols("text");
		int[] headRowColsColor = fData.node.getHeadRowColsColor("txtcolor");
		String[] align = fData.node.getHeadRowCols("align");

		int bgcolor = ColorTools.ColorTools_HexToColor(fData.node.getRowTitle("bgcolor"));
		int selcolor = ColorTools.ColorTools_HexToColor(fData.node.getTable("selcolor"));
		int border = Integer.parseInt(fData.node.getTable("border"));
		int bordercolor = ColorTools.ColorTools_HexToColor(fData.node.getTable("bordercolor"));

		// Page attributes are read with Integer.parseInt, so a missing or non-numeric value throws
		// NumberFormatException.
		int pagecount = Integer.parseInt(fData.node.getPage("pagecount"));
		int pagesize = Integer.parseInt(fData.node.getPage("size"));
		int curindex = Integer.parseInt(fData.node.getPage("curindex"));
		int refresh = Integer.parseInt(fData.node.getPage("refresh"));
		String pre = fData.node.getPage("prevpage");
		String next = fData.node.getPage("nextpage");

		m_ListCtrl.setPageData(pagecount, pagesize, curindex, refresh, pre, next);
		m_ListCtrl.setPageData(1, pagesize, curindex, refresh, pre, next);

		m_ListCtrl.setRowTitle(text, headRowColsColor, align);

		m_ListCtrl.setTable(bgcolor, selcolor, border, bordercolor);

		String[] ss = new String[text.length];
		int[] is = new int[text.length];
		// Fills pagesize rows, storing each row's action on the control and adding one cell per
		// header column, so each row needs at least as many cells as the header has.
		String[] action = new String[pagesize];
		for (int i = 0; i < pagesize; i++) {
			String[] strs = fData.node.getRowCols(i, "text");
			int[] txtColors = fData.node.getRowColsColor(i, "txtcolor");
			action[i] = fData.node.getRow(i, "action");
			m_ListCtrl.setAction(i, action[i]);
			for (int j = 0; j < text.length; j++) {
				m_ListCtrl.addData(j, strs[j], -1, txtColors[j]);
			}
		}
		m_ListCtrl.setSelectIndex(selectRowIndex);
		m_ListCtrl.setStartColIndex(startIndex);
		// Hands the page's refresh value to the connection kept by getData.
		setAuto(refresh);
	}

	/**
	 * 取值
	 */
	private void getData() {
		// This connection is stored so setAuto can reach it; the page requests made in onCallBack
		// and linkToFund are not stored.
		fundConnection = new FundConnection(
				this,
				AppInfo.m_sProduction + "reskey=products",
				null,
				selIndex);
	}

	/**
	 * 设置刷新
	 * 
	 * @param t
	 */
	private void setAuto(int t) {
		if (fundConnection != null) {
			fundConnection.setAuotRefresh(t);
		}
	}

	/**
	 * 链接
	 * 
	 * @param url
	 */
	public void linkToFund(String url) {
		// The url argument is not read; the action is taken again from the selected table row,
		// split as type and code.
		if (getAction() != null) {
			String type = getAction()[0].toString();
			String code = getAction()[1].toString();
			if (type.equals("quote")) {
				// The code is split around the comma found by StringTools.findPos: the text from
				// pos on is the market and the text before pos - 1 is the security code.
				int pos = StringTools.findPos(code, ",", 1);
				String market = code.substring(pos);
				byte t = 0;
				code = code.substring(0, pos - 1);
				if (AppInfo.idView == null) {
					AppInfo.idView = new IndividualView(
							m_rect.m_nLeft,
							m_rect.m_nTop,
							m_rect.m_nWidth,
							m_rect.m_nHeight);
				}
				// A market byte above '0' is an ASCII digit and becomes its number, so "2" (0x32)
				// gives t = 2; otherwise the raw byte is used.
				byte mark = StringTools.stringToBytes(market)[0];
				// 市场代码为 ASCII 数字字符时转换为数值
				if (mark > 0x30) {
					if (mark - 0x30 == 1) {
						t = 1;
					} else if (mark - 0x30 == 2) {
						t = 2;
					} else if (mark - 0x30 == 6) {
						t = 6;
					} else {
						t = (byte) (mark - 0x30);
					}
				} else {
					t = mark;
				}
				AppInfo.idView.setView(this, gView);
				AppInfo.idView.set();
				AppInfo.idView.setStockCode("", code, t, 0);
			} else if (type.equals("nav") || type.equals("products")) {
				/** 基金净值 */
				if (chart == null) {
					// The chart is created once and reused on later selections.
					chart = new FundChart(gView.show.m_rect);
				}
				chart.setView(gView, this);
				gView.setShow(chart);
				int pos = StringTools.findPos(code, ",", 1);
				String market = code.substring(pos);
				code = code.substring(0, pos - 1);
				chart.getData(code, market);
			} else if (type.equals("wap")) {
				/** 网络资讯 */
				wap = new GuiWapPage(
						gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop,
						gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
				wap.setUrl(code);
				wap.setView(this, gView);
				wap.setRight();
			} else if (type.equals("syswap")) {
				try {
					// Hands the code to the device platform; a ConnectionNotFoundException is only
					// printed.
					AppInfo.m_MiDlet.platformRequest(code);
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
			} else if (type.equals("page")) {
				String temp = code;
				// The part from the '?' is sent as request bytes in the record-store encoding to
				// the address before it; if that encoding is unsupported, send stays null.
				int pos = StringTools.findPos(temp, "?", 1);
				byte send[] = null;
				try {
					send = temp.substring(pos).getBytes(AppInfo.RECORD_STORE_ENCODING);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String s = code.substring(0, pos - 1);
				new FundConnection(this, s, send, selIndex);
			}
		}
	}

	/**
	 * 取各字段值
	 * 
	 * @return
	 */
	private String[] getAction() {
		// Splits the selected row's action at its first colon, so "quote:abc,1" gives {"quote",
		// "abc,1"}; with no colon the result is null and linkToFund does nothing.
		String content = m_ListCtrl.getAction();
		String[] temp;
		int flag = m_ListCtrl.getAction().indexOf(":");
		if (flag == -1) {
			temp = null;
		} else {
			temp = new String[] {
					content.substring(0, flag),
					content.substring(flag + 1)
			};
		}
		return temp;
	}

	/**
	 * Closes the popup before nIndex changes, so init rebuilds a clean screen in the new mode.
	 */
	private void reInit(int index) {
		initPopMenu();
		nIndex = index;
		init();
	}

	private void initPopMenu() {
		// Restoring the label matters because EVENT_BACK picks its branch by comparing this text.
		item2.setItem("返回");
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
	}

	/**
	 * 按列表选中处理
	 */
	private void call3OK() {
		onCallBack(new Integer(EVENT_LIST));
	}

	/**
	 * Rebuilds the current mode; if the list sub-view reports backtype above zero, control returns
	 * to it and the title shows the selected menu entry.
	 */
	public void callSelf() {
		reInit(nIndex);
		gView.title.cleanAll();
		gView.setTitle("基金超市");
		if (mftView != null && mftView.backtype > 0) {
			mftView.callSelf();
			int lIndex = gList.getCurIndex();
			gListIndex = lIndex;
			gView.title.cleanAll();
			gView.setTitle(fMenu[lIndex]);
		}
	}

	@Override
	public void paint(Graphics g) {
		// All drawing is done by the shared GeneralView.
		gView.paint(g);
	}

	@Override
	public boolean onKeyDown(short key) {
		// Every key and pen handler here returns false, so input is handled by the components
		// placed in gView.
		return false;
	}

	@Override
	public boolean onKeyUp(short key) {
		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		return false;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		return false;
	}

	@Override
	public void onCallBack(Object obj) {
		// Every listener registered here passes an Integer, so the cast holds for them.
		int index = ((Integer) obj).intValue();
		switch (index) {
		case EVENT_OK:
			call3OK();
			break;
		case EVENT_MENUSUB:
			// 快捷认购
			if (AppInfo.mView != null) {
				AppInfo.mView.fundOrder();
				initPopMenu();
			}
			break;
		case EVENT_MENUBUY:
			// 快捷申购
			if (AppInfo.mView != null) {
				AppInfo.mView.fundBuy();
				initPopMenu();
			}
			break;
		case EVENT_MENUSELL:
			// 快捷赎回
			if (AppInfo.mView != null) {
				AppInfo.mView.fundSell();
				initPopMenu();
			}
			break;
		case EVENT_MENU:
			// The right button becomes 取消 so the next back press closes the popup instead of
			// leaving the screen.
			gView.popMenu.reinit();
			gView.popMenu.setShow(true);
			item2.setItem("取消");
			break;
		case EVENT_BACK:
			if (gView.tBar.getRight(0).equals("取消")) {
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				item2.setItem("返回");
			} else if (gView.tBar.getRight(0).equals("返回")) {
				// Back from the table returns to the menu; back from the menu clears the PelveBex
				// item and leaves the screen.
				if (nIndex == 0) {
					reInit(1);
				} else {
					PelveBex.getInstance().setPelveBexItem(null);
					if (backView != null) {
						if (backView instanceof ServerView) {
							((ServerView) backView).callSelf();
						}
					} else {
						AppInfo.mView.callSelf();
					}
				}
			}
			break;
		case EVENT_PRODUCTION:
			reInit(0);
			break;
		case EVENT_MARKET:
			reInit(1);
			break;
		case EVENT_LIST:
			// In mode 3, menu rows 0 and 1 rebuild this screen in mode 0 or 1.
			if (nIndex == 3) {
				int lIndex = gList.getCurIndex();
				switch (lIndex) {
				case 0:// 我的基金
					reInit(0);
					break;
				case 1:// 基金超市
					reInit(1);
					break;
				}
			} else {
				if (nIndex == 0) {
					// The list control raises flags to tell why it fired; each flag is cleared
					// before acting so the same gesture is not handled twice.
					if (m_ListCtrl.ifTop) {
						// 上翻一页
						m_ListCtrl.ifTop = false;
						// A null or empty previous-page address means there is no earlier page, so
						// only a message is shown.
						if (m_ListCtrl.prePage() == null) {
							gView.msgBox.setMessage("当前已是第一页。");
						} else if (m_ListCtrl.prePage().length() < 1) {
							gView.msgBox.setMessage("当前已是第一页。");
						} else {
							// 上翻
							new FundConnection(this, m_ListCtrl.prePage(), m_ListCtrl.preSend(), selIndex);
						}
					} else if (m_ListCtrl.ifBottom) {
						// 下翻一页
						m_ListCtrl.ifBottom = false;
						// Same test for the next page: with no address the user is told this is
						// the last page.
						if (m_ListCtrl.nextPage() == null) {
							gView.msgBox.setMessage("当前已是最后一页。");
						} else if (m_ListCtrl.nextPage().length() < 1) {
							gView.msgBox.setMessage("当前已是最后一页。");
						} else {
							// 下翻
							new FundConnection(this, m_ListCtrl.nextPage(), m_ListCtrl.nextSend(), selIndex);
						}
					} else if (m_ListCtrl.ifPageUp) {
						// 上翻一屏
						m_ListCtrl.ifPageUp = false;

					} else if (m_ListCtrl.ifPageDown) {
						// 下翻一屏
						m_ListCtrl.ifPageDown = false;

					} else if (m_ListCtrl.ifFire) {
						m_ListCtrl.ifFire = false;
						// A confirm on a row opens what its action names.
						linkToFund(m_ListCtrl.getAction());
					}
				} else if (nIndex == 1) {
					// The chosen row is remembered and shown as the title before its view opens.
					int lIndex = gList.getCurIndex();
					gListIndex = lIndex;
					gView.title.cleanAll();
					gView.setTitle(fMenu[lIndex]);
					switch (lIndex) {
					case 0:// 我的基金
						fpView = new FundOptionalView(m_rect);
						fpView.setView(gView, this);
						break;
					case 1:// 基金净值
					case 2:// 基金行情
					case 3:// 基金公司
					case 4:
					case 5:
						// Rows 1 to 5 share one MFundListCtrlView, created on first use and told
						// which row was chosen.
						if (mftView == null) {
							mftView = new MFundListCtrlView(
									gView.show.m_rect.m_nLeft,
									gView.show.m_rect.m_nTop,
									gView.show.m_rect.m_nWidth,
									gView.show.m_rect.m_nHeight);
						}
						mftView.setView(gView, this, lIndex);
						break;
					case 7:// 基金资讯
						/** WAP页 */
						gView.title.cleanAll();
						gView.title.appendTitle("基金资讯");
						wap = new GuiWapPage(
								gView.show.m_rect.m_nLeft,
								gView.show.m_rect.m_nTop,
								gView.show.m_rect.m_nWidth,
								gView.show.m_rect.m_nHeight);
						// The fund info page address carries the phone number and user name as
						// query parameters.
						wap.setUrl(AppInfo.m_sFundInfo + "?m="
								+ AppInfo.m_sPhone
								+ "&aid=" + AppInfo.userName);
						wap.setView(this, gView);
						wap.setRight();
						break;
					default:
						break;
					}
				}
			}
			break;
		}
	}
}
