/*
 * Shows a trade query screen with two tab buttons, 资金查询 and 股票查询, above a QueryResultListCtrl of
 * query rows, and can swap that screen for a GuiList of four stock actions. When glist is non-null
 * it takes over painting and key and pen input; otherwise the GuiFocusPanle holding the buttons
 * and the result list handles them. onCallBack is the hub: numeric event codes switch tabs, open
 * the action list, toggle the pop menu and forward choices to AppInfo.mView.tView. setView must be
 * called before any method that touches gView, and setBackEvent before setTBR or EVENT_POPMENU,
 * since both use the item1 it creates.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiList;
import gui.PopMenuItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

public class TradeFundStockView extends Gui {
	public static final String FUND_LABEL = "资金查询";
	public static final String STOCK_LABEL = "股票查询";
	/**
	 * Payload passed to the label buttons' listener, forwarded again to tView when tab event 0 or
	 * 1 arrives.
	 */
	private Object FundStock;
	/**
	 * First listener ever handed to setBackEvent, kept so that "返回" from the action list can
	 * restore the original back target.
	 */
	private GuiCallBackListener backToMainList;
	private Object inputBackToMainList;
	private GuiCallBackListener callBackList;
	private Object inputList;
	private final int EVENT_LISTCTRL_STOCKCHOICE = 10001;
	private final int EVENT_SHOW_TRADEFUNDSTOCKVIEW = 10002;
	private final int EVENT_LISTCTRL_SELECT = 10003;
	private final int EVENT_SECOND_LIST = 10004;
	private final int EVENT_POPMENU = 10005;
	private GeneralView gView;
	private GuiList glist;
	/**
	 * Height of each tab button: font height plus 4, e.g. a 16 px font gives 20 px buttons.
	 */
	private int gapY = FontTools.getHeight() + 4;
	private String[] items = { "买入该股", "卖出该股", "显示分时", "显示K线" };
	/**
	 * Action row to focus when the action list is rebuilt; set by getSelectListIndex and by events
	 * 2 to 5.
	 */
	private int curListIndex = 0;
	private GuiFocusPanle gFp;
	private GuiButton gBFund;
	private GuiButton curLabel;
	private GuiButton gBStock;
	private QueryResultListCtrl gListCtl;
	private GuiItem item1;
	private GuiItem item;
	private PopMenuItem popMenuItem1;
	private PopMenuItem popMenuItem2;
	private PopMenuItem popMenuItem3;
	private PopMenuItem popMenuItem4;
	private PopMenuItem popMenuItem5;
	private PopMenuItem popMenuItem6;

	/**
	 * Lays out the fund button at the top-left, the stock button 1 px to its right at the same
	 * height, and the result list below them, filling the remaining height, e.g. h - 20 for 20 px
	 * buttons.
	 */
	public TradeFundStockView(int x, int y, int w, int h) {
		super(x, y, w, h);
		gFp = new GuiFocusPanle(x, y, w, h);
		gFp.setBgColor(0xfffffe);
		gBFund = new GuiButton(x, y, FontTools.getFontWidth(FUND_LABEL), gapY);
		gBFund.setLable(FUND_LABEL);
		curLabel = gBFund;
		gBStock = new GuiButton(gBFund.m_rect.m_nRight + 1,
				gBFund.m_rect.m_nTop, FontTools.getFontWidth(STOCK_LABEL),
				gBFund.m_rect.m_nHeight);
		gBStock.setLable(STOCK_LABEL);
		gListCtl = new QueryResultListCtrl(x, gBStock.m_rect.m_nBottom, w, h
				- gBStock.m_rect.m_nHeight);
		this.curListIndex = 0;

	}

	public TradeFundStockView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		gFp.setBgColor(0xfffffe);
		gBFund = new GuiButton(r.m_nLeft, r.m_nTop,
				FontTools.getFontWidth(FUND_LABEL), gapY);
		gBFund.setLable(FUND_LABEL);
		curLabel = gBFund;
		gBStock = new GuiButton(gBFund.m_rect.m_nRight + 1,
				gBFund.m_rect.m_nTop, FontTools.getFontWidth(STOCK_LABEL),
				gBFund.m_rect.m_nHeight);
		// The list is sized from the inherited m_rect rather than r, after super(r) has set it.
		gListCtl = new QueryResultListCtrl(m_rect.m_nLeft,
				gBStock.m_rect.m_nBottom, r.m_nWidth, m_rect.m_nHeight
						- gBStock.m_rect.m_nHeight);
		gBStock.setLable(STOCK_LABEL);
		this.curListIndex = 0;
	}

	// 显示股票操作列表
	public void showList() {

		// Appends this view only once, so repeated calls do not stack duplicates in the show
		// container.
		if (!gView.show.hasObject(this)) {
			gView.show.appendSP(this);
		}

		gView.title.cleanAll();
		gView.setTitle("股票查询");
		setShow(true);
		// Builds and shows the action list straight away through the EVENT_SECOND_LIST path.
		this.onCallBack(new Integer(EVENT_SECOND_LIST));
	}

	/**
	 * Picks the left softkey. While the action list is open it is "确定", wired to the list
	 * listener. Otherwise the fund tab gets "菜单", which raises EVENT_POPMENU, and the stock tab
	 * gets "确定", but only if the result list has rows.
	 */
	public void setTBL() {

		if (glist != null) {
			int x = gView.tBar.m_rect.m_nLeft;

			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item.setListener(this.callBackList, this.inputList);
			item.setItem("确定");
			gView.setTBLTop(item);

		} else {
			if (gFp != null) {
				// 取得label
				String lable = this.curLabel.getLable();

				if (lable.equals(FUND_LABEL)) {
					gView.cleanTBL();

					int x = gView.tBar.m_rect.m_nLeft;
					this.item = new GuiItem(x, gView.tBar.m_rect.m_nTop,
							FontTools.getFontWidth("菜单"),
							gView.tBar.m_rect.m_nHeight);
					item.setItem("菜单");
					item.setListener(this, new Integer(EVENT_POPMENU));
					gView.setTBLTop(item);
					gView.cleanPM();
					// Makes the menu key call back into this view's menu handling after the old
					// pop menu entries are cleared.
					AppInfo.mView.setMenuCallself();
				} else if (lable.equals(STOCK_LABEL)) {
					gView.cleanTBL();
					if (this.gListCtl != null
							&& gListCtl.getItemCount() != 0) {
						int x = gView.tBar.m_rect.m_nLeft;
						GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop,
								FontTools.getFontWidth("确定"),
								gView.tBar.m_rect.m_nHeight);
						item.setListener(this, new Integer(
								EVENT_LISTCTRL_SELECT));
						item.setItem("确定");
						gView.setTBLTop(item);

					}
				}
			}

		}

	}

	public void setTBR() {
		gView.cleanTBR();
		// Relies on item1 having been created by an earlier setBackEvent call.
		item1.setItem("返回");
		gView.tBar.setRightTop(item1);
	}

	public void initPop() {
		gView.popMenu.reinit();
		gView.popMenu.setShow(false);
	}

	@Override
	public void onCallBack(Object obj) {
		// Codes 10001 and up are this view's own events; 0 to 5 are handled as tab and action
		// choices.
		int cases = ((Integer) obj).intValue();
		switch (cases) {
		case EVENT_LISTCTRL_STOCKCHOICE:
			// A fire on the result list opens the action list. Any other notification clears just
			// one navigation flag, checked in the order bottom, top, page down, page up.
			if (this.gListCtl.gListCtl.ifFire) {
				this.gListCtl.gListCtl.ifFire = false;
				this.onCallBack(new Integer(this.EVENT_SECOND_LIST));

			} else {
				if (this.gListCtl.gListCtl.ifBottom) {
					this.gListCtl.gListCtl.ifBottom = false;
				} else if (this.gListCtl.gListCtl.ifTop) {
					this.gListCtl.gListCtl.ifTop = false;
				} else if (this.gListCtl.gListCtl.ifPageDown) {
					this.gListCtl.gListCtl.ifPageDown = false;
				} else if (this.gListCtl.gListCtl.ifPageUp) {
					this.gListCtl.gListCtl.ifPageUp = false;
				}
			}
			break;
		case EVENT_SHOW_TRADEFUNDSTOCKVIEW:
			// 返回
			if (gView.tBar.getRight(0).equals("返回")) {
				// Clearing glist hands painting and input back to the focus panel.
				glist = null;
				curListIndex = 0;
				setTBL();
				// Reinstalls the back target saved by the first setBackEvent call.
				setBackEvent(backToMainList, inputBackToMainList);

			} else {
				// 取消
				item1.setItem("返回");
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();

			}
			break;
		case EVENT_LISTCTRL_SELECT:
			if (glist == null) {
				glist = new GuiList(m_rect);
			}
			this.glist.setListener(callBackList, inputList);
			// Same four actions as EVENT_SECOND_LIST, but numbered "1." to "4." and without
			// clearing earlier rows first.
			for (int i = 0; i < items.length; i++) {
				{
					int gapX = 0;
					// Centres short labels within a six-character width: a four-character label
					// gets charWidth('中') * (6 - 4) / 2, i.e. one wide-character indent, e.g. 12
					// px for a 12 px glyph.
					if (items[i].length() < 6) {
						gapX = (FontTools.getFont().charWidth('中'))
								* (6 - items[i].length()) / 2;

					}
					glist.appendItem(new String((i + 1) + "." + items[i]),
							gapX);
				}
			}
			glist.setScorll();
			setTBL();
			setBackEvent(this, new Integer(EVENT_SHOW_TRADEFUNDSTOCKVIEW));
			break;
		case EVENT_POPMENU:
			gView.popMenu.reinit();
			// Opening the menu switches the right softkey to "取消", which
			// EVENT_SHOW_TRADEFUNDSTOCKVIEW then reads to know it should close the menu.
			gView.popMenu.setShow(true);
			gView.cleanTBR();
			item1.setItem("取消");
			gView.tBar.setRightTop(item1);
			break;
		case EVENT_SECOND_LIST:
			// list new
			if (glist == null) {
				glist = new GuiList(m_rect);
			}
			// Cleared before refilling so that repeated calls do not pile up duplicate rows.
			this.glist.clean();
			this.glist.setListener(callBackList, inputList);
			for (int i = 0; i < items.length; i++) {
				{
					int gapX = 0;
					if (items[i].length() < 6) {
						gapX = (FontTools.getFont().charWidth('中'))
								* (6 - items[i].length()) / 2;

					}

					glist.appendItem(new String(items[i]), gapX);

				}
			}
			glist.setScorll();
			// Restores focus to the last chosen action; 0 on the first visit.
			this.glist.setFocuseIndex(this.curListIndex);

			setTBL();
			this.setBackEvent(this, new Integer(EVENT_SHOW_TRADEFUNDSTOCKVIEW));

			break;
		case 0:

			initPop();
			// Code 0 selects the fund tab and code 1 the stock tab; each moves focus and curLabel,
			// then forwards FundStock to tView.
			gBFund.setFocus(true);
			gBStock.setFocus(false);
			this.curLabel = gBFund;
			gFp.getFocusItem();

			AppInfo.mView.tView.onCallBack(FundStock);

			break;
		case 1:

			initPop();
			gBFund.setFocus(false);
			gBStock.setFocus(true);
			this.curLabel = gBStock;
			gFp.getFocusItem();

			AppInfo.mView.tView.onCallBack(FundStock);

			break;
		case 2:
			initPop();
			// Codes 2 to 5 record action index 0 to 3 and forward inputList to tView.
			curListIndex = 0;

			AppInfo.mView.tView.onCallBack(inputList);

			break;
		case 3:
			initPop();
			curListIndex = 1;
			AppInfo.mView.tView.onCallBack(inputList);
			break;
		case 4:
			initPop();
			curListIndex = 2;
			AppInfo.mView.tView.onCallBack(inputList);
			break;
		case 5:
			initPop();
			curListIndex = 3;
			AppInfo.mView.tView.onCallBack(inputList);

			break;
		}

	}

	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	/**
	 * @param lable
	 *            The label of the button to select.
	 */
	public void setCurLabel(String lable) {

		if (lable.equals(FUND_LABEL)) {
			this.curLabel = this.gBFund;
		} else if (lable.equals(STOCK_LABEL)) {
			this.curLabel = this.gBStock;
		}

	}

	public void setTitle(String title) {
		gView.title.cleanAll();
		gView.title.appendTitle(title);
	}

	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {

		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			// Only the first caller is remembered; later calls still rewire item1 but leave the
			// saved back target unchanged.
			if (backToMainList == null) {
				this.backToMainList = gCallBackListener;
				this.inputBackToMainList = obj;

			}
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}

	}

	public String curLable() {
		// Updates curLabel only when the focused node is a tab button; for any other node it
		// returns "" and keeps the previous label.
		Gui o = gFp.getFocusNode();
		String lable = "";
		if (o instanceof GuiButton) {
			curLabel = ((GuiButton) o);
			lable = curLabel.getLable();
		}
		return lable;
	}

	/**
	 * Drops the action list and rebuilds the panel with both buttons and the result list, with
	 * focus on the list. The list only reports selections to this view when the stock tab is
	 * current; on the fund tab its listener is cleared.
	 */
	public void init(String[][] info) {
		if (glist != null) {
			glist = null;
		}
		if (gFp != null) {
			gFp.delAll();

		}
		if (!gFp.hasShowNode(gBFund)) {
			gBFund.setFocus(false);
			gBFund.drawRect(true);
			gFp.addItem(gBFund);

		}
		if (!gFp.hasShowNode(gBStock)) {
			gBStock.setFocus(false);
			gBStock.drawRect(true);
			gFp.addItem(gBStock);

		}

		if (!gFp.hasShowNode(gListCtl)) {
			gListCtl.setFocus(true);
			gFp.addItem(gListCtl);

		}
		if (gListCtl != null) {
			gListCtl.init(info);
			if (curLabel != null
					&& this.curLabel.getLable().equals(STOCK_LABEL)) {
				gListCtl.setCallBackListener(this, new Integer(
						EVENT_LISTCTRL_STOCKCHOICE));

			} else if (curLabel != null
					&& this.curLabel.getLable().equals(FUND_LABEL)) {
				gListCtl.setCallBackListener(null, null);

			}

		}

	}

	public void setCallBackLabelEventListener(GuiCallBackListener gCallBack,
			Object obj) {

		// A null listener is ignored. Both tab buttons share one listener and payload, so the
		// receiver tells them apart through the 0 or 1 code.
		if (gCallBack != null) {
			FundStock = obj;
			// FUND_LABEL
			gBFund.setListener(gCallBack, obj);
			// STOCK_LABEL
			gBStock.setListener(gCallBack, obj);

		}
	}

	public void setCallBackListItemListener(GuiCallBackListener gCallBack,
			Object input) {

		if (gCallBack != null) {
			this.callBackList = gCallBack;
			this.inputList = input;

		}
	}

	public int getSelectListIndex() {

		// Returns -1 when no action list is shown. Otherwise it also caches the index so the next
		// rebuild refocuses it.
		int c = -1;
		if (glist != null) {
			curListIndex = glist.getCurIndex();
			c = curListIndex;
		}

		return c;
	}

	/**
	 * 得到交易所名称 返回null说明没找到该类数据
	 */
	public String getMarketName() {

		String s = null;
		if (this.gListCtl != null) {

			// Uses the selected row and the column found by header name; the result is null only
			// when gListCtl is null or the lookup yields null.
			int column = this.gListCtl.getSelectIndex();
			int row = this.gListCtl.getColumnIndex("交易所名称");
			s = gListCtl.getSubItemText(column, row);
		}
		return s;

	}

	/**
	 * 得到证券代码 返回null说明没找到该类数据
	 */

	public String getStockID() {
		String s = null;
		if (this.gListCtl != null) {

			int column = this.gListCtl.getSelectIndex();
			int row = this.gListCtl.getColumnIndex("证券代码");
			s = gListCtl.getSubItemText(column, row);
		}
		return s;
	}

	/**
	 * 得到股东代码 返回null说明没找到该类数据
	 */

	public String getHolderID() {

		if (this.gListCtl != null) {

			int column = this.gListCtl.getSelectIndex();
			int row = this.gListCtl.getColumnIndex("股东代码");
			String holderID = gListCtl.getSubItemText(column, row);
			if (holderID != null) {
				return holderID;

			}

		}
		return null;
	}

	@Override
	public void paint(Graphics g) {
		// The action list, built on this view's full rect, covers the panel, so it alone is
		// painted while it exists.
		if (glist != null) {
			glist.paint(g);
		} else {
			if (gFp != null) {
				gFp.paint(g);

			}
		}
	}

	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj) {
		if (gListCtl != null) {
			gListCtl.addPrePageButton(gCallBack, obj);
		}
	}

	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj) {
		if (gListCtl != null) {
			gListCtl.addNextPageButton(gCallBack, obj);
		}
	}

	public void hidePrePageButton() {
		if (gListCtl != null) {
			this.gListCtl.hidePrePageButton();
		}
	}

	public void hideNextPageButton() {
		if (gListCtl != null) {
			this.gListCtl.hideNextPageButton();
		}
	}

	@Override
	public boolean onKeyDown(short key) {

		// Input follows the same precedence as paint; false when neither target exists.
		if (glist != null) {
			return glist.onKeyDown(key);
		} else {
			if (gFp != null) {
				return gFp.onKeyDown(key);
			}
		}

		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {

		if (glist != null) {
			return glist.onPenDown(x, y);
		} else {
			if (gFp != null) {
				return gFp.onPenDown(x, y);
			}
		}

		return false;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		if (glist != null) {
			return glist.onPenMove(x, y);
		} else {
			if (gFp != null) {
				return gFp.onPenMove(x, y);
			}
		}

		return false;
	}

}
