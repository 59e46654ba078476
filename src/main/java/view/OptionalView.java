/*
 * Shows the user's watch list of stocks as a paged, sortable quote table and keeps that list in
 * the record store. setView ties the screen to a GeneralView and QuoteView, builds the toolbar and
 * pop menu, loads the stored entries into zVector, copies one page of them into alterStock and
 * asks SendPackage for quotes. Quote data handed to setData is sorted and written into m_ListCtrl.
 * Add, delete, move and clear change zVector, save it back and reload the page, with lastIndex
 * marking where the shown page ends. Upload and download of the list go out through postUserSel
 * and come back in receiveData. User actions reach onCallBack as Integer event codes.
 */
package view;

import app.AppInfo;

import config.Config;

import dataStructure.F6Data;
import dataStructure.PriceData;

import gui.Gui;
import gui.GuiItem;
import gui.GuiMsgBox;
import gui.PopMenuItem;
import gui.Rect;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import listctrl.GuiListCtrl;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import talriria.Quote;
import talriria.SendPackage;

import tools.BytesTools;
import tools.ColorTools;
import tools.FontTools;
import tools.LinkList;
import tools.MathFP;
import tools.MathTools;
import tools.Rms;
import tools.StringTools;

import renriVio.ParseVC;

/**
 * <p>Description 自选股</p>
 * 1.自选股的添加，删除 <br>
 */
public class OptionalView extends Gui implements ReceiveData {

	// 消息中心
 	private final int	EVENT_ADD				= 0x100001;	// 添加
	/**
	 * Every event code is passed as an Integer listener tag and dispatched by value in onCallBack,
	 * so each value here must differ from all the others or two actions would share one case.
	 */
	private final int	EVENT_DELETE			= 0x100002;	// 删除
	private final int	EVENT_MOVE_UP			= 0x100003;	// 上移
	private final int	EVENT_MOVE_DOWN			= 0x100004;	// 下移
	private final int	EVENT_NEXT_PAGE			= 0x100005;	// 下页
	private final int	EVENT_PRE_PAGE			= 0x100006;	// 上页
	private final int	EVENT_MENU				= 0x100007;	// 菜单
	private final int	EVENT_BACk				= 0x100008;	// 返回
	
	/**
	 * Upload and download are fired by the 确定 buttons of the confirmation boxes that
	 * EVENT_MENU_UPLOAD and EVENT_MENU_DOWNLOAD open, not straight from the menu.
	 */
	private final int	EVENT_UPLOAD			= 0x100011;	// 上传
	private final int	EVENT_DOWNLOAD			= 0x100012;	// 下载
	private final int	EVENT_EXIT				= 0x100013;	// 退出
	private final int	EVENT_SHOW_SELF			= 0x100014;	// 显示自选页
	
		
	/**
	 * EVENT_CANCEL closes whichever confirmation box is open; EVENT_LIST is the single tag for
	 * every list-control notification, told apart by flags on m_ListCtrl.
	 */
	private final int	EVENT_CANCEL			= 0x10001D;	// 取消
	private final int	EVENT_LIST				= 0x10001E;	// 列表事件
	private final int	EVENT_CLAER_ALL			= 0x10001F; // 清空自选股
	
	/**
	 * The menu codes come from pop-menu items built in setPopmenu; a menu item whose tag is null
	 * does nothing, because onCallBack returns at once on a null argument.
	 */
	private final int	EVENT_MENU_ADD			= 0x100009; // 菜单项-添加
	private final int	EVENT_MENU_DELETE		= 0x10000A; // 菜单项-删除
	private final int	EVENT_MENU_CLEAR		= 0x10000B; // 菜单项-清空
	private final int	EVENT_MENU_ALERT		= 0x10000C; // 菜单项-预警
	private final int	EVENT_MENU_UPLOAD		= 0x10000D; // 菜单项-上传自选股
	private final int	EVENT_MENU_DOWNLOAD		= 0x10000E; // 菜单项-下载自选股
	private final int	EVENT_MENU_TOBUY		= 0x10000F; // 菜单项-买入
	private final int	EVENT_MENU_TOSELL		= 0x100010; // 菜单项-卖出
	
	// 排序菜单
	private final int	EVENT_MENU_RANK_1		= 0x100015;
	/**
	 * RANK_1 to RANK_10 are turned into column numbers through keyColIndex in the same order.
	 * RANK_11 is handled on its own by sorting the selected column. The last three values do not
	 * follow on from the first eight.
	 */
	private final int	EVENT_MENU_RANK_2		= 0x100016;
	private final int	EVENT_MENU_RANK_3		= 0x100017;
	private final int	EVENT_MENU_RANK_4		= 0x100018;
	private final int	EVENT_MENU_RANK_5		= 0x100019;
	private final int	EVENT_MENU_RANK_6		= 0x10001A;
	private final int	EVENT_MENU_RANK_7		= 0x10001B;
	private final int	EVENT_MENU_RANK_8		= 0x10001C;
	private final int	EVENT_MENU_RANK_9		= 0x1000DD;
	private final int	EVENT_MENU_RANK_10		= 0x1000DE;
	private final int	EVENT_MENU_RANK_11		= 0x1000DF;
	
	//-------------------------
	// 和view相关的成员变量
	//-------------------------
	
	private final static int SENDTYPE_SAVE = 0;//上传数据
	private final static int SENDTYPE_LOAD = 1;//下载
	/**
	 * sendType is set just before each postUserSel call so that receiveData can read the reply in
	 * the right layout. Its default of 0 is SENDTYPE_SAVE.
	 */
	private int sendType;//当前发送类型
	
	
	/**
	 * Record-store key for the list, set to Rms.RMS_ZAS in getStockFromRms. Until that runs,
	 * saveStockToRms writes under the field's default value.
	 */
	byte listRmsName;
	/**
	 * Replaced in setData with one market byte per quote row, in row order.
	 */
	byte []markType = new byte[]{1};
	/**
	 * Suffix added to a new entry so that it carries four "|||" fields, e.g. "399001" + "|||" +
	 * "2" + initAlter gives "399001|||2|||0|||0".
	 */
	String initAlter ="|||"+0+"|||"+0; 
	/**
	 * Separates entries in the one stored string. It is one bar longer than the "|||" field
	 * separator, and the split on "||||" is done first, so the two do not clash.
	 */
	String flag = "||||";// 文件中每条股票使用到的分隔符
	/**
	 * Set by setView and reset to 0 by updateF6Data. Values 0 and 1 allow the default list to be
	 * seeded and give the upload/download market byte 1 or 2; any other value sends 0.
	 */
	int nIndex = 0;
	// 表格列数组表
	int []listColIndex = new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19};
	// 排序菜单对应的列
	int []keyColIndex = new int[]{1,5,8,13,14,16,17,18,2,3};
	
	GuiItem alert = null;

	// 添加股票
	GuiItem addItem = null;
	// 删除股票
	GuiItem delItem = null;
	//上一页
	GuiItem arrowUP =null;
	//下一页
	GuiItem arrowDown =null;
	//上移
	GuiItem moveUp =null;
	//下移
	GuiItem moveDown =null;

	/**
	 * Side margin for the confirmation boxes, which are w - 2*gapX wide.
	 */
	int gapX = 10;
	
	PopMenuItem deleteStockMenuItem ;
	PopMenuItem spareMenuItem1 ;
	PopMenuItem deleteAllMenuItem ;
	PopMenuItem alertMenuItem ;
	PopMenuItem spareMenuItem5 ;
	PopMenuItem spareMenuItem6 ;
	PopMenuItem spareMenuItem7 ;
	PopMenuItem spareMenuItem8 ;
	PopMenuItem spareMenuItem9;
	PopMenuItem spareMenuItem10 ;
	PopMenuItem spareMenuItem11 ;
	PopMenuItem spareMenuItem12 ;
	PopMenuItem spareMenuItem13 ;
	PopMenuItem spareMenuItem14 ;
	PopMenuItem spareMenuItem15 ;
	PopMenuItem spareMenuItem16 ;
	PopMenuItem spareMenuItem17 ;
	PopMenuItem spareMenuItem18 ;
	PopMenuItem spareMenuItem19 ;
	// 上传自选股
	PopMenuItem uploadSelfMenuItem ;
	// 下载自选股
	PopMenuItem downloadSelfMenuItem ;
	// 传输子选项
	PopMenuItem transferSubMenuItem ;		//上传下载
	PopMenuItem spareMenuItem24 ;
	// 买入委托
	PopMenuItem buyEntrustMenuItem ;
	// 卖出委托
	PopMenuItem sellEntrustMenuItem ;
	// 退出系统
	PopMenuItem exitMenuItem ;		//退出系统
	PopMenuItem spareMenuItem28 ;
	PopMenuItem spareMenuItem29 ;
	PopMenuItem spareMenuItem30 ;
	PopMenuItem spareMenuItem31 ;

	// GeneralView
	public GeneralView				gView;
	
	// GeneralQuoteView
	public GeneralQuoteView qView;
	
	// 名称表格标题的横向表
	LinkList				titleList;
	/**
	 * Button labels; init uses indexes 0 to 5 for the six toolbar buttons, in this order.
	 */
	String[]				name = new String[]{"添加", "删除", "上页", "下页", "上移", "下移", "预警"};
	/**
	 * Header text, in the same order in which setData adds the 20 cells of each row. The texts
	 * "股票代码" and "股票名称" are also looked up by value in getColumnIndex calls and in EVENT_LIST, so
	 * renaming them breaks those lookups. The code sits at column 19, which EVENT_DELETE reads
	 * directly.
	 */
	String[]				listTitle = new String[]{"股票名称", "当前价", "涨跌幅", "金额", "涨跌", "成交量",
			"开盘", "昨收", "现手", "最高", "最低", "买一", "卖一", "市盈率", "换手率", "振幅", "涨速", "量比",
			"委比", "股票代码"};
	// 个股
	IndividualView			iView;
	// 盘面
	QuoteView 				quoteView;

	/**
	 * Index 0 is the upload warning and index 1 the download warning, both shown in gOrderBox.
	 */
	String[] msgs = new String[]{"本次上传将会覆盖您原有股票,是否上传?", "本次下载将会覆盖现有股票,是否下载?"};
	
	/**
	 * Kept so that code inside the event switch can pass this view to other views and call back
	 * into it.
	 */
	OptionalView instance = this;

	/**
	 * The latest quote reply. Its m_Price order is the row order of the list, because setData adds
	 * one row per array entry.
	 */
	F6Data m_F6Data ;
	Image m_ImgArrowDown ;
	Image m_ImgArrowUp ;
	int Fheight ;
	/**
	 * Rebuilt by each initList call. nTotalLen below holds the size of zVector at the last load,
	 * and lastIndex is the exclusive end of the shown page inside zVector; for example, 20 with 10
	 * rows per page means entries 10 to 19 are shown.
	 */
	public GuiListCtrl m_ListCtrl ;
	/** 自选股总数 */ 
	int nTotalLen;
	/** 已经请求股票的数量*/
	int lastIndex;

	/**
	 * Builds the inner quote view over the same area, sets the row height and loads the up and
	 * down arrow images into AppInfo once. The images are shared, so later instances skip loading
	 * them.
	 */
	public OptionalView(int x, int y, int w, int h) {
		super(x, y, w, h);
		qView=new GeneralQuoteView(x, y, w, h);
		qView.setView(this);
		// 行高
		Fheight = AppInfo.fontHeight + 6;
		arrowImage();
		
		// The image set is picked by Config.ifSuperSize: res_super for large screens and res_low
		// otherwise.
		if(AppInfo.up == null){
			
			if(Config.ifSuperSize){
				try {
					AppInfo.up = Image.createImage("/res_super/up.png");
				} catch (IOException e) {
					// A missing image is only printed, and AppInfo.up stays null, so the next
					// instance tries to load it again.
					e.printStackTrace();
				}
			}else{
				try {
					AppInfo.up = Image.createImage("/res_low/up.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(AppInfo.down == null){
			
			if(Config.ifSuperSize){
				try {
					AppInfo.down = Image.createImage("/res_super/down.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				try {
					AppInfo.down = Image.createImage("/res_low/down.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Clearing isUsed and lastIndex makes the first sort apply a stored order rather than a
		// header tap, and makes the first load start at page one.
		isUsed = false;
		lastIndex =0;
	}
	
	/**
	 * Same setup as the other constructor but from a Rect. isUsed and lastIndex keep their Java
	 * defaults, false and 0.
	 */
	public OptionalView(Rect r) {
		super(r);
		qView=new GeneralQuoteView(r);
		qView.setView(this);
		// 行高
		Fheight = AppInfo.fontHeight + 6;
		arrowImage();
		if(AppInfo.up == null){
			if(Config.ifSuperSize){
				try {
					AppInfo.up = Image.createImage("/res_super/up.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				try {
					AppInfo.up = Image.createImage("/res_low/up.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(AppInfo.down == null){
			if(Config.ifSuperSize){
				try {
					AppInfo.down = Image.createImage("/res_super/down.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				try {
					AppInfo.down = Image.createImage("/res_low/down.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Fully resets the screen: paging, sort state and the entry list are cleared, then the view is
	 * rebuilt. The order matters. init and initList must run first because getStockFromRms reads
	 * getShowMaxRow from the new list control. getDefault must come before getStockFromRms because
	 * upDataStock checks AppInfo.defultAStrock to decide whether to seed the default list.
	 */
	public void setView(QuoteView view, GeneralView g, int index) {
		lastIndex =0;
		sort = -1;
		tempIndex = -1;
		isUsed = false;
		quoteView = view;
		gView =g;
		// Code entry is capped at six characters, the longest code that checkStock and the 7-byte
		// upload records allow for.
		gView.m_ChangeCode.setMaxInputSize(6);
		gView.m_ChangeCode.setView(instance);
		nIndex = index;
		// The list is emptied before init, so setPopmenu during init sees an empty list and
		// disables 删除全部 until the menu is rebuilt.
		zVector =null;
		zVector = new Vector();
		init();
		initList();
		getDefault();
		getStockFromRms();
		getF6Data();

	}

	/**
	 * Rebuilds all controls from scratch. free() first drops the old items, then the title, the
	 * 菜单/返回 top-bar items, the six toolbar buttons and the pop menu are created again.
	 */
	private void init(){
		
		free();
		gView.title.cleanAll();
		gView.setTitle("自选股票");
		{
			int left = gView.tBar.m_rect.m_nLeft+0;
			int right = gView.tBar.m_rect.m_nRight;
			int w = FontTools.getFontWidth("菜单");
			item1 = new GuiItem(left, gView.tBar.m_rect.m_nTop, w, gView.tBar.m_rect.m_nHeight);
			item1.setItem("菜单");
			item1.setListener(this, Integer.valueOf(EVENT_MENU));
			
			left += item1.getItemWidth();
			
			// The right edge is pulled in by the text width, so 返回 sits flush right and 菜单 flush
			// left on the top bar.
			right -=  FontTools.getFontWidth("返回");
			item2 = new GuiItem(right, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item2.setItem("返回");
			item2.setListener(this, Integer.valueOf(EVENT_BACk));
			
			gView.cleanTBL();
			gView.setTBLTop(item1);
			gView.setTBRTop(item2);
		}
		
		// Buttons start with a zero-size rectangle and no focus. All six share the same colours
		// and differ only in label and event tag.
		addItem = new GuiItem(0,0,0, 0);
		addItem.setItem(name[0]);
		addItem.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe,0xa59aa5);
		addItem.setListener(this, Integer.valueOf(EVENT_ADD));
		addItem.setFocus(false);
		
		delItem = new GuiItem(0,0,0, 0);
		delItem.setItem(name[1]);
		delItem.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe,0xa59aa5);
		delItem.setListener(this, Integer.valueOf(EVENT_DELETE));
		delItem.setFocus(false);

		arrowUP = new GuiItem(0,0,0, 0);
		arrowUP.setItem(name[2]);
		arrowUP.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe,0xa59aa5);
		arrowUP.setListener(this, Integer.valueOf(EVENT_PRE_PAGE));
		arrowUP.setFocus(false);
		
		arrowDown = new GuiItem(0,0,0, 0);
		arrowDown.setItem(name[3]);
		arrowDown.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe,0xa59aa5);
		arrowDown.setListener(this, Integer.valueOf(EVENT_NEXT_PAGE));
		arrowDown.setFocus(false);

		moveUp = new GuiItem(0,0,0, 0);
		moveUp.setItem(name[4]);
		moveUp.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe,0xa59aa5);
		moveUp.setListener(this, Integer.valueOf(EVENT_MOVE_UP));
		moveUp.setFocus(false);
		
		moveDown = new GuiItem(0,0,0, 0);
		moveDown.setItem(name[5]);
		moveDown.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe,0xa59aa5);
		moveDown.setListener(this, Integer.valueOf(EVENT_MOVE_DOWN));
		moveDown.setFocus(false);
		
		// Existing toolbar entries are cleared before the six buttons are added in the order of
		// name[0] to name[5], so repeated init calls start from an empty bar.
		qView.tBar.cleanLeftAndRight();
		qView.setTBL(addItem);
		qView.setTBL(delItem);
		qView.setTBL(arrowUP);
		qView.setTBL(arrowDown);
		qView.setTBL(moveUp);
		qView.setTBL(moveDown);
		AppInfo.mView.setToolsBar();
		setPopmenu();
	}
	
	/**
	 * Creates the pop menu items with create(parent id, own id, label, has submenu). Items with
	 * parent 0 are top level. Upload and download name parent 23, the id given to
	 * transferSubMenuItem, so they appear under 上传下载>. Each call builds new item objects, so the
	 * enable checks at the end reflect the data at that moment.
	 */
	private void setPopmenu() {
		buyEntrustMenuItem = new PopMenuItem(1, 1, 1, 1);
		buyEntrustMenuItem.create((byte) 0, (byte) 1, "买入委托", false);
		buyEntrustMenuItem.setlistener(this, Integer.valueOf(EVENT_MENU_TOBUY));
		
		sellEntrustMenuItem = new PopMenuItem(1, 1, 1, 1);
		sellEntrustMenuItem.create((byte) 0, (byte) 2, "卖出委托", false);
		sellEntrustMenuItem.setlistener(this, Integer.valueOf(EVENT_MENU_TOSELL));
		
		deleteAllMenuItem = new PopMenuItem(1, 1, 1, 1);
		deleteAllMenuItem.create((byte) 0, (byte) 8, "删除全部", false);
		deleteAllMenuItem.setlistener(this, Integer.valueOf(EVENT_MENU_CLEAR));
		
		transferSubMenuItem = new PopMenuItem(1, 1, 1, 1);
		transferSubMenuItem.create((byte) 0, (byte) 23, "上传下载>", true);
		// The parent item only opens its submenu; its null tag makes onCallBack ignore it.
		transferSubMenuItem.setlistener(this, null);
		
		// 子菜单项的父项编号为23
		uploadSelfMenuItem = new PopMenuItem(1, 1, 1, 1);
		uploadSelfMenuItem.create((byte) 23, (byte) 9, "上传自选", false);
		uploadSelfMenuItem.setlistener(this, Integer.valueOf(EVENT_MENU_UPLOAD));
		
		downloadSelfMenuItem = new PopMenuItem(1, 1, 1, 1);
		downloadSelfMenuItem.create((byte) 23, (byte) 10, "下载自选", false);
		downloadSelfMenuItem.setlistener(this, Integer.valueOf(EVENT_MENU_DOWNLOAD));

		alertMenuItem = new PopMenuItem(1, 1, 1, 1);
		alertMenuItem.create((byte) 0, (byte) 11, "预警设置", false);
		alertMenuItem.setlistener(this, Integer.valueOf(EVENT_MENU_ALERT));
		
		exitMenuItem = new PopMenuItem(1, 1, 1, 1);
		exitMenuItem.create((byte) 0, (byte) 17, "退出系统", false);
		exitMenuItem.setlistener(this, Integer.valueOf(EVENT_EXIT));
				
		gView.cleanPM();
		gView.setPM(buyEntrustMenuItem);
		gView.setPM(sellEntrustMenuItem);
		gView.setPM(deleteAllMenuItem);
		gView.setPM(transferSubMenuItem);
		gView.setPM(uploadSelfMenuItem);
		gView.setPM(downloadSelfMenuItem);
		
		// The main view's browse entry calls back with EVENT_SHOW_SELF, which reruns callSelf.
		AppInfo.mView.setMenuBrowse(this, Integer.valueOf(EVENT_SHOW_SELF));
		AppInfo.mView.setMenuHelp();
		AppInfo.mView.setMenuCallself();
		//---------------------
		{
			// With no entries, the delete items are disabled. Each item is checked for null
			// because not every one is built here.
			if((zVector==null) || (zVector.size()<1)){
				if(deleteStockMenuItem != null)
					deleteStockMenuItem.setEnable(false);
				if(deleteAllMenuItem != null)
					deleteAllMenuItem.setEnable(false);
			}
			// Buy and sell stay enabled only when the selected row passes canSellBuy, so opening
			// the menu on a row that cannot be traded greys them out.
			if(!canSellBuy())
			{
				buyEntrustMenuItem.setEnable(false);
				sellEntrustMenuItem.setEnable(false);
			}
		}

		
	}
	
	 
	/**
	 * Drops references to the toolbar and menu items and closes any confirmation box reference,
	 * then asks for a collection. init calls it before rebuilding, and row activation and back()
	 * call it before leaving the screen.
	 */
	public void free() {
		item1 = null;
		item2 = null;
		addItem = null;
		delItem = null;
		arrowUP = null;
		arrowDown = null;
		moveUp = null;
		moveDown = null;
		alert = null;
		spareMenuItem1 = null;
		deleteStockMenuItem = null;
		deleteAllMenuItem = null;
		alertMenuItem = null;
		spareMenuItem5 = null;
		spareMenuItem6 = null;
		spareMenuItem7 = null;
		spareMenuItem8 = null;
		spareMenuItem9 = null;
		spareMenuItem10 = null;
		spareMenuItem11 = null;
		spareMenuItem12 = null;
		spareMenuItem13 = null ;
		spareMenuItem14 = null ;
		spareMenuItem15 = null;
		spareMenuItem16 = null;
		spareMenuItem17 = null;
		spareMenuItem18 = null;
		spareMenuItem19 = null;
		if(gView != null)
			gView.gOrderBox = null;
		System.gc();
	}
	
	/**
	 * Makes a new list control covering qView's display area. The pop menu is reset only when it
	 * exists and is not currently showing.
	 */
	private void initList(){
		if(gView!=null  && gView.popMenu!= null  && !gView.popMenu.isShow()){
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
		// 初始化列表控件
		m_ListCtrl = new GuiListCtrl(
			new Rect(
				qView.show.m_rect.m_nLeft,qView.show.m_rect.m_nTop,
				qView.show.m_rect.m_nWidth,qView.show.m_rect.m_nHeight
		));
		// 设置序号列索引
		m_ListCtrl.setXuIndex(2);
		 // All list notifications come back as EVENT_LIST; the control's flags (ifFire, ifTop and
		 // others) tell what happened.
		 m_ListCtrl.setListener(this, Integer.valueOf(EVENT_LIST));
		// 设列表头数据
		if(m_ListCtrl.isNoData()){
			m_ListCtrl.setHeadData(listTitle,-1);
		}
		// 设置列表颜色
		m_ListCtrl.setCtrlColor(0xff000000,0x333333,0x555555,0xff000000,0xfffffe,1);
		// 清除排序标志
		m_ListCtrl.setOrderNull(-1);
		// 显示列表
		m_ListCtrl.setShow(true);
		
		// The list is placed in qView and qView in gView; setData repeats this chain after each
		// refresh.
		qView.setShow(m_ListCtrl);
		qView.setShow(true);
		gView.setShow(qView);
	}
	/**
	 * init 上下箭头
	 */
	private void arrowImage() {
		// Copies whatever images AppInfo holds at the time of the call.
		m_ImgArrowDown = AppInfo.down;
		m_ImgArrowUp = AppInfo.up;
	}
	/**
	 * 设置数据
	 *
	 * @param data F6Data
	 */
	public synchronized void setData(F6Data data) {
		// A null reply is ignored and the old rows stay. Otherwise the data is first sorted in
		// place by the selected column, then the table is rebuilt from it, so rows always appear
		// in the sorted order.
		if (data == null) {
			return;
		}
		m_F6Data = data;
		sequence(m_ListCtrl.getSelectColIndex());
		int nLen = m_F6Data.m_Price.length;
		// markType is sized from m_Price.length, while the sort in sequence walks m_nLen entries.
		markType = new byte[nLen];
		m_ListCtrl.setShow(true);
		qView.setShow(m_ListCtrl);
		qView.setShow(true);
		gView.setShow(qView);
		// A confirmation box that was open is put back on top, since the view chain was just
		// reset.
		if(gView.gOrderBox != null && gView.gOrderBox.isShow()){
			gView.show.appendSP(gView.gOrderBox);	
			gView.gOrderBox.setShow(true);
		}
		if(gView!=null  && gView.popMenu!= null && !gView.popMenu.isShow()){
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
		// Selection and horizontal scroll are saved here because deleteAllItem clears them, and
		// they are restored after the rows are rebuilt.
		int selectColIndexIndex = m_ListCtrl.getSelectColIndex();
		int startCol = m_ListCtrl.getStartCol();
		int selectRowIndex = m_ListCtrl.getSelectRowIndex();
		m_ListCtrl.deleteAllItem();
		m_ListCtrl.getItemCount();
		int k = 0;
		// At most one page of rows is added: the smaller of getShowMaxRow() and the number of
		// prices.
		for (int i = 0; i < m_ListCtrl.getShowMaxRow() && i < nLen; i++) {
			k = 0;
			// Cells must be added in listTitle order. Prices are formatted with the code's own
			// decimal count, and most are coloured by comparing them with the previous close.
			m_ListCtrl.addData(k++, m_F6Data.m_Price[i].m_codeInfo.m_sName,0xffffff00);
			m_ListCtrl.addData(k++, MathTools.longToString(m_F6Data.m_Price[i].m_nCur,m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
					ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_nPreCls));
			String str = MathTools.GetRisePer(m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_nPreCls);
			m_ListCtrl.addData(k++, str,
					ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nCur,
							m_F6Data.m_Price[i].m_nPreCls));
			str = longToString(m_F6Data.m_Price[i].m_nSum);
			m_ListCtrl.addData(k++, str,
					0xfffffe);
			// The change is cur minus previous close only when a current price exists. A quote
			// with cur 0 shows 0 rather than minus the previous close.
			str = MathTools.longToString( m_F6Data.m_Price[i].m_nCur > 0
									? m_F6Data.m_Price[i].m_nCur
											- m_F6Data.m_Price[i].m_nPreCls
									: 0,m_F6Data.m_Price[i].m_codeInfo.m_bDecimal);
			m_ListCtrl.addData(k++, str,
					ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nCur,
							m_F6Data.m_Price[i].m_nPreCls));
			str = longToString(m_F6Data.m_Price[i].m_nVol);
			m_ListCtrl.addData(k++,str,
					0xfffffe);
			// The open price is scaled down by 10000 in MathFP fixed point before formatting with
			// m_bDecimal places, so a raw 123400 is shown as the value 12.34.
			str = MathFP.toString(MathFP.div(MathFP
					.toFP(m_F6Data.m_Price[i].m_nOpen),
					MathFP.toFP(10000)), m_F6Data.m_Price[i].m_codeInfo.m_bDecimal);
			m_ListCtrl.addData(k++, str,
					ColorTools.getUpDownColor(
					m_F6Data.m_Price[i].m_nOpen,
					m_F6Data.m_Price[i].m_nPreCls));
			m_ListCtrl.addData(k++, ""
					+ MathTools.longToString(m_F6Data.m_Price[i].m_nPreCls,m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
					0xfffffe);
			// The current hand count is shown as a raw integer, without the 万/亿 scaling used for
			// sum and volume.
			m_ListCtrl.addData(k++, ""
					+ m_F6Data.m_Price[i].m_nCurVol,
					0xfffffe);
			m_ListCtrl.addData(k++, ""
					+ MathTools.longToString(m_F6Data.m_Price[i].m_nHigh,m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
					ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nHigh, m_F6Data.m_Price[i].m_nPreCls));
			m_ListCtrl.addData(k++, ""
					+ MathTools.longToString(m_F6Data.m_Price[i].m_nLow,m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
					ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nLow, m_F6Data.m_Price[i].m_nPreCls));
			m_ListCtrl.addData(k++, MathTools.longToString(m_F6Data.m_Price[i].m_nAsk,m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
	                ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nAsk, m_F6Data.m_Price[i].m_nPreCls));
			m_ListCtrl.addData(k++, MathTools.longToString(m_F6Data.m_Price[i].m_nBid,m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
	                ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nBid, m_F6Data.m_Price[i].m_nPreCls));
			m_ListCtrl.addData(k++, ""
					+ MathTools
						.longToString(m_F6Data.m_Price[i].m_nExecutePrice,m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
					0xfffffe);
			// Turnover is stored in hundredths of a percent: a raw 256 becomes 2.56 followed by
			// "%".
			m_ListCtrl
					.addData(k++, MathFP.toString(
									MathFP.div(
											MathFP.toFP(m_F6Data.m_Price[i].m_nSwap),
											MathFP.toFP(100)),m_F6Data.m_Price[i].m_codeInfo.m_bDecimal)
								+ "%",
							0xfffffe);
			// Amplitude is the day's high minus low, given to MathTools.GetFlex together with the
			// previous close.
			str =  MathTools.GetFlex(m_F6Data.m_Price[i].m_nHigh 
					- m_F6Data.m_Price[i].m_nLow, 
					m_F6Data.m_Price[i].m_nPreCls);
			m_ListCtrl.addData(k++, str ,0xfffffe);
			m_ListCtrl.addData(k++, MathFP.toString(
					MathFP.div(
							MathFP.toFP(m_F6Data.m_Price[i].m_nVelo),
							MathFP.toFP(100)),m_F6Data.m_Price[i].m_codeInfo.m_bDecimal) + "%",
					0xfffffe);
			m_ListCtrl.addData(k++,MathTools.longToString(m_F6Data.m_Price[i].m_nVolRate,m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
					0xfffffe);
			// 委比 is coloured by its sign against 0, not against the previous close.
			m_ListCtrl.addData(k++, MathFP.toString(
					MathFP.div(
							MathFP.toFP(m_F6Data.m_Price[i].m_nWeibi),
							MathFP.toFP(100)),m_F6Data.m_Price[i].m_codeInfo.m_bDecimal)+ "%", ColorTools
									.getUpDownColor(m_F6Data.m_Price[i].m_nWeibi, 0));
			
			String code = m_F6Data.m_Price[i].m_codeInfo.m_sCode;
			m_ListCtrl.addData(k++, code,0xfffffe);
			// markType[i] keeps the market of row i for lookups by row.
			markType[i] = m_F6Data.m_Price[i].m_codeInfo.m_bMarket;
		}
		// 恢复之前选择的列和行
		m_ListCtrl.setSelectColIndex(selectColIndexIndex);
		m_ListCtrl.setSelectIndex(selectRowIndex);
		m_ListCtrl.setStartColIndex(startCol);
		qView.setShow(m_ListCtrl);
		m_ListCtrl.setFocus(true);
		// Paging turns this flag off; a full refresh turns it back on.
		m_ListCtrl.setIsXu(true);
	}

	/**
	 * Scales large numbers for display. Values from 10000 up to below 100000000 are divided by
	 * 10000 with two decimals plus 万, so 1234567 is shown as 123.4567 to two decimals plus 万.
	 * Values above 100000000 are divided by 100000000 plus 亿. Smaller values, negatives included,
	 * are shown as plain integers.
	 */
	private String longToString(long number) {
		String str;
		if (number >= 10000 && number < 100000000) {
			str = MathFP
					.toString(MathFP.div(MathFP.toFP(number),
							MathFP.toFP(10000)), 2)
					+ "万";
		} else if (number > 100000000) {
			str = MathFP.toString(MathFP.div(MathFP.toFP(number),
					MathFP.toFP(100000000)), 2)
					+ "亿";
		} else {
			str = number + "";
		}
		return str;
	}
	/**
	 * Loads the stored list and picks the page to show. On the first load it takes the first
	 * min(total, rows) entries. Later it clamps lastIndex to the total and recomputes the page
	 * that holds it. With 10 rows and 25 entries: lastIndex 20 shows 10 to 19, and lastIndex 25
	 * shows 20 to 24. After growing to 30 entries, lastIndex 25 becomes 25 + 10 - 5 = 30 and shows
	 * 20 to 29.
	 */
	private void getStockFromRms() {
		try {
			listRmsName = Rms.RMS_ZAS;
				byte[][] data = Rms.getInstance().getItemAll(listRmsName);
				Vector tzVector = null;
				// No record, or an empty first record, gives an empty list and an empty page, so
				// upDataStock may then seed the default entries.
				if (data != null && data.length > 0 && data[0].length >0) {
					Vector tv =StringTools.cutString(new String(data[0],AppInfo.RECORD_STORE_ENCODING),flag);
					zVector = tv;
					// When the split yields null, the method returns before nTotalLen and
					// alterStock are updated.
					if (zVector == null) {
						
						zVector = new Vector();
						return;
					}
					if(lastIndex<1){
						int len = 0;
						if(zVector.size()>=m_ListCtrl.getShowMaxRow()){
							len = m_ListCtrl.getShowMaxRow();
						}else{
							len = zVector.size();
						}
						tzVector = new Vector(len);
						for(int i=lastIndex;i<len;i++){
							tzVector.addElement(tv.elementAt(i));
						}
						lastIndex+=len;
					}else{
						if(lastIndex>zVector.size()){
							lastIndex = zVector.size();
						}
						// A list that fits on one page is always shown whole, and lastIndex
						// becomes its size.
						if (zVector.size() <= m_ListCtrl.getShowMaxRow()) {
							int len = zVector.size();
							tzVector = new Vector(len);
							for(int i=0;i<len;i++){
								tzVector.addElement(tv.elementAt(i));
							}
							lastIndex = len;
						} else {
							int len = m_ListCtrl.getShowMaxRow();
							tzVector = new Vector(len);
							// lastTotal is the size of the final partial page, with 0 meaning the
							// last page is full; last is how far lastIndex sits into its page.
							int lastTotal = zVector.size()%len;
							int last = lastIndex%len;
							if(last<1){
								for(int i=lastIndex-len;i<lastIndex;i++){
									tzVector.addElement(tv.elementAt(i));
								}
							}else{
								if(lastTotal == 0){
									lastTotal = len;
								}
								lastIndex += lastTotal - last;
								for(int i= lastIndex-lastTotal;i<lastIndex;i++){
									tzVector.addElement(tv.elementAt(i));
								}
							}
						} 
					}
				}else{
					zVector = new Vector();
					tzVector = new Vector();
				}
			// nTotalLen is fixed here, and keyDown measures the pages that remain against it.
			nTotalLen = zVector.size();
			upDataStock(tzVector);			
		} catch (Exception e) {
		}
	}
	/**
	 * One row per entry of the current page, holding code, market and the two trailing fields as
	 * strings. stockCodes and getCodeNum read it.
	 */
	String [][]alterStock;
	/**
	 * Splits each page entry on "|||" into alterStock. When the page is empty, nIndex is 0 or 1,
	 * and the default flag is still 0, it seeds two default entries and saves them. Saving sets
	 * the flag to 1, and clearing sets it to 1 as well, so an emptied list stays empty instead of
	 * being seeded again.
	 */
	private void upDataStock(Vector stockList) {
		if (stockList != null  && stockList.size() > 0) {
			alterStock = new String[stockList.size()][4];
			int j=0;
			// Each entry goes to the same index it came from, so walking backwards gives the same
			// array as walking forwards.
			for (int i = stockList.size() - 1; i > -1; i--) {
				Vector v = StringTools.cutString(stockList.elementAt(i).toString(),
						"|||");
				alterStock[i][0] = v.elementAt(0).toString();
				alterStock[i][1] = v.elementAt(1).toString();
				alterStock[i][2] = v.elementAt(2).toString();
				alterStock[i][3] = v.elementAt(3).toString();
				j++;
			}
		} else if((nIndex == 0 || nIndex == 1)&& AppInfo.defultAStrock == 0){
			zVector = new Vector();
			zVector.addElement("1"+"A0001"+"|||"+"1"+initAlter);
			zVector.addElement("399001"+"|||"+"2"+initAlter);
			alterStock = new String[zVector.size()][4];
			for (int i = 0; i < zVector.size(); i++) {
				Vector v = StringTools.cutString(zVector.elementAt(i).toString(),
						"|||");
				alterStock[i][0] = v.elementAt(0).toString();
				alterStock[i][1] = v.elementAt(1).toString();
				alterStock[i][2] = v.elementAt(2).toString();
				alterStock[i][3] = v.elementAt(3).toString();
			}
			saveStockToRms();
		}
	}
	/**
	 * Hands the whole zVector, joined into one record, to the record store under listRmsName, and
	 * marks that defaults are no longer needed.
	 */
	private void saveStockToRms() {
		AppInfo.defultAStrock = 1;
		Rms.getInstance().addRecordItem(RmsVector(),listRmsName);
	}
	/**
	 * Entries are split from the record on flag, and each entry is then split on "|||". Code that
	 * reads the code takes the text before the first "|".
	 */
	Vector zVector;// 每项格式：股票代码|||市场代码|||0|||0
	/**
	 * Joins entries with flag and no trailing separator, so ["A|||1|||0|||0", "B|||2|||0|||0"]
	 * becomes "A|||1|||0|||0||||B|||2|||0|||0". It returns null if the encoding is unsupported.
	 */
	private byte[] RmsVector(){
		String zStock = "";
		int size = zVector.size();
		for(int i=0;i<size;i++){
			if(i==size-1){
				zStock+=zVector.elementAt(i).toString();
			}else{
				zStock+=zVector.elementAt(i).toString()+flag;
			}
		}
		byte[]bs = null;
		try {
			bs = zStock.getBytes(AppInfo.RECORD_STORE_ENCODING);
		} catch (UnsupportedEncodingException e) {
		}
		return bs;
	}

	/**
	 * Removes the stored list, sets the default flag to 1 so the defaults are not seeded again,
	 * resets paging and saves the flags.
	 */
	private void clearStrock() {
		Rms.getInstance().delRecordItem(listRmsName);
		AppInfo.defultAStrock = 1;
		lastIndex = 0;
		saveDefualt();
	}
	/**
	 * Builds the request body for the current page: for each row, six code bytes (shorter codes
	 * padded by checkStock), then one market byte. "399001" with market "2" gives
	 * '3','9','9','0','0','1',2. The result is null when no row was added or when anything throws.
	 */
	public byte[] stockCodes() {

		byte[] bs = null;
		byte[] b = null;
		try {
			for (int i = 0; i < alterStock.length; i++) {
				String name = alterStock[i][0];
				String market = alterStock[i][1];
				if (name == null || market == null) {
					continue;
				}
				byte[] s;
				if (name.length() < 6) {
					s = checkStock(alterStock[i][0]);
				} else {
					s = alterStock[i][0].getBytes();
				}
				byte[] t = StringTools.stringToBytes(market);
				byte  m; 

				// A market text starting with a digit above '0' is sent as that digit's value ("2"
				// gives 2); the branches for 1, 2 and 6 give the same value as the general one.
				// Any other first byte is sent unchanged.
				if(t[0] > 48){
					if(t[0] - 48 ==1){
						m = 1;
					}else if(t[0] - 48 ==2){
						m = 2;
					}else if(t[0] - 48 ==6){
						m = 6;
					}else{
						m = (byte) (t[0] - 48);
					}
				}else{
					m = t[0];
				}
				s = BytesTools.appendByte(s, m);
				b = BytesTools.appendBytes(b, s);
			}
			return b;
		} catch (Exception e) {
		}

		return bs;
	}
	/**
	 * Same 7-byte encoding as stockCodes, but over every entry in zVector rather than one page; it
	 * is used for uploads. With an empty zVector the local array stays null, the loop throws, and
	 * null is returned.
	 */
	private byte[] stockAllCodes() {
		String[][] alterStock = null;
		if (zVector != null  && zVector.size() > 0) {
			alterStock = new String[zVector.size()][4];
			for (int i = 0; i < zVector.size(); i++) {
				Vector v = StringTools.cutString(zVector.elementAt(i).toString(),
						"|||");
				alterStock[i][0] = v.elementAt(0).toString();
				alterStock[i][1] = v.elementAt(1).toString();
				alterStock[i][2] = v.elementAt(2).toString();
				alterStock[i][3] = v.elementAt(3).toString();
			}
		}

		byte[] b = null;
		try {
			for (int i = 0; i < alterStock.length; i++) {
				String name = alterStock[i][0];
				byte[] s;
				if (name.length() < 6) {
					s = checkStock(alterStock[i][0]);
				} else {
					s = alterStock[i][0].getBytes();
				}
				String market = alterStock[i][1];
				byte[] t = StringTools.stringToBytes(market);
				byte  m; 

				if(t[0] > 48){
					if(t[0] - 48 ==1){
						m = 1;
					}else if(t[0] - 48 ==2){
						m = 2;
					}else if(t[0] - 48 ==6){
						m = 6;
					}else{
						m = (byte) (t[0] - 48);
					}
				}else{
					m = t[0];
				}
				s = BytesTools.appendByte(s, m);
				b = BytesTools.appendBytes(b, s);
			}
			return b;
		} catch (Exception e) {
		}
		b = null;
		return b;
	}
/**
 * Pads a code with zero bytes up to six bytes, e.g. a 4-character code gets two zeros. Codes of
 * any other length, including six or more, are returned unchanged.
 */
private byte[] checkStock(String code) {
		
		byte[] sCode = StringTools.stringToBytes(code); 
		switch(sCode.length){
		case 2:
			sCode = BytesTools.appendByte(sCode, (byte)0);
			sCode = BytesTools.appendByte(sCode, (byte)0);
			sCode = BytesTools.appendByte(sCode, (byte)0);
			sCode = BytesTools.appendByte(sCode, (byte)0);
			break;
		case 3:
			sCode = BytesTools.appendByte(sCode, (byte)0);
			sCode = BytesTools.appendByte(sCode, (byte)0);
			sCode = BytesTools.appendByte(sCode, (byte)0);
			break;
		case 4:
			sCode = BytesTools.appendByte(sCode, (byte)0);
			sCode = BytesTools.appendByte(sCode, (byte)0);
			break;
		case 5:
			sCode = BytesTools.appendByte(sCode, (byte)0);
			break;
		default:
			break;
		}
		return sCode;
	}
	/**
	 * Checks a typed code before looking it up. Empty input just closes the entry box. One
	 * character shows an error. Two or more characters close the box and reject a code already in
	 * the list, returning true. Otherwise a request is sent with this view as the target. The
	 * return value tells whether input was accepted or already present.
	 */
	public boolean getStock(String stockCode) {
		int length = stockCode.length();
		boolean flag ;
		if (length < 2) {
			if (length == 0) {
				gView.m_ChangeCode.setShow(false);
				flag = false;
			} else {
				gView.msgBox.setMessage("股票代码输入错误!");
				flag = false;
			}
		} else {
			gView.m_ChangeCode.setShow(false);
			if (zVector != null) {
				for (int i = 0; i < zVector.size(); i++) {
					// The stored code is the text before the first "|", compared after trimming
					// with the typed code.
					int t = zVector.elementAt(i).toString().indexOf("|");
					String code = zVector.elementAt(i).toString()
							.substring(0, t);
					if (code.trim().equals(stockCode)) {
						gView.msgBox.setMessage("此股票已经存在!");
						return true;
					}
				}
			}
			SendPackage.getInstance().sendRequest(stockCode,
					(byte)0, instance,(byte)5);
			flag = true;
		}
		return flag;
	}
	/**
	 * Adds a looked-up code with its market byte. A duplicate only shows a message. A new code is
	 * appended at the end, saved and the page reloaded. Both paths rebuild the screen and request
	 * quotes again.
	 */
	public void updateF6Data(String sCode,byte market) {
		nIndex = 0;
		gView.title.cleanAll();
		gView.setTitle("自选股票");
		{
			for(int i=0;i<zVector.size();i++){
				int t = zVector.elementAt(i).toString().indexOf("|");
				String code = zVector.elementAt(i).toString().substring(0,t);
				if(code.equals( sCode)){
					gView.msgBox.setMessage("已将此品种加入自选股!");
					init();
					initList();
					getF6Data();
					return;
				}
			}
			zVector.addElement(sCode+"|||"+market+initAlter);
			saveStockToRms();
			getStockFromRms();
		}
		init();
		initList();
		getF6Data();
	}
	
	/**
	 * Reads the two default flags, A first and then H. An empty or missing record leaves the
	 * AppInfo values as they are. A non-empty record must hold at least two bytes.
	 */
	public static void getDefault() {
		byte[][] defaultData = Rms.getInstance().getItemAll(Rms.RMS_DEFAULT_OPTION);
		if(defaultData != null&&defaultData.length > 0){
			byte[] b = defaultData[0];
			if(b.length == 0) return;
			AppInfo.defultAStrock = b[0];
			AppInfo.defultHStrock = b[1];
		}
	}
	/**
	 * Writes the flags in the same order getDefault reads them.
	 */
	private void saveDefualt(){
		byte[] b = new byte[]{
				AppInfo.defultAStrock,
				AppInfo.defultHStrock};
		Rms.getInstance().addRecordItem(b,Rms.RMS_DEFAULT_OPTION);
	}
	 
	 
	/**
	 * Counts the page rows that have both a code and a market; this is the number of 7-byte
	 * records stockCodes produces.
	 */
	public short getCodeNum() {
		short length = 0;
		for (int i = 0; i < alterStock.length; i++) {
			if (alterStock[i][0] != null  && alterStock[i][1] != null ) {
				length++;
			}
		}
		return length;
	}
	/**
	 * Does nothing when the list is empty. A single delete finds the selected code's position in
	 * zVector; when it is not found (-1), only the list row is removed. When the list becomes
	 * empty, the default flag is set to 1 so the default list is not seeded again. The method then
	 * saves, reloads the page, closes the menu and requests quotes.
	 */
	public void delStock(boolean all) {
		if (zVector.size() > 0) {
			if (!all) {
				int index = m_ListCtrl.getSelectRowIndex();
				int i = findStockIndex(-1);
				if(i >= 0){
					zVector.removeElementAt(i);
				}
				m_ListCtrl.deleteItem(index);
			} else {
				zVector.removeAllElements();
				m_ListCtrl.deleteAllItem();
			}
			if(zVector.size() == 0){
				AppInfo.defultAStrock = 1;
				saveDefualt();
				AppInfo.setPelveBexItem();
				m_ListCtrl.setOrderNull(-1);
				
			}
			saveStockToRms();
			getStockFromRms();
			initPopMenu();
			getF6Data();
		}

	}
	/**
	 * An empty list drops the old quotes and stops pushes from Quote; otherwise a new quote
	 * request is sent for this view.
	 */
	private void getF6Data() {
		if (zVector.size() == 0) {
			m_F6Data = null;
			Quote.getInstance().noPush();
		} else {
			SendPackage.getInstance().sendRequest(this);
		}

	}
	/**
	 * Restores the title list captured before opening the add box or another view.
	 */
	private void setTitleList(){
		gView.title.setTitleList(titleList);
	}
	/*
	 * 从其他界面切换回来
	 */
	public void callSelf(){
		// Rebuilds the screen on return from another view, keeping lastIndex so the same page is
		// reloaded. getStockFromRms must follow initList because it sizes the page from the new
		// list control.
		setTitleList();
		 init();
		initList();
		getStockFromRms();
		getF6Data();
		setShow(true);
	}
	/*
	 * 返回：清除数据退回至盘面界面
	 */
	private void back(){
		// Drops this screen's controls and toolbar entries, then hands control back to the main
		// view.
		free();
		gView.cleanTBL();
		gView.cleanTBR();
		AppInfo.setPelveBexItem();
		AppInfo.mView.callSelf();
		
	}
	/**
	 * Returns the position in zVector of the selected row's code, or index if it is not found.
	 */
	private int findStockIndex(int index){
		// The code column is found by its header text, so this works whatever order a sort has put
		// the rows in.
		String stockCode = m_ListCtrl.getColumnText(m_ListCtrl.getSelectRowIndex(),
				m_ListCtrl.getColumnIndex("股票代码"));
		for(int i=0;i<zVector.size();i++){
			int t = zVector.elementAt(i).toString().indexOf("|");
			if(zVector.elementAt(i).toString().substring(0,t).equals(stockCode)){
				return i;
			}
		}
		return index;
	}
	/**
	 * Swaps the selected entry with the one before it in zVector and saves. The list index is the
	 * position of the selected row's code in zVector, e.g. lastIndex 20 with 10 rows and row 3
	 * gives 13 when the rows are not sorted.
	 */
	private synchronized void moveUp(){
		// The sort marker is cleared first because the list returns to stored order once the move
		// is saved.
		m_ListCtrl.setOrderNull(-1);//切换界面需要移除排序三角标志
		int index = 0;
		int last;
		// The page start is lastIndex minus the size of the current page: with 10 rows, lastIndex
		// 25 gives last 5 and a start of 20. findStockIndex then replaces this guess with the
		// code's real position when the code is found.
		if(lastIndex>m_ListCtrl.getShowMaxRow()){
			last = lastIndex%m_ListCtrl.getShowMaxRow();
			if(last==0){
				last = m_ListCtrl.getShowMaxRow();
			}
			index = lastIndex-last + m_ListCtrl.getSelectRowIndex();
		}else{
			index = m_ListCtrl.getSelectRowIndex();
		}
		index = findStockIndex(index);
		// The first entry (index 0) cannot move up, so nothing happens for it.
		if(index >= 1){
			String temp = zVector.elementAt(index-1).toString();
			zVector.setElementAt(zVector.elementAt(index), index-1);
			zVector.setElementAt(temp, index);
			saveStockToRms();
			// Moving the top row of a page crosses into the previous page, so zVector is re-read
			// from the store, keyUp loads that page, and the bottom row is selected.
			if(m_ListCtrl.getSelectRowIndex() == 0){
				listRmsName = Rms.RMS_ZAS;
				Vector vector = new Vector();
				byte[][] data = Rms.getInstance().getItemAll(listRmsName);
				if (data != null && data.length > 0) {
					try {
						vector.addElement(new String(data[0],
								AppInfo.RECORD_STORE_ENCODING));
					} catch (UnsupportedEncodingException e) {
					}
				}
				if(vector != null && vector.size() > 0){
					Vector tv =StringTools.cutString(vector.elementAt(0).toString(),flag);
					zVector = tv;
				}
				keyUp();
				m_ListCtrl.setSelectIndex(m_ListCtrl.getShowMaxRow()-1);
			}else{
				// Within a page, the selection follows the moved row up one place and the same
				// page is reloaded.
				m_ListCtrl.setSelectIndex(m_ListCtrl.getSelectRowIndex()-1);
				getStockFromRms();
				initPopMenu();
				getF6Data();
			}
		}
	}
	/**
	 * Mirror of moveUp: it swaps with the next entry, and a move from the bottom row goes on to
	 * the next page through keyDown. The last entry cannot move down.
	 */
	private synchronized void moveDown(){
		m_ListCtrl.setOrderNull(-1);//切换界面需要移除排序三角标志
		int index =0;
		int last;
		if(lastIndex>m_ListCtrl.getShowMaxRow()){
			last = lastIndex%m_ListCtrl.getShowMaxRow();
			if(last==0){
				last =  m_ListCtrl.getShowMaxRow();
			}
			index = lastIndex-last + m_ListCtrl.getSelectRowIndex();
		}else{
			index = m_ListCtrl.getSelectRowIndex();
		}
		index = findStockIndex(index);
		if(index <zVector.size()-1){
			String temp = zVector.elementAt(index+1).toString();
			zVector.setElementAt(zVector.elementAt(index), index+1);
			zVector.setElementAt(temp, index);
			saveStockToRms();
			if(m_ListCtrl.getSelectRowIndex() == m_ListCtrl.getShowMaxRow()-1){
				listRmsName = Rms.RMS_ZAS;
				Vector vector = new Vector();
				byte[][] data = Rms.getInstance().getItemAll(listRmsName);
				if (data != null && data.length > 0) {
					try {
						vector.addElement(new String(data[0],
								AppInfo.RECORD_STORE_ENCODING));
					} catch (UnsupportedEncodingException e) {
					}
				}
				if(vector != null && vector.size() > 0){
					Vector tv =StringTools.cutString(vector.elementAt(0).toString(),flag);
					zVector = tv;
				}
				keyDown();
			}else{
				m_ListCtrl.setSelectIndex(m_ListCtrl.getSelectRowIndex()+1);
				getStockFromRms();
				initPopMenu();
				getF6Data();
			}
		}
	}
	/**
	 * Shows the next page when entries remain past lastIndex. It takes min(rows, remaining)
	 * entries and moves lastIndex to their end; with 25 entries, 10 rows and lastIndex 20, it
	 * shows 20 to 24 and lastIndex becomes 25. The column sort is dropped. On the last page it
	 * only shows a message.
	 */
	private void keyDown(){
		if(nTotalLen - lastIndex>0){
			setTitleList();
			init();
			initList();
			int len;
			if(nTotalLen>=lastIndex + m_ListCtrl.getShowMaxRow()){
				len = m_ListCtrl.getShowMaxRow();
			}else{
				len = nTotalLen - lastIndex;
			}
			Vector tzVector = new Vector(len);
			for(int i = lastIndex;i<lastIndex+len;i++){
				tzVector.addElement(zVector.elementAt(i));
			}
			lastIndex+=len;
			upDataStock(tzVector);
			m_ListCtrl.setIsXu(false);//上下翻页需要设置该标志
			gView.popMenu.setShow(false);//上下翻页需要设置该标志
			sort = -1;
			getF6Data();
		}else{
			gView.msgBox.setMessage("当前已是最后一页。");
		}
	}
	/**
	 * Shows the previous page when lastIndex is past the first page. It first backs off the
	 * current page's size (a partial page counts only its entries), then takes the full page
	 * before it. lastIndex 25 with 10 rows becomes 20 and shows 10 to 19; lastIndex 20 becomes 10
	 * and shows 0 to 9.
	 */
	private void keyUp() {
		if(lastIndex - m_ListCtrl.getShowMaxRow()>0){
			setTitleList();
			init();
			initList();
			int last = lastIndex%m_ListCtrl.getShowMaxRow();
			if(last == 0)
				last = m_ListCtrl.getShowMaxRow();
			lastIndex -= last;
			Vector tzVector = new Vector(m_ListCtrl.getShowMaxRow());
			for(int i=lastIndex-m_ListCtrl.getShowMaxRow();i<lastIndex;i++){
				tzVector.addElement(zVector.elementAt(i));
			}
			upDataStock(tzVector);
			m_ListCtrl.setIsXu(false);//上下翻页需要设置该标志
			sort = -1;
			gView.popMenu.setShow(false);//上下翻页需要设置该标志
			getF6Data();
		}else{
			gView.msgBox.setMessage("当前已是第一页。");
		}
	}

	private void cleanListCtrl() {
		if (m_ListCtrl != null) {
			m_ListCtrl.deleteAllItem();
		}
	}
	/**
	 * item1 is the left 菜单 item. item2 is the right item, whose label switches between 返回 and 取消;
	 * EVENT_BACk reads that label to decide whether to leave the screen or close the menu.
	 */
	GuiItem item1;
	GuiItem item2;
	
	/**
	 * Reads the selected row's code by header text, for the buy and sell actions.
	 */
	private String getCurStockCode(){
    	int rowIndex = m_ListCtrl.getSelectRowIndex();
        int colIndex = m_ListCtrl.getColumnIndex("股票代码");
        String code = m_ListCtrl.getColumnText(rowIndex, colIndex);
		return code;
	}
	
	/**
	 * 当前的股票产品是否能进行买卖操作
	 */
	private boolean canSellBuy()
	{
		try
		{
			// Refuses when there is no data, no row, a selected row that is not a record, or a row
			// index past the price array. The row index is used straight into m_Price, which
			// relies on setData adding rows in array order.
			if(m_F6Data == null || m_ListCtrl == null || m_ListCtrl.getItemCount() <= 0)
			{
				return false;
			}
			
			//当前的数据是否有效
			int currentIndex = m_ListCtrl.getSelectRowIndex();
			if(!m_ListCtrl.isSelRecord(currentIndex))
			{
				return false;
			}
			
			int selectIndex = m_ListCtrl.getSelectRowIndex();
			//验证当前的品种是否能进行买卖操作
			if(m_F6Data.m_Price == null || selectIndex >= m_F6Data.m_Price.length)
			{
				return false;
			}
			
			byte currentType = m_F6Data.m_Price[selectIndex].m_codeInfo.m_bType;
			String currentCode = m_F6Data.m_Price[selectIndex].m_codeInfo.m_sCode;
			byte marketCode = m_F6Data.m_Price[selectIndex].m_codeInfo.m_bMarket;
			
			// Trading is allowed for type 2 with a code length other than 5, or for type 4 outside
			// market 6. Every other case, including any exception, returns false.
			if((currentCode != null && currentCode.length() != 5 && 
			    currentType == 2 ) ||
			    (currentType == 4 && marketCode != 6))
			{
				return true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	//================================================
	// 排序部分代码
	//================================================
	// 标识该表是否有排序
	boolean isUsed ;
	// 上次排序标识
	int tempIndex = -1;
	// 当前排序
	int sort = -1;
	/**
	 * Sort state lives in three fields: isUsed is true only while a header tap or menu sort is
	 * applied, tempIndex is the last sorted column, and sort is that column's order type, or -1
	 * for none. This method marks a new sort only when the column had no order yet, then refreshes
	 * the table through setData.
	 */
	private void setOrderIndex(int index){
		if(m_ListCtrl.getOrderType(index)<0){
			m_ListCtrl.setOrderType(index);
			isUsed = true;
		}
		initPopMenu();
		m_ListCtrl.setSelectColIndex(index);
		setData(m_F6Data);			
		isUsed = false;
	}
	/**
	 * Puts 返回 back on the right-hand item and hides and resets the pop menu; most actions call it
	 * so that the menu closes after use.
	 */
	private void initPopMenu() {
		if(item2!= null)
		item2.setItem("返回");
		if(gView!=null  && gView.popMenu!= null)
		{
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
	}

	/**
	 * Sorts m_F6Data.m_Price in place by the column at index and updates the sort state. It is
	 * called from setData on every refresh, so a stored order is applied again to each new quote
	 * reply. Index -1, or no data, returns at once.
	 */
	private void sequence(int index) {
		if(index==-1){
			return;
		}
		if(m_F6Data == null){
			return;
		}
		m_ListCtrl.setOrderNull(-1);//切换界面需要移除排序三角标志
		// A header tap on any column other than the name rebuilds the toolbar with only add,
		// delete and the page buttons.
		if(isUsed){
			if(!m_ListCtrl.getHeadStr(m_ListCtrl.getSelectColIndex()).equals("股票名称")){
				qView.tBar.cleanLeftAndRight();
				qView.setTBL(addItem);
				qView.setTBL(delItem);
				qView.setTBL(arrowUP);
				qView.setTBL(arrowDown);
			}
		}
		// With no earlier order, a tap sets this column's order and remembers it. With an earlier
		// order, a tap on a new column carries over the old direction, and a second tap on the
		// same column applies the direction and then the one-argument setOrderType. A refresh
		// without a tap just reapplies the remembered column and direction.
		if (index > 0) {
			if(sort<0){
				if(isUsed){
					m_ListCtrl.setOrderType(index);
					
					tempIndex = index;
					m_ListCtrl.setSelectColIndex(index);
				}
			}else{
				if(isUsed){
					if(tempIndex != index){
						m_ListCtrl.setOrderType(index, sort);
					}else{
						m_ListCtrl.setOrderType(index, sort);
						m_ListCtrl.setOrderType(index);
					}
					tempIndex = index;
				}else{
					m_ListCtrl.setSelectColIndex(tempIndex);
					m_ListCtrl.setOrderType(tempIndex, sort);
				}
			}
			if(tempIndex>0 && tempIndex<m_ListCtrl.getColumnCount())sort = m_ListCtrl.getOrderType(tempIndex);
		}
		// Each case is an exchange sort over m_nLen entries: order type 0 puts larger values
		// first, 1 puts smaller values first, and any other value leaves the order unchanged. For
		// example 3, 1, 2 in order 0 becomes 3, 2, 1 after one swap. Case numbers follow listTitle
		// positions; column 0 (name) and 19 (code) have no case. The start column is then set one
		// before the sorted column.
		switch (index){
		case 1://当前价
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							
							if (m_F6Data.m_Price[i].m_nCur < m_F6Data.m_Price[j].m_nCur) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nCur > m_F6Data.m_Price[j].m_nCur) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		// Rows are ordered by the rise percentage from MathTools.GetRisePerLong, not by the raw
		// price difference.
		case 2://涨跌幅
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						 long temp1 = MathTools.GetRisePerLong(
								m_F6Data.m_Price[i].m_nCur,
								m_F6Data.m_Price[i].m_nPreCls);
						 long temp2 = MathTools.GetRisePerLong(
								m_F6Data.m_Price[j].m_nCur,
								m_F6Data.m_Price[j].m_nPreCls);
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (temp1 < temp2) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (temp1 > temp2) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 3://金额
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nSum < m_F6Data.m_Price[j].m_nSum) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nSum > m_F6Data.m_Price[j].m_nSum) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		// This compares the raw cur minus previous close for every row.
		case 4://涨跌
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						 long temp1 = m_F6Data.m_Price[i].m_nCur
								- m_F6Data.m_Price[i].m_nPreCls;
						 long temp2 = m_F6Data.m_Price[j].m_nCur
								- m_F6Data.m_Price[j].m_nPreCls;
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (temp1 < temp2) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (temp1 > temp2) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 5://成交量
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nVol < m_F6Data.m_Price[j].m_nVol) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nVol > m_F6Data.m_Price[j].m_nVol) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 6://开盘
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nOpen < m_F6Data.m_Price[j].m_nOpen) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nOpen > m_F6Data.m_Price[j].m_nOpen) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 7://昨收
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nPreCls < m_F6Data.m_Price[j].m_nPreCls) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nPreCls > m_F6Data.m_Price[j].m_nPreCls) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 8://现手
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nCurVol < m_F6Data.m_Price[j].m_nCurVol) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nCurVol > m_F6Data.m_Price[j].m_nCurVol) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 9://最高
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nHigh < m_F6Data.m_Price[j].m_nHigh) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nHigh > m_F6Data.m_Price[j].m_nHigh) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 10://最低
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nLow < m_F6Data.m_Price[j].m_nLow) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nLow > m_F6Data.m_Price[j].m_nLow) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 11://买一
			for (int i = 0; i < m_F6Data.m_nLen; i++) {
				for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
					PriceData t;
					if (m_ListCtrl.getOrderType(index) == 0) {// 降序
						if (m_F6Data.m_Price[i].m_nAsk < m_F6Data.m_Price[j].m_nAsk) {
							t = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = t;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
						if (m_F6Data.m_Price[i].m_nAsk > m_F6Data.m_Price[j].m_nAsk) {
							t = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = t;
						}
					}
				}
			}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 12://卖一
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nBid < m_F6Data.m_Price[j].m_nBid) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nBid > m_F6Data.m_Price[j].m_nBid) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 13://市盈率
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nExecutePrice < m_F6Data.m_Price[j].m_nExecutePrice) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nExecutePrice > m_F6Data.m_Price[j].m_nExecutePrice) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 14://换手率
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nSwap < m_F6Data.m_Price[j].m_nSwap) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nSwap > m_F6Data.m_Price[j].m_nSwap) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 15://振幅
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						 // Amplitude is compared through MathTools.GetFlexLong on high minus low
						 // against the previous close, matching how the column is shown.
						 long temp1 = MathTools.GetFlexLong(m_F6Data.m_Price[i].m_nHigh
								- m_F6Data.m_Price[i].m_nLow, 
								m_F6Data.m_Price[i].m_nPreCls);
						 long temp2 = MathTools.GetFlexLong(m_F6Data.m_Price[j].m_nHigh
								- m_F6Data.m_Price[j].m_nLow, 
								m_F6Data.m_Price[j].m_nPreCls);
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (temp1 < temp2) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (temp1 > temp2) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 16://涨速
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nVelo < m_F6Data.m_Price[j].m_nVelo) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nVelo > m_F6Data.m_Price[j].m_nVelo) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 17://量比
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						if (m_ListCtrl.getOrderType(index) == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nVolRate < m_F6Data.m_Price[j].m_nVolRate) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (m_ListCtrl.getOrderType(index) == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nVolRate > m_F6Data.m_Price[j].m_nVolRate) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		case 18://委比
				for (int i = 0; i < m_F6Data.m_nLen; i++) {
					for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
						PriceData t;
						// The order type is read once per pair here; the other cases read it again
						// at each comparison.
						int order = m_ListCtrl.getOrderType(index) ;
						if (order == 0) {// 降序
							if (m_F6Data.m_Price[i].m_nWeibi < m_F6Data.m_Price[j].m_nWeibi) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						} else if (order == 1) {// 升序
							if (m_F6Data.m_Price[i].m_nWeibi > m_F6Data.m_Price[j].m_nWeibi) {
								t = m_F6Data.m_Price[j];
								m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
								m_F6Data.m_Price[i] = t;
							}
						}
					}
				}
			m_ListCtrl.setStartColIndex(index-1);
			break;
		}
		
	}
	/**
	 * Drawing and key input are passed to gView, which holds the whole view chain.
	 */
	@Override
	public void paint(Graphics g) {
		gView.paint(g);
	}

	@Override
	public boolean onKeyDown(short key) {
		return gView.onKeyDown(key);
	}
	
	/**
	 * Pen events count as handled only when they fall inside gView and gView reports that it
	 * handled them.
	 */
	@Override
	public boolean onPenDown(short x, short y) {
		if(gView.isInRect(x, y) && gView.onPenDown(x, y))
			return true;		
		return false;
	}
	@Override
	public boolean onPenMove(short x, short y) {
		if(gView.isInRect(x, y) && gView.onPenMove(x, y))
			return true;
		return false;
	}
	/**
	 * Wraps the packet in a PelveBexItem aimed at AppInfo.m_sUserSelAccess with this view as
	 * receiver and automatic update off. Any Throwable while queueing is ignored.
	 */
	public void postUserSel(byte[] bSend) {
		boolean autoUpdate = false;
		try {
			String url = AppInfo.m_sUserSelAccess;
			PelveBexItem item = new PelveBexItem((ReceiveData) this, url, bSend,
					autoUpdate);
			PelveBex.getInstance().setPelveBexItem(item);
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Reads a reply in the layout chosen by sendType. Byte 0 is a status flag. A message reply has
	 * its length in byte 1 and its text from offset 2. A successful load (flag 1) has a short
	 * count in bytes 1 and 2, then that many 7-byte records of six code bytes and one market byte.
	 */
	@Override
	public void receiveData(byte[] bData) {
		int index = 1;
		int flag = bData[0];
		int length;
		String message = "";
		if(sendType == SENDTYPE_SAVE){
			length = bData[index++];

			try {
				// length is read as a signed byte, and the text starts at offset 2, after the flag
				// and the length.
				bData = BytesTools.subBytes(bData, 2, length);
				message = new String(bData,AppInfo.RECORD_STORE_ENCODING);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			gView.msgBox.setMessage(message); // 显示服务器返回的信息
			gView.msgBox.setShow(true);
		}else if(sendType == SENDTYPE_LOAD){
			if(flag == 1){
				short n = BytesTools.bytesToShort(BytesTools.subBytes(bData,
						index, 2));// 得到股票的数目
				index += 2;
				bData = BytesTools.subBytes(bData,
						index, bData.length- index);
				// A successful download replaces the whole local list; each record becomes
				// "code|||market|||0|||0", e.g. "600000" with market byte 1 becomes
				// "600000|||1|||0|||0".
				zVector.removeAllElements();
				byte[] r;
				for (int i = 0; i < n; i++) {
					r = BytesTools.subBytes(bData, 0, 7);
					bData = BytesTools.subBytes(bData, 7, bData.length-7);
					try {
						message = new String(BytesTools.subBytes(r, 0, 6),AppInfo.RECORD_STORE_ENCODING);
						message += "|||"+r[6]+"|||0|||0";
						zVector.addElement(message);
					} catch (UnsupportedEncodingException e) {
					}
				}
				// The new list is saved, then setView reruns the full setup from page one with it.
				Rms.getInstance().addRecordItem(RmsVector(),listRmsName);
				instance.setView(quoteView, gView, instance.nIndex);
				gView.msgBox.setMessage("下载成功");
				gView.msgBox.setShow(true);
			}else{
				length = bData[index++];

				try {
					bData = BytesTools.subBytes(bData, 2, length);
					message = new String(bData,AppInfo.RECORD_STORE_ENCODING);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				gView.msgBox.setMessage(message); // 显示服务器返回的信息
				gView.msgBox.setShow(true);	
			}
		}
	}
	/**
	 * Timeout, cancel and error all show the same network-settings message.
	 */
	@Override
	public void timeOut() {
		gView.msgBox.setMessage("网络连接失败：请到设置帮助中进行网络设置。");
		gView.msgBox.setShow(true);
	}
	@Override
	public void cancel() {
		gView.msgBox.setMessage("网络连接失败：请到设置帮助中进行网络设置。");
		gView.msgBox.setShow(true);
	}
	@Override
	public void error() {
		gView.msgBox.setMessage("网络连接失败：请到设置帮助中进行网络设置。");
		gView.msgBox.setShow(true);
	}
	/**
	 * Dispatches every event tag. It is synchronized and calls itself for EVENT_MENU_RANK_11; Java
	 * monitors are reentrant, so that inner call does not block.
	 */
	@Override
	public synchronized void onCallBack(Object obj) {
		int event = 0;
		if (obj != null) {
			event = ((Integer) obj).intValue();
		} else {
			return;
		}
		switch (event) {
		// The upload packet is: 16 bytes of phone number padded with zeros, one market byte, the
		// ASCII text "save", a short entry count, then every entry as a 7-byte record. A number
		// longer than 16 bytes is not cut, so the packet grows.
		case EVENT_UPLOAD:// 上传
		{
			if(gView.gOrderBox != null ){
				gView.gOrderBox.setShow(false);
				gView.gOrderBox = null;
			}
			sendType = SENDTYPE_SAVE;
			byte[] bSend = new byte[0];
			
			// When ParseVC.getRegPhone gives nothing usable, a fixed 11-digit number is sent,
			// which pads out with five zero bytes.
			String phoneNumber = ParseVC.getRegPhone();
			if(phoneNumber == null||phoneNumber.trim().length()<1){
				phoneNumber = "13800000000";
			}
			bSend = BytesTools.appendBytes(bSend, StringTools.stringToBytes(phoneNumber));// 手机号码
			int length = bSend.length;
			int j = 0;
			if (length < 16) {
				j = 16 - length;
			}
			for (int i = 0; i < j; i++) {
				bSend = BytesTools.appendByte(bSend, (byte) 0);
			}
			byte market = 0;
			// nIndex 0 sends market 1, nIndex 1 sends 2, and any other value sends 0.
			if (instance.nIndex == 0) {
				market = 1;
			} else if (instance.nIndex == 1) {
				market = 2;
			}
			bSend = BytesTools.appendByte(bSend,
					(byte) market);
			bSend = BytesTools.appendBytes(bSend, StringTools.stringToBytes("save"));
			// The count covers all of zVector, matching stockAllCodes, which encodes every entry
			// rather than one page.
			int codeNum = zVector.size();
			byte[] num = BytesTools.shortToBytes((short) codeNum);
			bSend = BytesTools.appendBytes(bSend, num);
			bSend = BytesTools.appendBytes(bSend, instance.stockAllCodes());
			instance.postUserSel(bSend);

		}
			break;
		// The download packet has the same 17-byte header followed by "load" and no codes; the
		// reply replaces the list in receiveData.
		case EVENT_DOWNLOAD:// 下载
		{
			if(gView.gOrderBox != null ){
				gView.gOrderBox.setShow(false);
				gView.gOrderBox = null;
			}
			sendType = SENDTYPE_LOAD;
			byte[] bSend = new byte[0];
			String phoneNumber = ParseVC.getRegPhone();
			if(phoneNumber == null||phoneNumber.trim().length()<1){
				phoneNumber = "13800000000";
			}
			bSend = BytesTools.appendBytes(bSend, StringTools.stringToBytes(phoneNumber));// 手机号码
			int length = bSend.length;
			int j = 0;
			if (length < 16) {
				j = 16 - length;
			}
			for (int i = 0; i < j; i++) {
				bSend = BytesTools.appendByte(bSend, (byte) 0);
			}
			byte market = 0;
			if (instance.nIndex == 0) {
				market = 1;
			} else if (instance.nIndex == 1) {
				market = 2;
			}
			bSend = BytesTools.appendByte(bSend,
					(byte) market);
			bSend = BytesTools.appendBytes(bSend, StringTools.stringToBytes("load"));
			instance.postUserSel(bSend);
		}
			break;
		// The title list is saved before the code input box opens, so setTitleList can put it back
		// later.
		case EVENT_ADD:
			m_ListCtrl.setOrderNull(-1);//切换界面需要移除排序三角标志
			initPopMenu();
			titleList = gView.title.getTitleList();
			
			gView.m_ChangeCode.cleanInput();
			gView.m_ChangeCode.setView(instance);
			gView.m_ChangeCode.setShow(true);
			gView.m_ChangeCode.set(false);
			break;
		case EVENT_MENU_ADD:
			titleList = gView.title.getTitleList();
			gView.m_ChangeCode.cleanInput();
			gView.m_ChangeCode.setView(instance);
			gView.m_ChangeCode.setShow(true);
			initPopMenu();
			break;
		// This only asks for confirmation through the main view's info box, naming the row's name
		// and its code from column 19. Nothing is removed here.
		case EVENT_DELETE://删除
			if(m_ListCtrl.isSelRecord(m_ListCtrl.getSelectRowIndex()) && m_F6Data!=null && m_ListCtrl != null && m_ListCtrl.getItemCount() >= 1){
				int index = m_ListCtrl.getSelectRowIndex();
				AppInfo.mView.gView.infoBox.setView(instance);
				AppInfo.mView.gView.infoBox.setMessage("是否删除 "+ m_ListCtrl.getColumnText(index, 0)+"  "+m_ListCtrl.getColumnText(index,19));
			}
			break;
			
		case EVENT_MENU_DELETE://删除
			if(m_ListCtrl.isSelRecord(m_ListCtrl.getSelectRowIndex()) && m_F6Data!=null && m_ListCtrl != null && m_ListCtrl.getItemCount() >= 1){
				int index = m_ListCtrl.getSelectRowIndex();
				AppInfo.mView.gView.infoBox.setView(instance);
				AppInfo.mView.gView.infoBox.setMessage("是否删除 "+ m_ListCtrl.getColumnText(index, 0)+"  "+m_ListCtrl.getColumnText(index,19));
				initPopMenu();
			}
			break;
			
		// With data loaded, this only sets the main view's ifTradeView flag and closes the menu.
		case EVENT_MENU_ALERT:
		{
			if (m_F6Data != null) {
				AppInfo.mView.ifTradeView = true;
				initPopMenu();
			}
			
		}
			break;
			
		// A move is tried only on a real record that has a non-empty code; otherwise a message
		// says there is nothing to move.
		case EVENT_MOVE_UP://上移
			{
				if(m_ListCtrl.isSelRecord(m_ListCtrl.getSelectRowIndex()) && m_ListCtrl.getItemCount()>0){
					int index = m_ListCtrl.getSelectRowIndex();
					int colIndex = m_ListCtrl.getColumnIndex("股票代码");
					if(m_ListCtrl.getColumnText(index, colIndex)!= null && !m_ListCtrl.getColumnText(index, colIndex).equals("")){
						moveUp();
					}
				}else{
					initPopMenu();
					gView.msgBox.setMessage("没有可以移动的股票");
				}
			}
			break;
			
		// The box is made once and reused while it exists. It is centred in gView's display area:
		// inset by gapX on each side, starting a quarter of the way down, and half the height; a
		// 240x320 area gives a 220x160 box at x+10, y+80. Command ids 16 and 17 carry confirm and
		// cancel.
		case EVENT_MENU_UPLOAD:
			initPopMenu();
			if(gView.gOrderBox == null ){
				gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft
						+ gapX, gView.show.m_rect.m_nTop
						+ (gView.show.m_rect.m_nHeight >> 2),
						gView.show.m_rect.m_nWidth - 2 * gapX, gView.show.m_rect.m_nHeight >> 1);
			}
			gView.gOrderBox.setTextBgColor(0xfffffe);
			gView.gOrderBox.setTextRectColor(0xff000000);
			gView.gOrderBox.drawRect(true, 0xff000000);
			gView.gOrderBox.setTitle("提示");
			gView.gOrderBox.setMessage(msgs[0]);
			gView.gOrderBox.addCommand("确定", 16, this, new Integer(EVENT_UPLOAD));
			gView.gOrderBox.addCommand("取消", 17, this,new Integer(EVENT_CANCEL));
			gView.show.appendSP(
					gView.gOrderBox);
			gView.gOrderBox
					.setShow(true);
			break;
			
		case EVENT_MENU_DOWNLOAD:
			initPopMenu();
			if(gView.gOrderBox == null ){
				gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft
						+ gapX, gView.show.m_rect.m_nTop
						+ (gView.show.m_rect.m_nHeight >> 2),
						gView.show.m_rect.m_nWidth - 2 * gapX, gView.show.m_rect.m_nHeight >> 1);
			}
			gView.gOrderBox.setTextBgColor(0xfffffe);
			gView.gOrderBox.setTextRectColor(0xff000000);
			gView.gOrderBox.drawRect(true, 0xff000000);
			gView.gOrderBox.setTitle("提示");
			gView.gOrderBox.setMessage(msgs[1]);
			gView.gOrderBox.addCommand("确定", 16, this, new Integer(EVENT_DOWNLOAD));
			gView.gOrderBox.addCommand("取消", 17, this,new Integer(EVENT_CANCEL));
			gView.show.appendSP(
					gView.gOrderBox);
			gView.gOrderBox
					.setShow(true);
			break;
		// Buying needs canSellBuy on the selected row; otherwise a message says the product cannot
		// be traded.
		case EVENT_MENU_TOBUY://买入委托
		{
			initPopMenu();
			if (canSellBuy()) {
				//股票产品
				AppInfo.mView.toBuy(getCurStockCode());
			}
			else {
				AppInfo.mView.gView.msgBox.setShow(true);
				AppInfo.mView.gView.msgBox.setMessage("此品种不能买卖!");
			}
		}
		break;
	case EVENT_MENU_TOSELL://卖出委托
		{
			initPopMenu();
			if (canSellBuy()) {
				//股票产品
				AppInfo.mView.toSell(getCurStockCode());
			}
			else {
				AppInfo.mView.gView.msgBox.setShow(true);
				AppInfo.mView.gView.msgBox.setMessage("此品种不能买卖!");
			}
		}
		break;
		// Asks for confirmation first; the list is cleared only in EVENT_CLAER_ALL.
		case EVENT_MENU_CLEAR://清空自选股
			if(gView.gOrderBox == null ){
				gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft
						+ gapX, gView.show.m_rect.m_nTop
						+ (gView.show.m_rect.m_nHeight >> 2),
						gView.show.m_rect.m_nWidth - 2 * gapX, gView.show.m_rect.m_nHeight >> 1);
			}
			gView.gOrderBox.setTextBgColor(0xfffffe);
			gView.gOrderBox.setTextRectColor(0xff000000);
			gView.gOrderBox.drawRect(true, 0xff000000);
			gView.gOrderBox.setTitle("提示");
			gView.gOrderBox.setMessage("是否删除全部自选股？");
			gView.gOrderBox.addCommand("确定", 16, this, new Integer(EVENT_CLAER_ALL));
			gView.gOrderBox.addCommand("取消", 17, this,new Integer(EVENT_CANCEL));
			gView.show.appendSP(
					gView.gOrderBox);
			gView.gOrderBox
					.setShow(true);
			initPopMenu();
			break;
		case EVENT_MOVE_DOWN://下移
			{
				int selIndex = m_ListCtrl.getSelectRowIndex();
				boolean isSelRecord = m_ListCtrl.isSelRecord(selIndex);
				int count = m_ListCtrl.getItemCount();
				if(isSelRecord&& count>0){
					int index = m_ListCtrl.getSelectRowIndex();
					int colIndex = m_ListCtrl.getColumnIndex("股票代码");
					if(m_ListCtrl.getColumnText(index, colIndex)!= null && !m_ListCtrl.getColumnText(index, colIndex).equals("")){
						moveDown();
					}
				}else{
					initPopMenu();
					gView.msgBox.setMessage("没有可以移动的股票");
				}
			}
			break;
			
		// Empties the list, the quotes and the stored record and resets paging. getStockFromRms
		// then finds no record, and because clearStrock set the default flag to 1, no default
		// entries are seeded.
		case EVENT_CLAER_ALL://清空自选股
			if(gView.gOrderBox != null ){
				gView.gOrderBox.setShow(false);
				gView.gOrderBox = null;
			}
			AppInfo.setPelveBexItem();
			m_ListCtrl.deleteAllItem();
			zVector.removeAllElements();	
			m_F6Data = null;
			m_ListCtrl.setOrderNull(-1);//切换界面需要移除排序三角标志
			clearStrock();
			getStockFromRms();
			m_ListCtrl.setSelectIndex(0);
			break;
			
		// Closing drops the box reference, so the next confirmation builds a new box with fresh
		// commands.
		case EVENT_CANCEL://取消
			if(gView.gOrderBox != null ){
				gView.gOrderBox.setShow(false);
				gView.gOrderBox = null;
			}
			break;
		// While the pop menu is open, the right item reads 取消, so this closes the menu instead of
		// leaving the screen.
		case EVENT_BACk://返回
		{
			if(gView.tBar.getRight(0).equals("返回")){
				back();
			}else{
				initPopMenu();
			}
			
		}
			break;
			
		case EVENT_NEXT_PAGE://下页
			keyDown();
			break;
			
		case EVENT_PRE_PAGE://上页
			keyUp();
			break;
			
		// The menu is rebuilt each time it opens, so the enabled states match the current list and
		// selected row.
		case EVENT_MENU://菜单
			setPopmenu();	
			gView.popMenu.setShow(true);
			item2.setItem("取消");
			break;
			
		case EVENT_EXIT://退出系统
			initPopMenu();
			AppInfo.mView.exitApp();
			break;
			
		case EVENT_SHOW_SELF://显示自选页
			initPopMenu();
			instance.callSelf();
			break;
			
		// keyColIndex holds 1, 5, 8, 13, 14, 16, 17, 18, 2 and 3; for example RANK_2 sorts column
		// 5, volume.
		case EVENT_MENU_RANK_1:
			setOrderIndex(keyColIndex[0]);
			break;
			
		case EVENT_MENU_RANK_2:
			setOrderIndex(keyColIndex[1]);
			break;
			
		case EVENT_MENU_RANK_3:
			setOrderIndex(keyColIndex[2]);
			break;	
			
		case EVENT_MENU_RANK_4:
			setOrderIndex(keyColIndex[3]);
			break;	
		case EVENT_MENU_RANK_5:
			setOrderIndex(keyColIndex[4]);
			break;	
		case EVENT_MENU_RANK_6:
			setOrderIndex(keyColIndex[5]);
			break;	
		case EVENT_MENU_RANK_7:
			setOrderIndex(keyColIndex[6]);
			break;	
		case EVENT_MENU_RANK_8:
			setOrderIndex(keyColIndex[7]);
			break;	
		case EVENT_MENU_RANK_9:
			setOrderIndex(keyColIndex[8]);
			break;	
		case EVENT_MENU_RANK_10:
			setOrderIndex(keyColIndex[9]);
			break;	
//------------------------------m_ListCtrl事件-------------------------------------
		case EVENT_LIST:{
			try{
				if(m_ListCtrl.ifFire){
					m_ListCtrl.ifFire = false;
					if(m_F6Data == null){
						m_ListCtrl.setOrderNull(-1);//切换界面需要移除排序三角标志
						return ;
					}
					
					if(m_ListCtrl.ifTouchTitle){
						int selIndex = m_ListCtrl.getSelectColIndex();
						String title = m_ListCtrl.getHeadStr(selIndex);
						if (title.equals("股票代码") || title.equals("股票名称")) {
							m_ListCtrl.ifTouchTitle = false;
							int orderIndex = m_ListCtrl.getOrderIndex();
							m_ListCtrl.setOrderNull(orderIndex);
							return;
							
						}else{
							isUsed = true;
							m_ListCtrl.ifTouchTitle = false;
							setData(m_F6Data);			
							isUsed = false;
						}
						return;
					}
					
					free();
					titleList = null;
					titleList = gView.title.getTitleList();
					// 跳到个股页面
					int index = m_ListCtrl.getSelectRowIndex();
					if (AppInfo.idView == null) {
						AppInfo.idView = new IndividualView(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,m_rect.m_nHeight);
					}
			
					AppInfo.idView.setView(instance, gView);
					AppInfo.idView.set();
					AppInfo.idView.setStockCode(
							m_F6Data.m_Price[index].m_codeInfo.m_sName,
							m_F6Data.m_Price[index].m_codeInfo.m_sCode,
							m_F6Data.m_Price[index].m_codeInfo.m_bMarket,0);
				}else if(m_ListCtrl.ifTop){
					m_ListCtrl.ifTop = false;
					keyUp();
				}else if(m_ListCtrl.ifBottom){
					keyDown();
					m_ListCtrl.ifBottom = false;
				}else if(m_ListCtrl.ifPageUp){
					m_ListCtrl.ifPageUp = false;
				}else if(m_ListCtrl.ifPageDown){
					m_ListCtrl.ifPageDown = false;						
				}
			}catch (Throwable e) {
			}
		}
			break;
			
			
		// Sets an order on the selected column, then fakes a header tap and handles it through
		// EVENT_LIST, so the same sorting path is used as for a touch on the header.
		case EVENT_MENU_RANK_11:

			if(m_ListCtrl != null){
				m_ListCtrl.setOrderType(m_ListCtrl.getSelectColIndex());
				m_ListCtrl.ifFire = true;
				m_ListCtrl.ifTouchTitle = true;
				initPopMenu();
				onCallBack(new Integer(EVENT_LIST));
			}
			break;
			
		}
	}

    
}
