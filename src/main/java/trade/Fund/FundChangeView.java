/*
 * Switches one screen area between three views: a list of funds to move out of, a list of funds to
 * move into, and an order form with the two choices, the holding and an amount entry. showState
 * picks which child paints and gets key and pen events; callers set it with a show method and then
 * call refresh, which for a list takes a table whose first row holds the column headers. Picking a
 * row, by the list callback or the toolbar left button, comes back through onCallBack, which
 * copies that row into a FundProduct, switches to the form and rewrites its labels. init must run
 * first, because refresh and both toolbar setters use the GeneralView it stores.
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

public class FundChangeView extends Gui implements GuiCallBackListener {

	/**
	 * The three view states; showState starts at 0, which matches none of them, so paint and input
	 * do nothing until a show method is called.
	 */
	final private static int SHOW_STATE_FUND_OUTPUT = 0X10000;
	final private static int SHOW_STATE_FUND_INPUT = 0X20000;
	final private static int SHOW_STATE_FUND_CHANGE_ORDER = 0X30000;

	/**
	 * Event codes are passed as Integer objects to list and toolbar listeners and decoded in
	 * onCallBack; they differ from the state values, so one switch never mistakes one for the
	 * other.
	 */
	final private static int EVENT_BACK_TO_FUND_CHANGE_ORDER_PAGE = 0X10001;
	final private static int EVENT_SELECT_FUND_OUTPUT = 0X10002;
	final private static int EVNET_SELECT_FUND_INPUT = 0X10003;

	private GeneralView gView;
	
	private GuiFocusPanle gFp;

	/**
	 * Listener and argument for the form's output choice button; they are read only when init
	 * creates that button, so they must be set before init.
	 */
	private GuiCallBackListener gCallBackFundOutput;
	private Object inputFundOutput;

	private GuiCallBackListener gCallBackFundInput;
	private Object inputFundInput;
	
	/**
	 * The caller's own toolbar handlers, kept so they can be put back after a list has replaced
	 * the toolbar buttons with this view's handlers.
	 */
	private GuiCallBackListener gBackToMainList;
	private Object inputBackToMainList;
	
	private GuiCallBackListener gOrder;
	private Object inputOrder;

	private GuiLabel outputTitle;
	private GuiButton outputChoice;
	private GuiLabel outputName;

	private GuiLabel inputTitle;
	private GuiButton inputChoice;
	private GuiLabel inputName;

	private GuiLabel maxPrice;
	private GuiTextEntry priceInput;

	private QueryResultListCtrl outputListCtl;
	private QueryResultListCtrl inputListCtl;
	
	private int showState = 0;
	
	private int gapX = 10 , gapY = 10;
	/**
	 * Row height for every form widget: the font height plus 4 pixels of padding.
	 */
	private int pHeight = FontTools.getHeight() + 4;
	
	/**
	 * Label texts by position: 0 and 1 head the output rows, 2 and 3 the input rows, 4 the holding
	 * row and 5 the amount entry.
	 */
	private String items[] = {"转出基金：","转出名称：","转入基金：","转入名称：","最大可转：","转换份额："};
	// column positions of the fund fields in the list currently shown
	private int[] itemsIndex = new int[5];
	
	private FundProduct fProductOutputItem = new FundProduct();
	private FundProduct fProductInputItem = new FundProduct();
	

	
	public FundChangeView(int x, int y, int width, int height) {
		super(x, y, width, height);
		fProductOutputItem = new FundProduct();
		fProductInputItem = new FundProduct();
	}
	
	public FundChangeView(Rect r) {
		super(r);
		fProductOutputItem = new FundProduct();
		fProductInputItem = new FundProduct();
	}

	/**
	 * Each getter returns null only if the product or widget is null; after clear or free the
	 * products are emptied in place, not dropped.
	 */
	public String getInputFundID(){
		return fProductInputItem != null?fProductInputItem.fundID:null;
	}
	
	public String getInputFundName(){
		return fProductInputItem != null?fProductInputItem.fundName:null;
	}
	
	public String getInputCompanyID(){
		return fProductInputItem != null?fProductInputItem.companyID:null;
	}
	
	public String getOutputFundID(){
		return fProductOutputItem != null?fProductOutputItem.fundID:null;
	}
	
	public String getOutputFundName(){
		return fProductOutputItem != null?fProductOutputItem.fundName:null;
	}
	
	public String getOutputCompanyID(){
		return fProductOutputItem != null?fProductOutputItem.companyID:null;
	}
	
	public String getOrderPrice(){
		return priceInput != null?priceInput.getMessage():null;
	}
	
	public void showOutputList(){
		showState = SHOW_STATE_FUND_OUTPUT;
	}
	
	public void showInputList(){
		showState = SHOW_STATE_FUND_INPUT;
	}
	
	public void showFundChangeOrderPage(){
		showState = SHOW_STATE_FUND_CHANGE_ORDER;
	}
	
	public void setListenerFundOutput(GuiCallBackListener gListener, Object input){
		gCallBackFundOutput = gListener;
		inputFundOutput = input;
	}
	
	public void setListnerFundInput(GuiCallBackListener gListener, Object input){
		gCallBackFundInput = gListener;
		inputFundInput = input;
	}
	
	/**
	 * Does nothing until init has stored gView. Only the first non-null listener and argument are
	 * saved, so a later call from refresh with this view does not replace them; if refresh runs
	 * before the caller registers, this view is what gets kept. Every call still rebuilds the left
	 * toolbar item from the arguments given.
	 */
	public void setOrderEvent(GuiCallBackListener gCallBackListener, Object obj){
		if(gView != null){
			if(gOrder == null){
				gOrder = gCallBackListener;
			}
			if(inputOrder == null){
				inputOrder = obj;
			}
			GuiItem item = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item.setItem("确定");
			item.setListener(gCallBackListener, obj);
			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}
	
	/**
	 * Mirrors setOrderEvent for the right toolbar item, which is right-aligned by subtracting the
	 * text width from the toolbar's right edge.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj){
		if(gView != null){
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");
			if(gBackToMainList == null){
				gBackToMainList = gCallBackListener;
			}
			if(inputBackToMainList == null){
				inputBackToMainList = obj;
			}
			item.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}
	
	/**
	 * Page-button calls go to the list of the current state; they do nothing on the form or before
	 * refresh has created that list.
	 */
	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj){
		switch(showState){
		case SHOW_STATE_FUND_OUTPUT:
			if (outputListCtl != null) {
				outputListCtl.addPrePageButton(gCallBack, obj);
			}
			break;
		case SHOW_STATE_FUND_INPUT:
			if (inputListCtl != null) {
				inputListCtl.addPrePageButton(gCallBack, obj);
			}
			break;
		case SHOW_STATE_FUND_CHANGE_ORDER:
			break;
		}
	}

	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj){
		switch(showState){
		case SHOW_STATE_FUND_OUTPUT:
			if (outputListCtl != null) {
				outputListCtl.addNextPageButton(gCallBack, obj);
			}
			break;
		case SHOW_STATE_FUND_INPUT:
			if (inputListCtl != null) {
				inputListCtl.addNextPageButton(gCallBack, obj);
			}
			break;
		case SHOW_STATE_FUND_CHANGE_ORDER:
			break;
		}
	}
	
	public void hidePrePageButton(){
		switch(showState){
		case SHOW_STATE_FUND_OUTPUT:
			if (outputListCtl != null) {
				outputListCtl.hidePrePageButton();
			}
			break;
		case SHOW_STATE_FUND_INPUT:
			if (inputListCtl != null) {
				inputListCtl.hidePrePageButton();
			}
			break;
		case SHOW_STATE_FUND_CHANGE_ORDER:
			break;
		}
	}
	
	public void hideNextPageButton(){
		switch(showState){
		case SHOW_STATE_FUND_OUTPUT:
			if (outputListCtl != null) {
				outputListCtl.hideNextPageButton();
			}
			break;
		case SHOW_STATE_FUND_INPUT:
			if (inputListCtl != null) {
				inputListCtl.hideNextPageButton();
			}
			break;
		case SHOW_STATE_FUND_CHANGE_ORDER:
			break;
		}
	}
	
	/**
	 * Sets the shared title, then builds the view for showState. For the two list states, info
	 * must not be null and info[0] must be the header row; the form state never reads info, so
	 * onCallBack passes null.
	 */
	public void refresh(String[][] info) {
		gView.title.cleanAll();
		gView.title.appendTitle("基金转换");
		switch(showState){
		case SHOW_STATE_FUND_OUTPUT:
			// Lists are created once and reused; clear and free drop them so the next refresh
			// rebuilds them.
			if (outputListCtl == null) {
				outputListCtl = new QueryResultListCtrl(m_rect);
			}
			// itemsIndex is null only after clear; it is recreated with -1 in every slot, while
			// otherwise earlier positions are kept for any header not found below.
			if(itemsIndex == null){
				itemsIndex = new int[5];
				itemsIndex[0] = -1;
				itemsIndex[1] = -1;
				itemsIndex[2] = -1;
				itemsIndex[3] = -1;
				itemsIndex[4] = -1;
				
			}
			
			// Headers are matched after trimming, so padded header cells still match. For example
			// headers {code, company code, name, net value, available units} give positions 0 to
			// 4; with a duplicate header the later column wins.
			String[] heads = info[0];
			for (int i = 0; i < heads.length; i++) {
				if (heads[i].trim().equals("基金代码")) {
					itemsIndex[0] = i;
				} else if (heads[i].trim().equals("基金公司代码")) {
					itemsIndex[1] = i;
				} else if (heads[i].trim().equals("基金名称")) {
					itemsIndex[2] = i;
				} else if (heads[i].trim().equals("最新净值")) {
					itemsIndex[3] = i;
				} else if (heads[i].trim().equals("可用份额")) {
					itemsIndex[4] = i;
				}
			}

			outputListCtl.init(info);
			// Choosing a row and pressing the left toolbar item raise the same event, so both take
			// the selected row; the right item returns to the form.
			outputListCtl.setCallBackListener(this, new Integer(EVENT_SELECT_FUND_OUTPUT));
			setOrderEvent(this, new Integer(EVENT_SELECT_FUND_OUTPUT));
			setBackEvent(this, new Integer(EVENT_BACK_TO_FUND_CHANGE_ORDER_PAGE));
			break;
		case SHOW_STATE_FUND_INPUT:
			if (inputListCtl == null) {
				inputListCtl = new QueryResultListCtrl(m_rect);
			}
			if(itemsIndex == null){
				itemsIndex = new int[5];
				itemsIndex[0] = -1;
				itemsIndex[1] = -1;
				itemsIndex[2] = -1;
				itemsIndex[3] = -1;
				itemsIndex[4] = -1;
				
			}
			// The input list matches four columns, and two of them use different header texts from
			// the output list (company code and net value); itemsIndex[4] is not set here.
			heads = info[0];
			for (int i = 0; i < heads.length; i++) {
				if (heads[i].trim().equals("基金代码")) {
					itemsIndex[0] = i;
				} else if (heads[i].trim().equals("公司代码")) {
					itemsIndex[1] = i;
				} else if (heads[i].trim().equals("基金名称")) {
					itemsIndex[2] = i;
				} else if (heads[i].trim().equals("基金净值")) {
					itemsIndex[3] = i;
				}
			}
			inputListCtl.init(info);
			inputListCtl.setCallBackListener(this, new Integer(EVNET_SELECT_FUND_INPUT));
			setOrderEvent(this, new Integer(EVNET_SELECT_FUND_INPUT));
			setBackEvent(this, new Integer(EVENT_BACK_TO_FUND_CHANGE_ORDER_PAGE));
			break;
		case SHOW_STATE_FUND_CHANGE_ORDER:
			// A null name is swapped for an empty string before concatenation, because Java would
			// otherwise print the text null after the label.
			if(outputName != null){
				if(fProductOutputItem.fundName == null){
					fProductOutputItem.fundName = "";
				}
				outputName.setTitle(items[1] + "  " + fProductOutputItem.fundName);
			}
			if(inputName != null){
				if(fProductInputItem.fundName == null){
					fProductInputItem.fundName = "";
				}
				inputName.setTitle(items[3] + "  " + fProductInputItem.fundName);
			}
			if(maxPrice != null){
				// The holding text is updated only when one is known, so otherwise the label keeps
				// its previous text.
				if(fProductOutputItem.fundHold != null){
					maxPrice.setTitle(items[4] + " " + fProductOutputItem.fundHold);
				}
			}
			break;
		}
	}
	
	/**
	 * Lets a caller fill in the output fund without the list; the next refresh in the form state
	 * shows its name and holding.
	 */
	protected void setOutputFundProductItem(String fundID, String companyID, String fundName, String fundHold){
		if(fProductOutputItem == null){
			fProductOutputItem = new FundProduct();
		}
		fProductOutputItem.fundID = fundID;
		fProductOutputItem.companyID = companyID;
		fProductOutputItem.fundName = fundName;
		fProductOutputItem.fundHold = fundHold;
	}
	
	
	/**
	 * Empties the focus panel but keeps it, nulls every widget and list so init and refresh
	 * rebuild them, and resets itemsIndex so column positions are found again.
	 */
	public void clear() {
		if(gFp != null){
			gFp.delAll();
		}
		outputTitle = null;
		outputChoice = null;
		outputName = null;
		inputTitle = null;
		inputChoice = null;
		inputName = null;
		maxPrice = null;

		priceInput = null;

		inputListCtl = null;

		outputListCtl = null;
		
		fProductInputItem.clear();
		fProductOutputItem.clear();
		
		itemsIndex = null;
	}
	
	/**
	 * Widgets are created only when null, so a second init reuses them, but all eight are added to
	 * the panel again each time. Rows stack down from the top, each gapY below the previous one;
	 * for example with a width of 240 and a label 60 wide, the choice button is 240 - 10 - 60 =
	 * 170 wide.
	 */
	public void init(GeneralView gView) {
		this.gView = gView;
		this.gView.title.cleanAll();
		this.gView.title.appendTitle("基金转换");
		if (gFp == null) {
			gFp = new GuiFocusPanle(m_rect);
			gFp.setBgColor(0XFFFFFE);
		}
		
		if (outputTitle == null) {
			outputTitle = new GuiLabel(m_rect.m_nLeft, m_rect.m_nTop+gapY, FontTools.getFontWidth(items[0]), pHeight);
			outputTitle.setTitle(items[0]);
			outputTitle.setFColor(0XFF000000);
			outputTitle.setBColor(0XFFFFFE);
			outputTitle.setEnable(false);
		}
		if (outputChoice == null) {
			outputChoice = new GuiButton(outputTitle.m_rect.m_nRight,outputTitle.m_rect.m_nTop,
					m_rect.m_nWidth - 10 - outputTitle.m_rect.m_nWidth, pHeight);
			outputChoice.setLable("选择基金");
			outputChoice.setListener(gCallBackFundOutput,inputFundOutput);
			outputChoice.setEnable(true);
		}
		if (outputName == null) {
			outputName = new GuiLabel(outputTitle.m_rect.m_nLeft,outputTitle.m_rect.m_nBottom + gapY,
					m_rect.m_nWidth - 10, pHeight);
			outputName.setTitle(items[1]);
			outputName.setFColor(0XFF000000);
			outputName.setBColor(0XFFFFFE);
			outputName.setEnable(false);
		}
		if (inputTitle == null) {
			inputTitle = new GuiLabel(outputName.m_rect.m_nLeft,outputName.m_rect.m_nBottom + gapY, FontTools.getFontWidth(items[2]), pHeight);
			inputTitle.setTitle(items[2]);
			inputTitle.setFColor(0XFF000000);
			inputTitle.setBColor(0XFFFFFE);
			inputTitle.setEnable(false);
		}
		if (inputChoice == null) {
			inputChoice = new GuiButton(inputTitle.m_rect.m_nRight,inputTitle.m_rect.m_nTop,
					m_rect.m_nWidth - 10 - inputTitle.m_rect.m_nWidth, pHeight);
			inputChoice.setLable("选择基金");
			inputChoice.setListener(gCallBackFundInput,inputFundInput);
			inputChoice.setEnable(true);
		}
		if (inputName == null) {
			
			inputName = new GuiLabel(inputTitle.m_rect.m_nLeft,inputChoice.m_rect.m_nBottom + gapY,
					m_rect.m_nWidth - 10, pHeight);
			inputName.setTitle(items[3]);
			inputName.setFColor(0XFF000000);
			inputName.setBColor(0XFFFFFE);
			inputName.setEnable(false);
		}

		if (maxPrice == null) {
			maxPrice = new GuiLabel(inputName.m_rect.m_nLeft,inputName.m_rect.m_nBottom + gapY,
					inputName.m_rect.m_nWidth, pHeight);
			maxPrice.setTitle(items[4]);
			maxPrice.setFColor(0XFF000000);
			maxPrice.setBColor(0XFFFFFE);
			maxPrice.setEnable(false);
		}

		if (priceInput == null) {
			priceInput = new GuiTextEntry(maxPrice.m_rect.m_nLeft, maxPrice.m_rect.m_nBottom + gapY,
					maxPrice.m_rect.m_nWidth, pHeight);
			priceInput.setChangeCode(gView.m_ChangeCode);
			priceInput.setEnable(true);
			priceInput.setSelected(true);
		}
		// Title and price style are set on every init, including when the entry is reused.
		priceInput.setTitle(items[5]);
		priceInput.setPriceStyle(true);
		
		// Only the output choice button starts with focus.
		outputTitle.setFocus(false);
		outputChoice.setFocus(true);
		outputName.setFocus(false);
		inputTitle.setFocus(false);
		inputChoice.setFocus(false);
		inputName.setFocus(false);
		maxPrice.setFocus(false);
		priceInput.setFocus(false);
		
		gFp.addItem(outputTitle);
		gFp.addItem(outputChoice);
		gFp.addItem(outputName);
		gFp.addItem(inputTitle);
		gFp.addItem(inputChoice);
		gFp.addItem(inputName);
		gFp.addItem(maxPrice);
		gFp.addItem(priceInput);

	}


	/**
	 * Unlike clear, drops the panel itself, so the next init creates a new one, and leaves
	 * itemsIndex as it is.
	 */
	public void free() {

		fProductOutputItem.clear();
		fProductInputItem.clear();
		

		outputTitle = null;
		outputChoice = null;
		outputName = null;
		inputTitle = null;
		inputChoice = null;
		inputName = null;
		maxPrice = null;

		priceInput = null;

		outputListCtl = null;

		inputListCtl = null;
		
		gFp = null;
	}

	/**
	 * The list states paint their list without a null check, so refresh must have run for that
	 * state before a paint.
	 */
	public void paint(Graphics g) {
		switch(showState){
		case SHOW_STATE_FUND_OUTPUT:
			outputListCtl.paint(g);
			break;
		case SHOW_STATE_FUND_INPUT:
			inputListCtl.paint(g);
			break;
		case SHOW_STATE_FUND_CHANGE_ORDER:
			if (gFp != null) {
				gFp.paint(g);
			}

			break;
		}
	}

	/**
	 * Key and pen events go to the control of the current state; each returns false when that
	 * control is null or no state has been chosen.
	 */
	public boolean onKeyDown(short key) {
		boolean flag = false;
		switch(showState){
		case SHOW_STATE_FUND_OUTPUT:
			if (outputListCtl != null) {
				flag = outputListCtl.onKeyDown(key);
			}
			break;
		case SHOW_STATE_FUND_INPUT:
			if (inputListCtl != null) {
				flag = inputListCtl.onKeyDown(key);
			}
			break;
		case SHOW_STATE_FUND_CHANGE_ORDER:
			if (gFp != null) {
				flag = gFp.onKeyDown(key);
			}
			break;
		}
		
		return flag;
	}

	public boolean onKeyUp(short key) {
		boolean flag = false;
		switch(showState){
		case SHOW_STATE_FUND_OUTPUT:
			if (outputListCtl != null) {
				flag = outputListCtl.onKeyUp(key);
			}
			break;
		case SHOW_STATE_FUND_INPUT:
			if (inputListCtl != null) {
				flag = inputListCtl.onKeyUp(key);
			}
			break;
		case SHOW_STATE_FUND_CHANGE_ORDER:
			if (gFp != null) {
				flag = gFp.onKeyUp(key);
			}
			break;
		}
		return flag;
	}

	public boolean onPenDown(short x, short y) {
		boolean flag = false;
		switch(showState){
		case SHOW_STATE_FUND_OUTPUT:
			if (outputListCtl != null) {
				flag = outputListCtl.onPenDown(x,y);
			}
			break;
		case SHOW_STATE_FUND_INPUT:
			if (inputListCtl != null) {
				flag = inputListCtl.onPenDown(x, y);
			}
			break;
		case SHOW_STATE_FUND_CHANGE_ORDER:
			if (gFp != null) {
				flag = gFp.onPenDown(x,y);
			}
			break;
		}
		return flag;
	}

	public boolean onPenMove(short x, short y) {
		boolean flag = false;
		switch(showState){
		case SHOW_STATE_FUND_OUTPUT:
			if (outputListCtl != null) {
				flag = outputListCtl.onPenMove(x,y);
			}
			break;
		case SHOW_STATE_FUND_INPUT:
			if (inputListCtl != null) {
				flag = inputListCtl.onPenMove(x,y);
			}
			break;
		case SHOW_STATE_FUND_CHANGE_ORDER:
			if (gFp != null) {
				flag = gFp.onPenMove(x,y);
			}
			break;
		}
		return flag;
	}

	public boolean onPenUp(short x, short y) {
		boolean flag = false;
		switch(showState){
		case SHOW_STATE_FUND_OUTPUT:
			if (outputListCtl != null) {
				flag = outputListCtl.onPenUp(x,y);
			}
			break;
		case SHOW_STATE_FUND_INPUT:
			if (inputListCtl != null) {
				flag = inputListCtl.onPenUp(x,y);
			}
			break;
		case SHOW_STATE_FUND_CHANGE_ORDER:
			if (gFp != null) {
				flag = gFp.onPenUp(x,y);
			}
			break;
		}
		return flag;
	}

	@Override
	public void onCallBack(Object obj) {
		// Anything that is not an Integer is ignored.
		if(obj == null || !(obj instanceof Integer))
			return;
		int cases = ((Integer)obj).intValue();
		switch(cases){
		// Goes back to the form without changing either choice and puts back the caller's saved
		// toolbar handlers.
		case EVENT_BACK_TO_FUND_CHANGE_ORDER_PAGE:
			showFundChangeOrderPage();
			setOrderEvent(gOrder, inputOrder);
			setBackEvent(gBackToMainList, inputBackToMainList);
			break;
		case EVENT_SELECT_FUND_OUTPUT:
			if(outputListCtl != null){
				// Reads the selected row's cells at the positions found by refresh, including the
				// holding kept in itemsIndex[4].
				int index = outputListCtl.getSelectIndex();
				fProductOutputItem.fundID = outputListCtl.getSubItemText(index, itemsIndex[0]);
				fProductOutputItem.companyID = outputListCtl.getSubItemText(index, itemsIndex[1]);
				fProductOutputItem.fundName = outputListCtl.getSubItemText(index, itemsIndex[2]);
				fProductOutputItem.fundPrice = outputListCtl.getSubItemText(index, itemsIndex[3]);
				fProductOutputItem.fundHold = outputListCtl.getSubItemText(index, itemsIndex[4]);
			}
			// A new output choice empties the input choice, so the form shows no input fund until
			// one is picked again; refresh(null) then rewrites the form labels.
			fProductInputItem.clear();
			showFundChangeOrderPage();
			refresh(null);
			setOrderEvent(gOrder, inputOrder);
			setBackEvent(gBackToMainList, inputBackToMainList);
			break;
		case EVNET_SELECT_FUND_INPUT:
			if(inputListCtl != null){
				// Copies four fields into the input product and leaves the output choice
				// unchanged.
				int index = inputListCtl.getSelectIndex();
				fProductInputItem.fundID = inputListCtl.getSubItemText(index, itemsIndex[0]);
				fProductInputItem.companyID = inputListCtl.getSubItemText(index, itemsIndex[1]);
				fProductInputItem.fundName = inputListCtl.getSubItemText(index, itemsIndex[2]);
				fProductInputItem.fundPrice = inputListCtl.getSubItemText(index, itemsIndex[3]);
			}
			showFundChangeOrderPage();
			refresh(null);
			setOrderEvent(gOrder, inputOrder);
			setBackEvent(gBackToMainList, inputBackToMainList);
			break;
		}
	}
}
