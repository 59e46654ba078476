/*
 * Runs the trading part of the app inside a shared GeneralView: login, a sixteen-entry function
 * menu, buy and sell orders, warrant exercise, order cancelling, queries, bank and fund transfers,
 * and password changes. Child views and tool bar items call onCallBack with Integer event codes,
 * and each code either swaps which child is shown in gView.show or calls showWaitPage and sends a
 * request through tradeOper. The reply arrives in receiveData, which branches on tradeOper's
 * current operation type to fill and show the matching child view or a message; cancel and timeOut
 * restore the view for that same type. Paging state (curPage, hasInitPageSize), tradeType and the
 * one-shot flags showWithoutCtrl, isBack and askQuery are shared by these paths, and setView must
 * supply gView before init or callSelf runs, since nearly every method reaches through it.
 */
package trade;

import app.AppInfo;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiMsgBox;
import gui.Rect;
import tools.DrawTools;
import tools.FontTools;
import tools.LinkList;
import tools.Rms;
import tools.StringTools;

import trade.Fund.FundView;
import trade.QuoteTransfer.QuoteTransferMainView;

import view.GeneralView;
import view.IndividualView;

/**
 * <p>
 * Title:TradeView
 * </p>
 * <p>
 * Description: 主交易窗口控制功能
 * </p>
 */
public class TradeView extends Gui implements GuiCallBackListener,TradeOperCallBackListener
{
	/**
	 * Result list for order, trade, fund-flow, allocation and fund-manager bank-flow queries.
	 * receiveData creates it on the first successful reply and reuses it after that; opening menu
	 * entries 3, 4 or 7 sets it to null, so the next reply builds a fresh list.
	 */
	public QueryResultListCtrl qResultList;         //查询管理
	/**
	 * Password-type list, built on first use by menu entry 14 from items1. Its current index picks
	 * which password EVENT_CHANGE_PASSWORD_LIST and EVENT_PASSWORD_MODIFY_ORDER work on.
	 */
	private GuiList cList;                   //行情菜单list
    /**
     * Main function menu. EVENT_TRADE_LIST and EVENT_SHOW_QUERY_REQUEST_VIEW read its current
     * index, and so does the ASK_BANK reply, which uses it to tell bank transfer (8) from fund
     * account (9).
     */
    private GuiList gList;                   //交易菜单list
    private GuiList sgList;                  //历史查询list
    /**
     * Page number sent with every paged request, starting at 1. It is static, so all TradeView
     * objects share it. Each screen resets it to 1 on entry, and the next and previous events move
     * it by one before resending the request.
     */
    protected static int curPage=1;          //当前页
    private LinkList titleList;              //各页面的status标题
    /**
     * Overlay shown while a request is pending. init creates it and free drops it, so showWaitPage
     * depends on init having run.
     */
    private WaitPage wPage;                  //等待页
    public GeneralView gView;                //主菜单接管页
    /**
     * Event object handed to backFrom when a buy or sell view that was opened through show2Buy or
     * show2Sell goes back.
     */
    private Object backInput;                //接受返回的页
    private QuoteTransferMainView qtMainView;//行情转换页
    public String depart;
    public boolean ifShowRe;
    //控制各字sub view
    public QueryRequestView tQuery;                     //查询条件
    public TradeLoginView tLoginView;                   //交易登陆
    private TradePasswordModifyView passwordModify;     //修改密码
    private TradeBuySellView tBuySell;                  //买入卖出
    private TradeWarrantView tWarrant;                  //权证行权,配号查询
    public TradeTrustCancelView tTrustCancel;           //委托撤单
    private Trade2BankView t2Bank;                      //资金转帐
    private TradeFundStockView tFundStock;              //资金股份选择
    private FundView fundView;                          //开放基金
    private TradeFundManagement tFundManagement;        //资金管理
    private TradeUserInfoModifyView userInfoModify;     //客户信息修改页
    /**
     * Set by a successful login reply and cleared by free. callSelf shows the login form while it
     * is false and the function menu once it is true.
     */
    public boolean hasLogin;
    
    /**
     * Set to buySell, warrant, warrantQuery or buySellQuery just before a request. Replies of type
     * ASK_BUYNUM, ASK_SALNUM and ASK_BUYSAL serve several screens, so receiveData, cancel and
     * timeOut read this field to pick the screen a reply belongs to.
     */
    public int tradeType;  //交易类型
    public String userID;
    
    //交易接口
    public TradeOper tradeOper;
    private GuiItem item;  //查询模块
    private GuiItem item1; //权证模块
    private GuiItem[] leftItems;
    private GuiItem[] rightItems;
    private GuiItem itemWaitCancel; // wait view
    /**
     * Distinct tags stored in tradeType. The values only need to differ from one another.
     */
    private int warrant = 4097;
    private int buySell = 4096;
    public int warrantQuery = 4098;
    private int buySellQuery = 4099;
    /**
     * Insets of the confirm boxes from the show area on each side. setView replaces gapY with the
     * title bar height. With a show area 240 wide, a box is 240 - 2*20 = 200 wide.
     */
    private int gapX = 20;
    private int gapY = 10;
    /**
     * Index of the main menu entry chosen last. When showWithoutCtrl is set, it is the entry to
     * open on the next showTradeMenu or login. It matches positions in items.
     */
    public int mainListIndex = 0; // menu item index
    private int secMainListIndex = 0; // menu item index
	/**
	 * One-shot flag set by show2Buy, show2Sell, show2Bank and the showFund methods. While it is
	 * true, the next showTradeMenu or successful login dispatches EVENT_TRADE_LIST for
	 * mainListIndex instead of showing the menu, then clears the flag.
	 */
	private boolean showWithoutCtrl = false;
	/**
	 * When true, the buy/sell view's back action goes to backFrom or EVENT_BACK_FROM_QTMAIN
	 * instead of EVENT_SHOW_ITSELF.
	 */
	public boolean fromQTmian = false; //用这个变量标志是否从行情转到交易的主菜单
	/**
	 * View side passed to setViewSide when the menu opens buy or sell. show2Buy and show2Sell set
	 * it, and their one-argument forms pass 1.
	 */
	public int tradeSide = 1;
	/*********************************************************************************/	
	private final int EVENT_SHOW_QUERY_REQUEST_VIEW 			= 10000; //显示查询条件
	private final int EVENT_SHOW_ITSELF   						= 10001;
	private final int EVENT_USERINFO_MODIFY_CONFIRM				= 10002;
	private final int EVENT_BACK								= 10003;
	private final int EVENT_2BANK_QUERY_CONFIRM                 = 10004;
	private final int EVENT_2BANK_CONFIRM  						= 10005;
	private final int EVENT_FUNK_STOCK_CHOICE					= 10006;
	private final int EVENT_2BANK_ORDER                         = 10007;
    private final int EVENT_SELECT_TRUST_CANCEL					= 10008;
    private final int EVENT_SELECT_TRUSR_CANCEL_ALL				= 100009;
    private final int EVENT_BANK_FLOWING_QUERY_NEXT_PAGE 		= 10009; //下一页
    private final int EVENT_BANK_FLOWING_QUERY_PRE_PAGE 		= 10010; //上一页
    private final int EVENT_STOCK_HOLD_QUERY_NEXT_PAGE 		    = 10011;
    private final int EVENT_STOCK_HOLD_QUERY_PRE_PAGE 			= 10012;
	private final int EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE		= 10013;
	private final int EVENT_TRUST_CANCEL_QUERY_PRE_PAGE			= 10014; 
	private final int EVENT_QUERY_NEXT_PAGE						= 10015; 
	private final int EVENT_QUERY_PRE_PAGE						= 10016; 
	private final int EVENT_QUERY_REQUEST						= 10017; 
	private final int EVENT_PASSWORD_MODIFY_ORDER				= 10018; 
	private final int EVENT_WARRANT_ORDER						= 10019; //权证行权委托
	private final int EVENT_TRADE_ORDER							= 10020; 
	private final int EVENT_TRUST_CANCEL_CONFIRM				= 10021; 
	private final int EVENT_TRUST_CANCEL_CONFIRM_ALL			= 100021; 
	private final int EVENT_WARRANT_CONFRIM                     = 10022; 
	private final int EVENT_ORDER_CONFIRM						= 10023;
	private final int EVENT_CANCEL								= 10024;
	private final int EVENT_TRADE_WARRANT                       = 10025;
	private final int EVENT_NET_TRADE							= 10026;
	private final int EVENT_STOCK_LIST                          = 10027;
	private final int EVENT_TRADE_LIST                          = 10028;
	private final int EVENT_LOGIN                               = 10029;
	private final int EVENT_WAIT_CANCEL                         = 10030;
	private final int EVENT_ASK_AREAID                          = 10031;
	private final int EVENT_ASK_DIVISIONID                      = 10032;
	private final int EVENT_ASK_ORDERALLOW                      = 10033;
	private final int EVENT_CHANGE_LOGIN_TYPE					= 10036;
	private final int EVENT_ASK_AUTHCODE                        = 10034;
	private final int EVENT_EXIT								= 10035;
	private final int EVENT_POPMENU 							= 10037;
	private final int EVENT_BACK_FROM_QTMAIN 							= 10038;
	private final int EVENT_TRUST_REQUEST 						= 10039;
	private final int EVENT_TURNOVER_REQUEST 					= 10040;
	private final int EVENT_FUNDFLOWING_QUERY					= 10042;
	private final int EVENT_ALLOCATION_ID_QUERY					= 10043;
	private final int EVENT_CALLSELF  							= 10041;
	private final int EVENT_CANCLE								= 10045;
	private final int EVENT_FUND_TRANSfER_QUERY                 = 10046;
	private final int EVENT_BANK_ZZ                             = 10047;
	private final int EVENT_BANK_GJ                             = 10048;
	private final int EVENT_BANK_GJCONFIRM                      = 10049;
	private final int EVENT_BANK_ZZCONFIRM                      = 10050;
	private final int EVENT_ZZCANCEL                            = 10051;
	private final int EVENT_GJCANCEL                            = 10052;
	private final int EVENT_FUND_TRANSFER_ORDER                 = 10053;
	private final int EVENT_FUND_TRANSFER_ORDER_CONFIRM         = 10054;
	                                                   
	private final int EVENT_FUND_TRANSfER_QUERY_CONFIRM         = 10056;
	private final int EVENT_SHOW_FUND_MANAGEMENT  				= 10057;
	private final int EVENT_FUND_BANK2BORDER_QUERY  			= 10058;
	private final int EVENT_FUND_BANK2BORDER   					= 10059;
	private final int EVENT_FUND_BANK2BORDER_QUERY_CONFIRM   	= 10060;
	private final int EVENT_CHANGE_PASSWORD_LIST 				= 10061;
	private final int EVENT_BACKTO_CHANGE_PASSWORD_LIST 		= 10062;	
	private final int EVENT_FUND_BANKFLOWING_NEXT_QUERY 		= 10063;
	private final int EVENT_FUND_BANKFLOWING_PRE_QUERY 			= 10064;
	private final String PRIMITIVE_PASSWORD     = "888888";
	/**
	 * Seat, appointment number and price stored by setOrderConfirm. receiveData puts them back
	 * into the buy/sell view only when that view was opened with a backFrom listener.
	 */
	private String seat="", appoin="", orderPrice="";
	
	
    /**
     * Set when a buy or sell quantity query starts. cancel() clears it and returns early once,
     * leaving the screen as it is.
     */
    private boolean askQuery = false;
	/**
	 * Main menu labels. The array position is the gList index that EVENT_TRADE_LIST switches on.
	 * Reordering entries also means changing that switch, show2Bank, show2Buy, show2Sell and the
	 * showFund methods, which use fixed indexes.
	 */
	private String[] items = 	{  "1.买入委托", "2.卖出委托", "3.委托撤单", "4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询", 
						  "8.资金流水", "9.银证转账", "10.资金管理", "11.权证行权", "12.配号查询",
						  "13.开放式基金", "14.股份报价转让", "15.修改密码", "16.退出交易"};
	/**
	 * Password-change choices: index 0 is the communication password, 1 the trade password and 2
	 * the fund password, the same mapping EVENT_PASSWORD_MODIFY_ORDER uses.
	 */
	private String[] items1 =	{  "1.通讯密码", "2.交易密码", "3.资金密码"   };
   
	/**
	 * Value of the login reply's '功能入口' column. A 'T' anywhere in it sets ACTION_TOKEN in
	 * actionType.
	 */
	private String actionTypes = "";
	/**
	 * Bit flags combined in actionType with |. ACTION_TOKEN is 1, ACTION_MARGIN 16 and ACTION_FUND
	 * 256, so each flag has its own bit. free resets actionType to ACTION_NORMAL.
	 */
	private final int ACTION_NORMAL = 0; 
	private final int ACTION_TOKEN = 1; 
	private final int ACTION_MARGIN = 1 << 4;//融资融券功能 
	private final int ACTION_FUND = 1 << 8;
	private int actionType = ACTION_NORMAL; 
	
	private String title = "在线交易";
	/**
	 * Number of successful paged replies since the screen reset it to 0. On the first reply (value
	 * 1) only a next button can appear; from the second reply on, curPage also decides whether a
	 * previous button appears. Example: a first reply with NextPages '1' gives next only. After
	 * next, curPage is 2, this counter is 2, and NextPages '0' gives previous only.
	 */
	private int hasInitPageSize = 0;
	/**
	 * Stock code from show2Buy or show2Sell. EVENT_TRADE_LIST puts it into the buy/sell view once
	 * and then sets it back to null.
	 */
	private String inputCode = null;
	/**
	 * One-shot flag set when the user backs out of a screen. The next cancel() or timeOut() clears
	 * it and returns without restoring any screen or showing a message.
	 */
	private boolean isBack = false;
	/**
	 * callSelf requests an auth code only while this is true and AppInfo.tradeLoginType is not
	 * '0', and it clears the flag when it does.
	 */
	private boolean ifGetAuthCode = false;
	private String authCode = "";
	/**
	 * Set before a buy or sell quantity request and passed to setBuySellInfo with the next
	 * successful reply, then cleared, so only the first reply after that query is flagged.
	 */
	private boolean firstRefresh = false;
	/**
	 * Alias of this, passed as the listener in every setListener and addCommand call.
	 */
	private TradeView instance;
	/**
	 * Table from the login reply: row 0 holds column names and rows 1 onward hold values. It is
	 * handed to the buy/sell and warrant views and searched by getMarketName.
	 */
	private String[][] userInfo;
	/**
	 * Listener that receives backInput when a buy or sell view opened through show2Buy or
	 * show2Sell goes back. Null means the built-in back events are used.
	 */
	private GuiCallBackListener backFrom;

	/**
	 * Creates the order sender and loads the shop name and client id. indexOf finds the first '|',
	 * so 'a|b|c' gives shop 'a' and client 'b|c'. A missing record, or a record without '|',
	 * throws inside the try, because indexOf returns -1 and substring(0, -1) fails; the catch then
	 * leaves both AppInfo values unchanged. setView and init must still run before the view can be
	 * used.
	 */
	public TradeView(int x, int y, int width, int height) 
	{       
		super(x, y, width, height);
		instance = this;
		tradeOper = new TradeOper();
		fromQTmian = false;
		firstRefresh = false;
		userInfo = null;
		backFrom = null;
		// Get shop name and client id from RMS, stored as "shop|client"
		try
		{
			byte[] bShop = Rms.getInstance().getItemAll(Rms.RMS_TRADE_SHOP)[0];
			String content = new String(bShop, "UTF-8");
			int index = content.indexOf('|');
			AppInfo.m_sShopName = content.substring(0, index);
			AppInfo.m_sClientId = content.substring(index + 1, content.length());
		}
		catch (Exception e) {
		}		

	}
	/**
	 * Same start-up as the other constructor, taking the bounds as a Rect.
	 */
	public TradeView(Rect r) 
	{
		super(r);
		fromQTmian = false;
		firstRefresh = false;
		userInfo = null;
		backFrom = null;   
		instance = this;
		tradeOper = new TradeOper();
		// Get shop name and client id from RMS, stored as "shop|client"
		try
		{
			byte[] bShop = Rms.getInstance().getItemAll(Rms.RMS_TRADE_SHOP)[0];
			String content = new String(bShop, "UTF-8");
			int index = content.indexOf('|');
			AppInfo.m_sShopName = content.substring(0, index);
			AppInfo.m_sClientId = content.substring(index + 1, content.length());
		}
		catch (Exception e) {
		}	
	}



    /**
     * Central event dispatcher; null and non-Integer arguments are ignored. Each case either
     * switches the visible child in gView.show, or validates input, shows the wait page and sends
     * a request whose reply comes back through receiveData. Several cases adjust curPage and call
     * this method again with another event. Confirm boxes call it back with the codes given to
     * addCommand.
     */
    public void onCallBack(Object o) {// 处理消息机制
        if (o != null && o instanceof Integer) {
            int cases = ((Integer) o).intValue();
            // 等待页显示时只处理取消等待的消息
            if ((wPage == null || !wPage.isShow()) || cases == EVENT_WAIT_CANCEL) {
                switch (cases) {
                    case EVENT_SHOW_QUERY_REQUEST_VIEW:// 从主信息列表进入到交易中
                        if (gList != null) {
                            // Query types set here: entry 3 gives 0 (orders), 4 gives 1 (trades),
                            // 7 gives 2 (fund flow) and 12 gives 3. Entry 10 opens the same screen
                            // but keeps whatever query type tQuery already had. tQuery must
                            // already exist; EVENT_TRADE_LIST creates it.
                            int index = gList.getCurIndex();
                            mainListIndex = index;
                            switch (index) {
                                    case 3:
                                    case 4:
                                    case 7:
                                    case 12:
                                    case 10:
                                        hideAllShows();
                                        // 进入查询界面
                                        tQuery.setOrderEvent(instance, new Integer(EVENT_QUERY_REQUEST));
                                        tQuery.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
                                        setTBL();
                                        if (!gView.show.hasObject(tQuery)) {
                                            gView.show.appendSP(tQuery);
                                        }
                                        curPage = 1;
                                        this.hasInitPageSize = 0;
                                        if (index == 3) {
                                            tQuery.setQueryType(0);
                                        } else if (index == 4) {
                                            tQuery.setQueryType(1); // 已成交查询
                                        } else if (index == 7) {
                                            tQuery.setQueryType(2);
                                        } else if (index == 12) {
                                            tQuery.setQueryType(3);
                                        }
                                        tQuery.setShow(true);
                                        break;
                                }
                        }
                        break;

                    case EVENT_SHOW_ITSELF: // 取消或返回
                        // The right tool bar label shows the state. '取消' means a pop menu is open,
                        // so it is closed and the fund/stock view restores its own right item.
                        // '返回' means leave the current screen for the menu: any pending request is
                        // cancelled, isBack makes the next cancel() or timeOut() do nothing, and
                        // callSelf rebuilds the menu.
                        if (gView.tBar.getRight(0).equals("取消")) {
                            gView.popMenu.setShow(false);
                            gView.popMenu.reinit();
                            tFundStock.setTBR();
                        } else if (gView.tBar.getRight(0).equals("返回")) {
                            isBack = true;
                            tradeOper.cancelNet();
                            AppInfo.mView.gView.cPanle.clean();
                            callSelf();
                        }

                        break;

                    case EVENT_BACK:
                        // Restores the trade title and keeps its title list. outOfView then either
                        // leaves trading or closes the pop menu, depending on the right tool bar
                        // label.
                        this.isBack = true;
                        gView.title.cleanAll();
                        gView.setTitle(this.title);
                        this.titleList = gView.title.getTitleList();
                        outOfView();
                        break;

                    case EVENT_2BANK_QUERY_CONFIRM: // 银行流水
                    case EVENT_FUND_BANK2BORDER_QUERY: // 基金银行流水
                        showWaitPage();
                        // Both flows share the wait page. The fund-manager flow restarts at page 1
                        // and sends the fund account, no dates and mode 1. The bank flow keeps
                        // curPage, which the paging events adjust first, and sends t2Bank's dates
                        // with mode 0.
                        if (cases == EVENT_FUND_BANK2BORDER_QUERY) {
                            curPage = 1;
                            tradeOper
                                    .AskFundManagerBankFlowing(this.tLoginView.getUserType(), this.tFundManagement
                                            .getMoneyAccount(), this.tLoginView.getTradePassword(), this.tFundManagement
                                            .getBankID(), this.tFundManagement.getBankCode(), this.tFundManagement
                                            .getMoneyType(), curPage, this.instance, "", "", 1);
                        } else {
                            tradeOper.AskBankFlowing(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                    this.tLoginView.getTradePassword(), this.t2Bank.getBankID(), this.t2Bank
                                            .getBankCode(), this.t2Bank.getMoneyType(), curPage, this.instance, this.t2Bank
                                            .getStartTime(), this.t2Bank.getEndTime(), 0);
                        }
                        break;

                    case EVENT_2BANK_CONFIRM: // 银行转账确定
                        if (t2Bank != null) {
                            // Direction code: list index 0, shown as '银行转证券' in the
                            // EVENT_2BANK_ORDER summary, sends 1, and any other index sends 0. The
                            // money type string is converted with Integer.parseInt.
                            int type = 0;
                            if (t2Bank.getListIndex() == 0) {
                                type = 1;
                            }
                            this.showWaitPage();
                            tradeOper.AskBank2Bank(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                    t2Bank.getPassword(), t2Bank.getBankID(), t2Bank.getBankCode(), type, t2Bank
                                            .getBankPassword(), t2Bank.getSum(), Integer
                                            .parseInt(this.t2Bank.getMoneyType()), this.instance, 0);
                        }

                        break;
                    case EVENT_FUND_TRANSFER_ORDER_CONFIRM: // 基金银行转账确定
                        if (this.tFundManagement != null) {
                            int type = 0;
                            // The fund-account screen uses list index 3 for bank to securities, not
                            // 0, and the trailing argument is 1. Case EVENT_FUND_TRANSFER_ORDER
                            // must use the same index rule, or the confirm text and the request
                            // will not match.
                            if (this.tFundManagement.getListIndex() == 3) {
                                type = 1;
                            }

                            this.showWaitPage();
                            tradeOper
                                    .AskBank2Bank(this.tLoginView.getUserType(), this.tFundManagement.getMoneyAccount(), this.tFundManagement
                                            .getPassword(), this.tFundManagement.getBankID(), this.tFundManagement
                                            .getBankCode(), type, this.tFundManagement.getBankPassword(), this.tFundManagement
                                            .getSum(), Integer.parseInt(this.tFundManagement.getMoneyType()), this.instance,
                                            1);
                        }

                        break;
                    case EVENT_SHOW_FUND_MANAGEMENT: // 返回基金管理界面
                        // Rebuilds fund management from scratch: free, reattach to gView, init,
                        // then append it once and show it. If no ASK_FUNDMANAGER_BANK reply has
                        // created tFundManagement yet, the only effect is that all views are
                        // hidden.
                        hideAllShows();

                        if (this.tFundManagement != null) {
                            this.tFundManagement.free();
                            this.tFundManagement.setView(gView);
                            this.tFundManagement.init();
                            if (!gView.show.hasObject(this.tFundManagement)) {
                                gView.show.appendSP(this.tFundManagement);
                            }
                            this.tFundManagement.setShow(true);
                            this.tFundManagement.setBackEvent(this.instance, new Integer(EVENT_SHOW_ITSELF));
                        }

                        break;
                    case EVENT_FUND_BANKFLOWING_NEXT_QUERY: // 银行流水下一页
                        this.showWaitPage();
                        // Moves one page forward and resends the same fund-manager flow request.
                        // receiveData shows the button that sends this event only when the reply
                        // header's NextPages is '1'.
                        curPage++;
                        tradeOper
                                .AskFundManagerBankFlowing(this.tLoginView.getUserType(), this.tFundManagement
                                        .getMoneyAccount(), this.tLoginView.getTradePassword(), this.tFundManagement
                                        .getBankID(), this.tFundManagement.getBankCode(), this.tFundManagement
                                        .getMoneyType(), curPage, this.instance, "", "", 1);
                        break;
                    case EVENT_FUND_BANKFLOWING_PRE_QUERY: // 银行流水上一页
                        this.showWaitPage();
                        // Moves back one page. receiveData offers the button for this event only
                        // while curPage is above 1, so this event does not take the page number
                        // below 1.
                        curPage--;
                        tradeOper
                                .AskFundManagerBankFlowing(this.tLoginView.getUserType(), this.tFundManagement
                                        .getMoneyAccount(), this.tLoginView.getTradePassword(), this.tFundManagement
                                        .getBankID(), this.tFundManagement.getBankCode(), this.tFundManagement
                                        .getMoneyType(), curPage, this.instance, "", "", 1);
                        break;

                    case EVENT_CANCEL: // 取消委托确认框
                        // Removes the confirm box from the show list and drops the reference, so
                        // the next confirm dialog creates a new box and input goes back to gView.
                        this.deleteOrderMsg();
                        break;

                    case EVENT_STOCK_HOLD_QUERY_PRE_PAGE: // 股票上一页
                        // Holdings paging: curPage moves by one and the holdings request is resent
                        // with no market or holder filter.
                        this.showWaitPage();
                        curPage--;
                        tradeOper.AskHaveStock(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), null, null, curPage, this.instance);

                        break;

                    case EVENT_STOCK_HOLD_QUERY_NEXT_PAGE: // 股票下一页
                        this.showWaitPage();
                        curPage++;
                        tradeOper.AskHaveStock(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), null, null, curPage, this.instance);

                        break;

                    // The bank-flow paging cases change curPage and then re-enter this method with
                    // EVENT_2BANK_QUERY_CONFIRM. The wait page is not yet showing at that point, so
                    // EVENT_2BANK_QUERY_CONFIRM passes the guard above and issues the request with
                    // the updated page.
                    case EVENT_BANK_FLOWING_QUERY_NEXT_PAGE: // 银行流水下一页
                        curPage++;
                        instance.onCallBack(new Integer(EVENT_2BANK_QUERY_CONFIRM));
                        break;

                    case EVENT_BANK_FLOWING_QUERY_PRE_PAGE: // 银行流水上一页
                        curPage--;
                        instance.onCallBack(new Integer(EVENT_2BANK_QUERY_CONFIRM));
                        break;

                    case EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE: // 撤单下一页
                        // Cancel-list paging: curPage moves by one and the query for cancellable
                        // orders is resent for that page.
                        this.showWaitPage();
                        curPage++;
                        tradeOper.AskTrustCancelQuery(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), curPage, this.instance);
                        break;

                    case EVENT_TRUST_CANCEL_QUERY_PRE_PAGE: // 撤单上一页
                        this.showWaitPage();
                        curPage--;
                        tradeOper.AskTrustCancelQuery(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), curPage, this.instance);
                        break;

                    // Statement-flow paging works the same way. It adjusts curPage and
                    // re-dispatches EVENT_QUERY_REQUEST, which builds the request from the current query type
                    // and the date range.
                    case EVENT_QUERY_PRE_PAGE: // 流水上一页
                        curPage--;
                        instance.onCallBack(new Integer(EVENT_QUERY_REQUEST));

                        break;

                    case EVENT_QUERY_NEXT_PAGE: // 流水下一页
                        curPage++;
                        instance.onCallBack(new Integer(EVENT_QUERY_REQUEST));

                        break;

                    case EVENT_QUERY_REQUEST: // 查询
                        if (this.tQuery != null) {
                            // Both dates must be set; otherwise a message is shown and nothing is
                            // sent. The current query type picks the request: 0 orders, 1 trades,
                            // 2 or 5 fund flow (flow type 1 or 2), 3 allocation numbers. Each
                            // request uses curPage, which the paging events have already adjusted.
                            if (this.tQuery.getStartTime() != null && this.tQuery.getEndTime() != null) {// 检测时间输入的有效性
                                this.showWaitPage();
                                if (this.tQuery.getCurType() == 0) {
                                    tradeOper.AskTrust(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                            this.tLoginView.getTradePassword(), this.tQuery.getStartTime(), this.tQuery
                                                    .getEndTime(), curPage, this.instance);
                                } else if (this.tQuery.getCurType() == 1) {
                                    tradeOper.AskTurnover(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                            this.tLoginView.getTradePassword(), this.tQuery.getStartTime(), this.tQuery
                                                    .getEndTime(), curPage, this.instance);
                                } else if (this.tQuery.getCurType() == 2 || this.tQuery.getCurType() == 5) {// 资金流水
                                    int type = 1;
                                    if (this.tQuery.getCurType() == 5)
                                        type = 2;
                                    tradeOper
                                            .AskFundFlowing(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                                    this.tLoginView.getTradePassword(), this.tQuery.getStartTime(), this.tQuery
                                                            .getEndTime(), curPage, this.instance, type);
                                } else if (this.tQuery.getCurType() == 3) {
                                    tradeOper.AskAllocation(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                            this.tLoginView.getTradePassword(), this.tQuery.getStartTime(), this.tQuery
                                                    .getEndTime(), curPage, this.instance);
                                }
                            } else {
                                gView.msgBox.setMessage("输入查询时间不能为空！");
                                gView.msgBox.setShow(true);
                            }
                        }

                        break;

                    case EVENT_PASSWORD_MODIFY_ORDER: // 密码修改确定
                        if (passwordModify != null) {
                            String curPassword = null;

                            // cIndex follows items1. Without cList, as when the login reply forces
                            // a change, index 0 is assumed. Indexes 0 and 2 check the old password
                            // against the fund-and-communication password and index 1 against the
                            // trade password. canConfirm returns 'OK' when the entries are
                            // acceptable and a message otherwise.
                            int cIndex;
                            if (cList != null) {
                                cIndex = cList.getCurIndex();
                            } else {
                                cIndex = 0;
                            }
                            switch (cIndex) {
                                case 0:
                                    curPassword = tLoginView.getFundAndCommunicationPassWord();
                                    break;

                                case 1:
                                    curPassword = tLoginView.getTradePassword();
                                    break;

                                case 2:
                                    curPassword = tLoginView.getFundAndCommunicationPassWord();
                                    break;

                            }
                            String msg = passwordModify.canConfirm(curPassword);
                            if (!msg.equals("OK")) {
                                gView.msgBox.setMessage(msg);
                                gView.msgBox.setShow(true);
                            } else {
                                showWaitPage();
                                // Index 0 sends kind 2 and index 2 sends kind 1 through the
                                // fund-and-communication request; index 1 uses the trade-password
                                // request. When the reply for that trade-password request
                                // succeeds, receiveData copies the new password into the login
                                // view.
                                switch (cIndex) {
                                    case 0: // 通讯 密码
                                        tradeOper.AskChangeFundAndCommunicationPass(this.tLoginView.getUserType(),
                                                this.tLoginView.getUserName(), this.passwordModify.getOldPassword(),
                                                this.passwordModify.getNewPassword(), 2, instance);
                                        break;

                                    case 1: // 交易 密码
                                        tradeOper.AskChangePass(this.tLoginView.getUserType(),
                                                this.tLoginView.getUserName(), this.passwordModify.getOldPassword(),
                                                this.passwordModify.getNewPassword(), instance);
                                        break;

                                    case 2: // 资金 密码
                                        tradeOper.AskChangeFundAndCommunicationPass(this.tLoginView.getUserType(),
                                                this.tLoginView.getUserName(), this.passwordModify.getOldPassword(),
                                                this.passwordModify.getNewPassword(), 1, instance);
                                        break;

                                }
                            }
                        }
                        break;

                    case EVENT_FUNK_STOCK_CHOICE: // 资金、股票页切换
                        if (this.tFundStock != null) {
                            // The label text must match exactly. Switching labels restarts paging
                            // at page 1 and fetches either the fund summary or the holdings list
                            // again.
                            String type = this.tFundStock.curLable();
                            curPage = 1;
                            this.hasInitPageSize = 0;
                            this.showWaitPage();
                            if (type.equals("资金查询")) {
                                tradeOper.AskFund(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                        this.tLoginView.getTradePassword(), this.instance);
                            } else if (type.equals("股票查询")) {
                                tradeOper.AskHaveStock(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                        this.tLoginView.getTradePassword(), null, null, curPage, this.instance);
                            }
                        }
                        break;

                    case EVENT_USERINFO_MODIFY_CONFIRM: // 修改个人信息
                        if (this.userInfoModify != null) {
                            // Sends every field of the user-info form together with the login
                            // credentials. The reply comes back as ASK_CJHANGEUSERINFO.
                            this.showWaitPage();
                            tradeOper.AskChangeUserInfo(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                    this.tLoginView.getTradePassword(), this.userInfoModify.getUserName(),
                                    this.userInfoModify.getPhoneNumber(), this.userInfoModify.getHandPhoneNumber(),
                                    this.userInfoModify.getAddress(), this.userInfoModify.getZip(), this.userInfoModify
                                            .getEmail(), this.instance);

                        }
                        break;

                    case EVENT_2BANK_ORDER: { // 银行转账确认
                        // Builds a transfer summary and opens a confirm box whose '确定' sends
                        // EVENT_2BANK_CONFIRM. List index 0 is bank to securities; any other index
                        // is securities to bank.
                        StringBuffer sb = new StringBuffer();
                        if (this.t2Bank != null) {
                            int sIndex = this.t2Bank.getListIndex();
                            if (sIndex == 0) {
                                sb.append("银行转证券\r");
                            } else {
                                sb.append("证券转银行\r");
                            }

                            String bName = this.t2Bank.getBankName();
                            String sum = this.t2Bank.getSum();
                            String bankPassword = this.t2Bank.getBankPassword();
                            String password = this.t2Bank.getPassword();
                            // The amount must be non-blank and must not be just '.'; any other
                            // format is passed on to the server.
                            if (sum == null || sum.trim().length() < 1 || sum.trim().equals(".")) {
                                gView.msgBox.setMessage("请填写金额");
                                gView.msgBox.setShow(true);
                            } else {
                                // passwordState decides which passwords are required: '1' requires
                                // the fund password when moving money to the bank (index 1), '2'
                                // the bank password when moving money from the bank (index 0), and
                                // '3' applies both rules. Each break here leaves the whole switch
                                // case, so no confirm box is built. Example: state '3', index 0
                                // and an empty bank password give the bank-password message.
                                String passwordState = this.t2Bank.passwordState();
                                if (passwordState.equals("1")) {
                                    if ((password == null || password.trim().length() < 1) && sIndex == 1) {
                                        gView.msgBox.setMessage("请输入资金密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }

                                } else if (passwordState.equals("2")) {
                                    if ((bankPassword == null || bankPassword.trim().length() < 1) && sIndex == 0) {
                                        gView.msgBox.setMessage("请输入银行密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }
                                } else if (passwordState.equals("3")) {
                                    if ((password == null || password.trim().length() < 1) && sIndex == 1) {
                                        gView.msgBox.setMessage("请输入资金密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }
                                    if ((bankPassword == null || bankPassword.trim().length() < 1) && sIndex == 0) {
                                        gView.msgBox.setMessage("请输入银行密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }

                                }
                                sb.append("银行： " + bName + "\r");
                                sb.append("金额： " + sum + "\r");
                                sb.append("币种： " + this.t2Bank.getMoneyTypeName(this.t2Bank.getMoneyType()) + "\r");

                                // The confirm box is made once, inset from the show area by gapX
                                // and gapY, and every confirm dialog in this class reuses it. Each
                                // use appends it, sets its text and adds the two commands for that
                                // dialog.
                                if (gView.gOrderBox == null) {
                                    gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                            this.gView.show.m_rect.m_nTop + this.gapY,
                                            this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                            this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                }
                                this.gView.show.appendSP(this.gView.gOrderBox);
                                this.gView.gOrderBox.setMessage(sb.toString());
                                this.gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                this.gView.gOrderBox.setTextRectColor(0xFF000000);
                                this.gView.gOrderBox.drawRect(true, 0xFF000000);
                                this.gView.gOrderBox.setTitle("请确认您的转账操作");
                                this.gView.gOrderBox.addCommand("确定", 16, this.instance, new Integer(EVENT_2BANK_CONFIRM));
                                this.gView.gOrderBox.addCommand("取消", 17, this.instance, new Integer(EVENT_CANCEL));
                                this.gView.gOrderBox.setShow(true);
                            }
                        }
                        break;
                    }

                    case EVENT_SELECT_TRUST_CANCEL: // 撤单查询界面
                        // The list control raises one flag per action. A fire action (a row
                        // chosen) builds the summary. Scroll and page flags are only reset. If no
                        // flag is set, the event came from the pop menu, which is reset before the
                        // same summary is built.
                        if (tTrustCancel.listctrl.gListCtl.ifFire) {
                            tTrustCancel.listctrl.gListCtl.ifFire = false;
                            StringBuffer sb = new StringBuffer();
                            int sIndex;
                            int cIndex;
                            String s;
                            if (tTrustCancel != null) {

                                // getSelectIndex gives -1 when no row is selected, and then no box
                                // opens. Each column is looked up by name, and a missing value
                                // shows as '***'. The '委托序号' column is labelled '委托编号' in the
                                // text.
                                sIndex = tTrustCancel.getSelectIndex();
                                if (sIndex != -1) {
                                    // 证券名称
                                    cIndex = tTrustCancel.getColumnIndex("证券名称");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }

                                    sb.append("证券名称: " + s + "\r");
                                    // 买卖标志
                                    cIndex = tTrustCancel.getColumnIndex("买卖标志");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("买卖标志: " + s + "\r");

                                    // 委托价格
                                    cIndex = tTrustCancel.getColumnIndex("委托价格");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("委托价格: " + s + "\r");
                                    // 委托数量
                                    cIndex = tTrustCancel.getColumnIndex("委托数量");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("委托数量: " + s + "\r");

                                    cIndex = tTrustCancel.getColumnIndex("委托序号");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("委托编号: " + s + "\r");

                                    if (gView.gOrderBox == null) {
                                        gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                                this.gView.show.m_rect.m_nTop + this.gapY,
                                                this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                                this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                    }
                                    gView.show.appendSP(gView.gOrderBox);
                                    gView.gOrderBox.setMessage(sb.toString());
                                    gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                    gView.gOrderBox.setTextRectColor(0xFF000000);
                                    gView.gOrderBox.drawRect(true, 0xFF000000);
                                    gView.gOrderBox.setTitle("请确认您的撤单操作");
                                    gView.gOrderBox.addCommand("确定", 16, instance, new Integer(EVENT_TRUST_CANCEL_CONFIRM));
                                    gView.gOrderBox.addCommand("取消", 17, instance, new Integer(EVENT_CANCEL));
                                    gView.gOrderBox.setShow(true);
                                }
                            }
                        } else if (tTrustCancel.listctrl.gListCtl.ifBottom) {
                            tTrustCancel.listctrl.gListCtl.ifBottom = false;
                        } else if (tTrustCancel.listctrl.gListCtl.ifTop) {
                            tTrustCancel.listctrl.gListCtl.ifTop = false;
                        } else if (tTrustCancel.listctrl.gListCtl.ifPageDown) {
                            tTrustCancel.listctrl.gListCtl.ifPageDown = false;
                        } else if (tTrustCancel.listctrl.gListCtl.ifPageUp) {
                            tTrustCancel.listctrl.gListCtl.ifPageUp = false;
                        } else {

                            // Pop-menu path: it builds the same summary and confirm box as the
                            // fire path above.
                            tTrustCancel.listctrl.gListCtl.ifFire = false;
                            tTrustCancel.initPopMenu();
                            StringBuffer sb = new StringBuffer();
                            int sIndex;
                            int cIndex;
                            String s;
                            if (tTrustCancel != null) {

                                sIndex = tTrustCancel.getSelectIndex();
                                if (sIndex != -1) {
                                    // 证券名称
                                    cIndex = tTrustCancel.getColumnIndex("证券名称");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }

                                    sb.append("证券名称: " + s + "\r");
                                    // 买卖标志
                                    cIndex = tTrustCancel.getColumnIndex("买卖标志");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("买卖标志: " + s + "\r");

                                    // 委托价格
                                    cIndex = tTrustCancel.getColumnIndex("委托价格");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("委托价格: " + s + "\r");
                                    // 委托数量
                                    cIndex = tTrustCancel.getColumnIndex("委托数量");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("委托数量: " + s + "\r");

                                    cIndex = tTrustCancel.getColumnIndex("委托序号");
                                    s = tTrustCancel.getSubItemText(sIndex, cIndex);
                                    if (s == null) {
                                        s = "***";
                                    }
                                    sb.append("委托编号: " + s + "\r");

                                    if (gView.gOrderBox == null) {
                                        gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                                this.gView.show.m_rect.m_nTop + this.gapY,
                                                this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                                this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                    }
                                    gView.show.appendSP(gView.gOrderBox);
                                    gView.gOrderBox.setMessage(sb.toString());
                                    gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                    gView.gOrderBox.setTextRectColor(0xFF000000);
                                    gView.gOrderBox.drawRect(true, 0xFF000000);
                                    gView.gOrderBox.setTitle("请确认您的撤单操作");
                                    gView.gOrderBox.addCommand("确定", 16, instance, new Integer(EVENT_TRUST_CANCEL_CONFIRM));
                                    gView.gOrderBox.addCommand("取消", 17, instance, new Integer(EVENT_CANCEL));
                                    gView.gOrderBox.setShow(true);
                                }
                            }

                        }
                        break;
                    case EVENT_SELECT_TRUSR_CANCEL_ALL: { // 全部撤单确认
                        // Confirm box for cancelling every order; '确定' sends
                        // EVENT_TRUST_CANCEL_CONFIRM_ALL.
                        tTrustCancel.initPopMenu();
                        if (gView.gOrderBox == null) {
                            gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                    this.gView.show.m_rect.m_nTop + this.gapY,
                                    this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                    this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                        }
                        gView.show.appendSP(gView.gOrderBox);
                        gView.gOrderBox.setMessage("是否全部撤单");
                        gView.gOrderBox.setTextBgColor(0xFFFFFE);
                        gView.gOrderBox.setTextRectColor(0xFF000000);
                        gView.gOrderBox.drawRect(true, 0xFF000000);
                        gView.gOrderBox.setTitle("请确认您的撤单操作");
                        gView.gOrderBox.addCommand("确定", 16, instance, new Integer(EVENT_TRUST_CANCEL_CONFIRM_ALL));
                        gView.gOrderBox.addCommand("取消", 17, instance, new Integer(EVENT_CANCEL));
                        gView.gOrderBox.setShow(true);
                    }
                        break;
                    case EVENT_TRUST_CANCEL_CONFIRM_ALL: { // 全部撤单
                        this.showWaitPage();
                        // The holder ID comes from the selected row's '资金账号' column, or from
                        // '股东代码' if that is empty. The market name goes through getStockHolderID
                        // with ifShowIndex false, for example '深A' becomes '2', and is then parsed
                        // to an int. No request is sent when neither column has a value.
                        String stockHolderID = tTrustCancel.getSubItemText(tTrustCancel.getSelectIndex(),
                                tTrustCancel.getColumnIndex("资金账号"));
                        if (stockHolderID == null)
                            stockHolderID = tTrustCancel.getSubItemText(tTrustCancel.getSelectIndex(),
                                    tTrustCancel.getColumnIndex("股东代码"));

                        if (stockHolderID != null) {

                            String marketID = getStockHolderID(tTrustCancel.getSubItemText(tTrustCancel
                                    .getSelectIndex(), tTrustCancel.getColumnIndex("市场名称")), false);

                            this.tradeOper.AskTrustCancelAll(Integer.parseInt(marketID), stockHolderID, this.tLoginView
                                    .getTradePassword(), this.instance);
                        }

                    }
                        break;
                    case EVENT_TRUST_CANCEL_CONFIRM: // 撤单
                    {
                        this.showWaitPage();

                        // Same lookup as the cancel-all case, plus the order number from '委托序号',
                        // which names the single order to cancel.
                        String stockHolderID = this.tTrustCancel.getSubItemText(this.tTrustCancel.getSelectIndex(),
                                this.tTrustCancel.getColumnIndex("资金账号"));
                        if (stockHolderID == null)
                            stockHolderID = this.tTrustCancel.getSubItemText(this.tTrustCancel.getSelectIndex(),
                                    this.tTrustCancel.getColumnIndex("股东代码"));

                        if (stockHolderID != null) {

                            String marketID = getStockHolderID(this.tTrustCancel.getSubItemText(this.tTrustCancel
                                    .getSelectIndex(), this.tTrustCancel.getColumnIndex("市场名称")), false);
                            String orderId = this.tTrustCancel.getSubItemText(this.tTrustCancel.getSelectIndex(),
                                    this.tTrustCancel.getColumnIndex("委托序号"));
                            this.tradeOper.AskTrustCancel(Integer.parseInt(marketID), stockHolderID, this.tLoginView
                                    .getTradePassword(), orderId, this.instance);
                        }

                    }
                        break;

                    case EVENT_WARRANT_ORDER: // 行权委托（确定）
                    {
                        // The summary is built first but shown only once a code, a looked-up name
                        // and a quantity are all present. An empty name means the entered code
                        // matched nothing the account can trade.
                        StringBuffer sb = new StringBuffer();
                        if (this.tWarrant != null) {
                            String sID = this.tWarrant.getStockID();
                            String sName = this.tWarrant.getStockName();
                            String sPrice = this.tWarrant.getPrice();
                            String sSize = this.tWarrant.getWarrantSize();
                            sb.append("行权代码： " + sID + "\r");
                            sb.append(sName + "\r");
                            sb.append("行权价格： " + sPrice + "\r");
                            sb.append("行权数量： " + sSize + "\r");
                            if (sID == null || sID.trim().length() < 1) {
                                gView.msgBox.setMessage("请输入行权代码");
                                gView.msgBox.setShow(true);
                            } else if (sName == null || sName.trim().length() < 1) {
                                gView.msgBox.setMessage("您没有此交易品种");
                                gView.msgBox.setShow(true);
                            } else if (sSize == null || sSize.trim().length() < 1) {
                                gView.msgBox.setMessage("请输入行权数量");
                                gView.msgBox.setShow(true);
                            } else {
                                if (gView.gOrderBox == null) {
                                    gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                            this.gView.show.m_rect.m_nTop + this.gapY,
                                            this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                            this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                }
                                gView.show.appendSP(gView.gOrderBox);
                                gView.gOrderBox.setMessage(sb.toString());
                                gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                gView.gOrderBox.setTextRectColor(0xFF000000);
                                gView.gOrderBox.drawRect(true, 0xFF000000);
                                gView.gOrderBox.setTitle("请确认您的行权操作");
                                gView.gOrderBox.addCommand("确定", 16, instance, new Integer(EVENT_WARRANT_CONFRIM));
                                gView.gOrderBox.addCommand("取消", 17, instance, new Integer(EVENT_CANCEL));
                                gView.gOrderBox.setShow(true);
                            }
                        }
                        break;
                    }

                    case EVENT_WARRANT_CONFRIM: { // 行权
                        // tradeType is set before sending, so the ASK_BUYSAL reply goes to the
                        // warrant view. The exercise is sent as side '2' with trade type '0' and
                        // no seat or appointment number.
                        tradeType = warrant;
                        this.showWaitPage();
                        this.tradeOper.AskBuySal(this.tWarrant.getMarketTypeID(), this.tWarrant.getMarketID(),
                                this.tLoginView.getTradePassword(), this.tWarrant.getStockID(), "2", this.tWarrant
                                        .getWarrantSize(), this.tWarrant.getPrice(), "0", "", "", this.instance);
                    }
                        break;

                    case EVENT_ORDER_CONFIRM: // 买卖
                    {
                        tradeType = buySell;
                        // Any request still running, such as a quantity refresh from
                        // EVENT_NET_TRADE, is cancelled before the order goes out.
                        this.tradeOper.cancelNet();

                        this.showWaitPage();
                        String side = "";
                        String seatSn = "";
                        String appointSn = "";
                        int viewType = this.tBuySell.curViewType();// 买入卖出
                        int viewSide = this.tBuySell.curViewSide();// 正常、定价、意向、成交确认

                        // The side code comes from the view type (buy 0, sell 1) and the view
                        // side: side 1 or 5 gives '0' or '1', side 3 gives 'S0' or 'S1', side 2
                        // gives 'S2' or 'S3', and side 4 gives 'S4' or 'S5' plus the seat and
                        // appointment numbers. Example: a sell with side 3 sends 'S1'. Any other
                        // side leaves the code empty.
                        if (viewType == 0) {
                            if (viewSide == 1 || viewSide == 5) {// 正常
                                side = "0";
                            } else if (viewSide == 3) {// 定价
                                side = "S0";
                            } else if (viewSide == 2) {// 意向
                                side = "S2";
                            } else if (viewSide == 4) {// 成交
                                side = "S4";
                                seatSn = this.tBuySell.getSeat();
                                appointSn = this.tBuySell.getAppoin();
                            }
                        } else if (viewType == 1) {
                            if (viewSide == 1 || viewSide == 5) {// 正常
                                side = "1";
                            } else if (viewSide == 3) {// 定价
                                side = "S1";
                            } else if (viewSide == 2) {// 意向
                                side = "S3";
                            } else if (viewSide == 4) {// 成交
                                side = "S5";
                                seatSn = this.tBuySell.getSeat();
                                appointSn = this.tBuySell.getAppoin();
                            }
                        }

                        this.tradeOper.AskBuySal(this.tBuySell.getMarketTypeID(), this.tBuySell.getMarketID(),
                                this.tLoginView.getTradePassword(), this.tBuySell.getStockID(), side, this.tBuySell
                                        .getTradeSize(), this.tBuySell.getPrice(), String.valueOf(this.tBuySell
                                        .getTradeTypeID()), seatSn, appointSn, this.instance);
                    }
                        break;

                    case EVENT_TRADE_ORDER: // 买卖确定
                    {
                        StringBuffer sb = new StringBuffer();
                        if (tBuySell != null) {
                            // 委托信息
                            Hashtable tradeInfo = tBuySell.getTraderInfo();
                            // The first line shows the market type as the holder code. The
                            // direction text follows the same view-side rules as the side code
                            // built in EVENT_ORDER_CONFIRM.
                            sb.append("股东代码： " + tBuySell.getMarketType() + "\r");
                            if (this.tBuySell.curViewType() == 0) {// 买入委托
                                if (this.tBuySell.curViewSide() == 4)
                                    sb.append("买卖方向： 成交确认买入委托\r");
                                else if (this.tBuySell.curViewSide() == 2)
                                    sb.append("买卖方向：意向买入委托\r");
                                else if (this.tBuySell.curViewSide() == 3)
                                    sb.append("买卖方向：定价买入委托\r");
                                else
                                    sb.append("买卖方向： 买入委托\r");
                            } else if (this.tBuySell.curViewType() == 1) {
                                if (this.tBuySell.curViewSide() == 4)
                                    sb.append("买卖方向： 成交确认卖出委托\r");
                                else if (this.tBuySell.curViewSide() == 2)
                                    sb.append("买卖方向： 意向卖出委托\r");
                                else if (this.tBuySell.curViewSide() == 3)
                                    sb.append("买卖方向： 定价卖出委托\r");
                                else
                                    sb.append("买卖方向： 卖出委托\r");
                            }
                            String sID = tBuySell.getStockID();
                            if (sID == null || sID.trim().length() < 1) {
                                gView.msgBox.setMessage("请输入正确的证券代码");
                                gView.msgBox.setShow(true);
                            } else {
                                String price = tBuySell.getPrice();
                                String size = tBuySell.getTradeSize();
                                String type = tBuySell.getTradeType();
                                if (size == null || size.trim().length() < 1) {
                                    gView.msgBox.setMessage("请输入正确的交易数量");
                                    gView.msgBox.setShow(true);
                                } else {
                                    String sName = (String) tradeInfo.get("股票名称");
                                    if (sName == null)
                                        sName = "";
                                    sb.append("证券代码： " + sID + "\r");
                                    sb.append("证券名称： " + sName + "\r");
                                    // The price line is shown only for trade type 0. Other types
                                    // omit it from the summary, although the request in EVENT_ORDER_CONFIRM
                                    // still sends getPrice().
                                    if (tBuySell.getTradeTypeID() == 0) {
                                        sb.append("委托价格： " + price + "\r");
                                    }
                                    sb.append("委托数量： " + size + "\r");
                                    sb.append("委托类型： " + type + "\r");
                                    // Auto-refresh of the buy or sell view is turned off while the
                                    // confirm box is open, so that a data update cannot redraw
                                    // over the dialog. Case EVENT_NET_TRADE sets ifFlashData to true again.
                                    tBuySell.ifFlashData = false;// 为了避免弹出提示框时界面刷新所设
                                    if (gView.gOrderBox == null) {
                                        gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                                this.gView.show.m_rect.m_nTop + this.gapY,
                                                this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                                this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                    }
                                    this.gView.show.appendSP(this.gView.gOrderBox);
                                    this.gView.gOrderBox.setMessage(sb.toString());
                                    this.gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                    this.gView.gOrderBox.setTextRectColor(0xFF000000);
                                    this.gView.gOrderBox.drawRect(true, 0xFF000000);
                                    this.gView.gOrderBox.setTitle("请确认您的操作");
                                    this.gView.gOrderBox.addCommand("确定", 16, this.instance, new Integer(EVENT_ORDER_CONFIRM));
                                    this.gView.gOrderBox.addCommand("取消", 17, this.instance, new Integer(EVENT_CANCEL));
                                    this.gView.gOrderBox.setShow(true);
                                }
                            }

                        }
                        break;
                    }

                    case EVENT_TRADE_WARRANT: // 行权数量查询
                        // The warrant quantity uses the sell-quantity request. tradeType
                        // warrantQuery makes receiveData route the ASK_SALNUM reply to tWarrant
                        // instead of tBuySell.
                        tradeType = warrantQuery;
                        this.showWaitPage();
                        tradeOper.AskSalNum(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), this.tWarrant.getStockID(), this.instance);
                        break;

                    case EVENT_NET_TRADE: // 买卖数目查询
                        // Runs only when a stock code has been entered. The wait page is skipped
                        // while cPanle is showing, and askQuery lets the next cancel() return
                        // without touching the screen.
                        if (!tBuySell.getStockID().equals("") && !tBuySell.getStockID().equals(null)) {
                            tradeType = buySellQuery;
                            askQuery = true;
                            if (!AppInfo.mView.gView.cPanle.isShow()) {
                                this.showWaitPage();
                            }
                            tradeOper.cancelNet();
                            firstRefresh = true;
                            // View type 0 asks for the buy quantity and type 1 for the sell
                            // quantity. Both mark the price for reinitialising and turn data
                            // refresh back on, which also lets receiveData clear the screen when
                            // the reply arrives.
                            if (tBuySell.curViewType() == 0) {
                                tBuySell.ifreInitPrice = true;
                                tBuySell.ifFlashData = true;
                                tradeOper.AskBuyNum(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                        this.tLoginView.getTradePassword(), tBuySell.getStockID(), this.instance);
                            } else if (tBuySell.curViewType() == 1) {
                                tBuySell.ifreInitPrice = true;
                                tBuySell.ifFlashData = true;
                                tradeOper.AskSalNum(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                        this.tLoginView.getTradePassword(), tBuySell.getStockID(), this.instance);
                            }
                        }
                        break;

                    case EVENT_STOCK_LIST: // 资金股票列表选项
                        if (this.tFundStock != null) {
                            // Actions on a row of the fund/stock list. Indexes 0 and 1 prepare the
                            // buy or sell form with the row's stock code at side 1. Indexes 2 and
                            // 3 open the stock detail view with the row's code and market; they
                            // differ only in the last argument.
                            int index = this.tFundStock.getSelectListIndex();
                            switch (index) {
                                case 0:
                                case 1:
                                    if (tBuySell == null) {
                                        tBuySell = new TradeBuySellView(this.gView.show.m_rect.m_nLeft,
                                                this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                                this.m_rect.m_nHeight);
                                        tBuySell.setView(this.gView); // 注入View接口
                                        tBuySell.setCallBackListListener(this.instance, new Integer(EVENT_NET_TRADE));
                                        tBuySell.setShow(false);
                                    }
                                    if (tBuySell != null) {
                                        tBuySell.free();
                                        if (index == 0) {
                                            tBuySell.setBuyView();
                                        } else if (index == 1) {
                                            tBuySell.setSellView();
                                        }
                                        tBuySell.setViewSide(1);
                                        tBuySell.init(userInfo);
                                        tBuySell.setStockID(this.tFundStock.getStockID());
                                        tBuySell.setTitle();
                                    }
                                    break;
                                case 2:
                                    if (AppInfo.idView == null) {
                                        AppInfo.idView = new IndividualView(this.gView.show.m_rect.m_nLeft,
                                                this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                                this.gView.show.m_rect.m_nHeight);
                                    }
                                    AppInfo.ifShowTicker = true;
                                    AppInfo.idView.setView(this.tFundStock, this.gView);
                                    AppInfo.idView.set();
                                    // getStockHolderID with ifShowIndex true gives the quote
                                    // market index, for example '沪B' becomes '1'. Every value it
                                    // returns is a short decimal string, so Byte.parseByte accepts
                                    // it.
                                    AppInfo.idView.setStockCode("", this.tFundStock.getStockID(),
                                            Byte.parseByte(getStockHolderID(this.tFundStock.getMarketName(), true)), 0);
                                    break;
                                case 3:
                                    if (AppInfo.idView == null) {
                                        AppInfo.idView = new IndividualView(this.gView.show.m_rect.m_nLeft,
                                                this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                                this.gView.show.m_rect.m_nHeight);
                                    }
                                    AppInfo.ifShowTicker = true;
                                    AppInfo.idView.setView(this.tFundStock, this.gView);
                                    AppInfo.idView.set();
                                    AppInfo.idView.setStockCode("", this.tFundStock.getStockID(),
                                            Byte.parseByte(getStockHolderID(this.tFundStock.getMarketName(), true)), 1);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;

                    case EVENT_TRADE_LIST: // 主列表选项
                        if (gList != null) {
                            // The index follows the items array: 0 buy, 1 sell, 2 cancel, and so
                            // on up to 15 exit.
                            int index = gList.getCurIndex();
                            mainListIndex = index;
                            switch (index) {
                                case 0:
                                case 1:
                                    // The buy/sell form is created once and reused. Its list
                                    // callback sends EVENT_NET_TRADE, the quantity lookup.
                                    if (tBuySell == null) {

                                        tBuySell = new TradeBuySellView(this.gView.show.m_rect.m_nLeft,
                                                this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                                this.m_rect.m_nHeight);
                                        tBuySell.setView(this.gView); // 注入View接口
                                        tBuySell.setCallBackListListener(this.instance, new Integer(EVENT_NET_TRADE));
                                        tBuySell.setShow(false);
                                    }
                                    if (tBuySell != null) {
                                        // Each time, free and setBuyView or setSellView reset the
                                        // form. The side comes from tradeSide and the login table
                                        // from userInfo.
                                        tBuySell.free();
                                        if (index == 0) {
                                            tBuySell.setBuyView();
                                        } else if (index == 1) {
                                            tBuySell.setSellView();
                                        }
                                        tBuySell.setViewSide(this.tradeSide);
                                        tBuySell.init(userInfo);
                                        this.hideAllShows();
                                        // Entered from the quote-transfer screen, back returns to
                                        // the caller's own listener if one was given, and otherwise
                                        // goes to EVENT_BACK_FROM_QTMAIN. From anywhere else, back
                                        // goes to the normal EVENT_SHOW_ITSELF.
                                        if (this.fromQTmian) {
                                            if (this.backFrom != null) {
                                                tBuySell.setBackEvent(backFrom, this.backInput);
                                            } else {
                                                tBuySell.setBackEvent(this.instance, new Integer(EVENT_BACK_FROM_QTMAIN));
                                            }
                                        } else {
                                            tBuySell.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
                                        }
                                        tBuySell.setOrderEvent(instance, new Integer(EVENT_TRADE_ORDER));
                                        if (!gView.show.hasObject(tBuySell)) {
                                            tBuySell.setShow(true);
                                            gView.show.appendSP(tBuySell);
                                        } else {
                                            tBuySell.setShow(true);
                                        }
                                        // 如果是从主列表中进入的话，则能进入到明细
                                        if (inputCode != null) {
                                            tBuySell.setStockID(inputCode);
                                            inputCode = null;
                                        }
                                        tBuySell.setTitle();
                                    }

                                    break;

                                case 2: // 请求发送撤单查询
                                    // Requests the first page of cancellable orders. The
                                    // ASK_TRUSTCANCELQUERY reply builds the cancel list.
                                    this.showWaitPage();
                                    curPage = 1;
                                    this.hasInitPageSize = 0;
                                    tradeOper.AskTrustCancelQuery(this.tLoginView.getUserType(),
                                            this.tLoginView.getUserName(), this.tLoginView.getTradePassword(), curPage,
                                            this.instance);
                                    break;

                            case 3:
                            case 4:
                            case 7:
                            {
                                // Entries 3, 4 and 7 map to query types 0, 1 and 2. The old result
                                // list is dropped so that a list from another query type is not
                                // reused. The query form goes back through EVENT_SHOW_ITSELF.
                                if (tQuery == null) {

                                    tQuery = new QueryRequestView(this.gView.show.m_rect.m_nLeft,
                                            this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                            this.m_rect.m_nHeight);
                                    tQuery.setView(this.gView); // 注入View接口

                                    tQuery.setShow(false);
                                }
                                if (qResultList != null) {
                                    qResultList = null;
                                }
                                if (index == 3) {
                                    tQuery.setQueryType(0);
                                } else if (index == 4) {
                                    tQuery.setQueryType(1);
                                } else if (index == 7) {
                                    tQuery.setQueryType(2);
                                }
                                tQuery.init();
                                tQuery.setOrderEvent(instance, new Integer(EVENT_QUERY_REQUEST));
                                tQuery.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
                                this.setTBL();
                                if (!gView.show.hasObject(tQuery)) {
                                    gView.show.appendSP(tQuery);

                                    tQuery.setShow(false);
                                }
                                curPage = 1;
                                this.hasInitPageSize = 0;
                                tQuery.setTitle();
                                tQuery.setShow(true);
                            }
                                break;
                            case 5: // 资金
                                // The fund/stock view is made taller than other screens by the
                                // ticker height. The label is set before the request, so a later
                                // label switch starts from '资金查询'. The reply is handled as
                                // ASK_FUND.
                                this.showWaitPage();
                                curPage = 1;
                                this.hasInitPageSize = 0;
                                if (this.tFundStock == null) {
                                    tFundStock = new TradeFundStockView(this.gView.show.m_rect.m_nLeft,
                                            this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                            this.gView.show.m_rect.m_nHeight + this.gView.ticker.m_rect.m_nHeight);

                                    tFundStock.setShow(false);
                                    tFundStock.setCallBackLabelEventListener(this.instance, new Integer(EVENT_FUNK_STOCK_CHOICE));
                                }
                                tFundStock.setCurLabel("资金查询");
                                if (this.tFundStock != null) {
                                    tradeOper.AskFund(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                            this.tLoginView.getTradePassword(), this.instance);
                                }
                                break;
                            case 6: // 股票
                                // Same as entry 5 but on the holdings label; the reply is handled
                                // as ASK_HAVESTOCK.
                                this.showWaitPage();
                                curPage = 1;
                                this.hasInitPageSize = 0;
                                if (this.tFundStock == null) {
                                    tFundStock = new TradeFundStockView(this.gView.show.m_rect.m_nLeft,
                                            this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                            this.gView.show.m_rect.m_nHeight + this.gView.ticker.m_rect.m_nHeight);
                                    tFundStock.setShow(false);
                                    tFundStock.setCallBackLabelEventListener(this.instance, new Integer(EVENT_FUNK_STOCK_CHOICE));
                                }
                                if (this.tFundStock != null) {
                                    tFundStock.setCurLabel("股票查询");
                                    tradeOper.AskHaveStock(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                            this.tLoginView.getTradePassword(), null, null, curPage, this.instance);
                                }
                                break;
                            case 8: // 银行
                                // Fetches the bank list. The ASK_BANK reply opens the bank
                                // transfer form because the menu index is still 8.
                                this.showWaitPage();
                                curPage = 1;
                                this.hasInitPageSize = 0;
                                tradeOper.AskBank(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                        this.tLoginView.getTradePassword(), this.instance, 0);
                                break;
                            case 9:// 基金账户
                                // Fetches fund-account bank data with mode 1. The
                                // ASK_FUNDMANAGER_BANK reply creates tFundManagement the first
                                // time.
                                this.showWaitPage();
                                tradeOper.AskFundManagerBank(this.tLoginView.getUserType(), this.tLoginView
                                        .getUserName(), this.tLoginView.getTradePassword(), this.instance, 1);
                                break;
                            case 10: // 行权
                            {
                                // The warrant view is reset and wired to EVENT_TRADE_WARRANT for
                                // quantity lookups and to EVENT_WARRANT_ORDER for orders, and it
                                // gets the login table. Its back action goes to EVENT_CALLSELF.
                                this.hideAllShows();
                                if (this.tWarrant == null) {
                                    tWarrant = new TradeWarrantView(this.gView.show.m_rect.m_nLeft,
                                            this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                            this.m_rect.m_nHeight);
                                    tWarrant.setShow(false);
                                }
                                tWarrant.free();
                                tWarrant.setView(this.gView, this);
                                tWarrant.setCallBackListListener(this.instance, new Integer(EVENT_TRADE_WARRANT));
                                tWarrant.setOrderEvent(this.instance, new Integer(EVENT_WARRANT_ORDER));
                                tWarrant.init();
                                tWarrant.setLoginInfo(userInfo);
                                if (!gView.show.hasObject(tWarrant)) {
                                    gView.show.appendSP(tWarrant);
                                }
                                tWarrant.setBackEvent(this.instance, new Integer(EVENT_CALLSELF));
                                tWarrant.setTitle();
                                tWarrant.setShow(true);
                            }
                                break;
                            case 11:
                                // Allocation number query (type 3); its back action is
                                // EVENT_CALLSELF instead of EVENT_SHOW_ITSELF.
                                this.hideAllShows();

                                if (this.tQuery == null) {

                                    tQuery = new QueryRequestView(this.gView.show.m_rect.m_nLeft,
                                            this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                            this.m_rect.m_nHeight);
                                    tQuery.setView(this.gView); // 注入View接口

                                    tQuery.setShow(false);
                                }
                                tQuery.setQueryType(3);
                                tQuery.init();
                                tQuery.setOrderEvent(this.instance, new Integer(EVENT_QUERY_REQUEST));
                                tQuery.setBackEvent(this.instance, new Integer(EVENT_CALLSELF));
                                this.setTBL();
                                if (!gView.show.hasObject(tQuery)) {
                                    gView.show.appendSP(tQuery);
                                }
                                curPage = 1;
                                this.hasInitPageSize = 0;
                                tQuery.setTitle();
                                tQuery.setShow(true);
                                break;
                            case 12: // 基金账目
                                // The fund view gets this view and the shared tradeOper, so its
                                // requests use the same sender. Its callSelf lets it draw its own
                                // menu, and showFundBuy, showFundOrder and showFundSell preset
                                // which entry it opens.
                                if (this.fundView == null) {
                                    this.fundView = new FundView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
                                            gView.show.m_rect.m_nWidth, gView.m_rect.m_nHeight);

                                    this.fundView.setShow(false);
                                }
                                this.fundView.setView(this.gView, instance, tradeOper);
                                this.fundView.setShow(true);
                                this.fundView.callSelf();
                                break;
                            case 13: // 直通车
                            {
                                // Opens the quote-transfer screen, records entry 13 as the source,
                                // and clears the buy/sell form so an order started there begins
                                // empty with refresh enabled.
                                if (this.qtMainView == null) {
                                    this.qtMainView = new QuoteTransferMainView(this.gView.show.m_rect.m_nLeft,
                                            this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                            this.gView.m_rect.m_nHeight);
                                    this.qtMainView.setShow(false);
                                }
                                this.qtMainView.setView(this.gView, instance, tradeOper);
                                this.qtMainView.setShow(true);
                                this.qtMainView.callSelf();
                                this.qtMainView.setFromIndex(index);
                                if (this.tBuySell != null) {
                                    this.tBuySell.clean(true);
                                    this.tBuySell.ifFlashData = true;
                                }

                            }
                                break;
                            case 14: { // 修改密码列表
                                // The list is built once. Each label is padded to sit centred in
                                // eight character widths. Example: '1.通讯密码' has 6 characters, so
                                // with a 12-pixel '中' the padding is 12 * 2 / 2 = 12.
                                if (cList == null) {
                                    cList = new GuiList(this.gView.show.m_rect.m_nLeft, this.gView.show.m_rect.m_nTop,
                                            this.gView.show.m_rect.m_nWidth, this.gView.show.m_rect.m_nHeight
                                                    + this.gView.ticker.m_rect.m_nHeight);
                                    cList.setListener(this.instance, new Integer(EVENT_CHANGE_PASSWORD_LIST));
                                    for (int i = 0; i < items1.length; i++) {
                                        int gapX = 0;
                                        if (items1[i].length() < 8) {
                                            gapX = FontTools.getFont().charWidth('中') * (8 - items1[i].length()) / 2;
                                        }
                                        cList.appendItem(items1[i], gapX);
                                    }
                                }
                                cList.setScorll();
                                cList.setFocuseIndex(cList.getCurIndex());
                                if (!gView.show.hasObject(cList)) {
                                gView.show.appendSP(cList);
                            }
                            cList.setShow(true);
                                this.gView.cleanTL();
                                this.gView.cleanToolLR();

                                // The left item '确定' opens the chosen password form; the right
                                // item '返回' goes back through EVENT_SHOW_ITSELF.
                                int x = gView.tBar.m_rect.m_nLeft;
                                GuiItem it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"),
                                        gView.tBar.m_rect.m_nHeight);
                                it1.setItem("确定");
                                it1.setListener(instance, new Integer(EVENT_CHANGE_PASSWORD_LIST));
                            this.gView.setTBLTop(it1);

                                x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
                            it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
                                    gView.tBar.m_rect.m_nHeight);
                            it1.setItem("返回");
                            it1.setListener(instance, new Integer(EVENT_SHOW_ITSELF));
                            this.gView.setTBRTop(it1);

                            this.gView.title.cleanAll();
                            this.gView.setTitle("修改密码");

                        }
                            break;

                            case 15: // 退出
                            // Exit confirmation; '确定' sends EVENT_EXIT, which frees all trading
                            // state.
                            if (gView.gOrderBox == null) {
                                gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                        this.gView.show.m_rect.m_nTop + this.gapY,
                                        this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                        this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                            }
                            gView.show.appendSP(gView.gOrderBox);
                            gView.gOrderBox.setMessage("您确定要退出交易系统吗？");
                            gView.gOrderBox.setTextBgColor(0xFFFFFE);
                            gView.gOrderBox.setTextRectColor(0xFF000000);
                            gView.gOrderBox.drawRect(true, 0xFF000000);
                            gView.gOrderBox.setTitle("请确认您的操作");
                            gView.gOrderBox.addCommand("确定", 16, instance, new Integer(EVENT_EXIT));
                            gView.gOrderBox.addCommand("取消", 17, instance, new Integer(EVENT_CANCEL));
                            gView.gOrderBox.setShow(true);
                            break;
                            }
                        }
                        break;

                    case EVENT_WAIT_CANCEL: // 取消等待页
                        // 取消查询
                        tradeOper.cancelNet();
                        // hideWaitPage puts back the tool bar items that showWaitPage saved.
                        this.hideWaitPage();
                        break;

                    case EVENT_EXIT: // 退出
                        // free drops the login state and every child view, then the app's main
                        // view takes over. Coming back to trading later needs init to recreate the
                        // wait page and tradeOper.
                        this.free();
                        AppInfo.mView.callSelf();
                        break;
                    case EVENT_CHANGE_LOGIN_TYPE: // 登陆类型变化回执
                        if (tLoginView != null) {
                            // Login type 2 needs a server auth code, which is fetched at once;
                            // type 3 clears the code field.
                            if (tLoginView.getLoginType() == 2) {
                                this.showWaitPage();
                                tradeOper.AskAuthCode("0", "4", "0", this.instance);
                            } else if (tLoginView.getLoginType() == 3) {
                                tLoginView.setAuthCode("");
                            }
                        }
                        break;

                    case EVENT_ASK_AUTHCODE: // 取得认证码
                        if (tLoginView != null) {
                            this.showWaitPage();
                            tradeOper.AskAuthCode("0", "4", "0", this.instance);
                        }
                        break;

                    // Sent by '确定' on the login box for result 5015. It resends the credentials as
                    // an order-allow request, and receiveData handles that reply the same way as a
                    // login.
                    case EVENT_ASK_ORDERALLOW: // 获得Order Allow信息
                        if (tLoginView != null) {
                            this.showWaitPage();
                            int userType = tLoginView.getUserType();
                            String userName = tLoginView.getUserName();
                            String passWord = tLoginView.getTradePassword();
                            tradeOper.AskOrderAllow(userType, userName, passWord, this.instance);
                        }
                        break;

                    // Fetches the divisions of the selected area; the reply fills list 1 of the
                    // login form.
                    case EVENT_ASK_DIVISIONID:
                        if (tLoginView != null) {
                            this.showWaitPage();
                            tradeOper.AskDivisionID(tLoginView.getSelectArea(), this.instance);
                        }
                        break;

                    // Fetches the area list; the reply fills list 0 of the login form.
                    case EVENT_ASK_AREAID: // 取得地区代码
                        if (tLoginView != null) {
                            this.showWaitPage();
                            tradeOper.AskAreaID(this.instance);
                        }
                        break;

                    case EVENT_LOGIN: // 登陆
                    {
                        if (tLoginView != null) {
                                // The account and the trade password must be non-blank. Calling
                                // hideWaitPage here has no effect when no wait is shown, because
                                // it acts only while the wait page is in the show list.
                                if (tLoginView.getUserName() == null || tLoginView.getUserName().trim().length() < 1) {
                                    this.hideWaitPage();
                                gView.msgBox.setMessage("账号不能为空");
                                gView.msgBox.setShow(true);
                                    break;
                                } else if (tLoginView.getTradePassword() == null
                                        || tLoginView.getTradePassword().trim().length() < 1) {
                                    this.hideWaitPage();
                                gView.msgBox.setMessage("交易密码不能为空");
                                gView.msgBox.setShow(true);

                                    break;

                                }

                        }
                        this.showWaitPage();

                        int userType = tLoginView.getUserType();
                        String userName = tLoginView.getUserName();
                        String passWord = tLoginView.getTradePassword();
                        String authCode = tLoginView.getAuthCode();
                        // Login type 4 sends '4', type 3 sends '3' and any other type sends '0'.
                        // The reply is handled as ASK_LOGIN.
                        String type = "0";
                    if (tLoginView.getLoginType() == 4) {
                            type = "4";
                    } else if (tLoginView.getLoginType() == 3) {
                            type = "3";
                        }
                        // The auth code read just above is sent unchanged. For login type 3 it was
                        // set to "" in case EVENT_CHANGE_LOGIN_TYPE. For type 2 it is whatever the earlier
                        // AskAuthCode round trip left in tLoginView.
                        tradeOper.AskLogin(userType, userName, passWord, type, authCode, 1, this.instance);

                        break;
                    }
                    case EVENT_POPMENU: { // 弹出菜单
                        // Relabelling item1 to '取消' is what later makes EVENT_SHOW_ITSELF and
                        // outOfView close this menu instead of leaving the screen. setTBR creates
                        // item1.
                        gView.popMenu.setShow(true);
                        item1.setItem("取消");
                        break;
                    }
                    case EVENT_BACK_FROM_QTMAIN: { // 返回直通车主界面
                        // Returns to the quote-transfer screen, creating it if needed. Any pending
                        // request is cancelled with isBack set, so cancel() and timeOut() do
                        // nothing, and the buy/sell form is cleared with refresh enabled again.
                        if (this.qtMainView == null) {
                            this.qtMainView = new QuoteTransferMainView(this.gView.show.m_rect.m_nLeft,
                                    this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                    this.gView.m_rect.m_nHeight);
                            this.qtMainView.setShow(false);
                        }
                        this.qtMainView.setView(this.gView, instance, tradeOper);
                        this.qtMainView.setShow(true);
                        this.isBack = true;
                        tradeOper.cancelNet();
                        AppInfo.mView.gView.cPanle.clean();
                        this.qtMainView.callSelf();
                        if (this.tBuySell != null) {
                            this.tBuySell.clean(true);
                            this.tBuySell.ifFlashData = true;
                        }
                        break;
                    }

                    case EVENT_CALLSELF:// 返回到查询对话框
                        this.callSelf();
                        break;
                    case EVENT_TRUST_REQUEST:// 委托查询
                    case EVENT_TURNOVER_REQUEST:// 成交查询
                    case EVENT_FUNDFLOWING_QUERY:
                    case EVENT_ALLOCATION_ID_QUERY:
                    case EVENT_FUND_TRANSfER_QUERY: {
                        // Back actions from result lists land here. The query form is reopened
                        // with init2 for the same kind of query as the list just left.
                        gView.popMenu.setShow(false);
                        this.hideAllShows();

                        // 进入查询界面
                        if (tQuery == null) {

                            tQuery = new QueryRequestView(this.gView.show.m_rect.m_nLeft,
                                    this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth,
                                    this.m_rect.m_nHeight);
                            tQuery.setView(this.gView);

                            tQuery.setShow(false);
                        }
                        // The event code picks the query type: EVENT_TRUST_REQUEST→0,
                        // EVENT_TURNOVER_REQUEST→1, EVENT_FUNDFLOWING_QUERY→2,
                        // EVENT_ALLOCATION_ID_QUERY→3 and EVENT_FUND_TRANSfER_QUERY→5. Type 5
                        // returns to fund management (EVENT_SHOW_FUND_MANAGEMENT) and the others
                        // return to the query dialog (EVENT_CALLSELF).
                        if (cases == EVENT_TRUST_REQUEST) {
                            tQuery.setQueryType(0);
                        } else if (cases == EVENT_TURNOVER_REQUEST) {
                            tQuery.setQueryType(1); // 已成交查询
                        } else if (cases == EVENT_FUNDFLOWING_QUERY) {
                            tQuery.setQueryType(2);
                        } else if (cases == EVENT_ALLOCATION_ID_QUERY) {
                            tQuery.setQueryType(3);
                        } else if (cases == EVENT_FUND_TRANSfER_QUERY) {
                            tQuery.setQueryType(5);
                        } else if (cases == EVENT_FUND_BANK2BORDER_QUERY) {
                            tQuery.setQueryType(6);
                        }
                        tQuery.init2();
                        tQuery.setOrderEvent(instance, new Integer(EVENT_QUERY_REQUEST));
						if (cases == EVENT_FUND_TRANSfER_QUERY) {
							tQuery.setBackEvent(this.instance, new Integer(EVENT_SHOW_FUND_MANAGEMENT));
						}else if (cases == EVENT_FUND_BANK2BORDER_QUERY) {
							tQuery.setBackEvent(this.instance, new Integer(EVENT_SHOW_FUND_MANAGEMENT));
						}else {
							tQuery.setBackEvent(this.instance, new Integer(EVENT_CALLSELF));
						}
                        this.setTBL();
                        if (!gView.show.hasObject(tQuery)) {
                            gView.show.appendSP(tQuery);

                        }
                        curPage = 1;
                        this.hasInitPageSize = 0;
                        tQuery.setTitle();
                        tQuery.setShow(true);

                        break;
                    }

                    case EVENT_CANCLE: // 撤单查询
                        // Reloads the cancellable-orders list from page 1. The message box sends
                        // this event after a cancel reply.
                        curPage = 1;
                        this.hasInitPageSize = 0;
                        tradeOper.AskTrustCancelQuery(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), curPage, this.instance);
                        this.showWaitPage();
                        break;

                    case EVENT_FUND_TRANSfER_QUERY_CONFIRM: // 查询基金资产
                        // Fund-transfer flow query (flow type 2) for the current page, using
                        // tQuery's dates.
                        this.showWaitPage();
                        tradeOper.AskFundFlowing(this.tLoginView.getUserType(), this.tLoginView.getUserName(),
                                this.tLoginView.getTradePassword(), this.tQuery.getStartTime(), this.tQuery.getEndTime(),
                                curPage, this.instance, 2);
                        break;

                    case EVENT_CHANGE_PASSWORD_LIST: { // 修改密码(转换密码)
                        // cList must exist, because its index picks the title and the type. The
                        // form returns to the password list through
                        // EVENT_BACKTO_CHANGE_PASSWORD_LIST and submits through
                        // EVENT_PASSWORD_MODIFY_ORDER.
                        if (passwordModify == null) {

                            passwordModify = new TradePasswordModifyView(this.gView.show.m_rect.m_nLeft,
                                    this.gView.show.m_rect.m_nTop, this.gView.show.m_rect.m_nWidth, this.m_rect.m_nHeight);
                            passwordModify.setShow(false);
                        }
                        passwordModify.free();
                        passwordModify.setView(this.gView);
                        passwordModify.setCallbackPasswordConfirmListener(this.instance, new Integer(EVENT_PASSWORD_MODIFY_ORDER));
                        String[] passwords = new String[3];
                        passwords[0] = "修改通讯密码";
                        passwords[1] = "修改交易密码";
                        passwords[2] = "修改资金密码";
                        int cindex = cList.getCurIndex();
                        passwordModify.setTitle(passwords[cindex]);
                        passwordModify.setType(cindex);
                        passwordModify.init();
                        if (!gView.show.hasObject(passwordModify)) {
                            gView.show.appendSP(passwordModify);
                        }
                        passwordModify.setBackEvent(this.instance, new Integer(EVENT_BACKTO_CHANGE_PASSWORD_LIST));
                        passwordModify.setOrderEvent();
                        passwordModify.setShow(true);
                    }

                        break;
                    case EVENT_BACKTO_CHANGE_PASSWORD_LIST: { // 修改密码返回
                        // Rebuilds the password list's title and tool bar the same way menu entry
                        // 14 does, then shows the list again.
                        passwordModify.setShow(false);
                        this.gView.cleanTL();
                        this.gView.title.cleanAll();
                        this.gView.setTitle("修改密码");
                    this.gView.cleanToolLR();

                        int x = gView.tBar.m_rect.m_nLeft;
                        GuiItem it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"),
                                gView.tBar.m_rect.m_nHeight);
                        it1.setItem("确定");
                        it1.setListener(instance, new Integer(EVENT_CHANGE_PASSWORD_LIST));
                    this.gView.setTBLTop(it1);

                        x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
                        it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
                                gView.tBar.m_rect.m_nHeight);
                        it1.setItem("返回");
                        it1.setListener(instance, new Integer(EVENT_SHOW_ITSELF));
                    this.gView.setTBRTop(it1);
                        cList.setShow(true);
                    }
                        break;

                    case EVENT_BANK_ZZ: { // 资金转账确认
                        StringBuffer sb = new StringBuffer();
                        if (this.tFundManagement != null) {
                        // Transfer between two fund accounts. The two accounts must differ, and
                        // the amount must not be '' or exactly '0'; a string such as '0.00'
                        // passes.
                        String in = tFundManagement.getInID();
                        String out = tFundManagement.getOutID();
                        if (in.equals(out)) {
                            gView.msgBox.setMessage("无法转入/转出同一银行");
                            gView.msgBox.setShow(true);
                        } else if (tFundManagement.getZzMoney().equals("")
                                || tFundManagement.getZzMoney().equals("0")) {
							gView.msgBox.setMessage("请填写转账金额");
                            gView.msgBox.setShow(true);
                        } else {
                                sb.append("转入资金账号:\r" + in + "\r");
                                sb.append("转出资金账号:\r" + out + "\r");
							sb.append("转账金额:" + tFundManagement.getZzMoney() + "\r");
							sb.append("币种:" + tFundManagement.getZZTypeName());
                                if (gView.gOrderBox == null) {
                                    gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                            this.gView.show.m_rect.m_nTop + this.gapY,
                                            this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                            this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                }
                                gView.show.appendSP(gView.gOrderBox);
                                gView.gOrderBox.setMessage(sb.toString());
                                gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                gView.gOrderBox.setTextRectColor(0xFF000000);
                                gView.gOrderBox.drawRect(true, 0xFF000000);
								gView.gOrderBox.setTitle("请确认您的资金转账操作");
                                gView.gOrderBox.addCommand("确定", 16, instance, new Integer(EVENT_BANK_ZZCONFIRM));
								// Cancel here uses EVENT_ZZCANCEL, which only hides the box. Other confirm
								// boxes use EVENT_CANCEL, which goes through deleteOrderMsg.
								gView.gOrderBox.addCommand("取消", 17, instance, new Integer(EVENT_ZZCANCEL));
                                gView.gOrderBox.setShow(true);
                            }
                        }
                    }
                    break;
                    case EVENT_FUND_TRANSFER_ORDER: { // 银行转账确认
                        StringBuffer sb = new StringBuffer();
                        if (this.tFundManagement != null) {

                        int sIndex = this.tFundManagement.getListIndex();
                        // Index 3 is bank to securities, as in case
                        // EVENT_FUND_TRANSFER_ORDER_CONFIRM. The password checks below still test
                        // indexes 0 and 1, as in case EVENT_2BANK_ORDER.
                        if (sIndex == 3) {
                            sb.append("银行转证券\r");
                        } else {
                            sb.append("证券转银行\r");
                        }

                        String bName = this.tFundManagement.getBankName();
                        String sum = this.tFundManagement.getSum();
                        String bankPassword = this.tFundManagement.getBankPassword();
                            String password = this.tFundManagement.getPassword();
                        if (sum == null || sum.trim().length() < 1 || sum.trim().equals(".")) {
                                gView.msgBox.setMessage("请填写金额");
                                gView.msgBox.setShow(true);
                            } else {
                                String passwordState = this.tFundManagement.passwordState();
                            if (passwordState.equals("1")) {
                                if ((password == null || password.trim().length() < 1) && sIndex == 1) {
                                        gView.msgBox.setMessage("请输入资金密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }

                            } else if (passwordState.equals("2")) {
                                    if ((bankPassword == null || bankPassword.trim().length() < 1) && sIndex == 0) {
                                        gView.msgBox.setMessage("请输入银行密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }
                            } else if (passwordState.equals("3")) {
                                if ((password == null || password.trim().length() < 1) && sIndex == 1) {
                                        gView.msgBox.setMessage("请输入资金密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }
                                    if ((bankPassword == null || bankPassword.trim().length() < 1) && sIndex == 0) {
                                        gView.msgBox.setMessage("请输入银行密码");
                                        gView.msgBox.setShow(true);
                                        break;
                                    }

                                }
                                sb.append("银行： " + bName + "\r");
                                sb.append("金额： " + sum + "\r");

                                if (gView.gOrderBox == null) {
                                    gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                            this.gView.show.m_rect.m_nTop + this.gapY,
                                            this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                            this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                                }
                                this.gView.show.appendSP(this.gView.gOrderBox);
                                this.gView.gOrderBox.setMessage(sb.toString());
                                this.gView.gOrderBox.setTextBgColor(0xFFFFFE);
                                this.gView.gOrderBox.setTextRectColor(0xFF000000);
                                this.gView.gOrderBox.drawRect(true, 0xFF000000);
                                this.gView.gOrderBox.setTitle("请确认您的转账操作");
                                this.gView.gOrderBox.addCommand("确定", 16, this.instance, new Integer(EVENT_FUND_TRANSFER_ORDER_CONFIRM));
                                this.gView.gOrderBox.addCommand("取消", 17, this.instance, new Integer(EVENT_CANCEL));
                            this.gView.gOrderBox.setShow(true);
                            }
                        }
                    }
                    break;
                    case EVENT_ZZCANCEL:
                    case EVENT_GJCANCEL: // 关闭确认框
                        // Only hides the box. It stays in gView.gOrderBox, and the next confirm
                        // dialog reuses it.
                        gView.gOrderBox.setShow(false);
                        break;
                    case EVENT_BANK_ZZCONFIRM:// 转账
                    {
                        // Sends the out account, in account, both account passwords, currency type
                        // and amount from the fund-management form.
                        this.showWaitPage();
                        tradeOper.AskZZ(tLoginView.getUserType(), tLoginView.getUserName(), tLoginView
                                .getTradePassword(), this.tFundManagement.getOutID(), this.tFundManagement.getInID(),
                                this.tFundManagement.getOutPass(), this.tFundManagement.getInPass(),
                                this.tFundManagement.getZZType(), this.tFundManagement.getZzMoney(), instance);
                        break;
                    }
                    case EVENT_BANK_GJCONFIRM:// 归集
                        // Sends a collection request with mode '0' and the currency chosen on the
                        // form.
                        this.showWaitPage();
                        tradeOper.AskGJ(tLoginView.getUserType(), tLoginView.getUserName(), tLoginView.getTradePassword(),
                                "0", this.tFundManagement.getGjType(), instance);
                        break;
                    case EVENT_BANK_GJ:// 归集确认
                    {
                        // Confirm box for collection. '确定' sends EVENT_BANK_GJCONFIRM and '取消'
                        // sends EVENT_GJCANCEL, which only hides the box.
                        StringBuffer sb = new StringBuffer();
                        if (this.tFundManagement != null) {
                            sb.append("币种:" + this.tFundManagement.getGjTypeName());
                            if (gView.gOrderBox == null) {
                                gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft + this.gapX,
                                        this.gView.show.m_rect.m_nTop + this.gapY,
                                        this.gView.show.m_rect.m_nWidth - this.gapX * 2,
                                        this.gView.show.m_rect.m_nHeight - this.gapY * 2);
                            }
                            gView.show.appendSP(gView.gOrderBox);
                            gView.gOrderBox.setMessage(sb.toString());
                            gView.gOrderBox.setTextBgColor(0xFFFFFE);
                            gView.gOrderBox.setTextRectColor(0xFF000000);
                            gView.gOrderBox.drawRect(true, 0xFF000000);
                            gView.gOrderBox.setTitle("请确认您的归集操作");
                            gView.gOrderBox.addCommand("确定", 16, instance, new Integer(EVENT_BANK_GJCONFIRM));
                            gView.gOrderBox.addCommand("取消", 17, instance, new Integer(EVENT_GJCANCEL));
                            gView.gOrderBox.setShow(true);
                        }
                        break;
                    }
                    default:
                        System.out.println("Unkown state of the trade view!");
                        break;
                }
            }
        }
    }

    /**
     * Maps a market name to a numeric code string. ifShowIndex true gives the quote market index
     * used by the detail view, and false gives the trading market code: '沪B' gives '1' or '3',
     * '深B' '2' or '4', '三板A' '8' or '12'. Null, '资金账号' and unknown names give '0', so callers that
     * parse the result get a number in every case.
     */
    public static String getStockHolderID(String marketID, boolean ifShowIndex) {
        if (marketID == null)
            return "0";
        else if (marketID.equals("资金账号"))
            return "0";
        else if (marketID.equals("沪A"))
            return "1";
        else if (marketID.equals("深A"))
            return "2";
        else if (marketID.equals("沪B"))
            return ifShowIndex ? "1" : "3";
        else if (marketID.equals("深B"))
            return ifShowIndex ? "2" : "4";
        else if (marketID.equals("三板A"))
            return ifShowIndex ? "8" : "12";
        else
            return "0";
    }

    /**
     * Must run before init or callSelf. gapY becomes the title bar height, so confirm boxes keep a
     * title-high margin at the top and bottom.
     */
    public void setView(GeneralView v) {
        instance.gView = v;
        gapY = instance.gView.title.m_rect.m_nHeight;
        instance.gView.m_ChangeCode.setView(null);
    }

    /**
     * Moves the menu focus back to entry 0 when the menu exists.
     */
    public void resetListIndex() {
        if (gList != null) {
            mainListIndex = 0;
            gList.setFocuseIndex(mainListIndex);
            gList.setScorll();
        }
    }

    /**
     * Creates the wait page over this view's area, recreates tradeOper if free cleared it, hides
     * everything in the show area, and then shows the login form or the menu through callSelf.
     */
    public void init() {
        if (wPage == null) {
            wPage = new WaitPage(m_rect);
            wPage.setShow(false);
        }
        if (tradeOper == null) {
            tradeOper = new TradeOper();
        }
        Gui[] guis = gView.show.getContents();
        for (int i = 0; i < guis.length; i++) {
            guis[i].setShow(false);
        }
        callSelf();
    }

    /**
     * Shows the re-login overlay with its password field reset and input enabled.
     */
    public void showReLoginView() {
        gView.tReView.setPassword();
        gView.tReView.setEnable(true);
        gView.tReView.setShow(true);
    }

    /**
     * Drops every child view, the wait page, the confirm box and tradeOper, and clears the login
     * state. cList, qtMainView, userInfo, curPage and the one-shot flags keep their values. init
     * must run again before any request, because tradeOper is null afterwards.
     */
    public void free() {
        actionType = ACTION_NORMAL;
        wPage = null;
        gList = null;
        tLoginView = null;
        tBuySell = null;
        tLoginView = null;
        tQuery = null;
        qResultList = null;
        tTrustCancel = null;
        tFundStock = null;
        t2Bank = null;
        tFundManagement = null;
        tWarrant = null;
        passwordModify = null;
        userInfoModify = null;
        fundView = null;
        instance.hasLogin = false;
        ifGetAuthCode = false;
        mainListIndex = 0;
        userID = "";
        depart = "";
        gView.gOrderBox = null;
        tradeOper = null;
    }

    /**
     * All drawing is done by gView and its children.
     */
    public void paint(Graphics g) {
        if (gView != null) {
            gView.paint(g);
        }
    }

    /**
     * Input goes to the wait page while it shows, otherwise to the confirm box while
     * gView.gOrderBox is set, otherwise to gView. The pen methods below use the same order.
     */
    public boolean onKeyDown(short nKey) {
        if (wPage != null && wPage.isShow()) {
            return wPage.onKeyDown(nKey);
        } else if (gView.gOrderBox != null) {
            return gView.gOrderBox.onKeyDown(nKey);

        } else {
            if (gView != null) {
                return gView.onKeyDown(nKey);
            } else {
                return false;
            }
        }
    }

    public boolean onPenDown(short x, short y) {
        if (wPage != null && wPage.isShow()) {
            return wPage.onPenDown(x, y);
        } else if (gView.gOrderBox != null) {
            return gView.gOrderBox.onPenDown(x, y);
        } else {
            if (gView != null) {
                return gView.onPenDown(x, y);
            } else {
                return false;
            }
        }
    }

    public boolean onPenMove(short x, short y) {
        if (wPage != null && wPage.isShow()) {
            return wPage.onPenMove(x, y);
        } else if (gView.gOrderBox != null) {
            return gView.gOrderBox.onPenMove(x, y);

        } else {
            if (gView != null) {
                return gView.onPenMove(x, y);
            } else {
                return false;
            }
        }
    }

    private void setTBL() {
    }

    // 初始化上右栏
    private void setTBR() {
        // item1 is rebuilt on every call. EVENT_POPMENU changes its text, and outOfView and
        // EVENT_SHOW_ITSELF read that text back.
        gView.cleanTBR();
        // Places the "返回" item flush with the right edge of the tool bar, as wide as its text. It
        // fires EVENT_BACK.
        int x = gView.tBar.m_rect.m_nRight
                - FontTools.getFontWidth("返回");
        item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
                .getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
        item1.setItem("返回");
        item1.setListener(instance, new Integer(EVENT_BACK));
        gView.setTBRTop(item1);
    }

    /**
     * 界面跳转
     */
    public void callSelf() {
        // Picks the screen: the login form when not logged in, otherwise the function menu, with
        // the re-login overlay on top when ifShowRe is set.
        gView.title.cleanAll();
        gView.setTitle(title);
        // 未登录状态直接进入登录界面
        if (instance.hasLogin == false) {
            // 避免重复创建view
            if (tLoginView == null) {
                // The login form is created once and rewired on every call. clean empties its
                // fields before they are filled from saved values.
                tLoginView = new TradeLoginView(gView.show.m_rect.m_nLeft,
                        gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
                        m_rect.m_nHeight);
            }
            tLoginView.setView(gView);
            tLoginView.setCallBackListener(instance, new Integer(EVENT_LOGIN));
            tLoginView.setSelectAreaListener(instance, new Integer(EVENT_ASK_AREAID));
            tLoginView.setSelectDivisionListener(instance, new Integer(EVENT_ASK_DIVISIONID));
            tLoginView.setCallbackButtonChangeListener(instance, new Integer(EVENT_CHANGE_LOGIN_TYPE));
            tLoginView.setVeriryPassListener(instance, new Integer(EVENT_ASK_AUTHCODE));
            tLoginView.clean();
            // 未设置用户名时读取保存的用户名
            try {
                // The saved name is read only when no name is cached. The first record is decoded
                // as UTF-8, falling back to the platform encoding, and any failure leaves
                // AppInfo.userName as it was.
                if (AppInfo.userName == null
                        || AppInfo.userName.trim().length() < 1) {
                    String userName = "";
                    byte[][] nameRecords = Rms.getInstance().getItemAll(
                            Rms.RMS_USER_NAME);
                    if (nameRecords.length > 0) {
                        try {
                            userName = new String(nameRecords[0], "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            userName = new String(nameRecords[0]);
                        }
                    }
                    AppInfo.userName = userName;
                }
            } catch (Throwable e) {
            }
            // 用户类型
            byte[][] userTypeRecords = Rms.getInstance().getItemAll(Rms.RMS_USER_TYPE);
            if (userTypeRecords != null && userTypeRecords.length > 0 && userTypeRecords[0] != null
                    && userTypeRecords[0].length > 0) {
                String userType = new String(userTypeRecords[0]);
                AppInfo.userType = Integer.parseInt(userType);
            }
            // 读取登录方式
            byte[][] loginTypeRecords = Rms.getInstance().getItemAll(
                    Rms.RMS_SAFE_LOGIN_TYPE);
            if (loginTypeRecords != null && loginTypeRecords.length > 0 && loginTypeRecords[0] != null
                    && loginTypeRecords[0].length > 0) {
                String safeLoginType = new String(loginTypeRecords[0]);
                AppInfo.safeLoginType = Integer.parseInt(safeLoginType);
            }
            tLoginView.init(AppInfo.userName);
            tLoginView.setStore(AppInfo.hasStore);
            tLoginView.setOrderEvent();
            // 返回
            tLoginView.setBackEvent(instance, new Integer(EVENT_BACK));
            setTBR();
            tLoginView.setShow(true);
            gView.setShow(tLoginView);
            // tradeLoginType '0' needs no auth code. Otherwise a code is fetched only when
            // ifGetAuthCode is set and safeLoginType is 0.
            if (AppInfo.tradeLoginType.equals("0")) {
                // 不需要验证码登陆
                ifGetAuthCode = false;
            } else {
                if (ifGetAuthCode) {
                    // 普通客户获取验证码
                    ifGetAuthCode = false;
                    if (AppInfo.safeLoginType == 0) {
                        // The wait page is shown before the request so that its cancel item
                        // (EVENT_WAIT_CANCEL) is available while waiting.
                        showWaitPage();
                        tradeOper.AskAuthCode("0", "4", "0", instance);
                    }
                }
            }
        } else if (ifShowRe == true) {
            showTradeMenu();
            showReLoginView();
        } else {
            showTradeMenu();
        }
    }

    // 显示交易功能菜单列表
    private void showTradeMenu() {

        // The menu list is created once, with EVENT_TRADE_LIST as its listener, and sized to cover
        // the show and ticker areas.
        if (gList == null) {
            gList = new GuiList(gView.show.m_rect.m_nLeft,
                    gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
                    gView.show.m_rect.m_nHeight + gView.ticker.m_rect.m_nHeight);
            gList.setListener(instance, new Integer(EVENT_TRADE_LIST));
        }
        String[] items = this.items;
        for (int i = 0; i < items.length; i++) {
            // Each label is padded to sit centred in eight character widths, as in the password
            // list.
            int gapX = 0;
            int length = items[i].length();
            if (length < 8) {
                gapX = (FontTools.getFont().charWidth('中') * (8 - items[i]
                        .length())) / 2;
            }
            gList.appendItem(items[i], gapX);
            gList.init(items);
        }
        gList.setScorll();
        gList.setFocuseIndex(mainListIndex);

        // With showWithoutCtrl set, the entry at mainListIndex opens at once and the flag is
        // cleared. This is how show2Buy, show2Sell, show2Bank and the showFund methods take
        // effect.
        if (instance.showWithoutCtrl) {
            gList.setFocuseIndex(mainListIndex);
            instance.onCallBack(new Integer(EVENT_TRADE_LIST));
            showWithoutCtrl = false;
        } else {
            // Otherwise the tool bar gets '确定' (EVENT_TRADE_LIST) on the left and '返回' on the
            // right, and focus returns to the last entry used.
            gView.cleanTBR();
            gView.cleanTBL();
            int x = gView.tBar.m_rect.m_nLeft;
            GuiItem it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
                    .getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
            it1.setItem("确定");
            it1.setListener(instance, new Integer(EVENT_TRADE_LIST));
            gView.setTBLTop(it1);
            setTBR();
            gList.setFocuseIndex(0);
            gList.setShow(true);
            gList.setFocuseIndex(mainListIndex);
            gView.setShow(gList);
        }

    }

    /**
     * 退出交易界面
     */
    public void outOfView() {
        // '返回' means leave trading: the login form is dropped if the user is not logged in, the
        // re-login overlay is hidden and the main view is called. Any other label means the pop
        // menu is open, so it is closed and the item is relabelled.
        if (gView.tBar.getRight(0).equals("返回")) {
            this.ifGetAuthCode = false;
            if (!hasLogin) {
                tLoginView = null;
            }
            gView.tReView.setShow(false);
            AppInfo.mView.callSelf();
        } else {
            // 切换回"返回"菜单
            item1.setItem("返回");
            gView.popMenu.setShow(false);
            gView.popMenu.reinit();
        }
    }

    /**
     * Only sets flags. The bank transfer entry opens the next time showTradeMenu runs or a login
     * succeeds.
     */
    public void show2Bank() {
        // Index 8 is the menu entry opened on the next showTradeMenu.
        mainListIndex = 8;
        showWithoutCtrl = true;
    }

    /**
     * 隐藏GeneralView中所有显示的Gui
     */
    public void hideAllShows() {
        // Hides every child of the show area without removing it; callers then show the one they
        // need.
        if (instance.gView != null) {
            Gui[] contents = instance.gView.show.getContents();
            for (int i = 0; i < contents.length; i++) {
                contents[i].setShow(false);
            }
        } else {
            return;
        }
    }

    // 按股东代码查找市场名称，userInfo首行为市场名称
    private String getMarketName(String holdersID) {
        // Searches rows 1 onward for holdersID and returns the row 0 name of the last matching
        // column. A match only in column 0, no match, or no userInfo gives null, because the index
        // must be above 0.
        if (userInfo != null) {
            int cIndex = -1;
            for (int i = 0; i < userInfo.length; i++) {
                String[] strs = userInfo[i];
                for (int j = 0; j < strs.length; j++) {
                    if (i >= 1 && strs[j].equals(holdersID)) {
                        cIndex = j;
                    }
                }
            }
            if (cIndex > 0) {
                return userInfo[0][cIndex];
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 显示等待界面
     */
    public void showWaitPage() {
        if (instance.gView != null) {
            // Needs wPage, which init creates. The current tool bar items are saved so that
            // hideWaitPage can put them back. The left side gets a blank item and the right side
            // gets "取消" (EVENT_WAIT_CANCEL).
            this.wPage.setEnable(true);
            this.wPage.setShow(true);
            instance.gView.show.appendSP(this.wPage);
            // Must not run twice without hideWaitPage in between; otherwise the saved items would
            // be the wait page's own blank and '取消' items.
            leftItems = gView.getTBL();
            rightItems = gView.getTBR();
            gView.cleanToolLR();
            int x = gView.tBar.m_rect.m_nRight
                    - FontTools.getFontWidth("取消");
            GuiItem temp = new GuiItem(0, 0, 0, 0);
            temp.setItem("");
            itemWaitCancel = new GuiItem(x, gView.tBar.m_rect.m_nTop,
                    FontTools.getFontWidth("取消"), gView.tBar.m_rect.m_nHeight);
            itemWaitCancel.setItem("取消");
            itemWaitCancel.setListener(instance, new Integer(EVENT_WAIT_CANCEL));
            gView.setTBLTop(temp);
            gView.setTBRTop(itemWaitCancel);
            // An open confirm box is hidden so it does not sit over the wait page. receiveData
            // normally removes it with deleteOrderMsg when the reply arrives.
            if (gView.gOrderBox != null) {
                gView.gOrderBox.setShow(false);
            }
        }
    }

    /**
     * 隐藏等待界面
     */
    public void hideWaitPage() {
        if (instance.gView != null)
            if (instance.gView.show.hasObject(wPage)) {
                this.wPage.setEnable(false);
                this.wPage.setShow(false);
                instance.gView.show.deleteShow(wPage);
                gView.cleanTBL();
                gView.cleanTBR();
                if (leftItems != null) {
                    for (int i = 0; i < leftItems.length; i++) {
                        gView.setTBL(leftItems[i]);
                    }
                }
                if (rightItems != null) {
                    for (int i = 0; i < rightItems.length; i++) {
                        gView.setTBR(rightItems[i]);
                    }
                }
            }
    }

	/**
	 * TradeHead tradeHead:交易的返回数据的包的包头数据.
	 * 
	 * TradeResultBodyPackBase tradeResultBodyPackBase:交易的返回数据的包.
	 * 
	 * 对交易接口获取的数据进行分析 .
	 */
	@Override
	public void receiveData(TradeHead tradeHead,
			TradeResultBodyPackBase tradeResultBodyPackBase) {
		// The request type comes from tradeOper, not from the reply, so each reply is matched to
		// the last request sent.
		int iAskType;
		iAskType = this.tradeOper.getCurTradeOperType();

		String sResultCode = null;
		String sResultMsg = null;
		String[][] sData = null;

		if (tradeResultBodyPackBase != null) {
			sResultCode = tradeResultBodyPackBase.m_sResultCode;
			sResultMsg = tradeResultBodyPackBase.m_sResultMsg;
			sData = tradeResultBodyPackBase.m_sData;

			// Without a data table, the message is split on \0 into a single row; for example
			// 'A\0B' gives {{'A','B'}}. An empty split leaves sData null.
			if (sData == null) {
				sData = new String[1][];
				sData[0] = StringTools.split(sResultMsg, "\0");
				if (sData[0] != null && sData[0].length < 1) {
					sData = null;
				}
			}
		}

		// Every reply hides the wait page, the confirm box and all views before its case shows the
		// right screen. The exception is a buy/sell quantity reply while the form's refresh is off
		// because its confirm box is open: then nothing is hidden and the dialog stays up.
		if (instance.tradeType != instance.buySellQuery || tBuySell == null
				|| tBuySell.ifFlashData) {
			hideWaitPage();
			deleteOrderMsg();
			hideAllShows();
		}

		switch (iAskType) {
		case TradeOper.ASK_KEY:
			// After a key reply the login itself is sent. The fourth argument is '2' or '3' for
			// those login types and '' otherwise.
			if (tLoginView != null) {
				if (tLoginView.getUserName() == null || tLoginView.getUserName().trim().length() < 1 || tLoginView.getTradePassword() == null || tLoginView.getTradePassword().trim().length() < 1) {
					hideWaitPage();
					gView.msgBox.setMessage("登录内容不能为空");
					gView.msgBox.setShow(true);

					return;
				}
				// The wait page is shown again because the clearing step above has just hidden it.
				showWaitPage();

				int user_type_index = tLoginView.getUserType();
				String user_id = tLoginView.getUserName();
				String tradPwd = tLoginView.getTradePassword();
				String authCode = tLoginView.getAuthCode();
				String communicationPassword = "";

				if (tLoginView.getLoginType() == 2) {
					communicationPassword = "2";
				} else if (tLoginView.getLoginType() == 3) {
					communicationPassword = "3";
				}

				tradeOper.AskLogin(user_type_index, user_id, tradPwd,
						communicationPassword, authCode,
						1, instance);
			}
			break;

		case TradeOper.ASK_LOGIN:
		case TradeOper.ASK_ORDERALLOW:
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				// A login whose fund or communication password is still the default forces the
				// password change screen with callback EVENT_PASSWORD_MODIFY_ORDER; the rest of the
				// login handling is skipped until that is done.
				if (tLoginView.getFundAndCommunicationPassWord()
				                             .equals("888888")) {
				// The forced change form starts on the communication password (type 0) and goes
				// back through EVENT_SHOW_ITSELF. Because cList may not exist yet,
				// EVENT_PASSWORD_MODIFY_ORDER treats the choice as index 0.
				if (passwordModify == null) {
					passwordModify = new TradePasswordModifyView(
							gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth, 
							m_rect.m_nHeight);
					passwordModify.setShow(false);
				}
				passwordModify.free();
				passwordModify.setView(gView);
				passwordModify.setCallbackPasswordConfirmListener(instance,
						new Integer(EVENT_PASSWORD_MODIFY_ORDER));
				passwordModify.init();
				if (!gView.show.hasObject(passwordModify)) {
					gView.show.appendSP(passwordModify);
				}
				passwordModify.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
				passwordModify.setOrderEvent();
				passwordModify.setTitle("修改通讯密码");
				passwordModify.setType(0);
				passwordModify.setShow(true);
					
					break;
				}
				// Row 0 holds column names. '客户号' and '营业部内码' take their values from row 1. The
				// '弹出公告' column is read from every later row, so the notice kept is the one in the
				// last row.
				String sTmp = "";
				String commInfo = "";

				int noticeColumn = -1;
				
				if(sData != null){
					for (int i = 0; i < sData.length; i++) {
						String[] strs = sData[i];
						for (int j = 0; j < strs.length; j++) {
							if (i == 0) {
								if (strs[j].equals("弹出公告")) {
									noticeColumn = j;
								} else if (strs[j].equals("客户号")) {
									userID = sData[1][j];
								} else if (strs[j].equals("营业部内码")) {
									depart = sData[1][j];
								}
							} else {
								if (noticeColumn > -1) {
									sTmp = strs[noticeColumn];
								}
							}
						}
					}
					commInfo = sTmp;
				}
				
				// The tool bar is set up for the menu: '确定' opens the focused entry and setTBR
				// adds '返回'.
				gView.cleanTBR();
				gView.cleanTBL();

				GuiItem item = new GuiItem(this.gView.tBar.m_rect.m_nLeft,
						this.gView.tBar.m_rect.m_nTop,
						FontTools.getFontWidth("确定"),
						this.gView.tBar.m_rect.m_nHeight);
				item.setItem("确定");
				item.setListener(instance, new Integer(EVENT_TRADE_LIST));
				
				gView.setTBLTop(item);
				setTBR();

				tLoginView.setShow(false);
				AppInfo.hasStore = tLoginView.hasStore();

				// When the user chose to store the name, the name is saved and then added to a
				// history list joined by '||||' if it is not there yet. The oldest name is dropped
				// only when the list already holds more than 10, so the list can hold 11.
				if (AppInfo.hasStore) {
					try {
						Rms.getInstance().addRecordItem(
								tLoginView.getUserName().getBytes(
										"UTF-8"),
								Rms.RMS_USER_NAME);
						Vector vt = null;
						byte[][] histories = Rms.getInstance().getItemAll(
								Rms.RMS_HISTORY_USERNAME);

						if (histories != null && histories.length > 0) {
							vt = StringTools
									.cutString(new String(histories[0]),
											"||||");
						} else {
							vt = new Vector(10);
						}

						if (vt != null) {
							boolean ifHas = false;
							for (int i = 0; i < vt.size(); i++) {
								String name = (String) vt.elementAt(i);

								if (name != null
										&& name.equals(tLoginView
												.getUserName())) {
									ifHas = true;
									break;
								}
							}

							if (!ifHas) {
								if (vt.size() > 10) {
									vt.removeElementAt(0);
								}
								vt.addElement(tLoginView.getUserName());
							}

							String tmp = "";
							for (int i = 0; i < vt.size(); i++) {
								Object obj = vt.elementAt(i);
								if (obj != null) {
									String name = (String) obj;
									if (i == 0) {
										tmp = tmp + name;
									} else {
										tmp = tmp + "||||" + name;
									}
								}
							}

							if (histories != null && !histories.equals("")) {
								Rms.getInstance().addRecordItem(
										tmp.getBytes(),
										Rms.RMS_HISTORY_USERNAME);
							}
						}

						// The store choice is saved as the text 'true' or 'false', and the cached
						// name is cleared so callSelf reloads it from storage.
						boolean hasStore = tLoginView.hasStore();
						Boolean b = new Boolean(hasStore);
						Rms.getInstance().addRecordItem(
								b.toString().getBytes("UTF-8"),
								Rms.RMS_HAS_STORE_USER_NAME);
						AppInfo.userName = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// When the name is not stored, the saved name is deleted.
					Rms.getInstance().delRecordItem(Rms.RMS_USER_NAME);
					AppInfo.userName = null;
				}

				try {
					// The user type and the safe login type are saved as decimal text and the
					// AppInfo values reset to 0; callSelf reads them back from storage.
					String userType = tLoginView.getUserType() + "";

					Rms.getInstance().addRecordItem(
							userType.getBytes(), Rms.RMS_USER_TYPE);
					AppInfo.userType = 0;
					String safteType = tLoginView.getSafteType() + "";

					Rms.getInstance().addRecordItem(
							safteType.getBytes(), Rms.RMS_SAFE_LOGIN_TYPE);
					AppInfo.safeLoginType = 0;
				} catch (Exception e) {
				}

				// The login table is kept for later screens. The '功能入口' value comes from row 1,
				// and the inner break stops only the scan of that row.
				userInfo = tradeResultBodyPackBase.m_sData;
				for (int i = 0; i < userInfo.length; i++) {
					String[] strs = userInfo[i];
					for (int j = 0; j < strs.length; j++) {
						if (i == 0 && strs[j].equals("功能入口")) {
							actionTypes = userInfo[1][j];
							break;
						}
					}
				}

				if (actionTypes.indexOf('T') > -1) {
					actionType |= ACTION_TOKEN;
				}

				// The menu is prepared here as in showTradeMenu and focused on mainListIndex.
				if (gList == null) {
					gList = new GuiList(this.gView.show.m_rect.m_nLeft,
							this.gView.show.m_rect.m_nTop,
							this.gView.show.m_rect.m_nWidth,
							this.gView.show.m_rect.m_nHeight
									+ this.gView.ticker.m_rect.m_nHeight);
					gList.setListener(instance, new Integer(EVENT_TRADE_LIST));
				}
				
				for (int i = 0; i < items.length; i++) {
					int gap = 0;
					if (items[i].length() < 8) {
						gap = (8 - items[i].length())
								* FontTools.getFont().charWidth('中') / 2;
					}
					gList.appendItem(items[i], gap);
				}
				gList.setScorll();
				gList.setFocuseIndex(mainListIndex);
				try {
					// The client id from the reply is saved as UTF-8 when present; failures are
					// ignored.
					if (userID != null) {
						Rms.getInstance().addRecordItem(
								userID.getBytes("UTF-8"),
								Rms.RMS_USER_ID);
					}
				} catch (Exception e) {
				}

				// With showWithoutCtrl set, the menu is not shown; the login goes straight on
				// through event EVENT_TRADE_LIST as if the user had confirmed the menu, and the flag is
				// cleared so this happens only once.
				if (showWithoutCtrl) {
					gList.setFocuseIndex(mainListIndex);
					this.hasLogin = true;
					userInfo = tradeResultBodyPackBase.m_sData;
					instance.onCallBack(new Integer(EVENT_TRADE_LIST));
					showWithoutCtrl = false;
				} else {
					// Otherwise the menu is appended once and shown. hasLogin and userInfo are set
					// in both branches.
					hideWaitPage();

					if (!gView.show.hasObject(gList)) {
						gView.show.appendSP(gList);
					}
					gList.setShow(true);
					hasLogin = true;
					userInfo = tradeResultBodyPackBase.m_sData;
				}
				// Records the login time in AppInfo.m_TradeUnuseTime. A non-empty notice becomes
				// the message box text.
				AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
				if (commInfo.trim().length() > 0) {
					gView.msgBox.setMessage(commInfo);
				}
			} else {
				hideWaitPage();
				hideAllShows();
				tLoginView.setShow(true);

				// Code 5015 asks the user to confirm before going on. Confirm sends EVENT_ASK_ORDERALLOW and
				// cancel sends EVENT_CANCEL; the login form is not cleared in this case, unlike for the
				// other failure codes.
				if (sResultCode.equals("5015")) {
					if (gView.gOrderBox == null) {
						gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft
								+ gapX,
								this.gView.show.m_rect.m_nTop + gapY,
								this.gView.show.m_rect.m_nWidth - gapX * 2,
								this.gView.show.m_rect.m_nHeight - gapY * 2);
					}
					gView.show.appendSP(gView.gOrderBox);

					gView.gOrderBox.setMessage(sResultMsg);
					gView.gOrderBox.setTextBgColor(0xfffffe);
					gView.gOrderBox.setTextRectColor(0xff000000);
					gView.gOrderBox.drawRect(true, 0xff000000);
					gView.gOrderBox.setTitle("请您确认");
					gView.gOrderBox.addCommand("确定", 16,
							instance,
							new Integer(EVENT_ASK_ORDERALLOW));
					gView.gOrderBox.addCommand("取消", 17,
							instance, new Integer(EVENT_CANCEL));
					gView.gOrderBox.setShow(true);

					break;
				} else {
					// For any failure code other than 5015, the form is cleared before the server
					// message shows.
					tLoginView.clean();
				}
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case TradeOper.ASK_TRUST:
		case TradeOper.ASK_TURNOVER:
		case TradeOper.ASK_FUNDFLOWING:
		case TradeOper.ASK_ALLOCATION:
		case TradeOper.ASK_FUNDMANAGER_BANKFLOWING:
			// The result list is created once, sized to the whole view.
			if (qResultList == null) {
				qResultList = new QueryResultListCtrl(
						this.gView.show.m_rect.m_nLeft,
						this.gView.show.m_rect.m_nTop,
						this.gView.show.m_rect.m_nWidth,
						this.gView.m_rect.m_nHeight);
				qResultList.setShow(false);
			}

			if (sResultCode.equals("0000")) {
				qResultList.init(sData);
				hasInitPageSize++;

				// Fund-management queries (4160) use their own page event numbers,
				// EVENT_FUND_BANKFLOWING_PRE_QUERY and EVENT_FUND_BANKFLOWING_NEXT_QUERY, so their
				// paging callbacks do not collide with the general query screens, which use
				// EVENT_QUERY_PRE_PAGE and EVENT_QUERY_NEXT_PAGE.
				if (iAskType == TradeOper.ASK_FUNDMANAGER_BANKFLOWING) {
					qResultList.addPrePageButton(instance, new Integer(EVENT_FUND_BANKFLOWING_PRE_QUERY));
					qResultList.addNextPageButton(instance, new Integer(EVENT_FUND_BANKFLOWING_NEXT_QUERY));
				} else {
					qResultList
							.addPrePageButton(
									instance,
									new Integer(EVENT_QUERY_PRE_PAGE));
					qResultList
							.addNextPageButton(
									instance,
									new Integer(EVENT_QUERY_NEXT_PAGE));
				}
				// Both paging buttons are registered and hidden, then added again only where the
				// page state allows.
				qResultList.hideNextPageButton();
				qResultList.hidePrePageButton();

				// A count above 1 means this is not the first reply for the screen, so curPage is
				// checked: next appears when NextPages is '1', and previous when curPage is above
				// 1. On the first reply only next can appear.
				if (hasInitPageSize > 1) {
					if (tradeHead.NextPages.equals("1")) { // 有下页
						if (curPage > 1) { // 有上 下页
							if (iAskType == TradeOper.ASK_FUNDMANAGER_BANKFLOWING) {
								qResultList.addPrePageButton(instance,
										new Integer(EVENT_FUND_BANKFLOWING_PRE_QUERY));
								qResultList.addNextPageButton(instance,
										new Integer(EVENT_FUND_BANKFLOWING_NEXT_QUERY));
							} else {
								qResultList
										.addPrePageButton(
												instance,
												new Integer(EVENT_QUERY_PRE_PAGE));
								qResultList
										.addNextPageButton(
												instance,
												new Integer(EVENT_QUERY_NEXT_PAGE));
							}
						} else {
							if (iAskType == TradeOper.ASK_FUNDMANAGER_BANKFLOWING) {
								qResultList
										.addNextPageButton(
												instance,
												new Integer(EVENT_FUND_BANKFLOWING_NEXT_QUERY));
							} else {
								qResultList
										.addNextPageButton(
												instance,
												new Integer(EVENT_QUERY_NEXT_PAGE));
							}
							qResultList.hidePrePageButton();
						}
					} else if (curPage > 1) { // 无下页 有上页
						if (iAskType == TradeOper.ASK_FUNDMANAGER_BANKFLOWING) {
							qResultList
									.addPrePageButton(
											instance,
											new Integer(EVENT_FUND_BANKFLOWING_PRE_QUERY));
						} else {
							qResultList
									.addPrePageButton(
											instance,
											new Integer(EVENT_QUERY_PRE_PAGE));
						}
						qResultList.hideNextPageButton();
					}
				} else if (tradeHead.NextPages.equals("1")) {
					if (iAskType == TradeOper.ASK_FUNDMANAGER_BANKFLOWING) {
						qResultList
								.addNextPageButton(
										instance,
										new Integer(EVENT_FUND_BANKFLOWING_NEXT_QUERY));
					} else {
						qResultList
								.addNextPageButton(
										instance,
										new Integer(EVENT_QUERY_NEXT_PAGE));
					}
				}

				hideAllShows();

				qResultList.setView(gView);
				this.gView.cleanToolLR();
				// The back action reopens the query form of the same kind. For fund flow, the
				// query type chooses between the fund-flow (type 2) and fund-transfer forms; the
				// fund-manager flow goes back to fund management.
				if (iAskType == TradeOper.ASK_TURNOVER) {
					qResultList.setBackEvent(instance, new Integer(EVENT_TURNOVER_REQUEST));
				} else if (iAskType == TradeOper.ASK_TRUST) {
					qResultList.setBackEvent(instance, new Integer(EVENT_TRUST_REQUEST));
				} else if (iAskType == TradeOper.ASK_FUNDFLOWING) {
					if (tQuery.getCurType() == 2) {
						qResultList.setBackEvent(
								instance,
								new Integer(EVENT_FUNDFLOWING_QUERY));
					} else {
						qResultList.setBackEvent(instance, new Integer(EVENT_FUND_TRANSfER_QUERY));
					}
				} else if (iAskType == TradeOper.ASK_ALLOCATION) {
					qResultList.setBackEvent(instance, new Integer(EVENT_ALLOCATION_ID_QUERY));
				} else if (iAskType == TradeOper.ASK_FUNDMANAGER_BANKFLOWING) {
					qResultList.setBackEvent(instance, new Integer(EVENT_SHOW_FUND_MANAGEMENT));
				}

				if (!gView.show.hasObject(qResultList)) {
					gView.show.appendSP(qResultList);
				}
				// Title for each kind of query; the fund-manager bank flow gets no title here.
				gView.title.cleanAll();
				if (iAskType == TradeOper.ASK_TRUST) {
					this.gView.title.appendTitle("委托查询");
				} else if (iAskType == TradeOper.ASK_TURNOVER) {
					this.gView.title.appendTitle("成交查询");
				} else if (iAskType == TradeOper.ASK_FUNDFLOWING) {
					if (tQuery.getCurType() == 5) {
						this.gView.title.appendTitle("资金转账查询");
					} else {
						this.gView.title.appendTitle("资金流水");
					}
				} else if (iAskType == TradeOper.ASK_ALLOCATION) {
					this.gView.title.appendTitle("配号查询");
				}
				qResultList.setShow(true);
			} else {
				// On failure, the form the query came from is shown again together with the server
				// message.
				if (iAskType == TradeOper.ASK_FUNDMANAGER_BANKFLOWING) {
					tFundManagement.setShow(true);
				} else {
					tQuery.setShow(true);
				}
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
				
				if (sData != null && sData[0].length < 2) {
					sData = null;
				}
			}
			break;

		case TradeOper.ASK_FUND:
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				hideAllShows();

				// The fund summary shares the holdings paging events, because the fund/stock view
				// pages both of its tabs. Rows send EVENT_STOCK_LIST actions, and back goes to the
				// menu.
				tFundStock.setView(gView);
				tFundStock.setTitle("资金查询");
				tFundStock.init(sData);
				tFundStock.setCallBackListItemListener(instance,
						new Integer(EVENT_STOCK_LIST));
				tFundStock.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
				hasInitPageSize++;
				tFundStock.addPrePageButton(instance,
						new Integer(EVENT_STOCK_HOLD_QUERY_PRE_PAGE));
				tFundStock.addNextPageButton(instance,
						new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
				tFundStock.hideNextPageButton();
				tFundStock.hidePrePageButton();

				if (hasInitPageSize > 1) {
					if (tradeHead.NextPages.equals("1")) { // 有下页
						if (curPage > 1) { // 有上 下页
							tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
							tFundStock.addPrePageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_PRE_PAGE));
						} else {
							tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
							tFundStock.hidePrePageButton();
						}
					} else if (curPage > 1) {
						tFundStock.addPrePageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_PRE_PAGE));
						tFundStock.hideNextPageButton();
					}
				} else if (tradeHead.NextPages.equals("1")) {
					tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
				}
				hideAllShows();
				if (!gView.show.hasObject(tFundStock)) {
					gView.show.appendSP(tFundStock);
				}
				tFundStock.setTitle("资金查询");
				tFundStock.setTBL();
				tFundStock.setShow(true);
			} else {
				// On failure, the fund/stock view is shown if it is already in the show list;
				// otherwise callSelf rebuilds the menu.
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
				if (gView.show.hasObject(tFundStock)) {
					tFundStock.setShow(true);
				} else {
					callSelf();
				}
			}
			break;

		case TradeOper.ASK_CHANGEPASS:
		case TradeOper.ASK_CHANGE_FUNDANDCOMMUNICATION_PASSWORD:
			// The form is shown again whatever the result. After a trade password change, the
			// login view keeps the new password, which later requests send.
			passwordModify.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				if (iAskType == TradeOper.ASK_CHANGEPASS) {
					tLoginView.setNewPassWord(passwordModify.getNewPassword());
				}
				passwordModify.clean();
				gView.msgBox.setMessage("修改已经成功！");
				gView.msgBox.setShow(true);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case TradeOper.ASKS_USERINFO:
			// Success fills the user-info form with the returned data; failure goes back to the
			// menu with the message.
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				hideAllShows();
				if (userInfoModify == null) {
					userInfoModify = new TradeUserInfoModifyView(
							gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth, 
							m_rect.m_nHeight);
				}
				if (userInfoModify != null) {
					userInfoModify.free();
					userInfoModify.setView(gView);
					userInfoModify.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
					userInfoModify.setListener(instance,
							new Integer(EVENT_USERINFO_MODIFY_CONFIRM));
					userInfoModify.init(sData);
					if (!gView.show.hasObject(userInfoModify)) {
						gView.show.appendSP(userInfoModify);
					}
					userInfoModify.setShow(true);
				}
			} else {
				callSelf();
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case TradeOper.ASK_CJHANGEUSERINFO:
			userInfoModify.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				gView.msgBox.setMessage("修改已经成功！");
				gView.msgBox.setShow(true);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case TradeOper.ASK_TRUSTCANCELQUERY:
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				// A successful reply with rows builds the cancel list. Choosing a row sends
				// EVENT_SELECT_TRUST_CANCEL and the cancel-all command sends
				// EVENT_SELECT_TRUSR_CANCEL_ALL, with the same paging rules as the query lists.
				if (sData != null) {
					if (tTrustCancel == null) {
						tTrustCancel = new TradeTrustCancelView(
								gView.show.m_rect.m_nLeft,
								gView.show.m_rect.m_nTop,
								gView.show.m_rect.m_nWidth, 
								gView.m_rect.m_nHeight);
						tTrustCancel.setShow(false);
					}
					tTrustCancel.setView(instance.gView);
					tTrustCancel.init(sData);

					hasInitPageSize++;
					tTrustCancel.addPrePageButton(instance,
							new Integer(EVENT_TRUST_CANCEL_QUERY_PRE_PAGE));
					tTrustCancel.addNextPageButton(instance,
							new Integer(EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE));
					tTrustCancel.hideNextPageButton();
					tTrustCancel.hidePrePageButton();
					if (hasInitPageSize > 1) {
						if (tradeHead.NextPages.equals("1")) { // 有下页
							if (curPage > 1) { // 有上 下页
								tTrustCancel
										.addNextPageButton(
												instance,
												new Integer(EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE));
								tTrustCancel
										.addPrePageButton(
												instance,
												new Integer(EVENT_TRUST_CANCEL_QUERY_PRE_PAGE));
							} else {
								tTrustCancel
										.addNextPageButton(
												instance,
												new Integer(EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE));
								tTrustCancel.hidePrePageButton();
							}
						} else if (curPage > 1) { // 无下页 有上页
							tTrustCancel
									.addPrePageButton(
											instance,
											new Integer(EVENT_TRUST_CANCEL_QUERY_PRE_PAGE));
							tTrustCancel.hideNextPageButton();
						}
					} else if (tradeHead.NextPages.equals("1")) {
						tTrustCancel.addNextPageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE));
					}
					hideAllShows();
					tTrustCancel.setCallBackListener(instance, new Integer(EVENT_SELECT_TRUST_CANCEL),
							new Integer(EVENT_SELECT_TRUSR_CANCEL_ALL));
					if (!gView.show.hasObject(tTrustCancel)) {
						gView.show.appendSP(tTrustCancel);
					}
					tTrustCancel.setTitle();
					tTrustCancel.setOrderEvent();
					tTrustCancel.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
					tTrustCancel.setShow(true);
				}
			} else {
				callSelf();
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case TradeOper.ASK_TRUSTCANCEL:
			// The cancel list stays visible; acknowledging the message sends EVENT_CANCLE so the list can
			// be refreshed.
			tTrustCancel.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				if (sData != null) {
					StringBuffer sb = new StringBuffer();

					// All cells of every row are joined into one message with no separator.
					for (int i = 0; i < sData.length; i++) {
						String[] str = sData[i];

						for (int y = 0; y < str.length; y++) {
							sb.append(str[y]);
						}
					}

					gView.msgBox.setMessage(sb.toString());
					gView.msgBox.setListener(this, new Integer(EVENT_CANCLE));
					gView.msgBox.setShow(true);
				} else {
					gView.msgBox.setMessage("撤单委托已提交");
					gView.msgBox.setListener(this, new Integer(EVENT_CANCLE));
					gView.msgBox.setShow(true);
				}
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case TradeOper.ASK_BUYNUM:
		case TradeOper.ASK_SALNUM:
			// tradeType warrantQuery sends the quantity to the warrant view; otherwise the reply
			// is the buy/sell form's tradable quantity.
			if (instance.tradeType == warrantQuery) {
				tWarrant.setShow(true);
				if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
					if (sData != null) {
						tWarrant.setInfo(sData);
						if (!gView.show.hasObject(tWarrant)) {
							gView.show.appendSP(tWarrant);
						}
						tWarrant.setShow(true);
					}
				} else {
					tWarrant.clean();
					gView.msgBox.setMessage(sResultMsg);
					gView.msgBox.setShow(true);
				}
			} else {
				tBuySell.setShow(true);
				if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
					if (sData != null) {				
						// firstRefresh tells the form this is the first data after
						// EVENT_NET_TRADE. It is cleared so later refreshes are not marked.
						tBuySell.setBuySellInfo(sData, firstRefresh);
						firstRefresh = false;
						if (!gView.show.hasObject(tBuySell)) {
							gView.show.appendSP(tBuySell);
						}
						// When the buy/sell view was opened from a quote screen, going back
						// returns to that screen's listener if one was saved, and the saved seat,
						// appoint and price are restored. Otherwise event EVENT_BACK_FROM_QTMAIN is used.
						if (fromQTmian) {
							if (backFrom != null) {
								tBuySell.setBackEvent(backFrom, backInput);
								tBuySell.setSeatAppoin(seat, appoin, orderPrice);
							} else {
								tBuySell.setBackEvent(
										instance,
										new Integer(EVENT_BACK_FROM_QTMAIN));
							}
						} else {
							tBuySell.setBackEvent(instance,
									new Integer(EVENT_SHOW_ITSELF));
						}
						tBuySell.setOrderEvent(
								instance,
								new Integer(EVENT_TRADE_ORDER));
						tBuySell.setShow(true);
					}
				} else {
					// On failure, the pending request is cancelled and the form cleared with
					// clean(false) before the message shows.
					tradeOper.cancelNet();
					if (tBuySell != null) {
						tBuySell.clean(false);
					}
					gView.msgBox.setMessage(sResultMsg);
					gView.msgBox.setShow(true);
				}
			}
			break;

		case TradeOper.ASK_BUYSAL:
			// tradeType tells an exercise reply from an order reply. A successful exercise lists
			// each returned cell on its own line after a success line. A successful order clears
			// the form, puts the focus back, and shows the server message when data came back.
			if (instance.tradeType == instance.warrant) {
				tWarrant.setShow(true);
				if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
					if (sData != null) {
						tWarrant.clean();
						StringBuffer sb = new StringBuffer();
						sb.append(" 行权提交成功 \r");
						for (int i = 0; i < sData.length; i++) {
							String[] str = sData[i];
							for (int y = 0; y < str.length; y++) {
								sb.append(" " + str[y] + "\r");
							}
						}
						gView.msgBox.setMessage(sb.toString());
						gView.msgBox.setShow(true);
					}
				} else {
					tWarrant.clean();
					gView.msgBox.setMessage(sResultMsg);
					gView.msgBox.setShow(true);
				}
			} else if (instance.tradeType == instance.buySell) {
				tBuySell.setShow(true);
				if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
					tBuySell.clean(true);
					tBuySell.setFocus();
					if (sData != null) {
						StringBuffer sb = new StringBuffer();
						sb.append(sResultMsg);

						gView.msgBox.setMessage(sb.toString());
						gView.msgBox.setShow(true);
					}
				} else {
					gView.msgBox.setMessage(sResultMsg);
					gView.msgBox.setShow(true);
				}
			}
			break;

		case TradeOper.ASK_BANK:
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				hideAllShows();

				// The menu index still holds the entry that sent the request: 8 opens the bank
				// transfer form and 9 refreshes fund management if it exists. Any other index
				// shows nothing after the views were hidden.
				switch (gList.getCurIndex()) {
				case 8:
					if (t2Bank == null) {
						t2Bank = new Trade2BankView(
								gView.show.m_rect.m_nLeft,
								gView.show.m_rect.m_nTop,
								gView.show.m_rect.m_nWidth, 
								m_rect.m_nHeight);
						t2Bank.setShow(false);
					}
					if (t2Bank != null) {
						// The form is reset and filled with the bank list. A transfer sends
						// EVENT_2BANK_ORDER and a flow query sends EVENT_2BANK_QUERY_CONFIRM.
						t2Bank.curIndex = 0;
						t2Bank.free();
						t2Bank.setView(gView);
						t2Bank.init();
						t2Bank.setInfo(sData);
						t2Bank.setOrderLisener(instance,
								new Integer(EVENT_2BANK_ORDER));
						t2Bank.setQueryListener(instance, new Integer(EVENT_2BANK_QUERY_CONFIRM));
						t2Bank.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));

						if (!gView.show.hasObject(t2Bank)) {
							gView.show.appendSP(t2Bank);
						}
						t2Bank.setShow(true);
					}
					break;

				case 9:
					if (tFundManagement != null) {
						tFundManagement.curIndex = 0;
						tFundManagement.free();
						tFundManagement.setView(gView);
						tFundManagement.init();
						tFundManagement.setInfo(sData, 1);
						tFundManagement
								.setOrderLisener(
										instance,
										new Integer(EVENT_FUND_TRANSFER_ORDER));
						tFundManagement
								.setQueryListener(
										instance,
										new Integer(EVENT_FUND_TRANSfER_QUERY),
										0);
						tFundManagement
								.setQueryListener(
										instance,
										new Integer(EVENT_FUND_BANK2BORDER_QUERY),
										1);
						tFundManagement.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
						tFundManagement
								.setZzListener(
										instance,
										new Integer(EVENT_BANK_ZZ));
						tFundManagement
								.setGjListener(
										instance,
										new Integer(EVENT_BANK_GJ));

						if (!gView.show.hasObject(tFundManagement)) {
							gView.show.appendSP(tFundManagement);
						}
						tFundManagement.setShow(true);
					}
					break;
				}
			} else {
				callSelf();
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case TradeOper.ASK_BANK2BANK:
			// The form is shown again and the server message displayed; on success the form fields
			// are also cleared.
			t2Bank.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				t2Bank.clean();
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case TradeOper.ASK_BANKFLOWING:
			t2Bank.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				if (t2Bank == null) {
					t2Bank = new Trade2BankView(
							gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth,
							m_rect.m_nHeight);
					t2Bank.setShow(false);
				}
				// Flow rows go into the transfer form, which has its own paging buttons wired to
				// the bank-flow paging events.
				t2Bank.setQueryInfo(sData);
				hasInitPageSize++;
				t2Bank.addPrePageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_PRE_PAGE));
				t2Bank.addNextPageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_NEXT_PAGE));
				t2Bank.hideNextPageButton();
				t2Bank.hidePrePageButton();
				if (hasInitPageSize > 1) {
					if (tradeHead.NextPages.equals("1")) { // 有下页
						if (curPage > 1) { // 有上 下页
							t2Bank.addNextPageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_NEXT_PAGE));
							t2Bank.addPrePageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_PRE_PAGE));
						} else {
							t2Bank.addNextPageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_NEXT_PAGE));
							t2Bank.hidePrePageButton();
						}
					} else if (curPage > 1) {
						t2Bank.addPrePageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_PRE_PAGE));
						t2Bank.hideNextPageButton();
					}
				} else if (tradeHead.NextPages.equals("1")) {
					t2Bank.addNextPageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_NEXT_PAGE));
				}
				hideAllShows();
				if (!gView.show.hasObject(t2Bank)) {
					gView.show.appendSP(t2Bank);
				}
				t2Bank.setShow(true);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case TradeOper.ASK_AREAID:
			// The login form shows the area choices (list 0) from the reply.
			tLoginView.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				tLoginView.showList(sData, 0);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case TradeOper.ASK_DIVISIONID:
			// The login form shows the division choices (list 1) from the reply.
			tLoginView.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				tLoginView.showList(sData, 1);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case TradeOper.ASK_GETAUTHCODE:
			// The login form is rebuilt with a cached or stored user name if free or outOfView
			// dropped it. A reply with more than one row carries the code in row 1, column 0; a
			// single row carries a message in row 0, column 0 instead.
			gView.title.cleanAll();
			gView.setTitle(title);
			if (tLoginView == null) {
				tLoginView = new TradeLoginView(
						gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop,
						gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
				tLoginView.setView(gView);
				tLoginView.setCallBackListener(instance, new Integer(EVENT_LOGIN));
				tLoginView.setSelectAreaListener(instance, new Integer(EVENT_ASK_AREAID));
				tLoginView.setSelectDivisionListener(instance, new Integer(EVENT_ASK_DIVISIONID));
				tLoginView.setCallbackButtonChangeListener(instance, new Integer(EVENT_CHANGE_LOGIN_TYPE));
				tLoginView.setVeriryPassListener(instance, new Integer(EVENT_ASK_AUTHCODE));
				// 没有缓存的用户名时从存储中读取
				if (AppInfo.userName == null || AppInfo.userName.trim().length() < 1) {
					String userName = "";
					try {
						byte[][] storedNames = Rms.getInstance().getItemAll(Rms.RMS_USER_NAME);
						if (storedNames.length > 0) {
							try {
								userName = new String(storedNames[0], "UTF-8");
							} catch (UnsupportedEncodingException e) {
								userName = new String(storedNames[0]);
							}
						}
					} catch (Throwable e) {
					}
					AppInfo.userName = userName;
				}
			}
			if (!tLoginView.hasUserName()) {
				tLoginView.init(AppInfo.userName);
			}
			tLoginView.setStore(AppInfo.hasStore);
			if (!gView.show.hasObject(tLoginView)) {
				gView.show.appendSP(tLoginView);
			}
			if (sData.length > 1) {
				tLoginView.ifHaveVer = true;
				this.authCode = sData[1][0];
				tLoginView.setAuthCode(this.authCode);
			} else {
				tLoginView.ifHaveVer = false;
				gView.msgBox.setMessage(sData[0][0]);
				gView.msgBox.setShow(true);
			}
			tLoginView.setOrderEvent();
			tLoginView.setBackEvent(instance, new Integer(EVENT_BACK));
			tLoginView.reinit();
			tLoginView.setShow(true);
			break;

		case TradeOper.ASK_HAVESTOCK:
			// Same layout and paging as the fund summary, on the holdings tab.
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				tFundStock
						.setCallBackListItemListener(
								instance,
								new Integer(EVENT_STOCK_LIST));

				tFundStock.setView(gView);
				tFundStock.setTitle("股票查询");
				tFundStock.init(sData);
				hasInitPageSize++;
				tFundStock.addPrePageButton(instance,
						new Integer(EVENT_STOCK_HOLD_QUERY_PRE_PAGE));
				tFundStock.addNextPageButton(instance,
						new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
				tFundStock.hideNextPageButton();
				tFundStock.hidePrePageButton();

				if (hasInitPageSize > 1) {
					if (tradeHead.NextPages.equals("1")) { // 有下页
						if (curPage > 1) { // 有上 下页
							tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
							tFundStock.addPrePageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_PRE_PAGE));
						} else {
							tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
							tFundStock.hidePrePageButton();
						}
					} else if (curPage > 1) {
						tFundStock.addPrePageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_PRE_PAGE));
						tFundStock.hideNextPageButton();
					}
				} else if (tradeHead.NextPages.equals("1")) {
					tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
				}
				hideAllShows();
				if (!gView.show.hasObject(tFundStock)) {
					gView.show.appendSP(tFundStock);
				}
				tFundStock.setTitle("股票查询");
				tFundStock.setTBL();
				tFundStock.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
				tFundStock.setShow(true);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);

				if (gView.show.hasObject(tFundStock)) {
					tFundStock.setShow(true);
				} else {
					callSelf();
				}
			}
			break;

		case TradeOper.ASK_ZZ:
			tFundManagement.setShow(true);
			gView.msgBox.setMessage(sResultMsg);
			gView.msgBox.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				// A successful 4156 adds a confirm command that sends EVENT_BACK to the fund-management
				// view itself, not to this view.
				gView.msgBox.addCommand("确定", 18, tFundManagement,
						new Integer(EVENT_BACK));
			}
			break;

		case TradeOper.ASK_GJ:
			// The result message is shown either way; on success the collection part of the form
			// is reset.
			tFundManagement.setShow(true);
			gView.msgBox.setMessage(sResultMsg);
			gView.msgBox.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				tFundManagement.reinitGJ();
			}
			break;

		case TradeOper.ASK_FUNDMANAGER_BANK:
			// Failure shows the message over the menu. Success creates fund management the first
			// time, giving it the login values and tradeOper at creation. Later replies reuse that
			// object until free clears it, and they reset and rewire it each time.
			if (!sResultCode.equals("0000") && !sResultCode.equals("0000")) {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
				gList.setShow(true);
			} else {
				if (tFundManagement == null) {
					tFundManagement = new TradeFundManagement(
							gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth, 
							m_rect.m_nHeight,
							tLoginView.getUserType(), 
							tLoginView.getUserName(),
							tLoginView.getTradePassword(), 
							tradeOper);
					tFundManagement.setShow(false);
				}
				if (tFundManagement != null) {
					tFundManagement.curIndex = 0;
					tFundManagement.free();
					tFundManagement.setView(gView);
					tFundManagement.init();
					tFundManagement.setInfo(sData, 1);
					tFundManagement
							.setOrderLisener(
									instance,
									new Integer(EVENT_FUND_TRANSFER_ORDER));
					tFundManagement
							.setQueryListener(
									instance,
									new Integer(EVENT_FUND_TRANSfER_QUERY),
									0);
					tFundManagement
							.setQueryListener(
									instance,
									new Integer(EVENT_FUND_BANK2BORDER_QUERY),
									1);
					tFundManagement.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
					tFundManagement
							.setZzListener(instance,
									new Integer(EVENT_BANK_ZZ));
					tFundManagement
							.setGjListener(instance,
									new Integer(EVENT_BANK_GJ));

					if (!gView.show.hasObject(tFundManagement)) {
						gView.show.appendSP(tFundManagement);
					}
					tFundManagement.setShow(true);
				}
			}
			break;

		case TradeOper.ASK_FUND_BANK2BANK:
			// Result of a fund-account bank transfer: the form is shown, cleared on success, and
			// the server message is displayed in both cases.
			tFundManagement.setShow(true);
			if (!sResultCode.equals("0000") && !sResultCode.equals("0000")) {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			} else {
				tFundManagement.clean();
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		default:
			System.out.println("UnKown state of the Receive Data!!");
			break;
		}

		// While the re-login overlay is in use, its password field is reset after every reply.
		if (ifShowRe) {
			gView.tReView.setPassword();
		}
	}

	public void deleteOrderMsg()
	{		
		// Removing the box and setting the reference to null also ends the input routing to it in
		// onKeyDown and the pen methods.
		if (gView.gOrderBox != null) // 如果存在订单信息框
		{
			//销毁指定的show
			gView.show.deleteShow(gView.gOrderBox);
			gView.gOrderBox = null;
		}
	}
	//设置委托信息标示
	public void setOrderConfirm(String curSeat,String curAppion,String buyPrice)
	{
		// The stored values are applied only when a buy/sell reply arrives for a form opened with
		// a backFrom listener.
		seat=curSeat;
		appoin=curAppion;
		orderPrice=buyPrice;
	}
		
//设置欲购股票
	public void show2Buy(String code) 
	{
		// Buy entry from elsewhere with default options: not from the quote screen, side 1, no
		// back listener.
		show2Buy(code, false, 1, null, null);
	}	
	/**
	 * Only records what to open: menu entry 0 (buy) with the given code, side and back target. The
	 * form opens on the next showTradeMenu or successful login, because showWithoutCtrl is set.
	 */
	public void show2Buy(String code, boolean fromQTmian, int side, GuiCallBackListener backFrom, Object input) 
	{
		mainListIndex = 0;
		showWithoutCtrl = true;
		this.inputCode = code;
		this.fromQTmian = fromQTmian;
		tradeSide = side;
		this.backFrom = backFrom;
		this.backInput = input;
	}
//设置欲售股票
	public void show2Sell(String code) 
	{
		// Sell entry with default options, like the one-argument show2Buy.
		show2Sell(code, false, 1, null, null);
	}
	/**
	 * Same as show2Buy but for menu entry 1 (sell).
	 */
	public void show2Sell(String code, boolean fromQTmian, int side, GuiCallBackListener backFrom, Object input) 
	{
		mainListIndex = 1;
		showWithoutCtrl = true;
		this.inputCode = code;
		this.fromQTmian = fromQTmian;
		tradeSide = side;
		this.backFrom = backFrom;
		this.backInput = input;
	}
//设置基金申购
	public void showFundBuy()
	{
		mainListIndex = 12;
		showWithoutCtrl = true;
		if (fundView == null)
		{
			fundView = new FundView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
			fundView.setShow(false);
		}

		fundView.mainListIndex = 1;
		fundView.showWithoutCtrl = true;
	}
	
	//设置基金定投
	public void showFundOrder()
	{
		mainListIndex = 12;
		showWithoutCtrl = true;
		if (fundView == null)
		{
			fundView = new FundView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
			fundView.setShow(false);
		}

		fundView.mainListIndex = 0;
		fundView.showWithoutCtrl = true;
	}
	//设置基金赎回
	public void showFundSell()
	{
		mainListIndex = 12;
		showWithoutCtrl = true;
		if (fundView == null)
		{
			fundView = new FundView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
			fundView.setShow(false);
		}

		fundView.mainListIndex = 2;
		fundView.showWithoutCtrl = true;
	}
	/**
	 * Restores the screen for tradeOper's current operation. askQuery and isBack are checked in
	 * that order, and each one that is set stops the method once. Otherwise the wait page and all
	 * views are hidden and the matching screen is shown. Most cases return, while ASK_FUNDFLOWING
	 * and ASK_TRUSTCANCELQUERY leave the switch and reach the callSelf at the end.
	 */
	public void cancel()
	{
		if(askQuery)
		{
			askQuery=false;
			return;
		}
		if(isBack)
		{
			isBack=false;
			return;
		}
		hideWaitPage();
		hideAllShows();
		// 按当前交易操作类型恢复对应的界面
		int curOperType = tradeOper.getCurTradeOperType();
		switch (curOperType)
		{
			// Login-related operations clear the login form and show it again so the user can
			// retry.
			case TradeOper.ASK_KEY:
			{
				tLoginView.clean();
				tLoginView.setShow(true);
				return;
			}
			case TradeOper.ASK_LOGIN:
			case TradeOper.ASK_GETAUTHCODE:
			{
				tLoginView.clean();
				tLoginView.setShow(true);
				return;
			}
			case TradeOper.ASK_TRUST:
			case TradeOper.ASK_TURNOVER:
			case TradeOper.ASK_ALLOCATION:
				callSelf();
				return;
			case TradeOper.ASK_FUND:
				callSelf();
				return;
			case TradeOper.ASK_FUNDFLOWING:
			{
				if (tQuery.getCurType() == 5)
				{
					tFundManagement.clean();
					tFundManagement.setShow(true);
					break;
				}
				if (tQuery.getCurType() == 2)
				{
					callSelf();
				}
				break;
			}
			case TradeOper.ASK_CHANGEPASS:
			{
				passwordModify.setShow(true);
				return;
			}
			case TradeOper.ASKS_USERINFO:
				callSelf();
				return;
			case TradeOper.ASK_CJHANGEUSERINFO:
			{
				userInfoModify.setShow(true);
				return;
			}
			case TradeOper.ASK_TRUSTCANCELQUERY:
				break;
			case TradeOper.ASK_TRUSTCANCEL:
			{
				tTrustCancel.setShow(true);
				return;
			}
			case TradeOper.ASK_BUYNUM:
			case TradeOper.ASK_SALNUM:
			{
				if (instance.tradeType == warrantQuery)
				{
					tWarrant.setShow(true);
					return;
				}
				tBuySell.setShow(true);
				return;
			}
			case TradeOper.ASK_BUYSAL:
			{
				if (instance.tradeType == instance.warrant)
				{
					tWarrant.setShow(true);
					return;
				}
				if (instance.tradeType == instance.buySell)
				{
					tBuySell.setShow(true);
				}
				return;
			}
			case TradeOper.ASK_BANK:
				callSelf();
				return;
			case TradeOper.ASK_BANK2BANK:
			{
				t2Bank.clean();
				t2Bank.setShow(true);
				return;
			}
			case TradeOper.ASK_BANKFLOWING:
			{
				t2Bank.clean();
				t2Bank.setShow(true);
				return;
			}
			case TradeOper.ASK_HAVESTOCK:
			{
				tFundStock.setShow(true);
				return;
			}
			case TradeOper.ASK_AREAID:
			{
				tLoginView.setShow(true);
				return;
			}
			case TradeOper.ASK_DIVISIONID:
			{
				tLoginView.setShow(true);
				return;
			}
			case TradeOper.ASK_ZZ:
			case TradeOper.ASK_GJ:
			{
				tFundManagement.clean();
				tFundManagement.setShow(true);
				return;
			}
			case TradeOper.ASK_FUNDMANAGER_BANKFLOWING:
			{
				tFundManagement.clean();
				tFundManagement.setShow(true);
				return;
			}
			case TradeOper.ASK_FUND_BANK2BANK:
			{
				tFundManagement.clean();
				tFundManagement.setShow(true);
				return;
			}

			default:
				System.out.println("Unkown state of trade oper!!");
				return;
		}
		callSelf();
	}
	/**
	 * Works like cancel, with three differences: only isBack stops it early, ASK_MARGINACCOUNT
	 * goes back to the menu, and every path except a non-warrant quantity query ends with the
	 * network-failure message.
	 */
	public void timeOut()
	{
		if(isBack)
		{
			isBack=false;
			return;
		}
		hideWaitPage();
		hideAllShows();
		// 按当前交易操作类型恢复对应的界面，然后提示网络错误
		int curOperType = tradeOper.getCurTradeOperType();
		switch (curOperType)
		{
			case TradeOper.ASK_KEY:
			{
				tLoginView.clean();
				tLoginView.setShow(true);
				break;
			}
			case TradeOper.ASK_LOGIN:
			case TradeOper.ASK_GETAUTHCODE:
			{
				tLoginView.clean();
				tLoginView.setShow(true);
				break;
			}
			case TradeOper.ASK_TRUST:
			case TradeOper.ASK_TURNOVER:
			case TradeOper.ASK_ALLOCATION:
				callSelf();
				break;
			case TradeOper.ASK_FUND:
				callSelf();
				break;
			// For fund flow, query type 5 restores fund management before callSelf; other types
			// rebuild the menu.
			case TradeOper.ASK_FUNDFLOWING:
			{
				if (tQuery.getCurType() == 5)
				{
					tFundManagement.clean();
					tFundManagement.setShow(true);
					callSelf();
					break;
				}
				if (tQuery.getCurType() == 2)
				{
					callSelf();
				}
				callSelf();
				break;
			}
			case TradeOper.ASK_CHANGEPASS:
			{
				passwordModify.setShow(true);
				break;
			}
			case TradeOper.ASKS_USERINFO:
				callSelf();
				break;
			case TradeOper.ASK_CJHANGEUSERINFO:
			{
				userInfoModify.setShow(true);
				break;
			}
			case TradeOper.ASK_TRUSTCANCELQUERY:
				callSelf();
				break;
			case TradeOper.ASK_TRUSTCANCEL:
			{
				tTrustCancel.setShow(true);
				break;
			}
			case TradeOper.ASK_BUYNUM:
			case TradeOper.ASK_SALNUM:
			{
				if (instance.tradeType == warrantQuery)
				{
					tWarrant.setShow(true);
					break;
				}
				tBuySell.setShow(true);
				return;
			}
			case TradeOper.ASK_BUYSAL:
			{
				if (instance.tradeType == instance.warrant)
				{
					tWarrant.setShow(true);
					break;
				}
				if (instance.tradeType == instance.buySell)
				{
					tBuySell.setShow(true);
				}
				break;
			}
			case TradeOper.ASK_BANK:
				callSelf();
				break;
			case TradeOper.ASK_BANK2BANK:
			{
				t2Bank.clean();
				t2Bank.setShow(true);
				break;
			}
			case TradeOper.ASK_BANKFLOWING:
			{
				t2Bank.clean();
				t2Bank.setShow(true);
				break;
			}
			case TradeOper.ASK_HAVESTOCK:
			{
				tFundStock.setShow(true);
				break;
			}
			case TradeOper.ASK_AREAID:
			{
				tLoginView.setShow(true);
				break;
			}
			case TradeOper.ASK_DIVISIONID:
			{
				tLoginView.setShow(true);
				break;
			}
			case TradeOper.ASK_MARGINACCOUNT:
				callSelf();
				break;
			case TradeOper.ASK_FUNDMANAGER_BANKFLOWING:
			{
				tFundManagement.clean();
				tFundManagement.setShow(true);
				break;
			}
			case TradeOper.ASK_FUND_BANK2BANK:
			{
				tFundManagement.clean();
				tFundManagement.setShow(true);
				break;
			}

			default:
				break;
	    }
		gView.msgBox.setMessage("网络连接失败：请到设置帮助中进行网络设置。");
		gView.msgBox.setShow(true);
	}

	
	/**
	 * Overlay drawn while a request is pending. It consumes all key and pen input, so the screens
	 * underneath stay idle, and passes only key code 7 on to the cancel item that showWaitPage
	 * placed on the tool bar.
	 */
	public class WaitPage extends Gui
	{

		public WaitPage(Rect r)
		{
			super(r);
		}

		public WaitPage(int nLeft, int nTop, int nWidth, int nHeight)
		{
			super(nLeft, nTop, nWidth, nHeight);
		}

		/**
		 * Centres the text and draws a grey box padded by 10 pixels left and right and 5 pixels
		 * above and below. Example: a 240-wide area and 120-wide text place the text 60 pixels in,
		 * inside a box 140 wide.
		 */
		public void paint(Graphics g)
		{
			int x = 10;
			int y = 5;
			g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight);
			String infoStr = "数据传输过程中....";
			int infoWidth = FontTools.getFontWidth(infoStr);
			int height = FontTools.getHeight();
			int drawX = m_rect.m_nLeft + (m_rect.m_nWidth - infoWidth) / 2;
			int drawY = m_rect.m_nTop + (m_rect.m_nHeight - height) / 2;
			Rect rect = new Rect(drawX - x, drawY - y, infoWidth + x * 2,
					height + y * 2);
			DrawTools.FillRect(g, rect, 0xa59aa5);
			DrawTools.DrawString(g, infoStr, drawX, drawY, 0xff000000);
		}

		public boolean onKeyDown(short KeyCode)
		{
			// showWaitPage sets itemWaitCancel; until then the key is simply swallowed.
			if(itemWaitCancel != null && KeyCode == 7)
				return itemWaitCancel.onKeyDown(KeyCode);
			return true;
		}

		public boolean onKeyUp(short KeyCode)
		{
			return true;
		}

		public boolean onPenDown(short x, short y)
		{
			return true;
		}

		public boolean onPenMove(short x, short y)
		{
			return true;
		}

		public boolean onPenUp(short x, short y)
		{
			return true;
		}
	}
}
