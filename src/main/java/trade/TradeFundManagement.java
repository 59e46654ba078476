/*
 * Runs a fund-management screen: a seven-entry menu whose entries either open an input form inside
 * a focus panel or start a network request through a TradeOper. While a request is in flight a
 * wait page covers the screen and the toolbar is swapped for a cancel button; receiveData, cancel
 * or timeOut then take it down. Server replies arrive as string tables whose first row holds
 * column captions; createItems turns each later row into a BankItem, and these fill the combo
 * boxes of the forms. paint calls refresh each frame, which ties the selected bank to curItem and
 * shows only the password fields that bank's flag requires. setView must be called before init,
 * because init, layout and the toolbar helpers all use gView.
 */
package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiList;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.Rect;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;
import tools.StringTools;
import tools.Util;

import view.GeneralView;

/**
 * Serves as the callback target for its own menu and toolbar items, which pass boxed Integer event
 * codes, and for TradeOper replies. Exactly one of two views is active: when gFp is non-null a
 * form is showing, otherwise the menu gList is.
 */
public class TradeFundManagement extends Gui implements GuiCallBackListener,
		TradeOperCallBackListener {
	// 定义密码标志常数
	public static final String PASSWORD_NULL = "0";

	public static final String PASSWORD_ONLY = "1";

	public static final String BANKPASSWORD_ONLY = "2";

	public static final String PASSWORD_BOTH = "3";

	// 定义界面常数
	public static final int FUNDSTRANSFER = 0;

	public static final int BANK2BORDER = 1;

	/**
	 * Event codes are boxed as Integer and dispatched in onCallBack; while the wait page is
	 * showing, EVENT_WAIT_CANCEL is the only code that gets handled.
	 */
	private final int EVENT_WAIT_CANCEL = 10002;

	/**
	 * Handled in onCallBack by closing the message box, showing the wait page and asking the
	 * server to refresh bank information.
	 */
	public final int EVENT_REFRESH_BANK_INFO = 10003;
    
	private final static int EVENT_LISTITEM = 10000;
	
	private final static int EVENT_BACKTO_LIST = 10001;
	
	// 定义相关属性
	protected int curIndex;

	// 界面元素
	private QueryResultListCtrl qResultList;

	private GeneralView gView;

	// 功能选择菜单
	private GuiList gList;

	// 资金列表
	private QueryResultListCtrl fundDetailList;

	/**
	 * A label's position in this array is the curIndex value that onCallBack and layout switch on.
	 */
	private String[] items = { "1.资金转账", "2.资金归集", "3.资金转账查询", "4.银行转证券",
			"5.证券转银行", "6.银证转账查询", "7.资金明细" };

	private GuiFocusPanle gFp;
    
	/**
	 * Rebuilt on each call to layout; bankName holds a currency list in forms 0 and 1 and a bank
	 * list in forms 3 to 5.
	 */
	private GuiComBox bankName, inAccont, outAccont;

	// 转账功能
	private GuiTextEntry priceInput, password, bankPassword,
			gStartTime_Day, gStartTime_Month, gStartTime_Year, gEndTime_Day, gEndTime_Month,
			gEndTime_Year, zzmoney;

	private GuiTextBox textBox;

	private GuiLabel moneyName;

	/**
	 * Each listener is paired with the object at the same position in the next declaration; the
	 * pair is set together by one setter and the object is passed back when the listener fires.
	 */
	private GuiCallBackListener calBackEvent, calBackEvent1, orderListener,
			fundsQueryListener, bank2BorderQueryListener, gjListener, zzListener;

	private Object inputBackEvent, inputBackEvent1, inputOrder, inputFundsQuery,
			inputBank2BorderQuery, gjObj, zzObj;

	/**
	 * Created once, in init; showWaitPage dereferences it, so init has to run first.
	 */
	private WaitPage wPage;

	/**
	 * Toolbar items saved by showWaitPage and put back by hideWaitPage.
	 */
	private GuiItem[] leftItems, rightItems;

	private GuiItem itemWaitCancel;
    
	/**
	 * Accounts parsed from the BANK2BORDER table; forms 3, 4 and 5 fill the bank combo from it,
	 * and refresh indexes it by the combo's position.
	 */
	private BankItem[] bItems;
    
	/**
	 * Account list for the transfer form; positions in outAccont and inAccont are used directly as
	 * indexes into this array.
	 */
	private BankItem[] curAccontList;

	/**
	 * refresh compares lastItem with curItem to detect that the user picked another bank.
	 */
	private BankItem lastItem;
	
    private BankItem curItem;
    
	/**
	 * Row height for every input row: the font height plus 4 pixels of padding.
	 */
	private int pHeight = FontTools.getHeight() + 4;

	private int gapY = 10;
    
	private int gapX = 10;
	
	/**
	 * False until the password entries have been cleared for the current bank selection; a change
	 * of bank resets it, so the fields are cleared once per change and not on every frame.
	 */
	private boolean hasClean = false;
    
	/**
	 * Password flag of the selected bank, taken from curItem.in in form 3 and from curItem.out in
	 * form 4.
	 */
	private String passwordID;

	private BankItem[] fundsBanks;
	
	private String[][] fundsTransferInfo; // 资金转账信息
	
	private String[][] bandToBorderInfo; // 银证转账信息
	
    private int currentPage = 0;
    
	private int userType; // 客户类型
    
	private String userName;
	
	private String fundPassword;
	
	public TradeOper tradeOper;
    
	/**
	 * The Rect constructor below leaves userType, userName, fundPassword and tradeOper unset, so
	 * the request paths in onCallBack need this one.
	 */
	public TradeFundManagement(int x, int y, int w, int h, int type, String user, String password, TradeOper tradeOper) {
		super(x, y, w, h);
		userType = type;
		userName = user;
		fundPassword = password;
		this.tradeOper = tradeOper;
	}

	public TradeFundManagement(Rect r) {
		super(r);
	}

	/**
	 * refresh runs before drawing so that field visibility and position follow the bank choice on
	 * every repaint; without a form, gList must already exist, which init guarantees.
	 */
	public void paint(Graphics g) {
		if (gFp != null) {
			refresh();
			gFp.paint(g);
		} else {
			gList.paint(g);
		}
	}

	/**
	 * Detaches the current form or menu. The date entries are not cleared here, so layout case 5
	 * reuses them together with whatever text they hold.
	 */
	public void free() {
		bankName = null;
		moneyName = null;
	    priceInput = null;
		password = null;
		bankPassword = null;
		lastItem = null;
		if (gList != null) {
			gList.setShow(false);
			gList = null;
		}
		if (qResultList != null) {
			qResultList.setShow(false);
			qResultList = null;
		}
		if (gFp != null) {
			gFp.delAll();
			gFp = null;
		}
	}

	/**
	 * Each field is cleared only if it exists, because which fields exist depends on the form last
	 * laid out.
	 */
	public void clean() {
		if (priceInput != null)
			priceInput.setMessage("");
		if (password != null)
			password.setMessage("");
		if (bankPassword != null)
			bankPassword.setMessage("");
	}

	/**
	 * Puts a return button at the right end of the toolbar. The first listener ever passed is kept
	 * in calBackEvent and the second in calBackEvent1; later calls only replace the button.
	 * EVENT_BACKTO_LIST restores calBackEvent, so the outer caller's return action comes back when
	 * the user returns to the menu.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener,
			Object obj) {
		if (gView != null) {
			// Right-aligns the button, so its right edge meets the toolbar's right edge.
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item1 = new GuiItem(x,
					gView.tBar.m_rect.m_nTop, FontTools
							.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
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

	public void setOrderLisener(GuiCallBackListener orderListener,
			Object obj) {
		this.orderListener = orderListener;
		this.inputOrder = obj;
	}

	/**
	 * A type other than FUNDSTRANSFER or BANK2BORDER is ignored.
	 */
	public void setQueryListener(GuiCallBackListener queryListener,
			Object obj, int type) {
		switch (type) {
		case FUNDSTRANSFER:
			fundsQueryListener = queryListener;
			inputFundsQuery = obj;
			break;
		case BANK2BORDER:
			bank2BorderQueryListener = queryListener;
			inputBank2BorderQuery = obj;
			break;
		}
	}

	public void setZzListener(GuiCallBackListener queryListener, Object obj) {
		this.zzListener = queryListener;
		this.zzObj = obj;
	}

	public void setGjListener(GuiCallBackListener queryListener, Object obj) {
		this.gjListener = queryListener;
		this.gjObj = obj;
	}

	/**
	 * The menu is built only once and reused; on later calls only the title, the focused entry and
	 * the toolbar are reset. Because free nulls gList, returning from a form builds a new list.
	 */
	public void init() {
		if (wPage == null) {
			wPage = new WaitPage(m_rect);
			wPage.setShow(false);
		}
		gView.title.cleanAll();
		gView.title.appendTitle("资金管理");
		if (gList == null) {
			gList = new GuiList(m_rect);
			gList.setListener(this, new Integer(EVENT_LISTITEM));
			for (int i = 0; i < items.length; i++) {
				int t = 0;
				// Centres short labels by indenting them by half the width of the missing
				// characters, measured in the width of one CJK character. For example, a
				// 6-character label gets (8 − 6) / 2 = one character width; labels of 8 or more
				// characters get none.
				if (items[i].length() < 8) {
					t = (FontTools.getFont().charWidth('中') * (8 - items[i].length())) / 2;
				}
				gList.appendItem(items[i], t);
			}
			gList.setScorll();
		}
		gList.setFocuseIndex(curIndex);		
		initMenuBar();
	}

	/**
	 * Input goes to the active form when there is one, and otherwise to the menu.
	 */
	public boolean onKeyDown(short key) {
		if (gFp != null) {
			return gFp.onKeyDown(key);
			
		} else {
			return gList.onKeyDown(key);
		}
	}

	public boolean onPenDown(short x, short y) {
		if (gFp != null) {
			return gFp.onPenDown(x, y);
			
		} else {

			return gList.onPenDown(x, y);
		}
	}
       
	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	/**
	 * The left confirm button fires EVENT_LISTITEM, just like picking a list entry. The right
	 * return button is added without a listener; setBackEvent supplies one.
	 */
	private void initMenuBar() {
		if (gView != null) {
			if (gList != null) {
				int x = gView.tBar.m_rect.m_nLeft;
				GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
						.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
				item1.setItem("确定");
				item1.setListener(this, new Integer(EVENT_LISTITEM));
				gView.cleanTBL();
				gView.setTBLTop(item1);
			}
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}
	}

	private void setTitle(String msg) {
		gView.title.cleanAll();
		gView.title.appendTitle(msg);
	}

	/**
	 * While the wait page is up, every event except the cancel code is dropped, so a second
	 * request cannot start on top of the first. Menu entries 0 and 6 go to the server and continue
	 * in receiveData; entries 1, 3, 4 and 5 lay out a form at once from data already stored; entry
	 * 2 is handed to fundsQueryListener.
	 */
	public void onCallBack(Object obj) {
		int cases = ((Integer) obj).intValue();
		if ((wPage == null) || !wPage.isShow() || cases == EVENT_WAIT_CANCEL) {
			switch (cases) {
			case EVENT_LISTITEM:
				curIndex = gList.getCurIndex();
				switch (curIndex) {
				// The transfer form needs the account list from the server, so receiveData builds
				// it only after the reply arrives.
				case 0:
					showWaitPage();
					// 调用通讯接口，获取银行、资金帐户信息
					tradeOper.AskFundAccount(userType, userName, fundPassword, this);
					break;
				case 1: // 资金归集
				case 3: // 银行转证券
				case 4: // 证券转银行
				case 5: // 银证转账查询
					layout(curIndex);
					setBackEvent(this, new Integer(EVENT_BACKTO_LIST));
					break;
				case 2: // 资金转账查询
					// Requires an earlier setQueryListener call with FUNDSTRANSFER.
					fundsQueryListener.onCallBack(inputFundsQuery);
					break;
				case 6: // 资金明细
					// 调用通讯接口，请求资金明细
					showWaitPage();
					tradeOper.AskFundDetailInfo(userType, userName, fundPassword, this);
					break;
				}
				break;
			case EVENT_BACKTO_LIST:
				// free drops gList, so init builds a fresh menu; the first return listener then
				// goes back onto the toolbar.
				free();
				init();
				setBackEvent(calBackEvent, inputBackEvent);
				break;
			case EVENT_WAIT_CANCEL:
				// Cancels the network call, then puts back the toolbar that showWaitPage saved.
				tradeOper.cancelNet();
				hideWaitPage();
				break;
			case EVENT_REFRESH_BANK_INFO:
				// The reply to the refresh request comes back in receiveData under
				// ASK_REFRESH_BANKINFO.
				gView.msgBox.addCommand("确定", 18, gView,
						new Integer(2));
				gView.msgBox.setShow(false);
				showWaitPage();
				// 调用通讯接口，请求刷新银行信息
				tradeOper.askRefreshBankInfo(userType, userName, fundPassword, this);
				break;
			}
		}
	}

	/**
	 * Stores both the raw table and its parsed items. The BANK2BORDER table must be set before
	 * menu entries 3 to 5 are opened, because layout walks bItems.
	 */
	public void setInfo(String[][] info, int type) {
		switch (type) {
		case FUNDSTRANSFER: // 资金转账
			fundsTransferInfo = info;
			fundsBanks = createItems(info);
			break;
		case BANK2BORDER: // 银证转账
			bandToBorderInfo = info;
			bItems = createItems(info);
			break;
		}
	}

	/**
	 * Every form starts with free, so earlier widgets are detached. Rows are stacked downward:
	 * each row's top is gapY below the previous row's bottom, and its width is the panel width
	 * minus gapX. The index is the menu position; 2 and 6 have no case here.
	 */
	private void layout(int index) {
		free();
		gFp = new GuiFocusPanle(m_rect);
		// 设置背景颜色
		gFp.setBgColor(0xfffffe);
		// 设置itemsGUI属性
		switch (index) {
		case 0: // 资金转账
			// 转出账号
			outAccont = new GuiComBox(gFp.m_rect.m_nLeft, gFp.m_rect.m_nTop + gapY, gFp.m_rect.m_nWidth - gapX
					, pHeight) {
				// After each key or pen event, the amount field shows the balance of the account
				// now selected; zzmoney is assigned later in this same case, before any event can
				// reach the combo.
				public boolean onKeyDown(short key) {
					boolean flag = super.onKeyDown(key);
					int index = this.getCurrentIndex();
					zzmoney.setMessage(curAccontList[index].accountBalance);
					return flag;

				}

				public boolean onPenDown(short x, short y) {
					boolean flag = super.onPenDown(x, y);
					int index = this.getCurrentIndex();
					zzmoney.setMessage(curAccontList[index].accountBalance);
					return flag;
				}
			};
			outAccont.setTitle("转出账号：");
         
			// Each entry is the money account, followed by "(name)" when a name exists; getInID
			// and getOutID cut at the first "(" to recover the account.
			for (int i = 0; i < curAccontList.length; i++) {
				String te = curAccontList[i].moneyAccount;
				if ((curAccontList[i].accountName != null)
						&& !curAccontList[i].accountName.equals("")) {
					te += "(" + curAccontList[i].accountName + ")";
				}
				outAccont.appendContent(te);
			}
            outAccont.init();    

            outAccont.setFocus(true);
            
			// 转入账号
			inAccont = new GuiComBox(outAccont.m_rect.m_nLeft, outAccont.m_rect.m_nBottom + gapY,
					outAccont.m_rect.m_nWidth, pHeight);
			inAccont.setTitle("转入账号：");
         
			for (int i = 0; i < curAccontList.length; i++) {
				String te = curAccontList[i].moneyAccount;
				if ((curAccontList[i].accountName != null)
						&& !curAccontList[i].accountName.equals("")) {
					te += "(" + curAccontList[i].accountName + ")";
				}
				inAccont.appendContent(te);
			}
			// With at least two accounts, the target starts on the second one so source and target
			// differ from the start.
			if(curAccontList.length > 1) {
			 inAccont.setCurIndex(1);
			}
            inAccont.init(); 
            
			// 币种
			bankName = new GuiComBox(inAccont.m_rect.m_nLeft, inAccont.m_rect.m_nBottom + gapY, inAccont.m_rect.m_nWidth, pHeight);
			bankName.setTitle("选择币种：");
			bankName.appendContent("人民币");
			
			// 转账金额
			zzmoney = new GuiTextEntry(bankName.m_rect.m_nLeft, bankName.m_rect.m_nBottom + gapY,
					bankName.m_rect.m_nWidth, pHeight);
			zzmoney.setTitle("转账金额：");
			zzmoney.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			zzmoney.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
			zzmoney.setChangeCode(gView.m_ChangeCode);
			zzmoney.setPriceStyle(true);
			// The amount starts at the full transferable balance of the selected source account.
			int accountIndex = outAccont.getCurrentIndex();
			zzmoney.setMessage(curAccontList[accountIndex].accountBalance);
			gFp.addItem(outAccont);
			gFp.addItem(inAccont);
			gFp.addItem(bankName);
			gFp.addItem(zzmoney);
			setTitle("资金转账");
			setZZEvent();
			break;
			
		case 1: // 资金归集
			bankName = new GuiComBox(gFp.m_rect.m_nLeft, gFp.m_rect.m_nTop
					+ gapY, gFp.m_rect.m_nWidth - gapX, pHeight);
			bankName.setTitle("选择币种：");
         
			bankName.appendContent("人民币");
			bankName.setShow(true);
			bankName.setFocus(true);
			// The text box fills the space from below the combo down to the form's bottom edge,
			// and is disabled so it only displays text.
			textBox = new GuiTextBox(bankName.m_rect.m_nLeft, bankName.m_rect.m_nBottom
					+ gapY, bankName.m_rect.m_nWidth, m_rect.m_nBottom
					- bankName.m_rect.m_nBottom - gapY);
			textBox.setData("资金归集：将所有资金账号下的资金归集到主资金账号中。（币种为界面所选币种）");
			textBox.setBgColor(0xfffffe);
			textBox.setShow(true);
			textBox.setEnable(false);
			gFp.addItem(bankName);
			gFp.addItem(textBox);
			setTitle("资金归集");
			setGJEvent();
			break;
		// The password and bank password entries are created at the same position; refresh later
		// moves the bank password onto or below the fund password according to the flag.
		case 3: // 银行转证券
			bankName = new GuiComBox(gFp.m_rect.m_nLeft, gFp.m_rect.m_nTop + gapY,
					gFp.m_rect.m_nWidth - gapX, pHeight);
			bankName.setTitle("转账银行：");
         
			for (int i = 0; i < bItems.length; i++) {
				bankName.appendContent(bItems[i].bankName);
			}
			bankName.init();
			bankName.setFocus(true);
          
			moneyName = new GuiLabel(bankName.m_rect.m_nLeft, bankName.m_rect.m_nBottom
					+ gapY, bankName.m_rect.m_nWidth, pHeight);
			moneyName.setTitle("货币类型：");
			moneyName.setEnable(false);
			moneyName.setBColor(0xfffffe);
			moneyName.setFColor(0xff000000);

			priceInput = new GuiTextEntry(moneyName.m_rect.m_nLeft, moneyName.m_rect.m_nBottom
					+ gapY, moneyName.m_rect.m_nWidth, pHeight);
			priceInput.setChangeCode(gView.m_ChangeCode);
			priceInput.setTitle("转账金额：");
			priceInput.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
			priceInput.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			priceInput.setPriceStyle(true);
			priceInput.setFocus(false);
          
			// 资金密码
			password = new GuiTextEntry(priceInput.m_rect.m_nLeft, priceInput.m_rect.m_nBottom
					+ gapY, moneyName.m_rect.m_nWidth, pHeight);
			password.setInputPassWord(true);
			password.setTitle("资金密码：");
			password.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			password.setChangeCode(gView.m_ChangeCode);

			// 银行密码
			bankPassword = new GuiTextEntry(priceInput.m_rect.m_nLeft, priceInput.m_rect.m_nBottom
					+ gapY, moneyName.m_rect.m_nWidth, pHeight);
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
			break;
		// Same widgets as form 3; the only differences are the title and refresh reading
		// curItem.out instead of curItem.in.
		case 4:// 证券转银行（银行转证券的反向操作）
			bankName = new GuiComBox(gFp.m_rect.m_nLeft, gFp.m_rect.m_nTop + gapY,
					gFp.m_rect.m_nWidth - gapX, pHeight);
			bankName.setTitle("转账银行：");
			for (int i = 0; i < bItems.length; i++) {
				bankName.appendContent(bItems[i].bankName);
			}
			bankName.init();
			bankName.setFocus(true);
            
			moneyName = new GuiLabel(bankName.m_rect.m_nLeft, bankName.m_rect.m_nBottom
					+ gapY, bankName.m_rect.m_nWidth, pHeight);
			moneyName.setTitle("货币类型：");
			moneyName.setEnable(false);
			moneyName.setBColor(0xfffffe);
			moneyName.setFColor(0xff000000);

			priceInput = new GuiTextEntry(moneyName.m_rect.m_nLeft, moneyName.m_rect.m_nBottom
					+ gapY, moneyName.m_rect.m_nWidth, pHeight);
			priceInput.setChangeCode(gView.m_ChangeCode);
			priceInput.setTitle("转账金额：");
			priceInput.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
			priceInput.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			priceInput.setPriceStyle(true);
			priceInput.setFocus(false);

			password = new GuiTextEntry(priceInput.m_rect.m_nLeft, priceInput.m_rect.m_nBottom
					+ gapY, moneyName.m_rect.m_nWidth, pHeight);
			password.setInputPassWord(true);
			password.setTitle("资金密码：");
			password.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			password.setChangeCode(gView.m_ChangeCode);

			bankPassword = new GuiTextEntry(priceInput.m_rect.m_nLeft, priceInput.m_rect.m_nBottom
					+ gapY, moneyName.m_rect.m_nWidth, pHeight);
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
			break;
		case 5: // 银证转账查询
			bankName = new GuiComBox(gFp.m_rect.m_nLeft, gFp.m_rect.m_nTop + gapY,
					gFp.m_rect.m_nWidth - gapX, pHeight);
			bankName.setTitle("转账银行：");
			for (int i = 0; i < bItems.length; i++) {
				bankName.appendContent(bItems[i].bankName);
			}
			bankName.init();
			bankName.setFocus(true);
			
			// 起始日期默认为七天前
            Calendar fromTime = Calendar.getInstance();
			Calendar toTime = Calendar.getInstance();
			Date date = fromTime.getTime();
			long time = date.getTime();
			for (int i = 0; i < 7; i++) {
				time -= 24 * 60 * 60 * 1000;
			}
			date.setTime(time);
			fromTime.setTime(date);
			// Created only when null. Because free keeps these entries, the seven-days-back
			// default applies only on the first visit, and later visits show whatever was last
			// entered.
			if (gStartTime_Year == null) {
				gStartTime_Year = new GuiTextEntry(bankName.m_rect.m_nLeft,
						bankName.m_rect.m_nBottom + gapY, bankName.m_rect.m_nWidth / 2, pHeight);
				gStartTime_Year.setTitle("起始日期:");
				gStartTime_Year.setNumberLimitation(4);
				gStartTime_Year
						.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
				gStartTime_Year.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
				gStartTime_Year.setChangeCode(gView.m_ChangeCode);
				gStartTime_Year.setFocus(true);
				gStartTime_Year.setMessage(Util
						.getYear(fromTime));
			}
			if (gStartTime_Month == null) {
				// The year takes half the combo width and month and day a quarter each, so the
				// three entries together span the full row.
				gStartTime_Month = new GuiTextEntry(gStartTime_Year.m_rect.m_nRight,
						gStartTime_Year.m_rect.m_nTop, bankName.m_rect.m_nWidth / 4, pHeight);
				gStartTime_Month.setNumberLimitation(2);
				gStartTime_Month
						.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
				gStartTime_Month.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
				gStartTime_Month.setChangeCode(gView.m_ChangeCode);
				gStartTime_Month.setMessage(Util.getMonth(fromTime));
			}
			if (gStartTime_Day == null) {
				gStartTime_Day = new GuiTextEntry(gStartTime_Month.m_rect.m_nRight, gStartTime_Month.m_rect.m_nTop,
						bankName.m_rect.m_nWidth / 4, pHeight);
				gStartTime_Day.setNumberLimitation(2);
				gStartTime_Day
						.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
				gStartTime_Day.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
				gStartTime_Day.setChangeCode(gView.m_ChangeCode);
				
				gStartTime_Day.setMessage(Util.getDay(fromTime));
			}
            // 结束日期
			if (gEndTime_Year == null) {
				gEndTime_Year = new GuiTextEntry(gStartTime_Year.m_rect.m_nLeft,
						gStartTime_Year.m_rect.m_nBottom + gapY, gStartTime_Year.m_rect.m_nWidth, pHeight);
				gEndTime_Year.setTitle("结束日期:");
				gEndTime_Year.setNumberLimitation(4);
				gEndTime_Year
						.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
				gEndTime_Year.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
				gEndTime_Year.setChangeCode(gView.m_ChangeCode);
				gEndTime_Year.setMessage(Util.getYear(toTime));
			}
			if (gEndTime_Month == null) {
				gEndTime_Month = new GuiTextEntry(gEndTime_Year.m_rect.m_nRight,
						gEndTime_Year.m_rect.m_nTop, gStartTime_Month.m_rect.m_nWidth, pHeight);
				gEndTime_Month.setNumberLimitation(2);
				gEndTime_Month
						.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
				gEndTime_Month.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
				gEndTime_Month.setChangeCode(gView.m_ChangeCode);
				gEndTime_Month.setMessage(Util.getMonth(toTime));
			}
			if (gEndTime_Day == null) {
				gEndTime_Day = new GuiTextEntry(gEndTime_Month.m_rect.m_nRight, gEndTime_Month.m_rect.m_nTop,
						gStartTime_Day.m_rect.m_nWidth, pHeight);
				gEndTime_Day.setNumberLimitation(2);
				gEndTime_Day
						.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
				gEndTime_Day.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
				gEndTime_Day.setChangeCode(gView.m_ChangeCode);
				gEndTime_Day.setMessage(Util.getDay(toTime));
			}
			gStartTime_Year.setShow(true);
			gStartTime_Year.setEnable(true);
			gStartTime_Month.setShow(true);
			gStartTime_Month.setEnable(true);
			gStartTime_Day.setShow(true);
			gStartTime_Day.setEnable(true);
			gEndTime_Year.setShow(true);
			gEndTime_Year.setEnable(true);
			gEndTime_Month.setShow(true);
			gEndTime_Month.setEnable(true);
			gEndTime_Day.setShow(true);
			gEndTime_Day.setEnable(true);

			gFp.addItem(bankName);

			setTitle("转账查询");
			// With curIndex 5, setOrderEvent wires the confirm button to bank2BorderQueryListener.
			setOrderEvent();
			break;
		}
	}

	/**
	 * Resets the currency combo to its first entry.
	 */
	public void reinitGJ() {
		bankName.setCurIndex(0);
	}

	/**
	 * Keeps the current selections after the account list is replaced. The defaults 0, 1 and 0
	 * apply only when a combo is null. A one-account list forces both indexes to 0, since index 1
	 * would fall outside a one-element array. outAccont, inAccont, bankName and zzmoney must all
	 * exist.
	 */
	public void reinitZZ() {
		int outIndex = 0;
		int inIndex = 1;
		int bankIndex = 0;
		if (outAccont != null) {
			outIndex = outAccont.getCurrentIndex();
		}
		if (inAccont != null) {
			inIndex = inAccont.getCurrentIndex();
		}
		if (curAccontList.length == 1) {
			outIndex = 0;
			inIndex = 0;
		}
        if(bankName != null) {
        	bankIndex = bankName.getCurrentIndex();
        }
		outAccont.setCurIndex(outIndex);
       
		inAccont.setCurIndex(inIndex);
	  
        bankName.setCurIndex(bankIndex);
		// The amount is reset to the balance of the source account in the new list.
		zzmoney.setMessage(curAccontList[outIndex].accountBalance);
	}

	public void initZZ() {
		layout(FUNDSTRANSFER);
	}

	public void setCurAccontList(BankItem[] curAccontList) {
		this.curAccontList = curAccontList;
	}

	/**
	 * The listener depends on curIndex: 2 goes to the funds query, 5 to the bank-to-securities
	 * query, and any other value, as in forms 3 and 4, to the order listener.
	 */
	private void setOrderEvent() {
		if (gFp != null) {

			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("确定");
			if (curIndex == 2){ // 资金转账查询：调用查询
				item1.setListener(fundsQueryListener, inputFundsQuery);
			} else if (curIndex == 5){ // 银证转账查询：调用查询
				item1.setListener(bank2BorderQueryListener, inputBank2BorderQuery);
			}else 
				item1.setListener(orderListener, inputOrder);
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}

	public void setZZEvent() {
		if (gFp != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("转账"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("转账");
			item1.setColor(0xfffffe);
			item1.setListener(zzListener, zzObj);
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}

	/**
	 * The width is measured on a seven-character string while the label is four characters, so the
	 * button is wider than its text.
	 */
	public void setGJEvent() {
		if (gFp != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("一键归集主账号"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("资金归集");
			item1.setColor(0xfffffe);
			item1.setListener(gjListener, gjObj);
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}

	/**
	 * These getters read curItem, which refresh sets only in forms 3 to 5. Before a bank is
	 * resolved, this one returns null while the others return "".
	 */
	public String getBankName() {
		return (curItem != null) ? curItem.bankName : null;
	}

	public String getBankID() {
		return (curItem != null) ? curItem.bankID : "";
	}

	public String getBankCode() {
		return (curItem != null) ? ((curItem.bankCode == null) ? "" : curItem.bankCode)
				: "";
	}

	public String getBankPassword() {
		return (bankPassword != null) ? bankPassword.getMessage() : "";
	}

	public String getPassword() {
		return (password != null) ? password.getMessage() : "";
	}

	public String getMoneyAccount() {
		System.out.println("  curITem  " + curItem);
		return (curItem != null) ? curItem.moneyAccount : "";
	}
  
	public String passwordState() {
		return passwordID;
	}
    
	public String getSum() {
		return (priceInput != null) ? priceInput.getMessage() : "";
	}
    
	/**
	 * Maps a currency name to its code: RMB to "0", either of the two US-dollar names to "1", Hong
	 * Kong dollar to "2", and any other name or null to "0". For example, getZZType with the RMB
	 * entry selected yields "0".
	 */
	public String getMoneyType(String t) {
		return (t != null) ? (t.equals("人民币") ? "0" : ((t.equals("美金") || t
				.equals("美元")) ? "1" : ((t.equals("港币")) ? "2" : "0"))) : "0";
	}

	public String getMoneyType() {
		return (curItem != null) ? curItem.moneyType : "";
	}

	/**
	 * Runs on every paint. It sets bankName's clip flag, resolves curItem from the bank combo in
	 * forms 3 to 5, detects selection changes, updates the currency label, and shows or hides the
	 * password entries.
	 */
	private void refresh() {
		if (gFp != null) {
			if (bankName != null) {
				// Clipping is switched on only when both the bottom-right and top-left corners of
				// the combo lie inside the panel.
				if (gFp.isInRect((short) (bankName.m_rect.m_nRight),
						(short) (bankName.m_rect.m_nBottom))
						&& gFp.isInRect((short) (bankName.m_rect.m_nLeft),
								(short) (bankName.m_rect.m_nTop))) {
					bankName.setClip(true);
				} else {
					bankName.setClip(false);
				}
				
				if (curIndex == 3 || curIndex == 4 || curIndex == 5) {
                    					
					// Picks the BankItem at the combo's position. lastItem is filled on the first
					// pass so the initial selection does not count as a change.
					for (int i = 0; i < bItems.length; i++) {
						if (bankName.getCurrentIndex() == i) {
							curItem = bItems[i];
							if (lastItem == null) {
								lastItem = curItem;
								
							}
                      
						}
                        
					}
				}                
			}
           
			// A new selection re-arms the one-time clearing of both password fields in the flag
			// branches below.
			if (lastItem != curItem) {
				hasClean = false;
				lastItem = curItem;
			}
			if (moneyName != null)
				moneyName.setTitle("货币类型：" + getMoneyTypeName(getMoneyType()));
			if (password != null && curItem != null) {
				// Outside forms 3 and 4, passwordID keeps its earlier value. In form 5 the
				// password entry is null after free, so this whole block is skipped.
				if (curIndex == 3) { // 银行转证券（转入密码）
					passwordID = curItem.in;
				} else if (curIndex == 4) { // 证券转银行（转出密码）
					passwordID = curItem.out;
				}
                
				// Flag 0 hides both entries, 1 shows only the fund password, 2 shows only the bank
				// password in the fund password's slot, and 3 shows both with the bank password
				// one row lower. Any other value leaves visibility unchanged.
				if (passwordID.equals(PASSWORD_NULL)) { // 0： 无密码专用
					password.setEnable(false);
					password.setShow(false);
					bankPassword.setEnable(false);
					bankPassword.setShow(false);
					if (!hasClean) {
						password.setMessage("");
						bankPassword.setMessage("");
						hasClean = true;
					}
				} else if (passwordID.equals(PASSWORD_ONLY)) { // 1： 资金密码专用
					password.setEnable(true);
					password.setShow(true);
					bankPassword.setEnable(false);
					bankPassword.setShow(false);
					if (!hasClean) {
						password.setMessage("");
						bankPassword.setMessage("");
						hasClean = true;
					}
				} else if (passwordID.equals(BANKPASSWORD_ONLY)) { // 2： 银行密码专用
					password.setEnable(false);
					password.setShow(false);
					// For example, if the fund password sits at top 100 with height 20 and gapY is
					// 10, flag 2 puts the bank password at top 100, while flag 3 below puts it at
					// 100 + 20 + 10 = 130.
					bankPassword.m_rect = new Rect(password.m_rect.m_nLeft,
							password.m_rect.m_nTop, password.m_rect.m_nWidth, password.m_rect.m_nHeight);
					bankPassword.setEnable(true);
					bankPassword.setShow(true);
					if (!hasClean) {
						password.setMessage("");
						bankPassword.setMessage("");
						hasClean = true;
					}
				} else if (passwordID.equals(PASSWORD_BOTH)) { // 3： 资金密码和银行密码
					password.setEnable(true);
					password.setShow(true);
					bankPassword.m_rect = new Rect(password.m_rect.m_nLeft,
							password.m_rect.m_nBottom + gapY, password.m_rect.m_nWidth, password.m_rect.m_nHeight);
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

	/**
	 * The reverse of getMoneyType: "0", "1" and "2" map to names, and any other code or null maps
	 * to two spaces, so the label never ends up empty.
	 */
	public String getMoneyTypeName(String t) {
		return (t != null) ? (t.equals("0") ? "人民币" : (t.equals("1") ? "美金" : (t
				.equals("2")) ? "港币" : "  ")) : "  ";
	}
    
	/**
	 * Same mapping as getMoneyTypeName.
	 */
	public String getMoneyTypeName1(String t) {
		return (t != null) ? (t.equals("0") ? "人民币" : (t.equals("1") ? "美金" : (t
				.equals("2")) ? "港币" : "  ")) : "  ";
	}

	/**
	 * Removes the "(name)" suffix added in layout; for example "A001(Main)" becomes "A001".
	 * Because the test is i > 0, a string that begins with "(" is returned whole.
	 */
	public String getInID() {
		String str = inAccont.getCurChoice();
		int i = str.indexOf("(");
		if (i > 0) {
			str = str.substring(0, i);
		}
		return str;
	}

	public String getOutID() {
		String str = outAccont.getCurChoice();
		int i = str.indexOf("(");
		if (i > 0) {
			str = str.substring(0, i);
		}
		return str;
	}

	/**
	 * This and getGjMoney both read zzmoney, which only the transfer form creates.
	 */
	public String getZzMoney() {
		return zzmoney.getMessage();
	}

	public String getGjMoney() {
		return zzmoney.getMessage();
	}

	public String getGjType() {
		return getMoneyType(bankName.getCurChoice());
	}

	public String getGjTypeName() {
		return bankName.getCurChoice();
	}

	public String getZZTypeName() {
		return bankName.getCurChoice();
	}

	public String getZZType() {
		return getMoneyType(bankName.getCurChoice());
	}

	/**
	 * This and getInPass return an empty string whatever the form state.
	 */
	public String getOutPass() {
		return "";
	}

	public String getInPass() {
		return "";
	}

	public int getListIndex() {
		return curIndex;
	}

	/**
	 * Joins year, month and day with no separator and adds no zero padding, so the result's length
	 * depends on what the entries hold; trim removes only surrounding whitespace.
	 */
	public String getStartTime() {
		return ((gStartTime_Year.getMessage()
				+ gStartTime_Month.getMessage() + gStartTime_Day.getMessage()).trim());
	}

	public String getEndTime() {
		return ((gEndTime_Year.getMessage()
				+ gEndTime_Month.getMessage() + gEndTime_Day.getMessage()).trim());
	}

	/**
	 * One data row of a server table. Each field is filled when its column caption is present and
	 * stays null otherwise.
	 */
	private class BankItem {
		public String bankID = null; // 银行代码

		public String bankName = null; // 银行名称

		public String bankCode = null; // 银行账号

		public String moneyType = null; // 币种

		public String moneyAccount = null; // 资金账号

		public String in = null; // 转入银行密码标志 0： 无密码专用 1： 资金密码专用 2： 银行密码专用

		public String out = null; // 转出银行密码标志
		// 0： 无密码专用 1： 资金密码专用 2： 银行密码专用 3： 资金密码|银行密码

		public String passwordID = null; // 银行密码标志

		public String accountName = null; // 账号名称

		public String accountBalance = null; // 可划转金额

		public String accountType = null; // 账户类别

		public BankItem() {

		}

		/**
		 * A readable dump of every field, one label before each value.
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();

			sb.append("accountType ").append(accountType).append(" bankID ").append(bankID);
			sb.append(" bankName ").append(bankName).append(" bandCode ").append(bankCode);
			sb.append(" moneyType ").append(moneyType).append(" moneyAccount ").append(moneyAccount);
			sb.append(" in ").append(in).append(" out ").append(out);
			sb.append(" passwordID ").append(passwordID).append(" accountName ").append(accountName);
			sb.append("  accountBalance ").append(accountBalance);
			return sb.toString();
		}

	}

	/**
	 * Covers the screen with a centred message box and swallows all input, except that key code 7
	 * goes to itemWaitCancel when that item exists.
	 */
	public class WaitPage extends Gui {
		public WaitPage(Rect r) {
			super(r);
		}

		public WaitPage(int x, int y, int w, int h) {
			super(x, y, w, h);
		}

		public void paint(Graphics g) {
			int gapX = 10;
			int gapY = 5;
			g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);

			String msg = "数据传输过程中...."; // 显示信息
			int w = FontTools.getFontWidth(msg);
			int h = FontTools.getHeight();
			// Centres the text; for example, a width of 240 and text of 120 give x = left + 60.
			int x = m_rect.m_nLeft + (m_rect.m_nWidth - w) / 2;
			int y = m_rect.m_nTop + (m_rect.m_nHeight - h) / 2;

			// The backdrop extends 10 pixels beyond the text on each side horizontally and 5
			// pixels vertically.
			Rect rect = new Rect(x - gapX, y - gapY, w + gapX * 2, h + gapY * 2); // 矩型区域
			DrawTools.FillRect(g, rect, 0xa59aa5);
			DrawTools.DrawString(g, msg, x, y, 0xff000000);
		}

		public boolean onKeyDown(short key) {
			if (null != itemWaitCancel && key == 7) {
				return itemWaitCancel.onKeyDown(key);
			}
			return true;
		}

		public boolean onKeyUp(short key) {
			return true;
		}

		public boolean onPenDown(short x, short y) {
			return true;
		}

		public boolean onPenMove(short x, short y) {
			return true;
		}

		public boolean onPenUp(short x, short y) {
			return true;
		}
	}

	/**
	 * Row 0 is the header. Every later row becomes one BankItem, and column j is routed by
	 * caption[j]; two spellings are accepted for bank account and money account, and unknown
	 * captions are ignored. Null input returns null, and a table with only a header returns an
	 * empty array. For example, {{"银行名称","币种"},{"B1","0"}} yields one item with bankName "B1" and
	 * moneyType "0".
	 */
	public BankItem[] createItems(String[][] info) {

		Vector vectorCaption = new Vector();
		if (info != null) {
			if (info != null) { // 数据有效，则提取
				String[] caption = null; // 标题栏
				for (int i = 0; i < info.length; i++) {
					String[] atom = info[i]; // info[0]是标题栏
					BankItem captionItem = null; // 当前数据项

					// 初始化标题栏
					if (caption == null)
						caption = new String[atom.length];

					for (int j = 0; j < atom.length; j++) {
						if (i == 0) { // 是否是标题栏
							caption[j] = atom[j];
						} else { // 装载数据

							// The item is created at column 0, so every non-empty data row
							// produces an item even if none of its captions match.
							if (j == 0) {
								captionItem=new BankItem();
								vectorCaption.addElement(captionItem);
							}

							// 填写数据
							if ((caption[j]).equals("银行代码")) {
								captionItem.bankID = atom[j];
							} else if ((caption[j]).equals("银行名称")) {
								captionItem.bankName = atom[j];
							} else if ((caption[j]).equals("银行账号") || caption[j].equals("银行帐号")) {
								captionItem.bankCode = atom[j];
							} else if ((caption[j]).equals("币种")) {
								captionItem.moneyType = atom[j];
							} else if ((caption[j]).equals("转入密码")) {
								captionItem.in = atom[j];
							} else if ((caption[j]).equals("转出密码")) {
								captionItem.out = atom[j];
							} else if ((caption[j]).equals("密码标志")) {
								captionItem.passwordID = atom[j];
							} else if ((caption[j]).equals("资金账号") || caption[j].equals("资金账户")) {
								captionItem.moneyAccount = atom[j];
							} else if ((caption[j]).equals("账号名称")) {
								captionItem.accountName = atom[j];
							} else if ((caption[j]).equals("可划转金额")) {
								captionItem.accountBalance = atom[j];
							} else if ((caption[j]).equals("账户类别")) {
								captionItem.accountType = atom[j];
							}
						}

					}

				}
			}

			// 将信息按照格式封装

			BankItem[] captions = new BankItem[vectorCaption.size()];

			for (int z = 0; z < captions.length; z++) {
				captions[z] = (BankItem) vectorCaption.elementAt(z);

			}
			return captions;
		}
		return null;
	}	
	
	/**
	 * After the wait page and every show item are hidden, the component is shown again only for
	 * the account and detail requests; for any other operation type everything stays hidden.
	 */
	public void cancel() {
		hideWaitPage();
		hideAllShows();
		int cases = tradeOper.getCurTradeOperType();
		switch (cases) {
		case TradeOper.ASK_FUNDACCOUNT: // 资金转账
			setShow(true);
			break;
		case TradeOper.ASK_FUNDDETAILINFO: // 资金明细
			setShow(true);
			break;
		}
	}

	/**
	 * Same recovery as cancel, followed by a network-failure message box.
	 */
	public void timeOut() {
		hideWaitPage();
		hideAllShows();
		int cases = tradeOper.getCurTradeOperType();
		switch (cases) {
		case TradeOper.ASK_FUNDACCOUNT: // 资金转账
			setShow(true);
			break;
		case TradeOper.ASK_FUNDDETAILINFO: // 资金明细
			setShow(true);
			break;
		}
		gView.msgBox.setMessage("网络连接失败：请到设置帮助中进行网络设置。");
		gView.msgBox.setShow(true);
	}

	/**
	 * Takes the result code, message and table from the body. With no table, the message split on
	 * NUL characters becomes a single-row table, or null if the split gives no parts. The wait
	 * page is hidden before dispatching on the operation type that tradeOper reports.
	 */
	public void receiveData(TradeHead head,	TradeResultBodyPackBase bodyPack) {
		int cases = tradeOper.getCurTradeOperType();
		String resultCode = null;
		String resultMsg = null;
		String[][] dataInfo = null;
		if (bodyPack != null) {
			resultCode = bodyPack.m_sResultCode;
			resultMsg = bodyPack.m_sResultMsg;
			dataInfo = bodyPack.m_sData;
			if (dataInfo == null){
				dataInfo = new String[][] { StringTools.split(resultMsg, "\0") };
				if (dataInfo[0] != null){
					if (dataInfo[0].length < 1)
						dataInfo = null;
				}
			}
		}
		hideWaitPage();
		switch (cases) {
		case TradeOper.ASK_FUNDACCOUNT: // 资金转账
			if (!resultCode.equals("0000")
					&& !resultCode.equals("0000")) {
				gView.msgBox.setMessage(resultMsg);
				gView.msgBox.setShow(true);
			} else {
				// The same table is parsed twice: into fundsBanks, and into curAccontList for the
				// form; layout then receives curIndex, which is 0 here.
				setInfo(dataInfo, FUNDSTRANSFER);
				setCurAccontList(createItems(dataInfo));
				layout(curIndex);
				setBackEvent(this, new Integer(EVENT_BACKTO_LIST));
			}
			break;
		case TradeOper.ASK_FUNDDETAILINFO: // 资金明细
			if (!resultCode.equals("0000")
					&& !resultCode.equals("0000")) {
				gView.msgBox.setMessage(resultMsg);
				gView.msgBox.setShow(true);
			} else {
				// The result list is created once, added to the show container only if it is not
				// already there, and its return button leads back to the menu.
				if (qResultList == null) {
					qResultList = new QueryResultListCtrl(gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.m_rect.m_nHeight);
					qResultList.setShow(false);
				}
				qResultList.init(dataInfo);
				qResultList.setView(gView);
				gView.cleanToolLR();
				if (!gView.show.hasObject(qResultList)) {
					gView.show.appendSP(qResultList);
				}
				gView.title.cleanAll();
				qResultList.setShow(true);
				qResultList.setBackEvent(this,
						new Integer(EVENT_BACKTO_LIST));
				setTitle("资金明细");
			}
			break;
		// A refresh reply replaces the account list and then calls reinitZZ, which expects the
		// transfer form to exist already. An error result code shows the server message instead.
		case TradeOper.ASK_REFRESH_BANKINFO: // 账户信息刷新
			if (!resultCode.equals("0000")) {
				gView.msgBox.setMessage(resultMsg);
				gView.msgBox.setShow(true);
			} else {
				setInfo(dataInfo, FUNDSTRANSFER);
				setCurAccontList(createItems(dataInfo));
				reinitZZ();
			}
			break;
		default:
			break;
		}
	}
  
    /**
     * Acts only when the wait page is actually in the show container, so a second call does
     * nothing. The saved toolbar items are put back in their original order.
     */
    public void hideWaitPage() {
		if (gView != null) {
			if (gView.show.hasObject(wPage)) {
				wPage.setEnable(false);
				wPage.setShow(false);
				gView.show.deleteShow(wPage);

				gView.cleanTBL();
				gView.cleanTBR();
				int count = 0;
				if (leftItems != null) {
					count = leftItems.length;
					for (int i = 0; i < count; i++)
						gView.setTBL(leftItems[i]);
				}
				if (rightItems != null) {
					count = rightItems.length;
					for (int i = 0; i < count; i++)
						gView.setTBR(rightItems[i]);
				}
			}
		}
	}
    
	/**
	 * Requires wPage, which init creates. It saves the current toolbar items for hideWaitPage,
	 * then fills the toolbar with a blank left item and a cancel button on the right.
	 */
	public void showWaitPage() {
		if (gView != null) {
			wPage.setEnable(true);
			wPage.setShow(true);
			gView.show.appendSP(wPage);
			leftItems = gView.getTBL();
			rightItems = gView.getTBR();
			gView.cleanToolLR();
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("取消");
			// A zero-sized, empty placeholder takes the left slot, so no left-hand action is
			// available while waiting.
			GuiItem itemTemp = new GuiItem(0, 0, 0, 0);
			itemTemp.setItem("");
			itemWaitCancel = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("取消"), gView.tBar.m_rect.m_nHeight);
			itemWaitCancel.setItem("取消");
			itemWaitCancel.setListener(this, new Integer(
					EVENT_WAIT_CANCEL));

			gView.setTBLTop(itemTemp);
			gView.setTBRTop(itemWaitCancel);

			if (gView.gOrderBox != null) {
				gView.gOrderBox.setShow(false);
			}
		}
	}

	/**
	 * Hides every item in the view's show container; without a view it does nothing.
	 */
	public void hideAllShows() {
		if (gView != null) {
			Gui[] tmp = gView.show.getContents();
			for (int i = 0; i < tmp.length; i++) {
				tmp[i].setShow(false);
			}
		} else {
			return;
		}
	}

}
