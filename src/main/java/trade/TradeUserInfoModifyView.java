/*
 * Builds a contact-details form for trading: `init` turns a header-row table into `tradeInfo`,
 * stacks a contact label and text entries down the view, and installs a confirm item in the host
 * view's title bar. `setView` must run before `init`, because every entry takes
 * `gView.m_ChangeCode`. `setListener` must also run before `init`, because the order button and
 * the confirm item copy the listener when they are built. The phone getters read back what the
 * user typed. Painting and key and pen input are handed to the focus panel, which does nothing
 * until `init` and after `free`.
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

public class TradeUserInfoModifyView extends Gui {

	/**
	 * Focus panel that holds the widgets `init` adds, paints them and receives input; it is null
	 * before `init` and after `free`.
	 */
	private GuiFocusPanle gFp;
	private GuiLabel userName;
	private GuiTextEntry phoneNumber;
	private GuiTextEntry handPhoneNumber;
	private GuiTextEntry address;
	private GuiTextEntry zip;
	private GuiTextEntry email;
	private GuiButton order;
	private int gapX = 10;
	private int gapY = 10;
	/**
	 * Row height is the font height plus 6 pixels; text entries get twice this so the title fits
	 * above the input box.
	 */
	private int pHeight = FontTools.getHeight() + 6;
	private GeneralView gView;
	/**
	 * Maps each column name from `init`'s header row to that column's value in the later rows.
	 */
	private Hashtable tradeInfo = new Hashtable(225);
	private GuiCallBackListener gCallbackListener;
	private Object input;

	public TradeUserInfoModifyView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public TradeUserInfoModifyView(Rect r) {
		super(r);
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
		this.gView.m_ChangeCode.setView(null);
	}

	/**
	 * Right-aligns a back item in the title bar: x is the bar's right edge minus the label width,
	 * so a right edge of 240 and a width of 24 give x = 216. The right slot is cleared first so
	 * only this item remains.
	 */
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
	 * Only stored here; `init` passes these to the button and the title-bar item when it creates
	 * them, so calls after `init` do not reach them.
	 */
	public void setListener(GuiCallBackListener gCallbackListener, Object obj) {
		this.gCallbackListener = gCallbackListener;
		input = obj;
	}

	public String getUserName() {
		return "";
	}

	/**
	 * Returns "" before `init`, the typed text when it has a non-blank character, and a single
	 * space when the text is null or only whitespace.
	 */
	public String getPhoneNumber() {
		String s = "";
		if (phoneNumber != null) {
			String p = phoneNumber.getMessage();
			if (p != null && p.trim().length() >= 1) {
				s = p;
			} else {
				s = " ";
			}
		}
		return s;
	}

	public String getHandPhoneNumber() {
		String s = "";
		if (handPhoneNumber != null) {
			String h = handPhoneNumber.getMessage();
			if (h != null && h.trim().length() >= 1) {
				s = h;
			} else {
				s = " ";
			}
		}
		return s;
	}

	public String getAddress() {
		return "";
	}

	public String getZip() {
		return "";
	}

	public String getEmail() {
		return "";
	}

	/**
	 * Drops the widget references; because `init` builds each widget only when its field is null,
	 * calling `init` again rebuilds the form.
	 */
	public void free() {
		userID = null;
		password = null;
		userName = null;
		phoneNumber = null;
		handPhoneNumber = null;
		order = null;
		gFp = null;
		System.gc();
	}

	private GuiTextEntry userID;

	private GuiTextEntry password;

	/**
	 * Row 0 supplies the keys, and every later row is matched to them by column index, so a later
	 * row longer than the header throws. Example: {{"联系人","家庭电话"},{"A","123"}} gives 联系人→A and
	 * 家庭电话→123. With several value rows, the last one wins.
	 */
	public void init(String[][] userInfo) {
		// first row holds the keys, following rows hold the values
		Vector keys = new Vector();
		for (int i = 0; i < userInfo.length; i++) {
			String[] info = userInfo[i];
			for (int j = 0; j < info.length; j++) {
				if (i < 1) {
					keys.addElement(info[j]);
					tradeInfo.put(info[j], "");
				} else {
					tradeInfo.put(keys.elementAt(j), info[j]);
				}
			}
		}
		if (gFp == null) {
			gFp = new GuiFocusPanle(m_rect);
			gFp.setBgColor(0x00FFFFFE);
		}
		if (userName == null) {
			// Each widget is placed gapY below the bottom of the one before it, starting gapY
			// below the view's top.
			userName = new GuiLabel(m_rect.m_nLeft, m_rect.m_nTop + gapY,
					m_rect.m_nWidth - gapX, pHeight);
			userName.setTitle("联系人: " + (String) tradeInfo.get("联系人"));
			userName.setBColor(0x117AAA);
			userName.setEnable(false);
		}
		if (phoneNumber == null) {
			phoneNumber = new GuiTextEntry(userName.m_rect.m_nLeft, userName.m_rect.m_nBottom
					+ gapY, userName.m_rect.m_nWidth, pHeight * 2);
			phoneNumber.setTitle("家庭电话");
			phoneNumber.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
			phoneNumber.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
			phoneNumber.setChangeCode(gView.m_ChangeCode);
			phoneNumber.setMessage((String) tradeInfo.get("家庭电话"));
			phoneNumber.setFocus(true);
		}
		if (handPhoneNumber == null) {
			handPhoneNumber = new GuiTextEntry(phoneNumber.m_rect.m_nLeft,
					phoneNumber.m_rect.m_nBottom + gapY,
					phoneNumber.m_rect.m_nWidth, pHeight * 2);
			handPhoneNumber.setTitle("移动电话");
			int type = 10002;
			handPhoneNumber.setInputType(type);
			handPhoneNumber.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
			handPhoneNumber.setMessage((String) tradeInfo.get("移动电话"));
			handPhoneNumber.setChangeCode(gView.m_ChangeCode);
		}
		if (address == null) {
			address = new GuiTextEntry(handPhoneNumber.m_rect.m_nLeft,
					handPhoneNumber.m_rect.m_nBottom + gapY,
					handPhoneNumber.m_rect.m_nWidth, pHeight * 2);
			address.setTitle("联系地址");
			address.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
			address.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
			address.setMessage((String) tradeInfo.get("地址"));
			address.setChangeCode(gView.m_ChangeCode);
			
		}
		if (zip == null) {
			zip = new GuiTextEntry(address.m_rect.m_nLeft, address.m_rect.m_nBottom
					+ gapY, address.m_rect.m_nWidth, pHeight * 2);
			zip.setTitle("邮编");
			int type = 10002;
			zip.setInputType(type);
			zip.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
			zip.setMessage((String) tradeInfo.get("邮编"));
			zip.setChangeCode(gView.m_ChangeCode);
		}
		if (email == null) {
			email = new GuiTextEntry(zip.m_rect.m_nLeft, 
					zip.m_rect.m_nBottom + gapY, zip.m_rect.m_nWidth, pHeight * 2);
			email.setTitle("EMAIL");
			int type = 10002;
			email.setInputType(type);
			email.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
			email.setMessage((String) tradeInfo.get("EMAIL"));
			email.setChangeCode(gView.m_ChangeCode);
		}
		if (order == null) {
			// Placed one row below the mobile-phone entry, with half its width minus two gaps: a
			// width of 200 gives 100 − 20 = 80.
			order = new GuiButton(handPhoneNumber.m_rect.m_nLeft + gapX,
					handPhoneNumber.m_rect.m_nBottom + gapY + pHeight,
					handPhoneNumber.m_rect.m_nWidth / 2 - gapX * 2, pHeight);
			order.setLable("确定");
			order.setListener(gCallbackListener, input);
		}
		// Only these three are added to the panel, so only they are painted and receive input.
		gFp.addItem(userName);
		gFp.addItem(phoneNumber);
		gFp.addItem(handPhoneNumber);

		// The left title-bar item fires the same listener and input object as the order button.
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("确定");
			item1.setListener(gCallbackListener, input);
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}

	public void paint(Graphics g) {
		if (gFp != null) {
			gFp.paint(g);
		}
	}

	/**
	 * Returns false when there is no panel, so the caller treats the event as unhandled.
	 */
	public boolean onKeyDown(short key) {
		return (gFp != null) ? gFp.onKeyDown(key) : false;
	}

	public boolean onPenDown(short x, short y) {
		return (gFp != null) ? gFp.onPenDown(x, y) : false;
	}

	public boolean onPenMove(short x, short y) {
		return (gFp != null) ? gFp.onPenMove(x, y) : false;
	}

}
