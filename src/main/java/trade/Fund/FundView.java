/*
 * Runs the open-ended fund menu of the trading screen. It builds an eleven-row list, opens a
 * sub-view or sends a fund request for the chosen row, and redraws the right sub-view when a
 * reply, cancel or timeout comes back. The buttons, lists and message boxes it wires up all report
 * to onCallBack with an Integer event code, so one switch routes every user action. Replies arrive
 * in receiveData, which picks the sub-view from tradeOper.getCurTradeOperType() together with the
 * row still focused in gList, so that focus must not move while a request is pending. curPage and
 * hasInitPageSize form one paging cursor shared by all lists, and setView must run before callSelf
 * or any event.
 */
package trade.Fund;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiMsgBox;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.TradeHead;
import trade.TradeOper;
import trade.TradeOperCallBackListener;
import trade.TradeResultBodyPackBase;
import trade.TradeView;

import view.GeneralView;

public class FundView extends Gui implements GuiCallBackListener,TradeOperCallBackListener {
	/**
	 * Screen container supplied by setView. Its show area holds whichever fund sub-view is
	 * current, and its msgBox, gOrderBox, popMenu, tool bar and m_ChangeCode input are reused by
	 * this class; paint and the input handlers forward to it.
	 */
	private GeneralView gView;
	/**
	 * Parent trading view. It supplies the login user type, name and password sent with every
	 * request, the wait page, hideAllShows and deleteOrderMsg, and callSelf when leaving the fund
	 * menu.
	 */
	private TradeView tView;
	/**
	 * Sends every fund request with this object as the callback. Its current operation type is
	 * what receiveData, cancel and timeOut switch on to learn which request has finished.
	 */
	private TradeOper tradeOper;
	/**
	 * Row of the main list last opened. callSelf puts the focus back on it, so returning from a
	 * sub-view lands on the same row; leaving for the trading view or exiting resets it to 0.
	 */
	public int mainListIndex ;
	//基金
	private FundOrderView fundOrderView;
	/**
	 * Sub-views are created on the first use of their row and then reused, so each keeps its
	 * contents between visits until EVENT_SHOW_ITSELF or a successful submission clears it.
	 * fundRequestView and fundCancelView are only created when their first successful reply
	 * arrives.
	 */
	private FundRedeemView fundRedeemView;
	private FundRequestOrderView fundRequestOrderView;
	private FundRequestView fundRequestView;
	private FundCancelView fundCancelView;
	private FundDividendConfigView fundDividendConfigView;
	private FundChangeView fundChangeView;
	/**
	 * Main menu, built once in callSelf. Its current index is read throughout onCallBack,
	 * receiveData, cancel and timeOut to tell which row an event or reply belongs to.
	 */
	private GuiList gList;
	/**
	 * Event codes passed as Integer tags to listeners and switched on in onCallBack. Each value
	 * must stay unique: they are constant expressions, so a repeated value would be rejected as a
	 * duplicate case label in that switch.
	 */
	private final int EVENT_WAIT_CANCEL = 1;
	private final int EVENT_FUND_LIST = 2;
	private final int EVENT_BACKTO_TRADEVIEW = 3;
	private final int EVENT_SHOW_ITSELF = 4;
	private final int EVENT_FUND_ORDER = 5;
	private final int EVENT_COMPANY_CHOICE = 6;
	private final int EVENT_COMPANY_CHOICE_PREPAGE = 7;
	private final int EVENT_COMPANY_CHOICE_NEXTPAGE= 8;
	private final int EVENT_FUND_CHOICE = 9;
	private final int EVENT_FUND_CHOICE_PREPAGE = 10;
	private final int EVNET_FUND_CHOICE_NEXTPAGE = 11;
	private final int EVENT_FUND_ORDER_CONFIRM = 12;
	private final int EVNET_ORDERBOX_CANCEL = 13;
	private final int EVENT_FUND_REDEEM = 14;
	private final int EVENT_FUND_REQUEST = 15;
	private final int EVENT_FUND_REQUST_PREPAGE = 16;
	private final int EVENT_FUND_REQUEST_NEXTPAGE = 17;
	private final int EVENT_FUND_REDEEM_CONFIRM = 18;
	private final int EVENT_FUND_REQUEST_CANCEL_PREPAGE = 19;
	private final int EVNET_FUND_REQUEST_CANCEL_NEXTPAGE = 20;
	private final int EVNET_FUND_REQUEST_CANCEL = 21;
	private final int EVNET_FUND_REQUEST_CANCEL_COMFIRM = 22;
	private final int EVENT_FUND_DIVIDEND_CONFIG = 23;
	private final int EVENT_FUND_DIVIDEND_CONFIG_CONFIRM = 24;
	private final int EVENT_FUND_ORDER_REQUEST = 25;
	private final int EVENT_FUND_ORDER_REQUEST_PREPAGE = 26;
	private final int EVENT_FUND_ORDER_REQUEST_NEXTPAGE = 27;
	private final int EVENT_FUND_STRIKE_REQUEST = 28;
	private final int EVENT_FUND_STRIKE_REQUEST_PREPAGE = 29;
	private final int EVENT_FUND_STRIKE_REQUEST_NEXTPAGE = 30;
	private final int EVENT_FUND_REQUEST_MENU_ORDER = 31;
	private final int EVENT_FUND_REQUEST_MENU_REDEEM = 32;
	private final int EVENT_FUND_REQUEST_MENU_CHANGE = 33;
	private final int EVENT_FUND_REQUEST_MENU_CONFIG = 34;
	private final int EVENT_FUND_CHANGE = 35;
	private final int EVENT_FUND_CHANGE_CONFIRM = 36;
	private final int EVENT_FUND_RISK_CONFIRM = 37;
	private final int EVENT_FUND_AGENT_OPEN = 38;
	private final int EVENT_FUND_AGENT_NEED_INPUT_ID= 39;
	private final int EVENT_FUND_AGENT_INPUT_ID = 40;
	private final int EVENT_FUND_CHOICE_OK = 41;
	private final int EVENT_EXIT = 48;
	private final int EVENT_CANCEL = 49;
	private final int EVENT_FUND_CANCLE = 64;
	/**
	 * Main-list row that was focused when a holdings pop-up menu action was chosen. A value of 6
	 * makes the order, redeem, change and dividend views prefill from the fund selected in
	 * fundRequestView; the value stays until the next pop-up menu action sets it again.
	 */
	private int preSelectIndex = -1;
	/**
	 * Margins of the confirmation boxes inside the show area: with 20 and 10 the box is 40 units
	 * narrower and 20 units shorter than the area. callSelf declares a local gapX that shadows
	 * this field.
	 */
	private int gapX = 20;
	private int gapY = 10;
	private String title = "开放式基金";
	/**
	 * Main menu labels. Their order fixes the row indexes 0 to 10 that every switch on
	 * gList.getCurIndex() depends on, so inserting or moving a label means renumbering those cases
	 * as well.
	 */
	private String[] items = new String[] {"1.基金认购",
			                               "2.基金申购",
			                               "3.基金赎回",
			                               "4.基金撤单",
			                               "5.基金转换",
			                               "6.基金分红设置",
			                               "7.基金份额查询",
			                               "8.基金委托查询",
			                               "9.基金成交查询",
			                               "10.返回股票交易",
			                               "11.退出交易"
			                               }; 
	// 分页相关参数
	private int curPage = 1;
	/**
	 * curPage is the page number sent with the current list query, and hasInitPageSize counts
	 * replies received since that query began. Both are shared by every paged list and reset
	 * together, to 1 and 0, whenever a fresh query starts, so page buttons always act on the query
	 * that ran last.
	 */
	private int hasInitPageSize = 0;
	/**
	 * Always this; listeners registered with instance or with this reach the same object.
	 */
	private FundView instance;
	//是否从股票页面跳转过来，是则直接跳转到基金页面
	public boolean showWithoutCtrl = false;
	/**
	 * Product-type argument of the product list request: 1 for row 0, 2 for row 1 and 4 for the
	 * fund-change input list. The product page buttons for rows 0 and 1 resend whatever value is
	 * stored here; callSelf, Back and Exit reset it to 0.
	 */
	private int fundProductID = 0;
	/**
	 * Both constructors only set the bounds and the self reference; setView must follow before
	 * callSelf or any event, since tView and tradeOper are used without null checks.
	 */
	public FundView(int x,int y,int w,int h){
		super(x,y,w,h);
		instance = this;
	}
	public FundView(Rect r){
		super(r);
		instance = this;
	}
	/**
	 * Stores the shared screen, parent trading view and request sender used by every other method.
	 */
	public void setView(GeneralView gView,TradeView tradeView,TradeOper tradeOper){
		this.gView = gView;
		this.tView = tradeView;
		this.tradeOper = tradeOper;
	}
	/**
	 * Shows the main menu: clears the product type, hides the parent's views and sets the title,
	 * then either displays the list with OK and Back tool-bar buttons or, when showWithoutCtrl is
	 * set, runs the focused row's action at once. The list itself is reused, so it is built only
	 * on the first call.
	 */
	public void callSelf(){
		fundProductID = 0;
		tView.hideAllShows();
		gView.title.cleanAll();
		gView.setTitle(title);
		// Built once and sized to the show area plus the ticker height, so the menu also covers
		// the ticker strip. Selecting a row fires EVENT_FUND_LIST.
		if(gList==null){
			gList = new GuiList(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight+gView.ticker.m_rect.m_nHeight);
			gList.setListener(instance, new Integer(EVENT_FUND_LIST));
			for(int i=0;i<items.length;i++){
				// Centres each label: one shorter than 9 characters is indented by half the width
				// of the missing characters, measured with a CJK glyph. For "1.基金认购" (6
				// characters) and a glyph width of 12 that is 12*3/2 = 18; "10.返回股票交易" has 9
				// characters and gets 0.
				int gapX = 0;
				if(items[i].length()<9){
					gapX = FontTools.getFont().charWidth('中')*(9-items[i].length())/2;
				}
				gList.appendItem(items[i],gapX);
			}
		}
		// Focus returns to the row last opened, which EVENT_FUND_LIST recorded in mainListIndex.
		gList.setScorll();
		gList.setFocuseIndex(mainListIndex);
		// The flag is consumed here: it opens the row at mainListIndex once through
		// EVENT_FUND_LIST and is then cleared, so the next callSelf draws the menu normally.
		if(showWithoutCtrl){
			onCallBack(new Integer (EVENT_FUND_LIST));
			showWithoutCtrl = false;
		}else{
			// The show area is checked first so that repeated returns to the menu do not append
			// the list a second time.
			if(!gView.show.hasObject(gList)){
				gView.show.appendSP(gList);
			}
			// Both tool-bar sides are cleared before new buttons are placed. OK sits at the left
			// edge of the bar and Back is right-aligned by subtracting its label width from the
			// bar's right edge.
			gView.cleanTBR();
			gView.cleanTBL();
			int x1 = gView.tBar.m_rect.m_nLeft;
			GuiItem it1 = new GuiItem(x1,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("确定"),gView.tBar.m_rect.m_nHeight);
			it1.setItem("确定");
			it1.setListener(instance, new Integer(EVENT_FUND_LIST));
			gView.setTBLTop(it1);
			gView.cleanTBR();
			int x2 =  gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item2 = new GuiItem(x2,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("返回"),gView.tBar.m_rect.m_nHeight);
			item2.setItem("返回");
			item2.setListener(instance, new Integer(EVENT_BACKTO_TRADEVIEW));
			gView.setTBRTop(item2);
			gList.setShow(true);
		}
	}
	/**
	 * Drawing and the key and pen handlers below all delegate to gView, which holds this view's
	 * sub-views; before setView runs they draw nothing and report input as unhandled.
	 */
	public void paint(Graphics g) {
		if(gView!=null){
			gView.paint(g);
		}
	}

	public boolean onKeyDown(short key) {
		if(gView!=null){
			return gView.onKeyDown(key);
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		if(gView!=null){
			return gView.onPenDown(x, y);
		}
		return false;
	}
	public boolean onPenMove(short x,short y){
		if(gView!=null){
			return gView.onPenMove(x, y);
		}
		return false;
	}
	/**
	 * Central dispatcher for every Integer event registered by this class; other objects are
	 * ignored. Most cases only validate input, show the wait page and send a request, because the
	 * reply, cancel or timeout handler decides what appears next.
	 */
	public void onCallBack(Object obj) {
		if(obj!=null&&obj instanceof Integer){
			int cases = (Integer)obj;
			switch(cases){
			// Aborts the pending network call and removes the wait page.
			case EVENT_WAIT_CANCEL:
				tradeOper.cancelNet();
				tView.hideWaitPage();
				break;
			// Main-menu selection. The row is recorded in mainListIndex, then its sub-view opens
			// or its first request is sent. Rows 0, 1, 3 and 6 show nothing new until their reply
			// arrives in receiveData.
			case EVENT_FUND_LIST:
				int index = gList.getCurIndex();
				mainListIndex = index;
				switch(index){
				case 0:
				case 1:
					if(fundOrderView==null){
						fundOrderView = new FundOrderView(m_rect);
					}
					// Rows 0 and 1 share one order view. State 1 marks row 0 and state 2 marks row
					// 1; the same value later picks the amount label of the confirmation and the
					// function ID of the submission.
					int state = 0;
					if(index==0)state=1;
					else if(index==1)state=2;
						fundOrderView.setListenerChoiceCompany(instance,new Integer(EVENT_COMPANY_CHOICE));
						fundOrderView.setListnerChoiceFund(instance,new Integer(EVENT_FUND_CHOICE));
						fundOrderView.init(gView,state);
						// The order page itself is shown by receiveData once the ASK_FUND reply
						// succeeds; a failed reply returns to the menu with the server message.
						tView.showWaitPage();
						tradeOper.AskFund(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), instance);
					break;
				case 2:
					if(fundRedeemView==null){
						fundRedeemView = new FundRedeemView(m_rect);
					}
					fundRedeemView.setListenerChoiceFund(instance, new Integer(EVENT_FUND_REQUEST));
					fundRedeemView.init(gView);
					fundRedeemView.showRedeemPage();
					// Entered from the holdings pop-up menu (preSelectIndex 6): the fund selected
					// in the holdings list is copied in and the view refreshed, so the user does
					// not pick it again.
					if(preSelectIndex == 6&&fundRequestView!=null){
						fundRedeemView.setFundProductItem(fundRequestView.getSelectFundID(), fundRequestView.getSelectCompanyID(), fundRequestView.getSelectFundName(), fundRequestView.getSelectFundPrice(), fundRequestView.getSelectFundHold());
						fundRedeemView.refresh(null);
					}
					fundRedeemView.setOrderEvent(instance, new Integer(EVENT_FUND_REDEEM));
					fundRedeemView.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
					if(!gView.show.hasObject(fundRedeemView)){
						gView.show.appendSP(fundRedeemView);
					}
					fundRedeemView.setShow(true);
					break;
				// Cancel row opens no view yet. Paging is reset and page 1 of orders is requested
				// with 1 as the fourth argument, the same value its page buttons and
				// EVENT_FUND_CANCLE send; the row-3 reply in receiveData builds the cancel view.
				case 3:
					curPage = 1;
					hasInitPageSize = 0;
					tView.showWaitPage();
					tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), 1, null, null,null,null, curPage, this);
					break;
				// Fund change: the output fund is picked from holdings (EVENT_FUND_REQUEST) and
				// the input fund from the product list (EVENT_FUND_CHOICE); both handlers check
				// for row 4 to serve this view.
				case 4:
					if(fundChangeView == null){
						fundChangeView = new FundChangeView(m_rect);
					}
					fundChangeView.setListenerFundOutput(instance, new Integer(EVENT_FUND_REQUEST));
					fundChangeView.setListnerFundInput(instance, new Integer(EVENT_FUND_CHOICE));
					fundChangeView.init(gView);
					fundChangeView.showFundChangeOrderPage();
					if(preSelectIndex == 6&&fundRequestView!=null){
						fundChangeView.setOutputFundProductItem(fundRequestView.getSelectFundID(), fundRequestView.getSelectCompanyID(), fundRequestView.getSelectFundName(), fundRequestView.getSelectFundHold());
						fundChangeView.refresh(null);
					}
					fundChangeView.setOrderEvent(instance, new Integer(EVENT_FUND_CHANGE));
					fundChangeView.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
					if(!gView.show.hasObject(fundChangeView)){
						gView.show.appendSP(fundChangeView);
					}
					fundChangeView.setShow(true);
					break;
				// Dividend setting picks its fund from the holdings list like redeem; its order
				// event only builds a confirmation box before anything is sent.
				case 5:
					if(fundDividendConfigView == null){
						fundDividendConfigView = new FundDividendConfigView(m_rect);
					}
					fundDividendConfigView.setListenerChoiceFund(instance, new Integer(EVENT_FUND_REQUEST));
					fundDividendConfigView.init(gView);
					fundDividendConfigView.showConfigPage();
					if(preSelectIndex == 6&&fundRequestView!=null){
						fundDividendConfigView.setFundProductItem(fundRequestView.getSelectFundID(), fundRequestView.getSelectCompanyID(), fundRequestView.getSelectFundName(), fundRequestView.getSelectFundPrice());
						fundDividendConfigView.refresh(null);
					}
					fundDividendConfigView.setOrderEvent(instance, new Integer(EVENT_FUND_DIVIDEND_CONFIG));
					fundDividendConfigView.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
					if(!gView.show.hasObject(fundDividendConfigView)){
						gView.show.appendSP(fundDividendConfigView);
					}
					fundDividendConfigView.setShow(true);
					break;
				// Holdings query has no view until its reply: it reuses EVENT_FUND_REQUEST, whose
				// row-6 reply creates fundRequestView.
				case 6:
					onCallBack(new Integer(EVENT_FUND_REQUEST));
					break;
				// Rows 7 and 8 share one query view. State 1 with EVENT_FUND_ORDER_REQUEST queries
				// orders and state 2 with EVENT_FUND_STRIKE_REQUEST queries trades; the view first
				// asks for a time range and its order event sends the query.
				case 7:
				case 8:
					if(index == 7){
						if(fundRequestOrderView == null){
							fundRequestOrderView = new FundRequestOrderView(m_rect);
						}
						fundRequestOrderView.setState(1);
						fundRequestOrderView.init(gView);
						fundRequestOrderView.showTimeConfigPage();
						fundRequestOrderView.setOrderEvent(instance, new Integer(EVENT_FUND_ORDER_REQUEST));
						fundRequestOrderView.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
						if(!gView.show.hasObject(fundRequestOrderView)){
							gView.show.appendSP(fundRequestOrderView);
						}
						fundRequestOrderView.setShow(true);
					}else if(index==8){
						if(fundRequestOrderView == null){
							fundRequestOrderView = new FundRequestOrderView(m_rect);
						}
						fundRequestOrderView.setState(2);
						fundRequestOrderView.init(gView);
						fundRequestOrderView.showTimeConfigPage();
						fundRequestOrderView.setOrderEvent(instance, new Integer(EVENT_FUND_STRIKE_REQUEST));
						fundRequestOrderView.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
						if(!gView.show.hasObject(fundRequestOrderView)){
							gView.show.appendSP(fundRequestOrderView);
						}
						fundRequestOrderView.setShow(true);
					}
					
					break;
				// Does the same as the Back button: product type and menu focus are reset before
				// the trading view takes over.
				case 9:
					fundProductID = 0;
					mainListIndex = 0;
					tView.callSelf();
					break;
				// Exit row asks for confirmation before leaving: OK fires EVENT_EXIT and Cancel
				// fires EVENT_CANCEL, which removes this box through deleteOrderMsg. The box is
				// created only when gView has none.
				case 10:
					if(gView.gOrderBox==null){
						gView.gOrderBox = new GuiMsgBox(
								gView.show.m_rect.m_nLeft+gapX,
								gView.show.m_rect.m_nTop+gapY,
								gView.show.m_rect.m_nWidth-2*gapX,
								gView.show.m_rect.m_nHeight-2*gapY);
					}
					gView.show.appendSP(gView.gOrderBox);
					gView.gOrderBox.setMessage("您确定要退出交易系统吗？");
					gView.gOrderBox.setTextBgColor(0xFFFFFE);
					gView.gOrderBox.setTextRectColor(0xFF000000);
					gView.gOrderBox.drawRect(true, 0xFF000000);
					gView.gOrderBox.setTitle("请确认您的操作");
					gView.gOrderBox.addCommand("确定",
							16, instance,
							new Integer(EVENT_EXIT));
					gView.gOrderBox.addCommand("取消",
							17, instance,
							new Integer(EVENT_CANCEL));
					gView.gOrderBox.setShow(true);
					break;
				}
				break;
			case EVENT_BACKTO_TRADEVIEW:
				fundProductID = 0;
				mainListIndex = 0;
				tView.callSelf();
				break;
			// Return from any sub-view. Every sub-view created so far is cleared (the change view
			// freed) so its inputs start fresh on the next visit, then the menu is shown again
			// with the last row focused.
			case EVENT_SHOW_ITSELF:
				if(fundOrderView!=null){
					fundOrderView.clear();
				}
				if(fundRedeemView!=null){
					fundRedeemView.clear();
				}
				if(fundRequestOrderView!=null){
					fundRequestOrderView.clear();
				}
				if(fundCancelView!=null){
					fundCancelView.clear();
				}
				if(fundDividendConfigView!=null){
					fundDividendConfigView.clear();
				}
				if(fundChangeView!=null){
					fundChangeView.free();
				}
				callSelf();
				break;
			// Leaves trading entirely: state is reset, tView.free() runs, then the application's
			// main view is shown through AppInfo.mView.callSelf().
			case EVENT_EXIT:
				fundProductID = 0;
				mainListIndex = 0;
				tView.free();
				AppInfo.mView.callSelf();
				break;
			case EVENT_CANCEL:
				deleteOrderMsg();
				break;
			// A fund was picked for an order or a change. The main list's focused row, not the
			// event source, decides which view asked.
			case EVENT_FUND_CHOICE:
				int listIndex = gList.getCurIndex();
				switch(listIndex){
				case 0:
				case 1:
					//基金认购 基金申购
					if(listIndex==0)
						fundProductID=1;
					else if(listIndex==1)
						fundProductID=2;
					// For rows 0 and 1 the company list's control flags tell a selection from
					// navigation. A fire flag, or no flag at all, requests page 1 of the chosen
					// company's products; a bottom, top, page-down or page-up flag is only cleared
					// and nothing is sent. Each flag is reset so the next event is read fresh.
					if(fundOrderView.companyListCtl.gListCtl.ifFire == true) {
						fundOrderView.companyListCtl.gListCtl.ifFire = false;
						curPage = 1;
						hasInitPageSize = 0;
						tView.showWaitPage();
						tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(),fundOrderView.getFundCompanyID(),fundProductID , "", curPage, instance);
	  					break;
	  				}
	  				if(fundOrderView.companyListCtl.gListCtl.ifBottom == true) {
	  					fundOrderView.companyListCtl.gListCtl.ifBottom = false;
	  					break;
	  				}
	  				if(fundOrderView.companyListCtl.gListCtl.ifTop == true) {
	  					fundOrderView.companyListCtl.gListCtl.ifTop = false;
	  					break;
	  				}
	  				if(fundOrderView.companyListCtl.gListCtl.ifPageDown == true) {
	  					fundOrderView.companyListCtl.gListCtl.ifPageDown = false;
	  					break;
	  				}
	  				if(fundOrderView.companyListCtl.gListCtl.ifPageUp == true) {
	  					fundOrderView.companyListCtl.gListCtl.ifPageUp = false;
	  					break;
	  				}
	  				
					// No navigation flag was set, so the event is treated as a selection and sends
					// the same request as the fire branch.
					fundOrderView.companyListCtl.gListCtl.ifFire =false;
					curPage = 1;
					hasInitPageSize = 0;
					tView.showWaitPage();
					tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(),fundOrderView.getFundCompanyID(),fundProductID , "", curPage, instance);
					break;
				// Fund change: the output fund must be chosen first, because its company ID and
				// fund ID are sent with the product request under product type 4. A null or
				// whitespace-only company ID shows a message and sends nothing.
				case 4:
					if(fundChangeView.getOutputCompanyID()==null||fundChangeView.getOutputCompanyID().trim().length()<1){
						gView.msgBox.setMessage("请先选择转出基金");
						gView.msgBox.setShow(true);
						break;
					}else {
						fundProductID = 4;
						curPage = 1;
						hasInitPageSize = 0;
						tView.showWaitPage();
						tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(),fundChangeView.getOutputCompanyID(),fundProductID , fundChangeView.getOutputFundID(), curPage, instance);
					}
					break;
				}
				break;
			// Page buttons of the order view's product list move the shared curPage by one and
			// resend with the stored fundProductID and the order view's company; the reply decides
			// again which page buttons are shown.
			case EVENT_FUND_CHOICE_PREPAGE:
				//上页
				curPage-- ;
				tView.showWaitPage();
				tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(),fundOrderView.getFundCompanyID(),fundProductID , "", curPage, instance);
				break;
			case EVNET_FUND_CHOICE_NEXTPAGE:
				//下页
				curPage++ ;
				tView.showWaitPage();
				tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(),fundOrderView.getFundCompanyID(),fundProductID , "", curPage, instance);
				break;
			// Opens the company list for the order view at page 1 with a fresh reply counter; the
			// rows 0 and 1 reply shows it in the order view's company page.
			case EVENT_COMPANY_CHOICE:
				curPage = 1;
				hasInitPageSize = 0;
				tView.showWaitPage();
				tradeOper.AskFundCompanyRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), 0, curPage, instance);
				break;
			// These company page buttons are also used by the fund-change input list. On row 4
			// they page the product request with the output fund's company and ID; otherwise they
			// page the company list. curPage moves before the branch, so both paths send the new
			// page.
			case EVENT_COMPANY_CHOICE_PREPAGE:
				//上页
				curPage-- ;
				tView.showWaitPage();
				if(gList.getCurIndex()==4){
					tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(),fundChangeView.getOutputCompanyID(),fundProductID , fundChangeView.getOutputFundID(), curPage, instance);
					break;
				}
				tradeOper.AskFundCompanyRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), 0, curPage, instance);
				break;
			case EVENT_COMPANY_CHOICE_NEXTPAGE:
				//下页
				curPage++ ;
				tView.showWaitPage();
				if(gList.getCurIndex()==4){
					tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(),fundChangeView.getOutputCompanyID(),fundProductID , fundChangeView.getOutputFundID(), curPage, instance);
					break;
				}
				tradeOper.AskFundCompanyRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), 0, curPage, instance);
				break;
			// Builds the subscription or purchase confirmation, one field per line ending in \r.
			// The fund name must be non-blank and the amount non-blank and not just "." (so "." is
			// rejected and ".5" passes). A failed check only shows a message; otherwise OK fires
			// EVENT_FUND_ORDER_CONFIRM and Cancel fires EVNET_ORDERBOX_CANCEL.
			case EVENT_FUND_ORDER:
				if(fundOrderView!=null){
					StringBuffer sb = new StringBuffer();
					String title = fundOrderView.pageTitle();
					sb.append("操作类别："+title+"\r");
					String fundId = fundOrderView.getFundProductID();
					String fundName = fundOrderView.getFundName();
					String price = fundOrderView.getOrderPrice();
					if(fundName==null||fundName.trim().length()<1){
						gView.msgBox.setMessage("请选择基金产品");
						gView.msgBox.setShow(true);
						break;
					}
					if(price==null||price.trim().length()<1||price.trim().equals(".")){
						gView.msgBox.setMessage("请填写金额");
						gView.msgBox.setShow(true);
						break;
					}
					sb.append("基金名称："+fundName+"\r");
					sb.append("基金代码："+fundId+"\r");
					if(fundOrderView.getState()==1){
						sb.append("认购金额："+price+"\r");
					}else if(fundOrderView.getState()==2){
						sb.append("申购金额："+price+"\r");
					}
					// The confirmation box is created only when missing; receiveData removes it
					// through tView.deleteOrderMsg() before handling the reply.
					if(tView.gView.gOrderBox==null){
						tView.gView.gOrderBox = new GuiMsgBox(
								gView.show.m_rect.m_nLeft+gapX,
								gView.show.m_rect.m_nTop+gapY,
								gView.show.m_rect.m_nWidth-2*gapX,
								gView.show.m_rect.m_nHeight-2*gapY);
					}
					gView.show.appendSP(tView.gView.gOrderBox);
					tView.gView.gOrderBox.setMessage(sb.toString());
					tView.gView.gOrderBox.setTitle("开放式基金提示");
					tView.gView.gOrderBox.setTextBgColor(0xFFFFFE);
					tView.gView.gOrderBox.setTextRectColor(0xFF000000);
					tView.gView.gOrderBox.drawRect(true, 0xFF000000);
					tView.gView.gOrderBox.addCommand("确定",
							16, instance,
							new Integer(EVENT_FUND_ORDER_CONFIRM));
					tView.gView.gOrderBox.addCommand("取消",
							17, instance,
							new Integer(EVNET_ORDERBOX_CANCEL));
					tView.gView.gOrderBox.setShow(true);
				}
				break;
			// Sends the order: state 1 passes function "0" and state 2 passes "1", with the order
			// view's company, product and amount. The reply is handled under ASK_FUNDORDER for
			// rows 0 and 1.
			case EVENT_FUND_ORDER_CONFIRM:
				if(fundOrderView != null){
					tView.showWaitPage();
					if(fundOrderView.getState()==1){
						tradeOper.AskFundOrder(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(),"0" , fundOrderView.getFundCompanyID(), fundOrderView.getFundProductID(), null, fundOrderView.getOrderPrice(), null, "0", "", "", this);
					}else if(fundOrderView.getState()==2){
						tradeOper.AskFundOrder(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(),"1" , fundOrderView.getFundCompanyID(), fundOrderView.getFundProductID(), null, fundOrderView.getOrderPrice(), null, "0", "", "", this);
					}
				}
				break;
			// Cancel on any confirmation box in this class hands removal of the box to the parent
			// view.
			case EVNET_ORDERBOX_CANCEL:
				tView.deleteOrderMsg();
				break;
			// Redeem confirmation with the same checks as the order confirmation, applied to the
			// fund name and the share field.
			case EVENT_FUND_REDEEM:
				if(fundRedeemView != null){
					StringBuffer sb = new StringBuffer();
					sb.append("操作类别：基金赎回"+"\r");
					String fundName = fundRedeemView.getFundName();
					String price = fundRedeemView.getOrderPrice();
					if(fundName==null||fundName.trim().length()<1){
						gView.msgBox.setMessage("请选择基金产品");
						gView.msgBox.setShow(true);
						break;
					}
					if(price==null||price.trim().length()<1||price.trim().equals(".")){
						gView.msgBox.setMessage("请填写份额");
						gView.msgBox.setShow(true);
						break;
					}
					sb.append("基金名称："+fundName+"\r");
					sb.append("赎回份额："+price+"\r");
					if(tView.gView.gOrderBox==null){
						tView.gView.gOrderBox = new GuiMsgBox(
								gView.show.m_rect.m_nLeft+gapX,
								gView.show.m_rect.m_nTop+gapY,
								gView.show.m_rect.m_nWidth-2*gapX,
								gView.show.m_rect.m_nHeight-2*gapY);
					}
					gView.show.appendSP(tView.gView.gOrderBox);
					tView.gView.gOrderBox.setMessage(sb.toString());
					tView.gView.gOrderBox.setTitle("开放式基金提示");
					tView.gView.gOrderBox.setTextBgColor(0xFFFFFE);
					tView.gView.gOrderBox.setTextRectColor(0xFF000000);
					tView.gView.gOrderBox.drawRect(true, 0xFF000000);
					tView.gView.gOrderBox.addCommand("确定",
							16, instance,
							new Integer(EVENT_FUND_REDEEM_CONFIRM));
					tView.gView.gOrderBox.addCommand("取消",
							17, instance,
							new Integer(EVNET_ORDERBOX_CANCEL));
					tView.gView.gOrderBox.setShow(true);
				}
				break;
			// Redeem submission uses function "2" with the redeem view's company and fund IDs and
			// the entered shares.
			case EVENT_FUND_REDEEM_CONFIRM:
				if(fundRedeemView!=null){
					tView.showWaitPage();
					tradeOper.AskFundOrder(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(),"2" , fundRedeemView.getCompanyID(), fundRedeemView.getFundID(), null, fundRedeemView.getOrderPrice(), null, "", "", "", this);
				}
				break;
			// Holdings query shared by rows 2, 4, 5 and 6; receiveData picks the view to fill from
			// the focused row. It starts at page 1 with a fresh reply counter.
			case EVENT_FUND_REQUEST:
				curPage = 1;
				hasInitPageSize = 0;
				tView.showWaitPage();
				tradeOper.AskFundRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), null, null, curPage, this);
				break;
			// The same two page events serve every holdings list, since only the focused row
			// differs between them.
			case EVENT_FUND_REQUST_PREPAGE:
				//上页
				curPage-- ;
				tView.showWaitPage();
				tradeOper.AskFundRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), null, null, curPage, this);
				break;
			case EVENT_FUND_REQUEST_NEXTPAGE:
				//下页
				curPage++ ;
				tView.showWaitPage();
				tradeOper.AskFundRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), null, null, curPage, this);
				break;
			// Page buttons of the cancellable-order list resend the row-3 query with the shared
			// page moved by one.
			case EVENT_FUND_REQUEST_CANCEL_PREPAGE:
				//上页
				curPage-- ;
				tView.showWaitPage();
				tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), 1, null, null,null,null, curPage, this);
				break;
			case EVNET_FUND_REQUEST_CANCEL_NEXTPAGE:
				//下页
				curPage++ ;
				tView.showWaitPage();
				tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), 1, null, null, null,null, curPage, this);
				break;
			// Selection in the cancel view's order list. A fire flag builds the cancellation
			// confirmation from the selected order; bottom, top, page-down and page-up flags are
			// cleared and ignored, so scrolling the list does not open the box.
			case EVNET_FUND_REQUEST_CANCEL:
				if(fundCancelView != null){
					if(fundCancelView.fundOrderListCtl.gListCtl.ifFire == true) {
						fundCancelView.fundOrderListCtl.gListCtl.ifFire = false;
						StringBuffer sb = new StringBuffer();
						sb.append("操作类别：基金撤单"+"\r");
						String fundName = fundCancelView.getFundName();
						String orderType = fundCancelView.getOrderType();
						String orderID = fundCancelView.getOrderID();
						sb.append("基金名称："+fundName+"\r");
						sb.append("业务名称："+orderType+"\r");
						sb.append("委托编号："+orderID+"\r");
						if(tView.gView.gOrderBox==null){
							tView.gView.gOrderBox = new GuiMsgBox(
									gView.show.m_rect.m_nLeft+gapX,
									gView.show.m_rect.m_nTop+gapY,
									gView.show.m_rect.m_nWidth-2*gapX,
									gView.show.m_rect.m_nHeight-2*gapY);
						}
						gView.show.appendSP(tView.gView.gOrderBox);
						tView.gView.gOrderBox.setMessage(sb.toString());
						tView.gView.gOrderBox.setTitle("开放式基金提示");
						tView.gView.gOrderBox.setTextBgColor(0xFFFFFE);
						tView.gView.gOrderBox.setTextRectColor(0xFF000000);
						tView.gView.gOrderBox.drawRect(true, 0xFF000000);
						tView.gView.gOrderBox.addCommand("确定",
								16, instance,
								new Integer(EVNET_FUND_REQUEST_CANCEL_COMFIRM));
						tView.gView.gOrderBox.addCommand("取消",
								17, instance,
								new Integer(EVNET_ORDERBOX_CANCEL));
						// This path and the fall-through below add the commands and show the box,
						// like the other confirm boxes in this class.
						tView.gView.gOrderBox.setShow(true);
						break;
					}
	  				if(fundCancelView.fundOrderListCtl.gListCtl.ifBottom == true) {
	  					fundCancelView.fundOrderListCtl.gListCtl.ifBottom = false;
	  					break;
	  				}
	  				if(fundCancelView.fundOrderListCtl.gListCtl.ifTop == true) {
	  					fundCancelView.fundOrderListCtl.gListCtl.ifTop = false;
	  					break;
	  				}
	  				if(fundCancelView.fundOrderListCtl.gListCtl.ifPageDown == true) {
	  					fundCancelView.fundOrderListCtl.gListCtl.ifPageDown = false;
	  					break;
	  				}
	  				if(fundCancelView.fundOrderListCtl.gListCtl.ifPageUp == true) {
	  					fundCancelView.fundOrderListCtl.gListCtl.ifPageUp = false;
	  					break;
	  				}
					// Reached when no navigation flag was set: the fire flag is cleared for the
					// next event and the same confirmation is built from the selected order.
					fundCancelView.fundOrderListCtl.gListCtl.ifFire =false;
					StringBuffer sb = new StringBuffer();
					sb.append("操作类别：基金撤单"+"\r");
					String fundName = fundCancelView.getFundName();
					String orderType = fundCancelView.getOrderType();
					String orderID = fundCancelView.getOrderID();
					sb.append("基金名称："+fundName+"\r");
					sb.append("业务名称："+orderType+"\r");
					sb.append("委托编号："+orderID+"\r");
					if(tView.gView.gOrderBox==null){
						tView.gView.gOrderBox = new GuiMsgBox(
								gView.show.m_rect.m_nLeft+gapX,
								gView.show.m_rect.m_nTop+gapY,
								gView.show.m_rect.m_nWidth-2*gapX,
								gView.show.m_rect.m_nHeight-2*gapY);
					}
					gView.show.appendSP(tView.gView.gOrderBox);
					tView.gView.gOrderBox.setMessage(sb.toString());
					tView.gView.gOrderBox.setTitle("开放式基金提示");
					tView.gView.gOrderBox.setTextBgColor(0xFFFFFE);
					tView.gView.gOrderBox.setTextRectColor(0xFF000000);
					tView.gView.gOrderBox.drawRect(true, 0xFF000000);
					tView.gView.gOrderBox.addCommand("确定",
							16, instance,
							new Integer(EVNET_FUND_REQUEST_CANCEL_COMFIRM));
					tView.gView.gOrderBox.addCommand("取消",
							17, instance,
							new Integer(EVNET_ORDERBOX_CANCEL));
					tView.gView.gOrderBox.setShow(true);
				}
				
				break;
			// Sends the cancellation with the selected order's company, fund and order IDs. Its
			// reply attaches EVENT_FUND_CANCLE to the message box so that the order list reloads
			// when the box closes.
			case EVNET_FUND_REQUEST_CANCEL_COMFIRM:
				if(fundCancelView!=null){
					tView.showWaitPage();
					tradeOper.AskFundCancel(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), fundCancelView.getCompanyID(), fundCancelView.getFundID(), fundCancelView.getOrderID(), this);
				}
				break;
			// Dividend confirmation needs both a fund name and a net value; the type label shown
			// comes from the view's current choice.
			case EVENT_FUND_DIVIDEND_CONFIG:
				if(fundDividendConfigView != null){
					StringBuffer sb = new StringBuffer();
					sb.append("操作类别：分红设置"+"\r");
					String fundName = fundDividendConfigView.getFundName();
					String fundPrice = fundDividendConfigView.getFundPrice();
					String type = fundDividendConfigView.getType();
					if(fundName==null||fundName.trim().length()<1||fundPrice==null||fundPrice.trim().length()<1){
						gView.msgBox.setMessage("请选择基金产品");
						gView.msgBox.setShow(true);
						break;
					}
					sb.append("基金名称："+fundName+"\r");
					sb.append("基金净值："+fundPrice+"\r");
					sb.append("转换类型："+type+"\r");
					if(tView.gView.gOrderBox==null){
						tView.gView.gOrderBox = new GuiMsgBox(
								gView.show.m_rect.m_nLeft+gapX,
								gView.show.m_rect.m_nTop+gapY,
								gView.show.m_rect.m_nWidth-2*gapX,
								gView.show.m_rect.m_nHeight-2*gapY);
					}
					gView.show.appendSP(tView.gView.gOrderBox);
					tView.gView.gOrderBox.setMessage(sb.toString());
					tView.gView.gOrderBox.setTitle("开放式基金提示");
					tView.gView.gOrderBox.setTextBgColor(0xFFFFFE);
					tView.gView.gOrderBox.setTextRectColor(0xFF000000);
					tView.gView.gOrderBox.drawRect(true, 0xFF000000);
					tView.gView.gOrderBox.addCommand("确定",
							16, instance,
							new Integer(EVENT_FUND_DIVIDEND_CONFIG_CONFIRM));
					tView.gView.gOrderBox.addCommand("取消",
							17, instance,
							new Integer(EVNET_ORDERBOX_CANCEL));
					tView.gView.gOrderBox.setShow(true);
				}
				break;
			// Sends the chosen dividend type ID for the selected fund and company.
			case EVENT_FUND_DIVIDEND_CONFIG_CONFIRM:
				if(fundDividendConfigView != null){
					tView.showWaitPage();
					tradeOper.AskFundDividenMethod(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), fundDividendConfigView.getFundCompanyID(), fundDividendConfigView.getFundID(), fundDividendConfigView.getTypeID(), this);
				}
				break;
			// Starts an order query at page 1 for the entered range, with 0 as the fourth argument
			// where the cancel list sends 1. Paging is reset before the range check; if either
			// time is null only the message text is set and nothing is sent.
			case EVENT_FUND_ORDER_REQUEST:
				curPage = 1;
				hasInitPageSize = 0;
				if(fundRequestOrderView!=null){
					if(fundRequestOrderView.getStartTime()==null||fundRequestOrderView.getEndTime()==null){
						gView.msgBox.setMessage("输入查询时间不能为空！");
						break;
					}
					tView.showWaitPage();
					tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), 0, fundRequestOrderView.getStartTime(), fundRequestOrderView.getEndTime(),null,null, curPage, this);
				}
				break;
			// Order query paging: the range is checked again and the same range is resent with the
			// page moved by one after the wait page shows.
			case EVENT_FUND_ORDER_REQUEST_PREPAGE:
				if(fundRequestOrderView!=null){
					if(fundRequestOrderView.getStartTime()==null||fundRequestOrderView.getEndTime()==null){
						gView.msgBox.setMessage("输入查询时间不能为空！");
						break;
					}
					tView.showWaitPage();
					curPage -- ;
					tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), 0, fundRequestOrderView.getStartTime(), fundRequestOrderView.getEndTime(),null,null, curPage, this);
				}
				break;
			case EVENT_FUND_ORDER_REQUEST_NEXTPAGE:
				if(fundRequestOrderView!=null){
					if(fundRequestOrderView.getStartTime()==null||fundRequestOrderView.getEndTime()==null){
						gView.msgBox.setMessage("输入查询时间不能为空！");
						break;
					}
					tView.showWaitPage();
					curPage ++ ;
					tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), 0, fundRequestOrderView.getStartTime(), fundRequestOrderView.getEndTime(),null,null, curPage, this);
				}
				break;
			// Trade query: paging is reset only after the range check passes, so a rejected range
			// leaves the previous page state as it was.
			case EVENT_FUND_STRIKE_REQUEST:
				if(fundRequestOrderView!=null){
					if(fundRequestOrderView.getStartTime()==null||fundRequestOrderView.getEndTime()==null){
						gView.msgBox.setMessage("输入查询时间不能为空！");
						break;
					}
					tView.showWaitPage();
					curPage = 1;
					hasInitPageSize = 0;
					tradeOper.AskFundStrikeRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), fundRequestOrderView.getStartTime(), fundRequestOrderView.getEndTime(), null,null, curPage, this);
				}
				break;
			case EVENT_FUND_STRIKE_REQUEST_PREPAGE:
				if(fundRequestOrderView!=null){
					if(fundRequestOrderView.getStartTime()==null||fundRequestOrderView.getEndTime()==null){
						gView.msgBox.setMessage("输入查询时间不能为空！");
						break;
					}
					tView.showWaitPage();
					curPage -- ;
					tradeOper.AskFundStrikeRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), fundRequestOrderView.getStartTime(), fundRequestOrderView.getEndTime(), null,null, curPage, this);
				}
				break;
			case EVENT_FUND_STRIKE_REQUEST_NEXTPAGE:
				if(fundRequestOrderView!=null){
					if(fundRequestOrderView.getStartTime()==null||fundRequestOrderView.getEndTime()==null){
						gView.msgBox.setMessage("输入查询时间不能为空！");
						break;
					}
					tView.showWaitPage();
					curPage ++ ;
					tradeOper.AskFundStrikeRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), fundRequestOrderView.getStartTime(), fundRequestOrderView.getEndTime(), null,null, curPage, this);
				}
				break;
			// Holdings pop-up actions close and reset the menu, store the holdings row in
			// preSelectIndex, move the main-list focus to the target row and run EVENT_FUND_LIST
			// as if that row had been chosen, which then prefills from the holdings selection.
			// Here the target is row 1, purchase.
			case EVENT_FUND_REQUEST_MENU_ORDER:
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				preSelectIndex = gList.getCurIndex();
				gList.setFocuseIndex(1);
				onCallBack(new Integer(EVENT_FUND_LIST));
				break;
			// Same steps with row 2, redeem, as the target.
			case EVENT_FUND_REQUEST_MENU_REDEEM:
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				preSelectIndex = gList.getCurIndex();
				gList.setFocuseIndex(2);
				onCallBack(new Integer(EVENT_FUND_LIST));
				break;
			// Same steps with row 4, fund change, as the target.
			case EVENT_FUND_REQUEST_MENU_CHANGE:
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				preSelectIndex = gList.getCurIndex();
				gList.setFocuseIndex(4);
				onCallBack(new Integer(EVENT_FUND_LIST));
				break;
			// Same steps with row 5, dividend setting, as the target.
			case EVENT_FUND_REQUEST_MENU_CONFIG:
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				preSelectIndex = gList.getCurIndex();
				gList.setFocuseIndex(5);
				onCallBack(new Integer(EVENT_FUND_LIST));
				break;
			// Fund-change confirmation: the output fund, the input fund and the amount are checked
			// in that order, and the first failure shows its own message and stops.
			case EVENT_FUND_CHANGE:
				if(fundChangeView!=null){
					StringBuffer sb = new StringBuffer();
					sb.append("操作类别：基金转换 "+"\r");
					String outputFundName = fundChangeView.getOutputFundName();
					String inputFundName = fundChangeView.getInputFundName();
					String price = fundChangeView.getOrderPrice();
					if(outputFundName==null||outputFundName.trim().length()<1){
						gView.msgBox.setMessage("请选择转出基金");
						gView.msgBox.setShow(true);
						break;
					}
					if(inputFundName==null||inputFundName.trim().length()<1){
						gView.msgBox.setMessage("请选择转入基金");
						gView.msgBox.setShow(true);
						break;
					}
					if(price==null||price.trim().length()<1||price.trim().equals(".")){
						gView.msgBox.setMessage("请填写金额");
						gView.msgBox.setShow(true);
						break;
					}
					sb.append("转出基金名称："+outputFundName+"\r");
					sb.append("转入基金名称："+inputFundName+"\r");
					sb.append("转换份额："+price+"\r");
					if(tView.gView.gOrderBox==null){
						tView.gView.gOrderBox = new GuiMsgBox(
								gView.show.m_rect.m_nLeft+gapX,
								gView.show.m_rect.m_nTop+gapY,
								gView.show.m_rect.m_nWidth-2*gapX,
								gView.show.m_rect.m_nHeight-2*gapY);
					}
					gView.show.appendSP(tView.gView.gOrderBox);
					tView.gView.gOrderBox.setMessage(sb.toString());
					tView.gView.gOrderBox.setTitle("开放式基金提示");
					tView.gView.gOrderBox.setTextBgColor(0xFFFFFE);
					tView.gView.gOrderBox.setTextRectColor(0xFF000000);
					tView.gView.gOrderBox.drawRect(true, 0xFF000000);
					tView.gView.gOrderBox.addCommand("确定",
							16, instance,
							new Integer(EVENT_FUND_CHANGE_CONFIRM));
					tView.gView.gOrderBox.addCommand("取消",
							17, instance,
							new Integer(EVNET_ORDERBOX_CANCEL));
					tView.gView.gOrderBox.setShow(true);
				}
				break;
			// Sends the change with function "3": output company and fund, then the input fund and
			// the amount.
			case EVENT_FUND_CHANGE_CONFIRM:
				if(fundChangeView != null){
					tView.showWaitPage();
					tradeOper.AskFundOrder(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(),"3" , fundChangeView.getOutputCompanyID(), fundChangeView.getOutputFundID(), fundChangeView.getInputFundID(), fundChangeView.getOrderPrice(), null, "1", "", "", this);
				}
				break;
			// OK on the box shown for reply code 6013 resends the pending order for the focused
			// row. Rows 0 and 1 map to functions "0" and "1" and send "1" in the tenth argument
			// where the first submission sent "0"; row 4 sends function "3" with the change view's
			// funds.
			case EVENT_FUND_RISK_CONFIRM:
				String functionID = null;
				tView.showWaitPage();
				int listIndex1 = gList.getCurIndex();
				switch (listIndex1) {
				case 0:
				case 1:
					if (listIndex1 == 0)
						functionID = "0";
					if (listIndex1 == 1)
						functionID = "1";
					tradeOper.AskFundOrder(tView.tLoginView.getUserType(),
							tView.tLoginView.getUserName(),
							tView.tLoginView.getTradePassword(), functionID,
							fundOrderView.getFundCompanyID(),
							fundOrderView.getFundProductID(), null,
							fundOrderView.getOrderPrice(), null, "1", "", "",
							this);
					break;

				case 4:
					// 基金转换
					functionID = "3";
					tradeOper.AskFundOrder(tView.tLoginView.getUserType(),
							tView.tLoginView.getUserName(),
							tView.tLoginView.getTradePassword(), functionID,
							fundChangeView.getOutputCompanyID(),
							fundChangeView.getOutputFundID(),
							fundChangeView.getInputFundID(),
							fundChangeView.getOrderPrice(), null, "1", "", "",
							this);
					break;
				}
				break;
			// OK on the box for reply code 6014 resends the order as above, with the eleventh
			// argument "1" for rows 0 and 1 and "0" for row 4.
			case EVENT_FUND_AGENT_OPEN:
				String functionID2 = null;
				tView.showWaitPage();
				int listIndex2 = gList.getCurIndex();
				switch (listIndex2) {
				case 0:
				case 1:
					if (listIndex2 == 0)
						functionID2 = "0";
					if (listIndex2 == 1)
						functionID2 = "1";
					tradeOper.AskFundOrder(tView.tLoginView.getUserType(),
							tView.tLoginView.getUserName(),
							tView.tLoginView.getTradePassword(), functionID2,
							fundOrderView.getFundCompanyID(),
							fundOrderView.getFundProductID(), null,
							fundOrderView.getOrderPrice(), null, "1", "1", "",
							this);
					break;

				case 4:
					// 基金转换
					functionID2 = "3";
					tradeOper.AskFundOrder(tView.tLoginView.getUserType(),
							tView.tLoginView.getUserName(),
							tView.tLoginView.getTradePassword(), functionID2,
							fundChangeView.getOutputCompanyID(),
							fundChangeView.getOutputFundID(),
							fundChangeView.getInputFundID(),
							fundChangeView.getOrderPrice(), null, "1", "0", "",
							this);
					break;
				}
				break;
			// OK on the box for reply code 6015 hides the order box and opens the shared input
			// field for up to 20 characters, clearing old input, detaching its delete listener and
			// routing its confirmation to EVENT_FUND_AGENT_INPUT_ID.
			case EVENT_FUND_AGENT_NEED_INPUT_ID:
				if(gView.m_ChangeCode != null){
					tView.gView.gOrderBox.setShow(false);
					gView.m_ChangeCode.setEnable(true);
					gView.m_ChangeCode.setShow(true);
					gView.m_ChangeCode.setMaxInputSize(20);
					gView.m_ChangeCode.cleanInput(); // not the amount, nor the amount's delete
					gView.m_ChangeCode.setDelListener(null, null);
					gView.m_ChangeCode.setListener(instance, new Integer(EVENT_FUND_AGENT_INPUT_ID));
				}
		    	break;
			// Input confirmed: the field's limit is set to 6 and it is hidden, but its text is not
			// cleared, so getInput() below still returns what was typed. The order is then resent
			// with "1" in the tenth and eleventh arguments and that text in the twelfth, for rows
			// 0, 1 and 4 alike.
			case EVENT_FUND_AGENT_INPUT_ID:
		    	String functionID3 = null;
				if(gView.m_ChangeCode != null){
					gView.m_ChangeCode.setMaxInputSize(6);
					gView.m_ChangeCode.setEnable(false);
					gView.m_ChangeCode.setShow(false);
				}
				
				tView.showWaitPage();
				int listIndex3 = gList.getCurIndex();
				switch (listIndex3) {
				case 0:
				case 1:
					if (listIndex3 == 0)
						functionID3 = "0";
					if (listIndex3 == 1)
						functionID3 = "1";
					tradeOper.AskFundOrder(tView.tLoginView.getUserType(),
							tView.tLoginView.getUserName(),
							tView.tLoginView.getTradePassword(), functionID3,
							fundOrderView.getFundCompanyID(),
							fundOrderView.getFundProductID(), null,
							fundOrderView.getOrderPrice(), null, "1", "1", gView.m_ChangeCode.getInput(),
							this);
					break;

				case 4:
					// 基金转换
					functionID3 = "3";
					tradeOper.AskFundOrder(tView.tLoginView.getUserType(),
							tView.tLoginView.getUserName(),
							tView.tLoginView.getTradePassword(), functionID3,
							fundChangeView.getOutputCompanyID(),
							fundChangeView.getOutputFundID(),
							fundChangeView.getInputFundID(),
							fundChangeView.getOrderPrice(), null, "1", "1", gView.m_ChangeCode.getInput(),
							this);
					break;
				}
		    	break;
			// This event is attached to the message box shown after a cancel reply. Closing the
			// box reloads page 1 of the cancellable orders, as the 基金撤单 entry asks for them.
			case EVENT_FUND_CANCLE:
				curPage = 1;
				hasInitPageSize = 0;
				tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(), tView.tLoginView.getTradePassword(), 1, null, null,null,null, curPage, this);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Removes gView's confirmation box from the show area and drops the reference, so the next
	 * confirmation builds a new box; does nothing when there is no box.
	 */
	public void deleteOrderMsg(){
		if(gView.gOrderBox!=null){
			gView.show.deleteShow(gView.gOrderBox);
			gView.gOrderBox = null;
		}
	}
	/**
	 * Callback for a cancelled request. It removes the wait page and all shown views, then shows
	 * again the view that sent the request, chosen by operation type and, where rows share a
	 * request, by the focused row. Cancelling the fund request, the row-3 order query or the row-6
	 * holdings query returns to the menu instead.
	 */
	public void cancel() {
		tView.hideWaitPage();
		tView.hideAllShows();
		// The operation type still names the request that was pending, which is how the right view
		// is found.
		int askType = tradeOper.getCurTradeOperType();
		switch(askType){
		case TradeOper.ASK_FUND:
			callSelf();
			break;
		case TradeOper.ASK_FUNDCOMPANYREQUEST:
			if(fundOrderView!=null){
				fundOrderView.setShow(true);
			}
			break;
		case TradeOper.ASK_FUNDPRODUCTSREQUEST:
			int listIndex = gList.getCurIndex();
			switch(listIndex){
				case 0:
				case 1:
					if(fundOrderView != null){
						fundOrderView.setShow(true);
					}
					
					break;
				case 4:
					if(fundChangeView!=null){
						fundChangeView.setShow(true);
					}
					break;
			}
			break;
		case TradeOper.ASK_FUNDORDER:
			int listIndex2 = gList.getCurIndex();
			switch(listIndex2){
				case 0:
				case 1:
					if(fundOrderView != null){
						fundOrderView.setShow(true);
					}
					break;
				case 2:
					if(fundRedeemView!=null){
						fundRedeemView.setShow(true);
					}
					break;
				case 4:
					if(fundChangeView!=null){
						fundChangeView.setShow(true);
					}
					break;
			}
			break;
		case TradeOper.ASK_FUNDCANCEL:
			if(fundCancelView != null){
				fundCancelView.setShow(true);
			}
			break;
		case TradeOper.ASK_FUNDREQUST:
			int listIndex3 = gList.getCurIndex();
			switch(listIndex3){
				case 2:
					//基金赎回
					if(fundRedeemView!=null){
						fundRedeemView.setShow(true);
					}
					break;
				case 6:
					//基金持仓
					callSelf();
					break;
				case 5:
					//基金分红
					if(fundDividendConfigView!=null){
						fundDividendConfigView.setShow(true);
					}
					break;
				case 4:
					//基金转换
					if(fundChangeView!=null){
						fundChangeView.setShow(true);
					}
					break;
			}
			break;
		case TradeOper.ASK_FUNDORDERREQUEST:
			int listIndex5 = gList.getCurIndex();
			switch(listIndex5){
				case 3:
					callSelf();
					break;
				case 7:
					//基金明细
					if(fundRequestOrderView != null){
						fundRequestOrderView.setShow(true);
					}
					break;
			}
			break;
		case TradeOper.ASK_FUNDSTRIKEREQUEST:
			if(fundRequestOrderView != null){
				fundRequestOrderView.setShow(true);
			}
			break;
		case TradeOper.ASK_FUNDDIVIDENMETHOD:
			
			if(fundDividendConfigView != null){
				fundDividendConfigView.setShow(true);
			}
			break;
		}
	}
	/**
	 * Handles every reply. It reads the result code, message and data rows from the body, clears
	 * the wait page, order box and shown views, then redraws by operation type and focused row.
	 * Any code other than "0000" takes an error path that restores the sending view where one
	 * exists and shows the server message; success refreshes the view with the rows and recomputes
	 * page buttons.
	 */
	public void receiveData(TradeHead tradeHead,TradeResultBodyPackBase tradeResultBodyPackBase) {
		int askType = tradeOper.getCurTradeOperType();
		String headCode = null;
		String msgCode  = null;
		String[][] info = null;
		if(tradeResultBodyPackBase!=null){
			headCode = tradeResultBodyPackBase.m_sResultCode;
			msgCode = tradeResultBodyPackBase.m_sResultMsg;
			info = tradeResultBodyPackBase.m_sData;
		}
		// Everything is hidden first, so each branch below must re-append and show its own view.
		tView.hideWaitPage();
		tView.deleteOrderMsg();
		tView.hideAllShows();
		switch(askType){
		// Fund reply for rows 0 and 1; the order view was created and initialised in
		// EVENT_FUND_LIST before the request was sent. A failure goes back to the menu with the
		// message.
		case TradeOper.ASK_FUND:
			if(!headCode.equals("0000")){
				callSelf();
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
				break;
			}
			// The order page is filled from the reply rows after any holdings prefill, and its OK
			// and Back buttons are wired to EVENT_FUND_ORDER and EVENT_SHOW_ITSELF.
			fundOrderView.showOrderPage();
			if(preSelectIndex == 6&&fundRequestView!=null){
				fundOrderView.setFundProductItem(fundRequestView.getSelectFundID(), fundRequestView.getSelectCompanyID(), fundRequestView.getSelectFundName(), fundRequestView.getSelectFundPrice());
			}
			fundOrderView.refresh(info); 
			fundOrderView.setOrderEvent(instance, new Integer(EVENT_FUND_ORDER));
			fundOrderView.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
			if(!gView.show.hasObject(fundOrderView)){
				gView.show.appendSP(fundOrderView);
			}
			fundOrderView.setShow(true);
			break;
		// Company list reply, shown in the order view's company page for rows 0 and 1.
		case TradeOper.ASK_FUNDCOMPANYREQUEST:
			int listIndex2 = gList.getCurIndex();
			switch(listIndex2){
			case 0:
			case 1:
				if(!headCode.equals("0000")){
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
					// On failure the order view is put back so the user stays on the order page
					// under the message.
					if(!gView.show.hasObject(fundOrderView)){
						gView.show.appendSP(fundOrderView);
					}
					fundOrderView.setShow(true);
					break;
				}
				fundOrderView.showCompanyPage();
				fundOrderView.refresh(info);
				// Page buttons: both are registered and hidden, then re-added only for directions
				// that apply. On the first reply of a query (counter 1) only Next can appear, when
				// NextPages is "1"; later replies add Prev when curPage > 1 and Next when
				// NextPages is "1". Example: page 1 comes with NextPages "1", so Next shows;
				// pressing it makes curPage 2, and a reply with NextPages "0" then shows only
				// Prev.
				hasInitPageSize++ ;
				fundOrderView.addPrePageButton(instance, new Integer(EVENT_COMPANY_CHOICE_PREPAGE));
				fundOrderView.addNextPageButton(instance, new Integer(EVENT_COMPANY_CHOICE_NEXTPAGE));
				fundOrderView.hideNextPageButton();
				fundOrderView.hidePrePageButton();
				if(hasInitPageSize > 1){
					if(tradeHead.NextPages.equals("1")){
						if(curPage > 1){
							fundOrderView.addNextPageButton(instance,new Integer(EVENT_COMPANY_CHOICE_NEXTPAGE));
							fundOrderView.addPrePageButton(instance, new Integer(EVENT_COMPANY_CHOICE_PREPAGE));
						}else{
							fundOrderView.addNextPageButton(instance, new Integer(EVENT_COMPANY_CHOICE_NEXTPAGE));
							fundOrderView.hidePrePageButton();
						}
					}else if(curPage > 1){
						fundOrderView.addPrePageButton(instance, new Integer(EVENT_COMPANY_CHOICE_PREPAGE));
						fundOrderView.hideNextPageButton();
					}
				}else if(tradeHead.NextPages.equals("1")){
					fundOrderView.addNextPageButton(instance, new Integer(EVENT_COMPANY_CHOICE_NEXTPAGE));
				}
				if(!gView.show.hasObject(fundOrderView)){
					gView.show.appendSP(fundOrderView);
				}
				fundOrderView.setShow(true);
				break;
			}
			break;
		// Product list reply: rows 0 and 1 fill the order view's fund page, row 4 fills the change
		// view's input list. A failure here shows only the message.
		case TradeOper.ASK_FUNDPRODUCTSREQUEST:
			int listIndex1 = gList.getCurIndex();
			switch(listIndex1){
			case 0:
			case 1:
				if(!headCode.equals("0000")){
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
					break;
				}
				fundOrderView.showFundPage();
				fundOrderView.refresh(info);
				// Same page-button rules as the company list, with the product page events.
				hasInitPageSize++ ;
				fundOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_CHOICE_PREPAGE));
				fundOrderView.addNextPageButton(instance, new Integer(EVNET_FUND_CHOICE_NEXTPAGE));
				fundOrderView.hideNextPageButton();
				fundOrderView.hidePrePageButton();
				if(hasInitPageSize > 1){
					if(tradeHead.NextPages.equals("1")){
						if(curPage > 1){
							fundOrderView.addNextPageButton(instance,new Integer(EVNET_FUND_CHOICE_NEXTPAGE));
							fundOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_CHOICE_PREPAGE));
						}else{
							fundOrderView.addNextPageButton(instance, new Integer(EVNET_FUND_CHOICE_NEXTPAGE));
							fundOrderView.hidePrePageButton();
						}
					}else if(curPage > 1){
						fundOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_CHOICE_PREPAGE));
						fundOrderView.hideNextPageButton();
					}
				}else if(tradeHead.NextPages.equals("1")){
					fundOrderView.addNextPageButton(instance, new Integer(EVNET_FUND_CHOICE_NEXTPAGE));
				}
				if(!gView.show.hasObject(fundOrderView)){
					gView.show.appendSP(fundOrderView);
				}
				fundOrderView.setShow(true);
				break;
			case 4:
				if(!headCode.equals("0000")){
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
					break;
				}
				fundChangeView.showInputList();
				fundChangeView.refresh(info);
				// Same page-button rules as the company list; the counter was reset to 0 when the
				// row-4 product query started.
				hasInitPageSize++ ;
				// The fund-change input list reuses the company paging events. For row 4, those
				// events page through the product request that filled this list.
				fundChangeView.addPrePageButton(instance, new Integer(EVENT_COMPANY_CHOICE_PREPAGE));
				fundChangeView.addNextPageButton(instance, new Integer(EVENT_COMPANY_CHOICE_NEXTPAGE));
				fundChangeView.hideNextPageButton();
				fundChangeView.hidePrePageButton();
				if(hasInitPageSize > 1){
					if(tradeHead.NextPages.equals("1")){
						if(curPage > 1){
							fundChangeView.addNextPageButton(instance,new Integer(EVENT_COMPANY_CHOICE_NEXTPAGE));
							fundChangeView.addPrePageButton(instance, new Integer(EVENT_COMPANY_CHOICE_PREPAGE));
						}else{
							fundChangeView.addNextPageButton(instance, new Integer(EVENT_COMPANY_CHOICE_NEXTPAGE));
							fundChangeView.hidePrePageButton();
						}
					}else if(curPage > 1){
						fundChangeView.addPrePageButton(instance, new Integer(EVENT_COMPANY_CHOICE_PREPAGE));
						fundChangeView.hideNextPageButton();
					}
				}else if(tradeHead.NextPages.equals("1")){
					fundChangeView.addNextPageButton(instance, new Integer(EVENT_COMPANY_CHOICE_NEXTPAGE));
				}
				if(!gView.show.hasObject(fundChangeView)){
					gView.show.appendSP(fundChangeView);
				}
				fundChangeView.setShow(true);
				break;
			}
			break;
		// Holdings reply, shared by four rows: row 2 fills the redeem view, row 4 the change
		// view's output list, row 5 the dividend view and row 6 the holdings view.
		case TradeOper.ASK_FUNDREQUST:
			int listIndex = gList.getCurIndex();
			switch(listIndex){
			case 2:
				if(!headCode.equals("0000")){
					if(fundRedeemView!=null){
						if(!gView.show.hasObject(fundRedeemView)){
							gView.show.appendSP(fundRedeemView);
						}
						fundRedeemView.setShow(true);
					}
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
					break;
				}
				fundRedeemView.showFundHoldPage();
				fundRedeemView.refresh(info);
				// Same page-button rules, with the holdings page events that every holdings list
				// shares.
				hasInitPageSize++ ;
				fundRedeemView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
				fundRedeemView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
				fundRedeemView.hideNextPageButton();
				fundRedeemView.hidePrePageButton();
				if(hasInitPageSize > 1){
					if(tradeHead.NextPages.equals("1")){
						if(curPage > 1){
							fundRedeemView.addNextPageButton(instance,new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
							fundRedeemView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
						}else{
							fundRedeemView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
							fundRedeemView.hidePrePageButton();
						}
					}else if(curPage > 1){
						fundRedeemView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
						fundRedeemView.hideNextPageButton();
					}
				}else if(tradeHead.NextPages.equals("1")){
					fundRedeemView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
				}
				if(!gView.show.hasObject(fundRedeemView)){
					gView.show.appendSP(fundRedeemView);
				}
				fundRedeemView.setShow(true);
				break;
			case 4:
				if(!headCode.equals("0000")){
					if(fundChangeView!=null){
						if(!gView.show.hasObject(fundChangeView)){
							gView.show.appendSP(fundChangeView);
						}
						fundChangeView.setShow(true);
					}
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
					break;
				}
				fundChangeView.showOutputList();
				fundChangeView.refresh(info);
				// Same page-button rules for the change view's output list.
				hasInitPageSize++ ;
				fundChangeView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
				fundChangeView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
				fundChangeView.hideNextPageButton();
				fundChangeView.hidePrePageButton();
				if(hasInitPageSize > 1){
					if(tradeHead.NextPages.equals("1")){
						if(curPage > 1){
							fundChangeView.addNextPageButton(instance,new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
							fundChangeView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
						}else{
							fundChangeView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
							fundChangeView.hidePrePageButton();
						}
					}else if(curPage > 1){
						fundChangeView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
						fundChangeView.hideNextPageButton();
					}
				}else if(tradeHead.NextPages.equals("1")){
					fundChangeView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
				}
				if(!gView.show.hasObject(fundChangeView)){
					gView.show.appendSP(fundChangeView);
				}
				fundChangeView.setShow(true);
				break;
			case 5:
				if(!headCode.equals("0000")){
					if(fundDividendConfigView!=null){
						if(!gView.show.hasObject(fundDividendConfigView)){
							gView.show.appendSP(fundDividendConfigView);
						}
						fundDividendConfigView.setShow(true);
					}
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
					break;
				}
				fundDividendConfigView.showFundHoldPage();
				fundDividendConfigView.refresh(info);
				// Same page-button rules for the dividend view's holdings page.
				hasInitPageSize++ ;
				fundDividendConfigView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
				fundDividendConfigView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
				fundDividendConfigView.hideNextPageButton();
				fundDividendConfigView.hidePrePageButton();
				if(hasInitPageSize > 1){
					if(tradeHead.NextPages.equals("1")){
						if(curPage > 1){
							fundDividendConfigView.addNextPageButton(instance,new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
							fundDividendConfigView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
						}else{
							fundDividendConfigView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
							fundDividendConfigView.hidePrePageButton();
						}
					}else if(curPage > 1){
						fundDividendConfigView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
						fundDividendConfigView.hideNextPageButton();
					}
				}else if(tradeHead.NextPages.equals("1")){
					fundDividendConfigView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
				}
				if(!gView.show.hasObject(fundDividendConfigView)){
					gView.show.appendSP(fundDividendConfigView);
				}
				fundDividendConfigView.setShow(true);
				break;
			// Row-6 failure returns to the menu with the server message; no holdings view exists
			// before the first successful reply.
			case 6:
				if(!headCode.equals("0000")){
					if(fundRequestView!=null&&gView.show.hasObject(fundRequestView)&&fundRequestView.isShow()){
						fundRequestView.setShow(true);
					}
					callSelf();
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
					break;
				}
				// The holdings view is built on its first successful reply and wired once: Back
				// returns to the menu, and its four pop-up actions route to the
				// EVENT_FUND_REQUEST_MENU_* cases, which reopen other rows with preSelectIndex 6.
				if(fundRequestView==null){
					fundRequestView = new FundRequestView(m_rect);
					fundRequestView.init(gView);
					fundRequestView.setBackEvent(this, new Integer(EVENT_SHOW_ITSELF));
					fundRequestView.setMenuEventOrder(this, new Integer(EVENT_FUND_REQUEST_MENU_ORDER));
					fundRequestView.setMenuEventConfig(this, new Integer(EVENT_FUND_REQUEST_MENU_CONFIG));
					fundRequestView.setMenuEventChange(this, new Integer(EVENT_FUND_REQUEST_MENU_CHANGE));
					fundRequestView.setMenuEventRedeem(this, new Integer(EVENT_FUND_REQUEST_MENU_REDEEM));
				}
				fundRequestView.refresh(info);
				// Same page-button rules for the holdings view.
				hasInitPageSize++ ;
				fundRequestView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
				fundRequestView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
				fundRequestView.hideNextPageButton();
				fundRequestView.hidePrePageButton();
				if(hasInitPageSize > 1){
					if(tradeHead.NextPages.equals("1")){
						if(curPage > 1){
							fundRequestView.addNextPageButton(instance,new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
							fundRequestView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
						}else{
							fundRequestView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
							fundRequestView.hidePrePageButton();
						}
					}else if(curPage > 1){
						fundRequestView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
						fundRequestView.hideNextPageButton();
					}
				}else if(tradeHead.NextPages.equals("1")){
					fundRequestView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
				}
				if(!gView.show.hasObject(fundRequestView)){
					gView.show.appendSP(fundRequestView);
				}
				fundRequestView.setShow(true);
				break;
			}
			break;
		// Order reply. For rows 0, 1 and 4 the codes 6013, 6014 and 6015 are asked as questions:
		// each shows a box whose OK resends the order through EVENT_FUND_RISK_CONFIRM,
		// EVENT_FUND_AGENT_OPEN or EVENT_FUND_AGENT_NEED_INPUT_ID. Any other failing code only
		// shows the message; row 2 has no such codes.
		case TradeOper.ASK_FUNDORDER:
			int listIndex3 = gList.getCurIndex();
			switch(listIndex3){
			case 0:
			case 1:
				if(!headCode.equals("0000")){
					if(fundOrderView != null){
						if(!gView.show.hasObject(fundOrderView)){
							gView.show.appendSP(fundOrderView);
						}
						fundOrderView.setShow(true);	
					}
					if(headCode.equals("6013")){
						if(tView.gView.gOrderBox==null){
							tView.gView.gOrderBox = new GuiMsgBox(
									gView.show.m_rect.m_nLeft+gapX,
									gView.show.m_rect.m_nTop+gapY,
									gView.show.m_rect.m_nWidth-2*gapX,
									gView.show.m_rect.m_nHeight-2*gapY);
						}
						gView.show.appendSP(tView.gView.gOrderBox);
						tView.gView.gOrderBox.setMessage(msgCode);
						tView.gView.gOrderBox.setTitle("提示");
						tView.gView.gOrderBox.setTextBgColor(0xFFFFFE);
						tView.gView.gOrderBox.setTextRectColor(0xFF000000);
						tView.gView.gOrderBox.drawRect(true, 0xFF000000);
						tView.gView.gOrderBox.addCommand("确定",
								16, instance,
								new Integer(EVENT_FUND_RISK_CONFIRM));
						tView.gView.gOrderBox.addCommand("取消",
								17, instance,
								new Integer(EVNET_ORDERBOX_CANCEL));
						tView.gView.gOrderBox.setShow(true);
						break;
					}
					else if(headCode.equals("6014")){
						if(tView.gView.gOrderBox==null){
							tView.gView.gOrderBox = new GuiMsgBox(
									gView.show.m_rect.m_nLeft+gapX,
									gView.show.m_rect.m_nTop+gapY,
									gView.show.m_rect.m_nWidth-2*gapX,
									gView.show.m_rect.m_nHeight-2*gapY);
						}
						gView.show.appendSP(tView.gView.gOrderBox);
						tView.gView.gOrderBox.setMessage(msgCode);
						tView.gView.gOrderBox.setTitle("提示");
						tView.gView.gOrderBox.setTextBgColor(0xFFFFFE);
						tView.gView.gOrderBox.setTextRectColor(0xFF000000);
						tView.gView.gOrderBox.drawRect(true, 0xFF000000);
						tView.gView.gOrderBox.addCommand("确定",
								16, instance,
								new Integer(EVENT_FUND_AGENT_OPEN));
						tView.gView.gOrderBox.addCommand("取消",
								17, instance,
								new Integer(EVNET_ORDERBOX_CANCEL));
						tView.gView.gOrderBox.setShow(true);
						break;
					}
					else if(headCode.equals("6015")){
						if(tView.gView.gOrderBox==null){
							tView.gView.gOrderBox = new GuiMsgBox(
									gView.show.m_rect.m_nLeft+gapX,
									gView.show.m_rect.m_nTop+gapY,
									gView.show.m_rect.m_nWidth-2*gapX,
									gView.show.m_rect.m_nHeight-2*gapY);
						}
						gView.show.appendSP(tView.gView.gOrderBox);
						tView.gView.gOrderBox.setMessage(msgCode);
						tView.gView.gOrderBox.setTitle("提示");
						tView.gView.gOrderBox.setTextBgColor(0xFFFFFE);
						tView.gView.gOrderBox.setTextRectColor(0xFF000000);
						tView.gView.gOrderBox.drawRect(true, 0xFF000000);
						tView.gView.gOrderBox.addCommand("确定",
								16, instance,
								new Integer(EVENT_FUND_AGENT_NEED_INPUT_ID));
						tView.gView.gOrderBox.addCommand("取消",
								17, instance,
								new Integer(EVNET_ORDERBOX_CANCEL));
						tView.gView.gOrderBox.setShow(true);
						break;
					}
					else{
						gView.msgBox.setMessage(msgCode);
						gView.msgBox.setShow(true);
						break;
					}
				}
				// Success: the order view is cleared and re-initialised with its current state so
				// the same order type can be entered again, then a notice says the order was
				// submitted.
				if(fundOrderView != null){
					fundOrderView.clear();
					fundOrderView.showOrderPage();
					fundOrderView.init(gView,fundOrderView.getState());
					if(!gView.show.hasObject(fundOrderView)){
						gView.show.appendSP(fundOrderView);
					}
					fundOrderView.setShow(true);
				}
				gView.msgBox.setMessage("委托已经提交");
				gView.msgBox.setShow(true);
				break;
			// Redeem reply: a failure puts the redeem view back under the message, success clears
			// and re-initialises it before the notice.
			case 2:
				if(!headCode.equals("0000")){
					if(fundRedeemView != null){
						if(!gView.show.hasObject(fundRedeemView)){
							gView.show.appendSP(fundRedeemView);
						}
						fundRedeemView.setShow(true);
					}
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
					break;
				}
				if(fundRedeemView != null){
					fundRedeemView.clear();
					fundRedeemView.showRedeemPage();
					fundRedeemView.init(gView);
					if(!gView.show.hasObject(fundRedeemView)){
						gView.show.appendSP(fundRedeemView);
					}
					fundRedeemView.setShow(true);
				}
				gView.msgBox.setMessage("委托已经提交");
				gView.msgBox.setShow(true);
				break;
			// Change reply, with the same three question codes as rows 0 and 1 and the same
			// clear-and-reinitialise step on success.
			case 4:
				if(!headCode.equals("0000")){
					if(fundChangeView != null){
						if(!gView.show.hasObject(fundChangeView)){
							gView.show.appendSP(fundChangeView);
						}
						fundChangeView.setShow(true);	
					}
					if(headCode.equals("6013")){
						if(tView.gView.gOrderBox==null){
							tView.gView.gOrderBox = new GuiMsgBox(
									gView.show.m_rect.m_nLeft+gapX,
									gView.show.m_rect.m_nTop+gapY,
									gView.show.m_rect.m_nWidth-2*gapX,
									gView.show.m_rect.m_nHeight-2*gapY);
						}
						gView.show.appendSP(tView.gView.gOrderBox);
						tView.gView.gOrderBox.setMessage(msgCode);
						tView.gView.gOrderBox.setTitle("提示");
						tView.gView.gOrderBox.setTextBgColor(0xFFFFFE);
						tView.gView.gOrderBox.setTextRectColor(0xFF000000);
						tView.gView.gOrderBox.drawRect(true, 0xFF000000);
						tView.gView.gOrderBox.addCommand("确定",
								16, instance,
								new Integer(EVENT_FUND_RISK_CONFIRM));
						tView.gView.gOrderBox.addCommand("取消",
								17, instance,
								new Integer(EVNET_ORDERBOX_CANCEL));
						tView.gView.gOrderBox.setShow(true);
						break;
					}
					else if(headCode.equals("6014")){
						if(tView.gView.gOrderBox==null){
							tView.gView.gOrderBox = new GuiMsgBox(
									gView.show.m_rect.m_nLeft+gapX,
									gView.show.m_rect.m_nTop+gapY,
									gView.show.m_rect.m_nWidth-2*gapX,
									gView.show.m_rect.m_nHeight-2*gapY);
						}
						gView.show.appendSP(tView.gView.gOrderBox);
						tView.gView.gOrderBox.setMessage(msgCode);
						tView.gView.gOrderBox.setTitle("提示");
						tView.gView.gOrderBox.setTextBgColor(0xFFFFFE);
						tView.gView.gOrderBox.setTextRectColor(0xFF000000);
						tView.gView.gOrderBox.drawRect(true, 0xFF000000);
						tView.gView.gOrderBox.addCommand("确定",
								16, instance,
								new Integer(EVENT_FUND_AGENT_OPEN));
						tView.gView.gOrderBox.addCommand("取消",
								17, instance,
								new Integer(EVNET_ORDERBOX_CANCEL));
						tView.gView.gOrderBox.setShow(true);
						break;
					}
					else if(headCode.equals("6015")){
						if(tView.gView.gOrderBox==null){
							tView.gView.gOrderBox = new GuiMsgBox(
									gView.show.m_rect.m_nLeft+gapX,
									gView.show.m_rect.m_nTop+gapY,
									gView.show.m_rect.m_nWidth-2*gapX,
									gView.show.m_rect.m_nHeight-2*gapY);
						}
						gView.show.appendSP(tView.gView.gOrderBox);
						tView.gView.gOrderBox.setMessage(msgCode);
						tView.gView.gOrderBox.setTitle("提示");
						tView.gView.gOrderBox.setTextBgColor(0xFFFFFE);
						tView.gView.gOrderBox.setTextRectColor(0xFF000000);
						tView.gView.gOrderBox.drawRect(true, 0xFF000000);
						tView.gView.gOrderBox.addCommand("确定",
								16, instance,
								new Integer(EVENT_FUND_AGENT_NEED_INPUT_ID));
						tView.gView.gOrderBox.addCommand("取消",
								17, instance,
								new Integer(EVNET_ORDERBOX_CANCEL));
						tView.gView.gOrderBox.setShow(true);
						break;
					}
					else{
						gView.msgBox.setMessage(msgCode);
						gView.msgBox.setShow(true);
						break;
					}
				}
				if(fundChangeView != null){
					fundChangeView.clear();
					fundChangeView.showFundChangeOrderPage();
					fundChangeView.init(gView);
					if(!gView.show.hasObject(fundChangeView)){
						gView.show.appendSP(fundChangeView);
					}
					fundChangeView.setShow(true);
				}
				gView.msgBox.setMessage("委托已经提交");
				gView.msgBox.setShow(true);
				break;
			}
			break;
		// Cancel reply: both paths put the cancel view back; success clears and re-initialises it
		// first.
		case TradeOper.ASK_FUNDCANCEL:
			if(!headCode.equals("0000")){
				if(fundCancelView!=null){
					if(!gView.show.hasObject(fundCancelView)){
						gView.show.appendSP(fundCancelView);
					}
					fundCancelView.setShow(true);
				}
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setListener(this, new Integer(EVENT_FUND_CANCLE));
				gView.msgBox.setShow(true);
				break;
			}
			if(fundCancelView!=null){
				fundCancelView.clear();
				fundCancelView.init(gView);
				if(!gView.show.hasObject(fundCancelView)){
					gView.show.appendSP(fundCancelView);
				}
				fundCancelView.setShow(true);
			}
			gView.msgBox.setMessage("委托已经提交");
			gView.msgBox.setListener(this, new Integer(EVENT_FUND_CANCLE));
			gView.msgBox.setShow(true);
			break;
			// Order query reply, used by row 7 (order query list) and row 3 (cancellable orders).
			case TradeOper.ASK_FUNDORDERREQUEST:
				int listIndex5 = gList.getCurIndex();
				switch(listIndex5){
					case 7:
						if(!headCode.equals("0000")){
							if(fundRequestOrderView!=null){
								fundRequestOrderView.setShow(true);
							}
							gView.msgBox.setMessage(msgCode);
							gView.msgBox.setShow(true);
							break;
						}
						if(fundRequestOrderView==null){
							fundRequestOrderView = new FundRequestOrderView(m_rect);
						}
						fundRequestOrderView.showReuestListPage();
						fundRequestOrderView.refresh(info);
						// Same page-button rules with the order query page events.
						hasInitPageSize++ ;
						fundRequestOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_PREPAGE));
						fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_NEXTPAGE));
						fundRequestOrderView.hideNextPageButton();
						fundRequestOrderView.hidePrePageButton();
						if(hasInitPageSize > 1){
							if(tradeHead.NextPages.equals("1")){
								if(curPage > 1){
									fundRequestOrderView.addNextPageButton(instance,new Integer(EVENT_FUND_ORDER_REQUEST_NEXTPAGE));
									fundRequestOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_PREPAGE));
								}else{
									fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_NEXTPAGE));
									fundRequestOrderView.hidePrePageButton();
								}
							}else if(curPage > 1){
								fundRequestOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_PREPAGE));
								fundRequestOrderView.hideNextPageButton();
							}
						}else if(tradeHead.NextPages.equals("1")){
							fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_NEXTPAGE));
						}
						if(!gView.show.hasObject(fundRequestOrderView)){
							gView.show.appendSP(fundRequestOrderView);
						}
						fundRequestOrderView.setShow(true);
						break;
					// Cancellable orders: a failure returns to the menu. The cancel view is
					// created once but its selection and Back events are wired again on every
					// reply before the rows are loaded.
					case 3:
						if(!headCode.equals("0000")){
							callSelf();
							gView.msgBox.setMessage(msgCode);
							gView.msgBox.setShow(true);
							break;
						}
						if(fundCancelView==null){
							fundCancelView = new FundCancelView(m_rect);
						}
						fundCancelView.init(gView);
						fundCancelView.setOrderEvent(instance, new Integer(EVNET_FUND_REQUEST_CANCEL));
						fundCancelView.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
						fundCancelView.refresh(info);
						// Same page-button rules with the cancel list's page events.
						hasInitPageSize++ ;
						fundCancelView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUEST_CANCEL_PREPAGE));
						fundCancelView.addNextPageButton(instance, new Integer(EVNET_FUND_REQUEST_CANCEL_NEXTPAGE));
						fundCancelView.hideNextPageButton();
						fundCancelView.hidePrePageButton();
						if(hasInitPageSize > 1){
							if(tradeHead.NextPages.equals("1")){
								if(curPage > 1){
									fundCancelView.addNextPageButton(instance,new Integer(EVNET_FUND_REQUEST_CANCEL_NEXTPAGE));
									fundCancelView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUEST_CANCEL_PREPAGE));
								}else{
									fundCancelView.addNextPageButton(instance, new Integer(EVNET_FUND_REQUEST_CANCEL_NEXTPAGE));
									fundCancelView.hidePrePageButton();
								}
							}else if(curPage > 1){
								fundCancelView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUEST_CANCEL_PREPAGE));
								fundCancelView.hideNextPageButton();
							}
						}else if(tradeHead.NextPages.equals("1")){
							fundCancelView.addNextPageButton(instance, new Integer(EVNET_FUND_REQUEST_CANCEL_NEXTPAGE));
						}
						if(!gView.show.hasObject(fundCancelView)){
							gView.show.appendSP(fundCancelView);
						}
						fundCancelView.setShow(true);
						break;
				}
				break;
			// Trade query reply for row 8, shown in the shared query view with its own page
			// events.
			case TradeOper.ASK_FUNDSTRIKEREQUEST:
				if(!headCode.equals("0000")){
					if(fundRequestOrderView!=null){
						fundRequestOrderView.setShow(true);
					}
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
					break;
				}
				if(fundRequestOrderView==null){
					fundRequestOrderView = new FundRequestOrderView(m_rect);
				}
				fundRequestOrderView.showReuestListPage();
				fundRequestOrderView.refresh(info);
				// Same page-button rules with the trade query page events.
				hasInitPageSize++ ;
				fundRequestOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_PREPAGE));
				fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_NEXTPAGE));
				fundRequestOrderView.hideNextPageButton();
				fundRequestOrderView.hidePrePageButton();
				if(hasInitPageSize > 1){
					if(tradeHead.NextPages.equals("1")){
						if(curPage > 1){
							fundRequestOrderView.addNextPageButton(instance,new Integer(EVENT_FUND_STRIKE_REQUEST_NEXTPAGE));
							fundRequestOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_PREPAGE));
						}else{
							fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_NEXTPAGE));
							fundRequestOrderView.hidePrePageButton();
						}
					}else if(curPage > 1){
						fundRequestOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_PREPAGE));
						fundRequestOrderView.hideNextPageButton();
					}
				}else if(tradeHead.NextPages.equals("1")){
					fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_NEXTPAGE));
				}
				if(!gView.show.hasObject(fundRequestOrderView)){
					gView.show.appendSP(fundRequestOrderView);
				}
				fundRequestOrderView.setShow(true);
				break;
			// Dividend reply: a failure puts the dividend view back under the message, success
			// clears and re-initialises it before the notice.
			case TradeOper.ASK_FUNDDIVIDENMETHOD:
				if(!headCode.equals("0000")){
					if(fundDividendConfigView!=null){
						if(!gView.show.hasObject(fundDividendConfigView)){
							gView.show.appendSP(fundDividendConfigView);
						}
						fundDividendConfigView.setShow(true);
					}
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
					break;
				}
				if(fundDividendConfigView!=null){
					fundDividendConfigView.clear();
					fundDividendConfigView.init(gView);
					if(!gView.show.hasObject(fundDividendConfigView)){
						gView.show.appendSP(fundDividendConfigView);
					}
					fundDividendConfigView.setShow(true);
				}
				gView.msgBox.setMessage("委托已经提交");
				gView.msgBox.setShow(true);
				break;
			// Any other operation type only prints a line and leaves the screen as hidden above.
			default:
				System.out.println("UnKown state of the Receive Data!!");
				break;
			
		}
	}
	/**
	 * Callback for a timed-out request. It shows a network-failure message, then restores the
	 * sending view like cancel, except that a row-6 holdings timeout shows fundRequestView again
	 * instead of the menu.
	 */
	public void timeOut() {
		tView.hideWaitPage();
		tView.hideAllShows();
		// The message is set before the view is restored, so the callSelf calls in the ASK_FUND
		// and row-3 branches run with the message already showing.
		gView.msgBox.setMessage("网络连接失败：请到设置帮助中进行网络设置。");
		gView.msgBox.setShow(true);
		int askType = tradeOper.getCurTradeOperType();
		switch(askType){
		case TradeOper.ASK_FUND:
			callSelf();
			break;
		case TradeOper.ASK_FUNDCOMPANYREQUEST:
			if(fundOrderView!=null){
				fundOrderView.setShow(true);
			}
			break;
		case TradeOper.ASK_FUNDPRODUCTSREQUEST:
			int listIndex = gList.getCurIndex();
			switch(listIndex){
				case 0:
				case 1:
					if(fundOrderView != null){
						fundOrderView.setShow(true);
					}
					
					break;
				case 4:
					if(fundChangeView!=null){
						fundChangeView.setShow(true);
					}
					break;
			}
			break;
		case TradeOper.ASK_FUNDORDER:
			int listIndex2 = gList.getCurIndex();
			switch(listIndex2){
				case 0:
				case 1:
					if(fundOrderView != null){
						fundOrderView.setShow(true);
					}
					break;
				case 2:
					if(fundRedeemView!=null){
						fundRedeemView.setShow(true);
					}
					break;
				case 4:
					if(fundChangeView!=null){
						fundChangeView.setShow(true);
					}
					break;
			}
			break;
		case TradeOper.ASK_FUNDCANCEL:
			if(fundCancelView != null){
				fundCancelView.setShow(true);
			}
			break;
		case TradeOper.ASK_FUNDREQUST:
			int listIndex3 = gList.getCurIndex();
			switch(listIndex3){
				case 2:
					//基金赎回
					if(fundRedeemView!=null){
						fundRedeemView.setShow(true);
					}
					break;
				case 6:
					//基金持仓
					if(fundRequestView!=null){
						fundRequestView.setShow(true);
					}
					break;
				case 5:
					//基金分红
					if(fundDividendConfigView!=null){
						fundDividendConfigView.setShow(true);
					}
					break;
				case 4:
					//基金转换
					if(fundChangeView!=null){
						fundChangeView.setShow(true);
					}
					break;
			}
			break;
		case TradeOper.ASK_FUNDORDERREQUEST:
			int listIndex5 = gList.getCurIndex();
			switch(listIndex5){
				case 3:
					callSelf();
					break;
				case 7:
					//基金明细
					if(fundRequestOrderView != null){
						fundRequestOrderView.setShow(true);
					}
					break;
			}
			break;
		case TradeOper.ASK_FUNDSTRIKEREQUEST:
			if(fundRequestOrderView != null){
				fundRequestOrderView.setShow(true);
			}
			break;
		case TradeOper.ASK_FUNDDIVIDENMETHOD:
			
			if(fundDividendConfigView != null){
				fundDividendConfigView.setShow(true);
			}
			break;
		}
	}
}
