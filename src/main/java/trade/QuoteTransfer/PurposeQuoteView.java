/*
 * Wraps a QueryResultListCtrl that shows intent quote rows, passing it data, selection and column
 * lookups, paging buttons, painting and input. setView must run before the other title-bar
 * methods. setOrderEvent then adds a left "菜单" item and a one-entry pop-up "成交确认"; the same order
 * listener is also given to the list. setBackEvent adds a right "返回" item that reports to this
 * view. onCallBack opens the pop-up for payload 0 and for payload 1 either leaves the screen or
 * closes the pop-up.
 */
package trade.QuoteTransfer;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.QueryResultListCtrl;

import view.GeneralView;

public class PurposeQuoteView extends Gui 
{
	private GuiCallBackListener gListener;
	private Object input;
	private Object tObj;
	private GuiCallBackListener gBackListener;
	private GeneralView gView;
	public QueryResultListCtrl qResultList;
	private GuiItem menuItem;
	private GuiItem backItem;
	private PopMenuItem firstPopItem;
	QuoteTransferMainView qtView;
	public PurposeQuoteView(Rect rect ) 
	{
		super(rect);
		// The list is created here, so methods without a null check rely on this constructor.
		qResultList = new QueryResultListCtrl(rect);
	}
	public PurposeQuoteView(int nLeft, int nTop, int nWidth, int nHeight) 
	{
		super(nLeft, nTop, nWidth, nHeight);
		qResultList = new QueryResultListCtrl(nLeft, nTop, nWidth, nHeight);
	}
	
	public void setView(GeneralView gView,QuoteTransferMainView qtView)
	{
		this.gView=gView;
		this.qtView=qtView;
	}
	
	public void setTitle()
	{
		gView.title.cleanAll();
		gView.setTitle("意向行情");
	}
	
	
	
	public void setOrderEvent(GuiCallBackListener gCallBack,Object obj) 
	{
		gListener = gCallBack;
		input = obj;

		// cleanPM below sits outside this check, so setView must already have supplied gView.
		if(gView != null)
		{
			int x = gView.tBar.m_rect.m_nLeft;
			
			menuItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, 
					FontTools.getFontWidth("菜单"), 
					gView.tBar.m_rect.m_nHeight);
			menuItem.setItem("菜单");
			// Payload 0 makes onCallBack open the pop-up.
			menuItem.setListener(this, new Integer(0));
			
			gView.cleanTBL();
			gView.setTBLTop(menuItem);
		}
		
		gView.cleanPM();
		
		firstPopItem = new PopMenuItem(1, 1, 1, 1);									
		firstPopItem.create((byte)0, (byte)1, "成交确认", false);
		firstPopItem.setlistener(gListener, input);
		
		gView.setPM(firstPopItem);
		
		qResultList.setCallBackListener(gListener, input);
	}
	
	public void setBackEvent(GuiCallBackListener gCallBack,Object obj)
	{
		gBackListener = gCallBack;
		tObj=obj;
		if(gView != null)
		{
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			backItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, 
					FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			backItem.setItem("返回");
			// The back item reports to this view with payload 1 rather than calling the back
			// listener directly, so onCallBack can close an open menu first.
			backItem.setListener(this, new Integer(1));
			gView.cleanTBR();
			gView.setTBRTop(backItem);
		}
	}
	
	//更新数据
	public void init(String[][] info) 
	{
		if(qResultList != null)
		{
			qResultList.init(info);
		}
	}
	//获取第nItem行，第nSubItem列的信息
	public String getSubItemText(int nItem,int nSubItem)
	{
		return qResultList != null?qResultList.getSubItemText(nItem,nSubItem):null;
	}
	
	//得到选中是哪一项
	public int getSelectIndex()   
	{
		// Returns -1 when there is no list.
		return qResultList != null?qResultList.getSelectIndex():-1;
	}
	//根据表头上的文字,得到该列对应的是第几列
	public int getColumnIndex(String st)
	{
		return qResultList != null ? qResultList.getColumnIndex(st):-1;
	}
	
	//添加上下翻页按钮
	public void addPrePageButton( GuiCallBackListener gCallBack, Object input )
	{
		qResultList.addPrePageButton( gCallBack, input );
	}
	public void addNextPageButton( GuiCallBackListener gCallBack, Object input )
	{
		qResultList.addNextPageButton( gCallBack, input );
	}
	//隐藏上一页按钮
	public void hidePrePageButton()
	{
		qResultList.hidePrePageButton();
	}
	//隐藏下一页按钮
	public void hideNextPageButton()
	{
		qResultList.hideNextPageButton();
	}
	
	/**
	 * Restores the "返回" label and hides and reinits the pop-up.
	 */
	public void initPopMenu()
	{
		if(backItem != null)
		{
			backItem.setItem( "返回" );
		}
		if(gView != null && gView.popMenu != null)
		{
			gView.popMenu.setShow( false );
			gView.popMenu.reinit();
		}
	}
	
	@Override
	public void paint(Graphics g) 
	{
		qResultList.paint(g);
	}
	
	@Override
	public boolean onKeyUp(short key)
	{
		return qResultList != null?qResultList.onKeyUp(key):false;
	}
	
	@Override
	public boolean onKeyDown(short key)
	{
		return qResultList != null?qResultList.onKeyDown(key):false;
	}
	
	@Override
	public boolean onPenDown(short x, short y)
	{
		return qResultList != null?qResultList.onPenDown(x, y):false;
	}
	
	@Override
	public boolean onPenMove(short x, short y)
	{
		return qResultList != null?qResultList.onPenMove(x, y):false;
	}
	@Override
	public boolean onPenUp(short x, short y)
	{
		return qResultList != null?qResultList.onPenUp(x, y):false;
	}
	
	@Override
	public void onCallBack(Object obj)
	{
		if(obj != null)
		{
			// Payloads must be Integers; 0 comes from the menu item and 1 from the back item.
			int event=((Integer)obj).intValue();
			switch(event)
			{
			case 0:
				// Also needs backItem, so setBackEvent must have run.
				gView.popMenu.reinit();
				backItem.setItem( "取消" );
				gView.popMenu.setShow( true );
				break;
			case 1:
				// Reads the current text of right title-bar entry 0. After payload 0 it reads
				// "取消", so pressing it calls initPopMenu, which brings back "返回". A later press
				// then reaches the back listener.
				if(gView.tBar.getRight(0).equals("返回")&&gBackListener != null) 
				{
					gBackListener.onCallBack( tObj );
				}
				else
				{
					initPopMenu();
				}
				break;
			}
		}
	}
}
