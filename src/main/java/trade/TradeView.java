package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.Rect;
import tools.LinkList;
import tools.Rms;

import trade.Fund.FundView;
import trade.QuoteTransfer.QuoteTransferMainView;

import view.GeneralView;

public class TradeView extends Gui implements GuiCallBackListener,TradeOperCallBackListener
{
	public QueryResultListCtrl qResultList;         //查询管理
	private GuiList cList;                   //行情菜单list
    private GuiList gList;                   //交易菜单list
    private GuiList sgList;                  //历史查询list
    /**
     * Static, so the current page is shared by every TradeView instance, not kept per view.
     */
    protected static int curPage=1;          //当前页
    private LinkList titleList;              //各页面的status标题
    private WaitPage wPage;                  //等待页
    public GeneralView gView;                //主菜单接管页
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
    public boolean hasLogin;
    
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
     * These module ids start at 4096 and lie below the 10000-range event ids, so the two groups
     * cannot clash.
     */
    private int warrant = 4097;
    private int buySell = 4096;
    public int warrantQuery = 4098;
    private int buySellQuery = 4099;
    private int gapX = 20;
    private int gapY = 10;
    public int mainListIndex = 0; // menu item index
    private int secMainListIndex = 0; // menu item index
	private boolean showWithoutCtrl = false;
	public boolean fromQTmian = false; //用这个变量标志是否从行情转到交易的主菜单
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
    /**
     * This event id has six digits, so it sits outside the 10000-range sequence; it must still
     * differ from every other id, including 10009 below.
     */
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
	/**
	 * Six digits like the cancel-all select id; it must not collide with 10021.
	 */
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
	/**
	 * The fixed initial password text; keep it as the exact string compared against.
	 */
	private final String PRIMITIVE_PASSWORD     = "888888";
	private String seat="", appoin="", orderPrice="";
	
	
    private boolean askQuery = false;
	/**
	 * The number in each label is its menu position from 1, so inserting or removing an entry
	 * means renumbering the labels that follow.
	 */
	private String[] items = 	{  "1.买入委托", "2.卖出委托", "3.委托撤单", "4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询", 
						  "8.资金流水", "9.银证转账", "10.资金管理", "11.权证行权", "12.配号查询",
						  "13.开放式基金", "14.股份报价转让", "15.修改密码", "16.退出交易"};
	/**
	 * Labels for the password-type sub-list, numbered from 1 like the main menu.
	 */
	private String[] items1 =	{  "1.通讯密码", "2.交易密码", "3.资金密码"   };
   
	private String actionTypes = "";
	/**
	 * ACTION_NORMAL is 0, so it is the value with no flag set, not a bit of its own.
	 */
	private final int ACTION_NORMAL = 0; 
	private final int ACTION_TOKEN = 1; 
	/**
	 * The action types are bit flags and can be combined with '|'; for example ACTION_TOKEN |
	 * ACTION_FUND gives 1 + 256 = 257, and each bit is tested on its own.
	 */
	private final int ACTION_MARGIN = 1 << 4;//融资融券功能 
	private final int ACTION_FUND = 1 << 8;
	private int actionType = ACTION_NORMAL; 
	
	private String title = "在线交易";
	private int hasInitPageSize = 0;
	private String inputCode = null;
	private boolean isBack = false;
	private boolean ifGetAuthCode = false;
	private String authCode = "";
	private boolean firstRefresh = false;
	private TradeView instance;
	private String[][] userInfo;
	private GuiCallBackListener backFrom;

	public TradeView(int x, int y, int width, int height) 
	{       
		super(x, y, width, height);
		// Keeps a reference to this view so it can be handed on as the listener later.
		instance = this;
		tradeOper = new TradeOper();
		// The start-up flags are reset in the constructor so that a new view never starts out as
		// if it were entered from the quote main page or had already refreshed.
		fromQTmian = false;
		firstRefresh = false;
		userInfo = null;
		backFrom = null;
		// Get shop name and client id from RMS, stored as "shop|client"
		try
		{
			// The whole read sits in one try because any failure, such as no stored record or a
			// record without '|' (indexOf returns -1 and substring(0, -1) throws), is swallowed
			// and leaves AppInfo's shop name and client id as they were.
			byte[] bShop = Rms.getInstance().getItemAll(Rms.RMS_TRADE_SHOP)[0];
			String content = new String(bShop, "UTF-8");
			int index = content.indexOf('|');
			// These are static fields, so every TradeView created overwrites the same shop name
			// and client id; the shop name is the text before the first '|' and the client id is
			// all of the rest.
			AppInfo.m_sShopName = content.substring(0, index);
			AppInfo.m_sClientId = content.substring(index + 1, content.length());
		}
		catch (Exception e) {
		}		

	}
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
			// Same parse as the other constructor; both must be kept in step if the stored format
			// changes.
			byte[] bShop = Rms.getInstance().getItemAll(Rms.RMS_TRADE_SHOP)[0];
			String content = new String(bShop, "UTF-8");
			int index = content.indexOf('|');
			AppInfo.m_sShopName = content.substring(0, index);
			AppInfo.m_sClientId = content.substring(index + 1, content.length());
		}
		catch (Exception e) {
		}	
	}


}
