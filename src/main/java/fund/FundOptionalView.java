/*
 * Shows the user's saved fund list in a paged table and lets the user add, delete, clear and page
 * through it. The fund codes are kept in the record store as one string of "code,market" entries,
 * each followed by "|". They are also sent with the page request, so every change rewrites the
 * store and requests the data again. setView must run first: it sets the two views, builds the
 * toolbar and list through init(), then loads the codes and sends the first request. onCallBack
 * dispatches every button, menu, dialog and list event by the Integer tag given to each listener.
 */
package fund;

import app.AppInfo;

import gui.Gui;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import pelvebex.PelveBex;

import tools.ColorTools;
import tools.Rms;
import tools.StringTools;

import view.GeneralView;
import view.IndividualView;

import wml.GuiWapPage;

public class FundOptionalView extends Gui 
{
	/**
	 * Number of rows the list control can show, set in init() and sent as the pagesize parameter
	 * of each request.
	 */
	int pageSize;//listCtrl的页大小
	/**
	 * Saved entries, each "code,market"; null when the store holds nothing.
	 */
	String[] fundCodes;
	/**
	 * The same entries joined into one string, each followed by splitFlag, as stored and as sent
	 * in fundstr.
	 */
	String fundCode;
	FundData fData;//基金协议数据
    FundConnection fundConnection;//单一网络类
    GuiItem item1;
	GuiItem item2;
	GuiItem item3,item4,item5,item6,item7,item8;
	GuiWapPage wap;
	GeneralView gView;
	FundView fView;
	FundChart chart;
	ToolsBar tBar;//工具条
	PopMenuItem firstPopItem, secondPopItem, clearAllMenuItem;//菜单栏
	GuiLayerPanle layer;//存放多个窗体
	GuiListCtrl m_ListCtrl;//列表操作
	/**
	 * Tags passed as Integer objects to the listeners and switched on in onCallBack.
	 */
	public final int EVENT_MENU = 1000;//菜单事件
	public final int EVENT_BACK = 1001;//返回事件
	public final int EVENT_OK = 1002;
	private final int EVENT_ADD = 0x00100001;//增加事件
    private final int EVENT_DELETE = 0x00100002;//删除事件
    private final int EVENT_DELETE_OK = 0x01000002;//确定删除
    private final int EVENT_MOVE_UP = 0x00100003;//向上移动
    private final int EVENT_MOVE_DOWN = 0x00100004;//向下移动事件
    private final int EVENT_NEXT_PAGE = 0x00100005;//向前一页事件
    private final int EVENT_PRE_PAGE = 0x00100006;//向后一页事件
    private final int EVENT_MENU_ADD = 0x00100009;
    private final int EVENT_MENU_DELETE = 0x0010000a;
    private final int EVENT_MENU_CLEAR = 0x0010000b;//删除全部
    private final int EVENT_MENU_CLEAR_OK = 0x0010000d;//确定删除全部
    private final int EVENT_LIST = 0x0010000C;//列表空格操作 
	String name[] = {"添加","删除","上移","下移","上页","下页"};
	String pName[] = {"添加基金","删除基金","删除全部","上移下移>","上移一位","下移一位"};
	String splitFlag = "|";
	String url;
	
	public FundOptionalView(int x, int y, int w, int h) {
		super(x, y, w, h);
		// Base request address; getData appends the page size and the saved codes to it.
		url=AppInfo.m_sFundMarket+"?ctype=myfund";
	}
	 
	public FundOptionalView(Rect r)
	{
		super(r);
		url=AppInfo.m_sFundMarket+"?ctype=myfund";
	}
	
	public void setView(GeneralView g, FundView f) 
	{
		gView = g;
		fView = f;
		// gView must be set before init(), because init() sizes everything from gView.show; init()
		// must also run before getData() so that pageSize is known.
		init();
		layer.appendLayer(m_ListCtrl);
		gView.setShow(layer);
		getFundCodeformRms();//从RMS里读取代码
		getData();//读取界面
	}
	
	//取得数据
    public synchronized void setData(byte[] bData) 
    { 
        fData = new FundData();
        fData.unpack(bData);
        
        // Keeps the current list control, because init() below replaces m_ListCtrl with a new one;
        // the old one is emptied at the end.
        GuiListCtrl list = m_ListCtrl;
		init();
        //rowTitle的数据
        String[] text = fData.node.getHeadRowCols("text");
        int[] headRowColsColor = fData.node.getHeadRowColsColor("txtcolor");
        String[] align = fData.node.getHeadRowCols("align");
        
        //rowTitle的颜色
        int rowTitleBgColor = ColorTools.ColorTools_HexToColor(fData.node.getRowTitle("bgcolor")); 
        
        //table的数据
        int tableSelColor = ColorTools.ColorTools_HexToColor(fData.node.getTable("selcolor")); 
        int border = Integer.parseInt(fData.node.getTable("border"));
        int bordercolor = ColorTools.ColorTools_HexToColor(fData.node.getTable("bordercolor"));
        
        //page的数据
        int pagecount = Integer.parseInt(fData.node.getPage("pagecount")); 
        int pagesize = Integer.parseInt(fData.node.getPage("size")); 
        int curindex = Integer.parseInt(fData.node.getPage("curindex")); 
        int refresh = Integer.parseInt(fData.node.getPage("refresh")); 
        // Passes the server's refresh value to the open connection. This does nothing until
        // getData has created fundConnection.
        setAuto(refresh);
        String pre = fData.node.getPage("prevpage"); 
        String next = fData.node.getPage("nextpage"); 
        
        m_ListCtrl.setPageData(pagecount,pagesize,curindex,refresh,pre,next);
        m_ListCtrl.setRowTitle(text, headRowColsColor, align);
        m_ListCtrl.setTable(rowTitleBgColor, tableSelColor, border, bordercolor);
        
        String unitDisplay[] = new String[text.length];
        int unitDisplayColor[] = new int[text.length];
		// One action per row, filled only for rows that exist; it has pagesize slots.
		String[] action = new String[pagesize];
		if(pagesize > 0)
		{
            // Reads at most pagesize rows and stops at the first missing one, so a short last page
            // of 3 rows with pagesize 10 adds 3 rows. Each row must have at least as many columns
            // as the header.
            for(int i = 0; i < pagesize; ++i)
            {//所有的数据
                String[] rowColsText = fData.node.getRowCols(i, "text");
                if (rowColsText == null){
                	break;
                }
                int[] rowColsTxtColor = fData.node.getRowColsColor(i, "txtcolor");
                
                action[i] = fData.node.getRow(i, "action");
                m_ListCtrl.setAction(i, action[i]);
                
                for (int j = 0; j < text.length; j++)
                {
                    m_ListCtrl.addData(j, rowColsText[j], -1, rowColsTxtColor[j]);
                }
            }
		}
        m_ListCtrl.setSelectIndex(0); 
        m_ListCtrl.setStartColIndex(0);
        layer.appendLayer(m_ListCtrl);
        gView.setShow(layer);
        // Empties the replaced list control; the new one filled above is the one now shown.
        list.deleteAllItem();//销毁，节省空间
	}
	
	public void init()
	{
		// A fresh layer is built on every call, so the toolbar and list are appended to a new
		// layer each time.
		layer = new GuiLayerPanle(gView.show.m_rect);
		// The toolbar and its buttons are made only once and reused by later calls.
		if(tBar == null)
		{
			tBar = new ToolsBar(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,AppInfo.fontHeight+4);
			tBar.setColor(0xFF000000);		
			
			item3 = new GuiItem(0,0,0,0);
			item3.setItem(pName[2]);
			item3.setColors(0xFFCCCCCC,0x000000,0xFF000000,0xfffffe,0xa59aa5);
			item3.setListener(this,new Integer(EVENT_MENU_CLEAR));
			item3.setFocus(false);
			
			item4 = new GuiItem(0,0,0,0);
			item4.setItem(name[1]);
			item4.setColors(0xFFCCCCCC,0x000000,0xFF000000,0xfffffe,0xa59aa5);
			item4.setListener(this,new Integer(EVENT_DELETE));
			item4.setFocus(false);
			
			item5 = new GuiItem(0,0,0,0);
			item5.setItem(name[2]);
			item5.setColors(0xFFCCCCCC,0x000000,0xFF000000,0xfffffe,0xa59aa5);
			item5.setListener(this,new Integer(EVENT_MOVE_UP));
			item5.setFocus(false);
			
			item6 = new GuiItem(0,0,0,0);
			item6.setItem(name[3]);
			item6.setColors(0xFFCCCCCC,0x000000,0xFF000000,0xfffffe,0xa59aa5);
			item6.setListener(this,new Integer(EVENT_MOVE_DOWN));
			item6.setFocus(false);
			
			item7 = new GuiItem(0,0,0,0);
			item7.setItem(name[4]);
			item7.setColors(0xFFCCCCCC,0x000000,0xFF000000,0xfffffe,0xa59aa5);
			item7.setListener(this,new Integer(EVENT_PRE_PAGE));
			item7.setFocus(false);
			
			item8 = new GuiItem(0,0,0,0);
			item8.setItem(name[5]);
			item8.setColors(0xFFCCCCCC,0x000000,0xFF000000,0xfffffe,0xa59aa5);
			item8.setListener(this,new Integer(EVENT_NEXT_PAGE));
			item8.setFocus(false);
			
			tBar.cleanLeftAndRight();
			tBar.setLeftTools(item4);
			tBar.setLeftTools(item3);
			tBar.setLeftTools(item7);
			tBar.setLeftTools(item8);
			
			// The list sits under the toolbar and fills the rest of the area. For example, a
			// 300-high area with a font height of 16 gives a 20-high toolbar and a 280-high list.
			m_ListCtrl = new GuiListCtrl(new Rect(gView.show.m_rect.m_nLeft,tBar.m_rect.m_nBottom,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight-tBar.m_rect.m_nHeight));
		}
		
		m_ListCtrl = new GuiListCtrl(new Rect(gView.show.m_rect.m_nLeft,tBar.m_rect.m_nBottom,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight-tBar.m_rect.m_nHeight));
		
		// The menu and back buttons are put into the shared view's toolbar only once.
		if(item1 == null)
		{
			item1 = new GuiItem(1,1,1,1);
			item1.setItem("菜单");
			item1.setColors(0xB50029,0xB50029,0xfffffe,0xfffffe,0xffffff);
			item1.setListener(this,new Integer(EVENT_MENU));
			item2 = new GuiItem(1,1,1,1);
			item2.setItem("返回");
			item2.setColors(0xB50029,0xB50029,0xfffffe,0xfffffe,0xffffff);
			item2.setListener(this,new Integer(EVENT_BACK));
			
			gView.cleanToolLR();//去掉所有的ITEM显示
			gView.tBar.setLeftTop(item1);
			gView.tBar.setRightTop(item2);
			AppInfo.mView.setToolsBar();
		}
		gView.cleanPM();
		
		 // popmenu
		clearAllMenuItem = new PopMenuItem(1, 1, 1, 1);
		clearAllMenuItem.create((byte) 0, (byte) 8, pName[2], false);
		clearAllMenuItem.setlistener(this, new Integer(EVENT_MENU_CLEAR));
		AppInfo.mView.setMenuHelp();
		AppInfo.mView.setMenuCallself();
		
		layer.appendLayer(tBar);
		m_ListCtrl.setListener(this,new Integer(EVENT_LIST));
		// The page size follows the list's visible row count, so the server is asked for exactly
		// one screen of rows.
		pageSize = m_ListCtrl.getShowRow();
		m_ListCtrl.setShow(true);
	}
	
	 
	//恢复弹出菜单和返回键的状态
	private void initPopMenu()
	{                
        // Puts back the "返回" label that EVENT_MENU changed to "取消", so the next back press leaves
        // the view instead of closing the menu.
        item2.setItem("返回");
        gView.popMenu.setShow(false);
        gView.popMenu.reinit();
	}
	
	//界面自定义协议
	private void getData() 
	{
        // Example: pageSize 10 and fundCode "000001,1|" give
        // "...?ctype=myfund&pagesize=10&fundstr=000001,1|". The connection is kept so setAuto can
        // set its refresh.
        fundConnection = new FundConnection(this, url + "&pagesize=" + pageSize + "&fundstr=" + fundCode, null, 0);
	}
	
	//界面自动刷新
	private void setAuto(int t)
	{
		if(fundConnection != null)
			fundConnection.setAuotRefresh(t);
	}
	
	//RMS
	private void getFundCodeformRms()
	{ 
		// Only the first record is read; it holds the whole joined string.
		byte data[][] = Rms.getInstance().getItemAll(Rms.RMS_ZFS);
		if (data != null && data.length > 0) 
		{
			try 
			{
				fundCode = new String(data[0], AppInfo.RECORD_STORE_ENCODING);
			} 
			catch (UnsupportedEncodingException e) 
			{
			}
			// Splitting on "|" turns the stored string back into "code,market" entries.
			fundCodes= StringTools.split(fundCode, splitFlag);
		}
		else
		{
			fundCode = "";
			fundCodes = null;
		}
	}
	
	//保存到RMS
	private void saveStockToRms() 
	{
		String temp = "";
		// Needs fundCodes to be non-null. For example, {"000001,1","000002,2"} gives
		// "000001,1|000002,2|".
		for (int i = 0; i < fundCodes.length; i++) 
		{
			temp = temp + fundCodes[i] + splitFlag;
		}
		try 
		{
			Rms.getInstance().addRecordItem(temp.getBytes(AppInfo.RECORD_STORE_ENCODING), Rms.RMS_ZFS);
		} 
		catch (UnsupportedEncodingException e) 
		{
		}
	}
	
	//添加基金
	public void addFund(String code,String mid)
	{
		// Empty codes are ignored.
		if(code.equals("")||code.equals(null))
			return;
		if(fundCodes == null)
			fundCodes = new String[0];
		// Duplicates are found by comparing only the text before the comma of each entry, so the
		// same code with another market still counts as present.
		for(int i=0;i<fundCodes.length;i++)
		{
			int flag=fundCodes[i].indexOf(",");
			String tempCode=fundCodes[i].substring(0,flag);
			if(tempCode.equals(code))
			{
				gView.msgBox.setMessage("此基金已经存在!");
				return;
			}
		}
		// The new entry is added to the arrays, saved to RMS and the data is requested again.
		String[] temp = new String[fundCodes.length + 1];
		System.arraycopy(fundCodes, 0, temp, 0, fundCodes.length);
		temp[fundCodes.length] = code + "," + mid;
		fundCodes = temp;
		// The new entry ends with splitFlag, matching the stored form.
		fundCode += code + "," + mid + splitFlag;
		saveStockToRms();
		getData();
	}
	
	//删除基金
	public void delStock() 
	{
		// The code to remove is read from the selected row's "代码" column, so every saved entry
		// with that code is dropped.
		int index = m_ListCtrl.getSelectRowIndex();
		String tempCode = m_ListCtrl.getColumnText(index, m_ListCtrl.getColumnIndex("代码"));
		m_ListCtrl.deleteItem(index);
		Vector vector = new Vector();
		for (int i = 0; i < fundCodes.length; i++) 
		{
			int flag = fundCodes[i].indexOf(",");
			String code=fundCodes[i].substring(0,flag);
			if (tempCode.equals(code) == false) 
			{
				vector.addElement(fundCodes[i]);
			}
		}
		fundCodes = new String[vector.size()];
		// Rebuilds the joined string from the entries that remain, in the same trailing-"|" form
		// that saveStockToRms writes.
		fundCode ="";
		for (int i = 0; i < fundCodes.length; i++) 
		{
			fundCodes[i] = vector.elementAt(i).toString();
			fundCode+=fundCodes[i]+this.splitFlag;			
		}		
		saveStockToRms();
		getData();
	}

	//清空所有自选
	private void clearStrock() 
	{
		// Clearing fData makes the delete and clear handlers in onCallBack return early until new
		// data arrives.
		fData = null;
		m_ListCtrl.deleteAllItem();
		Rms.getInstance().delRecordItem(Rms.RMS_ZFS);
		// Re-reads the store so that fundCode and fundCodes match what is left after the delete.
		getFundCodeformRms();
	}
	
	//hyperlink跳转
    public void linkToFund(String url) 
	{
    	// The url parameter is not read; the link is taken again from the selected row's action,
    	// split into type and value at the first ":".
    	if(getAction() != null)
		{
			String type = getAction()[0];  //类型
			String code = getAction()[1];  //代码
		    
			if(type.equals("quote"))
			{
				int pos=StringTools.findPos(code, ",", 1);//找出股票代码和市场代码之间的“,”之间的位置
				// The code treats pos as the index just past the comma: the market starts at pos
				// and the code ends before pos-1.
				String market=code.substring(pos);//取出市场部分
				code=code.substring(0,pos-1);//取出股票代码
				if(AppInfo.idView==null)
					AppInfo.idView= new IndividualView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);	
				
				byte mark = StringTools.stringToBytes(market)[0];
				byte t;
				// A market character above '0' becomes its digit value, so '6' gives 6 on every
				// branch. Any other character is used as its raw byte.
				if(mark>'0')//市场代码由字符转为数值
				{
					if(mark-'0'==1)
						t=1;
					else
						if(mark-'0'==2)
							t=2;
					else
							if(mark-'0'==6)
								t=6;
					else
						t=(byte)(mark-'0');
				}
				else
					t=mark;
				AppInfo.idView.setView(fView,gView);
				AppInfo.idView.set();	
				AppInfo.idView.setStockCode("",code,t,0);
				
				
    		}
			else if(type.equals("nav") || type.equals("products"))
			{
				if(chart == null)
					chart = new FundChart(gView.show.m_rect);
				chart.setView(gView, fView);
				gView.setShow(chart);
				
				
				int pos=StringTools.findPos(code, ",", 1);//找出代码和市场代码之间的“,”之间的位置
				String market=code.substring(pos);//取出市场部分
				code=code.substring(0,pos-1);//取出代码
				chart.getData(code,market);
				
			}
			else if(type.equals("wap"))
			{
				// The WAP page is stored on the fund view and takes the value after "wap:" as its
				// address.
				fView.wap = new GuiWapPage(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
				fView.wap.setUrl(code);
				fView.wap.setView(fView, gView);
				fView.wap.setRight();
			}
			else if(type.equals("syswap"))
			{
				try {
					// "syswap" links open the value in the platform's own handler; on failure only
					// the stack trace is printed.
					AppInfo.m_MiDlet.platformRequest(code);
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
			}
			else if(type.equals("page"))
			{
				//code:url?递交的信息
				String temp = code;
				// For page links, the text after "?" becomes the POST body and the text before it
				// becomes the URL; the reply comes back to this view (request kind 0).
				int pos=StringTools.findPos(temp, "?", 1);
				// If the encoding is not supported, send stays null and the request is made
				// without a body.
				byte[] send = null;
				try 
				{
					send = temp.substring(pos).getBytes(AppInfo.RECORD_STORE_ENCODING);
				} 
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				String s = code.substring(0, pos -1);
				new FundConnection(this, s ,send, 0);
			}
		}
    }
    
    //HyperLink
    private String[] getAction()
    {
    	String[] temp;
    	// Example: "quote:600000,1" gives {"quote", "600000,1"}. An action with no ":" gives null,
    	// and linkToFund then does nothing.
    	String content = m_ListCtrl.getAction();
    	int flag = m_ListCtrl.getAction().indexOf(":");
    	if(flag == -1)
    		temp = null;
    	else
    		temp = new String[]{content.substring(0,flag),content.substring(flag+1)};
    	return temp;
    }
    
	@Override
	public void paint(Graphics g) {
	}

	@Override
	public synchronized void onCallBack(Object obj) 
	{
		int index = ((Integer)obj).intValue();
		switch(index)
		{
		case EVENT_MENU:
			{
				gView.popMenu.reinit();
				gView.popMenu.setShow(true);
				// While the popup is open, the right button reads "取消", and EVENT_BACK checks this
				// text to decide whether to close the menu or leave the view.
				item2.setItem("取消");
			}
			break;
		case EVENT_BACK:
			{
				if(gView.tBar.getRight(0).equals("取消"))
					initPopMenu();
				else if(gView.tBar.getRight(0).equals("返回"))
				{
					PelveBex.getInstance().setPelveBexItem(null); 
					fView.callSelf();
				}
			}
			break;
		case EVENT_MENU_ADD:
			{
			
			}
			break;
        case EVENT_MENU_CLEAR:
            {
            	initPopMenu();
            	// Both handlers return early when no record is selected or no data has arrived
            	// yet.
            	if(!m_ListCtrl.isSelRecord(m_ListCtrl.getSelectRowIndex()) || fData==null)
            		return;
            	if(m_ListCtrl == null || m_ListCtrl.getItemCount() < 1)
            		return;
                AppInfo.mView.gView.infoBox.setMessage("是否删除全部自选？");
                // Deleting only happens after the dialog answers with EVENT_MENU_CLEAR_OK, which
                // gives a two-step confirmation.
                AppInfo.mView.gView.infoBox.setListener(this, new Integer(EVENT_MENU_CLEAR_OK));
            }
            break;
        case EVENT_MENU_CLEAR_OK:
            //清空所有协议数据
            AppInfo.mView.gView.infoBox.setDefaultListener();
            // After confirmation, the dialog's default listener is restored first so later dialogs
            // do not call back here.
            AppInfo.setPelveBexItem();
            m_ListCtrl.setOrderNull(-1);
            clearStrock();
            break;
        case EVENT_LIST:
            {
                // The list reports what happened through flags. Each flag is reset before it is
                // acted on, so the same event is not handled twice. Moving past the top or bottom
                // asks the server for the previous or next page.
                if(m_ListCtrl.ifTop)
                {//if to top of page
                    m_ListCtrl.ifTop = false;
                    new FundConnection(this, m_ListCtrl.prePage(),m_ListCtrl.preSend(), 0);
                }
                else if(m_ListCtrl.ifBottom)
                {//if to bottom of page
                    m_ListCtrl.ifBottom = false;
                    new FundConnection(this,m_ListCtrl.nextPage(),m_ListCtrl.nextSend(), 0);
                }
                else if(m_ListCtrl.ifPageUp)
                {
                    //往前翻页
                    m_ListCtrl.ifPageUp = false;
                }
                else if(m_ListCtrl.ifPageDown)
                {
                    //往后翻页
                    m_ListCtrl.ifPageDown = false;
                }
                else if(m_ListCtrl.ifFire)
                {
                    m_ListCtrl.ifFire = false;
                    // Pressing fire on a row follows that row's action link.
                    linkToFund(m_ListCtrl.getAction());
                }
            }
            break;
        case EVENT_DELETE:
        	{
        		initPopMenu();
        		if(!m_ListCtrl.isSelRecord(m_ListCtrl.getSelectRowIndex()) || fData==null)
        			return;
        		if(m_ListCtrl == null || m_ListCtrl.getItemCount() < 1)
                    return;
				int flag = m_ListCtrl.getSelectRowIndex();				
				// The prompt shows the first column and the code column of the selected row.
				AppInfo.mView.gView.infoBox.setMessage("是否删除 " + m_ListCtrl.getColumnText(flag, 0) + "  " + m_ListCtrl.getColumnText(flag,m_ListCtrl.getColumnIndex("代码") ));
                AppInfo.mView.gView.infoBox.setListener(this, new Integer(EVENT_DELETE_OK));
        	}
			break;
		case EVENT_DELETE_OK:
			{
				 AppInfo.mView.gView.infoBox.setDefaultListener();
				 initPopMenu();
				 // Resets the popup and back label before removing the row, saving, and asking for
				 // the list again.
				 delStock();  
			}
			break;
		case EVENT_NEXT_PAGE:
            {
                //if to bottom of page
            	new FundConnection(this,m_ListCtrl.nextPage(),m_ListCtrl.nextSend(), 0);
             }
			break;
		case EVENT_PRE_PAGE:
			{
	            //if to top of page
				new FundConnection(this, m_ListCtrl.prePage(),m_ListCtrl.preSend(), 0);
			}
			break;
		case EVENT_MOVE_UP:
			break;
		case EVENT_MOVE_DOWN:
			
			break;
		}
	}
}
