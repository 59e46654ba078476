/*
 * A fund order screen with three pages: a fund company list, a fund product list and an order
 * form. showState picks the page, and paint and every key or pen event go only to that page's
 * control. refresh(String[][]) fills the current page from a table whose row 0 is the header. It
 * also rebinds the left (confirm) and right (back) items of the GeneralView bottom bar. onCallBack
 * receives this view's own Integer events and moves between pages, copying the chosen fund row
 * into fProductItem. init must run before refresh, because refresh dereferences gView.
 */
package trade.Fund;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.QueryResultListCtrl;

import view.GeneralView;

public class FundOrderView extends Gui implements GuiCallBackListener{
	/**
	 * These event codes are boxed to Integer when passed as the callback input to list controls
	 * and bottom bar items, and onCallBack switches on them, so they must stay distinct from each
	 * other.
	 */
	private static final int EVENT_BACK_TO_OREDER_PAGE 	= 0x00010001;
	private static final int EVENT_BACK_TO_COMPANY_LIST = 0x00010002;	// 返回基金公司列表
	private static final int EVNET_SELECT_FUND_PRODUCT 	= 0x00010003;	// 选择基金产品
	/**
	 * The page codes decide which control paint and the key and pen handlers delegate to.
	 */
	private static final int SHOW_STATE_ORDER 			= 0x00010000; 	// 基金申购、赎回、认购、撤单。
	private static final int SHOW_STATE_COMPANY 		= 0x00020000;	// 基金公司列表
	private static final int SHOW_STATE_FUND 			= 0x00030000;	// 基金产品列表
	/**
	 * fundState takes one of these two values; any other value, including the initial 0, gives
	 * empty title strings in pageTitle, refresh and init.
	 */
	protected static final int FUND_BUY 				= 0x00000001;	// 基金认购
	protected static final int FUND_ORDER 				= 0x00000002;	// 基金申购
	private int fundState 			= 0;			// 初始状态：不显示申购认购页面。
	private int gapX 				= 10; 
	private int gapY 				= 10;
	private GuiLabel fundName;
	private GuiLabel fundPrice;
	private GuiButton choice;	
	private GuiLabel choiceTitle;
	private GuiLabel holdMoney; 						// 持有资金
	private GuiTextEntry priceInput;
	private GuiFocusPanle gFp;	// 右上方的：基金申购页面并用此组件控制。
	/**
	 * Row height for every label, button and entry: font height plus a 4 pixel margin.
	 */
	private int pHeight 			= FontTools.getHeight() + 4;
	/**
	 * Indexes: 0 and 1 are the choice-row titles for FUND_ORDER and FUND_BUY, 2 to 4 prefix the
	 * name, net value and available-funds labels, and 5 follows the order word in the amount
	 * entry's title.
	 */
	private String[] items 			= new String[]{
		"基金申购：",	// choiceTitle
		"基金认购："
		,"基金名称："
		,"基金净值："
		,"可用金额："
		,"金额："
	};
	private String[] titles 		= new String[]{"基金申购","基金认购"};
	public QueryResultListCtrl companyListCtl;		// 基金公司列表
	private FundProduct fProductItem;				// 基金产品参数
	private QueryResultListCtrl fundListCtl;		// 基金产品列表
	/**
	 * gOrder, gBackToMainList and their inputs are kept from the first setOrderEvent and
	 * setBackEvent calls only, and onCallBack restores them when leaving a list page.
	 */
	private GuiCallBackListener gOrder;				// 返回订单页面的事件
	private Object inputOrder;
	private GuiCallBackListener gCallBackChoiceFund;// 返回基金选择的回调
	private Object inputChoiceFund;
	private GuiCallBackListener gCallBackChoiceCompany;// 选择基金公司后返回到基金公司列表
	private Object inputChoiceCompany;
	private GeneralView gView;
	/**
	 * Column positions of fund code, company code, fund name and net value in the fund table
	 * header; clear sets this to null and the fund page refresh recreates it.
	 */
	private int[] itemIndex = new int[4];	// 子项
	/**
	 * Last table given to the fund page, header in row 0; the order page reads the selected fund's
	 * row from it.
	 */
	private String[][] fundProducts;
	private Object inputBackToMainList;
	private GuiCallBackListener gBackToMainList;
	// 页面标示
	private int showState;
	
	/**
	 * Starts on the order page; the focus panel covers the whole view rectangle.
	 */
	public FundOrderView(int x , int y , int width , int height) {
		super(x, y, width, height);
		showState					 = SHOW_STATE_ORDER;
		fProductItem 				 = new FundProduct();
		gFp 		= new GuiFocusPanle(m_rect);
		gFp.setBgColor(0xfffffe);		// 非常接近白色的颜色。
	}

	public FundOrderView(Rect rect) {
		super(rect);
		showState 					 = SHOW_STATE_ORDER;
		fProductItem 				 = new FundProduct();
		gFp = new GuiFocusPanle(rect);
		gFp.setBgColor(0xfffffe);
	}
	
	/**
	 * 页面标题
	 */
	public String pageTitle(){
		String fundTitle = "";
		if(fundState == FUND_BUY)
			fundTitle = titles[1];
		else if(fundState == FUND_ORDER)
			fundTitle = titles[0];
		return fundTitle;
	}
	
	/**
	 * 公司ID
	 */
	public String getFundCompanyID(){
		// While a company list exists, the company code comes from the "公司代码" column of its
		// selected row and is cached in fProductItem; otherwise whatever fProductItem holds is
		// returned.
		String companyID = null;
		if(companyListCtl != null){	// 基金公司列表
			int rIndex 		= companyListCtl.getSelectIndex();
			int cIndex 		= companyListCtl.getColumnIndex("公司代码");
			companyID 		= companyListCtl.getSubItemText(rIndex, cIndex);
			fProductItem.companyID = companyID;			
		}else{
			if(fProductItem != null)
				companyID 	= fProductItem.companyID;	// 基金选择返回后	
		}
		return companyID;
	}
	
	/**
	 * 获得基金产品ID
	 */
	public String getFundProductID(){
		String fundProductID = null;
		if(fProductItem != null && fProductItem.fundID != null)
			fundProductID = fProductItem.fundID;
		return fundProductID;
	}
	
	/**
	 * 获得基金产品名称
	 */
	public String getFundName(){
		String fundName = null;
		if(fProductItem != null && fProductItem.fundName != null)
			fundName = fProductItem.fundName;
		return fundName;
	}
	
	/**
	 * 由所填数目获取
	 */
	public String getOrderPrice(){
		// Returns the raw text of the amount entry, or null before init has created it.
		String orderPrice = null;
		if(priceInput != null)
			orderPrice = priceInput.getMessage();
		return orderPrice;
	}
	
	/**
	 * 基金公司列表页面
	 */
	public void showCompanyPage(){
		// Only switches the page; the company list control is created and filled by the next
		// refresh.
		showState = SHOW_STATE_COMPANY;
	}
	
	/**
	 * 申购、赎回、认购页面
	 */
	public void showOrderPage(){
		showState = SHOW_STATE_ORDER;
	}
	
	/**
	 * 基金选择，基金产品列表
	 */
	public void showFundPage(){
		showState = SHOW_STATE_FUND;
	}
	
	
	/**
	 * 
	 * @param state		基金申购
	 */
	public void setState(int state){
		// Only changes fundState; labels built in init keep their text until init runs again,
		// while refresh reads the new value for the title.
		fundState = state;
	}
	
	/**
	 * 当前状态
	 * @return
	 */
	public int getState(){
		return fundState;
	}
	
	/**
	 * 基金公司列表选择后调用
	 * @param gListener
	 * @param obj
	 */
	public void setListenerChoiceCompany(GuiCallBackListener gListener , Object obj){
		gCallBackChoiceCompany = gListener;
		inputChoiceCompany = obj;
	}
	
	/**
	 * 选择基金产品返回调用
	 * @param gListener
	 * @param obj
	 */
	public void setListnerChoiceFund(GuiCallBackListener gListener , Object obj){
		gCallBackChoiceFund = gListener;
		inputChoiceFund = obj;
	}
	
	
	
	
	
	
	
	/**
	 * 设置底栏的确定按钮事件【基金订单页面使用】
	 * @param gCallBackListener
	 * @param obj
	 */
	public void setOrderEvent(GuiCallBackListener gCallBackListener, Object obj){
		// Does nothing until init has set gView. Only the first listener is stored, so the caller
		// should set the order page's handler after init and before any list page is refreshed.
		// Otherwise the list handler is stored and later restored on the order page.
		if(gView != null){
			if(gOrder == null)
				gOrder = gCallBackListener;
			if(inputOrder == null)
				inputOrder = obj;
			
			// The confirm item sits at the left edge of the bottom bar and is exactly as wide as
			// its text.
			GuiItem orderPage 		= new GuiItem(gView.tBar.m_rect.m_nLeft,
					gView.tBar.m_rect.m_nTop, 
					FontTools.getFontWidth("确定") ,
					gView.tBar.m_rect.m_nHeight);
			String itemStr = "确定";
			orderPage.setItem(itemStr);
			orderPage.setListener(gCallBackListener, obj);
			// The left slot is emptied first so only this one item stays bound there.
			gView.cleanTBL();
			gView.setTBLTop(orderPage);	
		}
	}
	
	/**
	 * 设置底栏的返回【基金页面使用，有两种返回事件，返回订单页面和返回主页面】
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener , Object obj){
		if(gView != null){
			// Right-aligned: left = bar's right edge minus the text width of the label.
			final int nLeft = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item1 	= new GuiItem(nLeft, gView.tBar.m_rect.m_nTop , 
					FontTools.getFontWidth("返回"), 
					gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			
			if(gBackToMainList == null)
				gBackToMainList = gCallBackListener;
			if(inputBackToMainList == null)
				inputBackToMainList = obj;
			
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}
	}
	
	/**
	 * 添加前一页按钮
	 * @param gCallBack
	 * @param obj
	 */
	public void addPrePageButton(GuiCallBackListener gCallBack , Object obj){
		// Page buttons go to the list of the current page; on the order page nothing happens.
		switch(showState){
			case SHOW_STATE_COMPANY:{
				if(companyListCtl != null)
					companyListCtl.addPrePageButton(gCallBack, obj);
			}
			break;
			
			case SHOW_STATE_FUND:{
				if(fundListCtl != null)
					fundListCtl.addPrePageButton(gCallBack, obj);
			}
			break;
		}
	}
	
	/**
	 * 添加后一页按钮
	 * @param gCallBack
	 * @param obj
	 */
	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj){
		switch(showState){
			case SHOW_STATE_COMPANY:{
				if(companyListCtl != null)
					companyListCtl.addNextPageButton(gCallBack, obj);
			}
			break;
			
			case SHOW_STATE_FUND:{
				if(fundListCtl != null)
					fundListCtl.addNextPageButton(gCallBack, obj);
			}
			break;
		}
	}
	
	/**
	 * 隐藏上一页按钮
	 */
	public void hidePrePageButton(){
		switch(showState){
			case SHOW_STATE_COMPANY:{
				if(companyListCtl != null)
					companyListCtl.hidePrePageButton();
			}
			break;
			
			case SHOW_STATE_FUND:{
				if(fundListCtl != null)
					fundListCtl.hidePrePageButton();
			}
			break;
		}
	}
	
	/**
	 * 隐藏下一页按钮
	 */
	public void hideNextPageButton(){
		switch(showState){
			case SHOW_STATE_COMPANY:{
				if(companyListCtl != null)
					companyListCtl.hideNextPageButton();
			}
			break;
			
			case SHOW_STATE_FUND:{
				if(fundListCtl != null)
					fundListCtl.hideNextPageButton();
			}
			break;
		}
	}
	
	/**
	 * 设置基金产品信息
	 * @param fundID		基金代码
	 * @param companyID		公司代码
	 * @param fundName		基金名称
	 * @param fundPrice		基金净值
	 */
	protected void setFundProductItem(String fundID , String companyID , String fundName , String fundPrice){
		// Overwrites the four display fields and leaves fundHold, orderID and orderType as they
		// are.
		if(fProductItem == null)
			fProductItem 	= new FundProduct();
		fProductItem.fundID 	= fundID;
		fProductItem.companyID 	= companyID;
		fProductItem.fundName 	= fundName;
		fProductItem.fundPrice 	= fundPrice;
	}
	
	/**
	 * 基金公司列表 || 基金产品列表 || 申购、认购、赎回页面 || 显示
	 * @param info			显示内容
	 */
	public void refresh(String[][] info){
		// Needs init to have run: gView is dereferenced here without a check.
		gView.title.cleanAll();
		String fundTitle = "";
		if(fundState == FUND_BUY){
			fundTitle 	 = titles[1];	// 基金认购
		}else if(fundState == FUND_ORDER){
			fundTitle 	 = titles[0];	// 基金申购
		}
		gView.title.appendTitle(fundTitle);
		switch(showState){
			case SHOW_STATE_COMPANY:{	// 基金公司列表
				// Created lazily with this view's rectangle and reused on later refreshes until
				// clear drops it.
				if(companyListCtl == null){
					companyListCtl = new QueryResultListCtrl(m_rect);
				}
				companyListCtl.init(info);
				// Both a row choice and the confirm item fire the choice-fund listener; back goes
				// to this view's handler, which returns to the order page.
				companyListCtl.setCallBackListener(gCallBackChoiceFund, inputChoiceFund);
				setOrderEvent(gCallBackChoiceFund, inputChoiceFund);
				setBackEvent(this, EVENT_BACK_TO_OREDER_PAGE);			// 返回到订单主页面
			}
			break;
			
			case SHOW_STATE_FUND:{		// 基金产品列表
				if(fundListCtl == null){
					fundListCtl = new QueryResultListCtrl(m_rect);
				}
				// After clear the array is null; it is recreated with -1 in each slot so a header
				// missing a column leaves -1 there.
				if(itemIndex == null){
					itemIndex = new int[4];
					itemIndex[0] 	 = -1;
					itemIndex[1] 	 = -1;
					itemIndex[2] 	 = -1;
					itemIndex[3] 	 = -1;
				}
				fundProducts = info;
				
				// This local items shadows the field. Trimmed header names are matched, and a
				// later duplicate wins. Example: header {"基金代码","基金名称","基金净值","公司代码"} gives
				// itemIndex {0,3,1,2}.
				String[] items = info[0];
				for(int i=0;i<items.length;i++){
					if(items[i].trim().equals("基金代码")){
						itemIndex[0] = i;
					}else if(items[i].trim().equals("公司代码")){
						itemIndex[1] = i;
					}else if(items[i].trim().equals("基金名称")){
						itemIndex[2] = i;
					}else if(items[i].trim().equals("基金净值")){
						itemIndex[3] = i;
					}
				}
				
				// The list gets the whole table, header included, and reports selection back to
				// this view.
				fundListCtl.init(fundProducts);
				fundListCtl.setCallBackListener(this, EVNET_SELECT_FUND_PRODUCT);
				setOrderEvent(this, EVNET_SELECT_FUND_PRODUCT);
				setBackEvent(this, EVENT_BACK_TO_COMPANY_LIST);			// 返回到基金公司列表
			}
			break;
			
			case SHOW_STATE_ORDER:{			// 基金申购和基金认购页面
				// Every row is scanned, and break leaves only the inner loop, so the last row that
				// has "可用资金" fixes the column. The value is always read from row 1. Example:
				// {{"币种","可用资金"},{"人民币","1000.00"}} gives beginIndex 1 and the label "可用金额：
				// 1000.00  元".
				int beginIndex 	= -1;
				for(int i=0;i<info.length;i++){
					String[] temp = info[i];
					for(int j=0;j<temp.length;j++){
						String item = temp[j];
						if(item.equals("可用资金")){
							beginIndex = j;
							break;
						}
					}
				}
				if(holdMoney != null && beginIndex >= 0){
					holdMoney.setTitle(items[4] + "  " + info[1][beginIndex] + "  元");
				}
				
				// The selected index counts data rows only, hence +1 to skip the header; values
				// come from fundProducts, not info, and itemIndex[1] is not read here.
				if(fundListCtl != null && info != null){
					int selectIndex = fundListCtl.getSelectIndex();
					String[] items = fundProducts[selectIndex+1];	// Add-1的原因是有列表头写在内部。
					fProductItem.fundID 	 		= items[itemIndex[0]];
					fProductItem.fundName 			= items[itemIndex[2]];
					fProductItem.fundPrice 			= items[itemIndex[3]];
				}
				
				// A null name or value becomes "" so the label shows the bare prefix instead of
				// "null".
				if(fundName != null){
					if(fProductItem.fundName == null)
						fProductItem.fundName = "";
					fundName.setTitle(items[2] + "  " + fProductItem.fundName);
				}
				
				if(fundPrice != null){
					if(fProductItem.fundPrice == null)
						fProductItem.fundPrice = "";
					fundPrice.setTitle(items[3] + "  " + fProductItem.fundPrice);
				}
			}
			break;
		}
	}
	
	/**
	 * 清空当前显示数据
	 */
	public void clear(){
		// Empties the panel, so init must run again to re-add the six widgets. The lists are
		// dropped so the next refresh rebuilds them, and the fund parameters and column map are
		// reset.
		if(gFp != null)
			gFp.delAll();
		if(fundName != null)
			fundName.setTitle(items[2]);
		if(fundPrice != null)
			fundPrice.setTitle(items[3]);
		if(priceInput != null)
			priceInput.setMessage("");
		
		fundListCtl = null;
		companyListCtl = null;
		fProductItem.clear();
		itemIndex = null;
	}
	
	/**
	 * @param gView
	 * @param state
	 */
	public void init(GeneralView gView , int state) {
		// Widgets are built once and reused; each call updates titles and re-adds them to the
		// panel. They are stacked top to bottom, gapY apart.
		this.gView = gView;
		fundState  = state;
		String fundTitle = "";
		if(fundState == FUND_BUY)
			fundTitle = items[1];
		else if(fundState == FUND_ORDER)
			fundTitle = items[0];
		if(choiceTitle == null){
			// The title is as wide as its text, and the button fills the rest of the row. Example:
			// width 240 and title width 60 give a 170-wide button starting at the title's right
			// edge.
			choiceTitle = new GuiLabel(m_rect.m_nLeft , m_rect.m_nTop+gapY , 
					FontTools.getFontWidth(fundTitle) , pHeight);
			choiceTitle.setFColor(0xff000000);
			choiceTitle.setBColor(0xfffffe);		// 非常接近背景的白色。
			choiceTitle.setEnable(false);
		}
		choiceTitle.setTitle(fundTitle);
		
		if(choice == null){
			choice 		 = new GuiButton(choiceTitle.m_rect.m_nRight , choiceTitle.m_rect.m_nTop ,
					m_rect.m_nWidth - gapX - choiceTitle.m_rect.m_nWidth, pHeight);
			choice.setLable("选择基金");
			// The listener is bound only when the button is first built, so
			// setListenerChoiceCompany must be called before the first init.
			choice.setListener(gCallBackChoiceCompany, inputChoiceCompany);
			choice.setEnable(true);
		}
		
		if(fundName == null){
			fundName = new GuiLabel(choiceTitle.m_rect.m_nLeft , choiceTitle.m_rect.m_nBottom+gapY ,
					m_rect.m_nWidth - gapX ,pHeight);
			fundName.setTitle(items[2]);
			fundName.setFColor(0xff000000);
			fundName.setBColor(0xfffffe);
			fundName.setEnable(false);
		}
		
		if(fundPrice == null){
			fundPrice = new GuiLabel(fundName.m_rect.m_nLeft , fundName.m_rect.m_nBottom+gapY,
					fundName.m_rect.m_nWidth ,pHeight);
			fundPrice.setTitle(items[3]);
			fundPrice.setFColor(0xff000000);
			fundPrice.setBColor(0xfffffe);
			fundPrice.setEnable(false);
		}
		
		if(holdMoney == null){
			holdMoney = new GuiLabel(fundPrice.m_rect.m_nLeft , fundPrice.m_rect.m_nBottom + gapY,
					fundPrice.m_rect.m_nWidth , pHeight);
			holdMoney.setTitle(items[4]);
			holdMoney.setFColor(0xff000000);
			holdMoney.setBColor(0xfffffe);
			holdMoney.setEnable(false);
		}
		
		if(priceInput == null){
			// 非按钮和Label背景为0xfffffe,不可获得焦点但可滚动的列表声明时背景为白色。
			priceInput = new GuiTextEntry(holdMoney.m_rect.m_nLeft , holdMoney.m_rect.m_nBottom + gapY,
					holdMoney.m_rect.m_nWidth , pHeight);
			// The entry takes its change code from the GeneralView passed in.
			priceInput.setChangeCode(gView.m_ChangeCode);
			priceInput.setEnable(true);
			priceInput.setSelected(true);
			priceInput.setPriceStyle(true);
		}
		String orderIntro = "";
		if(fundState == FUND_BUY)
			orderIntro = "认购";
		else if(fundState == FUND_ORDER)
			orderIntro = "申购";
		priceInput.setTitle(orderIntro + items[5]);
		
		// Focus starts on the fund choice button; every other widget is unfocused.
		choice.setFocus(true);
		choiceTitle.setFocus(false);
		priceInput.setFocus(false);
		holdMoney.setFocus(false);
		fundPrice.setFocus(false);
		fundName.setFocus(false);
		// Adding order sets the panel's top-to-bottom order.
		gFp.addItem(choiceTitle);
		gFp.addItem(choice);
		gFp.addItem(fundName);
		gFp.addItem(fundPrice);
		gFp.addItem(holdMoney);
		gFp.addItem(priceInput);
	}

	/*
	 * (non-Javadoc)
	 * @see gui.Gui#paint(javax.microedition.lcdui.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		// Only the current page's control paints; a list page that has not been refreshed yet
		// paints nothing.
		switch(showState){
			case SHOW_STATE_COMPANY:{	// 基金公司列表
				if(companyListCtl != null)
					companyListCtl.paint(g);
			}
			break;
			
			case SHOW_STATE_FUND:{		// 基金产品列表
				if(fundListCtl != null)
					fundListCtl.paint(g);
			}
			break;
			
			case SHOW_STATE_ORDER:{		// 基金申购和基金认购页面
				if(gFp != null)
					gFp.paint(g);
			}
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see gui.Gui#onKeyDown(short)
	 */
	@Override
	public boolean onKeyDown(short key) {
		// Returns the delegate's result, or false when the page has no control yet.
		boolean result 			= false;
		switch(showState){
			case SHOW_STATE_COMPANY:{	// 基金公司列表
				if(companyListCtl != null)
					result = companyListCtl.onKeyDown(key);
			}
			break;
			
			case SHOW_STATE_FUND:{		// 基金产品列表
				if(fundListCtl != null)
					result = fundListCtl.onKeyDown(key);
			}
			break;
			
			case SHOW_STATE_ORDER:{		// 基金申购和赎回页面
				if(gFp != null)
					result = gFp.onKeyDown(key);
			}
			break;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see gui.Gui#onKeyUp(short)
	 */
	@Override
	public boolean onKeyUp(short key) {
		// Same page routing and false default as onKeyDown.
		boolean result 			= false;
		switch(showState){
			case SHOW_STATE_COMPANY:{	// 基金公司列表
				if(companyListCtl != null)
					result = companyListCtl.onKeyUp(key);
			}
			break;
			
			case SHOW_STATE_FUND:{		// 基金产品列表
				if(fundListCtl != null)
					result = fundListCtl.onKeyUp(key);
			}
			break;
			
			case SHOW_STATE_ORDER:{		// 基金申购和赎回页面
				if(gFp != null)
					result = gFp.onKeyUp(key);
			}
			break;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see gui.Gui#onPenDown(short, short)
	 */
	@Override
	public boolean onPenDown(short x, short y) {
		// Pen presses follow the same routing; the list or panel decides whether the point hits
		// it.
		boolean result 			= false;
		switch(showState){
			case SHOW_STATE_COMPANY:{	// 基金公司列表
				if(companyListCtl != null)
					result = companyListCtl.onPenDown(x, y);
			}
			break;
			
			case SHOW_STATE_FUND:{		// 基金产品列表
				if(fundListCtl != null)
					result = fundListCtl.onPenDown(x, y);
			}
			break;
			
			case SHOW_STATE_ORDER:{		// 基金申购和赎回页面
				if(gFp != null)
					result = gFp.onPenDown(x, y);
			}
			break;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see gui.Gui#onPenMove(short, short)
	 */
	@Override
	public boolean onPenMove(short x, short y) {
		// Same routing as onPenDown.
		boolean result 			= false;
		switch(showState){
			case SHOW_STATE_COMPANY:{	// 基金公司列表
				if(companyListCtl != null)
					result = companyListCtl.onPenMove(x, y);
			}
			break;
			
			case SHOW_STATE_FUND:{		// 基金产品列表
				if(fundListCtl != null)
					result = fundListCtl.onPenMove(x, y);
			}
			break;
			
			case SHOW_STATE_ORDER:{		// 基金申购和赎回页面
				if(gFp != null)
					result = gFp.onPenMove(x, y);
			}
			break;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see gui.Gui#onPenUp(short, short)
	 */
	@Override
	public boolean onPenUp(short x, short y) {
		// Same routing as onPenDown.
		boolean result 			= false;
		switch(showState){
			case SHOW_STATE_COMPANY:{	// 基金公司列表
				if(companyListCtl != null)
					result = companyListCtl.onPenUp(x, y);
			}
			break;
			
			case SHOW_STATE_FUND:{		// 基金产品列表
				if(fundListCtl != null)
					result = fundListCtl.onPenUp(x, y);
			}
			break;
			
			case SHOW_STATE_ORDER:{		// 基金申购和赎回页面
				if(gFp != null)
					result = gFp.onPenUp(x, y);
			}
			break;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see gui.GuiCallBackListener#onCallBack(java.lang.Object)
	 */
	@Override
	public void onCallBack(Object obj) {
		// Only Integer inputs are handled; any other object is ignored.
		if(obj != null && obj instanceof Integer){
			int evnetCase = ((Integer)obj).intValue();
			switch(evnetCase){
				case EVENT_BACK_TO_OREDER_PAGE:{
					showOrderPage();
					// Puts the stored order-page confirm and back handlers back on the bottom bar.
					setOrderEvent(gOrder, inputOrder);
					setBackEvent(gBackToMainList, inputBackToMainList);
				}
				break;
				
				case EVNET_SELECT_FUND_PRODUCT:{
					// A fire flag, or no flag at all, counts as choosing a fund. Scroll and page
					// flags are only reset, and the view stays on the list. The fire check comes
					// first.
					if(fundListCtl.gListCtl.ifFire){
						showOrderPage();
						// With fundProducts passed as info, the "可用资金" scan runs over the fund
						// table, so holdMoney changes only if that table has such a column.
						refresh(fundProducts);
						setOrderEvent(gOrder, inputOrder);
						setBackEvent(gBackToMainList, inputBackToMainList);						
					}else if(fundListCtl.gListCtl.ifBottom){
						fundListCtl.gListCtl.ifBottom = false;
					}else if(fundListCtl.gListCtl.ifTop){
						fundListCtl.gListCtl.ifTop    = false;
					}else if(fundListCtl.gListCtl.ifPageDown){
						fundListCtl.gListCtl.ifPageDown = false;
					}else if(fundListCtl.gListCtl.ifPageUp){
						fundListCtl.gListCtl.ifPageUp = false;
					}else{
						showOrderPage();
						refresh(fundProducts);
						setOrderEvent(gOrder, inputOrder);
						setBackEvent(gBackToMainList, inputBackToMainList);
					}
				}
				break;
				
				// The company list control is kept, so it shows its earlier data without another
				// refresh.
				case EVENT_BACK_TO_COMPANY_LIST:{
					showCompanyPage();
					setOrderEvent(gCallBackChoiceFund, inputChoiceFund);
					setBackEvent(this, EVENT_BACK_TO_OREDER_PAGE);			// 返回到订单主页面
				}
				break;
			}
		}
	}
}
