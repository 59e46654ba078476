/*
 * Shows a fund-redemption screen in two states held in showState: a redeem form (a focus panel
 * with the fund picker, read-only labels and a share-amount entry) and a holdings list to pick a
 * fund from. Paint and every key and pen event go only to the child for the current state;
 * showState starts at 0, which matches neither state, so nothing draws or reacts until
 * showRedeemPage or showFundHoldPage is called. init must run first, because refresh and the
 * toolbar setters use gView. The holdings state's refresh(table) takes over the toolbar with this
 * view as listener. Choosing a fund calls back into onCallBack, which switches to the form, copies
 * the selected row through refresh(null) and restores the caller's saved toolbar listeners.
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

public class FundRedeemView extends Gui implements GuiCallBackListener{
	
	/**
	 * Integer payloads passed through GuiCallBackListener and decoded in onCallBack.
	 */
	private static final int EVENT_BACK_TO_REDEEMPAGE = 1;//返回到赎回页面
	private static final int EVNET_FUND_CHOICE = 2;//选择基金事件
	
	private static final int SHOW_STATE_REDEEM = 0x10000;//赎回界面
	private static final int SHOW_STATE_FUND_HOLD = 0x20000;//基金持仓界面
	
	private int gapX = 10;
	private int gapY = 10;
	
	/**
	 * Row height for every control: the font height plus 4 pixels of padding.
	 */
	private int pHeight = FontTools.getHeight() + 4;//各控件的高度
	private int showState;//显示状态
	private GuiFocusPanle gFp;//聚焦框架
	private GuiLabel choiceTitle;
	private GuiButton choice;
	private GuiLabel fundName;
	private GuiLabel fundPrice;
	private GuiLabel holdMoney;
	private GuiTextEntry priceInput;
	private QueryResultListCtrl fundHoldListCtl;	//基金持仓查询列表控件
	/**
	 * Column positions in the holdings table for fund code, company code, name, net value and
	 * available shares, in that order; read by the redeem branch of refresh.
	 */
	private int[] itemsIndex = new int[5];			//基金持仓字段对应得位置
	private FundProduct fProductItem =new FundProduct();//基金产品项
	
	private GeneralView gView;
	private GuiCallBackListener gBackToMainList;//返回到主菜单列表事件
	private Object inputBackToMainList;
	private GuiCallBackListener gChoice;
	private Object inputChoice;
	private GuiCallBackListener gOrder;
	private Object inputOrder;
	
	private String[] items = {"基金赎回：","基金名称：","基金净值：","可赎份额：","赎回份额："};
	
	public FundRedeemView(int mX, int mY, int width, int height) {
		super(mX, mY, width, height);
		gFp = new GuiFocusPanle(m_rect);
		gFp.setBgColor(0xfffffe);
	}
	
	public FundRedeemView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		gFp.setBgColor(0xfffffe);
	}
	
	/**
	 * Sets the toolbar's left item to a "确定" item wired to the given listener. Only the first
	 * listener and payload are kept in gOrder and inputOrder, so later calls with this view as
	 * listener do not overwrite them and onCallBack can restore them. Does nothing before init
	 * sets gView.
	 */
	public void setOrderEvent(GuiCallBackListener gCallBackListener, Object obj){
		if(gView != null){
			if(gOrder == null){
				gOrder = gCallBackListener;
			}
			if(inputOrder == null){
				inputOrder = obj;
			}
			GuiItem item = new GuiItem(gView.tBar.m_rect.m_nLeft,gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item.setItem("确定");
			item.setListener(gCallBackListener, obj);
			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}
	
	/**
	 * Right-aligns a "返回" item on the toolbar; the item's left edge is the bar's right edge minus
	 * the text width. Like setOrderEvent, it keeps only the first listener and payload for later
	 * restoring.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object mInput){
		if(gView != null){
			int left = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item = new GuiItem(left,gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");
			if(gBackToMainList == null){
				gBackToMainList = gCallBackListener;
			}
			if(inputBackToMainList == null){
				inputBackToMainList = mInput;
			}
			item.setListener(gCallBackListener, mInput);
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}
	
	/**
	 * Must be called before the first init, since init binds these to the choice button only when
	 * it creates it.
	 */
	public void setListenerChoiceFund(GuiCallBackListener mListen,Object mInput){
		gChoice = mListen;
		inputChoice = mInput;
	}
	
	public void showRedeemPage(){
		showState = SHOW_STATE_REDEEM;
	}
	
	public void showFundHoldPage(){
		showState = SHOW_STATE_FUND_HOLD;
	}
	
	public String getFundName(){
		return fProductItem != null?fProductItem.fundName:null;
	}
	
	public String getFundID(){
		return fProductItem !=null?fProductItem.fundID:null;
	}
	
	public String getCompanyID(){
		return fProductItem != null?fProductItem.companyID:null;
	}
	
	public String getOrderPrice(){
		return priceInput != null?priceInput.getMessage():null;
	}
	
	/**
	 * The page-button methods are forwarded only in the holdings state and only once the list
	 * exists; in the redeem state they do nothing.
	 */
	public void addPrePageButton(GuiCallBackListener gListener, Object mEv){
		switch(showState){
		case SHOW_STATE_FUND_HOLD:
			if(fundHoldListCtl != null){
				fundHoldListCtl.addPrePageButton(gListener, mEv);
			}
			break;
		}
	}
	
	public void addNextPageButton(GuiCallBackListener gListener, Object mEv){
		switch(showState){
		case SHOW_STATE_FUND_HOLD:
			if(fundHoldListCtl != null){
				fundHoldListCtl.addNextPageButton(gListener, mEv);
			}
			break;
		}
	}
	
	public void hidePrePageButton(){
		switch(showState){
		case SHOW_STATE_FUND_HOLD:
			if(fundHoldListCtl != null){
				fundHoldListCtl.hidePrePageButton();
			}
			break;
		}
	}
	
	public void hideNextPageButton(){
		switch(showState){
		case SHOW_STATE_FUND_HOLD:
			if(fundHoldListCtl != null){
				fundHoldListCtl.hideNextPageButton();
			}
			break;
		}
	}
	
	protected void setFundProductItem(String fundID, String companyID, String fundName, String fundPrice, String fundHold){
		if(fProductItem == null){
			fProductItem = new FundProduct();
		}
		fProductItem.fundID = fundID;
		fProductItem.companyID = companyID;
		fProductItem.fundName = fundName;
		fProductItem.fundPrice = fundPrice;
		fProductItem.fundHold = fundHold;
	}
	
	/**
	 * In the holdings state, arg0 is the query table, with row 0 as the header row. In the redeem
	 * state arg0 is ignored, so onCallBack passes null.
	 */
	public void refresh(String[][] arg0){
		//修改标题
		gView.title.cleanAll();
		gView.title.appendTitle("基金赎回");
		
		switch(showState){
		case SHOW_STATE_REDEEM:
			if(fundHoldListCtl != null){
				// Copies the selected holdings row into fProductItem, using the columns found when
				// the list was built.
				int index = fundHoldListCtl.getSelectIndex();
				fProductItem.fundID = fundHoldListCtl.getSubItemText(index, itemsIndex[0]);
				fProductItem.companyID = fundHoldListCtl.getSubItemText(index, itemsIndex[1]);
				fProductItem.fundName = fundHoldListCtl.getSubItemText(index, itemsIndex[2]);
				fProductItem.fundPrice = fundHoldListCtl.getSubItemText(index, itemsIndex[3]);
				fProductItem.fundHold = fundHoldListCtl.getSubItemText(index, itemsIndex[4]);
			}
			if(fundName != null){
				// Each label shows its caption, two spaces, then the value, e.g. "基金名称：" + "  " +
				// the fund name.
				fundName.setTitle(items[1] + "  " + fProductItem.fundName);
			}
			if(fundPrice != null){
				fundPrice.setTitle(items[2] + "  " + fProductItem.fundPrice);
			}
			if(holdMoney != null){
				holdMoney.setTitle(items[3]+"  " + fProductItem.fundHold);
			}
			break;
		case SHOW_STATE_FUND_HOLD:
			if(fundHoldListCtl == null){
				fundHoldListCtl = new QueryResultListCtrl(this.m_rect);
			}
			// itemsIndex is null only after clear(); the rebuilt array marks every column -1 until
			// a matching header is found. On first use the field-initialised array holds 0s
			// instead.
			if(itemsIndex == null){
				itemsIndex = new int[5];
				itemsIndex[0] = -1;
				itemsIndex[1] = -1;
				itemsIndex[2] = -1;
				itemsIndex[3] = -1;
				itemsIndex[4] = -1;
			}
			//获取基金代码、基金公司代码、基金名称、净值、可用份额所在的索引
			String[] headTitles = arg0[0];
			int headLen = headTitles.length;
			// Headers are matched after trimming. A duplicated header leaves the index of its last
			// occurrence.
			for(int i = 0;i < headLen;i++){
				if(headTitles[i].trim().equals("基金代码")){
					itemsIndex[0] = i;
				}else if(headTitles[i].trim().equals("基金公司代码")){
					itemsIndex[1] = i;
				}else if(headTitles[i].trim().equals("基金名称")){
					itemsIndex[2] = i;
				}else if(headTitles[i].trim().equals("最新净值")){
					itemsIndex[3] = i;
				}else if(headTitles[i].trim().equals("可用份额")){
					itemsIndex[4] = i;
				}
			}
			fundHoldListCtl.init(arg0);
			// This view becomes the listener for list selection and the "确定" item, and both send
			// EVNET_FUND_CHOICE, so either one returns to the form with the current selection.
			// "返回" sends EVENT_BACK_TO_REDEEMPAGE and keeps the old selection.
			fundHoldListCtl.setCallBackListener(this, new Integer(EVNET_FUND_CHOICE));
			setOrderEvent(this, new Integer(EVNET_FUND_CHOICE));
			setBackEvent(this, new Integer(EVENT_BACK_TO_REDEEMPAGE));
			break;
		}
	}

	/**
	 * Resets the form without discarding its controls. Labels go back to their bare captions and
	 * the entry is emptied. Dropping the list and column map makes the next holdings refresh build
	 * both anew.
	 */
	public void clear() {
		if(gFp != null){
			// Removes the six controls from the panel. init appends them again on every call, so
			// clear is what empties the panel between uses.
			gFp.delAll();
		}
		if(fundName != null){
			fundName.setTitle(items[1]);
		}
		if(fundPrice!=null){
			fundPrice.setTitle(items[2]);
		}
		if(holdMoney != null){
			holdMoney.setTitle(items[3]);
		}
		if(priceInput != null){
			priceInput.setMessage("");
		}
		fProductItem.clear();
		fundHoldListCtl = null;
		itemsIndex = null;
	}

	public void init(GeneralView gV) {
		gView = gV;
		//设置标题
		gView.title.cleanAll();
		gView.title.appendTitle("基金赎回");
		
		// Each control is created only once and reused after clear(). Rows stack downward, each
		// gapY below the previous row's bottom.
		if(choiceTitle == null){
			choiceTitle = new GuiLabel(m_rect.m_nLeft,m_rect.m_nTop + gapY,FontTools.getFontWidth(items[0]),pHeight);
			choiceTitle.setTitle(items[0]);
			choiceTitle.setFColor(0xff000000);
			choiceTitle.setBColor(0xfffffe);
			choiceTitle.setEnable(false);
		}
		if(choice == null){
			// The button fills the rest of the first row. For example, a 240-pixel view with an
			// 80-pixel caption gives a button 240 − 10 − 80 = 150 pixels wide.
			choice = new GuiButton(choiceTitle.m_rect.m_nRight,choiceTitle.m_rect.m_nTop,m_rect.m_nWidth - gapX - choiceTitle.m_rect.m_nWidth,pHeight);
			choice.setLable("选择基金");
			choice.setListener(gChoice, inputChoice);
			choice.setEnable(true);
		}
		if(fundName == null){
			fundName = new GuiLabel(choiceTitle.m_rect.m_nLeft, choiceTitle.m_rect.m_nBottom + gapY, m_rect.m_nWidth - gapX, pHeight);
			fundName.setTitle(items[1]);
			fundName.setFColor(0xff000000);
			fundName.setBColor(0xfffffe);
			fundName.setEnable(false);
		}
		if(fundPrice == null){
			fundPrice = new GuiLabel(fundName.m_rect.m_nLeft, fundName.m_rect.m_nBottom + gapY, fundName.m_rect.m_nWidth, pHeight);
			fundPrice.setTitle(items[2]);
			fundPrice.setFColor(0xff000000);
			fundPrice.setBColor(0xfffffe);
			fundPrice.setEnable(false);
		}
		if(holdMoney == null){
			holdMoney = new GuiLabel(fundPrice.m_rect.m_nLeft, fundPrice.m_rect.m_nBottom + gapY, fundPrice.m_rect.m_nWidth, pHeight);
			holdMoney.setTitle(items[3]);
			holdMoney.setFColor(0xff000000);
			holdMoney.setBColor(0xfffffe);
			holdMoney.setEnable(false);
		}
		if(priceInput == null){
			priceInput = new GuiTextEntry(holdMoney.m_rect.m_nLeft, holdMoney.m_rect.m_nBottom + gapY, holdMoney.m_rect.m_nWidth, pHeight);
			priceInput.setChangeCode(gView.m_ChangeCode);
			priceInput.setTitle(items[4]);
			priceInput.setEnable(true);
			priceInput.setSelected(true);
			priceInput.setPriceStyle(true);
		}
		
		// The fund picker starts with focus; the other controls are set unfocused so only one is
		// focused when the panel is shown.
		choice.setFocus(true);
		choiceTitle.setFocus(false);
		priceInput.setFocus(false);
		holdMoney.setFocus(false);
		fundPrice.setFocus(false);
		fundName.setFocus(false);
		
		// The order of adding sets the panel's item order: caption, picker, three labels, entry.
		gFp.addItem(choiceTitle);
		gFp.addItem(choice);
		gFp.addItem(fundName);
		gFp.addItem(fundPrice);
		gFp.addItem(holdMoney);
		gFp.addItem(priceInput);
	}

	public void paint(Graphics g) {
		switch(showState){
		case SHOW_STATE_REDEEM:
			if(gFp != null){
				gFp.paint(g);
			}
			break;
		case SHOW_STATE_FUND_HOLD:
			if(fundHoldListCtl != null){
				fundHoldListCtl.paint(g);
			}
			break;
		}
	}

	/**
	 * Every input handler returns false when the active child is missing or showState is neither
	 * state, so the event is left unhandled.
	 */
	public boolean onKeyDown(short key) {
		boolean ret = false;
		switch(showState){
		case SHOW_STATE_REDEEM:
			if(gFp != null){
				ret = gFp.onKeyDown(key);
			}
			break;
		case SHOW_STATE_FUND_HOLD:
			if(fundHoldListCtl != null){
				ret = fundHoldListCtl.onKeyDown(key);
			}
			break;
		}
		return ret;
	}

	public boolean onKeyUp(short key) {
		boolean ret = false;
		switch(showState){
		case SHOW_STATE_REDEEM:
			if(gFp != null){
				ret = gFp.onKeyUp(key);
			}
			break;
		case SHOW_STATE_FUND_HOLD:
			if(fundHoldListCtl != null){
				ret = fundHoldListCtl.onKeyUp(key);
			}
			break;
		}
		return ret;
	}

	public boolean onPenDown(short x, short y) {
		boolean ret = false;
		switch(showState){
		case SHOW_STATE_REDEEM:
			if(gFp != null){
				ret = gFp.onPenDown(x, y);
			}
			break;
		case SHOW_STATE_FUND_HOLD:
			if(fundHoldListCtl != null){
				ret = fundHoldListCtl.onPenDown(x, y);
			}
			break;
		}
		return ret;
	}

	public boolean onPenMove(short x, short y) {
		boolean ret = false;
		switch(showState){
		case SHOW_STATE_REDEEM:
			if(gFp != null){
				ret = gFp.onPenMove(x, y);
			}
			break;
		case SHOW_STATE_FUND_HOLD:
			if(fundHoldListCtl != null){
				ret = fundHoldListCtl.onPenMove(x, y);
			}
			break;
		}
		return ret;
	}

	public boolean onPenUp(short x, short y) {
		boolean ret = false;
		switch(showState){
		case SHOW_STATE_REDEEM:
			if(gFp != null){
				ret = gFp.onPenUp(x, y);
			}
			break;
		case SHOW_STATE_FUND_HOLD:
			if(fundHoldListCtl != null){
				ret = fundHoldListCtl.onPenUp(x, y);
			}
			break;
		}
		return ret;
	}
	
	public void onCallBack(Object obj) {
		// Ignores payloads that are not Integers, such as ones from other listeners.
		if(obj == null || !(obj instanceof Integer)){
			return;
		}
		int ev = ((Integer)obj).intValue();
		switch(ev){
		case EVENT_BACK_TO_REDEEMPAGE:
			// Going back keeps fProductItem as it was, so the form shows the previous fund.
			showRedeemPage();
			//恢复确定和返回按钮
			setOrderEvent(gOrder, inputOrder);
			setBackEvent(gBackToMainList, inputBackToMainList);
			break;
		case EVNET_FUND_CHOICE:
			showRedeemPage();
			// Passing null is fine, because the redeem branch reads the selection from the list
			// and never reads the table argument.
			refresh(null);
			//恢复确定和返回按钮
			setOrderEvent(gOrder, inputOrder);
			setBackEvent(gBackToMainList, inputBackToMainList);
			break;
		}
	}
}
