/*
 * Runs a two-page fund query screen. The first page is a date form of six numeric entries (start
 * and end year, month and day) held in one focus panel; the second is a result list built from a
 * string table. The static showState decides which page paint and the key and pen handlers forward
 * to. A caller first calls setState and init, reads getStartTime and getEndTime, then switches to
 * the list page and calls refresh. onCallBack handles the menu and back buttons that refresh
 * installs, and puts back the caller's own confirm and back buttons when the user returns to the
 * date form.
 */
package trade.Fund;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.QueryResultListCtrl;

import view.GeneralView;

public class FundRequestOrderView extends Gui implements GuiCallBackListener {

	/**
	 * Passed to setState; init uses it to pick the screen title.
	 */
	protected static final int FUND_ORDER_REQUEST = 1;
	protected static final int FUND_STRIKE_REQUEST = 2;
	/**
	 * Page selectors kept in showState; paint, the input handlers and refresh switch on them.
	 */
	private static final int SHOW_STATE_TIME_CONFIG = 0x00010000;
	private static final int SHOW_STATE_FUND_REQUEST = 0x00020000;
	/**
	 * Integer payloads for the buttons this class registers with itself as listener; onCallBack
	 * decodes them.
	 */
	private static final int EVENT_BACK_TO_TIME_CONFIG = 1;
	private static final int EVENT_MENU = 2;
	private static final int EVENT_MENU_CANCEL = 3;
	private GeneralView gView;
	/**
	 * Only the first non-null listener and payload passed to setBackEvent and setOrderEvent are
	 * stored, so onCallBack can later restore the caller's buttons.
	 */
	private GuiCallBackListener gBack;
	private GuiCallBackListener gOrder;
	private Object inputBack;
	private Object inputOrder;
	private GuiTextEntry gStartTime_Year;
	private GuiTextEntry gStartTime_Month;
	private GuiTextEntry gStartTime_Day;
	private GuiTextEntry gEndTime_Year;
	private GuiTextEntry gEndTime_Month;
	private GuiTextEntry gEndTime_Day;
	/**
	 * Stays -1 until setState is called; init then adds no title text.
	 */
	private int requestState = -1;
	/**
	 * Layout spacing; each single entry row is the font height plus 4 pixels.
	 */
	private int gapX = 10, gapY = 10, pHeight = FontTools.getHeight() + 4;
	/**
	 * mode1 and mode2 are never shown; init only measures them to size the year and month/day
	 * entries.
	 */
	private String mode1 = "起始时间:";
    private String mode2 = "  " + "-" + " 05 " + " ";
	private QueryResultListCtrl fundHoldListCtl;
	/**
	 * Static, so every instance shares the current page; its default of 0 equals
	 * SHOW_STATE_TIME_CONFIG.
	 */
	private static int showState;
	/**
	 * Kept as fields so onCallBack can relabel item2 and change its listener.
	 */
	private GuiItem item1, item2;
	private GuiFocusPanle gFp;

	public FundRequestOrderView(int x, int y, int width, int height) {
		super(x, y, width, height);
		// The focus panel covers the whole view area and holds the date entries.
		gFp = new GuiFocusPanle(m_rect);
		gFp.setBgColor(0xfffffe);
	}

	public FundRequestOrderView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		gFp.setBgColor(0xfffffe);
	}

	/**
	 * Joins the three trimmed start fields with no separator. A four-digit year and two two-digit
	 * fields give eight characters, but a month typed as one digit stays one digit. Returns null
	 * if any field is empty. init must have run, and clear must not have run since.
	 */
	public String getStartTime() {
		String sY = gStartTime_Year.getMessage().trim();
		String sM = gStartTime_Month.getMessage().trim();
		String sD = gStartTime_Day.getMessage().trim();
		if (sY == null || sY.length() < 1 || sM == null || sM.length() < 1
				|| sD == null || sD.length() < 1) {
			return null;
		}
		return sY + sM + sD;
	}

	/**
	 * Same as getStartTime, but reads the three end-date fields.
	 */
	public String getEndTime() {
		String eY = gEndTime_Year.getMessage().trim();
		String eM = gEndTime_Month.getMessage().trim();
		String eD = gEndTime_Day.getMessage().trim();
		if (eY == null || eY.length() < 1 || eM == null || eM.length() < 1
				|| eD == null || eD.length() < 1) {
			return null;
		}
		return eY + eM + eD;
	}

	public void setState(int state) {
		requestState = state;
	}

	public void showTimeConfigPage() {
		showState = SHOW_STATE_TIME_CONFIG;
	}

	public void showReuestListPage() {
		showState = SHOW_STATE_FUND_REQUEST;

	}

	/**
	 * Does nothing until init has supplied gView. The button is right-aligned: its x is the title
	 * bar's right edge minus the text width. It replaces whatever was in the right slot.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");

			GuiItem item = new GuiItem(
					x
					, gView.tBar.m_rect.m_nTop
					, FontTools.getFontWidth("返回")
					, gView.tBar.m_rect.m_nHeight);

			item.setItem("返回");
			if (this.gBack == null) {
				this.gBack = gCallBackListener;
			}

			if (this.inputBack == null) {
				this.inputBack = obj;
			}

			// The new listener is always wired to the button, even when an earlier one is the one
			// stored for restoring.
			item.setListener(gCallBackListener, obj);

			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}

	/**
	 * Left-aligned counterpart of setBackEvent; it replaces the left title-bar slot.
	 */
	public void setOrderEvent(GuiCallBackListener gbListener, Object obj) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;

			GuiItem item = new GuiItem(
					x
					, gView.tBar.m_rect.m_nTop
					, FontTools.getFontWidth("确定")
					, gView.tBar.m_rect.m_nHeight);

			item.setItem("确定");

			if (this.gOrder == null) {
				this.gOrder = gbListener;
			}

			if (this.inputOrder == null) {
				this.inputOrder = obj;
			}

			item.setListener(gbListener, obj);

			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}

	/**
	 * These four delegate to the list control, which exists only after refresh has run on the list
	 * page and is dropped again by clear.
	 */
	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj) {
		fundHoldListCtl.addPrePageButton(gCallBack, obj);
	}

	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj) {
		fundHoldListCtl.addNextPageButton(gCallBack, obj);
	}

	public void hidePrePageButton() {
		fundHoldListCtl.hidePrePageButton();
	}

	public void hideNextPageButton() {
		fundHoldListCtl.hideNextPageButton();
	}

	/**
	 * Acts only when showState is the list page, so showReuestListPage must come first; on the
	 * date page the table is ignored.
	 */
	public void refresh(String[][] info) {
		switch (showState) {
		case SHOW_STATE_FUND_REQUEST:
			// The list control is created once, then re-filled with each new table.
			if (fundHoldListCtl == null) {
				fundHoldListCtl = new QueryResultListCtrl(m_rect);
			}
			fundHoldListCtl.init(info);

			if (gView != null) {
				// Both title-bar slots are replaced. Menu goes on the left and back on the right,
				// and both report to this object through onCallBack.
				gView.cleanTBL();
				gView.cleanTBR();

				int x = gView.tBar.m_rect.m_nLeft;

				item1 = new GuiItem(
						x
						, gView.tBar.m_rect.m_nTop
						, FontTools.getFontWidth("菜单")
						, gView.tBar.m_rect.m_nHeight);

				item1.setItem("菜单");
				
				item1.setListener(this, new Integer(EVENT_MENU));
				gView.setTBLTop(item1);

				// Empties the popup menu, then has the application's main view set up its menu
				// again.
				gView.cleanPM();
				AppInfo.mView.setMenu();

				x = gView.tBar.m_rect.m_nRight
						- FontTools.getFontWidth("返回");

				item2 = new GuiItem(
						x
						, gView.tBar.m_rect.m_nTop
						, FontTools.getFontWidth("返回")
						, gView.tBar.m_rect.m_nHeight);

				item2.setItem("返回");
				item2.setListener(this, new Integer(EVENT_BACK_TO_TIME_CONFIG));
				gView.setTBRTop(item2);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * After this, init must run again before the getters or the paging methods are used.
	 */
	public void clear() {
		if (gFp != null) {
			gFp.delAll();
		}
		gStartTime_Year = null;
		gStartTime_Month = null;
		gStartTime_Day = null;
		gEndTime_Year = null;
		gEndTime_Month = null;
		gEndTime_Day = null;
		fundHoldListCtl = null;
	}

	/**
	 * Builds the date form inside this view's rect and fills each field with the current year,
	 * month or day from AppInfo.
	 */
	public void init(GeneralView gView) {
		this.gView = gView;
		this.gView.title.cleanAll();

		if (this.requestState == FUND_ORDER_REQUEST) {
			this.gView.title.appendTitle("委托查询");
		} else if (this.requestState == FUND_STRIKE_REQUEST) {
			this.gView.title.appendTitle("成交查询");
		}

		// The year entries use the vertical layout and are two rows high. Month and day sit one
		// pHeight lower, beside the year's lower row. For example, a 16-pixel font gives pHeight
		// 20: the year box is 40 high and month top is year top plus 20.
		gStartTime_Year = new GuiTextEntry(m_rect.m_nLeft + gapX, m_rect.m_nTop
				+ gapY, FontTools.getFontWidth(mode1), pHeight * 2);
		gStartTime_Year.setTitle("起始日期:");
		gStartTime_Year.setNumberLimitation(4);
		gStartTime_Year.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gStartTime_Year.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
		gStartTime_Year.setChangeCode(this.gView.m_ChangeCode);
		gStartTime_Year.setMessage(AppInfo.m_curYear);

		gStartTime_Month = new GuiTextEntry(gStartTime_Year.m_rect.m_nRight,
				gStartTime_Year.m_rect.m_nTop + pHeight, FontTools
						.getFontWidth(mode2), pHeight);
		gStartTime_Month.setTitle(" - ");
		gStartTime_Month.setNumberLimitation(2);
		gStartTime_Month.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gStartTime_Month.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
		gStartTime_Month.setChangeCode(this.gView.m_ChangeCode);
		gStartTime_Month.setMessage(AppInfo.m_curMonth);

		gStartTime_Day = new GuiTextEntry(gStartTime_Month.m_rect.m_nRight,
				gStartTime_Month.m_rect.m_nTop, FontTools.getFontWidth(mode2),
				pHeight);
		gStartTime_Day.setTitle(" - ");
		gStartTime_Day.setNumberLimitation(2);
		gStartTime_Day.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gStartTime_Day.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
		gStartTime_Day.setChangeCode(this.gView.m_ChangeCode);
		gStartTime_Day.setMessage(AppInfo.m_curDay);

		// The end row starts gapY below the start year's bottom and reuses the start entries'
		// lefts and widths, so the columns line up.
		gEndTime_Year = new GuiTextEntry(gStartTime_Year.m_rect.m_nLeft,
				gStartTime_Year.m_rect.m_nBottom + gapY, gStartTime_Year.m_rect.m_nWidth,
				pHeight * 2);
		gEndTime_Year.setTitle("结束日期:");
		gEndTime_Year.setNumberLimitation(4);
		gEndTime_Year.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gEndTime_Year.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
		gEndTime_Year.setChangeCode(this.gView.m_ChangeCode);
		gEndTime_Year.setMessage(AppInfo.m_curYear);

		gEndTime_Month = new GuiTextEntry(gStartTime_Month.m_rect.m_nLeft,
				gEndTime_Year.m_rect.m_nTop + pHeight, gStartTime_Month.m_rect.m_nWidth,
				pHeight);
		gEndTime_Month.setTitle(" - ");
		gEndTime_Month.setNumberLimitation(2);
		gEndTime_Month.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gEndTime_Month.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
		gEndTime_Month.setChangeCode(this.gView.m_ChangeCode);
		gEndTime_Month.setMessage(AppInfo.m_curMonth);

		gEndTime_Day = new GuiTextEntry(gStartTime_Day.m_rect.m_nLeft,
				gEndTime_Month.m_rect.m_nTop, gStartTime_Day.m_rect.m_nWidth,
				pHeight);
		gEndTime_Day.setTitle(" - ");
		gEndTime_Day.setNumberLimitation(2);
		gEndTime_Day.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
		gEndTime_Day.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
		gEndTime_Day.setChangeCode(this.gView.m_ChangeCode);
		gEndTime_Day.setMessage(AppInfo.m_curDay);

		// Start year gets initial focus; entries go into the panel in reading order.
		this.gStartTime_Year.setFocus(true);
		gFp.addItem(this.gStartTime_Year);
		gFp.addItem(this.gStartTime_Month);
		gFp.addItem(this.gStartTime_Day);
		gFp.addItem(this.gEndTime_Year);
		gFp.addItem(this.gEndTime_Month);
		gFp.addItem(this.gEndTime_Day);
	}

	/**
	 * Draws only the active page. Nothing is drawn if its component has not been built yet.
	 */
	public void paint(Graphics g) {

		switch (showState) {
		case SHOW_STATE_TIME_CONFIG:
			if (gFp != null) {
				gFp.paint(g);
			}
			break;
		case SHOW_STATE_FUND_REQUEST:
			if (fundHoldListCtl != null) {
				fundHoldListCtl.paint(g);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each input handler forwards to the active page's component. It returns false when there is
	 * no such component or the page state is unknown.
	 */
	public boolean onKeyDown(short keyCode) {
		boolean b = false;
		switch (showState) {
		case SHOW_STATE_TIME_CONFIG:
			if (gFp != null) {
				b = gFp.onKeyDown(keyCode);
			}
			break;
		case SHOW_STATE_FUND_REQUEST:
			if (fundHoldListCtl != null) {
				b = fundHoldListCtl.onKeyDown(keyCode);
			}
			break;
		default:
			break;
		}
		return b;
	}

	public boolean onKeyUp(short keyCode) {
		boolean b = false;
		switch (showState) {
		case SHOW_STATE_TIME_CONFIG:
			if (gFp != null)
				b = gFp.onKeyUp(keyCode);
			break;
		case SHOW_STATE_FUND_REQUEST:
			if (fundHoldListCtl != null) {
				b = fundHoldListCtl.onKeyUp(keyCode);
			}
			break;
		default:
			break;
		}
		return b;
	}

	public boolean onPenDown(short x, short y) {
		boolean b = false;
		switch (showState) {
		case SHOW_STATE_TIME_CONFIG:
			if (gFp != null) {
				b = gFp.onPenDown(x, y);
			}
			break;
		case SHOW_STATE_FUND_REQUEST:
			if (fundHoldListCtl != null) {
				b = fundHoldListCtl.onPenDown(x, y);
			}
			break;
		default:
			break;
		}
		return b;
	}

	public boolean onPenMove(short x, short y) {
		boolean b = false;
		switch (showState) {
		case SHOW_STATE_TIME_CONFIG:
			if (gFp != null) {
				b = gFp.onPenMove(x, y);
			}
			break;
		case SHOW_STATE_FUND_REQUEST:
			if (fundHoldListCtl != null) {
				b = fundHoldListCtl.onPenMove(x, y);
			}
			break;
		default:
			break;
		}
		return b;
	}

	public boolean onPenUp(short x, short y) {
		boolean b = false;
		switch (showState) {
		case SHOW_STATE_TIME_CONFIG:
			if (gFp != null) {
				b = gFp.onPenUp(x, y);
			}
			break;
		case SHOW_STATE_FUND_REQUEST:
			if (fundHoldListCtl != null) {
				b = fundHoldListCtl.onPenUp(x, y);
			}
			break;
		default:
			break;
		}
		return b;
	}

	/**
	 * Ignores payloads that are null or not Integer.
	 */
	public void onCallBack(Object obj) {
		if (obj != null && obj instanceof Integer) {
			int i = ((Integer) obj).intValue();
			switch (i) {
			case EVENT_BACK_TO_TIME_CONFIG:
				// Goes back to the date form and re-registers the caller's confirm and back
				// buttons from the stored listeners, replacing the menu and back items.
				showTimeConfigPage();
				setOrderEvent(this.gOrder, this.inputOrder);
				setBackEvent(this.gBack, this.inputBack);
				break;
			case EVENT_MENU:
				// While the popup is shown, the right button becomes cancel.
				gView.popMenu.setShow(true);
				item2.setListener(this, new Integer(EVENT_MENU_CANCEL));
				item2.setItem("取消");
				break;
			case EVENT_MENU_CANCEL:
				// Restores the back button, hides the popup and reinitialises it.
				item2.setItem("返回");
				item2.setListener(this, new Integer(EVENT_BACK_TO_TIME_CONFIG));
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				break;
			default:
				break;
			}
		}
	}

}
