/*
 * Shows a two-page view for setting how fund dividends are paid. On the config page a focus panel
 * stacks a "select fund" button, the fund name and net value labels, and a combo box for the
 * dividend type. On the holdings page a query list shows the rows passed to refresh. The static
 * showState field picks which page paint and the key and pen handlers serve. onCallBack moves back
 * to the config page, copies the chosen row into fProductItem and puts the outer OK and Back
 * handlers back on the toolbar.
 */
package trade.Fund;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.QueryResultListCtrl;

import view.GeneralView;

/**
 * Acts as its own callback listener, so list row clicks and its own toolbar buttons come back
 * through onCallBack as Integer event codes.
 */
public class FundDividendConfigView extends Gui implements GuiCallBackListener {
	private Object inputBackToMainList;
	private GuiCallBackListener gBackToMainList;
	private GuiButton choice;
	private GuiLabel choiceTitle;
	private GuiLabel fundPrice;
	private GuiLabel fundName;
	private GuiComBox changeType;

	private GuiCallBackListener gChoice;
	private Object inputChoice;

	/**
	 * Static, so every instance shares one page state; switching pages in one view switches it for
	 * all of them.
	 */
	private static int showState;
	private final static int SHOW_STATE_CONFIG = 0x00010000;
	private final static int SHOW_STATE_FUND_HOLD = 0x00020000;

	/**
	 * Event codes wrapped in an Integer and passed as the callback input so onCallBack can tell
	 * which action fired.
	 */
	private static final int EVENT_BACK_TO_CONFIG = 1;
	private static final int EVNET_FUND_CHOICE = 2;

	private int gapX = 10, gapY = 10;
	private int pHeight = FontTools.getHeight() + 4;

	private Object inputOrder;
	private GuiCallBackListener gOrder;

	private GeneralView gView;
	private QueryResultListCtrl fundHoldListCtl;
	/**
	 * Column positions of each field in the list rows; they stay 0 until refresh matches the
	 * header names, and become -1 after clear.
	 */
	private int[] itemsIndex = new int[4]; // 基金ID 公司ID 基金名称 基金最新净值

	/**
	 * Holds the fund picked on the holdings page; the getters below read from it.
	 */
	private FundProduct fProductItem = new FundProduct();

	private String[] items = { "选择基金：", "基金名称：", "基金净值：", "转换类型：" };
	private String[] changeTypes = { "红利再投", "现金分红" };
	private GuiFocusPanle gFp;

	/**
	 * The focus panel takes the same rectangle as the view and holds the config page widgets.
	 */
	public FundDividendConfigView(int x, int y, int width, int height) {
		super(x, y, width, height);
		gFp = new GuiFocusPanle(m_rect);
		gFp.setBgColor(16777214);
	}

	public FundDividendConfigView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		gFp.setBgColor(16777214);
	}

	public void showConfigPage() {
		this.showState = SHOW_STATE_CONFIG;
	}

	public void showFundHoldPage() {
		this.showState = SHOW_STATE_FUND_HOLD;
	}

	/**
	 * Returns -1 until init has built the combo box; otherwise the index into changeTypes.
	 */
	public int getTypeID() {
		return changeType != null ? changeType.getCurrentIndex() : -1;
	}

	public String getType() {
		return changeType != null ? changeType.getCurChoice() : null;
	}

	public String getFundName() {
		return fProductItem.fundName;
	}

	public String getFundID() {
		return fProductItem.fundID;
	}

	public String getFundCompanyID() {
		return fProductItem.companyID;
	}

	public String getFundPrice() {
		return fProductItem.fundPrice;
	}

	/**
	 * 设置命令事件
	 * 
	 * @param gCallBackListener
	 */
	public void setOrderEvent(GuiCallBackListener gCallBackListener, Object obj) {
		// Does nothing until init has set gView.
		if (gView != null) {
			// Only the first listener and input are stored, so later calls from refresh that point
			// the button at this view keep the caller's handler for onCallBack to restore.
			if (this.gOrder == null) {
				this.gOrder = gCallBackListener;
			}
			if (this.inputOrder == null) {
				this.inputOrder = obj;
			}
			// The OK item sits at the toolbar's left edge, as wide as its label and as tall as the
			// bar.
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("确定"),
					gView.tBar.m_rect.m_nHeight);
			item.setItem("确定");
			item.setListener(gCallBackListener, obj);

			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}

	/**
	 * 设置返回事件
	 * 
	 * @param gCallBackListener
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			// Right-aligned: the Back item's left edge is the toolbar's right edge minus the label
			// width.
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			GuiItem item = null;

			item = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"),
					gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");

			// Same first-caller rule as setOrderEvent, so the outer Back handler survives the swap
			// to EVENT_BACK_TO_CONFIG.
			if (this.gBackToMainList == null) {
				this.gBackToMainList = gCallBackListener;
			}
			if (this.inputBackToMainList == null) {
				this.inputBackToMainList = obj;
			}

			item.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}

	/**
	 * Must be called before the first init, since init wires the select button to these values
	 * only when it creates it.
	 */
	public void setListenerChoiceFund(GuiCallBackListener gListner, Object input) {
		this.gChoice = gListner;
		this.inputChoice = input;
	}

	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj) {
		// Paging applies only to the holdings list; on the config page, and before the list
		// exists, the call is ignored.
		switch (showState) {
		case SHOW_STATE_CONFIG:
			break;
		case SHOW_STATE_FUND_HOLD:
			if (this.fundHoldListCtl != null) {
				fundHoldListCtl.addPrePageButton(gCallBack, obj);
			}
			break;
		default:
			break;
		}
	}

	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj) {
		switch (showState) {
		case SHOW_STATE_CONFIG:
			break;
		case SHOW_STATE_FUND_HOLD:
			if (this.fundHoldListCtl != null) {
				fundHoldListCtl.addNextPageButton(gCallBack, obj);
			}
			break;
		default:
			break;
		}
	}

	public void hidePrePageButton() {
		switch (showState) {
		case SHOW_STATE_CONFIG:
			break;
		case SHOW_STATE_FUND_HOLD:
			if (this.fundHoldListCtl != null) {
				fundHoldListCtl.hidePrePageButton();
			}
			break;
		default:
			break;
		}
	}

	public void hideNextPageButton() {
		switch (showState) {
		case SHOW_STATE_CONFIG:
			break;
		case SHOW_STATE_FUND_HOLD:
			if (this.fundHoldListCtl != null) {
				fundHoldListCtl.hideNextPageButton();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Recreates the product holder if it is missing, then overwrites all four fields.
	 */
	protected void setFundProductItem(String fundID, String companyID,
			String fundName, String fundPrice) {
		if (fProductItem == null) {
			fProductItem = new FundProduct();
		}
		fProductItem.fundID = fundID;
		fProductItem.companyID = companyID;
		fProductItem.fundName = fundName;
		fProductItem.fundPrice = fundPrice;
	}

	/**
	 * The config page takes no data from info, so it may be null there; the holdings page requires
	 * info[0] to be the header row.
	 */
	public void refresh(String[][] info) {
		gView.title.cleanAll();
		gView.title.appendTitle("分红设置");
		switch (showState) {
		case SHOW_STATE_CONFIG:
			// Copies the selected list row into fProductItem, using the column positions found
			// when the list was last filled.
			if (fundHoldListCtl != null) {
				int index = fundHoldListCtl.getSelectIndex();
				fProductItem.fundID = fundHoldListCtl.getSubItemText(index,
						itemsIndex[0]);
				fProductItem.companyID = fundHoldListCtl.getSubItemText(index,
						itemsIndex[1]);
				fProductItem.fundName = fundHoldListCtl.getSubItemText(index,
						itemsIndex[2]);
				fProductItem.fundPrice = fundHoldListCtl.getSubItemText(index,
						itemsIndex[3]);
			}
			if (this.fundName != null) {
				this.fundName.setTitle(items[1] + "  " + fProductItem.fundName);
			}
			if (this.fundPrice != null) {
				this.fundPrice
						.setTitle(items[2] + "  " + fProductItem.fundPrice);
			}
			break;
		case SHOW_STATE_FUND_HOLD:
			if (fundHoldListCtl == null) {
				this.fundHoldListCtl = new QueryResultListCtrl(m_rect);
			}
			// After clear sets itemsIndex to null, the array is rebuilt with -1, so any header not
			// found stays -1.
			if (this.itemsIndex == null) {
				this.itemsIndex = new int[4];
				this.itemsIndex[0] = -1;
				this.itemsIndex[1] = -1;
				this.itemsIndex[2] = -1;
				this.itemsIndex[3] = -1;
			}
			// Header names are trimmed and matched exactly; for example headers {"基金名称", " 基金代码"}
			// give itemsIndex[2]=0 and itemsIndex[0]=1.
			String[] heads = info[0];
			for (int i = 0; i < heads.length; i++) {
				String temp = heads[i].trim();
				if (temp.equals("基金代码")) {
					itemsIndex[0] = i;
				} else if (temp.equals("基金公司代码")) {
					itemsIndex[1] = i;
				} else if (temp.equals("基金名称")) {
					itemsIndex[2] = i;
				} else if (temp.equals("最新净值")) {
					itemsIndex[3] = i;
				}
			}
			fundHoldListCtl.init(info);
			// Row clicks return EVNET_FUND_CHOICE, the same code the toolbar OK item sends below,
			// so both lead back to the config page.
			fundHoldListCtl.setCallBackListener(this, new Integer(
					EVNET_FUND_CHOICE));
			this.setOrderEvent(this, new Integer(EVNET_FUND_CHOICE));
			// After the outer handlers are saved, the toolbar on the holdings page points at this
			// view.
			this.setBackEvent(this, new Integer(EVENT_BACK_TO_CONFIG));
			break;
		default:
			break;
		}
	}

	/**
	 * Dropping the list and column map makes the next holdings refresh build fresh ones; the
	 * labels go back to their bare captions.
	 */
	public void clear() {
		if (this.gFp != null) {
			gFp.delAll();
		}
		if (this.fundName != null) {
			this.fundName.setTitle(items[1]);
		}
		if (this.fundPrice != null) {
			this.fundPrice.setTitle(items[2]);
		}
		fProductItem.clear();
		fundHoldListCtl = null;
		itemsIndex = null;
	}

	/**
	 * Each widget is created only once and placed gapY below the one above; the select button
	 * fills the row after its caption, for example 240 - 10 - captionWidth wide in a 240-wide
	 * view.
	 */
	public void init(GeneralView gV) {
		this.gView = gV;
		this.gView.title.cleanAll();
		this.gView.title.appendTitle("分红设置");

		if (this.choiceTitle == null) {
			this.choiceTitle = new GuiLabel(m_rect.m_nLeft, m_rect.m_nTop
					+ gapY, FontTools.getFontWidth(items[0]), pHeight);
			this.choiceTitle.setTitle(items[0]);
			this.choiceTitle.setFColor(-16777216);
			this.choiceTitle.setBColor(16777214);
			this.choiceTitle.setEnable(false);
		}
		if (this.choice == null) {
			this.choice = new GuiButton(this.choiceTitle.m_rect.m_nRight,
					choiceTitle.m_rect.m_nTop, m_rect.m_nWidth - gapX
							- choiceTitle.m_rect.m_nWidth, pHeight);
			this.choice.setLable("选择基金");
			this.choice.setListener(gChoice, inputChoice);
			this.choice.setEnable(true);
		}

		if (this.fundName == null) {
			this.fundName = new GuiLabel(choiceTitle.m_rect.m_nLeft,
					choiceTitle.m_rect.m_nBottom + gapY, m_rect.m_nWidth
							- gapX, pHeight);
			this.fundName.setTitle(items[1]);
			this.fundName.setFColor(-16777216);
			this.fundName.setBColor(16777214);
			this.fundName.setEnable(false);
		}
		if (fundPrice == null) {
			this.fundPrice = new GuiLabel(fundName.m_rect.m_nLeft,
					fundName.m_rect.m_nBottom + gapY, fundName.m_rect.m_nWidth,
					pHeight);
			this.fundPrice.setTitle(items[2]);
			this.fundPrice.setFColor(-16777216);
			this.fundPrice.setBColor(16777214);
			this.fundPrice.setEnable(false);
		}
		if (changeType == null) {
			this.changeType = new GuiComBox(fundPrice.m_rect.m_nLeft,
					fundPrice.m_rect.m_nBottom + gapY,
					fundPrice.m_rect.m_nWidth, pHeight);
			this.changeType.setTitle(items[3]);
			changeType.init();
			changeType.setContents(changeTypes);
		}
		// Focus starts on the select button, the only widget here that is enabled at creation.
		choice.setFocus(true);
		choiceTitle.setFocus(false);
		fundPrice.setFocus(false);
		fundName.setFocus(false);
		changeType.setFocus(false);
		// Widgets are added on every call, so clear should empty the panel before init is called
		// again.
		gFp.addItem(choiceTitle);
		gFp.addItem(choice);
		gFp.addItem(fundName);
		gFp.addItem(fundPrice);
		gFp.addItem(changeType);

	}

	public void paint(Graphics g) {
		// Draws only the active page; nothing is drawn while showState holds any other value.
		switch (showState) {
		case SHOW_STATE_CONFIG:
			if (gFp != null) {
				gFp.paint(g);
			}
			break;
		case SHOW_STATE_FUND_HOLD:
			if (fundHoldListCtl != null) {
				fundHoldListCtl.paint(g);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns whether the active page handled the key; false if its widget does not exist yet.
	 */
	public boolean onKeyDown(short key) {
		boolean inside = false;
		switch (showState) {
		case SHOW_STATE_CONFIG:
			inside = gFp != null ? gFp.onKeyDown(key) : false;
			break;
		case SHOW_STATE_FUND_HOLD:
			inside = fundHoldListCtl != null ? fundHoldListCtl.onKeyDown(key)
					: false;
			break;
		default:
			break;
		}

		return inside;
	}

	/**
	 * Same page dispatch as onKeyDown.
	 */
	public boolean onKeyUp(short key) {
		boolean inside = false;
		switch (showState) {
		case SHOW_STATE_CONFIG:
			inside = gFp != null ? gFp.onKeyUp(key) : false;
			break;
		case SHOW_STATE_FUND_HOLD:
			inside = fundHoldListCtl != null ? fundHoldListCtl.onKeyUp(key)
					: false;
			break;
		default:
			break;
		}

		return inside;
	}

	/**
	 * Pen events are routed by page in the same way as keys.
	 */
	public boolean onPenDown(short px, short py) {
		boolean inside = false;
		switch (showState) {
		case SHOW_STATE_CONFIG:
			inside = gFp != null ? gFp.onPenDown(px, py) : false;
			break;
		case SHOW_STATE_FUND_HOLD:
			inside = fundHoldListCtl != null ? fundHoldListCtl.onPenDown(px,
					py) : false;
			break;
		default:
			break;
		}

		return inside;
	}

	/**
	 * Routed to the active page only.
	 */
	public boolean onPenMove(short px, short py) {
		boolean inside = false;
		switch (showState) {
		case SHOW_STATE_CONFIG:
			inside = gFp != null ? gFp.onPenMove(px, py) : false;
			break;
		case SHOW_STATE_FUND_HOLD:
			inside = fundHoldListCtl != null ? fundHoldListCtl.onPenMove(px,
					py) : false;
			break;
		default:
			break;
		}

		return inside;
	}

	/**
	 * Routed to the active page only.
	 */
	public boolean onPenUp(short px, short py) {
		boolean inside = false;
		switch (showState) {
		case SHOW_STATE_CONFIG:
			inside = gFp != null ? gFp.onPenUp(px, py) : false;
			break;
		case SHOW_STATE_FUND_HOLD:
			inside = fundHoldListCtl != null ? fundHoldListCtl.onPenUp(px, py)
					: false;
			break;
		default:
			break;
		}

		return inside;
	}

	/**
	 * Inputs that are not Integers are ignored, as are unknown codes.
	 */
	public void onCallBack(Object obj) {
		if (obj != null && (obj instanceof Integer)) {
			Integer arg = (Integer) obj;
			switch (arg.intValue()) {
			case EVNET_FUND_CHOICE:
				// 点击ListCtrl的某一行
				showConfigPage();
				// refresh(null) runs the config branch, which reads the list's selected row and
				// updates the labels.
				this.refresh(null);
				// Puts back the OK and Back handlers saved from the first outside calls.
				this.setOrderEvent(this.gOrder, this.inputOrder);
				this.setBackEvent(this.gBackToMainList, this.inputBackToMainList);
				break;
			// Back from the holdings list switches the page without reading a row, so the earlier
			// fund stays selected.
			case EVENT_BACK_TO_CONFIG:
				showConfigPage();
				this.setOrderEvent(this.gOrder, this.inputOrder);
				this.setBackEvent(this.gBackToMainList, this.inputBackToMainList);
				break;
			}
		}
	}
}
