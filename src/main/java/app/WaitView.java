/*
 * Runs the login waiting screen and the two setup screens that can replace it: operator choice and
 * connection-type choice. The constructor loads the shared images into AppInfo, restores the
 * stored user name and operator from Rms, and works out the layout. login() is called twice: the
 * first call only resets the step flags, and the next one starts ParseVC. If no operator is stored
 * yet, the operator list is shown instead. The flags first, toShowWait and
 * AppInfo.hasSelectOperator decide whether paint and input go to this screen's own drawing and
 * buttons, or on to AppInfo.mView.gView. Every button, list and dialog reports back through
 * onCallBack with an Integer event code.
 */
package app;

import config.Config;

import gui.Gui;
import gui.GuiButton;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiList;
import gui.GuiMsgBox;
import gui.GuiTextBox;
import gui.Rect;
import gui.ToolsBar;

import java.io.UnsupportedEncodingException;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;
import tools.Rms;

import renriVio.ParseVC;

import view.MainView;
import view.SystemView;

/**
 * 登陆提示界面
 *
 */
public class WaitView extends Gui {
	/**
	 * Labels for the three progress rows that drawItem draws. Index i pairs with
	 * AppInfo.initSteps[i], and drawItem loops exactly three times, so this array needs at least
	 * three entries.
	 */
	public static String[] steps = { "手机初始化", "连接网络", "连接服务器" };

	boolean flag = true;
	/**
	 * Read by login(): true means the next call only resets the steps. cancelTimer sets it back to
	 * true, so a login after a cancel starts from the steps again.
	 */
	public boolean need = true;
	int height; // 整个登陆文字的高度
	int y1; // y1 用于绘制步骤文字
	int clipW = 16;
	/**
	 * paint adds 5 to this on each frame and wraps it to 0 once it passes w - 15. drawItem also
	 * sets it to 5 and uses it as the clock text's right margin.
	 */
	int tw; // 标题条走动
	int offset; // 标题条图片偏移量
	/**
	 * Stays true until showOperator runs. While it is true, paint draws the waiting screen no
	 * matter which operator state is set.
	 */
	boolean first = true;
	int imgW, imgH, imgy = 0;
	Image bg; // 标题条背景
	ParseVC parseVC;
	ToolsBar tBar;
	GuiItem item1, item2;
	GuiTextBox tBox;

	String items[];
	GuiList gOperatorList, gConnectList;
	/**
	 * Layout box worked out in the constructor from the size passed in. cw is the x offset that
	 * puts the checkbox column near the centre of that box.
	 */
	int x, y, w, h, cw;
	boolean toShowWait = false; // 用来标记是用来显示运营商选择界面还是等待进度界面

	/**
	 * Each code is boxed into an Integer, given to setListener, and unboxed in onCallBack, so the
	 * values must stay distinct.
	 */
	private final int EVENT_OPERATOR_LIST = 1;// 运营商列表
	private final int EVENT_EXIT = 2;// 退出
	private final int EVENT_CANCEL = 3;// 取消
	private final int EVENT_RETRY = 4;// 重试
	private final int EVENT_SELECT_CONNECT_TYPE = 5;// 选择联网类型
	private final int EVENT_SELECT_CONFIRM = 6;// 确认选择联网类型问题
	private final int EVENT_SELECT_CANCEL = 7; // 取消选择联网类型
	private final int EVENT_SYSTEM_SET = 8;// 网络设置
	/**
	 * Listener target handed to the lists, soft keys and dialog. It is set inside the
	 * constructor's try block, so it stays null if loading the images there throws first.
	 */
	WaitView instance;

	/**
	 * Loads resources, restores stored settings and builds the buttons. Errors in loading and in
	 * Rms reads are printed and skipped, so construction still finishes.
	 */
	public WaitView(int x, int y, int w, int h) {
		super(x, y, w, h);
		flag = true;
		need = true;
		first = true;
		toShowWait = false;
		try {
			// The images are cached in AppInfo statics and loaded only while null. The folder
			// depends on the screen: for example, with Config.ifSuperSize set and nWidth 540, the
			// image comes from res_large.
			if (AppInfo.tLogo == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600)
						AppInfo.tLogo = Image.createImage("/res_super/logo.png");
					else if (AppInfo.nWidth >= 480)
						AppInfo.tLogo = Image.createImage("/res_large/logo.png");
					else
						AppInfo.tLogo = Image.createImage("/res_middle/logo.png");
				} else
					AppInfo.tLogo = Image.createImage("/res_low/logo.png");

			}
			if (AppInfo.wImage == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) 
						AppInfo.wImage = Image.createImage("/res_super/wait.png"); 
					else if (AppInfo.nWidth >= 480) 
						AppInfo.wImage = Image.createImage("/res_large/wait.png"); 
					else 
						AppInfo.wImage = Image.createImage("/res_middle/wait.png"); 

				} else
					AppInfo.wImage = Image.createImage("/res_low/wait.png");
			}

			 instance = this;
			// Only record 0 of each store is used. The name is applied only if both the name store
			// and its flag store hold at least one record.
			byte[][] nameRecords = Rms.getInstance()
					.getItemAll(Rms.RMS_USER_NAME);
			byte[][] storedFlagRecords = Rms.getInstance()
					.getItemAll(Rms.RMS_HAS_STORE_USER_NAME);
			String userName = "";

			if (nameRecords != null && nameRecords.length > 0 && storedFlagRecords != null && storedFlagRecords.length > 0) {

				try {
					userName = new String(nameRecords[0],
							AppInfo.RECORD_STORE_ENCODING);
					String hasStore = new String(storedFlagRecords[0],
							AppInfo.RECORD_STORE_ENCODING);
					// The flag is stored as text, and any value ending in "true" turns
					// AppInfo.hasStore on.
					if (hasStore.endsWith("true"))
						AppInfo.hasStore = true;
					else
						AppInfo.hasStore = false;
				} catch (Exception e) {
					e.printStackTrace();
					// If decoding with the record encoding fails, the name is rebuilt with the
					// platform default charset. hasStore keeps its earlier value when the first
					// decode failed.
					userName = new String(nameRecords[0]);
				}
			}
			// Ends up as the empty string when either record store is empty or missing.
			AppInfo.userName = userName;

			nameRecords = Rms.getInstance().getItemAll(
					Rms.RMS_MARGIN_USER_NAME);
			storedFlagRecords = Rms.getInstance().getItemAll(
					Rms.RMS_HAS_STORE_MARGIN_USER_NAME);

			if (nameRecords != null && nameRecords.length > 0 && storedFlagRecords != null && storedFlagRecords.length > 0) {
				try {
					new String(nameRecords[0],
							AppInfo.RECORD_STORE_ENCODING);
					new String(storedFlagRecords[0],
							AppInfo.RECORD_STORE_ENCODING);
				} catch (Exception e) {
					e.printStackTrace();
					new String(nameRecords[0]);
				}
			}
			// Example with w=240 and h=320: x=30, y=80, this.w=180 (six eighths of the width),
			// this.h=160. Minus binds tighter than the shift, so cw=((180 - labelWidth) >> 1) -
			// 16.
			this.x = w >> 3;
			this.y = h >> 2;
			this.w = (this.x << 2) + (this.x << 1);
			this.h = (this.y << 1);
			this.cw = (this.w - FontTools.getFontWidth(steps[0]) >> 1) - clipW;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 取消按钮
		int cw = FontTools.getFontWidth("取 消");
		// The cancel button sits 5 px in from the right edge, with its top two font heights above
		// the bottom. The settings button below shares that top and sits 5 px in from the left.
		cancelButton = new GuiButton(m_rect.m_nRight - cw - 5, m_rect.m_nBottom
				- (AppInfo.fontHeight << 1), cw, AppInfo.fontHeight + 4);
		cancelButton.setLable("取 消");
		cancelButton.FColor = 0xff000000;
		cancelButton.setFocus(true);
		cancelButton.setListener(this, new Integer(EVENT_CANCEL));
		// 网络设置按钮
		settingsButton = new GuiButton(m_rect.m_nLeft + 5, cancelButton.m_rect.m_nTop, cw << 1,
				AppInfo.fontHeight + 6);
		settingsButton.setLable("网络设置");
		settingsButton.FColor = 0xfffffe;
		settingsButton.setFocus(true);
		settingsButton.setListener(this, new Integer(EVENT_SYSTEM_SET));
		if (AppInfo.wImage != null) {
			// Offsets that centre the waiting image inside this view's rectangle.
			this.mx = (m_rect.m_nWidth - AppInfo.wImage.getWidth()) >> 1;
			this.my = ((m_rect.m_nHeight) >> 1) - (AppInfo.wImage.getHeight() >> 1);
		}
		Image titleTemp = null;
		// If title.png can't be loaded, the error is swallowed. Then no title strip and no arrow
		// images are built, and imgy stays 0.
		try {
				if (Config.ifSuperSize)
					titleTemp = Image.createImage("/res_super/title.png");
				else
					titleTemp = Image.createImage("/res/title.png");
			} catch (Exception e) {

			}
		if(titleTemp != null){
				// The strip is built only once, at the full view width, by tiling titleTemp.
				// HCENTER puts tile i's centre at i*tempWidth: with width 240 and tile 50, time is
				// 4 and the centres fall at 0, 50, 100, 150 and 200.
				if (AppInfo.title == null) {
					AppInfo.title = Image.createImage(m_rect.m_nWidth,
							titleTemp.getHeight());
					Graphics g = AppInfo.title.getGraphics();
					int titleWidth = AppInfo.title.getWidth();
					int tempWidth = titleTemp.getWidth();
					int time = titleWidth / tempWidth;
					for (int i = 0; i < time + 1; i++) {
						g.drawImage(titleTemp, i * tempWidth, AppInfo.title
								.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
					}
				}
						// Vertical position that centres the logo inside the title strip.
						imgy = m_rect.m_nTop
					+ ((AppInfo.title.getHeight() - AppInfo.tLogo
							.getHeight()) >> 1);
				creatTriangle();
		}
		// Restores the operator chosen in an earlier session. A non-blank value lets startThread
		// skip the operator list and fetch data at once.
		AppInfo.curOperator = getSelectedOperator();
		if (AppInfo.curOperator != null
				&& AppInfo.curOperator.trim().length() > 0){
			AppInfo.hasSelectOperator = true;
		}
	}

	public WaitView(Rect r) {
		super(r);
	}

	public void showWait() {
		toShowWait = true;
	}

	/**
	 * 运营商选择界面
	 */
	public void showOperator() {
		// Clearing toShowWait and setting first=false below make paint and input go to gView while
		// no operator is chosen. The ticker is hidden, so the layer adds the ticker's height to
		// the show area.
		toShowWait = false;
		AppInfo.ifShowTicker = false; 

		// 显示运营商选择界面
		GuiLayerPanle curlayer;
		curlayer = new GuiLayerPanle(AppInfo.mView.gView.show.m_rect.m_nLeft, AppInfo.mView.gView.show.m_rect.m_nTop,
				AppInfo.mView.gView.show.m_rect.m_nWidth, AppInfo.mView.gView.show.m_rect.m_nHeight+AppInfo.mView.gView.ticker.m_rect.m_nHeight);
		// The list is built on the first call only and reused after that. items is filled only
		// here, before the list exists.
		if (gOperatorList == null) {
			items = new String[3];
			items[0] = "中国移动";
			items[1] = "中国联通";
			items[2] = "中国电信";
			// 创建运营商列表
			gOperatorList = new GuiList(curlayer.m_rect.m_nLeft, curlayer.m_rect.m_nTop, curlayer.m_rect.m_nWidth,
					curlayer.m_rect.m_nHeight-(AppInfo.fontHeight+6)*items.length);

			gOperatorList.setListener(instance, new Integer(EVENT_OPERATOR_LIST));

			gOperatorList.setColors(0xfffffe, 0xffbcbcbc,
					0xffff0000, 0xff000000);
			for (int i = 0; i < items.length; i++) {
				// Pads names shorter than 8 characters to the width of 8 CJK characters. A
				// 4-character name gets 2 character widths of gap: (8-4)/2.
				int gapX = 0;
				if(items[i].length()<8)
					gapX = FontTools.getFont().charWidth('中')*(8-items[i].length())/2;
				gOperatorList.appendItem(items[i],gapX);
				gOperatorList.init(items);
			}
			gOperatorList.setScorll();
		}
		AppInfo.mView.gView.title.cleanAll();
		AppInfo.mView.gView.setTitle("选择运营商");
		AppInfo.mView.gView.title.setBgColor(0xff000000);
		AppInfo.mView.gView.title.setFontColor(0xfffffe); 
		// The hint box takes the height of the layer that the list leaves free below it.
		GuiTextBox tBox = new GuiTextBox(this.m_rect.m_nLeft,
				gOperatorList.m_rect.m_nBottom, this.m_rect.m_nWidth, curlayer.m_rect.m_nHeight
						- gOperatorList.m_rect.m_nHeight);
		tBox.setBgColor(0xfffffe);
		tBox.setRectColor(0xfffffe);
		String str = "提示: \r";
		str += "请选择手机号所属运营商。"; 
		tBox.setData(str);
		curlayer.appendLayer(gOperatorList);
		curlayer.appendLayer(tBox);
		if (!AppInfo.mView.gView.show.hasObject(curlayer)) {
			// 显示运营商选择界面
			AppInfo.mView.gView.show.appendSP(curlayer);
		} 
		AppInfo.mView.gView.cleanTBR();
		AppInfo.mView.gView.cleanTBL();
		int x = AppInfo.mView.gView.tBar.m_rect.m_nLeft;
		// 确定
		GuiItem it1 = new GuiItem(x, 
				AppInfo.mView.gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("确定"),
				AppInfo.mView.gView.tBar.m_rect.m_nHeight);
		it1.setItem("确定");
		// The left soft key raises the same event as selecting in the list, so both read the
		// list's current index.
		it1.setListener(instance, new Integer(EVENT_OPERATOR_LIST));
		GuiItem it2 = new GuiItem(x,
				AppInfo.mView.gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("退出"),
				AppInfo.mView.gView.tBar.m_rect.m_nHeight);
		it2.setItem("退出");
		it2.setListener(instance, new Integer(EVENT_EXIT));
		AppInfo.mView.gView.setTBLTop(it1);
		AppInfo.mView.gView.setTBRTop(it2);
		// The first operator is focused, so confirming right away picks index 0 (CM).
		gOperatorList.setFocuseIndex(0);// 默认选择第一个
		gOperatorList.setShow(true);
		first = false;
	}
	
	
	/**
	 * 显示错误消息
	 */
	public void showErrorMsg(){
		// Switches input to gView as showOperator does, but this layer is a focus panel. cleanSP
		// below drops whatever was shown before it.
		toShowWait = false;
		AppInfo.ifShowTicker = false; 
		GuiFocusPanle curlayer;
		curlayer = new GuiFocusPanle(AppInfo.mView.gView.show.m_rect.m_nLeft, AppInfo.mView.gView.show.m_rect.m_nTop,
				AppInfo.mView.gView.show.m_rect.m_nWidth, AppInfo.mView.gView.show.m_rect.m_nHeight+AppInfo.mView.gView.ticker.m_rect.m_nHeight);
		curlayer.setBgColor(0xfffffe);
		// items is replaced on every call, which overwrites the operator labels. The list below is
		// still built only once.
		this.items = new String[2];
		items[0] = "WAP联网方式（运营商网络）";
		items[1] = "NET联网方式（直连互联网）";
		
		if(gConnectList == null) {
			// 创建联网界面
			gConnectList = new GuiList(curlayer.m_rect.m_nLeft, curlayer.m_rect.m_nTop, curlayer.m_rect.m_nWidth,
					(AppInfo.fontHeight+6)*4);

			gConnectList.setListener(instance, new Integer(EVENT_SELECT_CONNECT_TYPE));

			gConnectList.setColors(0xfffffe, 0xffbcbcbc,
					0xffff0000, 0xff000000);
			for (int i = 0; i < items.length; i++) {
				int gapX = 0;
				if(items[i].length()<8)
					gapX = FontTools.getFont().charWidth('中')*(8-items[i].length())/2;
				// Each entry gets a row two font heights tall, to fit the longer descriptions.
				gConnectList.appendItem(items[i],gapX,AppInfo.fontHeight*2);
				gConnectList.init(items);
			}
			gConnectList.setScorll();
		}
		gConnectList.setFocus(true);
		// The hint box is fixed to the bottom five font heights of the show area.
		GuiTextBox tBox = new GuiTextBox(
				AppInfo.mView.gView.show.m_rect.m_nLeft,
				AppInfo.mView.gView.show.m_rect.m_nBottom-AppInfo.fontHeight*5,
				AppInfo.mView.gView.show.m_rect.m_nWidth,
				AppInfo.fontHeight*5);
		tBox.setBgColor(0xfffffe);
		tBox.setRectColor(0xfffffe);
		String str = "提示: \r";
		str += "请选择一个与手机接入点设置相匹配的联网方式，点击“确定”重新连接。";
		tBox.setData(str);
		curlayer.addItem(gConnectList);
		curlayer.addItem(tBox);
		if (!AppInfo.mView.gView.show.hasObject(curlayer)) {
			// 显示联网方式选择界面
			AppInfo.mView.gView.show.cleanSP();
			AppInfo.mView.gView.show.appendSP(curlayer);
		} 
		
		AppInfo.mView.gView.title.cleanAll();
		AppInfo.mView.gView.setTitle("联网提示");
		AppInfo.mView.gView.title.setBgColor(0xff000000);
		AppInfo.mView.gView.title.setFontColor(0xfffffe); 
		AppInfo.mView.gView.cleanTBR();
		AppInfo.mView.gView.cleanTBL();
		int x = AppInfo.mView.gView.tBar.m_rect.m_nLeft;
		// 确定
		GuiItem it1 = new GuiItem(x, 
				AppInfo.mView.gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("确定"),
				AppInfo.mView.gView.tBar.m_rect.m_nHeight);
		it1.setItem("确定");
		// Confirming here doesn't switch at once: it opens the restart dialog in onCallBack.
		it1.setListener(instance, new Integer(EVENT_SELECT_CONNECT_TYPE));
		GuiItem it2 = new GuiItem(x,
				AppInfo.mView.gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("退出"),
				AppInfo.mView.gView.tBar.m_rect.m_nHeight);
		it2.setItem("退出");
		it2.setListener(instance, new Integer(EVENT_EXIT));
		AppInfo.mView.gView.setTBLTop(it1);
		AppInfo.mView.gView.setTBRTop(it2);
	}
	

	/**
	 * Two-phase start: the first call just resets the step flags, and the next call, or the first
	 * one after cancelTimer, runs startThread.
	 */
	public void login() {
		if (need) {
			need = false;
			tw = 5;
			initStep();
		} else {
			startThread();
		}
	}

	public void startThread() {
		// ParseVC is created once and kept, so later retries reuse the same instance and its
		// stored messages.
		if(parseVC == null)
			parseVC = new ParseVC(this, AppInfo.QuoteUrls);
		if(AppInfo.hasSelectOperator){
			ParseVC.firstData = true; // 第一次获取数据
			parseVC.getData();
		}else
			showOperator();
	}

	private void initStep() {
		// Step 0 starts as done and the other two as pending. drawItem fills the box of each step
		// that is true.
		AppInfo.initSteps[0] = true;
		AppInfo.initSteps[1] = false;
		AppInfo.initSteps[2] = false;
	}

	public void cancelTimer() {
		// Only resets need, so the next login() starts again from initStep.
		need = true;
	}

	/** 回调函数 */
	public void onCallBack(Object obj) {
		// obj must be one of the Integer codes given to setListener; anything else fails the cast.
		int index = ((Integer) obj).intValue();
		int i = 0;
		switch (index) {
		case EVENT_OPERATOR_LIST: {
			// Indices 0, 1 and 2 map to CM, CU and CT. Any other index keeps the previous operator
			// but still marks one as chosen.
			i = gOperatorList.getCurIndex();
			if(i == 0) {
				AppInfo.curOperator = "CM";
			} else if(i == 1) {
				AppInfo.curOperator = "CU";
			} else if(i == 2) {
				AppInfo.curOperator = "CT";
			}
			AppInfo.hasSelectOperator = true;
			// If the network already worked, the choice is saved and the registration view opens
			// with the messages ParseVC kept. If not, the fetch runs again with no save, so the
			// choice is saved only on the success path.
			if (AppInfo.ifNetConnectSuccess) {
				showWait();
				saveSelectedOperator(AppInfo.curOperator);
				AppInfo.mView.showRegView(parseVC.regMsgCode,
						parseVC.regErrorMsg);
			} else {
				AppInfo.ifNetConnectSuccess = false;
				AppInfo.mView.callSelf();
				AppInfo.ifCancel = false;
				ParseVC.firstData = true; // 第一次获取数据
				parseVC.getData(); // 执行；
			}
		}
			break;
		case EVENT_CANCEL:
			// With an operator chosen, cancel stops the fetch and goes back to the main canvas.
			// Without one, it clears the fetch state and offers the connection-type list instead.
			if(AppInfo.hasSelectOperator){
				AppInfo.ifCancel = true;
				tw = 0;
				cancelTimer();
				// parseVC exists only once startThread has run. Before that there is nothing to
				// cancel.
				if (parseVC != null)
					parseVC.canel();
				if (AppInfo.mView != null && AppInfo.mView.regView != null)
					AppInfo.mView.regView.isLogging = false;
				AppInfo.display.setCurrent(AppInfo.mCanvas);
				AppInfo.mView.callSelf();
			}else{
				tw = 0;
				AppInfo.hasSelectOperator = false;
				ParseVC.firstData = false;
				AppInfo.setPelveBexItem();
				showErrorMsg();
			}
			break;

		case EVENT_EXIT:
			Stock.quitApp();
			break;
		case EVENT_RETRY:
			showOperator();
			break;
		case EVENT_SELECT_CONNECT_TYPE:{
				
				// The confirm dialog is created lazily and reused until EVENT_SELECT_CANCEL sets
				// it back to null.
				if(AppInfo.mView.gView.gOrderBox == null){
					// 弹出确认重新启动操作
					int gapX = 20, gapY = 10;
					AppInfo.mView.gView.gOrderBox = new GuiMsgBox(
							AppInfo.mView.gView.show.m_rect.m_nLeft+gapX,
							AppInfo.mView.gView.show.m_rect.m_nTop+gapY,
							AppInfo.mView.gView.show.m_rect.m_nWidth - (gapX<<1),
							AppInfo.mView.gView.show.m_rect.m_nHeight - (gapY<<1));
				}
				AppInfo.mView.gView.show.appendSP(AppInfo.mView.gView.gOrderBox);
				AppInfo.mView.gView.gOrderBox.setMessage("修改联网方式，需要重新启动本程序。");
				AppInfo.mView.gView.gOrderBox.setTextBgColor(0xfffffe);
				AppInfo.mView.gView.gOrderBox.setTextRectColor(0xff000000);
				AppInfo.mView.gView.gOrderBox.drawRect(true, 0xff000000);
				AppInfo.mView.gView.gOrderBox.setTitle("请确认您的操作");
				AppInfo.mView.gView.gOrderBox.addCommand("确定",
						16, instance,
						new Integer(EVENT_SELECT_CONFIRM));
				AppInfo.mView.gView.gOrderBox.addCommand("取消",
						17, instance,
						new Integer(EVENT_SELECT_CANCEL));
				AppInfo.mView.gView.gOrderBox.setShow(true);
				
			}

				break;
			case EVENT_SELECT_CONFIRM:
				// Entry 0 (WAP) sets GPRS mode 1, and entry 1 (NET) sets mode 0. The mode is saved
				// before quitting, so it takes effect on the next launch.
				i = gConnectList.getCurIndex();
				if(i == 0) {
					AppInfo.m_bGprsMode = 1;
				} else if(i == 1){
					AppInfo.m_bGprsMode = 0;
				}
				// 保存联网方式
				MainView.saveStateToRms();
				Stock.quitApp();
				break;	
			case EVENT_SELECT_CANCEL:
				// Setting the dialog to null after removing it makes the next confirm build a new
				// one.
				if(AppInfo.mView.gView.gOrderBox != null){
		        	AppInfo.mView.gView.show.deleteShow(AppInfo.mView.gView.gOrderBox);
		        	AppInfo.mView.gView.gOrderBox = null;
				}
				break;	
			case EVENT_SYSTEM_SET:
				// Stops any fetch the same way cancel does, then opens system menu entry 8 and
				// returns to the main canvas.
				AppInfo.ifCancel = true;
				tw = 0;
				cancelTimer();
				// As on cancel: canel() needs the ParseVC instance that startThread creates, if
				// any.
				if (parseVC != null)
					parseVC.canel();
				AppInfo.mView.SelectMainMenu(8,
						new Integer(SystemView.EVENT_LIST));
				AppInfo.display.setCurrent(AppInfo.mCanvas);
				break ;
		default:
			break;
		}

	}

	private void drawItem(Graphics g) {
		// Draws the whole waiting screen: background, header strip, bottom bar, clock, waiting
		// image, the three progress rows and both buttons.
		int i;
		y1 = this.y;
		DrawTools.FillRect(g, this.m_rect, 0xff000000);
				// A header strip one font height plus 6 px tall. It is drawn with anchor 3
				// (HCENTER|VCENTER), centred at the top of the view. The fill size comes from
				// AppInfo.title, so that image must already exist.
				Image temp = Image.createImage(m_rect.m_nWidth,
						AppInfo.fontHeight + 6);
				Graphics gTemp = temp.getGraphics();
				
				gTemp.setColor(0xB50029);
				gTemp.fillRect(0, 0, AppInfo.title.getWidth(), AppInfo.title
						.getHeight());
				g
				.drawImage(temp, m_rect.m_nLeft + (m_rect.m_nWidth / 2), m_rect.m_nTop+temp.getHeight()/2,
						3);
				g.setColor(0xB50029);
				// The bottom bar matches the size of the AppInfo.tools image.
				g
						.fillRect(0, m_rect.m_nBottom
								- AppInfo.tools.getHeight(), AppInfo.tools
								.getWidth(), AppInfo.tools.getHeight());
				DrawTools.DrawString(g, "掌上行情", m_rect.m_nLeft + 2,
						m_rect.m_nTop + 3, 0xfffffe);
					tw = 5;
					int ty = m_rect.m_nTop + 3;
					String time = "00:00";
					int gx = FontTools.getFontWidth(time);
					DrawTools.DrawString(g, time, m_rect.m_nRight - gx - tw, ty, 0xfffffe);
					g.drawImage(AppInfo.fImage, 
							m_rect.m_nRight - 10 -AppInfo.fImage.getWidth()-gx,
							m_rect.m_nTop + 2,
							0);
				
				if (AppInfo.wImage != null) {
					// Total height of the centred block: the image, three text lines and 30 px of
					// spacing.
					height = AppInfo.wImage.getHeight() + (AppInfo.fontHeight * 3)
							+ 30;
					g
							.drawImage(AppInfo.wImage, m_rect.m_nLeft
									+ (m_rect.m_nWidth / 2), m_rect.m_nTop
									+ (m_rect.m_nHeight / 2)
									- (AppInfo.wImage.getHeight() / 2),
									Graphics.VCENTER | Graphics.HCENTER);
				} else
					height = (AppInfo.fontHeight * 3) + 30;
				// y1 starts from this.y and moves down past the header, then by half the spare
				// height. Example: this.y=80, top=0, header=20, view height 320, block 200 gives
				// 80+0+20+(160-100)=160.
				y1 += m_rect.m_nTop+temp.getHeight()+((m_rect.m_nHeight / 2) - ((height) / 2));
				for (i = 0; i < 3; i++) {
					DrawTools.DrawRect(g, new Rect(x + cw, y1,
							AppInfo.fontHeight, AppInfo.fontHeight), 0xfffffe);
					// A finished step gets a filled inner square 2 px inside its outline. Its
					// label is drawn the same way in both cases.
					if (AppInfo.initSteps[i]) {
						DrawTools.FillRect(g, new Rect(x + 2 + cw, y1 + 2,
								AppInfo.fontHeight - 4, AppInfo.fontHeight - 4),
								0xfffffe);
						DrawTools.DrawString(g, steps[i], x
								+ AppInfo.fontHeight + cw, y1, 0xfffffe);
					} else {
						DrawTools.DrawString(g, steps[i], x
								+ AppInfo.fontHeight + cw, y1, 0xfffffe);
					}
					// Rows are spaced one font height plus 10 px apart.
					y1 += AppInfo.fontHeight + 10;
				} 
				cancelButton.paint(g);
				settingsButton.paint(g);
	}

	/** 绘制过程 */
	public void paint(Graphics g) {
		// Before showOperator runs, the waiting screen is drawn. After that it is drawn only if an
		// operator is chosen or showWait was called, and other frames go to gView. Errors in that
		// branch are swallowed so the frame isn't lost.
		if(first){
			drawItem(g);
		}else{
			if(AppInfo.hasSelectOperator || toShowWait){
				try {
					drawItem(g);
				} catch (Exception ex) {
					ex.toString();
				}
			}else{
				AppInfo.mView.gView.paint(g);
			}
		}
		// Example: with this.w=180, tw goes up 5 per frame and resets to 0 once it is over 165.
		tw = (tw > (w - 15)) ? 0 : tw + 5;
	}

	/** 键盘事件处理函数 */
	public boolean onKeyDown(short key) {
		// On the waiting screen, key 7 works the cancel button and key 6 the settings button. Each
		// is passed on as key 5, and other keys are ignored. True is returned, so each key counts
		// as handled.
		short sKey = key;
		if(AppInfo.hasSelectOperator){
			if(sKey == 7){
				sKey = 5;
				cancelButton.onKeyDown(sKey);
			}else if(sKey == 6){
				sKey = 5;
				settingsButton.onKeyDown(sKey);
			}
		}else {
			if(toShowWait){
				if(sKey == 7){
					sKey = 5;
					cancelButton.onKeyDown(sKey);
				}else if(sKey == 6){	
					sKey = 5;
					settingsButton.onKeyDown(sKey);
				}
			}else{
				AppInfo.mView.gView.onKeyDown(key);
			}
		}
		return true;
	}

	public boolean onPenDown(short x, short y) {
		// On the waiting screen, only taps inside a button are handled. On the choice screens,
		// each tap goes to gView and counts as handled.
		boolean ret = false;
		if(AppInfo.hasSelectOperator){
			if (cancelButton.isInRect(x, y)) {
				cancelButton.onPenDown(x, y);
				ret = true;
			} else if (settingsButton.isInRect(x, y)) {
				settingsButton.onPenDown(x, y);
				ret = true;
			}
		}else{
			if(toShowWait){
				if (cancelButton.isInRect(x, y)) {
					cancelButton.onPenDown(x, y);
					ret = true;
				} else if (settingsButton.isInRect(x, y)) {
					settingsButton.onPenDown(x, y);
					ret = true;
				}
			}else{
				AppInfo.mView.gView.onPenDown(x, y);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Both buttons are created only by the four-int constructor. The Rect constructor leaves them
	 * null.
	 */
	GuiButton cancelButton, settingsButton;
	int mx, my;

	
	class Task extends TimerTask {
		// 计时器任务
		int time = 0;
		boolean first = true;
		boolean second = false;

		public void run() {
			// Each run adds 500 to the running time.
			time += 500;
		}
	}

	/**
	 * 创建图片箭头
	 */
	private void creatTriangle() {
		// Draws a 10x10 down arrow. The other three are taken from its 9x9 area at (1,1) with MIDP
		// rotations: 3 for 180° (up), 5 for 90° (left), 6 for 270° (right).
		int nImgWidth = 10, nImgH = 10;
		try {

			Rect rect = new Rect(0, 0, nImgWidth, nImgH);
			// 下
			AppInfo.blue_Down = Image.createImage(nImgWidth, nImgH);
			Graphics g = AppInfo.blue_Down.getGraphics();
			DrawTools.FillRect(g, rect, 0xfffffe);
			DrawTools.DrawRect(g, rect, 0xB50029);
			g.setColor(0x20588B);
			g.fillTriangle(1, 1, nImgWidth - 2, 1, (nImgWidth >> 1), nImgH - 2);
			// 上
			AppInfo.blue_Up = Image.createImage(AppInfo.blue_Down, 1, 1, 9, 9,
					3);
			// 左
			AppInfo.blue_Left = Image.createImage(AppInfo.blue_Down, 1, 1, 9, 9,
					5);
			// 右
			AppInfo.blue_Right = Image.createImage(AppInfo.blue_Down, 1, 1, 9,
					9, 6);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取用户选择的运营商
	 */
	public String getSelectedOperator(){ 
		// Returns the empty string when there is no record, when record 0 is empty, or when the
		// encoding isn't supported.
		byte bytesKeyData[][] = Rms.getInstance().getItemAll(
				Rms.RMS_HAS_SELECTED_OPERATOR);
		String selectedOperator = ""; 
		if (bytesKeyData != null && bytesKeyData.length > 0
				&& bytesKeyData[0].length > 0) {
			try {
				selectedOperator = new String(bytesKeyData[0], AppInfo.RECORD_STORE_ENCODING);
			}
			catch (UnsupportedEncodingException e) {
			}
		} 
		return selectedOperator;
	}
	
	/**
	 * 保存用户选择的运营商
	 * @param operator
	 */
	public void saveSelectedOperator(String operator){
		try {
			// If the record encoding isn't supported, nothing is saved and the choice holds only
			// for this session.
			Rms.getInstance().addRecordItem(
					operator.getBytes((AppInfo.RECORD_STORE_ENCODING)),
					(Rms.RMS_HAS_SELECTED_OPERATOR));
		} catch (UnsupportedEncodingException e) {
		}
	}
}
