/*
 * Runs the home screen of a MIDP finance app. At construction it reads control URLs and system
 * settings from the record store into AppInfo statics. It then builds a nine-icon grid, a bottom
 * toolbar and a pop-up menu, and registers this object as the listener for each of them. Every
 * user action comes back to onCallBack as a boxed Integer event ID, which either opens a sub-view
 * (quotes, trading, info page, funds, customer, settings, history) or starts a login through the
 * WaitView. Sub-views are cached in fields, and free and clean drop them so a later visit builds a
 * fresh one. Input and painting go through GeneralView unless the wait condition routes them to
 * the WaitView.
 */
package view;

import app.AppInfo;
import app.WaitView;

import config.Config;

import customer.CustomerSubView;
import customer.CustomerView;

import fund.FundView;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiImageGrid;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pelvebex.HttpTools;

import tools.BytesTools;
import tools.FontTools;
import tools.Rms;
import tools.StringTools;

import trade.TradeView;

import wml.GuiWapPage;

/**
 * Extends Gui and passes itself as the callback target to every grid, toolbar and pop-menu item it
 * creates, so all of their actions arrive at onCallBack.
 */
public class MainView extends Gui {

	/**
	 * The nine home icons cut from one sprite sheet. loadImage fills it only while it is null, and
	 * freeImage sets it back to null so that the next loadImage rebuilds it.
	 */
	public Image[] mainItem;
	
	/**
	 * These sub-view references are created lazily on first use and reused afterwards. free and
	 * clean set some of them back to null so the next visit constructs a new instance.
	 */
	CustomerView cView;
	public RegView regView;
	
	CustomerSubView csView;
	FundView fView;
	ServerView serView;
	IndividualView iView;
	QuoteView qView;
	WorldMarketView wmView;
	
	SystemView sView;
	
	GuiWapPage wap;
	GuiImageGrid grid; 
	/**
	 * Toolbar buttons built by init. item2 is the right-hand button: EVENT_MENU changes its label
	 * to 取消, and EVENT_BACK or the marquee handler changes it back to 退出.
	 */
	GuiItem item1, item2, item3,item4, item5, item6,item7,item8;
	GuiItem itemSingle;
	PopMenuItem rtCommentMenu, recommendMenu, extraMenu12,
			marathonMenu, disclaimerMenu, settingsMenu, exitMenu, browseMenu,
			addFundPopItem, fundMenu, homeMenu, extraMenu7, extraMenu8,
			extraMenu9;

	/**
	 * True only until the first init. It selects setTBL/setTBR for the first toolbar build and
	 * setTBLTop/setTBRTop for every later rebuild.
	 */
	boolean frist = true;

	/**
	 * The grid cell highlighted when init rebuilds the grid, and the screen index last passed to
	 * SelectMainMenu. changeView reopens the screen stored here.
	 */
	int nIndex = 4;
	/**
	 * Back listeners and IDs stored by setMenuBrowse, setMenuRecommend and setMenuDisclaimer. They
	 * are later handed to the history, recommend and disclaimer views as their back event.
	 */
	private GuiCallBackListener browseBack, recoomendBack;
	private Object browseBackID, backDisclaimerID, recoomendBackID;
	private GuiCallBackListener backDisclaimer;
	public DisclaimerView disclaimerView;
	//交易View
	public TradeView tView;
	/**
	 * While false, onKeyDown swallows digit keys and key code 9 that gView did not handle. The
	 * trade and customer paths set it to true, and most other paths clear it.
	 */
	public boolean ifTradeView = false;
	
	WaitView wView;//等待View
	/**
	 * Each ID is boxed into an Integer when passed to setListener or setlistener, and onCallBack
	 * unboxes it and switches on it, so every value must be distinct.
	 */
	private final int EVENT_IMAGEGRID = 0x100001;
	private final int EVENT_MENU = 0x100002;
	private final int EVENT_BACK = 0x100003;
	private final int EVENT_CHECK_SINGLE = 0x100004;
	private final int EVENT_CHECK_DVIEW = 0x100005;
	private final int EVENT_CHECK_RANK = 0x100006;
	private final int EVENT_CHECK_OPTION = 0x100007;
	private final int EVENT_CHECK_TRADE = 0x100008;
	private final int EVENT_CHANGECODE = 0x100009;
	private final int EVENT_MENU_CONFIG = 0x10000a;
	private final int EVENT_EXIT = 0x10000b;
	
	private final int EVENT_WORLD = 0x10000c;
	private final int EVENT_OPEN_FUND = 0x10000d;
	private final int EVENT_CALLSELF = 0x10000e;
	private final int EVENT_PUSH_FRIEND = 0x100010;
	private final int EVENT_LAST_VISIT = 0x100011;
	private final int EVENT_PHONE = 0x100012;
	private final int EVENT_MADENG = 0x100013;
	private final int EVENT_CALL_MYSELF = 0x100014;
	/**
	 * EVENT_FUND and EVENT_REALTIME use small values, unlike the 0x1000xx pattern of the others,
	 * but they still differ from every other ID in the switch.
	 */
	private final int EVENT_FUND =0x15;//点击基金菜单
	private final int EVENT_REALTIME = 0x16;//点击实时点评菜单
	private final int EVENT_DISCLAIMER = 0x100017;
	private final int EVENT_SERVER = 0x100018;
	
	//当前实例的引用
	public MainView instance;
	//对各个部件（下面称为“子部件”）进行管理
	public GeneralView gView;
	
	
	/**
	 * AppInfo.mView is assigned first so that other views can reach this instance. gView is built
	 * before init because init lays out the grid, title and toolbar from gView's rectangles.
	 */
	public MainView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;
		//设置AppInfo的mView
		AppInfo.mView = this;
		// The control record and system settings are loaded into AppInfo before init builds any
		// UI.
		gView = new GeneralView(x, y, w, h);
		getRms();
		getStateFromRms();
		init();
		// The WaitView is created last. startThread, paint and the input handlers all rely on it
		// being set.
		wView = new WaitView(x,y,w,h);
	}

	/**
	 * Unlike the four-int constructor, this one only runs super(r). It does not set AppInfo.mView,
	 * create gView or wView, or call init.
	 */
	public MainView(Rect r) {
		super(r);
		
	}

	
	/**
	 * 启动主逻辑
	 */
	public void startThread(){
		// The current time is stored as the last operation time before the wait view's thread
		// starts.
		AppInfo.lastOperTime = System.currentTimeMillis();
		wView.startThread();
	}

	/**
	 * 进入注册/登陆界面。regCode为空时进入注册界面；为"1"时免登陆；否则显示错误信息
	 * @param regCode
	 * @param errorMsg
	 */
	public void showRegView(String regCode,String errorMsg){
		//获取RegView，用于登陆
		regView = new RegView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
				gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight + gView.ticker.m_rect.m_nHeight);
		// The RegView is sized to the show area plus the ticker height, so it also covers the
		// ticker strip. It gets this MainView so it can call back here.
		regView.setMainView(this);
		ifTradeView = true;
		//如果还没有注册
		if ((regCode).equals("")) {
			AppInfo.ifNetConnectSuccess = true;
			regView.init();
			gView.setShow(regView);
			AppInfo.ifShowTicker = false;//不显示滚动条
			gView.msgBox.setMessage("您还没有注册，请注册");
		} else if (regCode.equals("1")) {//免登陆
			gView.tBar.cleanLeftTools();
			gView.tBar.cleanRightTools();
			//获取主菜单
			AppInfo.mView.callSelf();
			AppInfo.ifLoginSuccess = true;
			AppInfo.ifNetConnectSuccess = true;
			AppInfo.mView.ifTradeView = false;
			AppInfo.ifShowTicker = true;
			if (gView.cScrollInfo != null) {
				gView.cScrollInfo.start();
			}
			AppInfo.wImage = null;
		} else {
			// Any other code is treated as a failed login. RegView is reinitialised and shown,
			// errorMsg appears in the message box, and the network wait view is hidden.
			regView.init();
			AppInfo.ifNetConnectSuccess = true;
			gView.msgBox.setMessage(errorMsg);
			gView.msgBox.setShow(true);
			gView.netWaitView.setShow(false);
			regView.setShow(true);
			gView.setShow(regView);
			AppInfo.wImage = null;
		}
		// clean runs after every branch. In the "1" branch callSelf has already called it once,
		// and repeating it only nulls references that are already null.
		clean();
	}

	public void init() {
		// The whole build sits inside catch Throwable, so a failure partway leaves the home screen
		// partly built and shows no message.
		try {
			AppInfo.ifShowTicker = true;// 初始化时先显示滚动条
			// free runs before loadImage so the old grid and toolbar items are released before new
			// ones are created. loadImage does no work while mainItem is still loaded.
			free();//对各个资源资源进行释放
			loadImage();//载入主界面图标
			gView.cleanTBL();
			gView.cleanTBR();
		
			//九图标主界面
			grid = new GuiImageGrid(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
			grid.appendImage(mainItem);//加载图标数据
			// With the default nIndex of 4, the first build highlights the fifth of the nine
			// icons. Later builds highlight the last screen opened through SelectMainMenu.
			grid.setSelectIndex(nIndex);//初始选中索引
			grid.setListener(this, new Integer(EVENT_IMAGEGRID));
			gView.title.cleanAll();
			gView.setTitle("掌上理财");
			gView.title.setBgColor(0xff << 24);//0xff<<24（黑色）
			gView.title.setFontColor(0xfffffe);//上方字体显示颜色
			gView.setShow(grid);
			
			//“菜单”菜单栏的定义
			int x = gView.tBar.m_rect.m_nLeft;
			// Toolbar items are laid out left to right, and x advances by each item's width plus a
			// 5-pixel gap. Example: if "菜单" measures 24 pixels from a left edge of 0, "盘" starts
			// at x = 29.
			item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("菜单");
			item1.setColors(0xb50029, 0xb50029,0xfffffe,0xfffffe, 0xffffff);
			
			item1.setListener(this, new Integer(EVENT_MENU));
			// Each single-character item is only as wide as FontTools reports for its label, so
			// the positions depend on the active font.
			x += item1.getItemWidth() + 5;
			item4 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("盘"), gView.tBar.m_rect.m_nHeight);
			item4.setItem("盘");
			item4.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 0xffffff);
			item4.setListener(this, new Integer(EVENT_CHECK_DVIEW));
	
			x += item4.getItemWidth() + 5;
			item5 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("排"), gView.tBar.m_rect.m_nHeight);
			item5.setItem("排");
			item5.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 0xffffff);
	
			item5.setListener(this, new Integer(EVENT_CHECK_RANK));
	
			x += item5.getItemWidth() + 5;
			item6 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("自"), gView.tBar.m_rect.m_nHeight);
			item6.setItem("自");
			item6.setColors(0xb50029, 0xb50029, 0xfffffe,
					0xfffffe, 0xffffff);
			item6.setListener(this, new Integer(EVENT_CHECK_OPTION));
			
			x += item6.getItemWidth() + 5;
			item7 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("委"), gView.tBar.m_rect.m_nHeight);
			item7.setItem("委");
			item7.setColors(0xb50029,0xb50029,0xfffffe,0xfffffe, 0xffffff);
			item7.setListener(this, new Integer(EVENT_CHECK_TRADE));
			
			x += item7.getItemWidth() + 5;
			item3 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("查"), gView.tBar.m_rect.m_nHeight);
			item3.setItem("查");
			item3.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 0xffffff);
			item3.setListener(this, new Integer(EVENT_CHECK_SINGLE));
			
			//基金
			x += item3.getItemWidth() + 5;
			item8 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("基"), gView.tBar.m_rect.m_nHeight);
			item8.setItem("基");
			item8.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 0xffffff);
			item8.setListener(this, new Integer(EVENT_FUND));
			
			//个股
			itemSingle = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("个股"), gView.tBar.m_rect.m_nHeight);
			itemSingle.setItem("个股");
			itemSingle.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 0xffffff);
			itemSingle.setListener(this, new Integer(EVENT_CHECK_SINGLE));
			
			//“退出”按钮的设定
			x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("退出");
			// The exit button is right-aligned: x is the toolbar's right edge minus the label
			// width. A right edge of 240 and a width of 24 put it at x = 216.
			item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("退出"), gView.tBar.m_rect.m_nHeight);
			item2.setItem("退出");
			item2.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 0xffffff);
			item2.setListener(this, new Integer(EVENT_BACK));//设置按钮退出的效果
			
			//初始为true
			if (frist) {
				// The left items must be added before setToolsBar appends the rest, so 菜单 stays
				// the first left item.
				gView.setTBL(item1);//以左下方为基准  “菜单”
				setToolsBar();
				gView.setTBR(item2);
				frist = false;
			} else {
				gView.setTBLTop(item1);
				setToolsBar();
				gView.setTBRTop(item2);
			}
			
			//为上方的输入框设置事件监听
			gView.m_ChangeCode.setListener(this, new Integer(EVENT_CHANGECODE));
			
			//菜单“设置”子菜单
			settingsMenu = new PopMenuItem(1, 1, 1, 1);
			settingsMenu.create((byte) 0, (byte) 10, "设置帮助", false);
			settingsMenu.setlistener(this,new Integer(EVENT_MENU_CONFIG));
			
			//菜单“退出”子菜单
			exitMenu = new PopMenuItem(1, 1, 1, 1);
			exitMenu.create((byte) 0, (byte) 3, "退出系统", false);
			exitMenu.setlistener(this, new Integer(EVENT_EXIT));
			
			// The pop menu is emptied and refilled in this order: recent browsing, recommend,
			// disclaimer, special services, global markets, finance center. settingsMenu and
			// exitMenu are built above but are not added to the menu here.
			gView.cleanPM();
			// Each of these three items is given EVENT_CALLSELF as its back ID, so going back from
			// the history, recommend or disclaimer view returns through onCallBack to callSelf.
			setMenuBrowse(this, new Integer(EVENT_CALLSELF));
			setMenuRecommend(this, new Integer(EVENT_CALLSELF));
			setMenuDisclaimer(this, new Integer(EVENT_CALLSELF));
			extraMenu8 = new PopMenuItem(1, 1, 1, 1);
			extraMenu8.create((byte) 0, (byte) 8, "特色服务", false);
			extraMenu8.setlistener(this, new Integer(EVENT_SERVER));
			gView.setPM(extraMenu8);
			extraMenu9 = new PopMenuItem(1, 1, 1, 1);
			extraMenu9.create((byte) 0, (byte) 9, "全球市场", false);
			extraMenu9.setlistener(this, new Integer(EVENT_WORLD));
			gView.setPM(extraMenu9);
			setMenuFund();
		} catch (Throwable e) {}		
	}

	/**
	 * free releases sub-views and toolbar items before init rebuilds them. tView, fView and wmView
	 * are not touched, so a TradeView keeps its login state across trips to the home screen.
	 */
	private void free() {
		disclaimerView = null;
		csView = null;
		cView = null;
		serView = null;
		// cancelMinInfo is called while the reference still exists, just before iView is dropped.
		if (iView != null) {
			iView.cancelMinInfo();
		}
		iView = null;
		qView = null;
		sView = null;
		grid = null;
		wap = null;
		item1 = null;
		item2 = null;
		item3 = null;
		item4 = null;
		item5 = null;
		item6 = null;
		settingsMenu = null;
		exitMenu = null;
		System.gc();
	}

	/**从本地存储Rms获取系统设置信息*/
	public static void getStateFromRms() {// 获取rms状态信息
		try {
			// Only the first record of RMS_SYSTEMSET is read. A missing store or an empty record
			// leaves every AppInfo setting unchanged.
			byte[][] records=Rms.getInstance().getItemAll(Rms.RMS_SYSTEMSET);
			byte[] settings=null;
			if(records!=null&&records.length>0){
				settings=records[0];
			}
			
			if (settings!=null && settings.length > 0) {
				
				// Bytes 0 to 4 are read in the same order saveStateToRms writes them. A non-empty
				// record shorter than five bytes throws once the index goes past its end; the
				// fields assigned before that point keep their new values, and the exception is
				// printed.
				AppInfo.styleColor = settings[0];
				AppInfo.updatePreTime = settings[1];
				AppInfo.m_bGprsMode=settings[2];
				SystemView.tempContype = AppInfo.m_bGprsMode;
				// A positive connection mode routes HTTP through the WAP gateway, while zero or a
				// negative value turns that off. SystemView.tempContype mirrors the same mode.
				if(AppInfo.m_bGprsMode>0){
					HttpTools.isWapGateway=true;
				}else{
					HttpTools.isWapGateway=false;
				}
				AppInfo.minkScale=settings[3];
				AppInfo.autoTestNetSPeed = settings[4];
				// Everything after the fifth byte is the station name. For a 9-byte record,
				// stationBytes gets bytes 5..8, so the name is 4 bytes long.
				byte[] stationBytes=new byte[settings.length-5];
				System.arraycopy(settings, 5, stationBytes, 0, stationBytes.length);
				AppInfo.netStation=new String(stationBytes);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	// 保存rms状态信息
	public static void saveStateToRms() {
		// Builds the five setting bytes in the order getStateFromRms reads them, followed by the
		// encoded station name.
		byte[] settings = { AppInfo.styleColor, AppInfo.updatePreTime,
				AppInfo.m_bGprsMode, AppInfo.minkScale,AppInfo.autoTestNetSPeed};

		byte[] record = null;
		try {
			// If the encoding is unsupported, record stays null and a null record is handed to
			// addRecordItem.
			record = BytesTools.appendBytes(settings, AppInfo.netStation
					.getBytes(AppInfo.RECORD_STORE_ENCODING));
		} catch (UnsupportedEncodingException e) {}
		Rms.getInstance().addRecordItem(record, Rms.RMS_SYSTEMSET);
	}

	/**从本地存储读取控制信息**/
	private void getRms() {
		try {
			// The first RMS_CONTRL record is decoded with RECORD_STORE_ENCODING and split on
			// "|||". Fields 0 to 42 are then copied into AppInfo by position.
			Vector vector = Rms.getInstance().getItemAllVector(
					Rms.RMS_CONTRL);// 从本地存储
			// If the split yields fewer than 43 fields, elementAt throws. The outer catch swallows
			// it, which skips the Nokia check and the tempContype copy below, and the fields
			// assigned before the failure keep their new values.
			if (vector.size() > 0) {
				Vector v = StringTools.cutString(new String(
						(byte[]) vector.elementAt(0), AppInfo.RECORD_STORE_ENCODING),"|||");
				AppInfo.appUpdate = v.elementAt(0).toString();//是否更新
				AppInfo.appUpdateUrl = v.elementAt(1).toString();
				AppInfo.m_VCid=v.elementAt(2).toString();
				AppInfo.m_ICid = v.elementAt(3).toString();
				
				AppInfo.m_sQuoteUrl = v.elementAt(4).toString();
				AppInfo.m_sTradeUrl = v.elementAt(5).toString();
				AppInfo.m_sInfoUrl = v.elementAt(6).toString();  // 资讯
				AppInfo.m_sF10Url = v.elementAt(7).toString();
				AppInfo.m_sHaveMineUrl = v.elementAt(8).toString();

				AppInfo.m_sMineUlr = v.elementAt(9).toString(); 
				AppInfo.m_sMaDeng = v.elementAt(10).toString();
				AppInfo.m_sFriendUrl = v.elementAt(11).toString();
				AppInfo.m_sHelpUrl = v.elementAt(12).toString();
				AppInfo.m_sAdvisorUrl = v.elementAt(13).toString();

				AppInfo.m_sNewoneUrl = v.elementAt(14).toString();
				AppInfo.m_sTableInfoUrl = v.elementAt(15).toString();
				AppInfo.m_sContactUs = v.elementAt(16).toString(); // "联系我们"
				AppInfo.m_sUserSelAccess = v.elementAt(17).toString(); 
				AppInfo.m_sBranch = v.elementAt(18).toString();

				AppInfo.m_sRTComment = v.elementAt(19).toString(); // 点评栏url
				AppInfo.m_sVideo = v.elementAt(20).toString();
				AppInfo.m_sWapSite = v.elementAt(21).toString(); // wap站
				AppInfo.m_sSchool = v.elementAt(22).toString();
				AppInfo.m_sEducation = v.elementAt(23).toString();

				AppInfo.m_sReg = v.elementAt(24).toString();
				AppInfo.m_sLogin = v.elementAt(25).toString();
				AppInfo.m_sRegHelp = v.elementAt(26).toString();
				AppInfo.m_sCustomerService = v.elementAt(27).toString();
				AppInfo.m_sSmsRecLog = v.elementAt(28).toString();
				
				AppInfo.m_sSubscription = v.elementAt(29).toString();
				AppInfo.m_sShortKey = v.elementAt(30).toString();
				AppInfo.m_sFundMarket = v.elementAt(31).toString(); 
				AppInfo.m_sOpenNav = v.elementAt(32).toString();	
				AppInfo.m_sFundInfo = v.elementAt(33).toString();
					
				AppInfo.m_sProduction = v.elementAt(34).toString();
				AppInfo.m_sHistoryNav = v.elementAt(35).toString();
				AppInfo.cm_number=v.elementAt(36).toString();
				AppInfo.ct_number=v.elementAt(37).toString();
				AppInfo.cu_number=v.elementAt(38).toString();
				
				AppInfo.authFlag=v.elementAt(39).toString();//是否开启了用户验证 "1":开启用户验证
                AppInfo.m_sZXSpecial=v.elementAt(40).toString();						
                AppInfo.m_sCustomerServiceWml =v.elementAt(41).toString();
                AppInfo.tradeLoginType=v.elementAt(42).toString();
                //得到行情服务器地址列表
                AppInfo.QuoteUrls=StringTools.split(AppInfo.m_sQuoteUrl, ",", "|");
				
				
			}
			
			// On platforms whose microedition.platform contains "nokia" in any case,
			// OptionalView.getDefault runs. If AppInfo.defultAStrock is still 0 afterwards,
			// gateway mode is forced on. A null platform property throws here and is swallowed.
			if (System.getProperty("microedition.platform").toLowerCase()
					.indexOf("nokia") > -1) {
				OptionalView.getDefault();
				if (AppInfo.defultAStrock == 0) {
					AppInfo.m_bGprsMode = 1;
					HttpTools.isWapGateway=true;
				}
			}
			// tempContype is copied only after any forced gateway change, so the settings view
			// starts from the final mode.
			SystemView.tempContype = AppInfo.m_bGprsMode;
		} catch (Exception e) {}
	}

	public void loadImage() {
		try {
			// loadImage does nothing when the icons are already loaded, so repeated init calls do
			// not reload the sheet.
			if (mainItem == null) {
				Image all;
				// The sheet folder is chosen by Config.ifSuperSize and screen width: 600 or wider
				// uses super, 480 or wider uses large, and anything narrower uses middle. Without
				// super size the low folder is always used.
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						all =Image.createImage("/res_super/all.png");
					} else if (AppInfo.nWidth >= 480) {
						all =Image.createImage("/res_large/all.png");
					} else {
						all =Image.createImage("/res_middle/all.png");
					}
				} else {
					all =Image.createImage("/res_low/all.png");
				}
				// Icons are square tiles placed side by side in row 0, with sides of 150, 120, 75
				// or 60 pixels. Example: at width 480 with super size, icon 3 is the 120 by 120
				// region starting at x = 360. The sheet must be at least nine tiles wide.
				mainItem = new Image[9];
				for (int i = 0; i < mainItem.length; i++) {
					if (Config.ifSuperSize) {
						if (AppInfo.nWidth >= 600) {
							mainItem[i] =Image.createImage(all, i * 150, 0,150, 150, 0);
						} else if (AppInfo.nWidth >= 480) {
							mainItem[i] =Image.createImage(all, i * 120, 0,120, 120, 0);
						} else {
							mainItem[i] =Image.createImage(all, i * 75, 0, 75,75, 0);
						}
					} else {
						mainItem[i] =Image.createImage(all, i * 60, 0, 60, 60, 0);
					}
				}
				
				// The index image is loaded from the same size folder, but only when AppInfo.index
				// is null. A failure here is caught on its own, so the icons already cut stay
				// loaded.
				if(AppInfo.index==null){
					try {
						if (Config.ifSuperSize) {
							if (AppInfo.nWidth >= 600) {
								AppInfo.index =Image.createImage("/res_super/index.png");
							} else if (AppInfo.nWidth >= 480) {
								AppInfo.index =Image.createImage("/res_large/index.png");
							} else {
								AppInfo.index =Image.createImage("/res_middle/index.png");
							}
						} else {
							AppInfo.index =Image.createImage("/res_low/index.png");
						}
					} catch (Exception e) {}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * freeImage lets the next loadImage reload the icons. AppInfo.wImage is cleared only when the
	 * network is connected.
	 */
	private void freeImage() {
		if (mainItem != null) {
			for (int i = 0; i < mainItem.length; i++) {
				mainItem[i] = null;
			}
			mainItem = null;
			if ((AppInfo.wImage != null) && AppInfo.ifNetConnectSuccess) {
				AppInfo.wImage = null;
			}
			System.gc();
		}
		// AppInfo.index is cleared and grid.clean runs even when mainItem was already null, so
		// grid must be non-null whenever this is called.
		AppInfo.index=null;
		grid.clean();
	}

	/**设置图标响应，obj用于其他界面返回主界面后跳转到子界面*/
	public void SelectMainMenu(int index, Object obj) {
		// The home view and grid are hidden first. nIndex records the chosen screen so changeView
		// can reopen it.
		setShow(false);
		grid.setShow(false);
		nIndex = index;
		// Index map: 0 watch list, 1 market index quotes, 2 ranking, 3 trade, 4 info web page, 5
		// Hong Kong index, 6 funds, 7 customer, 8 settings. Only index 8 uses obj.
		switch (index) {
		case 0:
			ifTradeView=false;
			toOptionalView();
			break;
		case 1:
			ifTradeView=false;
			if (qView == null) {
				qView = new QuoteView(m_rect.m_nLeft,m_rect.m_nTop, m_rect.m_nWidth,
						  			  m_rect.m_nHeight);
			}
			qView.setView(gView, 1);
			qView.setShow(1);
			
			break;
		case 2:
			ifTradeView=false;
			if (qView == null) {
				qView = new QuoteView(m_rect.m_nLeft,m_rect.m_nTop, m_rect.m_nWidth,
						  			  m_rect.m_nHeight);
			}
			qView.setView(gView, 2);
			qView.setShow(2);
			break;
			
		// 交易
		case 3:
			ifTradeView=true;
			callTradeView();
			break;
			
			// 资讯
		case 4:
			ifTradeView=false;
	        gView.title.cleanAll();
			gView.title.appendTitle("掌上资讯");
			wap = null;
			wap = new GuiWapPage(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			// With info URL X, phone P and user ID U, the result is X?m=P&aid=U. userName is used
			// only when userID is null or empty, and if both are empty the aid parameter is left
			// blank.
			String wapUrl = AppInfo.m_sInfoUrl
					+ "?m=" + AppInfo.m_sPhone + "&aid=";
			if(AppInfo.userID != null && !AppInfo.userID.equals("")){
				wapUrl = wapUrl  + AppInfo.userID;
			}else if(AppInfo.userName != null && !AppInfo.userName.equals("")){
				wapUrl = wapUrl  + AppInfo.userName;
			}
			wap.setUrl(wapUrl);
			wap.setView(null, gView);
			wap.setRight();
			break;
			
		case 5:
	        ifTradeView=false;
	        showHKIndexView(null, null);
			break;
		// 基金
		case 6:
			gView.title.cleanAll();
			gView.title.cleanAll();
			gView.setTitle("基金");
			// Unlike the other cases, the fund view is built anew on every visit and ifTradeView
			// is left unchanged.
			fView = new FundView(m_rect);
			fView.setView(gView, null);
			fView.init();
			break;
		case 7:
			ifTradeView=true;
			callCustomerView();
			break;
		case 8:
			ifTradeView=false;		
			CallSystemView(obj);
			break;
		default:
			break;
		}

	}

	public void callCustomerView() {
		AppInfo.setPelveBexItem();
		gView.popMenu.setShow(false);
		// cView is created only once and keeps the show area's rectangle. free and clean set it
		// back to null.
		if (cView == null) {
			int m_nLeft = gView.show.m_rect.m_nLeft;
			int m_nTop = gView.show.m_rect.m_nTop;
			int m_nWidth = gView.show.m_rect.m_nWidth;
			int m_nHeight = gView.show.m_rect.m_nHeight;
			cView = new CustomerView(m_nLeft, m_nTop, m_nWidth,
					m_nHeight);
		}
		cView.setView(this, gView);
		// The customer view is opened by sending Integer 7 to its own onCallBack. This is the same
		// number as the grid cell that leads here.
		cView.onCallBack(new Integer(7));
	}
	
	/**
	 * 进入系统设置界面，obj不为空时转交给sView处理
	 */
	private void CallSystemView(Object obj){
		AppInfo.setPelveBexItem();
		gView.popMenu.setShow(false);
		// sView is reused until clean or free drops it. It also receives wView.
		if (sView == null) {
			sView = new SystemView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight);
		}
		sView.setView(gView,wView);
		if(obj!=null){
			sView.onCallBack(obj);
		}
	}

	public void callServerView() {
		AppInfo.setPelveBexItem();
		gView.popMenu.setShow(false);
		if (serView == null) {
			serView = new ServerView(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
		}
		serView.setView(gView);
	}

	public void callTradeView() {
		// An existing TradeView that has not logged in is freed and then reused. A logged-in one
		// keeps its state, because neither free nor clean clears tView.
		try {
			System.gc();
			AppInfo.setPelveBexItem();
			if (tView == null) {
				tView = new TradeView(m_rect.m_nLeft, m_rect.m_nTop,m_rect.m_nWidth, 
						gView.show.m_rect.m_nHeight + gView.ticker.m_rect.m_nHeight);
			}else{
				if(!tView.hasLogin){
					tView.free();
				}
			}
		} catch (Exception e) {}
		
		// setView, init and resetListIndex run on every call, whether tView is new or reused.
		tView.setView(gView);
		tView.init();
		tView.resetListIndex();
		// The ticker is hidden because the TradeView was sized to cover the ticker strip as well.
		AppInfo.ifShowTicker = false;
		ifTradeView = true;
	}
	
	private void toInput(){
		// Opens the code input box limited to 6 characters with its previous input cleared. The
		// entered text returns as EVENT_CHANGECODE.
		gView.popMenu.setShow(false);
		gView.m_ChangeCode.set(false);
		gView.m_ChangeCode.setMaxInputSize(6);
		gView.m_ChangeCode.setView(null);
		gView.m_ChangeCode.cleanInput();
		gView.m_ChangeCode.setShow(true);
	}
	
	private void toRankView(int type) {
		// 排名

		setShow(false);
		// Ranking views share the cached qView. The type passed to setRType selects the list, and
		// index 2 is the ranking page.
		grid.setShow(false);
		if (qView == null) {
			qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight);
		}
		qView.setView(gView, 2);
		qView.setRType(type);
		qView.setIndex(2);
		qView.setShow(2);
	}
	
	private void cancelMinInfo(){
		if(iView!=null){
			iView.cancelMinInfo();
		}
	}
	
	private void toOptionalView() {
		setShow(false);
		grid.setShow(false);
		if (qView == null) {
			qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight);
		}
		qView.setView(gView, 0);
		qView.setShow(0);
	}
	
	private void toRealTime(){
		setShow(false);
		grid.setShow(false);
		ifTradeView=false;
		gView.title.cleanAll();
		gView.setTitle("实时点评");
		wap = null;
		wap = new GuiWapPage(gView.show.m_rect.m_nLeft,
				gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				gView.show.m_rect.m_nHeight);
		
		wap.setUrl(AppInfo.m_sRTComment);
		wap.setView(instance, gView);
		wap.setRight();
	}
	
	public void reSetCallBack(){
		gView.m_ChangeCode.setListener(this, new Integer(EVENT_CHANGECODE));
	}
	
	public void speedKey(String key){
		// Shortcut map: 61 to 68 open rank types 0 to 7, 69 opens type 9 and 632 opens type 8. 03
		// and 04 open the stock held in m_sCode or m_szCode, and 06 opens the watch list. 01, 05,
		// 08 and 10 do nothing.
		if (key.equals("61")) {
			toRankView(0);
		} else if (key.equals("62")) {
			toRankView(1);
		} else if (key.equals("63")) {
			toRankView(2);
		} else if (key.equals("64")) {
			toRankView(3);
		} else if (key.equals("65")) {
			toRankView(4);
		} else if (key.equals("66")) {
			toRankView(5);
		} else if (key.equals("67")) {
			toRankView(6);
		} else if (key.equals("68")) {
			toRankView(7);
		} else if (key.equals("69")) {
			toRankView(9);
		}  else if (key.equals("632")){
			toRankView(8);
		
		} else if (key.equals("01")) {
			
		} else if (key.equals("03")) {
			toIndividualView(AppInfo.m_sCode);
		} else if (key.equals("04")) {
			toIndividualView(AppInfo.m_szCode);
		} else if (key.equals("05")) {
		
		} else if (key.equals("06")) {//自选股
			toOptionalView();
		} else if (key.equals("08")) {
		
		} else if (key.equals("10")) {
		} else {
			// Any other key of two or more characters is treated as a stock code. An empty or
			// one-character key shows an error. From EVENT_CHANGECODE only two-character input and
			// "632" reach speedKey.
			if (key.length() >= 2) //其他输入 股票代码
				toIndividualView(key); 
			else 
				gView.msgBox.setMessage("错误的快捷键，请重新输入！");
		}
	}
	
	private void toIndividualView(String stockCode){
		// The code input box is hidden before the stock page opens.
		setShow(false);
		grid.setShow(false);
		gView.m_ChangeCode.setShow(false);
		
		// The shared IndividualView in AppInfo.idView is created once and reused.
		// AppInfo.minVector is cleared before the new code is set.
		AppInfo.minVector=null;
		if(AppInfo.idView==null){
			AppInfo.idView = new IndividualView(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
		}
		AppInfo.idView.setView(instance, gView);
		AppInfo.idView.set();
		// The code is upper-cased first, so "sh600" is requested as "SH600", and the view keeps
		// its current appType.
		AppInfo.idView.setStockCode("", stockCode.toUpperCase(), (byte) 0,
				AppInfo.idView.appType);
	}
	
	//返回主界面
	public void callSelf() {
		// callSelf drops cached sub-views, resets the stock view's appType to 0, rebuilds the home
		// UI through init, then shows the grid. If the grid reports no icons, they are appended
		// again.
		try{
		clean();
		AppInfo.setPelveBexItem();
		if(AppInfo.idView!=null){
			AppInfo.idView.appType=0;
		}
		
		ifTradeView=false;
		gView.popMenu.setShow(false);
		init();
		setShow(true);
		if (grid.isNull()) {
			grid.appendImage(mainItem);
		}
		grid.setShow(true);
		}catch(Throwable e)
		{
			// Any Throwable on the way home is reported in the message box, prefixed with "mView
			// back".
			AppInfo.mView.gView.msgBox.setMessage("mView back "+e.toString());
		}
	}
	
	private void clean()
	{
		// clean is lighter than free: qView, iView, fView, tView and the grid survive, while
		// AppInfo.msView is cleared as well.
		AppInfo.msView=null;
		cView = null;
		csView = null;
		wmView = null;
		serView = null;
		sView=null;
		System.gc();
	}

	// 最近浏览
	public void setMenuBrowse(GuiCallBackListener gBack, Object input) {
		// gBack and input are only stored here. They become the history view's back command when
		// EVENT_LAST_VISIT fires.
		browseMenu = new PopMenuItem(1, 1, 1, 1);
		browseMenu.create((byte) 0, (byte) 1, "最近浏览", false);
		browseMenu.setlistener(this, new Integer(EVENT_LAST_VISIT));
		browseBack = gBack;
		browseBackID = input;
		gView.setPM(browseMenu);
		// The shared HistoryView is created here if needed, because the item's enabled state
		// depends on whether it has any history.
		if (AppInfo.historyView == null) {
			if(AppInfo.historyView == null){
				AppInfo.historyView = new HistoryView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop,
						gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
			}
		}
		if (!AppInfo.historyView.hasHistory()) {
			browseMenu.setEnable(false);
		} else {
			browseMenu.setEnable(true);
		}
	}

	public void setBrowseEnable(boolean flag) {
		// Does nothing until setMenuBrowse has created browseMenu.
		if (browseMenu != null) {
			browseMenu.setEnable(flag);
		}
	}

	public void setMenuDisclaimer(GuiCallBackListener gBack, Object input) {
		// The disclaimer view receives these stored back values when EVENT_DISCLAIMER opens it.
		disclaimerMenu = new PopMenuItem(1, 1, 1, 1);
		disclaimerMenu.create((byte) 0, (byte) 14, "免责声明", false);
		disclaimerMenu.setlistener(this, new Integer(EVENT_DISCLAIMER));
		gView.setPM(disclaimerMenu);
		backDisclaimer = gBack;
		backDisclaimerID = input;
	}

	public void setMenuRecommend(GuiCallBackListener gBack, Object input) {
		recommendMenu = new PopMenuItem(1, 1, 1, 1);
		recommendMenu.create((byte) 0, (byte) 1, "推荐好友", false);
		recommendMenu.setlistener(this, new Integer(
				EVENT_PUSH_FRIEND));
		// The recommend view receives these stored back values when EVENT_PUSH_FRIEND opens it.
		recoomendBack = gBack;
		recoomendBackID = input;
		gView.setPM(recommendMenu);
	}

	public void setMenuFund() {
		fundMenu = new PopMenuItem(1, 1, 1, 1);
		fundMenu.create((byte) 0, (byte) 7, "理财中心", false);
		fundMenu.setlistener(this, new Integer(EVENT_OPEN_FUND));
		gView.setPM(fundMenu);
	}

	public void setMenuMaDeng() {
		marathonMenu = new PopMenuItem(1, 1, 1, 1);
		marathonMenu.create((byte) 0, (byte) 3, "跑马灯", false);
		marathonMenu.setlistener(this, new Integer(EVENT_MADENG));
		gView.setPM(marathonMenu);
	}

	public void setMenuHelp() {
		settingsMenu = new PopMenuItem(1, 1, 1, 1);
		settingsMenu.create((byte) 0, (byte) 10, "设置帮助", false);
		settingsMenu.setlistener(this, new Integer(EVENT_MENU_CONFIG));
		gView.setPM(settingsMenu);
	}

	public void setMenuCallself() {
		homeMenu = new PopMenuItem(1, 1, 1, 1);
		homeMenu.create((byte) 0, (byte) 10, "返回首页", false);
		homeMenu.setlistener(this, new Integer(EVENT_CALLSELF));
		gView.setPM(homeMenu);
	}

	private void setMenuRT() {
		rtCommentMenu = new PopMenuItem(1, 1, 1, 1);
		rtCommentMenu.create((byte) 0, (byte) 1, "实时点评", false);
		rtCommentMenu.setlistener(this, new Integer(EVENT_REALTIME));
		gView.setPM(rtCommentMenu);
	}

	// 设置主界面选项的处理
	public void setMenu() {
		// 设置菜单
		settingsMenu = new PopMenuItem(1, 1, 1, 1);
		settingsMenu.create((byte) 0, (byte) 10, "系统设置", false);
		settingsMenu.setlistener(this, new Integer(EVENT_MENU_CONFIG));

		homeMenu = new PopMenuItem(1, 1, 1, 1);
		homeMenu.create((byte) 0, (byte) 10, "返回首页", false);
		homeMenu.setlistener(this, new Integer(EVENT_CALLSELF));

		gView.setPM(settingsMenu);
		gView.setPM(homeMenu);

	}

	public void addTopPage() {
		homeMenu = new PopMenuItem(1, 1, 1, 1);
		homeMenu.create((byte) 0, (byte) 10, "返回首页", false);
		homeMenu.setlistener(this, new Integer(EVENT_CALLSELF));
		gView.setPM(homeMenu);
	}

	public void addExitApp() {
		exitMenu = new PopMenuItem(1, 1, 1, 1);
		exitMenu.create((byte) 0, (byte) 11, "退出系统", false);
		exitMenu.setlistener(this, new Integer(EVENT_EXIT));
		gView.setPM(exitMenu);
	}

	//切换到当前选中的主菜单界面
	private void changeView() {
		// The pop menu is closed and reset before reopening the screen in nIndex. The call goes
		// through AppInfo.mView instead of this.
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		gView.title.cleanAll();
		// obj is null, so a settings screen reopened this way gets no forwarded event.
		AppInfo.mView.SelectMainMenu(nIndex, null);
	}

	public void toBuy(String code) {
		setShow(false);
		grid.setShow(false);
		ifTradeView = true;
		AppInfo.ifShowTicker = false;
		AppInfo.setPelveBexItem();
		if (tView == null) {
			tView = new TradeView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, gView.show.m_rect.m_nHeight
							+ gView.ticker.m_rect.m_nHeight);
		}
		tView.setView(gView);
		// show2Buy passes the stock code to the trade view before init runs. toSell follows the
		// same order with show2Sell.
		tView.show2Buy(code);
		tView.init();
	}

	public void toSell(String code) {
		setShow(false);
		grid.setShow(false);
		ifTradeView = true;
		AppInfo.ifShowTicker = false;
		AppInfo.ifShowTicker = false;
		AppInfo.setPelveBexItem();
		if (tView == null) {
			tView = new TradeView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, gView.show.m_rect.m_nHeight
							+ gView.ticker.m_rect.m_nHeight);
		}
		tView.setView(gView);
		tView.show2Sell(code);
		tView.init();
	}

	public void toShowReLoginView() {
		setShow(false);
		grid.setShow(false);
		// tView must already exist, because this method does not create it.
		tView.showReLoginView();
	}

	public void fundBuy() {
		ifTradeView = true;
		AppInfo.ifShowTicker = false;
		AppInfo.setPelveBexItem();
		if (tView == null) {
			tView = new TradeView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, gView.show.m_rect.m_nHeight
							+ gView.ticker.m_rect.m_nHeight);
		}
		tView.setView(gView);
		// The three fund entry points set the trade flags and reuse tView, but unlike toBuy they
		// do not hide the home view or grid.
		tView.showFundBuy();
		tView.init();
	}

	public void fundOrder() {
		ifTradeView = true;
		AppInfo.ifShowTicker = false;
		AppInfo.setPelveBexItem();
		if (tView == null) {
			tView = new TradeView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, gView.show.m_rect.m_nHeight
							+ gView.ticker.m_rect.m_nHeight);
		}
		tView.setView(gView);
		tView.showFundOrder();
		tView.init();
	}

	public void fundSell() {
		ifTradeView = true;
		AppInfo.ifShowTicker = false;
		AppInfo.setPelveBexItem();
		if (tView == null) {
			tView = new TradeView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, gView.show.m_rect.m_nHeight
							+ gView.ticker.m_rect.m_nHeight);
		}
		tView.setView(gView);
		tView.showFundSell();
		tView.init();
	}
	
	//显示香港大盘
	public void showHKIndexView(GuiCallBackListener backEvent,Object inputBack)
	{
		// Only the first creation fixes qView's size, so if this method creates it, it also covers
		// the ticker. Every later caller reuses that size.
		if(qView == null){
			qView = new QuoteView(m_rect.m_nLeft,m_rect.m_nTop,
					m_rect.m_nWidth,gView.show.m_rect.m_nHeight+gView.ticker.m_rect.m_nHeight);
		}
		// The back event is set before each show, so leaving the quote page returns to the
		// caller's listener. The other market pages below use mode 5 or 6 with different page
		// numbers.
		qView.setBackEvent(backEvent, inputBack);
		qView.setView(gView, 5);
		qView.setShow(1);
	}
	
	//全球指数
	public void showWorldIndexView(GuiCallBackListener backEvent,Object inputBack)
	{
		if(qView == null){
			qView = new QuoteView(m_rect.m_nLeft,m_rect.m_nTop,
					m_rect.m_nWidth,m_rect.m_nHeight);
		}
		
		qView.setBackEvent(backEvent, inputBack);
		qView.setView(gView, 5);
		qView.setShow(2);
	}
	
	
	//外汇
	public void showForexView(GuiCallBackListener backEvent,Object inputBack)
	{
		if(qView == null){
			qView = new QuoteView(m_rect.m_nLeft,m_rect.m_nTop,
					m_rect.m_nWidth,m_rect.m_nHeight);
		}
		
		qView.setBackEvent(backEvent, inputBack);
		qView.setView(gView, 5);
		qView.setShow(8);
	}

//显示商品
public void showGoodsView(GuiCallBackListener backEvent,Object inputBack)
{
	if(qView == null){
		qView = new QuoteView(m_rect.m_nLeft,m_rect.m_nTop,
				m_rect.m_nWidth,m_rect.m_nHeight);
	}
	
	qView.setBackEvent(backEvent, inputBack);
	qView.setView(gView, 5);
	qView.setShow(9);
}
	
//显示期货
public void showFuturesView(GuiCallBackListener backEvent,Object inputBack)
{
	if(qView == null){
		qView = new QuoteView(m_rect.m_nLeft,m_rect.m_nTop,
				m_rect.m_nWidth,m_rect.m_nHeight);
	}
	qView.setBackEvent(backEvent, inputBack);
	qView.setView(gView, 5);
	qView.setShow(11);
	
}

	
	//显示财经信息
	public void showFinancesView(GuiCallBackListener backEvent,Object inputBack)
	{
		if(qView == null){
			qView = new QuoteView(m_rect.m_nLeft,m_rect.m_nTop,
					m_rect.m_nWidth,m_rect.m_nHeight);
		}
		// The finances and fund pages call setView before setBackEvent, the reverse of the other
		// market pages.
		qView.setView(gView, 6);
		qView.setBackEvent(backEvent, inputBack);
		qView.setShow(10);
	}
	
	//显示基金行情
	public void showFundView(GuiCallBackListener backEvent,Object inputBack)
	{
		if(qView == null){
			qView = new QuoteView(m_rect.m_nLeft,m_rect.m_nTop,
					m_rect.m_nWidth,m_rect.m_nHeight);
		}
		qView.setView(gView, 6);
		qView.setBackEvent(backEvent, inputBack);
		qView.setShow(3);
	}
	public void setToolsBar() {
		// Appends 自, 盘, 排, 委 and 查 after 菜单. init must create these items before calling this.
		gView.setTBL(item6);
		gView.setTBL(item4);
		gView.setTBL(item5);
		gView.setTBL(item7);
		gView.setTBL(item3);

	}
	
	
public void exitApp() {
	// The pop menu is closed and a confirmation is shown in the info box; this method does not
	// close the app itself.
	gView.popMenu.setShow(false);	
	// 退出时弹出确认框
	instance.gView.infoBox.setMessage(" 是否退出掌上理财?");
}
	@Override
	public void paint(Graphics g) {
		try{
			//设置字体
			g.setFont(FontTools.getFont());
			// gView is always painted first, and the wait view is drawn on top of it.
			gView.paint(g);
		// The overlay shows when an operator was chosen, there is no connection and the user has
		// not cancelled, or when authentication is on and a RegView login is in progress. The
		// input handlers test the same condition without hasSelectOperator.
		if((AppInfo.hasSelectOperator&&!AppInfo.ifNetConnectSuccess&&!AppInfo.ifCancel)||
				(AppInfo.authFlag.equals("1")&&!AppInfo.ifLoginSuccess&&
				 regView!=null&&regView.isLogging)	){
			wView.paint(g);
		}
		}catch (Exception e) {e.printStackTrace();}
	}

	@Override
	public boolean onKeyDown(short key) {
		try {
			// While waiting, every key goes to wView and is reported as handled.
			if((!AppInfo.ifNetConnectSuccess&&!AppInfo.ifCancel)||
					(AppInfo.authFlag.equals("1")&&!AppInfo.ifLoginSuccess&&
					 regView!=null&&regView.isLogging)	){
				wView.onKeyDown(key);
				return true;
			}else{
	
				// Otherwise keys go in priority order: notice box, info box, order box, then
				// gView. Only the first visible box sees the key.
				if (gView.noticeBox != null && gView.noticeBox.isShow())//先处理消息框的情况
					return gView.noticeBox.onKeyDown(key);
				else if (gView.infoBox != null && gView.infoBox.isShow())//先处理消息框的情况
					return gView.infoBox.onKeyDown(key);
				else if (gView.gOrderBox!=null&&gView.gOrderBox.isShow())
				{
					return gView.gOrderBox.onKeyDown(key);
				}
				else if(gView.onKeyDown(key))
					return true;
				else if (!ifTradeView && (key >= 48 && key <= 57 || key == 9)) {
						return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
	@Override
	public boolean onKeyUp(short key) {
		boolean flag = false;
		try{
			// Key releases and pen presses go to wView while waiting. Pen moves and releases are
			// consumed without reaching it.
			if((!AppInfo.ifNetConnectSuccess&&!AppInfo.ifCancel)||
					(AppInfo.authFlag.equals("1")&&!AppInfo.ifLoginSuccess&&
					 regView!=null&&regView.isLogging)	){
				wView.onKeyUp(key);
				flag = true;
			}else{
				flag=gView.onKeyUp(key);
			}
		}catch(Exception e){}
		return flag;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		boolean flag = false;
		try{
			if((!AppInfo.ifNetConnectSuccess&&!AppInfo.ifCancel)||
					(AppInfo.authFlag.equals("1")&&!AppInfo.ifLoginSuccess&&
					 regView!=null&&regView.isLogging)	){
				wView.onPenDown(x,y);
				flag = true;
			}else{
				flag=gView.onPenDown(x, y);
			}
		}catch(Exception e){}
		return flag;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		boolean flag = false;
		try{
			if((!AppInfo.ifNetConnectSuccess&&!AppInfo.ifCancel)||
					(AppInfo.authFlag.equals("1")&&!AppInfo.ifLoginSuccess&&
					 regView!=null&&regView.isLogging)	){
				flag = true;
			}else{
				flag=gView.onPenMove(x, y);
			}
		}catch(Exception e){}
		return flag;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		boolean flag = false;
		try{
			if((!AppInfo.ifNetConnectSuccess&&!AppInfo.ifCancel)||
					(AppInfo.authFlag.equals("1")&&!AppInfo.ifLoginSuccess&&
					 regView!=null&&regView.isLogging)	){
				flag = true;
			}else{
				flag=gView.onPenUp(x, y);
			}
		}catch(Exception e){}
		return flag;
	}

	@Override
	public void onCallBack(Object obj) {
		// A null event is ignored. Every other event first calls cancelMinInfo, whatever its ID.
		if (obj == null) {
			return;
		}
		cancelMinInfo();
		// The unboxing cast requires every listener ID sent here to be an Integer.
		int i=(Integer)obj;
		// Most events release the home icons first. Menu, back, exit, query, marquee and
		// code-input events keep them loaded. freeImage calls grid.clean, so grid must exist.
		if(i!=EVENT_MENU&&i!=EVENT_BACK&&i!=EVENT_EXIT&&i!=EVENT_CHECK_SINGLE&&i!=EVENT_MADENG&&i!=EVENT_CHANGECODE){
			freeImage();
		}
		switch(i) {
			case EVENT_IMAGEGRID: 
				setShow(false);
				grid.setShow(false);
				int index=grid.getSelectIndex();
				//除系统设置外，未连接时先登录
				if(index!=8&&!AppInfo.ifLoginSuccess&&!AppInfo.ifNetConnectSuccess){
					AppInfo.ifCancel = false;
					wView.need=true;
					wView.login();
					wView.startThread();
					return;
				}
				if (index != 6) {//基金菜单
					freeImage();
				}
				SelectMainMenu(grid.getSelectIndex(),null);
				break;
			case EVENT_MENU://菜单按键
				// Opening the menu relabels the right button 取消, so the next EVENT_BACK closes the
				// menu instead of exiting.
				gView.popMenu.reinit();
				gView.popMenu.setShow(true);
				item2.setItem("取消");
				break;
			case EVENT_CHECK_SINGLE://查
				setShow(false);
				// The same login gate as the grid: a login is needed only when both ifLoginSuccess
				// and ifNetConnectSuccess are false.
				if(!AppInfo.ifLoginSuccess&&!AppInfo.ifNetConnectSuccess){
					AppInfo.ifCancel = false;
					wView.need=true;
					wView.login();
					wView.startThread();
					return;
				}
				toInput();
				break;
			case EVENT_CHECK_DVIEW://检查大盘
				setShow(false);
				grid.setShow(false);
				if(!AppInfo.ifLoginSuccess&&!AppInfo.ifNetConnectSuccess){
					AppInfo.ifCancel = false;
					wView.need=true;
					wView.login();
					wView.startThread();
					return;
				}
				if (qView == null) {
					qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
							m_rect.m_nWidth, m_rect.m_nHeight);
				}
				qView.setView(gView, 1);
				qView.setShow(1);
				break;
			case EVENT_CHECK_RANK:
				setShow(false);
				grid.setShow(false);
				if(!AppInfo.ifLoginSuccess&&!AppInfo.ifNetConnectSuccess){
					AppInfo.ifCancel = false;
					wView.need=true;
					wView.login();
					wView.startThread();
					return;
				}
				if (qView == null) {
					qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
							m_rect.m_nWidth, m_rect.m_nHeight);
				}
				qView.setView(gView, 2);
				qView.setShow(2);
				break;
			case EVENT_CHECK_OPTION:
				setShow(false);
				grid.setShow(false);
				if(!AppInfo.ifLoginSuccess&&!AppInfo.ifNetConnectSuccess){
					AppInfo.ifCancel = false;
					wView.need=true;
					wView.login();
					wView.startThread();
					return;
				}
				toOptionalView();
				break;
			case EVENT_CHECK_TRADE:
				setShow(false);
				grid.setShow(false);
				if(!AppInfo.ifLoginSuccess&&!AppInfo.ifNetConnectSuccess){
					AppInfo.ifCancel = false;
					wView.need=true;
					wView.login();
					wView.startThread();
					return;
				}
				callTradeView();
				break;
			case EVENT_CHANGECODE:
				try {
					String stockCode = gView.m_ChangeCode.getInput();
					int length = stockCode.length();
					// Traced inputs: "" hides the box, "6" shows an error, "61" runs shortcut rank
					// type 0, "632" opens rank type 8, and "600000" opens that stock. Other inputs
					// of three or more characters, such as "610", are treated as stock codes.
					if (length < 3) {
						if (length == 0) {
							gView.m_ChangeCode.setShow(false);
						} else if (length == 2) {
							speedKey(stockCode);
						} else {
							gView.msgBox.setMessage("股票代码输入错误!");
						}
						break;
					} else if (stockCode.equals("632")){
						speedKey(stockCode);
						return;
					} else {
						toIndividualView(stockCode);
					}
				} catch (Throwable e) {
				}
				break;
			case EVENT_MENU_CONFIG:
				// The ticker is turned back on before the settings screen opens through index 8,
				// which also sets nIndex to 8.
				AppInfo.ifShowTicker=true;
				setShow(false);
				grid.setShow(false);
				//进入系统设置
				SelectMainMenu(8,null);
				break;
			case EVENT_EXIT:
				exitApp();
				break;
				
			case EVENT_CALLSELF://返回首页
				gView.popMenu.setShow(false);
				callSelf();
			    break;
		    case EVENT_FUND://基金
		    	setShow(false);
				grid.setShow(false);
				if(!AppInfo.ifLoginSuccess&&!AppInfo.ifNetConnectSuccess){
					AppInfo.ifCancel = false;
					wView.need=true;
					wView.login();
					wView.startThread();
					return;
				}
				// The fund toolbar item opens index 2 through SelectMainMenu, which also sets
				// nIndex to 2.
				SelectMainMenu(2, null);
		    	break;
		    case EVENT_REALTIME://实时点评
		    	setShow(false);
				grid.setShow(false);
				if(!AppInfo.ifLoginSuccess&&!AppInfo.ifNetConnectSuccess){
					AppInfo.ifCancel = false;
					wView.need=true;
					wView.login();
					wView.startThread();
					return;
				}
				gView.popMenu.setShow(false);
		    	this.toRealTime();
		    	break;
			case EVENT_BACK:
				// The right button's label decides the action: 退出 asks for exit confirmation, and
				// anything else closes the menu and restores the label.
				if (gView.tBar.getRight(0).equals("退出")) {
					//退出程序
					exitApp();
				} else {
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					item2.setItem("退出");
				}
				break;
			case EVENT_CALL_MYSELF:
				callSelf();
				break;
			case EVENT_WORLD:
				setShow(false);
				grid.setShow(false);
				if(!AppInfo.ifLoginSuccess&&!AppInfo.ifNetConnectSuccess){
					AppInfo.ifCancel = false;
					wView.need=true;
					wView.login();
					wView.startThread();
					return;
				}
				gView.popMenu.setShow(false);
				// Both the global-markets and finance-center events build a new WorldMarketView.
				// They pass mode 0 and 1 respectively.
				wmView = new WorldMarketView(m_rect);
				wmView.setView(gView, 0);
				break;
			case EVENT_SERVER:
				setShow(false);
				grid.setShow(false);
				callServerView();
				break;
			case EVENT_OPEN_FUND:
				setShow(false);
				grid.setShow(false);
				if(!AppInfo.ifLoginSuccess&&!AppInfo.ifNetConnectSuccess){
					AppInfo.ifCancel = false;
					wView.need=true;
					wView.login();
					wView.startThread();
					return;
				}
				gView.popMenu.setShow(false);
				wmView = new WorldMarketView(m_rect);
				wmView.setView(gView, 1);
				break;
			case EVENT_PUSH_FRIEND:
				setShow(false);
				grid.setShow(false);
				
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				gView.title.cleanAll();
				gView.setTitle("推荐好友");
				ifTradeView=false;
				
				// No login gate is applied. The recommend view is rebuilt each time and gets the
				// back event stored by setMenuRecommend.
				csView = new CustomerSubView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
												gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
				//设置返回按键的事件
				csView.setBackEvent(recoomendBack, recoomendBackID);
				csView.setView(gView, 2);
				break;

			case EVENT_LAST_VISIT:
				setShow(false);
				grid.setShow(false);
				if(!AppInfo.ifLoginSuccess&&!AppInfo.ifNetConnectSuccess){
					AppInfo.ifCancel = false;
					wView.need=true;
					wView.login();
					wView.startThread();
					return;
				}
				// This creates the shared HistoryView only if setMenuBrowse has not already done
				// so. The back command stored by setMenuBrowse is then attached.
				if (AppInfo.historyView == null) {
					AppInfo.historyView = new HistoryView(
							gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth,
							gView.show.m_rect.m_nHeight);
				}
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				AppInfo.historyView.setBackCommand(browseBack, browseBackID);
				AppInfo.historyView.setView(gView, 0);
				break;

			case EVENT_PHONE:
				try {
					// Dials AppInfo.m_Number through the MIDlet's platformRequest with a tel: URL,
					// and failures are only printed.
					AppInfo.m_MiDlet.platformRequest("tel:"
							+ AppInfo.m_Number);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case EVENT_MADENG:
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				if (gView.ticker.getInfos() != null
						&& gView.ticker.getInfos().length > 0) {
					gView.noticeBox.clean();
					gView.noticeBox.setTitle("跑马灯");
					// Messages from the title count onward are listed first, then the title
					// messages. Example: five infos with a title count of 2 appear in order 2, 3,
					// 4, 0, 1. Nothing happens when the ticker has no infos.
					for (int j = gView.ticker.getTitleCount(); j < gView.ticker
							.getInfos().length; j++) {
						gView.noticeBox.addMessage(gView.ticker.getInfos()[j]);
					}
					for (int j = 0; j < gView.ticker.getTitleCount(); j++) {
						gView.noticeBox.addMessage(gView.ticker.getInfos()[j]);
					}
					gView.noticeBox.setShow(true);
					// The current timestamp is saved to the ticker after the notice box is filled.
					gView.ticker.saveTimeStamp(AppInfo.m_sTimestamp);
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					item2.setItem("退出");
				}
				break;
			case EVENT_DISCLAIMER:
				setShow(false);
				grid.setShow(false);
				AppInfo.ifShowTicker = false;
				// The disclaimer view also covers the ticker strip, matching the ticker being
				// hidden just above. It gets the back event stored by setMenuDisclaimer.
				disclaimerView = new DisclaimerView(gView.show.m_rect.m_nLeft, 
										gView.show.m_rect.m_nTop,
										gView.show.m_rect.m_nWidth,
										gView.show.m_rect.m_nHeight
										+gView.ticker.m_rect.m_nHeight);
				disclaimerView.setBackEvent(backDisclaimer, backDisclaimerID);
				disclaimerView.setView(gView);
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				break;
			default:
				break;
		}
	}

}
