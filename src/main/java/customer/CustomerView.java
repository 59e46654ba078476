/*
 * Hosts a tabbed customer page. init builds a toolbar of four tabs, puts it in a layer panel and
 * shows it, and onCallBack maps each tab's event to an index for callBack. callBack rebuilds the
 * layer as the toolbar plus one content view. That view is a web page for the hotline or branch
 * tabs, or a CustomerSubView recommendation form; the fourth tab instead starts a thread that
 * opens the site outside the app and quits. The form reports its back button through EVENT_BACK,
 * which returns to the main view unless the pop-up menu is open. setView must run before any
 * events arrive, since every event path uses gView.
 */
package customer;

import app.AppInfo;
import app.Stock;

import gui.Gui;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiList;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import view.GeneralView;
import view.MainView;

import wml.GuiWapPage;

public class CustomerView extends Gui {

	GeneralView gView;

	CustomerSubView csView;

	GuiList gList;

	GuiItem item1;

	GuiItem item2;

	GuiItem itemPop;

	GuiLayerPanle layer;

	PopMenuItem m1;

	PopMenuItem m2;

	MainView mView;

	private int state; // 当前状态

	// Top
	ToolsBar topMenu;
	GuiItem topMenu1, topMenu2, topMenu3, topMenu4; // 1:客服热线，2：推荐好友，3：营业部信息，4：官网

	int th;

	int ty;

	public final static int STATE_PRODUECT = 0x01;

	public final static int STATE_HELP = 0x02;

	/**
	 * Holds the index of the most recent callBack selection.
	 */
	int gListIndex = 0;

	GuiWapPage wap;
	
	/**
	 * Titles indexed by the same tab number that callBack receives.
	 */
	String[] items = { "客服热线",//0
			"推荐好友",//1
			"营业部信息",//2
			"WAP网站"//3
	};

	int fHeight = AppInfo.fontHeight + 6;

	/**
	 * Event codes carried as Integer listener payloads; the phone, wap, site and push-friend
	 * events map to callBack indices 0, 3, 2 and 1.
	 */
	private final int EVENT_BACK = 0;

	private final int EVENT_ORDER = 1;

	private final int EVENT_LIST = 2;

	private final int EVENT_SHOW_MAINVIEW = 3;

	private final int EVENT_EXIT = 4;

	private final int EVENT_SHOW_ITSLEF = 5;

	private final int EVENT_SHOW_MENU = 6;

	public final int EVENT_PHONE = 7;

	private final int EVENT_WAP = 8;

	private final int EVENT_SITE = 9;

	private final int EVENT_PUSH_FRIEND = 10;

	CustomerView instance;

	public CustomerView(int x, int y, int w, int h) {
		super(x, y, w, h);
		// Keeps a reference to this view so it can be passed to the web pages as their owning
		// view.
		instance=this;
	}

	public CustomerView(Rect r) {
		super(r);
		instance=this;
	}

	public void setView(MainView m, GeneralView g) {
		mView = m;
		gView = g;
		init();
	}

	private void init() {
		// free clears item1 and item2; EVENT_BACK checks item2 for null before relabelling it.
		free();
		layer=new GuiLayerPanle(m_rect);
		// The toolbar is font height plus 16 tall and is the first layer; content views are placed
		// starting at its bottom edge.
		topMenu=new ToolsBar(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,AppInfo.fontHeight+16);
		// Each tab starts with an empty rectangle and is appended in order to the toolbar's left
		// side; only the hotline tab starts focused.
		topMenu1=new GuiItem(0,0,0,0);
		topMenu1.setFocus(true);
		topMenu1.setListener(this, new Integer(EVENT_PHONE));
		topMenu1.setItem("客服");
		topMenu1.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe,
				0xa59aa5);
		topMenu2=new GuiItem(0,0,0,0);
		topMenu2.setFocus(false);
		topMenu2.setListener(this, new Integer(EVENT_PUSH_FRIEND));
		topMenu2.setItem("推荐");
		topMenu2.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe,
				0xa59aa5);
		topMenu3=new GuiItem(0,0,0,0);
		topMenu3.setFocus(false);
		topMenu3.setListener(this, new Integer(EVENT_SITE));
		topMenu3.setItem("网点");
		topMenu3.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe,
				0xa59aa5);
		topMenu4=new GuiItem(0,0,0,0);
		topMenu4.setFocus(false);
		topMenu4.setListener(this, new Integer(EVENT_WAP));
		topMenu4.setItem("WAP");
		topMenu4.setColors(0xffcccccc, 0, 0xff000000, 0xfffffe,
				0xa59aa5);
		topMenu.setLeftTools(topMenu1);
		topMenu.setLeftTools(topMenu2);
		topMenu.setLeftTools(topMenu3);
		topMenu.setLeftTools(topMenu4);
		layer.appendLayer(topMenu);
		gView.setShow(layer);
	}

	private void free() {
		item1 = null;
		item2 = null;
	}

	public void callSelf() {
		AppInfo.mView.callSelf();
	}

	public void onCallBack(Object input) {
		int event = ((Integer) input).intValue();
		switch (event) {
		case EVENT_BACK:
			// If the right toolbar slot shows anything other than the cancel label, no pop-up is
			// open, so back returns to the main view.
			if (!gView.tBar.getRight(0).equals("取消")) {
				mView.callSelf();
			} else {
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				if (item2 != null)
					item2.setItem("返回");
			}
			break;
		case EVENT_ORDER:
			gView.popMenu.setShow(true);
			item2.setItem("取消");
			break;
		case EVENT_LIST:
			callBack(new Integer(gList.getCurIndex()));
			break;
		case EVENT_SHOW_MAINVIEW:
			AppInfo.mView.callSelf();
			break;
		case EVENT_EXIT:
			AppInfo.mView.exitApp();
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
			item2.setItem("返回");
			break;
		case EVENT_SHOW_ITSLEF:
			callSelf();
			break;
		case EVENT_SHOW_MENU:
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
			callBack(new Integer(4));
			break;
		case EVENT_PHONE:
			callBack(new Integer(0));
			break;
		case EVENT_PUSH_FRIEND:
			callBack(new Integer(1));
			break;
		case EVENT_SITE:
			callBack(new Integer(2));
			break;
		case EVENT_WAP:
			callBack(new Integer(3));
			break;

		}
	}

	/**
	 * synchronized so that two tab events cannot rebuild layer and wap at the same time; each case
	 * moves tab focus to the chosen tab itself.
	 */
	synchronized private void callBack(Object obj) {
		int index = ((Integer) obj).intValue();
		gListIndex = index;
		switch (index) {
		case 0: //客服热线
			// The previous page's connection is closed before a new page replaces it; each case
			// starts a fresh layer holding only the toolbar, and case 1 leaves the old wap reference set.
			if (wap != null)
				wap.disConnectUrl();
			gView.title.cleanAll();
			gView.setTitle(items[0]);
			// The page fills the area under the toolbar, taking its left edge, width and height
			// from the shown area.
			wap = new GuiWapPage(gView.show.m_rect.m_nLeft, topMenu.m_rect.m_nBottom,
					gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
			layer = new GuiLayerPanle(m_rect);
			layer.appendLayer(topMenu);
			layer.appendLayer(wap);
			gView.setShow(layer);
			topMenu1.setFocus(true);
			topMenu2.setFocus(false);
			topMenu3.setFocus(false);
			topMenu4.setFocus(false);
			wap.setCall(true);
			wap.setView(instance, gView, false);
			wap.setUrl(AppInfo.m_sCustomerService);
			break;
		case 1: // 推荐好友
			if (wap != null)
				wap.disConnectUrl();
			gView.title.cleanAll();
			gView.setTitle(items[1]);
			AppInfo.mView.ifTradeView = false;
			csView = new CustomerSubView(gView.show.m_rect.m_nLeft, topMenu.m_rect.m_nBottom,
					gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
			topMenu1.setFocus(false);
			topMenu2.setFocus(true);
			topMenu3.setFocus(false);
			topMenu4.setFocus(false);
			layer = new GuiLayerPanle(m_rect);
			layer.appendLayer(topMenu);
			layer.appendLayer(csView);
			gView.setShow(layer);
			// setView with false builds the form without calling setShow, because this layer
			// already holds it; back presses in the form come back here as EVENT_BACK.
			csView.setBackEvent(this, new Integer(EVENT_BACK));
			csView.setView(gView, 2, false);
			break;
		case 2://营业部信息
			if (wap != null)
				wap.disConnectUrl();
			gView.title.cleanAll();
			gView.setTitle(items[2]);
			wap=null;
			wap=new GuiWapPage(gView.show.m_rect.m_nLeft,topMenu.m_rect.m_nBottom,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
			topMenu1.setFocus(false);
			topMenu2.setFocus(false);
			topMenu3.setFocus(true);
			topMenu4.setFocus(false);
			// Unlike case 0, the URL is set before setView, and setRight is also called on the
			// page.
			wap.setUrl(AppInfo.m_sBranch);
			wap.setView(instance, gView, false);
			wap.setRight();
			layer = new GuiLayerPanle(m_rect);
			layer.appendLayer(topMenu);
			layer.appendLayer(wap);
			// Like cases 0 and 1, the new layer is passed to setShow.
			gView.setShow(layer);
			break;// 营业部信息
		case 3:// WAP
			// Runs off the calling thread: it shows a waiting message and sleeps 3000 ms, then in
			// finally opens the site through the platform and quits, so the exit still happens if
			// the sleep is interrupted; errors at either step are dropped.
			new Thread() {
				public void run() {
					try {
						AppInfo.mView.gView.msgBox.setMessage("正在打开公司网站，请稍候...");
						this.sleep(3000);
					} catch (Exception e) {
					} finally {
						try {
							AppInfo.m_MiDlet
									.platformRequest(AppInfo.m_sWapSite);
							Stock.quitApp();
						} catch (Exception e) {
						}
					}
				}
			}.start();
			break;
		}
	}

	public void paint(Graphics g) {
		// Painting is passed entirely to the host GeneralView.
		gView.paint(g);
	}

	public int getState() {
		return state;
	}
}
