/*
 * Turns a query result table into a fund cancel list screen built on a QueryResultListCtrl.
 * refresh takes a table whose first row is headers, records which columns hold the fund code,
 * company code, fund name, order number and business name, and hands the table to the list. The
 * getters read one of these cells from the list's cursor row and cache it in fundProductItem.
 * setOrderEvent and setBackEvent place buttons on the GeneralView toolbar. Those two methods and
 * refresh do nothing until init supplies the view. Painting and key and pen input go to the list.
 */
package trade.Fund;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.QueryResultListCtrl;

import view.GeneralView;

/**
 * 基金撤单查询
 */
public class FundCancelView extends Gui
{
	private GeneralView gView;
	private GuiCallBackListener gOrder;
	private Object inputOrder; //委托事件输入参数

	private GuiCallBackListener gBackToMainList;
	private Object inputBackToMainList; //定义返回主菜单输入参数
	/**
	 * Last table given to refresh, with headers in row 0; it stays null until refresh runs, so the
	 * getters need refresh first.
	 */
	private String[][] storeInfo;
	/**
	 * Slots 0 to 4 are the column positions read by getFundID, getCompanyID, getFundName,
	 * getOrderID and getOrderType. Every slot starts at 0, and refresh overwrites only the slots
	 * whose header label it finds, so a missing label keeps the earlier value.
	 */
	private int itemsIndex[] = new int[5];
	/**
	 * Holds the last values the getters read, and those getters return it even when the list is
	 * null; clear() resets it.
	 */
	private FundProduct fundProductItem = new FundProduct(); //基金产品
	public QueryResultListCtrl fundOrderListCtl; //查询结果列表

	public FundCancelView(int nLeft, int nTop, int nWidth, int nHeight)
	{
		super(nLeft, nTop, nWidth, nHeight );
		fundOrderListCtl = new QueryResultListCtrl(nLeft ,nTop,nWidth,nHeight);
	}

	public FundCancelView(Rect rect)
	{
		super(rect);
		fundOrderListCtl = new QueryResultListCtrl(rect);
	}

	public void init(GeneralView gView)
	{
		this.gView = gView;
	}

	public void clear()
	{
		//清除缓存的基金产品信息
		fundProductItem.clear();
	}

	// 上一页按钮 列表翻页
	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj)
	{
		fundOrderListCtl.addPrePageButton(gCallBack, obj);
	}

	// 下一页按钮 列表翻页
	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj)
	{
		fundOrderListCtl.addNextPageButton(gCallBack, obj);
	}

	// 不显示上一页按钮 列表翻页
	public void hidePrePageButton()
	{
		fundOrderListCtl.hidePrePageButton();
	}

	// 不显示下一页按钮 列表翻页
	public void hideNextPageButton()
	{
		fundOrderListCtl.hideNextPageButton();
	}

	// 根据光标行获得基金公司代码
	public String getCompanyID()
	{
		if (fundOrderListCtl != null)
		{
			int row = fundOrderListCtl.getSelectIndex(); // 获取光标的行
			// Adding one skips the header row: with the cursor on the first data row (index 0),
			// the cell comes from storeInfo[1].
			String companyID = storeInfo[row + 1][itemsIndex[1]];
			fundProductItem.companyID = companyID;
		}
		return fundProductItem.companyID;
	}

	// 根据光标行获得基金代码
	public String getFundID()
	{
		if (fundOrderListCtl != null)
		{
			int row = fundOrderListCtl.getSelectIndex(); // 获取光标的行
			String fundID = storeInfo[row + 1][itemsIndex[0]];
			fundProductItem.fundID = fundID; //存
		}
		return fundProductItem.fundID;
	}

	// 根据光标行获得基金名称
	public String getFundName()
	{
		if (fundOrderListCtl != null)
		{
			int row = fundOrderListCtl.getSelectIndex(); // 获取光标的行
			String fundName = storeInfo[row + 1][itemsIndex[2]];
			fundProductItem.fundName = fundName;
		}
		return fundProductItem.fundName;
	}

	// 根据光标行获得委托编号
	public String getOrderID()
	{
		if (fundOrderListCtl != null)
		{
			int row = fundOrderListCtl.getSelectIndex(); // 获取光标的行
			String orderID = storeInfo[row + 1][itemsIndex[3]];
			fundProductItem.orderID = orderID;
		}
		return fundProductItem.orderID;
	}

	// 根据光标行获得业务名称
	public String getOrderType()
	{
		if (fundOrderListCtl != null)
		{
			int row = fundOrderListCtl.getSelectIndex(); // 获取光标的行
			String orderType = storeInfo[row + 1][itemsIndex[4]];
			fundProductItem.orderType = orderType;
		}
		return fundProductItem.orderType;
	}

	/**
	 * 用查询结果刷新列表，第一行为表头
	 * @param results
	 */
	public void refresh(String results[][])
	{
		if (gView == null)
		{
			return;
		}
		// The title is rebuilt on every refresh, so repeated calls do not stack title text.
		gView.title.cleanAll();
		gView.title.appendTitle("\u57fa\u91d1\u64a4\u5355");
		if (this.fundOrderListCtl == null)
		{
			this.fundOrderListCtl = new QueryResultListCtrl(m_rect);
		}
		if (itemsIndex == null)
		{
			itemsIndex = new int[5];
			//初始化
			itemsIndex[0] = -1;
			itemsIndex[1] = -1;
			itemsIndex[2] = -1 ;
			itemsIndex[3] = -1 ;
			itemsIndex[4] = -1 ;

		}
		// results must hold at least a header row, or this index fails.
		String[] header = results[0];
		//得到基金代码、公司代码、基金名称、委托编号、业务名称 所对应的List列数
		for(int i=0;i<header.length;i++)
		{
			// trim() lets header labels padded with spaces still match.
			if  (header[i].trim().equals("\u57fa\u91d1\u4ee3\u7801"))
			{
				itemsIndex[0] = i;
			}
			else if  (header[i].trim().equals("\u57fa\u91d1\u516c\u53f8\u4ee3\u7801"))
			{
				itemsIndex[1] = i;
			}
			else if  (header[i].trim().equals("\u57fa\u91d1\u540d\u79f0"))
			{
				itemsIndex[2] = i;
			}
			else if  (header[i].trim().equals("\u59d4\u6258\u7f16\u53f7"))
			{
				itemsIndex[3] = i;
			}
			else if  (header[i].trim().equals("\u4e1a\u52a1\u540d\u79f0"))
			{
				itemsIndex[4] = i;
			}
		}

		// Kept so the getters can index the same rows the list shows.
		storeInfo = results;
		this.fundOrderListCtl.init(results);
		// Re-attaches the listener and input saved by setOrderEvent; if refresh runs first, both
		// are still null here.
		this.fundOrderListCtl.setCallBackListener(gOrder, inputOrder);
	}

	// 设置委托事件
	public void setOrderEvent(GuiCallBackListener gCallBackListener, Object input)
	{
		if (gView == null)
		{
			return;
		}

		// Only the first non-null listener and input are kept for later refreshes, but the toolbar
		// button below always uses this call's arguments.
		if (gOrder == null)
		{
			this.gOrder = gCallBackListener;
		}
		if (inputOrder == null)
		{
			this.inputOrder = input;
		}
		// The button sits at the toolbar's left edge and is exactly as wide as its label.
		GuiItem titleTool = new GuiItem(
				gView.tBar.m_rect.m_nLeft, //
				gView.tBar.m_rect.m_nTop, //
				FontTools.getFontWidth("\u786e\u5b9a"), //
				gView.tBar.m_rect.m_nHeight);
		titleTool.setItem("\u786e\u5b9a");
		titleTool.setListener(gCallBackListener, input);
		// Clearing the left toolbar slot first keeps only one button there after repeated calls.
		gView.cleanTBL();
		gView.setTBLTop(titleTool);
	}

	// 设置返回主列表
	public void setBackEvent(GuiCallBackListener gCallBack, Object input)
	{
		if (gView == null)
		{
			return;
		}
		// The button is right-aligned. For example, with a right edge of 240 and a label width of
		// 32, left is 208.
		int left = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("\u8fd4\u56de");

		GuiItem button = new GuiItem(left, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("\u8fd4\u56de"), //
				gView.tBar.m_rect.m_nHeight);
		button.setItem("\u8fd4\u56de");
		// Only the first non-null pair is stored, but this call's arguments go on the button.
		if (gBackToMainList == null)
		{
			this.gBackToMainList = gCallBack;
		}
		if (inputBackToMainList == null)
		{
			this.inputBackToMainList = input;
		}
		button.setListener(gCallBack, input);
		gView.cleanTBR();
		gView.setTBRTop(button);
	}

	@Override
	public void paint(Graphics g)
	{
		if (this.fundOrderListCtl != null)
			this.fundOrderListCtl.paint(g);
	}

	@Override
	public boolean onKeyDown(short keyCode)
	{
		// A false result reports the key as not handled when there is no list.
		return this.fundOrderListCtl != null ? this.fundOrderListCtl.onKeyDown(keyCode) : false;
	}

	@Override
	public boolean onKeyUp(short keyCode)
	{
		return this.fundOrderListCtl != null ? this.fundOrderListCtl.onKeyUp(keyCode) : false;
	}

	@Override
	public boolean onPenDown(short x, short y)
	{
		return this.fundOrderListCtl != null ? this.fundOrderListCtl.onPenDown(x, y) : false;
	}

	@Override
	public boolean onPenMove(short x, short y)
	{
		return this.fundOrderListCtl != null ? this.fundOrderListCtl.onPenMove(x, y) : false;
	}

	@Override
	public boolean onPenUp(short x, short y)
	{
		return this.fundOrderListCtl != null ? this.fundOrderListCtl.onPenUp(x, y) : false;
	}
}
