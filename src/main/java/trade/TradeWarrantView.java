/*
 * Drives a warrant-exercise order form. `init` stacks a code entry, a name label, a price entry,
 * an available-quantity label and a quantity entry in a focus panel. `setLoginInfo` fills
 * `marketTypes` from a login table. `setInfo` fills `tradeInfo` from a quote table and copies the
 * name, price and available quantity into the widgets; the getters then supply values for the
 * order. `setView` and `setCallBackListListener` must run before `init`, since the entries take
 * the change code and the network listener when they are built. A pen press is swallowed while the
 * trade view's order box is showing.
 */
package trade;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextEntry;
import gui.Rect;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

public class TradeWarrantView extends Gui {

	private GuiFocusPanle gFp;
	private GuiTextEntry stockID;// 行权代码
	private GuiLabel stockName;// 证券名称
	private GuiTextEntry priceInput;// 行权价格
	private GuiLabel expectSize;// 可用数量
	private GuiTextEntry tradeSize;// 行权数量
	private GuiButton order;// 委托

	private int pHeight = FontTools.getHeight() + 4;
	private int gapX = 10;
	private int gapY = 10;

	private GeneralView gView;
	private Hashtable tradeInfo = new Hashtable(225);
	/**
	 * Header row of the last `setInfo` table, mapping a column index to its key.
	 */
	private Vector infoKeys = new Vector();
	/**
	 * Maps a market type name to its code; filled by `setLoginInfo` and read by `getMarketID`.
	 */
	private Hashtable marketTypes = new Hashtable(225);

	private GuiCallBackListener gCallbackTradeOrderListener;
	private GuiCallBackListener gCallBackNetTradeListener;
	private Object inputNetTrade;
	private Object inputTradeOrder;
	private TradeView tView;

	public TradeWarrantView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public TradeWarrantView(Rect r) {
		super(r);
	}

	/**
	 * `init` hands this listener to the code entry only when it creates that entry, so this must
	 * be called first.
	 */
	public void setCallBackListListener(GuiCallBackListener gCallBackListener,
			Object obj) {
		this.gCallBackNetTradeListener = gCallBackListener;
		this.inputNetTrade = obj;
	}

	/**
	 * `tView` is read only by `onPenDown`, to check whether its order box is showing.
	 */
	public void setView(GeneralView gView, TradeView tView) {
		this.tView = tView;
		this.gView = gView;
		this.gView.m_ChangeCode.setView(null);
	}

	/**
	 * Stores the order listener and puts a confirm item at the title bar's left edge, replacing
	 * that slot; with no `gView` it is only stored.
	 */
	public void setOrderEvent(GuiCallBackListener gCallBackListener, Object obj) {
		this.gCallbackTradeOrderListener = gCallBackListener;
		this.inputTradeOrder = obj;
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("确定");
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}

	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}
	}

	/**
	 * Resets the fields and restores the bare captions but keeps `tradeInfo`, so the market
	 * getters still return data from the last `setInfo`.
	 */
	public void clean() {
		if (stockID != null)
			stockID.setMessage("");
		if (stockName != null)
			stockName.setTitle("证券名称:");
		if (priceInput != null)
			priceInput.setMessage("");
		if (expectSize != null)
			expectSize.setTitle("可用数量:");
		if (tradeSize != null)
			tradeSize.setMessage("");
	}

	public void free() {
		stockID = null;
		stockName = null;
		priceInput = null;
		expectSize = null;
		tradeSize = null;
		order = null;
		gFp = null;
	}

	public void setTitle() {
		gView.title.cleanAll();
		gView.title.appendTitle("权证行权");
	}

	/**
	 * Single-height rows suit the X layout, which puts the title beside the box. Focus is set
	 * outside the creation blocks, so every `init` call returns focus to the code entry.
	 */
	public void init() {
		if (gFp == null) {
			gFp = new GuiFocusPanle(m_rect);
			gFp.setBgColor(0x00FFFFFE);
		}
		if (stockID == null) {
			stockID = new GuiTextEntry(gFp.m_rect.m_nLeft, 
					gFp.m_rect.m_nTop + gapY,
					gFp.m_rect.m_nWidth - gapX, pHeight );
			stockID.setTitle("行权代码:");
			stockID.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
			stockID.setNumberLimitation(6);
			stockID.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			stockID.setChangeCode(gView.m_ChangeCode);
			stockID.setCallBackListener(gCallBackNetTradeListener,
					inputNetTrade);
		}
		if (stockName == null) {
			stockName = new GuiLabel(stockID.m_rect.m_nLeft, stockID.m_rect.m_nBottom
					+ gapY, stockID.m_rect.m_nWidth, pHeight);
			stockName.setTitle("证券名称:");
			stockName.setBColor(0x00FFFFFE);
			stockName.setFColor(0xFF000000);
			stockName.setEnable(false);
		}
		if (priceInput == null) {
			priceInput = new GuiTextEntry(stockName.m_rect.m_nLeft, stockName.m_rect.m_nBottom
					+ gapY, stockName.m_rect.m_nWidth, pHeight  );
			priceInput.setChangeCode(gView.m_ChangeCode);
			priceInput.setTitle("行权价格:");
			priceInput.setFocus(false);
			priceInput.setPriceStyle(true);
		}
		if (expectSize == null) {
			expectSize = new GuiLabel(priceInput.m_rect.m_nLeft, priceInput.m_rect.m_nBottom
					+ gapY, stockName.m_rect.m_nWidth, pHeight );
			expectSize.setBColor(0x00FFFFFE);
			expectSize.setFColor(0xFF000000);
			expectSize.setEnable(false);
			expectSize.setTitle("可用数量:");
		}
		if (tradeSize == null) {
			tradeSize = new GuiTextEntry(expectSize.m_rect.m_nLeft, expectSize.m_rect.m_nBottom
					+ gapY, expectSize.m_rect.m_nWidth,  pHeight );
			tradeSize.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
			tradeSize.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			tradeSize.setTitle("行权数量:");
			tradeSize.setChangeCode(gView.m_ChangeCode);
			 
		}
		stockID.setFocus(true);
		gFp.addItem(stockID);
		gFp.addItem(stockName);
		gFp.addItem(priceInput);
		gFp.addItem(expectSize);
		gFp.addItem(tradeSize);
	}

	/**
	 * Column 0 of each row is skipped, so the name in header column j pairs with the code in
	 * column j of later rows through `v.elementAt(j - 1)`. Example: {{"x","沪A"},{"y","1"}} maps
	 * 沪A→1. Entries build up across calls, and a null table changes nothing.
	 */
	public void setLoginInfo(String[][] info) {
		// first row holds the market type names, following rows their codes; column 0 is skipped
		Vector v = new Vector();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				String[] code = info[i];
				for (int j = 0; j < code.length; j++) {
					if (j >= 1) {
						if (i < 1) {
							marketTypes.put(code[j], "");
							v.addElement(code[j]);
						} else {
							marketTypes.put(v.elementAt(j - 1), code[j]);
						}
					}
				}
			}
		}
		return;
	}

	/**
	 * A null table keeps the previous `tradeInfo`, and the widgets are still refreshed from it;
	 * otherwise both the keys and the map are replaced.
	 */
	public void setInfo(String[][] info) {
		if (info != null) {
			infoKeys = null;
			tradeInfo = null;
			System.gc();
			infoKeys = new Vector();
			tradeInfo = new Hashtable();
			for (int i = 0; i < info.length; i++) {
				String[] item = info[i];
				for (int j = 0; j < item.length; j++) {
					if (i < 1) {
						infoKeys.addElement(item[j]);
						tradeInfo.put(item[j], "");
					} else {
						tradeInfo.put(infoKeys.elementAt(j), item[j]);
					}
				}
			}
		}
		if (stockName != null) {
			stockName.setTitle("证券名称：" + (String) tradeInfo.get("股票名称"));
		}
		// Precondition: 当前价 is present and contains a dot. The price is split at the first dot and
		// rejoined, so "12.345" gives pi "12", pf "345" and the text "12.345".
		int point = ((String) tradeInfo.get("当前价")).indexOf(".");
		String pi = ((String) tradeInfo.get("当前价")).substring(0, point);
		String pf = ((String) tradeInfo.get("当前价")).substring(point + 1);
		if (priceInput != null) {
			priceInput.setMessage(pi+"."+pf);
		}
		if (expectSize != null) {
			expectSize.setTitle("可用数量:" + (String) tradeInfo.get("可用股数"));
		}

	}

	/**
	 * Returns 0 when the code is missing or blank; otherwise `parseInt` runs, which throws on
	 * non-numeric text.
	 */
	public int getMarketTypeID() {
		String id = (String) tradeInfo.get("市场代码");
		return (id != null && id.trim().length() > 0) ? Integer.parseInt(id)
				: 0;
	}

	/**
	 * Chains the quote's market category through the login table, giving null for a category that
	 * table never named and "" when the quote has none.
	 */
	public String getMarketID() {
		String type = (String) tradeInfo.get("市场类别");
		return (type != null) ? (String) marketTypes.get(type) : "";
	}

	/**
	 * Returns the label's whole title, caption prefix included.
	 */
	public String getStockName() {
		return (stockName != null) ? stockName.getTitle() : "";
	}

	public String getStockID() {
		return (stockID != null) ? stockID.getMessage() : "";
	}
	
	/**
	 * Before `init` these defaults stand in for the entries' text.
	 */
	public String getWarrantSize(){
		return tradeSize!=null?tradeSize.getMessage():"0";
	}
	public String getPrice() {
		return priceInput != null ? priceInput.getMessage() : "0.0";
	}

	public void paint(Graphics g) {
		if (gFp != null) {
			gFp.paint(g);
		}
	}

	public boolean onKeyDown(short key) {
		return (gFp != null) ? gFp.onKeyDown(key) : false;
	}

	/**
	 * While the order box is showing, a pen press is reported as handled and never reaches the
	 * panel's fields.
	 */
	public boolean onPenDown(short x, short y) {
		return (tView != null && tView.gView.gOrderBox != null
				&& tView.gView.gOrderBox.isShow()) ? true : (gFp != null) ? gFp
				.onPenDown(x, y) : false;
	}

	public boolean onPenMove(short x, short y) {
		return (gFp != null) ? gFp.onPenMove(x, y) : false;
	}
}
