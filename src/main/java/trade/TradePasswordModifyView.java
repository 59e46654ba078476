/*
 * Builds a password change form of three masked text entries (old, new, confirm) stacked in one
 * focus panel, with their titles picked from a row of labels by the type index. setView and
 * setType must come before init, because init reads the frame's shared change-code object and the
 * label row when it first creates each entry. canConfirm reads the three entries and returns
 * either a prompt or "OK". The confirm and back soft buttons go into the frame's toolbar, while
 * paint and input events are handed to the panel.
 */
package trade;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

public class TradePasswordModifyView extends Gui {
	private int gapX = 10;
	private int gapY = 10;
	/**
	 * Row unit height, font height plus 4; init makes each entry twice this tall.
	 */
	private int pHeight = FontTools.getHeight() + 4;
	private GuiFocusPanle gFp;
	private GuiTextEntry oldPassword;  
	private GuiTextEntry newPassword;  
	private GuiTextEntry reNewPassword;
	private GuiButton order;
	private GeneralView gView;
	private GuiCallBackListener gCallbackTradeOrderListener;
	private Object input;
	/**
	 * The row is chosen by type; the columns are the titles for the old, new and confirm entries
	 * in that order.
	 */
	private String[][] labels = {{"原通讯密码","新通讯密码","确认新密码"},
			                      {"原交易密码","新交易密码","确认新密码"},
			                      {"原资金密码","新资金密码","确认新密码"}};
	/**
	 * Index into labels; it must be 0, 1 or 2 when init runs, or reading the label throws.
	 */
	private int type;                      

	public TradePasswordModifyView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public TradePasswordModifyView(Rect r) {
		super(r);
	}
	
	/** 
	 * 设置一个主窗口框架结构。
	 */
	public void setView(GeneralView gView) {
		this.gView = gView;
		this.gView.m_ChangeCode.setView(null);
	}

	public void setTitle(String title){
		gView.title.cleanAll();
		gView.title.appendTitle(title);
	}
	
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			// Right-aligns the back button: its left edge is the toolbar's right edge minus the
			// text width.
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");
			item.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}
	
	public void setOrderEvent(){
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item.setItem("确定");
			// Takes the listener and argument stored at this moment, so
			// setCallbackPasswordConfirmListener must be called first; a later call does not reach
			// this button.
			item.setListener(gCallbackTradeOrderListener, input);
			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}
	
	public void setCallbackPasswordConfirmListener(GuiCallBackListener gCallBackListener, Object obj){
		this.gCallbackTradeOrderListener = gCallBackListener;
		this.input = obj;
	}
	
	public void init() {
		// Widgets are created once and kept across calls until free drops them; calling init after
		// free rebuilds them.
		if (gFp == null) {
			gFp = new GuiFocusPanle(m_rect);
			gFp.setBgColor(16777214);
		}
		if (oldPassword == null) {
			// The width is the pixel width of a 15-character sample string; with pHeight 20 the
			// entry is 40 tall and the next one starts 10 below its bottom.
			oldPassword = new GuiTextEntry(gFp.m_rect.m_nLeft + gapX,
					gFp.m_rect.m_nTop + gapY, FontTools.getFontWidth("ABEDEFGHIJKLMNO"), pHeight * 2);
			oldPassword.setTitle(labels[type][0]);
			oldPassword.setInputPassWord(true);
			oldPassword.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
			oldPassword.setChangeCode(gView.m_ChangeCode);
			// 15 matches the upper length bound canConfirm allows for the new password.
			oldPassword.setNumberLimitation(15);
			oldPassword.setFocus(true);
		}

		if (newPassword == null) {
			// Each following entry sits gapY below the previous one's bottom with the same left
			// edge and width, so the entries must be created in this order.
			newPassword = new GuiTextEntry(oldPassword.m_rect.m_nLeft, oldPassword.m_rect.m_nBottom + gapY,
					oldPassword.m_rect.m_nWidth, pHeight * 2);
			newPassword.setTitle(labels[type][1]);
			newPassword.setInputPassWord(true);
			newPassword.setNumberLimitation(15);
			newPassword.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
			newPassword.setChangeCode(gView.m_ChangeCode);
		}
		
		if(reNewPassword == null){
			reNewPassword = new GuiTextEntry(newPassword.m_rect.m_nLeft, newPassword.m_rect.m_nBottom + gapY,
					newPassword.m_rect.m_nWidth, pHeight * 2);
			reNewPassword.setTitle(labels[type][2]);
			reNewPassword.setInputPassWord(true);
			reNewPassword.setNumberLimitation(15);
			reNewPassword.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
			reNewPassword.setChangeCode(gView.m_ChangeCode);
		}

		gFp.addItem(oldPassword);
		gFp.addItem(newPassword);
		gFp.addItem(reNewPassword);
	}

	/**
	 * clean uses the entries without null checks, so it must not be called until init runs again;
	 * the getters return empty strings meanwhile.
	 */
	public void free() {
		oldPassword = null;
		newPassword = null;
		reNewPassword = null;
		gFp = null;
		order = null;
	}

	public void clean() {
		oldPassword.setMessage("");
		newPassword.setMessage("");
		reNewPassword.setMessage("");
	}

	public String getOldPassword() {
		return oldPassword != null ? oldPassword.getMessage() : "";
	}

	public String getNewPassword() {
		return newPassword != null ? newPassword.getMessage() : "";
	}
	
	private String getReNewPassword() {
		return reNewPassword != null ? reNewPassword.getMessage() : "";
	}
	
	/**
	 * Checks run in a fixed order and the first failure's message is returned, with "OK" only when
	 * every check passes. Emptiness is tested on trimmed text but length on the raw new password,
	 * so surrounding spaces count toward the 6 to 15 limit.
	 */
	public String canConfirm(String curPassword) {
		String oldP = getOldPassword();
		String newP = getNewPassword();
		String reNewP = getReNewPassword();
		if(oldP == null || oldP.trim().length() < 1)
			return "原始密码不能为空";
			
		if(newP == null || newP.trim().length() < 1)
			return "新密码不能为空";
		
		if(reNewP == null || reNewP.trim().length() < 1)
			return "请在重新输入密码框，\r重新输入一次新密码";
		
		int newLen = newP.length();
		if(newLen < 6)
			return "新密码太短，请重新输入";
		else if(newLen > 15)
			return "新密码太长，请重新输入";
		else if(!checkWordValue(newP))
			return "新密码太简单，请重新输入";
		
		// Equality is checked last, so a short, mismatched pair reports the length problem first.
		if(!newP.equals(reNewP)){
			return "重复输入不匹配，请重新输入";
		}
		
		return "OK";
	}

	public void paint(Graphics g) {
		if (gFp != null)
			gFp.paint(g);
	}

	public boolean onKeyDown(short key) {
		return gFp != null ? gFp.onKeyDown(key) : false;
	}

	public boolean onPenDown(short x, short y) {
		return gFp != null ? gFp.onPenDown(x, y) : false;
	}

	public boolean onPenMove(short x, short y) {
		return gFp != null ? gFp.onPenMove(x, y) : false;
	}

    /**
     * 检测密码是否过于简单：相邻字符相同或相邻差值连续相同超过3次都为简单密码。
     */
    private boolean checkWordValue(String word){
    	// True means acceptable. repeat counts equal adjacent pairs; regular counts pairs whose
    	// difference equals the previous pair's. "123456" has differences 1,1,1,1,1, giving
    	// regular 4 and rejection; "12345x" gives regular 3 and passes; "aaaabc" gives repeat 3
    	// and regular 3 and passes.
    	if(word == null || word.trim().length() < 1)
    		return false;
    	
    	StringBuffer sb = new StringBuffer(word);
    	int repeat = 0;
    	int regular = 0;
    	char a,b;
    	int temp = 0;
    	for(int i=0; i<sb.length(); i++){
    		a = sb.charAt(i);
    		// The last character has no successor, so the loop stops there; each pass looks at the
    		// pair (i, i+1).
    		if(i+1 >= sb.length())
    			break;
    		b = sb.charAt(i+1);

    		if(a == b)
    			repeat++;
    		
    		// The first pair only seeds temp; regular starts counting from the second pair.
    		if(i == 0)
    			temp = b - a;
    		else{
    			if(temp == b - a)
    				regular++;
    			
    			temp = b - a;
    		}
    	}
    	
    	if(repeat > 3 || regular > 3)
    		return false;
    	
    	return true;
    }

	public void setType(int type) {
		this.type = type;
	}
	
	public int getType(){
		return type;
	}
}
