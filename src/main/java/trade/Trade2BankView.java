/*
 * Builds a bank and securities transfer screen inside a GeneralView: a three-entry menu, a shared
 * form for moving money in or out, a date-range query form, and a query result list. Control
 * passes through onCallBack with Integer event codes: choosing a menu entry calls layout to build
 * a GuiFocusPanle form, and the back actions rebuild the menu through init. paint, onKeyDown and
 * onPenDown send work to the form if it exists, otherwise to the result list, otherwise to the
 * menu. setView must come before init or layout, and setInfo before layout, because the bank combo
 * box is filled from the parsed bItems. refresh runs on every paint and keeps the selected bank,
 * the currency label and the password fields in step with the combo box.
 */
package trade;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiList;
import gui.GuiTextEntry;
import gui.Rect;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.Util;

import view.GeneralView;

public class Trade2BankView extends Gui implements GuiCallBackListener {
	/**
	 * These codes are sent as Integer payloads through setListener and come back into onCallBack.
	 * EVENT_SHOW_ITSELT is public so outside code can ask the view to clear its entries and
	 * redisplay the menu.
	 */
	private static final int EVENT_LISTITEM = 10000;
	private static final int EVENT_BACKTO_LIST = 10001;
	private static final int EVENT_BACKTO_CHOICEGROUP = 10003;
	public static final int EVENT_SHOW_ITSELT = 10004;
	/**
	 * The position of each entry (0, 1, 2) is the curIndex value that layout, setOrderEvent and
	 * refresh branch on.
	 */
	private String[] items = { "1.银行转证券", "2.证券转银行", "3.转账查询" };
	private GuiComBox bankName;
	private GuiLabel moneyName;
	private GuiTextEntry priceInput;
	private GuiList gList;
	private GeneralView gView;//容器视图
	private GuiCallBackListener orderListener;
	private GuiCallBackListener queryListener;
	private QueryResultListCtrl qResultList;
	/**
	 * These are the payloads handed back to orderListener and queryListener when the left "确定"
	 * button is pressed on a transfer form or on the query form.
	 */
	private Object inputOrder;
	private Object inputQuery;
	/**
	 * setBackEvent stores the first listener and payload it receives in
	 * calBackEvent/inputBackEvent and the second in calBackEvent1/inputBackEvent1. Later calls
	 * only replace the button. init restores the first pair, and EVENT_BACKTO_CHOICEGROUP restores
	 * the second.
	 */
	private Object inputBackEvent;
	private Object inputBackEvent1;
	private GuiCallBackListener calBackEvent;
	private GuiCallBackListener calBackEvent1;
	private GuiTextEntry password;
	private GuiTextEntry bankPassword;
	private GuiButton order;
	/**
	 * curItem is the bank whose index matches the combo box selection, recomputed by refresh.
	 * lastItem lets refresh notice a change of bank so the password entries are cleared once per
	 * change.
	 */
	private BankItem curItem;
	private BankItem lastItem;
	/**
	 * Holds curItem.in or curItem.out, depending on the form. It is compared against the PASSWORD_
	 * constants below.
	 */
	private String passwordID;
	/**
	 * Raw bank table: row 0 holds column titles, and each later row describes one bank.
	 */
	private String[][] info;
	private BankItem[] bItems;
	protected int curIndex;
	/**
	 * Row height of every form control: the font height plus 4 pixels of padding.
	 */
	private int pHeight = FontTools.getHeight() + 4;
	private GuiFocusPanle gFp;
	/**
	 * Unlike the other controls, free never clears the six date entries. They are built once and
	 * reused by every later query form.
	 */
	private GuiTextEntry gStartTime_Year;
	private GuiTextEntry gStartTime_Month;
	private GuiTextEntry gStartTime_Day;
	private GuiTextEntry gEndTime_Year;
	private GuiTextEntry gEndTime_Month;
	private GuiTextEntry gEndTime_Day;
	private int gapY = 10;
	private int gapX = 10;
	/**
	 * Set after the password entries have been cleared for the current bank, so refresh does not
	 * wipe what the user types on later frames.
	 */
	private boolean hasClean = false;

	/**
	 * Values of a bank's in/out flag: "0" hides both password entries, "1" shows only the fund
	 * password, "2" shows only the bank password, and "3" shows both.
	 */
	public static final String PASSWORD_NULL = "0";
	public static final String PASSWORD_ONLY = "1";
	public static final String BANKPASSWORD_ONLY = "2";
	public static final String PASSWORD_BOTH = "3";

	/**
	 * 初始化
	 * 
	 * @param x
	 *            Gui视图标签左上角的x坐标
	 * @param y
	 *            Gui视图标签左上角的y坐标
	 * @param w
	 *            Gui视图标签的宽度
	 * @param h
	 *            Gui视图标签的高度
	 */
	public Trade2BankView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	/**
	 * 初始化
	 * 
	 * @param r
	 *            识别一个矩形
	 */
	public Trade2BankView(Rect r) {
		super(r);
	}

	public void setInfo(String[][] info) {
		// Assignment must come first: createItems checks this.info and would return an empty array
		// if the field were still null.
		this.info = info;
		bItems = createItems(info);
	}

	public void onCallBack(Object obj) {

		// obj must be an Integer; any other payload throws ClassCastException.
		int cases = ((Integer) obj).intValue();
		switch (cases) {
		case EVENT_LISTITEM:
			// Only menu positions 0 to 2 open a form. Any other index leaves the view as it is.
			curIndex = gList.getCurIndex();
			switch (curIndex) {
			case 0:
			case 1:
			case 2:
				layout(curIndex);
				// While a form is shown, the right button returns here to rebuild the menu.
				setBackEvent(this, new Integer(EVENT_BACKTO_LIST));
				break;
			}
			break;
		case EVENT_BACKTO_LIST:
			// A form built by layout always has gList cleared, so free drops the form. init then
			// builds a new menu, which keeps curIndex as its focus.
			if (gFp != null && gList == null) {
				free();
			}
			init();
			setOrderEvent();
			break;
		case EVENT_BACKTO_CHOICEGROUP:
			if (qResultList != null) {
				qResultList = null;
			}
			// Resets the page counter shared through TradeView so the next query starts from page
			// 1. The query form is then rebuilt with the date fields it already holds.
			TradeView.curPage = 1;
			layout(2);
			setBackEvent(calBackEvent1, inputBackEvent1);
			break;
		case EVENT_SHOW_ITSELT:
			// Entries are emptied before free drops the references, so controls that other code
			// may still hold do not keep old amounts or passwords.
			clean();
			free();
			init();
			break;
		}

	}

	public void setOrderLisener(GuiCallBackListener orderListener, Object obj) {
		this.orderListener = orderListener;
		this.inputOrder = obj;
	}

	/**
	 * Puts a left-aligned "确定" button in the toolbar. On the menu it fires EVENT_LISTITEM back
	 * here. On a form it calls the query listener when curIndex is 2, otherwise the order
	 * listener. With neither menu nor form, the toolbar is left alone.
	 */
	private void setOrderEvent() {
		if (gView != null) {
			if (gList != null) {
				int x = gView.tBar.m_rect.m_nLeft;
				GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop,
						FontTools.getFontWidth("确定"),
						gView.tBar.m_rect.m_nHeight);
				item.setItem("确定");
				item.setListener(this, new Integer(EVENT_LISTITEM));
				gView.cleanTBL();
				gView.setTBLTop(item);
			} else if (gFp != null) {
				int x = gView.tBar.m_rect.m_nLeft;
				GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop,
						FontTools.getFontWidth("确定"),
						gView.tBar.m_rect.m_nHeight);
				item.setItem("确定");
				if (curIndex == 2) {
					item.setListener(queryListener, inputQuery);
				} else {
					item.setListener(this.orderListener, inputOrder);
				}
				gView.cleanTBL();
				gView.setTBLTop(item);
			}
		}
	}

	public void setQueryListener(GuiCallBackListener queryListener, Object obj) {
		this.queryListener = queryListener;
		this.inputQuery = obj;
	}

	public void init() {
		// gView must already be set by setView, or this line throws NullPointerException.
		gView.title.cleanAll();
		gView.title.appendTitle("银证转账");
		// The menu is built only when free has cleared it. Otherwise the existing list is reused
		// and only its focus is reset.
		if (gList == null) {
			gList = new GuiList(m_rect);
			gList.setListener(this, new Integer(EVENT_LISTITEM));
			for (int i = 0; i < items.length; i++) {
				int gapX = 0;
				// Pads shorter labels toward an 8-character width. For example, "3.转账查询" has 6
				// characters; with a 12-pixel '中' the offset is 12*(8-6)/2 = 12, while the
				// 7-character entries get 12*1/2 = 6. This local gapX hides the field of the same
				// name.
				if (items[i].length() < 8) {
					gapX = FontTools.getFont().charWidth('中')
							* (8 - items[i].length()) / 2;
				}
				gList.appendItem(items[i], gapX);
			}
			gList.setScorll();// 设置滚动条
		}
		gList.setFocuseIndex(curIndex);
		setOrderEvent();
		setBackEvent(calBackEvent, inputBackEvent);
	}

	/**
	 * The bank getters read curItem, which is set only by refresh during paint. Before any form
	 * has been painted they return null (name) or "" (the others).
	 */
	public String getBankName() {
		return (curItem == null) ? null : curItem.bankName;
	}

	public String getBankID() {
		return (curItem == null) ? "" : curItem.bankID;
	}

	public String getBankCode() {
		return (curItem == null) ? "" : (curItem.bankCode == null) ? ""
				: curItem.bankCode;
	}

	/**
	 * Returns "" when no bank is selected, otherwise the current entry text, whether or not
	 * refresh has hidden the field.
	 */
	public String getBankPassword() {
		return (curItem == null) ? "" : bankPassword.getMessage();
	}

	public String getPassword() {
		return (curItem == null) ? "" : password.getMessage();
	}

	public String passwordState() {
		return passwordID;
	}

	/**
	 * Amount as typed into the numeric field, or "" when no transfer form exists.
	 */
	public String getSum() {
		return (priceInput == null) ? "" : priceInput.getMessage();
	}

	public String getMoneyType() {
		return (curItem == null) ? "" : curItem.moneyType;
	}

	public int getListIndex() {
		return curIndex;
	}

	/**
	 * Joins year, month and day text with no separators, so the length depends on how many digits
	 * each field holds. It throws NullPointerException until layout(2) has created the date
	 * entries. getEndTime below works the same way.
	 */
	public String getStartTime() {
		return new StringBuilder().append(gStartTime_Year.getMessage())
				.append(gStartTime_Month.getMessage())
				.append(gStartTime_Day.getMessage()).toString().trim();
	}

	public String getEndTime() {
		return new StringBuilder().append(gEndTime_Year.getMessage())
				.append(gEndTime_Month.getMessage())
				.append(gEndTime_Day.getMessage()).toString().trim();
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
		this.gView.m_ChangeCode.setView(null);
	}

	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			// Right-aligns the "返回" button: its left edge is the toolbar's right edge minus the
			// text width.
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			item1.setListener(gCallBackListener, obj);
			if (calBackEvent == null) {
				calBackEvent = gCallBackListener;
				inputBackEvent = obj;
			} else if (calBackEvent1 == null) {
				calBackEvent1 = gCallBackListener;
				inputBackEvent1 = obj;
			}
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}
	}

	public void setQueryInfo(String[][] info) {
		// The result list is created once, spanning gView's width and height from this view's top,
		// and is refilled on each call.
		if (qResultList == null) {
			qResultList = new QueryResultListCtrl(gView.m_rect.m_nLeft,
					this.m_rect.m_nTop, gView.m_rect.m_nWidth,
					gView.m_rect.m_nHeight);
		}
		qResultList.init(info);
		gView.cleanToolLR();
		// A blank zero-size item replaces the left "确定" button, so the result page has no confirm
		// action.
		GuiItem temp = new GuiItem(0, 0, 0, 0);
		temp.setItem("");
		gView.setTBLTop(temp);
		this.setBackEvent(this, new Integer(EVENT_BACKTO_CHOICEGROUP));
		// Dropping the form is required: paint and key handling check gFp before qResultList, so a
		// remaining form would hide the results.
		if (gFp != null) {
			free();
		}
	}

	/**
	 * Forwards only while a result list exists. Otherwise the call is ignored, as are the hide
	 * calls below.
	 */
	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj) {
		if (qResultList != null) {
			qResultList.addPrePageButton(gCallBack, obj);
		}
	}

	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj) {
		if (qResultList != null) {
			qResultList.addNextPageButton(gCallBack, obj);
		}
	}

	public void hidePrePageButton() {//上翻页键---已屏蔽
		if (qResultList != null) {
			qResultList.hidePrePageButton();
		}
	}

	public void hideNextPageButton() {//下翻页键---已屏蔽
		if (qResultList != null) {
			qResultList.hideNextPageButton();
		}
	}

	public void paint(Graphics g) {
		if (gFp != null) {
			// refresh runs before each form paint, so a new combo choice updates the currency
			// label and password fields on the same frame.
			refresh();
			gFp.paint(g);
		} else if (qResultList != null) {
			qResultList.paint(g);
		} else {
			// Reaching this branch with no menu (init never run) throws NullPointerException.
			gList.paint(g);
		}
	}

	public boolean onKeyDown(short key) {
		// Uses the same priority as paint: form, then result list, then menu.
		return (gFp != null) ? gFp.onKeyDown(key) : (qResultList != null ? qResultList
				.onKeyDown(key) : gList.onKeyDown(key));
	}

	public boolean onPenDown(short x, short y) {
		return (gFp != null) ? gFp.onPenDown(x, y) : (qResultList != null ? qResultList
				.onPenDown(x, y) : gList.onPenDown(x, y));
	}

	private void setTitle(String msg) {
		gView.title.cleanAll();
		gView.title.appendTitle(msg);
	}

	private void layout(int index) {

		// free first drops the menu and any previous form, so exactly one form owns the panel area
		// afterwards.
		free();
		gFp = new GuiFocusPanle(m_rect);
		gFp.setBgColor(0xfffffe);
		if (index == 0) {
			// The transfer-in and transfer-out forms have the same controls and differ only in
			// title. refresh uses curIndex to read the bank's in or out flag.
			bankName = new GuiComBox(gFp.m_rect.m_nLeft, gFp.m_rect.m_nTop
					+ gapY, gFp.m_rect.m_nWidth - 10, pHeight);
			bankName.setTitle("转账银行：");
			for (int i = 0; i < bItems.length; i++) {
				bankName.appendContent(bItems[i].bankName);
			}
			bankName.init();
			bankName.setFocus(true);
			moneyName = new GuiLabel(bankName.m_rect.m_nLeft,
					bankName.m_rect.m_nBottom + gapY, bankName.m_rect.m_nWidth,
					pHeight);
			moneyName.setTitle("货币类型：");
			// A disabled label whose title refresh rewrites with the currency name of the selected
			// bank.
			moneyName.setEnable(false);
			moneyName.setBColor(0xfffffe);
			moneyName.setFColor(0xff000000);
			priceInput = new GuiTextEntry(moneyName.m_rect.m_nLeft,
					moneyName.m_rect.m_nBottom + gapY, moneyName.m_rect.m_nWidth,
					pHeight);
			priceInput.setChangeCode(gView.m_ChangeCode);
			priceInput.setTitle("转账金额：");
			priceInput.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
			priceInput.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			priceInput.setPriceStyle(true);
			priceInput.setFocus(false);
			password = new GuiTextEntry(priceInput.m_rect.m_nLeft,
					priceInput.m_rect.m_nBottom + gapY,
					moneyName.m_rect.m_nWidth, pHeight);
			password.setInputPassWord(true);
			password.setTitle("资金密码：");
			password.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			password.setChangeCode(gView.m_ChangeCode);
			// bankPassword starts on the same row as password. refresh moves it to that slot or to
			// the row below, depending on the bank's flag.
			bankPassword = new GuiTextEntry(priceInput.m_rect.m_nLeft,
					priceInput.m_rect.m_nBottom + gapY,
					moneyName.m_rect.m_nWidth, pHeight);
			bankPassword.setInputPassWord(true);
			bankPassword.setTitle("银行密码：");
			bankPassword.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			bankPassword.setChangeCode(gView.m_ChangeCode);
			gFp.addItem(bankName);
			gFp.addItem(moneyName);
			gFp.addItem(priceInput);
			gFp.addItem(password);
			gFp.addItem(bankPassword);
			setOrderEvent();
			setTitle("银行转证券");
		} else if (index == 1) {
			bankName = new GuiComBox(gFp.m_rect.m_nLeft, gFp.m_rect.m_nTop
					+ gapY, gFp.m_rect.m_nWidth - 10, pHeight);
			bankName.setTitle("转账银行：");
			for (int i = 0; i < bItems.length; i++) {
				bankName.appendContent(bItems[i].bankName);
			}
			bankName.init();
			bankName.setFocus(true);
			moneyName = new GuiLabel(bankName.m_rect.m_nLeft,
					bankName.m_rect.m_nBottom + gapY, bankName.m_rect.m_nWidth,
					pHeight);
			moneyName.setTitle("货币类型：");
			moneyName.setEnable(false);
			moneyName.setBColor(0xfffffe);
			moneyName.setFColor(0xff000000);
			priceInput = new GuiTextEntry(moneyName.m_rect.m_nLeft,
					moneyName.m_rect.m_nBottom + gapY, moneyName.m_rect.m_nWidth,
					pHeight);
			priceInput.setChangeCode(gView.m_ChangeCode);
			priceInput.setTitle("转账金额：");
			priceInput.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
			priceInput.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			priceInput.setPriceStyle(true);
			priceInput.setFocus(false);
			password = new GuiTextEntry(priceInput.m_rect.m_nLeft,
					priceInput.m_rect.m_nBottom + gapY,
					moneyName.m_rect.m_nWidth, pHeight);
			password.setInputPassWord(true);
			password.setTitle("资金密码：");
			password.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			password.setChangeCode(gView.m_ChangeCode);
			bankPassword = new GuiTextEntry(priceInput.m_rect.m_nLeft,
					priceInput.m_rect.m_nBottom + gapY,
					moneyName.m_rect.m_nWidth, pHeight);
			bankPassword.setInputPassWord(true);
			bankPassword.setTitle("银行密码：");
			bankPassword.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			bankPassword.setChangeCode(gView.m_ChangeCode);
			gFp.addItem(bankName);
			gFp.addItem(moneyName);
			gFp.addItem(priceInput);
			gFp.addItem(password);
			gFp.addItem(bankPassword);
			setOrderEvent();
			setTitle("证券转银行");
		} else if (index == 2) {
			bankName = new GuiComBox(gFp.m_rect.m_nLeft, gFp.m_rect.m_nTop
					+ gapY, gFp.m_rect.m_nWidth - 10, pHeight);
			bankName.setTitle("转账银行：");
			for (int i = 0; i < bItems.length; i++) {
				bankName.appendContent(bItems[i].bankName);
			}
			bankName.init();
			bankName.setFocus(true);
			// fromTime is moved back seven days: seven subtractions of 86,400,000 ms remove
			// 604,800,000 ms. toTime stays at the current time.
			Calendar fromTime = Calendar.getInstance();
			Calendar toTime = Calendar.getInstance();
			Date da = fromTime.getTime();
			long dl = da.getTime();
			for (int i = 0; i < 7; i++) {
				dl = dl - 1000 * 60 * 60 * 24;
			}
			da.setTime(dl);
			fromTime.setTime(da);
			// Defaults are set only when an entry is first created. Later query forms keep
			// whatever text the entries already hold.
			if (gStartTime_Year == null) {
				gStartTime_Year = new GuiTextEntry(bankName.m_rect.m_nLeft,
						bankName.m_rect.m_nBottom + gapY,
						bankName.m_rect.m_nWidth / 2, pHeight);
				gStartTime_Year.setTitle("起始日期：");
				gStartTime_Year.setNumberLimitation(4);
				gStartTime_Year.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
				gStartTime_Year.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
				gStartTime_Year.setChangeCode(gView.m_ChangeCode);
				gStartTime_Year.setFocus(true);
				gStartTime_Year.setMessage(Util.getYear(fromTime));
			}
			if (gStartTime_Month == null) {
				gStartTime_Month = new GuiTextEntry(
						gStartTime_Year.m_rect.m_nRight,
						gStartTime_Year.m_rect.m_nTop,
						bankName.m_rect.m_nWidth / 4, pHeight);
				gStartTime_Month.setNumberLimitation(2);
				gStartTime_Month.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
				gStartTime_Month.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
				gStartTime_Month.setChangeCode(gView.m_ChangeCode);
				gStartTime_Month.setMessage(Util.getMonth(fromTime));
			}
			if (gStartTime_Day == null) {
				gStartTime_Day = new GuiTextEntry(
						gStartTime_Month.m_rect.m_nRight,
						gStartTime_Month.m_rect.m_nTop,
						bankName.m_rect.m_nWidth / 4, pHeight);
				gStartTime_Day.setNumberLimitation(2);
				gStartTime_Day.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
				gStartTime_Day.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
				gStartTime_Day.setChangeCode(gView.m_ChangeCode);
				gStartTime_Day.setMessage(Util.getDay(fromTime));
			}
			if (gEndTime_Year == null) {
				gEndTime_Year = new GuiTextEntry(
						gStartTime_Year.m_rect.m_nLeft,
						gStartTime_Year.m_rect.m_nBottom + gapY,
						gStartTime_Year.m_rect.m_nWidth, pHeight);
				gEndTime_Year.setTitle("结束日期：");
				gEndTime_Year.setNumberLimitation(4);
				gEndTime_Year.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
				gEndTime_Year.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
				gEndTime_Year.setChangeCode(gView.m_ChangeCode);
				gEndTime_Year.setMessage(Util.getYear(toTime));
			}
			if (gEndTime_Month == null) {
				gEndTime_Month = new GuiTextEntry(gEndTime_Year.m_rect.m_nRight,
						gEndTime_Year.m_rect.m_nTop,
						gStartTime_Month.m_rect.m_nWidth, pHeight);
				gEndTime_Month.setNumberLimitation(2);
				gEndTime_Month.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
				gEndTime_Month.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
				gEndTime_Month.setChangeCode(gView.m_ChangeCode);
				gEndTime_Month.setMessage(Util.getMonth(toTime));
			}
			if (gEndTime_Day == null) {
				gEndTime_Day = new GuiTextEntry(gEndTime_Month.m_rect.m_nRight,
						gEndTime_Month.m_rect.m_nTop,
						gStartTime_Day.m_rect.m_nWidth, pHeight);
				gEndTime_Day.setNumberLimitation(2);
				gEndTime_Day.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
				gEndTime_Day.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
				gEndTime_Day.setChangeCode(gView.m_ChangeCode);
				gEndTime_Day.setMessage(Util.getDay(toTime));
			}
			// All six date entries are added hidden and disabled, so only the bank combo box takes
			// input. getStartTime/getEndTime still return their stored text.
			gStartTime_Year.setShow(false);
			gStartTime_Year.setEnable(false);
			gStartTime_Month.setShow(false);
			gStartTime_Month.setEnable(false);
			gStartTime_Day.setShow(false);
			gStartTime_Day.setEnable(false);

			gEndTime_Year.setShow(false);
			gEndTime_Year.setEnable(false);
			gEndTime_Month.setShow(false);
			gEndTime_Month.setEnable(false);
			gEndTime_Day.setShow(false);
			gEndTime_Day.setEnable(false);
			gFp.addItem(bankName);
			gFp.addItem(gStartTime_Year);
			gFp.addItem(gStartTime_Month);
			gFp.addItem(gStartTime_Day);
			gFp.addItem(gEndTime_Year);
			gFp.addItem(gEndTime_Month);
			gFp.addItem(gEndTime_Day);
			setTitle("转账查询");
			setOrderEvent();
		}

	}

	private void refresh() {
		if (gFp != null) {
			if (bankName != null) {
				// Clipping is turned on only when both the top-left and bottom-right corners of
				// the combo box lie inside the panel.
				if (gFp.isInRect((short) bankName.m_rect.m_nRight,
						(short) bankName.m_rect.m_nBottom)
						&& gFp.isInRect((short) bankName.m_rect.m_nLeft,
								(short) bankName.m_rect.m_nTop)) {
					bankName.setClip(true);
				} else {
					bankName.setClip(false);
				}
				// Picks the bank at the combo box's selected index. If that index is outside
				// bItems, curItem keeps its previous value.
				for (int i = 0; i < bItems.length; i++) {
					if (bankName.getCurrentIndex() == i) {// 找出当前选中正在使用的Item
						curItem = bItems[i];
						if (lastItem == null) {
							lastItem = curItem;
						}
					}
				}
			}
			// A new bank resets hasClean, so the branch below clears both password entries once
			// for it.
			if (lastItem != curItem) {
				hasClean = false;
				lastItem = curItem;
			}
			if (moneyName != null) {
				moneyName.setTitle("货币类型："
						+ this.getMoneyTypeName(this.getMoneyType()));
			}
			// The query form has no password entry, so only curIndex 0 (read the in flag) and 1
			// (read the out flag) reach here. A flag matching none of the four constants leaves
			// the fields as they were.
			if (password != null && curItem != null) {
				if (curIndex == 0) {
					passwordID = curItem.in;
				} else if (curIndex == 1) {
					passwordID = curItem.out;
				}
				if (passwordID.equals(PASSWORD_NULL)) {
					password.setEnable(false);
					password.setShow(false);
					bankPassword.setEnable(false);
					bankPassword.setShow(false);
					if (!hasClean) {
						password.setMessage("");
						bankPassword.setMessage("");
						hasClean = true;
					}
				} else if (passwordID.equals(PASSWORD_ONLY)) {
					password.setEnable(true);
					password.setShow(true);
					bankPassword.setEnable(false);
					bankPassword.setShow(false);
					if (!hasClean) {
						password.setMessage("");
						bankPassword.setMessage("");
						hasClean = true;
					}
				} else if (passwordID.equals(BANKPASSWORD_ONLY)) {
					password.setEnable(false);
					password.setShow(false);
					// With only a bank password, it takes the fund password's slot so no empty row
					// is left. With both, it goes one row lower (bottom plus gapY).
					bankPassword.m_rect = new Rect(password.m_rect.m_nLeft,
							password.m_rect.m_nTop, password.m_rect.m_nWidth,
							password.m_rect.m_nHeight);
					bankPassword.setEnable(true);
					bankPassword.setShow(true);
					if (!hasClean) {
						password.setMessage("");
						bankPassword.setMessage("");
						hasClean = true;
					}
				} else if (passwordID.equals(PASSWORD_BOTH)) {
					password.setEnable(true);
					password.setShow(true);
					bankPassword.m_rect = new Rect(password.m_rect.m_nLeft,
							password.m_rect.m_nBottom + gapY,
							password.m_rect.m_nWidth, password.m_rect.m_nHeight);
					bankPassword.setEnable(true);
					bankPassword.setShow(true);
					if (!hasClean) {
						password.setMessage("");
						bankPassword.setMessage("");
						hasClean = true;
					}
				}
			}
		}
	}

	public String getMoneyTypeName(String type) {
		// Maps code "0", "2" and "1" to a currency name. Any other code, or null, gives two spaces
		// so the label keeps some width.
		return (type != null) ? (type.equals("0") ? "人民币"
				: type.equals("2") ? "港币" : type.equals("1") ? "美金" : "  ")
				: "  ";
	}

	/**
	 * The date entries and the combo selection are left untouched.
	 */
	public void clean() {// 输入框内容全部清除
		if (priceInput != null) {
			priceInput.setMessage("");
		}
		if (password != null) {
			password.setMessage("");
		}
		if (bankPassword != null) {
			bankPassword.setMessage("");
		}
	}

	/**
	 * Drops the form controls and the menu but keeps the date entries, the result list and
	 * curItem. delAll empties the panel before it is released.
	 */
	public void free() {
		bankName = null;
		moneyName = null;
		priceInput = null;
		password = null;
		bankPassword = null;
		order = null;
		gList = null;
		lastItem = null;
		if (gFp != null) {
			gFp.delAll();
			gFp = null;
		}
	}

	/**
	 * Row 0 supplies column titles, and each later row becomes one BankItem, created when its
	 * first column is read. Columns are matched by title, and unknown titles are ignored. For
	 * example, titles {"银行代码","银行名称","币种"} with row {"A","B","0"} give bankID "A", bankName "B",
	 * moneyType "0".
	 */
	private BankItem[] createItems(String[][] info) {
		Vector items = new Vector();
		if (info != null) {
			if (this.info != null) {
				String[] titles = null;
				for (int i = 0; i < info.length; i++) {
					String[] strs = info[i];
					BankItem item = null;
					if (titles == null) {
						titles = new String[strs.length];
					}
					for (int j = 0; j < strs.length; j++) {
						if (i == 0) {
							titles[j] = strs[j];
						} else {
							int index = j;
							if (index == 0) {
								item = new BankItem();
								items.addElement(item);
							}
							if (titles[j].equals("银行代码")) {
								item.bankID = strs[j];
							} else if (titles[j].equals("银行名称")) {
								item.bankName = strs[j];
							} else if (titles[j].equals("银行账号")
									|| titles[j].equals("银行帐号")) {
								item.bankCode = strs[j];
							} else if (titles[j].equals("币种")) {
								item.moneyType = strs[j];
							} else if (titles[j].equals("转入密码")) {
								item.in = strs[j];
							} else if (titles[j].equals("转出密码")) {
								item.out = strs[j];
							} else if (titles[j].equals("密码标志")) {
								item.passwordID = strs[j];
							}
						}
					}
				}
			}
			BankItem[] bi = new BankItem[items.size()];
			for (int i = 0; i < bi.length; i++) {
				bi[i] = (BankItem) items.elementAt(i);
			}
			return bi;
		}
		// A null table yields null. A table whose first row is only titles yields an empty array.
		return null;
	}

	/**
	 * One bank row. in and out hold PASSWORD_ flag values for transfers into and out of the
	 * securities account.
	 */
	private class BankItem {
		public String bankID = null;
		public String bankName = null;
		public String bankCode = null;
		public String moneyType = null;
		public String in = null;
		public String out = null;
		public String passwordID = null;

		public BankItem() {

		}
	}
}
