/*
 * Builds the special services menu: a GuiList of four centred entries in the GeneralView's show
 * area, a left toolbar item labelled "菜单", a right item labelled "返回", and an exit entry in the
 * pop menu. init rebuilds all of this. callSelf reruns it, and child screens reach it through the
 * EVENT_CALL_MYSELF callback. Choosing a list entry sends EVENT_LIST to callBack, which opens a
 * fund QuoteView, a WAP page for the comment or video URL, or a CustomerSubView. onCallBack also
 * switches the right label between "返回" and "取消" while the pop menu is open.
 */
package view;

import app.AppInfo;

import customer.CustomerSubView;

import gui.Gui;
import gui.GuiItem;
import gui.GuiList;
import gui.PopMenuItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import wml.GuiWapPage;

public class ServerView extends Gui {
	GeneralView gView;
	GuiList gList;
	CustomerSubView csView;
	GuiWapPage wap;
	GuiItem item1, item2,itemPop;
	PopMenuItem firstPopItem,secondPopItem;
	String[] items = { 
						"1.开放式基金", "2.实时点评", "3.推荐好友", "4.视频服务"
						};
	private final int EVENT_ORDER = 0x100001;// 菜单
	private final int EVENT_BACK = 0x100002;// 返回菜单
	private final int EVENT_LIST = 0x100003;// 列表
	private final int EVENT_TO_MAINVIEW = 0x100004;// 返回主界面
	private final int EVENT_EXIT = 0x100005;// 退出系统
	private final int EVENT_CALL_MYSELF = 0x100006;// 刷新
	ServerView instance;

	public ServerView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;
	}
	public ServerView(Rect r) {
		super(r);
		instance = this;
	}

	public void setView(GeneralView g) {
		gView = g;
		init();
	}

	private void init() {
		free();
		gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
				gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
		gList.setListener(this, new Integer(EVENT_LIST));
		for (int i = 0; i < items.length; i++) {
			int gapX = 0;
			// Pads entries shorter than 8 characters by half the shortfall in '中' widths; with a
			// 16 px glyph, the 6-character "2.实时点评" gets 16*2/2 = 16 px.
			if (items[i].length() < 8) {
				gapX = FontTools.getFont().charWidth('中') * (8 - items[i].length()) / 2;
			}
			gList.appendItem(items[i], gapX);
		}
		gView.title.cleanAll();
		gView.setTitle("特色服务");
		int x1 = gView.tBar.m_rect.m_nLeft;
		item1 = new GuiItem(x1, 
				gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"),
				gView.tBar.m_rect.m_nHeight);
		item1.setItem("确定");
		item1.setListener(this, new Integer(EVENT_ORDER));
		
		// Only this item is placed on the left toolbar; it shares EVENT_ORDER with item1, so
		// pressing it opens the pop menu.
		itemPop = new GuiItem(x1, 
				gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"),
				gView.tBar.m_rect.m_nHeight);
		itemPop.setItem("菜单");
		itemPop.setListener(this, new Integer(EVENT_ORDER));
		
		int i = x1 + item1.getItemWidth();
		
		int x2 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item2 = new GuiItem(x2, gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));
		
		gView.cleanTBL();
		gView.cleanTBR();
		gView.setTBLTop(itemPop);
		
		AppInfo.mView.setToolsBar();
		gView.setTBRTop(item2);
		
		secondPopItem = new PopMenuItem(
				1, 1,
				1, 1);
		secondPopItem
				.create((byte) 0, (byte) 3, "退出系统", false);
		
		secondPopItem.setlistener(this,
				new Integer(EVENT_EXIT));
		
		gView.cleanPM();
		// The main view's menu setup is given this view and EVENT_CALL_MYSELF before the exit item
		// is added to the pop menu.
		AppInfo.mView.setMenuBrowse(instance, new Integer(EVENT_CALL_MYSELF));
		gView.setPM(secondPopItem);
		
		gView.setShow(gList);
	}
	/**
	 * Drops the toolbar items before init creates new ones.
	 */
	private void free() {
		item1 = null;
		item2 = null;
	}
	public void callSelf() {
		init();
	}

	/**
	 * Opens the fund screen as if the first entry were chosen; it does nothing until init has
	 * created gList.
	 */
	public void showFund() {
		if (gList != null) {
			gList.setFocuseIndex(0);
			callBack(new Integer(0));
		}
	}

	private void callBack(Object obj) {
		int index = ((Integer) obj).intValue();
		switch (index) {
		case 0:
			gView.title.cleanAll();
			gView.setTitle("开放式基金");
			
			// A new QuoteView is stored in AppInfo.mView.qView each time; its back event
			// EVENT_CALL_MYSELF rebuilds this menu, and nIndex 6 makes it open a DynamicView with
			// index 3.
			AppInfo.mView.qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight);
			AppInfo.mView.qView.setBackEvent(instance,new Integer(EVENT_CALL_MYSELF));
			AppInfo.mView.qView.setView(gView, 6);
			AppInfo.mView.qView.setShow(3);
			break;
		case 1:
			gView.title.cleanAll();
			gView.setTitle("实时点评");
			wap = null;
			// A fresh page is built for each visit and loads the URL held in AppInfo.
			wap = new GuiWapPage(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
			wap.setUrl(AppInfo.m_sRTComment);
			wap.setView(instance,gView);
			wap.setRight();
			
			break;
		case 2:
			gView.title.cleanAll();
			gView.setTitle("推荐好友");
			csView = new CustomerSubView(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight);
			csView.setView(gView, 2);
			csView.setBackEvent(instance, new Integer(EVENT_CALL_MYSELF));
			break;
		case 3:// 视频会话
			gView.title.cleanAll();
			gView.setTitle("视频服务");
			wap = null;
			wap = new GuiWapPage(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
			wap.setUrl(AppInfo.m_sVideo);
			wap.setView(instance,gView);
			wap.setRight();
			break;

		}
	}

	public void paint(Graphics g) {
		gView.paint(g);
	}
	
	
	/**
	 * obj must be an Integer holding one of the EVENT_ codes; null is ignored.
	 */
	public void onCallBack(Object obj) {
		if (obj != null) {
			int i = ((Integer) obj).intValue();
			switch (i) {
			case EVENT_ORDER:
				// Relabelling the right item to "取消" lets EVENT_BACK tell that the menu is open.
				gView.popMenu.setShow(true);
				item2.setItem("取消");
				break;
			case EVENT_BACK:
				// The right label decides the action: "取消" means the pop menu is open, so back
				// closes it and restores "返回"; otherwise the main view is shown again.
				if(gView.tBar.getRight(0).equals("取消")){
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					item2.setItem("返回");
				}else{
					AppInfo.mView.callSelf();
				}
				break;
			case EVENT_LIST:
				callBack(new Integer(gList.getCurIndex()));
				break;
			case EVENT_TO_MAINVIEW:
				AppInfo.mView.callSelf();
				break;
			case EVENT_EXIT:// 退出系统
				AppInfo.mView.exitApp();
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				item2.setItem("返回");
				break;
			case EVENT_CALL_MYSELF:// 刷新
				callSelf();
				break;
			}
		}
	}

}
