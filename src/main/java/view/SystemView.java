/*
 * Builds and drives the system settings screen inside the host view's display area. It holds a tab
 * bar (settings, help, upgrade, about), a column of option boxes, an auto-select checkbox and a
 * defaults button, and it puts save and back items in the host toolbar. Settings flow both ways
 * through static AppInfo fields: setComBoxIndex copies AppInfo into the boxes, and saveToRms
 * copies the boxes back and hands persistence to MainView. Tabs, buttons and the checkbox report
 * to onCallBack with Integer tags, which switch between the form, web pages for help and about,
 * and the upgrade panel. Saving a new station, or saving with auto-selection on, starts a ParseVC
 * request, and saveConfig and showErrorMsg then report the outcome. setView must run first,
 * because every handler draws through gView.
 */
package view;

import app.AppInfo;
import app.WaitView;

import customer.CustomerSubView;

import gui.Gui;
import gui.GuiButton;
import gui.GuiChoiceBox;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiList;
import gui.GuiShowPanle;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import talriria.Quote;

import tools.FontTools;
import tools.Rms;

import renriVio.ParseVC;

import wml.GuiWapPage;

public class SystemView extends Gui {
	/**
	 * Public so other views can post it to onCallBack; the private tags below are handed out as
	 * listener payloads by this view's own controls.
	 */
	public static final int EVENT_LIST = 0x10000c;
	private final int EVENT_SAVE_CONFIG = 0x100001;
	private final int EVENT_CHANGE_COLOR = 0x100002;
	private final int EVENT_LAST_VISIT = 0x100003;
	private final int EVENT_HELP = 0x100004;
	private final int EVENT_PUSH_FRIEND = 0x100005;
	private final int EVENT_CANCEL = 0x100006;
	private final int EVENT_BACK = 0x100007;
	private final int EVENT_UPDATE = 0x100008;
	private final int EVENT_PUSH_FRIEND_NEW = 0x100009;
	private final int EVENT_EXIT = 0x10000a;
	private final int EVENT_CALLSELF = 0x10000b;
	private final int EVENT_SHOW_CONFIG = 0x10000d;
	private final int EVENT_EXIST = 0x10000e;
	private final int EVENT_BACK1 = 0x100010;
	private final int EVENT_OK = 0x11;
	private final int EVENT_WAIT_CANCEL =0x12;
	private final int EVENT_AUTO_TEST_STATION=0x13;
	
	/**
	 * Set to true by showWait and to false by showTest. saveConfig stores the form only while it
	 * is true; otherwise it just re-selects the network and station boxes.
	 */
	private boolean saveFlag = true;
	/**
	 * Always false in this class; in toSet it decides whether the first option box (false) or the
	 * defaults button (true) starts with focus.
	 */
	private boolean reset = false;
	// Layer
	GuiLayerPanle layer;
	// 标题
	ToolsBar tBar;

	// 显示内容
	GuiShowPanle show;
	GuiFocusPanle fPanle;



	// 程序后退上层view
	GeneralView gView;

	CustomerSubView csView;

	GuiWapPage wap;
	
	GuiList gList;
	
	WaitView wg;
	private ParseVC parseVC;

	/**
	 * Row used by EVENT_LIST; gList is not built in this class, so it falls back to 0, the
	 * settings page.
	 */
	int gListIndex = 0;

	/** 项目 */
	GuiItem item1, item2, item3, item4, item5, item6,item7;

	/** 设置选项 */
	GuiComBox cBox1, cBox2, cBox3, cBox4, cBox5,cBox6,cBox7;
	GuiChoiceBox gChoiceBox;
	/** 浏览内容*/
	UpDateView uView;
	
	/** 弹出菜单项 */
	PopMenuItem popMenuItem1, popMenuItem2, popMenuItem3, popMenuItem4, popMenuItem5,popMenuItem6;
	/**
	 * Not assigned in this class; at its default of 0, init titles the screen with lTitle[0].
	 */
	int nIndex;

	/** 左区项目 */
	String lTitle[] = { "参数设置", "帮助说明","软件升级","关于我们" };
	
	/** 标题项目 */
	String sTitle[] = { "设置", "帮助","升级","关于" };
	
	/** 菜单项目 */
	String kTitle[] = { "系统设置", "使用说明","软件升级","推荐好友", "关于", "退出系统" };
	/**
	 * Indexes 5 and 6 title font and screen boxes that toSet does not build.
	 */
	String qTitle[] = {"涨跌颜色    ",  "行情刷新    ", "网络设置    ", "站点配置    ",  "行情刻度    ", "字体选择    ","横竖屏切换","每次自动选择最优主站"};

	String setColor[] = { "涨红跌绿", "涨绿跌红" };
	String setFlash[] = { "5秒", "15秒", "30秒", "60秒", "永不刷新" };
	String setNet[] = {  "直连互联网(net)","运营商网络(wap)" };
	/**
	 * Fallback list, replaced by initNetStation with the names in column 0 of AppInfo.QuoteUrls
	 * when that table exists.
	 */
	String setStation[] = {  "北京主站1:" };
	String setScale[] = {"显示", "隐藏" };
	String setFont[] = {"小", "中", "大"};
	String setScreen[] = {"竖屏", "横屏"};
	
	private String tempNetStation;//返回到设置前的已选择的主站

	/** 底部按钮项目 */
	String bTitle[] = { "保存设置", "默认设置" };
	GuiButton spareButton;//备用
	GuiButton defaultButton;
	/**
	 * Holds this view so it can be given to web pages as the target of their back event.
	 */
	SystemView instance;

	// 字体的高度
	int fHeight = AppInfo.fontHeight + 6;

	/**
	 * Neither constructor builds controls; setView must be called before painting or handling
	 * events.
	 */
	public SystemView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;
	}

	public SystemView(Rect r) {
		super(r);
		instance = this;
	}

	/**
	 * Remembers the host view and wait screen, snapshots the current station, reloads the station
	 * names and the saved state, and then builds the form through init.
	 */
	public void setView(GeneralView gg, WaitView wg) {
		this.gView = gg;
		this.wg = wg;
		tempNetStation = AppInfo.netStation;
		this.initNetStation();
		MainView.getStateFromRms();
		init();
	}

	/**
	 * Copies column 0 of each QuoteUrls row in order, so three rows give three names and box index
	 * i maps back to QuoteUrls[i]; with no table the previous list is kept.
	 */
	private void initNetStation() {
		//主站设置
           
		if(AppInfo.QuoteUrls != null){
			setStation = new String[AppInfo.QuoteUrls.length];
			for (int i = 0; i < setStation.length; i++) {
				setStation[i] = AppInfo.QuoteUrls[i][0];

			}
		}else{
			return;
		}
	}
	
	/**
	 * Sizes the layer to the host's show rectangle and sets the title before toSet fills it; an
	 * exception is printed and leaves the screen partly built.
	 */
	private void init() {
		try {
			MainView.getStateFromRms();
			layer = new GuiLayerPanle(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			gView.title.cleanAll();
			gView.setTitle(lTitle[nIndex]);

				toSet();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Maps AppInfo values to box indexes; a value that matches no option leaves that box where it
	 * was. Example: updatePreTime 30 selects index 2, 30秒.
	 */
	private void setComBoxIndex(){
		if (AppInfo.styleColor == 0) {
			cBox1.setCurIndex(0);
		} else {
			cBox1.setCurIndex(1);
		}
		if (AppInfo.updatePreTime == 5) {
			cBox2.setCurIndex(0);
		} else if (AppInfo.updatePreTime == 15) {
			cBox2.setCurIndex(1);
		} else if (AppInfo.updatePreTime == 30) {
			cBox2.setCurIndex(2);
		} else if (AppInfo.updatePreTime == 60) {
			cBox2.setCurIndex(3);
		} else if (AppInfo.updatePreTime == 0) {
			cBox2.setCurIndex(4);
		}
		if(AppInfo.m_bGprsMode == 0) {
			cBox3.setCurIndex(0);
		} else if(AppInfo.m_bGprsMode ==1) {
			cBox3.setCurIndex(1);
		} 
		//设置主站
		initNetStation();
		// After refilling, the station is matched by display name: hashQuoteUrls maps the URL in
		// AppInfo.netStation to its name; with no match the index is unchanged.
		cBox4.setContents(setStation);
		for (int i = 0; i < cBox4.length(); i++) {
			String sitiName = (String) AppInfo.hashQuoteUrls.get(AppInfo.netStation);
			String cbxName = cBox4.getContentByIndex(i);
			if (cbxName.equals(sitiName)) {
				cBox4.setCurIndex(i);
				break;
			}

		}
		if (AppInfo.minkScale == 0) {
			cBox5.setCurIndex(0);
		} else {
			cBox5.setCurIndex(1);
		}
        //字体
		if(cBox6 != null){
			// The font box and the screen box are null-checked because toSet creates neither of
			// them.
			if (AppInfo.fontSize == 0) {
				cBox6.setCurIndex(0);
			} else if (AppInfo.fontSize == 1) {
				cBox6.setCurIndex(1);
			} else {
				cBox6.setCurIndex(2);
			}
		}
		if(cBox7 != null){
			if (AppInfo.screenStyle == 0) {
				if(cBox7 != null){
				cBox7.setCurIndex(0);
				}
			} else {
				cBox7.setCurIndex(1);
			}
		}
		// The checkbox is only set for flags 0 and 1; any other value leaves it as is.
		if(AppInfo.autoTestNetSPeed==1&&gChoiceBox!=null){
			gChoiceBox.setSelect(true);
		}else if(AppInfo.autoTestNetSPeed==0&&gChoiceBox!=null){
			gChoiceBox.setSelect(false);
		}
	}

	/**
	 * Closes the network wait view, shows this view and reports through the message box. With
	 * saveFlag false it only re-selects the network and station boxes from AppInfo and says the
	 * best station will be picked each time. With saveFlag true it saves every box and re-syncs
	 * them. In both cases an existing tView is marked as logged out.
	 */
	public void saveConfig() {


		gView.netWaitView.setShow(false);
		this.setShow(true);
		gView.msgBox.setMBTitle("确定");

		if(!saveFlag){

			if(AppInfo.m_bGprsMode == 0) {
				cBox3.setCurIndex(0);
			} else if(AppInfo.m_bGprsMode ==1) {
				cBox3.setCurIndex(1);
			} 
			//设置主站
			initNetStation();
			cBox4.setContents(setStation);
			for (int i = 0; i < cBox4.length(); i++) {
				String sitiName = (String) AppInfo.hashQuoteUrls.get(AppInfo.netStation);
				String cbxName = cBox4.getContentByIndex(i);

				if (sitiName.equals(cbxName)) {
					cBox4.setCurIndex(i);
					break;
				}

			}
			gView.msgBox.setMessage("您已选择由系统为您每次选择最优主站！");
			
		}else{
			if(AppInfo.m_bGprsMode == 0) {
				cBox3.setCurIndex(0);
			} else if(AppInfo.m_bGprsMode ==1) {
				cBox3.setCurIndex(1);
			} 
			saveToRms();
			setComBoxIndex();
			gView.msgBox.setMessage("修改参数已保存！");
		}
		
		
		if(AppInfo.mView.tView!=null){
			AppInfo.mView.tView.hasLogin = false;
		}
		gView.msgBox.setShow(true);
	}
	/**
	 * Hides both wait views and shows a network failure message with a 确定 button; the form values
	 * are not touched.
	 */
	public void showErrorMsg(){
		if(AppInfo.mView.wView != null){
			AppInfo.mView.wView.setShow(false);
		}
		gView.netWaitView.setShow(false);
		this.setShow(true);
		String message = "提示: \r";
		message += "由于网络问题，联网不成功！更新失败！";
		gView.msgBox.setMBTitle("确定");
		gView.msgBox.setMessage(message);
		gView.msgBox.setShow(true);
	}
	/**
	 * Turns the message box into a cancellable notice bound to EVENT_WAIT_CANCEL and hides this
	 * view; saveFlag true makes the next saveConfig store the form.
	 */
	private void showWait(){
		gView.msgBox.setMBTitle("取消");
		saveFlag = true;//联网状态下即刻更新
		gView.msgBox.setMessage("状态更新中，请等待....");
		gView.msgBox.setListener(this, new Integer(EVENT_WAIT_CANCEL));
		this.setShow(false);
	}
	private void showTest(){
		gView.msgBox.setMBTitle("取消");
		saveFlag = false;// 断网状态下,测试站点
		gView.msgBox.setMessage("站点测试中，请等待....");
		gView.msgBox.setListener(this, new Integer(EVENT_WAIT_CANCEL));
		this.setShow(false);
	}
	/**
	 * Reads the first system-settings record: byte 0 is the colour style, byte 1 the refresh time,
	 * byte 3 the scale, byte 4 the auto-select flag, and bytes 5 onward the station string. A
	 * shorter record throws; the exception is printed, and fields assigned before the failing read
	 * keep their new values.
	 */
	private void getFromRms() {
		try {
			byte ret[][] = Rms.getInstance().getItemAll(Rms.RMS_SYSTEMSET);
			byte systemSet[] = null;
			if (ret != null && ret.length > 0) {
				systemSet = ret[0];
			}
			if (systemSet != null && systemSet.length > 0) {
				AppInfo.styleColor = systemSet[0];
				AppInfo.updatePreTime = systemSet[1];
				AppInfo.minkScale = systemSet[3];
				AppInfo.autoTestNetSPeed = systemSet[4];
				byte data[] = new byte[systemSet.length - 5];
				System.arraycopy(systemSet, 5, data, 0, data.length);
				AppInfo.netStation = new String(data);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inverse of setComBoxIndex. For example, refresh index 4, or any unknown index, gives 0
	 * (never refresh). The station is not read from cBox4 here; MainView.saveStateToRms is then
	 * called to persist the state.
	 */
	private void saveToRms() {
		if (cBox1.getCurrentIndex() == 0) {
			AppInfo.styleColor = 0;
		} else {
			AppInfo.styleColor = 1;
		}
		if(cBox2.getCurrentIndex() == 0){
			AppInfo.updatePreTime = 5;
		}else if(cBox2.getCurrentIndex() == 1){
			AppInfo.updatePreTime = 15;
		}else if(cBox2.getCurrentIndex() == 2){
			AppInfo.updatePreTime = 30;
		}else if(cBox2.getCurrentIndex() == 3){
			AppInfo.updatePreTime = 60;
		}else{
			AppInfo.updatePreTime = 0;
		}
		
		if (cBox3.getCurrentIndex() == 0) {
			AppInfo.m_bGprsMode = 0;
		} else if(cBox3.getCurrentIndex() ==1){
			AppInfo.m_bGprsMode =1;
		}
		
		
		if (cBox5.getCurrentIndex() == 0) {
			AppInfo.minkScale = 0;
		} else {
			AppInfo.minkScale = 1;
		}
		if(cBox6 != null){
			if (cBox6.getCurrentIndex() == 0) {
				AppInfo.fontSize = 0;
			} else if(cBox6.getCurrentIndex()==1){
				AppInfo.fontSize = 1;
			}else{
				AppInfo.fontSize = 2;
			}
		}
		if(cBox7 != null){
			if (cBox7.getCurrentIndex() == 0) {
				AppInfo.screenStyle = 0;
			} else {
				AppInfo.screenStyle = 1;
			}
		}
		if(gChoiceBox != null){
			if (gChoiceBox.getSelect()) {
				AppInfo.autoTestNetSPeed = 1;
			} else {
				AppInfo.autoTestNetSPeed = 0;
			}
		}
		MainView.saveStateToRms();
		
	}

	/**
	 * Hides and resets the host pop-up menu and clears tab focus; item1 being non-null stands for
	 * all four tabs, since toSet creates them together.
	 */
	private void reIniPopMenu() {
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		if (item1 != null) {
			item1.setFocus(false);
			item2.setFocus(false);
			item3.setFocus(false);
			item6.setFocus(false);
		}

	}

	/**
	 * Rebuilds the form from AppInfo and RMS by rerunning setView with the same host and wait
	 * view, so unsaved box changes are lost.
	 */
	public void callSelf() {
		this.setView(this.gView,wg);
	}

	/*
	 * 各个设置模块
	 */
	private void toSet() {
		// Each call creates fresh controls and appends them to the layer made by init. The tab bar
		// is fontHeight + 16 tall, and the panels start at its bottom and are fHeight shorter than
		// the host area.
		tBar = new ToolsBar(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
				gView.show.m_rect.m_nWidth, AppInfo.fontHeight + 16);
		tBar.setColor(0XFF000000);

		// 显示面板
		show = new GuiShowPanle(gView.show.m_rect.m_nLeft, tBar.m_rect.m_nBottom, 
				gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight
						- fHeight);

		// 选项面板
		fPanle = new GuiFocusPanle(gView.show.m_rect.m_nLeft,
				tBar.m_rect.m_nBottom, gView.show.m_rect.m_nWidth,
				gView.show.m_rect.m_nHeight - fHeight);

		int x, y, w, h;
		x = tBar.m_rect.m_nLeft;
		h = fHeight;
		w = FontTools.getFontWidth(sTitle[0].substring(0, 2));
		item1 = new GuiItem(tBar.m_rect.m_nTop, x, w, h);
		item1.setItem(sTitle[0]);
		item1.setListener(this, new Integer(EVENT_LAST_VISIT));
		item1.setColors(0XFFCCCCCC, 0, 0XFF000000, 0XFFFFFE, 0XA59AA5);
		item1.setFocus(true);

		w = FontTools.getFontWidth(sTitle[1]);
		// x is not advanced before item3, so it shares item1's x; item2 then moves right by the
		// width of sTitle[2] plus 5.
		item3 = new GuiItem(tBar.m_rect.m_nTop, x, w, h);
		item3.setItem(sTitle[1]);
		item3.setListener(this, new Integer(EVENT_HELP));
		item3.setColors(0XFFCCCCCC, 0, 0XFF000000, 0XFFFFFE, 0XA59AA5);
		

		x += FontTools.getFontWidth(sTitle[2]) + 5;
		w = FontTools.getFontWidth(sTitle[2]);
		item2 = new GuiItem(tBar.m_rect.m_nTop, x, w, h);
		item2.setItem(sTitle[2]);
		item2.setListener(this, new Integer(EVENT_UPDATE));
		item2.setColors(0XFFCCCCCC, 0, 0XFF000000, 0XFFFFFE, 0XA59AA5);
	
		
		x += FontTools.getFontWidth(sTitle[1])+5;
		w = FontTools.getFontWidth(sTitle[3]);
		item6 = new GuiItem(tBar.m_rect.m_nTop, x, w, h);
		item6.setItem(sTitle[3]);
		item6.setListener(this, new Integer(EVENT_PUSH_FRIEND));
		item6.setColors(0XFFCCCCCC, 0, 0XFF000000, 0XFFFFFE, 0XA59AA5);
		

		

		tBar.setLeftTools(item1);
		tBar.setLeftTools(item3);
		tBar.setLeftTools(item2);
		tBar.setLeftTools(item6);

		layer.appendLayer(tBar);

		// 显示区分隔
		fPanle.setBgColor(0XFF000000);

		// Save and back go into the host toolbar; item5 is right-aligned by subtracting its width
		// from the toolbar's right edge.
		x = gView.tBar.m_rect.m_nLeft;
		w = FontTools.getFontWidth("保存");
		item4 = new GuiItem(x, gView.tBar.m_rect.m_nTop, w,
				gView.tBar.m_rect.m_nHeight);

		item4.setItem("保存");
		item4.setListener(this, new Integer(EVENT_SAVE_CONFIG));

		// 返回
		w = FontTools.getFontWidth("返回");
		x = gView.tBar.m_rect.m_nRight - w;
		item5 = new GuiItem(x, gView.tBar.m_rect.m_nTop, w,
				gView.tBar.m_rect.m_nHeight);
		item5.setItem("返回");
		item5.setListener(this, new Integer(EVENT_BACK));

		gView.cleanTBL();
		gView.cleanTBR();
		gView.setTBL(item4);
		gView.setTBR(item5);

		/** 系统设置模块 */
		// 涨跌颜色
		x = fPanle.m_rect.m_nLeft + 10;
		// Rows are inset 10 px and spaced fHeight + 5 apart. For example, fontHeight 12 gives
		// fHeight 18, so rows sit at top+10, 33, 56, 79 and 102, and the checkbox at 130.
		y = fPanle.m_rect.m_nTop + 10;
		w = fPanle.m_rect.m_nWidth - 20;
		h = fHeight;
		cBox1 = new GuiComBox(x, y, w, h);
		cBox1.setTitle(qTitle[0]);
		cBox1.init();
		cBox1.setBgColor(0XFF000000);
		cBox1.setColors(0XB50029, 0XFFFFFE);
		cBox1.setContentColor(0XFFFFFE);
		cBox1.setContents(setColor);
		cBox1.setTitleColor(0XFFFFFE);
		if(!reset)
			cBox1.setFocus(true);

		// 行情刷新
		y += fHeight + 5;
		cBox2 = new GuiComBox(x, y, w, h);
		cBox2.setTitle(qTitle[1]);
		cBox2.init();
		cBox2.setBgColor(0XFF000000);
		cBox2.setColors(0XB50029, 0XFFFFFE);
		cBox2.setContentColor(0XFFFFFE);
		// Each box is first given setColor and then its own list; the last setContents decides
		// what it shows.
		cBox2.setContents(setColor);
		cBox2.setTitleColor(0XFFFFFE);
		cBox2.setContents(setFlash);

		// 网络设置
		y += fHeight + 5;
		cBox3 = new GuiComBox(x, y, w, h);
		cBox3.setTitle(qTitle[2]);
		cBox3.init();
		cBox3.setBgColor(0XFF000000);
		cBox3.setColors(0XB50029, 0XFFFFFE);
		cBox3.setContentColor(0XFFFFFE);
		cBox3.setContents(setColor);
		cBox3.setTitleColor(0XFFFFFE);
		cBox3.setContents(setNet);

		// 站点配置
		y += fHeight + 5;
		cBox4 = new GuiComBox(x, y, w, h);
		cBox4.setTitle(qTitle[3]);
		cBox4.init();
		cBox4.setBgColor(0XFF000000);
		cBox4.setColors(0XB50029, 0XFFFFFE);
		cBox4.setContentColor(0XFFFFFE);
		cBox4.setContents(setColor);
		cBox4.setTitleColor(0XFFFFFE);
		cBox4.setContents(setStation);

		// 行情刻度
		y += fHeight + 5;
		cBox5 = new GuiComBox(x, y, w, h);
		cBox5.setTitle(qTitle[4]);
		cBox5.init();
		cBox5.setBgColor(0XFF000000);
		cBox5.setColors(0XB50029, 0XFFFFFE);
		cBox5.setContentColor(0XFFFFFE);
		cBox5.setContents(setColor);
		cBox5.setTitleColor(0XFFFFFE);
		cBox5.setContents(setScale);

		
		//自动选择最优主站
		y += fHeight + 10;
		gChoiceBox = new GuiChoiceBox(x, y, w, h);
		gChoiceBox.setText(qTitle[7]);
		gChoiceBox.setStringColor(0XFFFFFE);
		gChoiceBox.setListener(this, new Integer(EVENT_AUTO_TEST_STATION));
		// Runs only after all five boxes and the checkbox exist, since setComBoxIndex touches each
		// of them.
		setComBoxIndex();


		// 底部按钮
		y += fHeight + 5;
		// Right-aligned 20 px inside this view's own rectangle, unlike the rows, which use the
		// focus panel's rectangle.
		x = m_rect.m_nRight - FontTools.getFontWidth(bTitle[1])
				- 20;
		defaultButton = new GuiButton(x, y, FontTools.getFontWidth(bTitle[1]), fHeight);
		defaultButton.setLable(bTitle[1]);
		defaultButton.FColor = 0xffffff;
		defaultButton.setListener(this, new Integer(EVENT_CHANGE_COLOR));
		if(reset)
			defaultButton.setFocus(true);
		
		fPanle.addItem(cBox1);
		fPanle.addItem(cBox2);
		fPanle.addItem(cBox3);
		fPanle.addItem(cBox4);
		fPanle.addItem(cBox5);
		fPanle.addItem(gChoiceBox);
		fPanle.addItem(defaultButton);

		show.appendSP(fPanle);
		layer.appendLayer(show);

		gView.setShow(layer);
	}

 

	@Override
	public void paint(Graphics g) {
		gView.paint(g);
	}

	/**
	 * Keys go to gView but false is always returned; pen-down returns gView's result, and other
	 * pen and key-up events are ignored.
	 */
	@Override
	public boolean onKeyDown(short key) {
		gView.onKeyDown(key);
		return false;
	}

	@Override
	public boolean onKeyUp(short key) {
		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		return gView.onPenDown(x, y);
	}

	@Override
	public boolean onPenMove(short x, short y) {
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		return false;
	}

	
	@Override
	public void onCallBack(Object obj) {
		// Payloads are Integer tags; a null payload is ignored, and any other type would fail the
		// cast.
		if (obj != null) {
			int event = ((Integer) obj).intValue();
			
			
			
			switch (event) {
			case EVENT_SAVE_CONFIG:
				
				// Box entries are column-0 names in QuoteUrls order, so the selected index picks
				// that row's column-1 URL as the new station.
				tempNetStation = AppInfo.QuoteUrls[cBox4.getCurrentIndex()][1];
				
				
				if(cBox3 != null ){
					if(cBox3.getCurrentIndex() ==0){
						AppInfo.m_bGprsMode = 0;
					}else if(cBox3.getCurrentIndex() == 1){
						AppInfo.m_bGprsMode = 1;
					}
				}
				
				// A changed network mode is saved at once and needs a restart, so no station
				// request is made.
				if(tempContype != AppInfo.m_bGprsMode){
					saveToRms();
					gView.msgBox.setMessage("修改联网方式，需要重新启动本程序。");
					gView.msgBox.setShow(true);
				   break;
				}
				
				// With the station unchanged and auto-selection off, no network check is needed:
				// the form is saved and confirmed directly.
				if(tempNetStation.equals(AppInfo.netStation)&&!gChoiceBox.getSelect()){
					saveToRms();
					gView.msgBox.setMessage("修改参数已保存！");
					gView.msgBox.setShow(true);
					break;
				}
				
				// With auto-selection on, every configured station goes to ParseVC; otherwise a
				// single name and URL pair, with the name looked up through hashQuoteUrls.
				String QuoteUrls[][];
				if(gChoiceBox.getSelect()){
					//选择由系统为您每次选择最优主站！
					QuoteUrls =AppInfo.QuoteUrls;
				}else{
					QuoteUrls = new String[1][2];
					QuoteUrls[0][0]=(String)AppInfo.hashQuoteUrls.get(tempNetStation);
					QuoteUrls[0][1] = tempNetStation;
					
					
				}
				
				if(cBox3 != null ){
					if(cBox3.getCurrentIndex() ==0){
						AppInfo.m_bGprsMode = 0;
					}else if(cBox3.getCurrentIndex() == 1){
						AppInfo.m_bGprsMode = 1;
					}
				}
				
				// The quote socket, both ids and the cancel flag are reset before the fetch; the
				// wait notice appears only if AppInfo reports a working connection.
				parseVC = new ParseVC(this,QuoteUrls);
				Quote.getInstance().cleanSocket();
				ParseVC.firstData = true;
				AppInfo.m_VCid = "0";
				AppInfo.m_ICid = "0";
				AppInfo.ifCancel = false;
				parseVC.getData();
				
				
				// 显示请求  等待面板
				if(AppInfo.ifNetConnectSuccess){
					showWait();
				}
				
				break;
			case EVENT_CHANGE_COLOR:
				// Restores defaults in AppInfo and in the boxes only; nothing is stored until the
				// user saves. Refresh 15 maps to index 1.
				AppInfo.styleColor = 0;
				AppInfo.updatePreTime = 15;
				AppInfo.minkScale = 1;
				AppInfo.fontSize = 0;
				AppInfo.screenStyle = 0;
				AppInfo.autoTestNetSPeed = 1;
				setComBoxIndex();
				break;
			case EVENT_LAST_VISIT:
				this.reIniPopMenu();
				callSelf();
				item1.setFocus(true);
				break;
			case EVENT_HELP:
				// Needs a login or a connection; otherwise the wait view starts a login on its
				// thread and the page is not opened.
				if(AppInfo.ifLoginSuccess||AppInfo.ifNetConnectSuccess){
					if (wap != null) {
						wap.disConnectUrl();
					}
					gView.title.cleanAll();
					gView.setTitle(lTitle[1]);

					this.reIniPopMenu();
					item5.setItem("返回");
					item5.setListener(this, new Integer(EVENT_BACK));
					// The page fills the show panel and reports its own back action as
					// EVENT_BACK1; the toolbar keeps item5 on the right and an empty item on the
					// left.
					wap = new GuiWapPage(show.m_rect.m_nLeft,
							show.m_rect.m_nTop, show.m_rect.m_nWidth,
							show.m_rect.m_nHeight);

					gView.tBar.cleanLeftAndRight();
					GuiItem temp = new GuiItem(0, 0, 0, 0);
					temp.setItem("");

					gView.tBar.setLeftTools(temp);
					gView.tBar.setRightTools(item5);
					wap.setUrl(AppInfo.m_sHelpUrl);
					wap.setBackEvent(instance, new Integer(EVENT_BACK1));
					show.cleanSP();
					show.appendSP(wap);
					item3.setFocus(true);
				}else{
					AppInfo.ifCancel = false;
					wg.need = true;
					wg.login();
					wg.startThread();
				}
				
				break;
			// 关于我们
			case EVENT_PUSH_FRIEND:
				// Same flow as help, but it loads AppInfo.m_sContactUs and focuses the about tab.
				if(AppInfo.ifLoginSuccess||AppInfo.ifNetConnectSuccess){
					if (wap != null) {
						wap.disConnectUrl();
					}
					gView.title.cleanAll();
					gView.setTitle(lTitle[3]);
					this.reIniPopMenu();
					item5.setItem("返回");
					item5.setListener(this, new Integer(EVENT_BACK));
					wap = new GuiWapPage(show.m_rect.m_nLeft,
							show.m_rect.m_nTop, show.m_rect.m_nWidth,
							show.m_rect.m_nHeight);

					gView.tBar.cleanLeftAndRight();
					GuiItem temp = new GuiItem(0, 0, 0, 0);
					temp.setItem("");

					gView.tBar.setLeftTools(temp);
					gView.tBar.setRightTools(item5);
					wap.setUrl(AppInfo.m_sContactUs);
					wap.setBackEvent(instance, new Integer(EVENT_BACK1));
					show.cleanSP();
					show.appendSP(wap);
					item6.setFocus(true);
				}else{
					AppInfo.ifCancel = false;
					wg.need = true;
					wg.login();
					wg.startThread();
				}
				
				break;
			case EVENT_CANCEL:
				
				// 弹出菜单
				gView.popMenu.setShow(true);
				// EVENT_BACK and EVENT_BACK1 read this label: 取消 means close the menu instead of
				// going back.
				item5.setItem("取消");
				break;
			// 返回
			case EVENT_BACK:
					// wap is never cleared in this class, so once a help or about page has been
					// opened, 返回 steps back inside it instead of reloading the settings.
					if (gView.tBar.getRight(0).equals("返回")) {
						if(wap != null ){
							wap.back();
						}else{
							// 回到系统设置，清掉缓存
							this.reIniPopMenu();
							this.getFromRms();
							AppInfo.mView.callSelf();
						}
					}
					/**
					 * 取消菜单
					 */
					else {
						gView.popMenu.setShow(false);
						gView.popMenu.reinit();
						item5.setItem("返回");
					}
				break;
				// 升级
			case EVENT_UPDATE:
				
				
				// Upgrade checks neither login nor connection; it swaps in a new UpDateView and
				// fills the toolbar through setLeftTop and setRightTop.
				if (wap != null) {
					wap.disConnectUrl();
				}
				gView.title.cleanAll();
				gView.setTitle(lTitle[2]);
				this.reIniPopMenu();
				item5.setItem("返回");
				item5.setListener(this, new Integer(EVENT_BACK));
				uView = new UpDateView(show.m_rect.m_nLeft, show.m_rect.m_nTop,
						show.m_rect.m_nWidth, show.m_rect.m_nHeight);
				uView.init();
				show.cleanSP();
				show.appendSP(uView);
				gView.tBar.cleanLeftAndRight();
				GuiItem temp = new GuiItem(0, 0, 0, 0);
				temp.setItem("");
				gView.tBar.setLeftTop(temp);
				gView.tBar.setRightTop(item5);
				item2.setFocus(true);
				
				break;
			// 朋友推荐
			case EVENT_PUSH_FRIEND_NEW:
				// Hands the display area to a CustomerSubView, which posts EVENT_CALLSELF to
				// rebuild this form when it goes back.
				this.reIniPopMenu();

				
				gView.title.cleanAll();
				gView.setTitle("推荐好友");
				
				csView = new CustomerSubView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
				csView.setView(this.gView,2);
				//返回上一层视图
				csView.setBackEvent(this,new Integer(EVENT_CALLSELF));
				item7.setFocus(true);
				
				break;
			// 退出
			case EVENT_EXIT:
				AppInfo.mView.exitApp();
				break;
				
			case EVENT_CALLSELF:
				this.callSelf();
				break;
			case EVENT_LIST:
				// The wait screen's 网络设置 sends this event with no list built: it opens the settings.
				gListIndex = gList != null ? gList.getCurIndex() : 0;
				switch (gListIndex) {
				case 0:
					// Row 0 re-snapshots the station and rebuilds the form; rows 1 to 3
					// re-dispatch their tab events, and row 4 does nothing.
					AppInfo.ifShowTicker = true;
					if (wap != null) {
						wap.disConnectUrl();
					}
					this.tempNetStation = AppInfo.netStation;
					this.initNetStation();
					gView.title.cleanAll();
					gView.setTitle("参数设置");
					toSet();
					break;
				case 1:
					onCallBack(new Integer(EVENT_HELP));
					break;
				case 2:
					onCallBack(new Integer(EVENT_UPDATE));
					break;
				case 3:
					onCallBack(new Integer(EVENT_PUSH_FRIEND));
					break;
				case 4:
					break;
				}
				break;
			// Like EVENT_LIST row 0, but through init, which also makes a new layer and rereads
			// the saved state.
			case EVENT_SHOW_CONFIG:
				if (wap != null) {
					wap.disConnectUrl();
				}
				this.tempNetStation = AppInfo.netStation;
				this.initNetStation();
				this.init();
				
				break;
			case EVENT_EXIST:
				this.reIniPopMenu();
				AppInfo.mView.callSelf();
				
				break;
				
			case EVENT_BACK1:
				// Back from a web page rereads the saved state and lets the main view rebuild,
				// unless the menu is open.
				if (gView.tBar.getRight(0).equals("返回")) {
					this.reIniPopMenu();
					MainView.getStateFromRms();
					AppInfo.mView.callSelf();
				}
				/**
				 * 取消菜单
				 */
				else {
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					item5.setItem("返回");
				}
			break;
			// Forwards a fixed key code to the current web page, if there is one.
			case EVENT_OK:
				if(wap != null)
					wap.onKeyDown((short)5);
				break;
			case  EVENT_WAIT_CANCEL:
				// Cancels the pending station request and restores the 确定 button and this view.
				if(parseVC!=null)
					parseVC.canel();
				gView.msgBox.setMBTitle("确定");
				this.setShow(true);
				 break;
			case EVENT_AUTO_TEST_STATION:
				// Applies the checkbox to AppInfo at once; it reaches RMS only through a later
				// save.
				if(this.gChoiceBox.getSelect()){
					AppInfo.autoTestNetSPeed = 1;
				}else{
					AppInfo.autoTestNetSPeed = 0;
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Network mode that EVENT_SAVE_CONFIG compares with the mode chosen in cBox3; a difference
	 * triggers the restart message. Not assigned in this class.
	 */
	public static int tempContype;
	
}
