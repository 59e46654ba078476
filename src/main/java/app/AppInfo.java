/*
 * Holds the application's shared state as public static fields: screen size and font, image
 * resources, references to the MIDlet, the canvas and the views, login and session flags, network
 * mode, server URLs and user settings. Other classes read and write these fields directly, so a
 * value set in one place is seen everywhere, and nothing here orders or guards those accesses.
 * Images stay null until a screen loads them, and most URLs start empty until something assigns
 * them. setPelveBexItem is the only method: it clears the progress fields and cancels network work
 * through the PelveBex and Quote singletons.
 */
package app;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import pelvebex.PelveBex;

import talriria.Quote;

import view.HistoryView;
import view.IndividualView;
import view.MainView;
import view.ManyStocksView;

public class AppInfo {

	public static final byte HORIZONTAL = 0;// 水平方向控件分配位置
	public static final byte VERTICAL = 1;// 垂直方向控件分配位置
	public static final int ANDROID_OFFSET_CLIPH = 16;
	public static final int clipH = 6;// 各view的item背景图的边界预留
	public static final int SCROLL_WID = 20;

	public static String[][] QuoteUrls;

	public static String[] content;
	public static final int contentSize = 6;
	public static Vector marketTimeVec = new Vector();// 和休市提醒相关
	public static Vector minVector = null;// 当天的证券时间
	public static Vector jsVector = null;

	public static int MaxMinCount = 302;

	/**
	 * MainCanvas sets this from System.currentTimeMillis() on every key and pointer event, so it
	 * holds the epoch milliseconds of the latest input, and stays 0 until the first one.
	 */
	public static long lastOperTime = 0;// 上一次操作按键的时间点
	/**
	 * InfoPanel switches back to the main canvas through this, so it must be set before the
	 * upgrade panel's Cancel is used.
	 */
	public static Display display;
	public static boolean isInitCanvas = true;
/**
 * @category Img resource
 */

	public static Image title;// 标题
	public static Image index;// 主菜单里的序列号
	public static Image bgImage;// 主背景
	public static Image cancel;
	public static Image tools;
	
	/**
	 * left and right, with tfImage, tsImage and tlImage, are loaded by the MainCanvas constructor
	 * from a folder chosen by screen width; if one load throws, the later ones in that branch stay
	 * null because the error is swallowed.
	 */
	public static Image left;
	public static Image right;
	public static Image up;
	public static Image down;
	
	public static Image blue_Left;
	public static Image blue_Right;
	public static Image blue_Up;
	public static Image blue_Down;
	
	public static Image tfImage;
	public static Image tsImage;
	public static Image tlImage;
	
/**tab*/
	//十字星
	public static Image dImage;
	//上下键
	public static Image fImage;
	public static Image jImage;
	//股票
	public static Image sImage;
	//移动平均线切换 MA
	public static Image mImage;
	//策略切换
	public static Image uImage;
	//周期切换
	public static Image pImage;
	public static Image wImage;
	public static Image tImage;
	//TAB的LOGO
	public static Image tLogo;
	public static Image tLogWord;
	
/**end**/
	public static Image nextImage;
	public static Image preImage;

	/**
	 * A separate instance created when the class loads; setPelveBexItem below reaches PelveBex
	 * through getInstance() instead.
	 */
	public static PelveBex ne = new PelveBex();

	public static String RECORD_STORE_ENCODING = "UTF-8";// 编码方式

	/**
	 * InfoPanel calls platformRequest on this to open the upgrade URL, so it must be set before
	 * that dialog's OK is used.
	 */
	public static Stock m_MiDlet = null;
	/**
	 * Assigned by the MainCanvas constructor, so it refers to the most recently built main canvas.
	 */
	public static MainCanvas mCanvas = null;
	/**
	 * InfoPanel reaches its message box and calls showRegView through this field, so it must be
	 * set before the panel's buttons are used.
	 */
	public static MainView mView = null;
	public static IndividualView idView = null;
	public static ManyStocksView msView = null;
	public static HistoryView historyView = null;
	
	public static int times = 1;
	

	public static boolean ifLoginSuccess = false;// 判断初始化参数是否成功(登陆)
	public static boolean ifNetConnectSuccess = false;// 判断连接网络是否成功
	public static boolean ifCancel = false;// 取消刷新的标识
	/**
	 * Three flags; only the first starts true.
	 */
	public static boolean[] initSteps = { true, false, false };// 0:第一步成功,检测更新成功

	/**
	 * Both are cleared by setPelveBexItem, so a cancelled request leaves no progress bar.
	 */
	public static int progressW = 0;
	public static boolean ifShowPGS = false;
	public static byte m_bGprsMode = 0;// 0:默认，1、cmwap,2、3gwap,3、cmnet,4、3gnet
	public static final String m_sCmwapIP = "10.0.0.172:80";// cmwap网关地址

	public static byte styleColor = 0;// 1:黑色风格,0:白色.
	public static byte updatePreTime = 15;// 分时更新时间
	public static byte kIndex = 0;// k线下面显示的指数
	public static byte minkScale = 1;// 获取图形k线的宽度
	public static byte fontSize = 0;// 0:13,1:15,2:17

	public static byte screenStyle = 0;// 0:全屏，1:带标题
	public static byte autoTestNetSPeed = 1;// 0:无,1:10s,2:30s,3:120s

	public static final String NET_SELECT = "修改联网方式，需要重新启动本程序。";
	public static final String NET_TIME_OUT = "连接网络超时，请稍候重试!";

	public static int m_iOffsetMinute = 0;// (n)分的偏移量
	public static int m_iOffsetSecond = 0;// (n)秒的偏移量
	public static int m_iOffsetHour = 0;// (n)时的偏移量

	public static String m_curYear;
	public static String m_curMonth;
	public static String m_curDay;

	public static byte defultAStrock = 0;
	public static byte defultHStrock = 0;

	public static String m_sVerContrlUrl = "";// 检查版本Url
	public static String m_VCid = "0";
	public static String m_ICid = "0";
	/**
	 * InfoPanel reads this: "2" shows the optional-upgrade text and Cancel returns to
	 * registration, "3" shows the must-upgrade text and Cancel quits; the default "1" matches
	 * neither, so the panel keeps its constructor text and Cancel does nothing.
	 */
	public static String appUpdate = "1";// 是否要升级
	/**
	 * Opened with platformRequest when the upgrade panel's OK is chosen.
	 */
	public static String appUpdateUrl = "";

	public static String QUOTEURL = "";
	/**
	 * Copies the reference QUOTEURL holds when the class loads, an empty string; a later
	 * assignment to QUOTEURL does not change this field.
	 */
	public static String netStation = QUOTEURL;

	public static String m_sQuoteUrl = "";// 行情登录Url
	/** 从连接文件中获取HQIp */
	public static Hashtable hashQuoteUrls = new Hashtable();// HQID,IP键值对

	public static String m_sTradeUrl = "";// 交易登录Url
	public static String m_sInfoUrl = "";// 资讯登录Url
	public static String m_sF10Url = "";// F10接口Url
	public static String m_sHaveMineUrl = "";// 持仓查询Url
	public static String m_sMineUlr = "";// 仓位查询Url
	public static String m_sMaDeng = "";// 交易登录密码安全控件地址
	public static String m_sFriendUrl = "";// 好友接入地址
	public static String m_sHelpUrl = "";// 帮助地址
	public static String m_sAdvisorUrl = "";// 我的顾问地址
	public static String m_sNewoneUrl = "";// 常见问题地址
	public static String m_sTableInfoUrl = "";// 数据维护地址
	public static String m_sReg = "";// 免费注册资讯接入地址
	public static String m_sLogin = "";// 用户登陆资讯接入地址
	public static String m_sBranch = "";// 营业部地址
	public static String m_sContactUs = "";// 联系我们
	public static String m_sUserSelAccess = "";// 自选股界面的风险提示以及ICO的更新的url
	public static String m_sImStockInfo = "";// 配股资料--资讯的url
	public static String m_sRTComment = "";// 研究报告--资讯的url
	public static String m_sVideo = "";// 视频汇报--资讯的url
	public static String m_sWapSite = "";// 定制wap地址--资讯的url
	public static String m_sWap2Site = "";// 会员服务手机定制地址--资讯的url
	public static String m_sSchool = "";// 股票大学--资讯的url
	public static String m_sEducation = "";// 免费教育--资讯的url
	public static String m_sRegHelp = "";// 注册帮助--资讯的url
	public static String m_sCustomerService = "";// 热心客户服务--资讯的url
	public static String m_sSmsRecLog = "";// 短信记录--资讯的url
	public static String m_sSubscription = "";// 我的订阅--资讯的url
	
	public static String m_sShortKey = "";//快钥--资讯的url
	public static String m_sProduction  ="";//产品服务 -- 资讯的url
	public static String m_sFundMarket    = "";// 基金行情URL
	public static String m_sOpenNav      = "";// 日开放净值URL
	public static String m_sHistoryNav    = "";//历史回顾净值URL
	public static String m_sFundInfo      = "";//基金档案URL
	public static String m_sZXSpecial     = "";// 专项服务 - 三合一开户URL
	public static String m_sCustomerServiceWml  = "";// 热心客户服务 -- 资讯的url
	public static String m_sSmsRegContent = "";//短信注册短信内容

	public static String m_sPhone = "";// 电话号码

	public static String m_Number = "4000000000";

	public static String m_sCode = "1A0001";
	public static String m_szCode = "399001";

	public static String m_sTimestamp = "";

	/**
	 * Written by InitCanvas.paint and by the MainCanvas constructor from the current canvas size,
	 * so they hold whichever of the two ran last.
	 */
	public static int nWidth;
	public static int nHeight;
	/**
	 * InfoPanel reads this once at construction to size its rows.
	 */
	public static int fontHeight;// 字体的高度
	public static Font m_font = Font.getDefaultFont();// 默认字体

	/**
	 * MainCanvas sets this to true after every key and pointer event.
	 */
	public static boolean needFullRepaint = true;// 是否屏幕全部需要刷新

	public static String m_sSecService = "";// 秘书服务登录地址

	public static int m_nNetID = 0;// 当前选中的网络环境
	public static int mColIndex = 0;
	public static int kColIndex = 0;
	public static String[] speed = { "", "", "", "", "", "", "", "" };
	public static String m_sClientId = "000000";// 客户所在营业部代码
	public static String m_sShopName = "";// 营业部名称
	
	/**
	 * Computed in int arithmetic: 30 * 60 * 1000 = 1,800,000 ms, well inside int range, then
	 * widened to long.
	 */
	public final static long m_TradeRunTime = 30 * 60 * 1000;// 0.5小时
	public static long m_TradeUnuseTime = 0;
	public static long m_SockectQuuoteUnUseTime = 0;
	public static long m_SokectQuoteTime = 150000L;//socket 推送无应答的超时时间(2.5分钟)
	
	/**
	 * Set to true by setPelveBexItem; no method of this class sets it back.
	 */
	public static boolean ifNetCancel = false;
	public static boolean startSokect = false;

	public static boolean isHandNoPush = true;// 手工置为非实时，不管有无推送，都为非实时推送。

	public static String sessionid = "";
	public static String userName = "";
	public static int userType = 0;
	public static int safeLoginType = 0;// 0不安全登录,1安全登录
	public static boolean hasStore = false;// 用户是否有仓位，在个股界面进行判定，用户退出时，重置
	
	public static boolean ifShowTicker = true;//屏幕上边的跑马灯是否显示---在设置界面里面，设置。默认显示
	
	public static boolean ifShowKLine = false;//首次进入个股时，判断是否显示K线，如果为显示，则先单独下载K线，再画完K线后再下载设置的其他界面的分时。
	public static boolean ifSuportFloat = false;//是否支持浮点数
	public static String userID = "";
	
	public static final String OPERATOR_CM = "CM";
	public static final String OPERATOR_CT = "CT";
	public static final String OPERATOR_CU = "CU";

	public static boolean hasSelectOperator = false;//是否已经选择了运营商
	public static String curOperator = "";//当前选择的运营商
	
	public static String cm_number = "";
	public static String ct_number = "";
	public static String cu_number = "";
	
	public static String info = "";
	public static String temp = "";
	public static String authFlag = "1";//0：需要判定卡，1：获取卡后，直接解析报文
	public static boolean relogin = false;
	public static String tradeLoginType = "1";//0:免费，带手机号；1：免密码登录
	/**
	 * Stops pending network work: it sets the cancel flag, removes the current PelveBex item and
	 * turns off quote push. The progress bar is hidden too, so the UI never shows progress for a
	 * request that was dropped.
	 */
	public static void setPelveBexItem() {
		progressW = 0;
		AppInfo.ifShowPGS = false;
		ifNetCancel = true;
		// Passing null clears the item held by the PelveBex singleton, not the ne field.
		PelveBex.getInstance().setPelveBexItem(null);
		// isHandNoPush is left unchanged by this call.
		Quote.getInstance().noPush();
	}
	/**
	 * StringBuffer's methods are synchronized, so appends from several threads do not interleave
	 * inside one call.
	 */
	public static StringBuffer DebugMessage = new StringBuffer();
}
