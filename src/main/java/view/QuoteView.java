/*
 * Dispatches between child quote screens inside a GeneralView's show area: OptionalView,
 * DynamicView and RankView. Callers first use setView, or setIndex for the ranking shortcut, and
 * then setShow. setShow calls choice to map nIndex to typeZX and a title, hides every child and
 * AppInfo.idView, and then shows the selected child. A back callback stored by setBackEvent is
 * passed on to DynamicView only for typeZX 5 and 6. Painting and all input go straight to the
 * GeneralView, and every input handler returns false.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

public class QuoteView extends Gui {
	GeneralView gView;
	OptionalView pView;// 个股信息
	DynamicView dView;// 动态指标
	RankView rView;// 行情排名

	public int nIndex = 0;

	GuiItem item1, item2;

	int typeZX = 0;

	PopMenuItem firstPopItem, secondPopItem, popItem5, popItem6,
			popItem7, popItem8, popItem9, popItem10, popItem11, popItem12,
			addFundPopItem, thirdPopItem;

	String[] items = { "自选股票", "沪深指数", "综合排名", "全球市场", "理财中心" };// 通用选择菜单ListBox初始内容
	String[] items1 = { "1.沪深指数", "2.港股指数", "3.全球指数" };
	String[] items2 = { "1.沪深排行", "2.港股排行" };
	String[] items3 = { "1.超越理财", "2.财运理财", };
	int nType;

	public QuoteView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;
	}

	public QuoteView(Rect r) {
		super(r);
	}

	/**
	 * Clears ifSpeed, so a following setShow with nIndex 2 uses RankView.setView rather than
	 * speedSetView.
	 */
	public void setView(GeneralView gv, int index) {
		gView = gv;
		nIndex = index;
		ifSpeed = false;
	}

	boolean ifSpeed = false;

	/**
	 * Marks the speed path, so setShow with nIndex 2 calls speedSetView with the type stored by
	 * setRType.
	 */
	public void setIndex(int index) {
		this.ifSpeed = true;
		this.nIndex = index;
	}

	public void setRType(int type) {
		nType = type;
	}

	/**
	 * Only nIndex 0, 1, 2, 5 and 6 are mapped, to items[0] through items[4]; any other value
	 * leaves typeZX unchanged and returns a null title.
	 */
	private String choice() {
		gView.title.cleanAll();
		gView.setTitle("移动行情");
		String title = null;
		switch (nIndex) {
		case 0:
			typeZX = 0;
			title = items[0];
			break;
		case 1:
			typeZX = 1;
			title = items[1];
			break;
		case 2:
			typeZX = 2;
			title = items[2];
			break;
		case 5:
			typeZX = 5;
			title = items[3];
			break;
		case 6:
			typeZX = 6;
			title = items[4];
			break;
		}
		return title;
	}

	/**
	 * Assigned only by the int-based constructor; the Rect constructor leaves it null, and setShow
	 * passes it to every child.
	 */
	QuoteView instance;
	GuiCallBackListener backEvent;
	Object inputBack;
	/**
	 * The index argument matters only for typeZX 5 and 6, where it is forwarded to
	 * DynamicView.setView; for typeZX 5, only the values 1, 2, 8, 9 and 11 open a view.
	 */
	public void setShow(int index) {
		gView.setTitle(choice());
		switch (typeZX) {
		case 0:
			// OptionalView and DynamicView are created once and reused, while case 2 builds a new
			// RankView on every call.
			if (pView == null)
				pView = new OptionalView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
			pView.setView(instance, gView, 0);
			// Every child is hidden first, so only the selected one remains visible.
			hideShow();
			pView.setShow(true);
			break;
		case 1:
			if (dView == null)
				dView = new DynamicView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
			// A reused DynamicView keeps its old list, so it is cleared before setView fills it
			// again.
			dView.cleanListCtrl();
			
			dView.setView(instance, gView, 0);
			hideShow();
			dView.setShow(true);
			break;
		case 2:
			rView = new RankView(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			if (ifSpeed) {
				rView.speedSetView(instance, gView, 0, nType);
			} else {
				rView.setView(instance, gView, 0);
			}
			hideShow();
			rView.setShow(true);
			break;
		case 5:
			if(index == 1 || index ==2 || index == 8 || index == 9 || index == 11){
				if (dView == null)
					dView = new DynamicView(gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
							gView.show.m_rect.m_nHeight);
				dView.cleanListCtrl();
				dView.setBackEvent(backEvent, inputBack);
				dView.setView(instance, gView, index);
				hideShow();
				dView.setShow(true);
			}
			break;
		case 6:
			if (dView == null)
				dView = new DynamicView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
			dView.cleanListCtrl();
			dView.setBackEvent(backEvent, inputBack);
			dView.setView(instance, gView, index);
			hideShow();
			dView.setShow(true);
			break;
		}
	}

	private void hideShow() {
		if (pView != null){pView.setShow(false);}
		if (dView != null){dView.setShow(false);}
		if (rView != null){rView.setShow(false);}
		if (AppInfo.idView != null){AppInfo.idView.setShow(false);}
	}

	public void setBackEvent(GuiCallBackListener backEvent, Object inputBack) {
		this.backEvent = backEvent;
		this.inputBack = inputBack;
	}
	/**
	 * Closes and resets the pop menu and clears the title; only nIndex 6, the fund path opened
	 * from ServerView, then returns to the main view.
	 */
	public void backCall() {
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		gView.title.cleanAll();
		if(nIndex == 6)
			AppInfo.mView.callSelf();
	}

	public void paint(Graphics g) {
		gView.paint(g);
	}
	@Override
	public boolean onKeyDown(short key) {
		gView.onKeyDown(key);
		return false;	}

	@Override
	public boolean onKeyUp(short key) {
		gView.onKeyUp(key);
		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		gView.onPenDown(x, y);
		return false;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		gView.onPenMove(x, y);
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		gView.onPenUp(x, y);
		return false;
	}

}
