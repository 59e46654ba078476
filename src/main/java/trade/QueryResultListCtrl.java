/*
 * Shows query results as a table inside a focus panel, with optional previous/next page buttons in
 * a row below the table and soft items on the owning view's title bar. The constructors size the
 * panel and table by comparing this control's height with the heights of the app's main view, its
 * show area and its ticker. init(info) reloads the table, where row 0 holds the headers. Painting
 * and every key and pen event are delegated to the panel, which holds the table and any added
 * buttons. The accessors return -1, 0 or null when no table exists.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import tools.FontTools;

import view.GeneralView;

public class QueryResultListCtrl extends Gui
{
	public GuiListCtrl gListCtl;
	private GuiFocusPanle gFp;
	private GuiButton gBPre;
	private GuiButton gBNext;
	private GuiCallBackListener gCallBack;
	private GeneralView gView;
	private static final int PREPAGE_SOFT_COMMAND = 0;
	private static final int NEXTPAGE_SOFT_COMMAND = 1;
	private int gapX = 5;
	private int gapY = 2;
	/**
	 * Height of the button row: the font height plus 2*gapY, so 4 pixels more than the font.
	 */
	private int FHeight = FontTools.getHeight()+2*gapY;
	

	public QueryResultListCtrl(int x, int y, int width, int height)
	{
		super(x, y, width, height);
		gBPre = null;
		gBNext = null;
		// When the control is at least as tall as the main view, the panel spans show plus ticker
		// and the table fills the show height.
		if (this.m_rect.m_nHeight>=AppInfo.mView.gView.m_rect.m_nHeight){			
         gFp = new GuiFocusPanle(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
         AppInfo.mView.gView.show.m_rect.m_nHeight+AppInfo.mView.gView.ticker.m_rect.m_nHeight);
         gListCtl =new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
	               		AppInfo.mView.gView.show.m_rect.m_nHeight));
		}else if(this.m_rect.m_nHeight> AppInfo.mView.gView.show.m_rect.m_nHeight){
			// Example: show height 200, control height 220 and FHeight 20 give a table height of
			// 200-20-20=160 inside a 200-high panel.
			int gapY=this.m_rect.m_nHeight-AppInfo.mView.gView.show.m_rect.m_nHeight;		
			 gFp = new GuiFocusPanle(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
					    AppInfo.mView.gView.show.m_rect.m_nHeight);
			 gListCtl =new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
	               		AppInfo.mView.gView.show.m_rect.m_nHeight-FHeight-gapY));
		}
		else if (this.m_rect.m_nHeight== AppInfo.mView.gView.show.m_rect.m_nHeight){
				gFp = new GuiFocusPanle(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
						AppInfo.mView.gView.show.m_rect.m_nHeight+AppInfo.mView.gView.ticker.m_rect.m_nHeight);
		         gListCtl =new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
			               		m_rect.m_nHeight-FHeight));
			}
		else{
			// In the shortest case the panel uses this control's own rectangle, and FHeight pixels
			// below the table are left for the page buttons.
			gFp = new GuiFocusPanle(m_rect);
			   gListCtl =new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
	               		m_rect.m_nHeight-FHeight));
		}
		gFp.setBgColor(0x00FFFFFE);
		gListCtl.setShow(false);
	}
	
	public QueryResultListCtrl(Rect rect)
	{      
		 super(rect);
		 gBPre = null;
		 gBNext = null;
		 
		 // Applies the same four height cases as the int constructor.
		 if (this.m_rect.m_nHeight>=AppInfo.mView.gView.m_rect.m_nHeight){			
	         gFp = new GuiFocusPanle(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
	         AppInfo.mView.gView.show.m_rect.m_nHeight+AppInfo.mView.gView.ticker.m_rect.m_nHeight);
	         gListCtl =new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
		               		AppInfo.mView.gView.show.m_rect.m_nHeight));
			}else if(this.m_rect.m_nHeight> AppInfo.mView.gView.show.m_rect.m_nHeight){
				int gapY=this.m_rect.m_nHeight-AppInfo.mView.gView.show.m_rect.m_nHeight;		
				 gFp = new GuiFocusPanle(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
						 AppInfo.mView.gView.show.m_rect.m_nHeight);
				 gListCtl =new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
		               		AppInfo.mView.gView.show.m_rect.m_nHeight-FHeight-gapY));
			}
			else if (this.m_rect.m_nHeight== AppInfo.mView.gView.show.m_rect.m_nHeight){
					gFp = new GuiFocusPanle(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
							AppInfo.mView.gView.show.m_rect.m_nHeight+AppInfo.mView.gView.ticker.m_rect.m_nHeight);
			         gListCtl =new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
				               		m_rect.m_nHeight-FHeight));
				}
			else{
				gFp = new GuiFocusPanle(m_rect);
				   gListCtl =new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
		               		m_rect.m_nHeight-FHeight));
			}
		 gFp.setBgColor(0x00FFFFFE);
		 gListCtl.setShow(false);
	}
	
	public void init(String[][] info)
	{
		// A null info clears the panel only. A non-null info needs at least a header row, since
		// info[0] is read at once.
		if(info!=null)
		{
			if(gFp!=null)
				gFp.delAll();
			
			if(!gListCtl.isNoData())
				gListCtl.deleteAllItem();
			
			int colorLength = 0;
			gListCtl.setHeadData(info[0],0xFFFFFF00);
			gListCtl.setCtrlColor(0x00FFFFFE, 0x00999999,0x00B50029, 0x00CCCCCC, 0xFF000000, 3);
			// Each data row adds its cells by column index j; colorLength ends up as the last
			// row's length.
			for(int i=1;i<info.length;i++)
			{
				String[] str = info[i];
				colorLength = str.length;
				for(int j=0;j<str.length;j++)
				{
					gListCtl.addData(j,str[j], 0);
				}
			}
			int[] colors = new int[colorLength];
			for(int i=0;i<colors.length;i++)
			{
				colors[i] = 0xFF000000;
			}
			// Selects the first row, shows and focuses the table, and adds it to the panel only if
			// it is not already there, so repeated init calls don't duplicate it.
			gListCtl.setSelectIndex(0);
		
			gListCtl.setShow(true);
			gListCtl.setFocus(true);
			if(!gFp.hasShowNode(gListCtl))
				gFp.addItem(gListCtl);
		}
		else
		{
			if(gFp!=null)
				gFp.delAll();
		}
		
	}
	
	public void setView(GeneralView gView)
	{
		this.gView = gView;
	}
	
	/**
	 * Puts a label-wide item at the right end of the title bar and replaces the left-slot items
	 * with it; without a view, nothing happens.
	 */
	public void setMenu(GuiCallBackListener gCallBackListener, Object object, String lable)
	{
		if(gView !=null)
		{
			int x = gView.tBar.m_rect.m_nRight -FontTools.getFontWidth(lable) ;
			GuiItem item1=new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth(lable),
				gView.tBar.m_rect.m_nHeight);
			item1.setItem(lable);
			item1.setColor(0x00FFFFFE);
			item1.setListener(gCallBackListener, object);
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}
	
	
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object object)
	{
		if(gView !=null)
		{
			// The back item is right-aligned and replaces the right-slot items.
			int x = gView.tBar.m_rect.m_nRight -FontTools.getFontWidth("返回") ;
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");
	     	item.setListener(gCallBackListener, object);
	     	gView.cleanTBR();
			gView.setTBRTop(item);
			
			x = gView.tBar.m_rect.m_nLeft;
			// The left slot gets an item with an empty label, as wide as the "菜单" text, whose
			// callback goes to this control with the previous-page command value.
			GuiItem item1=new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"),
				gView.tBar.m_rect.m_nHeight); 
			 item1.setItem("");
	    	 item1.setListener(this, new Integer(PREPAGE_SOFT_COMMAND));
	    	 gView.cleanTBL();
			 gView.setTBLTop(item1); 
		 }
	}
	
public void setCallBackListener(GuiCallBackListener gCallBack, Object obj)
{
	this.gCallBack = gCallBack;
	if(gListCtl!=null)
		gListCtl.setListener(gCallBack, obj);
}

public String getSubItemText(int nItem, int nSubItem)
{
	return (gListCtl!=null)?gListCtl.getColumnText(nItem, nSubItem):null;
}

public int getSelectIndex()
{
	return (gListCtl!=null)?gListCtl.getSelectRowIndex():-1;
}

public int getColumnIndex(String st)
{
	return (gListCtl!=null)?gListCtl.getColumnIndex(st):-1;
}

public int getItemCount()
{
	return (gListCtl!=null)?gListCtl.getItemCount():0;
}

/**
 * Focus goes to the table as well as this control, and the argument is returned unchanged.
 */
public boolean setFocus(boolean b) {
	if(gListCtl!=null)
		gListCtl.setFocus(b);
	super.setFocus(b);
	return b;
}

	
public void paint(Graphics g)
{
	if(gFp!=null)
		gFp.paint(g);	
}

/**
 * The button is created on the first call only; later calls re-enable and show it, but keep its
 * first listener.
 */
public void addPrePageButton(GuiCallBackListener gCallBack, Object obj )
{
	addButton("上页",PREPAGE_SOFT_COMMAND,gCallBack,obj);
    gBPre.setEnable(true);
	gBPre.setShow(true);
}

public void addNextPageButton(GuiCallBackListener gCallBack, Object obj)
{
	addButton("下页",NEXTPAGE_SOFT_COMMAND,gCallBack,obj);
	gBNext.setEnable(true);
	gBNext.setShow(true);
}

/**
 * The button stays in the panel, only unfocused and disabled.
 */
public void hidePrePageButton()
{
	if(gBPre!=null)
	{
	  gBPre.setFocus(false);
	  gBPre.setEnable(false);
	}
}

public void hideNextPageButton()
{
	if(gBNext!=null)
	{
	 gBNext.setFocus(false);
	 gBNext.setEnable(false);
	}
}

private void addButton(String label, int mode, GuiCallBackListener gCallBack, Object obj )
{
	int width = FontTools.getFontWidth(label);
	switch(mode)
	{
	case PREPAGE_SOFT_COMMAND:
	if(gBPre==null)
	{
		// Buttons sit 2 pixels below the table bottom, inside the FHeight row the constructor
		// reserves.
		gBPre = new GuiButton(m_rect.m_nLeft+gapX, gListCtl.m_rect.m_nBottom+2, width, FHeight);
		gBPre.setLable(label);
	    gBPre.setListener(gCallBack, obj);
	}
	if(!gFp.hasShowNode(gBPre))
      gFp.addItem(gBPre);
	break;
	case NEXTPAGE_SOFT_COMMAND:
	if(gBNext==null)
	{
		// The order of calls matters: a next button made after the previous one sits gapX to its
		// right, or else it is right-aligned in the control.
		if(gBPre!=null)
	     gBNext = new GuiButton(gBPre.m_rect.m_nRight+gapX, gListCtl.m_rect.m_nBottom+2, width, FHeight);
		else
		 gBNext = new GuiButton(m_rect.m_nRight-gapX-width, gListCtl.m_rect.m_nBottom+2, width, FHeight);
		gBNext.setLable(label);
		gBNext.setListener(gCallBack, obj);
	}
	if(!gFp.hasShowNode(gBNext))
	      gFp.addItem(gBNext);
	break;
	}
}

/**
 * All input goes to the panel, which routes it to the table or a button; false when no panel
 * exists.
 */
public boolean onKeyDown(short key) 
{
	if(gFp!=null)
	  return gFp.onKeyDown(key);
	else
		return false;
}

public boolean onKeyUp(short key)
{
	if(gFp!=null)
	  return gFp.onKeyUp(key);
	else
		return false;
}

public boolean onPenDown(short x, short y) 
{
	if(gFp!=null)
		  return gFp.onPenDown(x, y);
	else
		return false;
}

public boolean onPenMove(short x, short y)
{
	if(gFp!=null)
	  return gFp.onPenMove(x, y);
	else 
		return false;
}

public boolean onPenUp(short x, short y)
{
	if(gFp!=null)
	  return gFp.onPenUp(x, y);
	else
		return false;
}
}
