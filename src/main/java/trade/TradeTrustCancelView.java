/*
 * Shows a list of orders in a QueryResultListCtrl and hands it painting, input, selection queries
 * and paging buttons. The frame toolbar gets a left menu item and a right item. The menu item
 * opens the frame's pop-up menu holding "cancel" and "cancel all", which fire the listener stored
 * by setCallBackListener with its first or second argument. The right item's label switches
 * between back and cancel: while the menu is open it closes the menu, otherwise it fires the back
 * listener. Call setView first, setCallBackListener before setOrderEvent, and setBackEvent before
 * the menu item is used, since opening the menu relabels item2.
 */
package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

public class TradeTrustCancelView extends Gui {
	private GeneralView gView;
	private GuiCallBackListener gListener;
	private Object input;
	/**
	 * Argument the "cancel all" menu item passes with the listener.
	 */
	private Object input0;
	private Object tObj;
	private GuiItem item1,item2;

	private GuiCallBackListener gCallBackListener;
	private PopMenuItem firstPopItem,secondPopItem;

	public QueryResultListCtrl listctrl ;
	
	public TradeTrustCancelView(Rect r) {
		super(r);
		listctrl = new QueryResultListCtrl(r);
	}

	public TradeTrustCancelView(int x, int y, int w, int h) {
		super(x, y, w, h);
		listctrl = new QueryResultListCtrl(x, y, w, h);
	}
	
	/** 
	 * 设置一个主窗口框架结构。
	 */
	public void setView(GeneralView gView) {
		this.gView = gView;
	} 
	
	public void setTitle(){
		gView.title.cleanAll();
		gView.setTitle("委托撤单");
	}
	
	 
	public void setOrderEvent(){
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("菜单");
			// Tag 0 opens the menu; tag 1, set in setBackEvent, handles the right item.
			item1.setListener(this, new Integer(0));
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
		gView.cleanPM();
		firstPopItem =  new PopMenuItem((short)1, (short)1, (short)1, (short)1);
		firstPopItem.create((byte) 0, (byte) 3, "撤单", false);
		// Both pop items take the listener and arguments from setCallBackListener(), so that must
		// be called before this.
		firstPopItem.setlistener(gListener, input);
		secondPopItem =  new PopMenuItem((short)1, (short)1, (short)1, (short)1);
		secondPopItem.create((byte) 0, (byte) 4, "全部撤单", false);
		secondPopItem.setlistener(gListener, input0);
		gView.setPM(firstPopItem);
		gView.setPM(secondPopItem);
	}
	
	public void setBackEvent(GuiCallBackListener gCallBack,Object obj){
		gCallBackListener = gCallBack;
		tObj = obj;
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item2.setItem("返回");
			item2.setListener(this, new Integer(1));
			gView.cleanTBR();
			gView.setTBRTop(item2);
		}
	}
	
	public void init(String[][] info){
		if(listctrl != null){
			listctrl.init(info);
		}
	}
	
	public String getSubItemText(int nItem, int nSubItem){
		return listctrl != null ? listctrl.getSubItemText(nItem, nSubItem) : null;
	}
	
	public int getSelectIndex(){
		return listctrl != null ? listctrl.getSelectIndex() : -1;
	}
	
	public int getColumnIndex(String st){
		return listctrl != null ? listctrl.getColumnIndex(st) : -1;
	}
	
	public void setCallBackListener(GuiCallBackListener gCallBack, Object obj, Object obj1){
		gListener = gCallBack;
		input = obj;
		input0 = obj1;
		if(listctrl != null){
			// The list control receives only the first argument, not obj1.
			listctrl.setCallBackListener(gCallBack, obj);
		}
	}
	
	public void addPrePageButton(GuiCallBackListener gCallBack,Object obj){
		listctrl.addPrePageButton(gCallBack, obj);
	}
	
	public void addNextPageButton(GuiCallBackListener gCallBack,Object obj){
		listctrl.addNextPageButton(gCallBack, obj);
	}
	
	public void hidePrePageButton(){
		listctrl.hidePrePageButton();
	}
	
	public void hideNextPageButton(){
		listctrl.hideNextPageButton();
	}

	public void paint(Graphics g) {
		listctrl.paint(g);
	}
	
	/**
	 * Puts the right item back to "返回" and hides and resets the menu, undoing what case 0 of
	 * onCallBack sets up.
	 */
	public void initPopMenu(){
		if(item2 != null)
			item2.setItem("返回");
		if(gView != null && gView.popMenu != null){
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
	}

	public boolean onKeyDown(short key) {
		return listctrl != null ? listctrl.onKeyDown(key) : false;
	}

	public boolean onKeyUp(short key) {
		return listctrl != null ? listctrl.onKeyUp(key) : false;
	}

	public boolean onPenDown(short x, short y) {
		return listctrl != null ? listctrl.onPenDown(x, y) : false;
	}

	public boolean onPenMove(short x, short y) {
		return listctrl != null ? listctrl.onPenMove(x, y) : false;
	}

	public boolean onPenUp(short x, short y) {
		return listctrl != null ? listctrl.onPenUp(x, y) : false;
	}
	/**
	 * Case 1 decides from the toolbar's current right label: "返回" means the menu is closed, so the
	 * back listener fires with the stored object; any other label closes the menu instead.
	 */
	public void onCallBack(Object obj){
		if (obj != null) {
			int i = (Integer) obj;
			switch (i) {
			case 0:
				gView.popMenu.reinit();
				// The relabelled right item makes the next press close the menu rather than go
				// back.
				item2.setItem("取消");
				gView.popMenu.setShow(true);
				break;
			case 1:
				if (gView.tBar.getRight(0).equals("返回")) {
					gCallBackListener.onCallBack(tObj);
				} else {
					initPopMenu();
				}
				break;
			default:
				break;
			}
		}
	}
}
