/*
 * Shows a fund holdings list built from a table whose first row holds the column headers, and
 * returns fields of the selected row. refresh finds five wanted columns by header text and loads
 * them into a QueryResultListCtrl. When a GeneralView was given through init, refresh also
 * rebuilds the title bar's left "菜单" item, the right "返回" item and a four-entry pop-up menu. The
 * pop-up entries use the listeners the setMenuEvent setters stored earlier, so those setters and
 * setBackEvent must run before refresh. Painting and input go to the list control only after
 * refresh has created it. onCallBack opens and closes the pop-up, switching the right item between
 * "返回" and "取消".
 */
package trade.Fund;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.QueryResultListCtrl;

import view.GeneralView;

public class FundRequestView extends Gui implements GuiCallBackListener
{
	/**
	 * Payload the "菜单" item sends to onCallBack to open the pop-up; EVENT_MENU_CANCEL is what the
	 * right item sends while the pop-up is open.
	 */
	private static final int EVENT_MENU = 2;
	private static final int EVENT_MENU_CANCEL = 3;
	private static final int SHOW_STATE_FUND_REQUEST = 0x00010000;
	
	/**
	 * Static, so all instances share it; every switch in this class handles only this one value.
	 */
	private static int showState = SHOW_STATE_FUND_REQUEST;
	private QueryResultListCtrl fundHoldListCtl;
	private GeneralView gView;
	private GuiCallBackListener gBack;
	private Object inputBack;
	private GuiItem menuItem;
	private GuiItem backItem;
	private GuiCallBackListener gMenuOrder;
	private Object gMenuOrderInput;
	private GuiCallBackListener gMenuRedeem;
	private Object gMenuRedeemInput;
	private GuiCallBackListener gMenuChange;
	private Object gMenuChangeInput;
	private GuiCallBackListener gMenuConfig;
	private Object gMenuConfigInput;
	private PopMenuItem orderPopItem, firstPopItem, secondPopItem, thirdPopItem;
	/**
	 * Column positions of fund ID, company ID, fund name, latest net value and available shares,
	 * in that order, found by refresh from the header row.
	 */
	private int[] itemIndex = new int[5];
	/**
	 * Holds the last values the getters read, so a getter returns the previous value when no row
	 * is selected.
	 */
	private FundProduct fProductItem = new FundProduct();
	
	public FundRequestView(int nLeft, int nTop, int nWidth, int nHeight) 
	{
		super(nLeft, nTop, nWidth, nHeight);
	}
	public FundRequestView(Rect rect) 
	{
		super(rect);
	}
	public void setMenuEventOrder(GuiCallBackListener gListener, Object input)
	{
		this.gMenuOrder = gListener;
		this.gMenuOrderInput = input;
	}
	public void setMenuEventRedeem(GuiCallBackListener gListener, Object input)
	{
		this.gMenuRedeem = gListener;
		this.gMenuRedeemInput = input;
	}
	public void setMenuEventChange(GuiCallBackListener gListener, Object input)
	{
		this.gMenuChange = gListener;
		this.gMenuChangeInput = input;
	}
	public void setMenuEventConfig(GuiCallBackListener gListener, Object input)
	{
		this.gMenuConfig = gListener;
		this.gMenuConfigInput = input;
	}
	
	/**
	 * Only the first listener and input passed here are kept in gBack/inputBack; backItem is wired
	 * to the new pair now, but refresh and menu cancel later restore the stored first pair. Does
	 * nothing if init has not supplied a view.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj)
	{
		if(gView != null)
		{
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			backItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, 
					FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			backItem.setItem("返回");
			if(gBack == null)
			{
				gBack = gCallBackListener;
			}
			if(inputBack == null)
			{
				inputBack = obj;
			}
			backItem.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(backItem);
		}

	}
	
	/**
	 * The paging methods use the list control directly, so they must be called after refresh and
	 * before clear.
	 */
	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj)
	{
		fundHoldListCtl.addPrePageButton(gCallBack, obj);
	}
	
	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj)
	{
		fundHoldListCtl.addNextPageButton(gCallBack, obj);
	}
	
	public void hidePrePageButton()
	{
		fundHoldListCtl.hidePrePageButton();
	}
	
	public void hideNextPageButton()
	{
		fundHoldListCtl.hideNextPageButton();
	}
	
	/**
	 * Reads the selected row's fund ID column into fProductItem; with no selection (index below 0)
	 * it returns the value cached by the last read.
	 */
	public String getSelectFundID()
	{
		if(fProductItem != null)
		{
			int si = fundHoldListCtl.getSelectIndex();
			if(si >= 0)
			{
				fProductItem.fundID = fundHoldListCtl.getSubItemText(si, itemIndex[0]);
			}
			
			return fProductItem.fundID;	
		}
		
		return null;
	}
	
	/**
	 * Same pattern as getSelectFundID, using the company ID column.
	 */
	public String getSelectCompanyID()
	{
		if(fProductItem != null)
		{
			int si = fundHoldListCtl.getSelectIndex();
			if(si >= 0)
			{
				fProductItem.companyID = fundHoldListCtl.getSubItemText(si, itemIndex[1]);
			}
			
			return fProductItem.companyID;	
		}
		
		return null;
	}
	
	/**
	 * Same pattern, using the fund name column.
	 */
	public String getSelectFundName()
	{
		if(fProductItem != null)
		{
			int si = fundHoldListCtl.getSelectIndex();
			if(si >= 0)
			{
				fProductItem.fundName = fundHoldListCtl.getSubItemText(si, itemIndex[2]);
			}
			
			return fProductItem.fundName;	
		}
		
		return null;
	}
	
	/**
	 * Same pattern, using the latest net value column.
	 */
	public String getSelectFundPrice()
	{
		if(fProductItem != null)
		{
			int si = fundHoldListCtl.getSelectIndex();
			if(si >= 0)
			{
				fProductItem.fundPrice = fundHoldListCtl.getSubItemText(si, itemIndex[3]);
			}
			
			return fProductItem.fundPrice;	
		}
		
		return null;
	}
	
	/**
	 * Same pattern, using the available shares column.
	 */
	public String getSelectFundHold()
	{
		if(fProductItem != null)
		{
			int si = fundHoldListCtl.getSelectIndex();
			if(si >= 0)
			{
				fProductItem.fundHold = fundHoldListCtl.getSubItemText(si, itemIndex[4]);
			}
			
			return fProductItem.fundHold;	
		}
		
		return null;
	}
	
	/**
	 * info[0] must be the header row. The list control is created on the first call and reused on
	 * later calls, which only reload it.
	 */
	public void refresh(String[][] info)
	{
		switch(showState)
		{
			case SHOW_STATE_FUND_REQUEST:
			{
				if(fundHoldListCtl == null)
				{
					fundHoldListCtl = new QueryResultListCtrl(this.m_rect);
				}
				
				// Entries 0 to 3 are set to -1 before the scan.
				itemIndex[0] = -1;
				itemIndex[1] = -1;
				itemIndex[2] = -1;
				itemIndex[3] = -1;
				String[] heads = info[0];
				// Headers are compared after trim, and if a header repeats, the last match wins.
				// Example: heads {" 基金代码", "基金名称"} gives itemIndex[0]=0 and itemIndex[2]=1.
				for(int i=0; i<heads.length; i++)
				{
					if(heads[i].trim().equals("基金代码"))
					{
						itemIndex[0] = i;
					}
					else if(heads[i].trim().equals("基金公司代码"))
					{
						itemIndex[1] = i;
					}
					else if(heads[i].trim().equals("基金名称"))
					{
						itemIndex[2] = i;
					}
					else if(heads[i].trim().equals("最新净值"))
					{
						itemIndex[3] = i;
					}
					else if(heads[i].trim().equals("可用份额"))
					{
						itemIndex[4] = i;
					}
				}
				
				
				fundHoldListCtl.init(info);

				
				if(gView != null)
				{
					// Both title-bar sides and the pop-up are cleaned before new items are added,
					// so each refresh starts from empty sides.
					gView.cleanTBL();
					gView.cleanTBR();
					int x = gView.tBar.m_rect.m_nLeft;
					menuItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, 
							FontTools.getFontWidth("菜单"), 
							gView.tBar.m_rect.m_nHeight);
					menuItem.setItem("菜单");
					menuItem.setListener(this, new Integer(EVENT_MENU));
					gView.setTBLTop(menuItem);
					
					gView.cleanPM();
					// setMenu reads the setMenuEvent listeners now, so a setter called after this
					// takes effect only on the next refresh.
					setMenu();
					
					x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
					backItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, 
							FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
					backItem.setItem("返回");
					// Uses the stored gBack pair, so setBackEvent must have run first for this
					// item to have a listener.
					backItem.setListener(this.gBack, this.inputBack);
					gView.setTBRTop(backItem);
				}
			}
			break;
			default:
			{
			}
			break;
		}
	}
	
	/**
	 * After this, paint and the input handlers do nothing until refresh builds a new list; the
	 * getters and paging methods need it non-null.
	 */
	public void clear()
	{
		fundHoldListCtl = null;
	}
	
	public void init(GeneralView gView)
	{
		this.gView = gView;
		this.gView.title.cleanAll();
		this.gView.title.appendTitle("份额查询");
	}
	
	@Override
	public void paint(Graphics g)
	{
		if(fundHoldListCtl != null)
		{
			fundHoldListCtl.paint(g);
		}
	}
	
	/**
	 * Each input handler forwards to the list control and returns its result, or false when there
	 * is no list.
	 */
	@Override
	public boolean onKeyDown(short key)
	{
		boolean ret = false;
		
		switch(showState)
		{
			case SHOW_STATE_FUND_REQUEST:
			{
				if(fundHoldListCtl != null)
				{
					ret = fundHoldListCtl.onKeyDown(key);
				}
				else
				{
					ret = false;
				}
			}
			break;
			default:
				ret = false;
			break;
		}
		
		return ret;
	}
	
	@Override
	public boolean onKeyUp(short key)
	{
		boolean ret = false;
		
		switch(showState)
		{
			case SHOW_STATE_FUND_REQUEST:
			{
				if(fundHoldListCtl != null)
				{
					ret = fundHoldListCtl.onKeyUp(key);
				}
				else
				{
					ret = false;
				}
			}
			break;
			default:
				ret = false;
			break;
		}
		
		return ret;
	}
	
	@Override
	public boolean onPenDown(short x, short y)
	{
		boolean ret = false;
		
		switch(showState)
		{
			case SHOW_STATE_FUND_REQUEST:
			{
				if(fundHoldListCtl != null)
				{
					ret = fundHoldListCtl.onPenDown(x, y);
				}
				else
				{
					ret = false;
				}
			}
			break;
			default:
				ret = false;
			break;
		}
		
		return ret;
	}
	
	@Override
	public boolean onPenMove(short x, short y)
	{
		boolean ret = false;
		
		switch(showState)
		{
			case SHOW_STATE_FUND_REQUEST:
			{
				if(fundHoldListCtl != null)
				{
					ret = fundHoldListCtl.onPenMove(x, y);
				}
				else
				{
					ret = false;
				}
			}
			break;
			default:
				ret = false;
			break;
		}
		
		return ret;
	}
	
	@Override
	public boolean onPenUp(short x, short y)
	{
		boolean ret = false;
		
		switch(showState)
		{
			case SHOW_STATE_FUND_REQUEST:
			{
				if(fundHoldListCtl != null)
				{
					ret = fundHoldListCtl.onPenUp(x, y);
				}
				else
				{
					ret = false;
				}
			}
			break;
			default:
				ret = false;
			break;
		}
		
		return ret;
	}
	
	/**
	 * Handles only Integer payloads. EVENT_MENU shows the pop-up and turns the right item into
	 * "取消", pointing back to this view. EVENT_MENU_CANCEL restores "返回" with gBack, hides the
	 * pop-up and reinits it. Both need refresh to have run with a view so backItem exists.
	 */
	@Override
	public void onCallBack(Object obj)
	{
		if(obj != null)
		{
			if(obj instanceof Integer)
			{
				int cases = ((Integer)obj).intValue();
				switch(cases)
				{
					case EVENT_MENU:
					{
						gView.popMenu.setShow(true);
						backItem.setListener(this, new Integer(EVENT_MENU_CANCEL));
						backItem.setItem("取消");
					}
					break;
					case EVENT_MENU_CANCEL:
					{
						backItem.setItem("返回");
						backItem.setListener(gBack, inputBack);
						gView.popMenu.setShow(false);
						gView.popMenu.reinit();
					}
					break;
					default:
					break;
				}
			}
		}
	}
	
	/**
	 * Builds four pop-up entries whose second create argument runs 0 to 3, and adds them in that
	 * order.
	 */
	private void setMenu()
	{
		orderPopItem = new PopMenuItem(1, 1, 1, 1);
		orderPopItem.create((byte)0, (byte)0, "我要申购", false);
		orderPopItem.setlistener(gMenuOrder, gMenuOrderInput);
		
		firstPopItem = new PopMenuItem(1, 1, 1, 1);									
		firstPopItem.create((byte)0, (byte)1, "我要赎回", false);
		firstPopItem.setlistener(gMenuRedeem, gMenuRedeemInput);
		
		secondPopItem = new PopMenuItem(1, 1, 1, 1);									
		secondPopItem.create((byte)0, (byte)2, "基金转换", false);
		secondPopItem.setlistener(gMenuChange, gMenuChangeInput);
		
		thirdPopItem = new PopMenuItem(1, 1, 1, 1);									
		thirdPopItem.create((byte)0, (byte)3, "分红设置", false);
		thirdPopItem.setlistener(gMenuConfig, gMenuConfigInput);

		gView.setPM(orderPopItem);
		gView.setPM(firstPopItem);
		gView.setPM(secondPopItem);
		gView.setPM(thirdPopItem);
	}
}
