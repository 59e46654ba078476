/*
 * Shows one security as an intraday chart, a K-line chart, a quote panel, a paged trade-detail
 * list or an F10 web page, and lets the user switch between them. The field `type` (1 to 5) picks
 * the page, and `appType` holds the request code that updateData dispatches on. setStockCode picks
 * the security and calls updateData, which lays the page out through setShow and sends a request
 * through SendPackage with this view attached. setData then takes in the returned MinData, KData
 * or DetailedData and feeds the matching chart or panel. onCallBack turns toolbar, menu and key
 * events into updateData calls. appTypeArr keeps a five-slot page history that callBack walks back
 * through, and the favorites list in zVector is saved through Rms.
 */
package view;

import app.AppInfo;

import chart.DetailedPanel;
import chart.KChart;
import chart.MinChart;
import chart.PricePanel;

import config.Config;

import dataStructure.DetailedData;
import dataStructure.KData;
import dataStructure.KPoints;
import dataStructure.MinData;

import fund.FundView;

import gui.Gui;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiPopMenu;
import gui.GuiShowPanle;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import infonet.GetMinInfo;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import talriria.SendPackage;

import tools.FontTools;
import tools.Rms;
import tools.StringTools;

import trade.TradeFundStockView;
import trade.TradeView;

import wml.GuiWapPage;

public class IndividualView extends Gui {
	
	/**
	 * Static gate for startGetMinInfo: a poll timer is started only while this is true,
	 * cancelMinInfo reopens it, and the constructor resets it to true.
	 */
	private static boolean startMinInfoFrist = true;
	
	DynamicView dView;
	DetailedPanel detailPanel;
	Image down;
	FundView fView;
	GeneralView gView;
	PopMenuItem indexItem;
	GuiItem item1;
	GuiItem item10;
	GuiItem item11;
	GuiItem item14;
	GuiItem item15;
	GuiItem item16;
	GuiItem item17;
	GuiItem item18;
	GuiItem item19;
	GuiItem item2;
	GuiItem item3;
	GuiItem item4;
	GuiItem item5;
	GuiItem item6;
	GuiItem item7;
	GuiItem item8;
	GuiItem item9;
	/**
	 * Period letter 'A' to 'H' last passed to getKData; EVENT_KCHART paging re-requests with it.
	 */
	byte kLineType ;
	Image left;
	PopMenuItem minMenuItem;
	PopMenuItem kLineMenuItem;
	PopMenuItem pricePanelMenuItem;
	PopMenuItem detailMenuItem;
	PopMenuItem f10MenuItem;
	PopMenuItem addZMenuItem;
	PopMenuItem homeMenuItem;
	PopMenuItem refreshMenuItem;
	PopMenuItem settingsMenuItem;
	PopMenuItem exitMenuItem;
	PopMenuItem kLineMenuItem1;
	PopMenuItem kLineMenuItem2;
	PopMenuItem kLineMenuItem3;
	PopMenuItem kLineMenuItem4;
	PopMenuItem kLineMenuItem5;
	PopMenuItem kLineMenuItem6;
	PopMenuItem kLineMenuItem7;
	PopMenuItem kLineMenuItem8;
	PopMenuItem spareMenuItem19;
	PopMenuItem spareMenuItem20;
	PopMenuItem deleteZMenuItem;
	PopMenuItem buyEntrustMenuItem;
	PopMenuItem sellEntrustMenuItem;
	PopMenuItem kTrendMenuItem;
	PopMenuItem spareMenuItem25;	
	PopMenuItem infoMineMenuItem;
	PopMenuItem historyMinMenuItem;
	MinChart mChart;
	MainView mView;
	DetailedData m_DetailedData;
	KData m_KData;
	MinData m_MData;
	OptionalView pView;
	PricePanel pricePanel;
	RankView rView;
	Image right;
	/**
	 * Record-store key that getZStock sets to Rms.RMS_ZAS and addZStock writes under.
	 */
	byte rmsName;
	String speedkey;
	String stockCode;
	byte stockMark;
	String stockName;
	byte stockType;
	TradeView tView;
	private TimerTask task;
	TradeFundStockView tfView;
	private Timer timer;
	Image up;
	GuiWapPage wap;
	
	/**
	 * Values of `type`: 1 intraday, 2 K-line, 3 quote, 4 detail, 5 F10 page. setShow switches on
	 * the literal numbers, so these must stay 1 to 5.
	 */
	int mType = 1,kType = 2,pType = 3, dType = 4,iType = 5;
	int type = mType;
	/**
	 * Request code given to updateData: 0 intraday, 1 to 8 the K-line periods in kName order, 9
	 * quote, 10 detail, 11 F10 page, 37 historical intraday.
	 */
	public int appType = 0;
	/**
	 * Page history of up to five appType values with -1 for empty slots; initAppState puts the
	 * entry code in slot 0.
	 */
	int [] appTypeArr = {-1,-1,-1,-1,-1};
	/**
	 * The appType values that count as K-line pages; pushAppState treats any of them as the same
	 * history entry.
	 */
	int [] kTypeArr = {1,2,3,4,5,6,7,8};
	/**
	 * K-line page offset changed by EVENT_KCHART; it never goes below 0, and pageKSize is
	 * refreshed from kChart.getLineCount in setShow.
	 */
	public short pageKNo = 0;
	public short pageKSize = 120;
	int kLineIndex = 0;
	/**
	 * Detail page number and rows per page. The constructor sets pageDSize to (show height -
	 * FHeight) / FHeight, so a 300-pixel panel with FHeight 20 gives 14 rows.
	 */
	public short pageDNo = 0;
	public short pageDSize;
	/**
	 * Sized to match the seven names in indexNames; init fills one sub item per name.
	 */
	PopMenuItem [] indexSubItems = new PopMenuItem[7];
	String[] indexNames = new String[]{"成交量","BOLL","DMA","DMI","KDJ","MACD","RSI"};
	/**
	 * Toolbar labels by index. Note that item6 uses name[8], item7 uses name[6] and item8 uses
	 * name[7].
	 */
	String [] name = new String[]{"分时","K线","报价","明细","个股资料","[刷]","放大"," 缩小","周期","上页","下页","操作"};
	String [] kName = new String[]{"日K线","1分钟","5分钟","15分钟","30分钟","60分钟","周K线","月K线"};
	String [] bName = new String[]{"分","K","价","细","F10","放","缩","周"};
	/**
	 * Row order here matches cases 0 to 3 of EVENT_MENUOPER: zoom in, zoom out, page up, page
	 * down.
	 */
	String [] operName = new String[]{"放大","缩小","上页","下页"};
	
	/**
	 * Favorites entries as strings, built by addZStock as code|||market|||0|||0. zIndex is the
	 * entry that events 21 and 22 step from.
	 */
	Vector zVector = new Vector();
	int zIndex = 0;
	int appIndex = 0;
	/**
	 * Set when the current code is in the favorites; the popup menus then add the add-favorite
	 * item disabled.
	 */
	boolean ifZAStock = false;
	/**
	 * Set by checkStock. When true, the buy, sell and F10 menu items are left out, trading is
	 * refused and updateData(11) shows a message instead of the page.
	 */
	boolean ifDP = false;
	/**
	 * K-chart extra-panel state that freeMK saves before dropping the chart; setShow case 2
	 * restores it on the new chart.
	 */
	boolean ifKShowEx = false;
	boolean isError = false;
	/**
	 * Identity table where EventItems[n] == n, so a listener registered with EventItems[n] arrives
	 * at case n of onCallBack.
	 */
	int [] EventItems = new int [] {
			0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,
			23,24,25,26,27,28,29,30,31,32,33,34,35,36,37
			};
	
	/**
	 * Last chosen row of the period popup pMenu; it is restored whenever the popup is reopened.
	 */
	private int pMenu_Select = 0;
	/**
	 * Private event codes sit above 0x10000 so they cannot clash with the 0 to 37 codes in the
	 * onCallBack switch.
	 */
	private final int EVENT_DETAILPANELE = 0x10001;
	private final int EVENT_KCHART = 0x10002;
	private final int EVENT_CHANGECODE = 0x10003;
	private final int EVENT_POPMENUINDEX = 0x10004;
	private final int EVENT_MENUINDEX = 0x10005;
	private final int EVENT_MENUOPER = 0x10006;
	/**
	 * Checked by Task before each poll, so a run that is already queued after cancelMinInfo does
	 * nothing.
	 */
	private boolean isGetMinInfoCancel = false;
	IndividualView instance ;
	
	int FHeight;
	GuiLayerPanle layer;
	ToolsBar tBar;
	ToolsBar tBar1;
	GuiShowPanle show;
	 GuiPopMenu pMenu ;
	 GuiPopMenu pMenu1 ;
	/**
	 * Loads the four arrow images into the shared AppInfo fields once, picking the large or small
	 * resource folder by Config.ifSuperSize. It then registers this view on AppInfo.mView and
	 * builds the layer, the two toolbars, the content panel and the two local popups.
	 */
	public IndividualView(int x, int y, int w, int h) {
		super(x, y, w, h);
		try{
			// A failed image load is swallowed by the catch below, so the shared image stays null
			// and the next view built tries again.
			if(AppInfo.up == null){
				if(Config.ifSuperSize){
					AppInfo.up = Image.createImage("/res_super/up.png");
				}else {
					AppInfo.up = Image.createImage("/res_low/up.png");
				}
				
			}
			if(AppInfo.down == null){
				if(Config.ifSuperSize){
					AppInfo.down = Image.createImage("/res_super/down.png");
				}else{
					AppInfo.down = Image.createImage("/res_low/down.png");
				}
				
			}
			if(AppInfo.left == null){
				if(Config.ifSuperSize){
					AppInfo.left = Image.createImage("/res_super/left.png");
				}else{
					AppInfo.left = Image.createImage("/res_low/left.png");
				}
			}
			if(AppInfo.right == null){
				if(Config.ifSuperSize){
					AppInfo.right = Image.createImage("/res_super/right.png");
				}else{
					AppInfo.right = Image.createImage("/res_low/right.png");
				}
			}
		}catch(Exception e){
			
		}
		
		// instance is passed as listener and request receiver everywhere below, so it must be set
		// before the menus are built.
		instance = this;
		AppInfo.mView.iView = instance;
	
		// Row height used for the name row and the popup rows: font height plus 6.
		FHeight = AppInfo.fontHeight+6;
		layer = new GuiLayerPanle(x, y, w, h);
		tBar = new ToolsBar(x, y, w, AppInfo.fontHeight+16);
		tBar.setColor(0xFF000000);
		tBar.setSelected(true);
		// tBar1 sits directly under tBar. It is disabled, so it only carries the name, code and
		// period labels.
		tBar1 = new ToolsBar(x, tBar.m_rect.m_nHeight+y, w, FHeight);
		tBar1.setColor(0xFF000000);
		tBar1.setEnable(false);
		tBar1.setSelected(true);
		tBar1.setReInit(false);

		
		// show starts under tBar and so overlaps tBar1. Every chart and panel is created at show
		// top + FHeight, which keeps the tBar1 row visible above them.
		show = new GuiShowPanle(x, tBar.m_rect.m_nHeight+y, w, h-tBar.m_rect.m_nHeight);
		// Popup width is twice the width of a sample two-character label plus spaces.
		int wide = FontTools.getFontWidth("日月  ")<<1;
		pMenu = new GuiPopMenu(x, y, w, h);
		// The period popup opens at the right edge under tBar, with eight rows of FHeight-2 for
		// the eight kName entries. setShow re-anchors it under item6 on the K-line page.
		pMenu.reSetRect( tBar.m_rect.m_nRight-wide,tBar.m_rect.m_nBottom,wide,(FHeight-2)<<3);
		pMenu.setItem(kName);
		pMenu.setListener(instance,new Integer(EVENT_MENUINDEX));
		pMenu.setShow(false);
		pMenu1 = new GuiPopMenu(x, y, w, h);
		// The operation popup is offset by half its width from the right edge, with four rows for
		// the four operName entries.
		pMenu1.reSetRect( tBar.m_rect.m_nRight-(wide>>1),tBar.m_rect.m_nBottom,wide,(AppInfo.fontHeight+16)<<2);
		pMenu1.setItem(operName);
		pMenu1.setListener(instance,new Integer(EVENT_MENUOPER));
		pMenu1.setShow(false);
		pageDSize = (short) ((show.m_rect.m_nHeight-FHeight)/FHeight);
		arrowImage();
		pMenu_Select = 0;
		
		// minInfo is created here, and the static gate is reopened so the first intraday page
		// starts polling.
		kChart = null;
		minInfo = new GetMinInfo();
		startMinInfoFrist = true;
	}
	
	/**
	 * Only sets bounds through the superclass. Layer, toolbars, popups and minInfo stay null with
	 * this constructor.
	 */
	public IndividualView(Rect r){
		super(r);
	}
	/**
	 * Stores the caller in the back-reference field matching its runtime type; callBack later
	 * checks these fields in the order mView, pView, dView, rView, tView, tfView. Dynamic and rank
	 * callers are hidden. init reads gView.tBar, so gView must be set before it runs.
	 */
	public void setView(Gui g,GeneralView gg) {
		if (g instanceof MainView){
			mView = (MainView)g;
		}else if(g instanceof OptionalView){
			pView = (OptionalView)g;
		}else if(g instanceof DynamicView){
			dView = (DynamicView)g;
			dView.setShow(false);
		}else if(g instanceof RankView){
			rView = (RankView)g;
			rView.setShow(false);
		}else if(g instanceof TradeView){
			tView = (TradeView)g;
		}else if(g instanceof FundView){
			fView = (FundView)g;
		}else if(g instanceof TradeFundStockView){
			tfView = (TradeFundStockView)g;
		}		
		gView = gg;
		setShow(true);
		init();
	}
	/**
	 * Resets to an empty intraday state: stock identity, cached data, panel contents, the shared
	 * chart column indices, the name row and the error flag. appType becomes 0, which setOPStock
	 * relies on.
	 */
	public void set(){
		appType = 0;
		stockName = null;
		stockCode = null;
		type =mType;
		m_MData = null;
		m_KData = null;
		m_DetailedData = null;
		if(pricePanel!=null){
			pricePanel.cleanData();
			pricePanel.reset();
		}
		if(detailPanel!=null){
			detailPanel.cleanData();
		}
		ifZAStock = false;
		if(mChart!=null){
			AppInfo.mColIndex = 0;
			mChart.cleanMinData();	
		}
		if(kChart!=null){
			AppInfo.kColIndex = 0;
			kChart.cleanKData();
		}
		tBar1.cleanLeftAndRight();
		isError = false;
	}
	public void setError(boolean b){
		isError = b;
		
	}
	/**
	 * Entry point for showing a security. The order matters: history and paging are reset first,
	 * then getZStock loads favorites and ifZAStock, then initPopMenu uses zVector. setShow lays
	 * out an empty page before updateData sends the request. sType is stored in stockMark;
	 * stockType only arrives with data in setData.
	 */
	public void setStockCode(String sName, String sCode, byte sType,int aType){
		stockName = sName;
		stockCode = sCode;
		stockMark = sType;
		appType = aType;
		initAppState(aType);
		appIndex = 0;
		pageDNo = 0;
		pageKNo = 0;
		AppInfo.ifShowKLine = false;
		AppInfo.mView.ifTradeView=false;
		AppInfo.mView.setBrowseEnable(true);
		this.ifKShowEx = false;
		getZStock();
		isError = false;
		if(pMenu.isShow())
			pMenu.setShow(false);
		if(pMenu1.isShow())
			pMenu1.setShow(false);
		initPopMenu();
		setShow();
		updateData(aType);
		
	}
	/**
	 * History becomes [aType, -1, -1, -1, -1].
	 */
	private void initAppState(int aType){
		appTypeArr[0] = aType;
		appTypeArr[1] = -1;
		appTypeArr[2] = -1;
		appTypeArr[3] = -1;
		appTypeArr[4] = -1;
	}
	/**
	 * Records page n in the history. A K-line n matches the last slot holding any K-line code,
	 * because the break inside the switch leaves only the switch; any other n matches its first
	 * equal slot. If nothing matches, n fills the first empty slot. Example: [0,9,-1,-1,-1] push 1
	 * gives [0,9,1,-1,-1]; push 2 then finds the K entry with an empty next slot and gives
	 * [0,9,2,-1,-1], so changing the period replaces the entry rather than stacking it.
	 */
	private void pushAppState(int n){
		int curIndex = -1;
		boolean ifKType = false;
		for(int k = 0;k<kTypeArr.length;k++){
			if(kTypeArr[k] == n){
				ifKType = true;
				break;
			}
		}
		
		for(int i = 0; i<appTypeArr.length;i++){
				if(ifKType){
				   switch(appTypeArr[i]){
				   case 1:
				   case 2:
				   case 3:
				   case 4:
				   case 5:
				   case 6:
			       case 7:
				   case 8:
					   curIndex = i;
					   break;
				   }
			   }else{
				   if(appTypeArr[i] == n){
					   curIndex = i;
					   break;
				   }
			   }
		}
		// With no empty slot left, n is not recorded.
		if(curIndex == -1){
			for(int j = 0;j<appTypeArr.length;j++){
				if(appTypeArr[j]==-1){
					appTypeArr[j] = n;
					return;
				}
			}
			return;
		}
		if(curIndex == appTypeArr.length -1){
			appTypeArr[curIndex] = n;
		}else {
			// The break lets only one pass run. If the next slot is filled, the two are exchanged
			// so n moves one place later: [0,2,9,-1,-1] push 2 leaves it unchanged, while
			// [0,9,2,-1,-1] push 9 gives [0,2,9,-1,-1].
			for(int k = curIndex;k<appTypeArr.length-1;k++){
				if(appTypeArr[k+1]!=-1){
					appTypeArr[k] = appTypeArr[k+1];
					appTypeArr[curIndex+1] = n;
				}else{
					appTypeArr[curIndex] = n;
				}
				break;
			}
		}
	}
	/**
	 * Steps back one page: it finds the highest filled slot above 0, makes the slot before it the
	 * new appType and clears it. Example: with [0,9,10,-1,-1] and appType 10 it sets appType 9,
	 * and the next call sets 0. Once appType is 0 it returns false at once, so back from intraday
	 * leaves this view.
	 */
	private boolean popAppState(){
		if(appType!=0){
			for(int i = appTypeArr.length -1;i>0;i--){
				if(appTypeArr[i]!=-1){
					if(i==0){
							return false;
					}
					appType = appTypeArr[i-1];
					appTypeArr[i] = -1;
					if(appType>-1)
						return true;
				}
			}
			return false;
		}
		return false;
	}
	/**
	 * Dispatches a request code. Codes 0 to 11 become appType and go into the history; 37 becomes
	 * appType without a history entry. Codes 12 to 16 are one-shot actions that keep the page: add
	 * favorite, main screen, refresh, main menu entry 8, exit. Code 0 starts the five-minute poll;
	 * codes 1 to 11, 13, 15, 16 and 37 stop it.
	 */
	public void updateData(int aType){	
		if(aType<12 || aType==37 ){
			appType = aType;
			if(aType<12){
				pushAppState(aType);
			}
		}
		// A hidden main popup is closed and reinitialised; one that is open is left as it is.
		if(gView!=null&&gView.popMenu!=null&&!gView.popMenu.isShow()){
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
		// Skipped for 12 so adding a favorite keeps the current tab highlighted.
		if (aType!= 12) {
			initGuiItemFocuse();
		}
		switch( aType ){
		// m_MData is cleared so no stale chart is drawn. setShow runs before the request so the
		// MinChart exists when the reply arrives.
		case 0:
			startGetMinInfo();
			pMenu_Select = 0;
			type = mType;
			item1.setFocus(true);
			m_MData = null;
			
			gView.title.cleanAll();
			gView.setTitle("分时");

			setShow();
			getMPData();
			break;
		// K-line cases 1 to 8 map appType n to kLineIndex n-1 and the letter 'A'+n-1; for example
		// 3 gives index 2, letter 'C' and label kName[2]. getKData calls setShow again after
		// setting type.
		case 1:
			cancelMinInfo();
			kLineIndex = 0;
			setShow();
			getKData((byte) 'A');
			break;
		case 2:
			cancelMinInfo();
			kLineIndex = 1;
			setShow();
			getKData((byte) 'B');
			break;
		case 3:
			cancelMinInfo();
			kLineIndex = 2;
			setShow();
			getKData((byte) 'C');
			break;
		case 4:
			cancelMinInfo();
			kLineIndex = 3;
			setShow();
			getKData((byte) 'D');
			break;
		case 5:
			cancelMinInfo();
			kLineIndex = 4;
			setShow();
			getKData((byte) 'E');
			break;
		case 6:
			cancelMinInfo();
			kLineIndex = 5;
			setShow();
			getKData((byte) 'F');
			break;
		case 7:
			cancelMinInfo();
			kLineIndex = 6;
			setShow();
			getKData((byte) 'G');
			break;
		case 8:
			cancelMinInfo();
			kLineIndex = 7;
			setShow();
			getKData((byte) 'H');
			break;
		// The quote page uses the same request as intraday; setData sends the MinData to
		// pricePanel because appType is 9.
		case 9:
			cancelMinInfo();
			pMenu_Select = 0;
			type = pType;
			item3.setFocus(true);
			m_MData = null;
			
			gView.title.cleanAll();
			gView.setTitle("报价");

			setShow();
			pricePanel.cleanData();
			pricePanel.reset();
			getMPData();
			break;
		case 10:
			cancelMinInfo();
			pMenu_Select = 0;
			type = dType;
			item4.setFocus(true);
			m_DetailedData = null;

			gView.title.cleanAll();
			gView.setTitle("明细");

			setShow();
			getDetailData();
			break;
		// The F10 page is rebuilt each time, taller by tBar1's height, with the code and market
		// appended to AppInfo.m_sF10Url.
		case 11:
			cancelMinInfo();
			pMenu_Select = 0;
			if(ifDP){
				AppInfo.mView.gView.msgBox.setShow(true);
				AppInfo.mView.gView.msgBox.setMessage("大盘指数无个股资料!");
			}else{
				type = iType;
				
				gView.title.cleanAll();
				gView.setTitle("个股资料");

				item5.setFocus(true);
				wap = null;
				wap = new GuiWapPage(show.m_rect.m_nLeft,show.m_rect.m_nTop,show.m_rect.m_nWidth,show.m_rect.m_nHeight+tBar1.m_rect.m_nHeight);
				String url = AppInfo.m_sF10Url+"code="+stockCode+"&m="+stockMark;
				wap.setUrl(url);
				wap.setView(this, gView);		
				setShow();
			}
			break;
		// Code 14 reloads whatever appType currently holds.
		case 12:
			addZStock();
			break;
		case 13:
			cancelMinInfo();
			pMenu_Select = 0;
			AppInfo.mView.callSelf();
			break;
		case 14:
			updateData(appType);
			break;
		case 15:
			cancelMinInfo();
			pMenu_Select = 0;
			AppInfo.mView.SelectMainMenu(8, null);
			break;
		case 16:
			cancelMinInfo();
			pMenu_Select = 0;
			AppInfo.mView.exitApp();
			break;
		// Takes the K point under the chart's current column (AppInfo.kColIndex) and requests
		// intraday data for that point's date with flag 1, switching to the intraday page. With no
		// chart or no point, nothing is requested.
		case 37:
			cancelMinInfo();
			if(kChart!=null){
				KPoints	kp =kChart.getColIndexKData(AppInfo.kColIndex);
				if(kp!=null){
					kChart.cleanKData();
					type = mType;
					setShow();
					SendPackage.getInstance().sendRequest(stockCode,stockMark,instance,kp.m_nDate,1);
				}
			}
			break;

		}
	}
	/**
	 * Takes in a data reply. A branch runs only when the object matches the current type, so a
	 * reply for a page the user has left is dropped. initialzed is read before stockName is
	 * overwritten; if the name was empty, the minute chart's size is set from the market and
	 * setShow runs at the end to draw the name row. Each branch clears the other panels, copies
	 * the code info into the stock fields and adds the stock to the history view.
	 */
	public void setData(Object obj) {
		boolean initialzed = (stockName!=null&&!stockName.equals(""))?true:false;
		if (obj instanceof MinData && (type == mType||type ==pType)) {
			if(kChart!=null){
				AppInfo.kColIndex = 0;
				kChart.cleanKData();
			}
			if(pricePanel!=null){
				pricePanel.cleanData();
			}
			if(detailPanel!=null){
				detailPanel.cleanData();
			}
			m_MData = (MinData) obj;
			stockName = m_MData.m_CodeInfo.m_sName;
			stockCode =  m_MData.m_CodeInfo.m_sCode;
			stockMark=m_MData.m_CodeInfo.m_bMarket;
			stockType=m_MData.m_CodeInfo.m_bType;
			if(!initialzed){
				mChart.setMax_Num(stockMark);
			}
			// On the quote page (appType 9), MinData goes to pricePanel; otherwise the page is
			// intraday and it goes to mChart.
			if(appType==9){
				type = pType;
				if(show.getShowObject().equals(pricePanel))
					pricePanel.setMinData((MinData)obj);
			}else{
				type = mType;
			}
			AppInfo.historyView.addHistoryStoc(stockCode,stockMark);
			if (m_MData != null) {
				if(type==pType){
					pricePanel.setMinData(m_MData);
				}else if (type== mType) {
					mChart.SetData(m_MData);
				}
			}
		} else if (obj instanceof KData && type == kType) {
			if(mChart!=null){
				AppInfo.mColIndex = 0;
				mChart.cleanMinData();
			}
			if(pricePanel!=null){
				pricePanel.cleanData();
				pricePanel.reset();
			}
			if(detailPanel!=null){
				detailPanel.cleanData();
			}
			m_KData = (KData) obj;
			stockName = m_KData.m_CodeInfo.m_sName;
			stockCode = m_KData.m_CodeInfo.m_sCode;
			stockMark=m_KData.m_CodeInfo.m_bMarket;
			stockType=m_KData.m_CodeInfo.m_bType;
			if(appType==9){
				type = pType;
			}else{
				type = kType;
			}
			AppInfo.historyView.addHistoryStoc(stockCode,stockMark);
			if (m_KData!=null) {
				kChart.SetData(m_KData);
			}
		}else if(obj instanceof DetailedData && type == dType){
			if(kChart!=null){
				AppInfo.kColIndex = 0;
				kChart.cleanKData();
			}
			if(mChart!=null){
				AppInfo.mColIndex = 0;
				mChart.cleanMinData();
			}
			if(detailPanel!=null){
				detailPanel.cleanData();
			}	
			// The detail panel is created here too, in case data arrives before setShow built it.
			// When appType is 9, type changes to quote and the panel is not fed.
			if(detailPanel == null){
				detailPanel = new DetailedPanel(show.m_rect.m_nLeft,show.m_rect.m_nTop+FHeight,show.m_rect.m_nWidth,show.m_rect.m_nHeight-FHeight);
			}
			m_DetailedData = (DetailedData) obj;
			stockName = m_DetailedData.m_codeInfo.m_sName;
			stockCode = m_DetailedData.m_codeInfo.m_sCode;
			stockMark=m_DetailedData.m_codeInfo.m_bMarket;
			stockType=m_DetailedData.m_codeInfo.m_bType;
			if(appType==9){
				type = pType;
				
			}else{
				type = dType;
				detailPanel.setData((DetailedData)obj);
			}
			AppInfo.historyView.addHistoryStoc(stockCode,stockMark);
		}
		// Only the first reply for a security re-lays out the page, so the name and code row
		// appear.
		if(!initialzed){
			setShow(); 
		}
	}
	/**
	 * Rebuilds the toolbar items and menu items after free clears the old ones. item14 and item15
	 * on gView's bar are built only once, because free keeps them. Tabs item1 to item5 are placed
	 * left to right by adding each width. item8 starts at the right edge and x2 moves left by its
	 * width plus 2, and item6, item7, item9, item10 and item11 all share that x2. The sub items
	 * use as their first argument the value their parent gets as its second: 27 for indicators and
	 * 2 for periods.
	 */
	private void init() {
		try{
			free();
			int x = gView.tBar.m_rect.m_nLeft;
			if (item14 == null) {
				item14 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
				item14.setItem("菜单");
				item14.setColors(0xB50029, 0xB50029, 0xFFFFFE, 0xFFFFFE, 0xFFFFFF);
				item14.setListener(this, new Integer(EventItems[8]));
				x += item14.getItemWidth();
			}
			int xx2 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			if (item15 == null) {
				item15 = new GuiItem(xx2, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
				item15.setItem("返回");
				item15.setColors(0xB50029, 0xB50029, 0xFFFFFE, 0xFFFFFE, 0xFFFFFF);
				item15.setListener(this, new Integer(EventItems[9]));
			}
			
			
			int x1 = tBar.m_rect.m_nLeft;
			item1 = new GuiItem(x1, tBar.m_rect.m_nTop, FontTools.getFontWidth(name[0]), tBar.m_rect.m_nHeight);
			item1.setItem(name[0]);
			item1.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xFFFFFE, 0xA59AA5);
			item1.setListener(this, new Integer(EventItems[0]));
			x1 += item1.getItemWidth();
			
			item2 = new GuiItem(x1, tBar.m_rect.m_nTop, FontTools.getFontWidth(name[1]), tBar.m_rect.m_nHeight);
			item2.setItem(name[1]);
			item2.setListener(this, new Integer(EventItems[1]));
			item2.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xFFFFFE, 0xA59AA5);
			x1 += item2.getItemWidth();
			
			item3 = new GuiItem(x1, tBar.m_rect.m_nTop, FontTools.getFontWidth(name[2]), tBar.m_rect.m_nHeight);
			item3.setItem(name[2]);
			item3.setListener(this, new Integer(EventItems[2]));
			item3.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xFFFFFE, 0xA59AA5);
			x1 += item3.getItemWidth();
			
			item4 = new GuiItem(x1, tBar.m_rect.m_nTop, FontTools.getFontWidth(name[3]), tBar.m_rect.m_nHeight);
			item4.setItem(name[3]);
			item4.setListener(this, new Integer(EventItems[3]));
			item4.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xFFFFFE, 0xA59AA5);
			x1 += item4.getItemWidth();
			
			item5 = new GuiItem(x1, tBar.m_rect.m_nTop, FontTools.getFontWidth(name[4]), tBar.m_rect.m_nHeight);
			item5.setItem(name[4]);
			item5.setListener(this, new Integer(EventItems[4]));
			item5.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xFFFFFE, 0xA59AA5);
			x1 += item5.getItemWidth();
			
			
			int x2 = tBar.m_rect.m_nRight;
			item8 = new GuiItem(x2, tBar.m_rect.m_nTop, FontTools.getFontWidth(name[7]), tBar.m_rect.m_nHeight);
			item8.setItem(name[7]);
			item8.setListener(this, new Integer(EventItems[7]));
			item8.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xFFFFFE, 0xA59AA5);
			x2 -= item8.m_rect.m_nWidth+2;
			
			item7 = new GuiItem(x2, tBar.m_rect.m_nTop, FontTools.getFontWidth(name[6]), tBar.m_rect.m_nHeight);
			item7.setItem(name[6]);
			item7.setListener(this, new Integer(EventItems[6]));
			
			item7.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xFFFFFE, 0xA59AA5);
						
			item6 = new GuiItem(x2, tBar.m_rect.m_nTop, FontTools.getFontWidth(name[8]), tBar.m_rect.m_nHeight);
			item6.setItem(name[8]);
			item6.setListener(this, new Integer(EventItems[5]));
			item6.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xFFFFFE, 0xA59AA5);
			
			item9 = new GuiItem(x2, tBar.m_rect.m_nTop, FontTools.getFontWidth(name[9]), tBar.m_rect.m_nHeight);
			item9.setItem(name[9]);
			// The detail paging items send int[]{EVENT_DETAILPANELE, n}: 1 from item9 pages one
			// way and 0 from item10 the other; onCallBack stores n in detailPanel.moreData.
			item9.setListener(this, new int[]{ EVENT_DETAILPANELE ,1});
			item9.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xFFFFFE, 0xA59AA5);
			
			item10 = new GuiItem(x2, tBar.m_rect.m_nTop, FontTools.getFontWidth(name[10]), tBar.m_rect.m_nHeight);
			item10.setItem(name[10]);
			item10.setListener(this, new int[]{ EVENT_DETAILPANELE ,0});
			item10.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xFFFFFE, 0xA59AA5);
			
			
			item11 = new GuiItem(x2, tBar.m_rect.m_nTop, FontTools.getFontWidth(name[11]), tBar.m_rect.m_nHeight);
			item11.setItem(name[11]);
			item11.setListener(this, new Integer(EventItems[36]));
			item11.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xFFFFFE, 0xA59AA5);
			
			deleteZMenuItem = new PopMenuItem(1, 1, 1, 1);
			deleteZMenuItem.create((byte) 0, (byte) 1, "删除自选", false);
			deleteZMenuItem.setlistener(this, new Integer(EventItems[23]));

			
			buyEntrustMenuItem = new PopMenuItem(1, 1, 1, 1);
			buyEntrustMenuItem.create((byte) 0, (byte) 1, "买入委托", false);
			buyEntrustMenuItem.setlistener(this, new Integer(EventItems[24]));

			
			sellEntrustMenuItem = new PopMenuItem(1, 1, 1, 1);
			sellEntrustMenuItem.create((byte) 0, (byte) 1, "卖出委托", false);
			sellEntrustMenuItem.setlistener(this, new Integer(EventItems[25]));

			
			kTrendMenuItem = new PopMenuItem(1, 1, 1, 1);
			kTrendMenuItem.create((byte) 0, (byte) 1, "K线走势", false);
			kTrendMenuItem.setlistener(this, new Integer(EventItems[34]));

			
			minMenuItem = new PopMenuItem(1, 1, 1, 1);
			minMenuItem.create((byte) 0, (byte) 1, "分时走势", false);
			minMenuItem.setlistener(this, new Integer(EventItems[11]));
			
			kLineMenuItem = new PopMenuItem(1, 1, 1, 1);
			kLineMenuItem.create((byte) 0, (byte) 2, "K线走势>", true);
			kLineMenuItem.setlistener(this, new Integer(EventItems[12]));
			indexItem = new PopMenuItem(1, 1, 1, 1);
			indexItem.create((byte) 0, (byte) 27, "技术指标>", true);
			indexItem.setlistener(this, new Integer(EventItems[12]));
					for(int i = 0;i<indexNames.length;i++){
					indexSubItems[i] = new PopMenuItem(1, 1, 1, 1);
					indexSubItems[i].create((byte) 27, (byte) i, indexNames[i], false);
					indexSubItems[i].setlistener(this, new int[] {EVENT_POPMENUINDEX,i});
				}
			pricePanelMenuItem = new PopMenuItem(1, 1, 1, 1);
			pricePanelMenuItem.create((byte) 0, (byte) 3, "最新价格", false);
			pricePanelMenuItem.setlistener(this, new Integer(EventItems[13]));
			
			detailMenuItem = new PopMenuItem(1, 1, 1, 1);
			detailMenuItem.create((byte) 0, (byte) 4, "成交明细", false);
			detailMenuItem.setlistener(this, new Integer(EventItems[14]));
			
			f10MenuItem = new PopMenuItem(1, 1, 1, 1);
			f10MenuItem.create((byte) 0, (byte) 5, "个股资料", false);
			f10MenuItem.setlistener(this, new Integer(EventItems[15]));
			
			exitMenuItem = new PopMenuItem(1, 1, 1, 1);
			exitMenuItem.create((byte) 0, (byte) 10, "退出系统", false);
			exitMenuItem.setlistener(this, new Integer(EventItems[20]));
			
			settingsMenuItem = new PopMenuItem(1, 1, 1, 1);
			settingsMenuItem.create((byte) 0, (byte) 9, "系统设置", false);
			settingsMenuItem.setlistener(this, new Integer(EventItems[19]));
			
			refreshMenuItem = new PopMenuItem(1, 1, 1, 1);
			refreshMenuItem.create((byte) 0, (byte) 8, "手动刷新", false);
			refreshMenuItem.setlistener(this, new Integer(EventItems[18]));
			
			addZMenuItem = new PopMenuItem(1, 1, 1, 1);
			addZMenuItem.create((byte) 0, (byte) 6, "加入自选", false);
			addZMenuItem.setlistener(this, new Integer(EventItems[16]));

			homeMenuItem = new PopMenuItem(1, 1, 1, 1);
			homeMenuItem.create((byte) 0, (byte) 7, "返回首页", false);
			homeMenuItem.setlistener(this, new Integer(EventItems[17]));
			

			historyMinMenuItem =new PopMenuItem(1, 1, 1, 1);
			historyMinMenuItem.create((byte)0,(byte)27,"历史分时",false);
			historyMinMenuItem.setlistener(this, new Integer(EventItems[37]));

			infoMineMenuItem =new PopMenuItem(1, 1, 1, 1);
			infoMineMenuItem.create((byte)0,(byte)26,"信息地雷",false);
			infoMineMenuItem.setlistener(this, new Integer(EventItems[35]));
			
			
			
			// Period items send events 26 to 33, which onCallBack maps to updateData(1) to
			// updateData(8).
			kLineMenuItem1 = new PopMenuItem(1, 1, 1, 1);
			kLineMenuItem1.create((byte) 2, (byte) 14, kName[0], false);
			kLineMenuItem1.setlistener(this, new Integer(EventItems[26]));

			kLineMenuItem2 = new PopMenuItem(1, 1, 1, 1);
			kLineMenuItem2.create((byte) 2, (byte) 15, kName[1], false);
			kLineMenuItem2.setlistener(this, new Integer(EventItems[27]));

			kLineMenuItem3 = new PopMenuItem(1, 1, 1, 1);
			kLineMenuItem3.create((byte) 2, (byte) 16, kName[2], false);
			kLineMenuItem3.setlistener(this, new Integer(EventItems[28]));

			kLineMenuItem4 = new PopMenuItem(1, 1, 1, 1);
			kLineMenuItem4.create((byte) 2, (byte) 17, kName[3], false);
			kLineMenuItem4.setlistener(this, new Integer(EventItems[29]));

			kLineMenuItem5 = new PopMenuItem(1, 1, 1, 1);
			kLineMenuItem5.create((byte) 2, (byte) 18, kName[4], false);
			kLineMenuItem5.setlistener(this, new Integer(EventItems[30]));

			kLineMenuItem6 = new PopMenuItem(1, 1, 1, 1);
			kLineMenuItem6.create((byte) 2, (byte) 19, kName[5], false);
			kLineMenuItem6.setlistener(this, new Integer(EventItems[31]));

			kLineMenuItem7 = new PopMenuItem(1, 1, 1, 1);
			kLineMenuItem7.create((byte) 2, (byte) 20, kName[6], false);
			kLineMenuItem7.setlistener(this, new Integer(EventItems[32]));

			kLineMenuItem8 = new PopMenuItem(1, 1, 1, 1);
			kLineMenuItem8.create((byte) 2, (byte) 21, kName[7], false);
			kLineMenuItem8.setlistener(this, new Integer(EventItems[33]));


			
		}catch(Throwable e){
		}
	}
	/**
	 * Drops the tab and menu references so init can rebuild them, leaving item6, item9 to item11,
	 * item14 and item15 in place, then releases the charts through freeMK.
	 */
	private void free(){
		item1 = null;
		item2 = null;
		item3 = null;
		item4 = null;
		item5 = null;
		item7 = null;
		item8 = null;
		item16 = null;
		minMenuItem = null;
		kLineMenuItem = null;
		pricePanelMenuItem = null;
		detailMenuItem = null;
		f10MenuItem = null;
		addZMenuItem = null;
		homeMenuItem = null;
		refreshMenuItem = null;
		settingsMenuItem = null;
		exitMenuItem = null;
		kLineMenuItem1 = null;
		kLineMenuItem2 = null;
		kLineMenuItem3 = null;
		kLineMenuItem4 = null;
		kLineMenuItem5 = null;
		kLineMenuItem6 = null;
		kLineMenuItem7 = null;
		kLineMenuItem8 = null;
		System.gc();
		freeMK();
	}
	/**
	 * Saves the K chart's extra-panel state into ifKShowEx before dropping the chart. setShow
	 * cases 2 to 5 call this, so case 2 always builds a new KChart.
	 */
	private void freeMK(){
		if(mChart!= null){
			mChart.cleanMinData();
		}
		mChart = null;
		if(kChart!=null){
			ifKShowEx = kChart.getDrawPanleExState();
		}
		kChart = null;
	}
	KChart kChart;
	
	/**
	 * Rebuilds the screen for the current type. The main popup's two selection indices are saved
	 * first and restored at the end, so rebuilding does not move the highlight. The name and code
	 * row is drawn only when stockName is non-empty. Each case places the four tabs, creates or
	 * reuses its chart or panel, and refills the popup only while it is hidden. It then replaces
	 * show's content and hands the layer to gView. Any Throwable is printed and the layout stops
	 * there.
	 */
	private void setShow(){
		try{
			int pIndex = gView.popMenu.getSelectIndex();
			int sIndex = gView.popMenu.getSSelectIndex();
			tBar.cleanRightTools();
			tBar1.cleanLeftAndRight();
			gView.cleanToolLR();				
			gView.setTBLTop(item14);
			gView.setTBRTop(item15);
			AppInfo.mView.setToolsBar();
			// ifExist compares the trimmed text before the first "|||" of each favorite with
			// stockCode.
			ifZAStock = ifExist();
			if(!(stockName==null||stockName.equals(""))){
				String title = stockName;
				item16 = new GuiItem(tBar1.m_rect.m_nLeft, tBar1.m_rect.m_nTop, FontTools.getFontWidth(title), FHeight);
				item16.setIfRect(false);
				item16.setItem(title);
				item16.setBgColor(0xFF000000);
				item16.setColor(0xFFFFFF00);
				
				String code = "("+stockCode+")";
						
				item19 = new GuiItem(item16.m_rect.m_nRight, tBar1.m_rect.m_nTop, FontTools.getFontWidth(code), FHeight);
				item19.setIfRect(false);
				item19.setItem(code);
				item19.setBgColor(0xFF000000);
				item19.setColor(0xFFFFFF00);
				
				// 5 is iType (stock info page)
				switch(type){
				    case 5:

					tBar1.setColor(0xFFFFFE);
					item16.setColor(0xFFFFFF00);
					break;
				default:
					tBar1.setColor(0xFF000000);
					item16.setColor(0xFFFFFF00);
				}
				tBar1.setLeftTools(item16);
				tBar1.setLeftTools(item19);
			}
			// 1..5 are mType, kType, pType, dType, iType
			switch(type){
				case 1:
					gView.title.cleanAll();
					if(appType==37){
						gView.setTitle("历史分时");
					}else{
						gView.setTitle("分时");
					}
					tBar.cleanLeftTools();
					tBar.setLeftTools(item1);
					tBar.setLeftTools(item2);
					tBar.setLeftTools(item3);
					tBar.setLeftTools(item4);
					item1.setFocus(true);
					item2.setFocus(false);
					item3.setFocus(false);
					item4.setFocus(false);
					// The minute chart is reused if present and sized by market on every layout.
					if (mChart == null){
						freeMK();
						mChart = new MinChart(show.m_rect.m_nLeft, show.m_rect.m_nTop+FHeight, show.m_rect.m_nWidth, show.m_rect.m_nHeight-FHeight);
					}
					mChart.setMax_Num(stockMark);
					if(!gView.popMenu.isShow() ){
						addMinMenu();
					}
					show.cleanSP();
					show.appendSP(mChart);
					break;
				case 2:
					freeMK();
					gView.title.cleanAll();
					gView.setTitle("K线");
					if (kChart == null){
						kChart = new KChart(show.m_rect.m_nLeft, show.m_rect.m_nTop+FHeight, show.m_rect.m_nWidth, show.m_rect.m_nHeight-FHeight);
						
						kChart.setHistoryMinListener(this, new Integer(EventItems[37]));
					}else{
						kChart.cleanKData();
					}
					
					// The period label box is the label width plus 2 and shows "-" plus the label
					// after the code, for example "-" + kName[kLineIndex].
					int width = FontTools.getFontWidth(kName[kLineIndex])+2;
					item17 = new GuiItem(item19.m_rect.m_nRight, tBar1.m_rect.m_nTop, width, FHeight);
					item17.setIfRect(false);
					item17.setItem("-"+kName[kLineIndex]);
					item17.setBgColor(0xFF000000);
					item17.setColor(0xFFFFFF00);
					
					kChart.setListener(this, new Integer(EVENT_KCHART));
					tBar.cleanLeftTools();
					tBar.setLeftTools(item1);
					tBar.setLeftTools(item2);
					tBar.setLeftTools(item3);
					tBar.setLeftTools(item4);
					item1.setFocus(false);
					item2.setFocus(true);
					item3.setFocus(false);
					item4.setFocus(false);
					tBar.setLeftTools(item6);
					tBar.setLeftTools(item11);
					tBar1.setLeftTools(item17);
					pMenu.reSetRect(item6.m_rect.m_nLeft, tBar.m_rect.m_nBottom, width+40,(AppInfo.fontHeight+16)<<3);
					pMenu.setItem(kName);
					pMenu.setSelectIndex(pMenu_Select);
					// Chart capacity in bars. In EVENT_KCHART, a reply shorter than this counts as
					// the last page in that direction.
					pageKSize = (short) kChart.getLineCount();
					// Cached K data is redrawn with the saved extra-panel state, so the chart
					// rebuilt by freeMK looks the same.
					if(m_KData!=null){
						kChart.setPanlEXState(ifKShowEx);
						kChart.SetData(m_KData);
					}
					if(!gView.popMenu.isShow() ){
						addKChartMenu();
					}
					show.cleanSP();
					show.appendSP(kChart);
					break;
				case 3:
					freeMK();
					gView.title.cleanAll();
					gView.setTitle("报价");
					tBar.cleanLeftTools();
					tBar.setLeftTools(item1);
					tBar.setLeftTools(item2);
					tBar.setLeftTools(item3);
					tBar.setLeftTools(item4);
					item1.setFocus(false);
					item2.setFocus(false);
					item3.setFocus(true);
					item4.setFocus(false);
					if(pricePanel==null)
					pricePanel = new PricePanel(show.m_rect.m_nLeft, show.m_rect.m_nTop+FHeight, show.m_rect.m_nWidth, show.m_rect.m_nHeight);
					if(!gView.popMenu.isShow() ){
						addPDFMenu(3);
					}
					show.cleanSP();
					show.appendSP(pricePanel);
					break;
				case 4:
					freeMK();
					gView.title.cleanAll();
					gView.setTitle("明细");
					tBar.cleanLeftTools();
					tBar.setLeftTools(item1);
					tBar.setLeftTools(item2);
					tBar.setLeftTools(item3);
					tBar.setLeftTools(item4);
					tBar.setLeftTools(item9);
					tBar.setLeftTools(item10);
					item1.setFocus(false);
					item2.setFocus(false);
					item3.setFocus(false);
					item4.setFocus(true);
					item9.setFocus(false);
					item10.setFocus(false);
					if(detailPanel==null)
						detailPanel = new DetailedPanel(show.m_rect.m_nLeft, show.m_rect.m_nTop+FHeight, show.m_rect.m_nWidth, show.m_rect.m_nHeight-FHeight);
					detailPanel.setListener(this, new Integer(EVENT_DETAILPANELE));
					if(!gView.popMenu.isShow() ){
						addPDFMenu(4);
					}
					show.cleanSP();
					show.appendSP(detailPanel);
					break;
				case 5:
					freeMK();
					gView.title.cleanAll();
					gView.setTitle("个股资料");
					tBar.cleanLeftTools();
					tBar.setLeftTools(item1);
					tBar.setLeftTools(item2);
					tBar.setLeftTools(item3);
					tBar.setLeftTools(item4);
					item1.setFocus(false);
					item2.setFocus(false);
					item3.setFocus(false);
					item4.setFocus(false);
					// Unlike the other cases, the F10 page refills the popup even while it is
					// open.
					addPDFMenu(5);
					show.cleanSP();
					show.appendSP(wap);
					break;
				default:
					show.cleanSP();
					break;
			}
			gView.popMenu.setSelectIndex(pIndex);
			gView.popMenu.setSSelectIndex(sIndex);
			// Order of layers: toolbars, content, then the two local popups, which are appended
			// after the content.
			layer.appendLayer(tBar);
			layer.appendLayer(tBar1);
			layer.appendLayer(show);
			layer.appendLayer(pMenu);
			layer.appendLayer(pMenu1);
			layer.setShow(true);
			gView.setShow(layer);
		}catch( Throwable e){
			System.out.println(e.toString());
		}
	}
	/**
	 * Both branches add the same items in the same order; the only difference is that the
	 * add-favorite item is disabled when the stock is already saved or isError is set. Buy, sell
	 * and F10 are left out when ifDP is set. Event 10 is registered as the browse hook.
	 */
	private void addMinMenu(){
		gView.cleanPM();
		
		
		
		if(ifZAStock || isError){
			addZMenuItem.setEnable(false);
			gView.popMenu.setMenuItem(addZMenuItem);			
			if(!ifDP){
				gView.popMenu.setMenuItem(buyEntrustMenuItem);
				gView.popMenu.setMenuItem(sellEntrustMenuItem);
				gView.popMenu.setMenuItem(f10MenuItem);
			}
			AppInfo.mView.setMenuBrowse(this,new Integer(EventItems[10]));
			gView.popMenu.setMenuItem(homeMenuItem);	
			
		}else{
			gView.popMenu.setMenuItem(addZMenuItem);
			if(!ifDP){
				gView.popMenu.setMenuItem(buyEntrustMenuItem);
				gView.popMenu.setMenuItem(sellEntrustMenuItem);
				gView.popMenu.setMenuItem(f10MenuItem);
			}
			AppInfo.mView.setMenuBrowse(this,new Integer(EventItems[10]));
			gView.popMenu.setMenuItem(homeMenuItem);	
		}
	}
	/**
	 * The historical-intraday item comes first, and only when the chart shows its crosshair on the
	 * daily period (kLineIndex 0). The rest matches addMinMenu, with the period and indicator
	 * items added at the end.
	 */
	private synchronized void addKChartMenu(){
		gView.cleanPM();
		
		if(kChart!=null&& kChart.isShowPlumb()&&kLineIndex == 0){
			gView.popMenu.setMenuItem(historyMinMenuItem);
		}
		
		if(ifZAStock || isError){
			addZMenuItem.setEnable(false);
			gView.popMenu.setMenuItem(addZMenuItem);
			if(!ifDP){
				gView.popMenu.setMenuItem(buyEntrustMenuItem);
				gView.popMenu.setMenuItem(sellEntrustMenuItem);
				gView.popMenu.setMenuItem(f10MenuItem);
			}
			AppInfo.mView.setMenuBrowse(this,new Integer(EventItems[10]));
			gView.popMenu.setMenuItem(homeMenuItem);	
			addKIndexMenu();
			
		}else{
			gView.popMenu.setMenuItem(addZMenuItem);
			if(!ifDP){
				gView.popMenu.setMenuItem(buyEntrustMenuItem);
				gView.popMenu.setMenuItem(sellEntrustMenuItem);
				gView.popMenu.setMenuItem(f10MenuItem);
			}
			AppInfo.mView.setMenuBrowse(this,new Integer(EventItems[10]));
			gView.popMenu.setMenuItem(homeMenuItem);	
			addKIndexMenu();
		}
	}
	/**
	 * Same item set and order as addMinMenu.
	 */
	private void addPDFMenu(int index){
		gView.cleanPM();
		
		if(ifZAStock || isError){
			addZMenuItem.setEnable(false);
			gView.popMenu.setMenuItem(addZMenuItem);
			if(!ifDP){
				gView.popMenu.setMenuItem(buyEntrustMenuItem);
				gView.popMenu.setMenuItem(sellEntrustMenuItem);
				gView.popMenu.setMenuItem(f10MenuItem);
			}
			AppInfo.mView.setMenuBrowse(this,new Integer(EventItems[10]));
			gView.popMenu.setMenuItem(homeMenuItem);
		}else{
			gView.popMenu.setMenuItem(addZMenuItem);
			if(!ifDP){
				gView.popMenu.setMenuItem(buyEntrustMenuItem);
				gView.popMenu.setMenuItem(sellEntrustMenuItem);
				gView.popMenu.setMenuItem(f10MenuItem);
			}
			AppInfo.mView.setMenuBrowse(this,new Integer(EventItems[10]));
			gView.popMenu.setMenuItem(homeMenuItem);	
		}
	}
	/**
	 * The eight period items go in as top-level entries; the seven indicator items go through
	 * gView.setPM.
	 */
	private void addKIndexMenu(){
		gView.popMenu.setMenuItem(kLineMenuItem1);
		gView.popMenu.setMenuItem(kLineMenuItem2);
		gView.popMenu.setMenuItem(kLineMenuItem3);
		gView.popMenu.setMenuItem(kLineMenuItem4);
		gView.popMenu.setMenuItem(kLineMenuItem5);
		gView.popMenu.setMenuItem(kLineMenuItem6);
		gView.popMenu.setMenuItem(kLineMenuItem7);
		gView.popMenu.setMenuItem(kLineMenuItem8);
		for(int i = 0;i<indexNames.length;i++){
			gView.setPM(indexSubItems[i]);
		}
	}
	
	/**
	 * Copies the shared arrow images loaded by the constructor.
	 */
	private void arrowImage(){
				down = AppInfo.down;
				up = AppInfo.up;
				left = AppInfo.left;
				right = AppInfo.right;
				
	}
	/**
	 * Loads the favorite at zIndex. The code is the text before "|||", cut again at any single
	 * "|", and codeLength ends equal to the code length. The market is the one character after
	 * "|||", for example "600000|||1|||0|||0" gives code 600000 and byte 0x31, which becomes
	 * market 1. set() zeroes appType, so the stock opens on the intraday page.
	 */
	private void setOPStock(){
		String stock = zVector.elementAt(zIndex).toString();
		int codeLength = stock.indexOf("|||");
		String code = stock.substring(0, codeLength);
		code = check(code);
		codeLength -= codeLength - code.length();
		String s =  (zVector.elementAt(zIndex).toString()).substring(codeLength+3,codeLength+4);
		if(s.getBytes()[0]>0x30)
			stockMark = (byte) (s.getBytes()[0]-0x30);
		else
			stockMark = s.getBytes()[0];
		
		set();
		setStockCode("",code, stockMark, appType);
		
	}
	/**
	 * Closes every menu before an action. hasInZVector reloads the favorites and points zIndex at
	 * the current stock, so next and previous step from it. item15 gets its back label again.
	 */
	private void initPopMenu(){
			if(hasInZVector(stockCode) || isError )
				addZMenuItem.setEnable(false);

		if(pMenu.isShow())
		pMenu.setShow(false);
		if(pMenu1.isShow())
			pMenu1.setShow(false);
		item15.setItem("返回");
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
	}
	/**
	 * Clears the tab highlights and AppInfo.minVector before a new page takes focus.
	 */
	private void initGuiItemFocuse(){	
		item1.setFocus(false);
		item2.setFocus(false);
		item3.setFocus(false);
		item4.setFocus(false); 
		item5.setFocus(false);
		AppInfo.minVector = null;
	}
	/**
	 * Reads the first record under Rms.RMS_ZAS, decodes it with AppInfo.RECORD_STORE_ENCODING and
	 * splits it on "||||" into entries. With no data, zVector becomes a new empty Vector. Read
	 * errors are printed. The loop at the end only sets ifZAStock to true; set() clears it.
	 */
	private void getZStock() {
		try {
			rmsName = Rms.RMS_ZAS;
			if( zVector != null)
				zVector.removeAllElements();
			byte[][] data = Rms.getInstance().getItemAll(rmsName);
			if( data!= null && data.length > 0)
				zVector.addElement(new String(data[0],AppInfo.RECORD_STORE_ENCODING));
			if (zVector != null&&zVector.size()>0 && data != null && data.length > 0&&data[0].length>0) {
				zVector = StringTools.cutString(new String(data[0],AppInfo.RECORD_STORE_ENCODING),"||||");
				if(zVector==null&&zVector.size()==0)
					zVector=new Vector();	
			}else{
				zVector=new Vector();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String code;
		for(int i =0; i<zVector.size();i++){
			int t = zVector.elementAt(i).toString().indexOf("|");
			code = (zVector.elementAt(i).toString()).substring(0,t);
			if(code.equals(stockCode)){
				ifZAStock = true;
				break;
			}
		}
		
	}
	/**
	 * Refuses a code already present (compared after check). Otherwise it appends a new entry and
	 * writes the whole list back under rmsName, which getZStock sets during setStockCode.
	 */
	private void addZStock(){			
			   for(int i=0;i<zVector.size();i++){
				   String stock = zVector.elementAt(i).toString();
					int codeLength = stock.indexOf("|||");
					String code = stock.substring(0, codeLength);
					code = check(code);
				if(code.equals(stockCode)){
					gView.msgBox.setMessage("此股票已经存在!");
					return;	
				}
			}
		gView.msgBox.setMessage("已将此品种加入自选股!");
		zVector.addElement(stockCode+"|||"+stockMark+"|||0|||0");
		Rms.getInstance().addRecordItem(RmsVector(),rmsName);  
	}
	/**
	 * Cuts at the first "|" when it is after position 0: "600000|x" becomes "600000", and a string
	 * starting with "|" is returned whole.
	 */
	private String check(String code){
		int index = code.indexOf("|");
		if(index>0)
		return code.substring(0, index);
		return code;
	}
	/**
	 * Removes the current stock from the favorites and saves the list; event 23 opens the
	 * confirmation box with this view attached.
	 */
	public void delStock(){
		saveStockToRms();
	}
	/**
	 * Removes the current stock by comparing the code before the first "|||" of each entry, and
	 * then rewrites the record.
	 */
	private void saveStockToRms(){
		// Only the first matching entry is removed before the list is written under Rms.RMS_ZAS.
		int codeLength = 0;
		for(int i =0; i<zVector.size();i++){
			codeLength = zVector.elementAt(i).toString().indexOf("|||");
			if(check((zVector.elementAt(i).toString()).substring(0, codeLength)).trim().equals(stockCode)){
				zVector.removeElementAt(i);
				break;
			}
		}
		Rms.getInstance().addRecordItem(RmsVector(),Rms.RMS_ZAS); 
	}
	/**
	 * Joins the entries with "||||" between them and none after, so [A, B] becomes "A||||B", and
	 * encodes the result. An encoding failure returns null.
	 */
	private byte [] RmsVector(){
	    String zStock = "";
	    int size = zVector.size();
		for (int i = 0; i < size; i++) {
			if (i == size - 1) {
				zStock += zVector.elementAt(i).toString();
			} else {
				zStock += (zVector.elementAt(i).toString() + "||||");
			}
		}
		byte[] bs = null;
		try {
			bs = zStock.getBytes(AppInfo.RECORD_STORE_ENCODING);
		} catch (UnsupportedEncodingException e) {

		}
		return bs;
}
	/**
	 * Reloads the favorites from the store on every call and, on a match, leaves zIndex at that
	 * entry. The parameter hides the field of the same name.
	 */
	private boolean hasInZVector(String stockCode){
		getZStock();
		String code;
		for(int i =0; i<zVector.size();i++){
			String stock = zVector.elementAt(i).toString();
			int codeLength = stock.indexOf("|||");
			code = stock.substring(0, codeLength);
			if(check(code).trim().equals(stockCode)){
				zIndex = i;
				return true;
			}
				
		}
		return false;
	}
	/**
	 * Request kind 2 serves both the intraday and quote pages.
	 */
	private void getMPData(){
		SendPackage.getInstance().sendRequest(stockCode,stockMark,instance,(byte)2);
	}
	/**
	 * The byte parameter hides the field `type`, so the page type is written through this.type.
	 * The chart is cleared and the page laid out before request kind 3 is sent with the period
	 * letter.
	 */
	private void getKData(byte type){
		if(kChart!=null){
			kChart.cleanKData();
		}
		this.type = kType;
		this.kLineType = type;
		item2.setFocus(true);
		setShow();
		gView.title.cleanAll();
		gView.setTitle("K线");

		SendPackage.getInstance().sendRequest(stockCode,stockMark,type,instance,(byte)3);
	}
	/**
	 * Request kind 4 returns a DetailedData.
	 */
	private void getDetailData(){
		SendPackage.getInstance().sendRequest(stockCode,stockMark,instance,(byte)4);
	}
	/**
	 * Drops the caller references and releases the charts, panels and cached data when leaving the
	 * view. The indicator index is reset to 0 and written to the chart before it is dropped.
	 */
	private void clean(){
		mView = null;
		pView = null;
		dView = null;
		rView = null;
		tView = null;
		tfView = null;
		if(kChart!=null){
			AppInfo.kIndex = 0;
			kChart.zIndex = AppInfo.kIndex;
		}
		if(mChart!= null){
			mChart.cleanMinData();
			mChart = null;
		}
		if(kChart!=null){
			kChart.cleanKData();
			kChart = null;
		}
		if(pricePanel!=null){
			pricePanel.cleanData();
	        pricePanel = null;
		}
		if(detailPanel!=null){
			detailPanel.cleanData();
			detailPanel = null;
		}
		m_MData = null;
		m_KData = null;
		m_DetailedData = null;
		m_MData = null;
		m_KData = null;
		m_DetailedData = null;
	}
	/**
	 * Back navigation: the menus close and polling stops, then the previous history page loads if
	 * there is one. Otherwise control returns to the first caller reference set, in fixed order,
	 * and the view is cleaned. Trade callers also clear the ticker flag and mark the trade view.
	 * With no caller set, the main view is shown.
	 */
	public void callBack() {
		AppInfo.setPelveBexItem();
		initPopMenu();
		cancelMinInfo();
		if(popAppState()&&appType>-1){
			updateData(appType);
		}else if(mView!=null){
			mView.callSelf();
			clean();
		} else if(pView!=null){
			pView.callSelf();
			clean();
		} else if(dView!=null){
			dView.callSelf();
			clean();
		} else if(rView!=null){
			rView.callSelf();
			clean();
		}else if(tView!=null){
			AppInfo.ifShowTicker = false;
			AppInfo.mView.ifTradeView=true;
			tView.callSelf();
			clean();
		}else if(tfView!=null){
			AppInfo.ifShowTicker = false;
			AppInfo.mView.ifTradeView=true;
			tfView.showList();
			clean();
		}else{
			AppInfo.mView.callSelf();
			clean();
		}
		System.gc();
		fView = null;
	}
	/**
	 * ifDP is set when stockType is 1 or the code is one of the listed codes, and cleared for any
	 * other code.
	 */
	private void checkStock() {
		String sCode = stockCode;
		if(stockType==1
				|| sCode.equals("1A0001") || sCode.equals("1A0002") 
				|| sCode.equals("1A0003") || sCode.equals("1B0007")
				|| sCode.equals("1B0008")	|| sCode.equals("1B0016")
				|| sCode.equals("1B0300") || sCode.equals("399001")
				|| sCode.equals("399002") || sCode.equals("399003")
				|| sCode.equals("399106") || sCode.equals("399305")
				|| sCode.equals("399300") || sCode.equals("HSI")
				|| sCode.equals("HKL") || sCode.equals("GEM")){
			ifDP = true;
		}else{
			ifDP = false;
		}
	}
	/**
	 * Shows the view again: rebuild items, lay out, close menus.
	 */
	public void callSelf(){
		init();
		setShow();
		initPopMenu();
	}
	/**
	 * Maps index 0 to 7 to the letters 'A' to 'H' and kLineIndex, sets appType to index+1 and
	 * requests the data. Unlike EVENT_MENUINDEX it adds no history entry. An index outside 0 to 7
	 * sends 'A' with the previous kLineIndex.
	 */
	private void setKType(int index){
		byte type = (byte)'A';
		switch(index){
		case 0:
			type = (byte)'A';
			kLineIndex = 0;
			break;
		case 1:
			type = (byte)'B';
			kLineIndex = 1;
			break;
		case 2:
			type = (byte)'C';
			kLineIndex = 2;
			break;
		case 3:
			type = (byte)'D';
			kLineIndex = 3;
			break;
		case 4:
			type = (byte)'E';
			kLineIndex = 4;
			break;
		case 5:
			type = (byte)'F';
			kLineIndex = 5;
			break;
		case 6:
			type = (byte)'G';
			kLineIndex = 6;
			break;
		case 7:
			type = (byte)'H';
			kLineIndex = 7;
			break;
		}
		pMenu.setShow(false);
		appType=kLineIndex+1;
		getKData(type);
	}
	/**
	 * Routes an event code, sent either as an Integer or as an int[] whose first element is the
	 * code. Codes 0 to 37 come from EventItems listeners; the private codes above 0x10000 come
	 * from panels, the chart and the popups.
	 */
	@Override
	public void onCallBack(Object obj) {
		int index ;
		if(obj instanceof int[]){
			index = ((int[])obj)[0];
		}else{
			index = ((Integer)obj).intValue();
		}
		switch( index ) {
		// The intraday and K tabs reset the chart column index and drop cached data, so the page
		// reloads from scratch.
		case 0:
			AppInfo.mColIndex = 0;
			this.type = mType;
			initGuiItemFocuse();
			item1.setFocus(true);
			m_MData = null;
			updateData(0);
			break;
		case 1:
			AppInfo.kColIndex = 0;
			AppInfo.kIndex = 0;
			if(kChart!=null){
				kChart.zIndex = AppInfo.kIndex;
			}
			this.type = kType;
			initGuiItemFocuse();
			item2.setFocus(true);
			m_KData =  null;
			updateData(1); 
		break;
		case 2:
			updateData(9); 
		break;
		case 3:
			updateData(10); 
		break;
		case 4:
			updateData(11);
			break;
		// Opens or closes the period popup on the row last chosen.
		case 5:
			if(pMenu.isShow()){
				pMenu.setShow(false);
			}else{
				pMenu.setSelectIndex(pMenu_Select);
				pMenu.setShow(true);
			}
			break;
		// Zoom is sent to the K chart as key codes 1 and 2.
		case 6:
			kChart.onKeyDown((short) 1);
			break;
		case 7:
			kChart.onKeyDown((short) 2);
			break;
		// Menu key: the K-line menu is rebuilt on the K page, initPopMenu closes everything, then
		// the main popup opens and item15 switches to the cancel label.
		case 8:
			if(type == kType) 
				addKChartMenu();
			initPopMenu();
			gView.popMenu.setShow(true);
			item15.setItem("取消");
			break;
		// When gView's right item shows the back label, nothing is open and the view goes back;
		// otherwise the popup is open and initPopMenu closes it.
		case 9:
			if(gView.tBar.getRight(0).equals("返回")){
				callBack();
				pMenu.setShow(false);
				pMenu1.setShow(false);
			} else 
				initPopMenu();
			break;
		case 10:
			instance.callSelf();
			break;
		case 11:
			initPopMenu();
			updateData(0);
			break;	
		case 13:
			initPopMenu();
			updateData(9);
			break;	
		case 14:
			initPopMenu();
			updateData(10);
			break;	
		case 15:
			initPopMenu();
			updateData(11);
			break;	
		case 16:
			initPopMenu();
			updateData(12);
			break;	
		case 17:
			updateData(13);
			break;	
		case 18:
			updateData(14);
			break;	
		case 19:
			updateData(15);
			break;	
		case 20:
			updateData(16);
			break;	
		// Next favorite with wrap-around: with three entries, zIndex 2 goes to 0.
		case 21:
			gView.popMenu.setShow(false);
			zIndex++;
			if( zIndex >= zVector.size()){
				zIndex = 0;
			}
			setOPStock();	
			break;	
		// Previous favorite with wrap-around: zIndex 0 goes to size-1.
		case 22:
			gView.popMenu.setShow(false);
			zIndex--;
			if (zIndex < 0) {
				zIndex = zVector.size()-1;
			}
			setOPStock();
			break;
		case 23:
			initPopMenu();
			AppInfo.mView.gView.infoBox.setView(instance);
			AppInfo.mView.gView.infoBox.setMessage("是否删除 "+stockName+"  "+stockCode);
			break;
		// Trading is refused when ifDP is set or the code is 5 characters long; "600000" passes.
		case 24:
			initPopMenu();
			if (!ifDP && this.stockCode.length()!=5) 
				AppInfo.mView.toBuy(stockCode);
			else{
				AppInfo.mView.gView.msgBox.setShow(true);
				AppInfo.mView.gView.msgBox.setMessage("此品种不能买卖!");
			}
				break;	
		case 25:
			initPopMenu();
			if(!ifDP && this.stockCode.length()!=5){
				AppInfo.mView.toSell(stockCode);
			}else{
				AppInfo.mView.gView.msgBox.setShow(true);
				AppInfo.mView.gView.msgBox.setMessage("此品种不能买卖!");
			}
			break;
		case 26:
			initPopMenu();
			updateData(1);
			break;
		case 27:
			initPopMenu();
			updateData(2);
			break;	
		case 28:
			initPopMenu();
			updateData(3);
			break;	
		case 29:
			initPopMenu();
			updateData(4);
			break;	
		case 30:
			initPopMenu();
			updateData(5);
			break;	
		case 31:
			initPopMenu();
			updateData(6);
			break;
		case 32:
			initPopMenu();
			updateData(7);
			break;	
		case 33:
			initPopMenu();
			updateData(8);
			break;	
		case 34:
			type = kType;
			initPopMenu();
			m_KData = null;
			updateData(1);
			break;
		case 35:
			initPopMenu();
			if(mChart!=null){
				mChart.guiInfo.setInfo();
			}
			break;
		case 36:
			if(pMenu1.isShow()){
				pMenu1.setShow(false);
			}else{
				pMenu1.setSelectIndex(0);
				pMenu1.setShow(true);
			}
			break;
		case 37:
			initPopMenu();
			updateData(37);
			break;
		// moreData comes from the int[] when present; otherwise the panel's own value is used.
		// With 0, pageDNo moves back one unless it is already 0. With 1, a reply shorter than
		// pageDSize means there is no next page: pageDNo drops one (not below 0), the page is
		// re-requested and a message is shown. Example with pageDSize 14: a 14-row reply moves
		// pageDNo from 0 to 1, while a 9-row reply does not advance.
		case EVENT_DETAILPANELE:
			if(obj instanceof int[])
			{
				int i = ((int[]) obj)[1];
				
				detailPanel.moreData=i;
			}
			if(detailPanel.moreData==0){
				if(m_DetailedData == null){
					AppInfo.setPelveBexItem();
					gView.msgBox.setMessage("当前无查询数据");
					return;
				}
				if(pageDNo==0){
					gView.msgBox.setMessage("当前已是最后一页。");
					return;
				}
				detailPanel.cleanData();
				pageDNo--;
				getDetailData();
			}else if(detailPanel.moreData==1 ){
				if(m_DetailedData == null){
					AppInfo.setPelveBexItem();
					gView.msgBox.setMessage("当前无查询数据");
					return;
				}
				if(m_DetailedData.m_nCount<pageDSize){
					if(pageDNo==0 && m_DetailedData.m_nCount==0){
					    AppInfo.setPelveBexItem();
						gView.msgBox.setMessage("当前无查询数据");
						return;
					}
					if(pageDNo>0)
						pageDNo--;
					getDetailData();
					gView.msgBox.setMessage("当前已是第一页。");
					return;
				}
				detailPanel.cleanData();
				pageDNo++;
				getDetailData();
			}
			break;
		// moreData 0 moves pageKNo up unless the cached data is shorter than pageKSize (for
		// example 80 bars against 120). moreData 1 moves it down unless it is 0. moreData is set
		// to -1 before the new request, so a repeated event does not page again.
		case EVENT_KCHART:
			if(kChart!=null&&kChart.moreData==0){
				if(m_KData!=null&&m_KData.m_nLen<pageKSize){
					kChart.SetData(m_KData);
					gView.msgBox.setMessage("当前已是第一页。");
					return;
				}
				pageKNo++;
				kChart.moreData = -1;
				m_KData = null;
				getKData(kLineType);
			}else if(kChart!=null&&kChart.moreData==1){
				if(pageKNo==0){
					kChart.SetData(m_KData);
					gView.msgBox.setMessage("当前已是最后一页。");
					return;
				}
				pageKNo--;
				kChart.moreData = -1;
				m_KData = null;
				getKData(kLineType);
			}
			break;
		// The speed-key input is read as a command: "05" cycles appIndex 0, 1, 9, 0 (intraday,
		// daily K, quote); "01" opens detail; "08" moves to the next period, wrapping 7 to 0; "10"
		// opens F10. Any other input goes to mView as a code lookup. The local stockCode hides the
		// field.
		case EVENT_CHANGECODE:
			try{
				String stockCode = gView.m_ChangeCode.getInput();
				if(stockCode.equals("05")){
					if(appIndex==0){
						this.type = kType;
						m_KData=null;
						appIndex=1;
						updateData(appIndex);
					}else if(appIndex==1){
						appIndex=9;
						updateData(appIndex);
					}else if(appIndex==9){
						appIndex=0;
						updateData(appIndex);
					}
				}else if(stockCode.equals("01")){
					updateData(10);
				}else if(stockCode.equals("08")){
					kLineIndex= ++kLineIndex > 7?0:kLineIndex;
					setKType(kLineIndex);
				}else if(stockCode.equals("10")){
					updateData(11);
				}else{
					AppInfo.mView.reSetCallBack();
					AppInfo.mView.speedKey(stockCode);
				}
			}catch(Throwable ee){
				System.out.println("changeCodeEvent  "+ee.toString());
			}
			break;
		// Sets the chart's indicator from the int[] payload and rebuilds its indicator data.
		case EVENT_POPMENUINDEX:
			if(kChart!=null){
				if( obj instanceof int[]){
					int i = ((int[]) obj)[1];
					kChart.zIndex = i;
				}
				kChart.cleanIndex();
				kChart.initIndex();
				initPopMenu();
			}
			break;
		// The period popup row 0 to 7 gives the letter and kLineIndex, appType becomes
		// kLineIndex+1 and goes into the history, and the cached K data is dropped before the
		// request. The local byte `type` hides the field.
		case EVENT_MENUINDEX:
			byte type = (byte)'A';
			pMenu_Select = pMenu.getSelectIndex();
			switch(pMenu_Select){
			case 0:
				type = (byte)'A';
				kLineIndex = 0;
				break;
			case 1:
				type = (byte)'B';
				kLineIndex = 1;
				break;
			case 2:
				type = (byte)'C';
				kLineIndex = 2;
				break;
			case 3:
				type = (byte)'D';
				kLineIndex = 3;
				break;
			case 4:
				type = (byte)'E';
				kLineIndex = 4;
				break;
			case 5:
				type = (byte)'F';
				kLineIndex = 5;
				break;
			case 6:
				type = (byte)'G';
				kLineIndex = 6;
				break;
			case 7:
				type = (byte)'H';
				kLineIndex = 7;
				break;
			}
			pMenu.setShow(false);
			appType=kLineIndex+1;
			pushAppState(appType);
			m_KData = null;
			getKData(type);
			break;
		// Operation popup rows 0 and 1 re-enter as zoom events 6 and 7; rows 2 and 3 set moreData
		// and re-enter EVENT_KCHART.
		case EVENT_MENUOPER:
			switch(pMenu1.getSelectIndex()){
			case 0:
				instance.onCallBack(new Integer(EventItems[6]));
				break;
			case 1:
				instance.onCallBack(new Integer(EventItems[7]));
				break;
			case 2:
				kChart.moreData = 0;
				onCallBack(new Integer(EVENT_KCHART));
				break;
			case 3:
				kChart.moreData = 1;
				onCallBack(new Integer(EVENT_KCHART));
				break;
			}
			break;
		}
	}
	@Override
	public void paint(Graphics g) {
		gView.paint(g);
	}
	/**
	 * Taps on the name row in tBar1 are not handled here; all other taps go to gView and count as
	 * handled.
	 */
	@Override
	public boolean onPenDown(short x, short y) {
		if(tBar1.isInRect(x, y)){
			return false;
		}else{
			gView.onPenDown(x, y);
			return true;
		}
	}
	@Override
	public 	boolean onPenUp(short x, short y) {
		return gView.onPenUp(x, y);
	}
	/**
	 * Matches the trimmed text before the first "|||"; getZStock instead cuts at the first "|".
	 */
	private boolean ifExist(){
		boolean isExist = false;
		for(int i =0; i<zVector.size();i++){
			String stock = zVector.elementAt(i).toString();
			int codeLength = stock.indexOf("|||");
			if(stock.substring(0, codeLength).trim().equals(stockCode) ){
				isExist = true;
				break;
			}
		}
		return isExist;
	}
	 private GetMinInfo minInfo;
		/**
		 * When the static gate is open, a new thread creates a Timer that runs Task at once and
		 * then every 5 * 60 * 1000 = 300000 ms. The gate closes right after the thread starts;
		 * timer and task are assigned on that thread.
		 */
		public void startGetMinInfo(){
			if(startMinInfoFrist){

				isGetMinInfoCancel = false;
				new Thread() {
					@Override
					public void run() {
						timer = new Timer();
						task = new Task();
						timer.schedule(task, 0, 5 * 60 * 1000);
					}
				}.start();
				startMinInfoFrist = false;
			}

		}

		/**
		 * Reopens the gate, sets the cancel flag and cancels and drops both the task and the
		 * timer.
		 */
		public void cancelMinInfo(){
			startMinInfoFrist = true;
			isGetMinInfoCancel = true;
			if(task!=null){
				task.cancel();
			    task = null;
			}

			if(timer!=null){
				timer.cancel();
				timer = null;
			}
		}
		
		/**
		 * Polls minInfo for whatever stockCode holds when it runs, so it follows a stock change
		 * until it is cancelled.
		 */
		private class Task extends TimerTask
		{

			@Override
			public void run()
			{
				if(!isGetMinInfoCancel){
					minInfo.getMinInfo(stockCode);
				}
			}
		}
	
}
