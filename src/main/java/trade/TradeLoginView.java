/*
 * Presents a trading login form plus two full-screen lists (area and branch choices, and saved
 * account names), switching which one is painted and receives input through showType. Calls go in
 * this order: setView, then the listener setters, then init, which builds the form controls once
 * and reuses them on later calls. Toolbar items on the host GeneralView post Integer codes back to
 * onCallBack: 0 returns to the form, 1 takes a branch, 2 goes back to the area list, 4 opens saved
 * accounts, 5 takes a saved account. The chosen branch and account type end up in AppInfo fields
 * and the record store.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiChoiceBox;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.GuiTextField;
import gui.Rect;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.Rms;
import tools.StringTools;

import view.GeneralView;

/**
 * Toolbar items and list rows post Integer codes to this class's own onCallBack, which changes
 * listID and showType to move between screens.
 */
public class TradeLoginView extends Gui implements GuiCallBackListener {
	/**
	 * AREALIST, DIVISIONLIST and HISTORY_USERS are the values listID takes, and they decide which
	 * listeners setOrder and setBack attach.
	 */
	public final int AREALIST = 0;// 营业部列表

	public final int DIVISIONLIST = 1;// 栏目列表

	public final int LOGIN_AUTHCODE = 2;

	public final int LOGIN_TOKEN = 3;

	public final int LOGIN_COMMUNICATION_PW = 4;

	public final int HISTORY_USERS = 5;

	/**
	 * Host view that supplies the toolbar (tBar), the display rect (show) and the input helper
	 * (m_ChangeCode); many methods do nothing while it is null.
	 */
	private GeneralView gView;

	// 显示所有组件画面

	private final int showMain = 0;

	/**
	 * showMain, showList and showHistory are the values of showType; paint and every input handler
	 * route to gFp, gList or gHistoryList by it.
	 */
	private final int showList = 1;

	private final int showHistory = 2;

	// 营业部列表
	private GuiList gList;
	public boolean ifHaveVer = false;

	// 历史帐号列表
	private GuiList gHistoryList;

	/**
	 * gBackToMain is filled only by the first setBackEvent call with a non-null listener and is
	 * reused whenever a list screen returns to the form.
	 */
	private GuiCallBackListener gCallBackListener, gBackToMain,
			gSelectAreaListener, gSelectDivisionListener,
			gGetVerifyPassListener;

	// 切换安全方式
	private GuiCallBackListener buttonChange;

	/**
	 * Parallel to the first six entries of userType: the account type chosen at index i is
	 * reported as userType[i] by getUserType.
	 */
	String[] idType = { "资金账号", "上海A股", "深圳A股", "上海B股", "深圳B股", "三板A股" };

	int[] userType = { 0, 1, 2, 3, 4, 12, 13, 14 };

	/**
	 * Labels are picked by index: 0 branch button, 1 type combo, 2 account, 3 password, 4 safety
	 * mode, 5 remember box, 6 fetch button.
	 */
	String[] listItems = { "选择营业部", "账号类型：", "交易账号：", "交易密码：", "安全方式：", "记住账号",
			"获 取" };

	/**
	 * Only safeType2 and safeType3 are loaded into the safety combo, so its index 0 is the
	 * communication password and index 1 the token.
	 */
	String safeType1 = "验证码", safeType2 = "通讯密码", safeType3 = "动态令牌";

	private Object input, inputSelectArea, inputSelectDivision, inputBack;

	private GuiButton gButton;
	String buttonHistory = "选择 "; 
	private GuiChoiceBox gChoiceBox;

	private GuiTextBox notice;

	String info = "提醒:\r初始通讯密码为888888，请及时修改。";

	private GuiTextBox tBox;

	// 输入信息和按钮
	private GuiComBox gCombox;

	private GuiComBox safeLogin;

	private GuiTextField gAuthCode;

	private GuiTextEntry gAuthCodeinput, gID, gText, gTradeKey;
	private GuiButton getHistoryID; 

	private GuiButton gButtonChange, gGetButton;

	// 当前显示界面
	private int showType = showMain;

	// 栏目编号
	private int listID = 0;

	/**
	 * Margins of the form; showList and the area rebuild in onCallBack declare a local gapX that
	 * hides this field, while the history list uses this field as its row indent.
	 */
	private int gapX = 15;

	private int gapY = 15;

	// 控件高度
	private int pHeight = FontTools.getHeight() + 6;

	/**
	 * Rows from the last area or branch fetch; the lists show elements from index 1 on, so list
	 * row i maps to element i + 1.
	 */
	private Vector areaItems = new Vector();

	private Vector divisionItems = new Vector();

	/**
	 * Unmasked saved account names, kept in the same order as the masked rows in gHistoryList.
	 */
	private Vector historyNames = new Vector(); // 历史用户名列表
	
	/**
	 * Name and id from columns 0 and 1 of one row passed to showList.
	 */
	private class AreaItem {
		public String areaName;

		public String areaId;
	}

	private class DivisionItem {
		public String divisionName;

		public String divisionId;
	}

	/**
	 * @desc 构造
	 */
	public TradeLoginView(int x, int y, int width, int height) {
		super(x, y, width, height);
		// This panel is replaced in setView by one sized from the host view.
		gFp = new GuiFocusPanle(x, y, width, height);
		tempW = FontTools.getFontWidth(listItems[0]);
		historyNames = new Vector();
	}
 

	public TradeLoginView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		tempW = FontTools.getFontWidth(listItems[0]);
		historyNames = new Vector();
	}

	/**
	 * Adds 1 to the list index because element 0 of areaItems is never shown; returns an empty
	 * string when setView has not created the list yet.
	 */
	public String getSelectArea() { 
		String id = "";
		if (gList != null) {
			id = ((AreaItem) areaItems.elementAt(gList.getCurIndex() + 1)).areaId;

		}
		return id;
	}

	/**
	 * Returns to the login form and puts the login item back on the toolbar.
	 */
	public void showMain() {
		showType = showMain;
		setOrderEvent();
	}

	/**
	 * Fills gList from rows of strings and puts the confirm and back items on the toolbar; type 0
	 * loads areas and type DIVISIONLIST loads branches, and any other type changes nothing but
	 * showType and listID.
	 */
	public void showList(String[][] strs, int type) {
		showType = showList;
		listID = type;
		if (type == 0) { // 营业部
			areaItems = new Vector();
			for (int i = 0; i < strs.length; i++) {
				String temp[] = strs[i]; 
				AreaItem item = new AreaItem();
				// Only the first two columns are read; a row with fewer than two leaves the id (or
				// the name) null.
				for (int j = 0; j < temp.length; j++) {  
					if (j == 0) {
						item.areaName = temp[j];
					} else if (j == 1) {
						item.areaId = temp[j];
					}
				}
				areaItems.addElement(item);
			}
			gList.clean();
			gList.setListener(gSelectDivisionListener, inputSelectDivision);
			// Short names are indented by half a wide character per missing character, so a
			// one-character name gets (3 - 1) * w / 2 = w pixels when the character width w is 16.
			for (int i = 1; i < areaItems.size(); i++) {
				int gapX = 0;
				String name = ((AreaItem) areaItems.elementAt(i)).areaName;
				int length = name.length();
				if (length < 3) {
					gapX = (3 - name.length()) * (FontTools.getFont().charWidth('中')) / 2;
				}
				gList.appendItem(name, gapX);
			}
			setOrder();
			setBack();
		} else if (type == DIVISIONLIST) {
			divisionItems = new Vector();
			for (int i = 0; i < strs.length; i++) {
				String temp[] = strs[i];
				DivisionItem item = new DivisionItem();
				for (int j = 0; j < temp.length; j++) {
					if (j == 0) {
						item.divisionName = temp[j];
					} else if (j == 1) {
						item.divisionId = temp[j];
					}
				}
				divisionItems.addElement(item);
			}
			gList.clean();
			// Picking a branch row comes back here as code 1, while picking an area row is handed
			// to the outside branch listener.
			gList.setListener(this, new Integer(1));
			for (int i = 1; i < divisionItems.size(); i++) {
				int gapX = 0;
				String name = ((DivisionItem) divisionItems.elementAt(i)).divisionName;
				int length = name.length();
				if (length < 10) {
					// Branch names are padded up to ten characters' width, with the same
					// half-character rule as areas.
					gapX = (10 - name.length()) * (FontTools.getFont().charWidth('中')) / 2;
				}
				gList.appendItem(name, gapX);
			}
			setOrder();
			setBack();
		}
		gList.setScorll();
	}

	/**
	 * @desc 设置安全方式改变侦听
	 */
	public void setCallbackButtonChangeListener(GuiCallBackListener l,
			Object input) {
		buttonChange = l;
		inputChange = input;
	}

	/**
	 * @desc 设置登录侦听
	 */
	public void setCallBackListener(GuiCallBackListener l, Object input) {
		gCallBackListener = l;
		this.input = input;
	}

	/**
	 * @desc 设置选择区域侦听
	 */
	public void setSelectAreaListener(GuiCallBackListener listener,
			Object inputObject) {
		gSelectAreaListener = listener;
		inputSelectArea = inputObject;
	}

	/**
	 * @desc 设置选择营业部的侦听
	 */
	public void setSelectDivisionListener(GuiCallBackListener listener,
			Object inputObject) {
		gSelectDivisionListener = listener;
		inputSelectDivision = inputObject;

	}

	private Object inputChange;

	/**
	 * @desc 设置获取资金和通信密码的侦听
	 */
	public void setVeriryPassListener(GuiCallBackListener listener,
			Object inputObject) {
		gGetVerifyPassListener = listener;
		inputVerify = inputObject;
	}

	private Object inputVerify;

	/**
	 * The focus panel and both lists take their left, top and width from the host's show rect but
	 * their height from this view's own rect.
	 */
	public void setView(GeneralView v) {
		gView = v; 
		gView.m_ChangeCode.setView(null);
		gFp = new GuiFocusPanle(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, m_rect.m_nHeight);
		gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, m_rect.m_nHeight);
		gHistoryList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, m_rect.m_nHeight);
	}

	/**
	 * Replaces the left toolbar item with a login item that fires the login listener set by
	 * setCallBackListener.
	 */
	public void setOrderEvent() {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("登录"), gView.tBar.m_rect.m_nHeight);
			item.setItem("登录");
			item.setListener(gCallBackListener, input);
			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}

	/**
	 * Puts a confirm item on the left of the toolbar; its target follows listID, so set listID
	 * before calling.
	 */
	private void setOrder() {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("确认");
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确认"), gView.tBar.m_rect.m_nHeight);
			item.setItem("确认");
			item.setColor(0xfffffe);
			if (listID == AREALIST) {
				item.setListener(gSelectDivisionListener, inputSelectDivision);
			} else if (listID == DIVISIONLIST) {
				item.setListener(this, new Integer(1));
			} else if (listID == HISTORY_USERS) {
				item.setListener(this, new Integer(HISTORY_USERS));
			}
			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}

	/**
	 * The item always uses the given listener, but the stored return target keeps the first
	 * non-null listener and input ever passed.
	 */
	public void setBackEvent(GuiCallBackListener listener, Object inputObject) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");
			if (gBackToMain == null) {
				gBackToMain = listener;
			}
			if (inputBack == null) {
				inputBack = inputObject;
			}
			item.setListener(listener, inputObject);
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}

	/**
	 * Back from the area or history list goes to the form (code 0); back from the branch list goes
	 * to the area list (code 2).
	 */
	private void setBack() {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");
			item.setColor(0xfffffe);
			if (listID == AREALIST) {
				item.setListener(this, new Integer(0));
			} else if (listID == DIVISIONLIST) {
				item.setListener(this, new Integer(2));
			} else if (listID == HISTORY_USERS) {
				item.setListener(this, new Integer(0));
			}
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}

	private GuiFocusPanle gFp; 

	private int tempW ;

	/**
	 * Builds the form controls on the first call and re-applies account type, safety mode and
	 * listeners on every call; setView must run first because new entry fields take
	 * gView.m_ChangeCode. A non-null message is put in the account field.
	 */
	public void init(String message) {
		gFp.delAll(); 
		if (gCombox == null) {
			gCombox = new GuiComBox(m_rect.m_nLeft + gapX, m_rect.m_nTop
					+ gapY, m_rect.m_nWidth - gapX * 2, pHeight);
			gCombox.setTitle(listItems[1]);
			gCombox.init();
			gCombox.setContents(idType);
		}
		int useType = 0;
		// Looks up AppInfo.userType in userType to pick the combo row; for example 12 gives index
		// 5, and an unknown value leaves index 0.
		for(int i = 0;i < userType.length ;i++){
			if(userType[i] == AppInfo.userType){
				useType = i;
			}
		}
		gCombox.setCurIndex(useType);
		// Each control is placed below the previous one's bottom plus gapY, so they form a column
		// under the type combo.
		if (gID == null) {
			gID = new GuiTextEntry(gCombox.m_rect.m_nLeft, gCombox.m_rect.m_nBottom + gapY, gCombox.m_rect.m_nWidth - FontTools.getFontWidth(buttonHistory) - 5, gCombox.m_rect.m_nHeight);
			gID.setTitle(listItems[2]);
			gID.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_ANY);
			gID.setChangeCode(gView.m_ChangeCode);
		} 
		gID.setFocus(false) ;
		
		if(getHistoryID == null){
			// The history button sits 5 pixels right of the account field, whose width leaves room
			// for the button label.
			getHistoryID = new GuiButton(gID.m_rect.m_nRight + 5, gID.m_rect.m_nTop, FontTools.getFontWidth(buttonHistory), gID.m_rect.m_nHeight) ;
			getHistoryID.setLable(buttonHistory);
			getHistoryID.setListener(this, new Integer(4));
			getHistoryID.setFocus(false); 
		}
		if (message != null) {
			gID.setMessage(message);
		}
		if (gTradeKey == null) {
			gTradeKey = new GuiTextEntry(gID.m_rect.m_nLeft, gID.m_rect.m_nBottom + gapY, gCombox.m_rect.m_nWidth , gID.m_rect.m_nHeight);
			gTradeKey.setTitle(listItems[3]);
			gTradeKey.setInputPassWord(true);
			gTradeKey.setChangeCode(gView.m_ChangeCode);
		} 
		gTradeKey.setFocus(false) ;
		if (safeLogin == null) {
			safeLogin = new GuiComBox(gTradeKey.m_rect.m_nLeft,
					gTradeKey.m_rect.m_nBottom + gapY,
					gTradeKey.m_rect.m_nWidth, gTradeKey.m_rect.m_nHeight);
			safeLogin.setTitle(listItems[4]);
			safeLogin.init();
		}
		// The safety combo's contents, index and listener are reset on each init, so a listener
		// set later still takes effect here.
		safeLogin.setContents(new String[] { safeType2, safeType3 });
		safeLogin.setCurIndex(AppInfo.safeLoginType);
		safeLogin.setListener(buttonChange, inputChange);
		safeLogin.setFocus(false);
		FontTools.getFontWidth("00000");
		// The code entry is indented by the width of a four-character label with colon and is
		// limited to 15 masked characters.
		if (gAuthCodeinput == null) {
			gAuthCodeinput = new GuiTextEntry(safeLogin.m_rect.m_nLeft
					+ FontTools.getFontWidth("中中中中："), safeLogin.m_rect.m_nBottom
					+ gapY,
					FontTools.getFontWidth("ABCDEFGHIJKLMNO"),
					safeLogin.m_rect.m_nHeight);
			gAuthCodeinput.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_X);
			gAuthCodeinput.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_ANY);
			gAuthCodeinput.setChangeCode(gView.m_ChangeCode);
			gAuthCodeinput.setInputPassWord(true);
			gAuthCodeinput.setNumberLimitation(15);
		} 
		gAuthCodeinput.setFocus(false);
		
		if (gAuthCode == null) {
			gAuthCode = new GuiTextField(gAuthCodeinput.m_rect.m_nRight,
					gAuthCodeinput.m_rect.m_nTop, FontTools
							.getFontWidth("中中中中:"),
					gAuthCodeinput.m_rect.m_nHeight);

			gAuthCode.setStringColor(0xff000000);

			gAuthCode.setFocus(false);
			gAuthCode.setEnable(false);
		}
		// The fetch button and the branch button get their listeners only when first created, so
		// those setters must run before the first init.
		if (gGetButton == null) {
			gGetButton = new GuiButton(gAuthCodeinput.m_rect.m_nRight + 5,
					gAuthCodeinput.m_rect.m_nTop + 3,
					FontTools.getFontWidth(listItems[6]), gAuthCode.m_rect.m_nHeight);
			gGetButton.setLable(listItems[6]);
			gGetButton.setListener(gGetVerifyPassListener, inputVerify);
		}
		if (gChoiceBox == null) {
			// Login type "0" leaves out the safety rows in reinit, so the remember box moves up
			// under the password field.
			if(!AppInfo.tradeLoginType.equals("0")){
				gChoiceBox = new GuiChoiceBox(safeLogin.m_rect.m_nLeft,  gAuthCodeinput.m_rect.m_nBottom + gapY, gAuthCodeinput.m_rect.m_nWidth, pHeight);
			}else{
				gChoiceBox = new GuiChoiceBox(safeLogin.m_rect.m_nLeft,  gTradeKey.m_rect.m_nBottom + gapY, gTradeKey.m_rect.m_nWidth, pHeight);
			}
			
			gChoiceBox.setText(listItems[5]);
			// Passing an account message unchecks the remember box, but only when the box is first
			// created.
			if (message != null) {
				gChoiceBox.setSelect(false);
			}
		} 
		gChoiceBox.setFocus(false) ;
		if (tBox == null) {
			// The notice is three control heights tall, capped so it fits under the remember box;
			// with a font height of 16, pHeight is 22 and h starts at 66.
			int h = pHeight * 3 ;
			if( h > m_rect.m_nHeight - gChoiceBox.m_rect.m_nBottom + 5 ){
				h = m_rect.m_nHeight - gChoiceBox.m_rect.m_nBottom + 5 ;
			}
			tBox = new GuiTextBox(gCombox.m_rect.m_nLeft, gChoiceBox.m_rect.m_nBottom + 10, 
					gCombox.m_rect.m_nWidth, h );
			tBox.setData(info);
			tBox.setBgColor(0xdff0fd) ;
			tBox.setRectColor(0xff000000);
			tBox.setStringColor(0xffff0000); 
		}   
		// The branch choice (area list, then its branches) sits beside the remember box.
		if (gButton == null) {
			gButton = new GuiButton(gChoiceBox.m_rect.m_nRight + 5, gChoiceBox.m_rect.m_nTop, tempW, gChoiceBox.m_rect.m_nHeight);
			gButton.setLable(listItems[0]);
			gButton.setListener(gSelectAreaListener, inputSelectArea);
		}
		reinit();
	}
	
	/**
	 * Refills the focus panel in form order, giving the type combo the focus; the safety combo and
	 * code entry are added only when the login type is not "0".
	 */
	public void reinit(){
		if(gFp != null){
 
			gFp.delAll();    
			gFp.setBgColor(0xdff0fd); 
			
			gFp.addItem(gCombox);
			gCombox.setFocus(true);
			gFp.addItem(gID) ;
			gFp.addItem(getHistoryID) ;
			
			gFp.addItem(gTradeKey);
			if(!AppInfo.tradeLoginType.equals("0")){
				gFp.addItem(safeLogin );
				gFp.addItem(gAuthCodeinput);
			}
			gFp.addItem(gChoiceBox); 
			gFp.addItem(gButton);
			gFp.addItem(tBox);
		}
	}

	/**
	 * Clears the password and code fields; the account is cleared only when the remember box is
	 * unchecked or absent.
	 */
	public void clean() {
		if (gTradeKey != null)
			gTradeKey.setMessage("");
		if (gAuthCodeinput != null) {
			gAuthCodeinput.setMessage("");
		}
		if (gID != null) {
			if (gChoiceBox == null || !gChoiceBox.getSelect())
				gID.setMessage("");
		}
	}

	// 获取用户名
	public String getUserName() {
		if (gID != null) {
			return gID.getMessage();
		}
		return null;
	}

	public void setNewPassWord(String newPass) {
		if (gTradeKey != null) {
			// Null or blank passwords are ignored, so the field keeps its current text.
			if (newPass != null && newPass.trim().length() > 0) {
				gTradeKey.setMessage(newPass);
			}
		}
	}

	// 获取密码
	public String getTradePassword() {
		if (gTradeKey != null) {
			return gTradeKey.getMessage();
		}
		return null;
	}

	public String getFundAndCommunicationPassWord() {
		if (gAuthCodeinput != null) {
			return gAuthCodeinput.getMessage();
		}
		return null;
	}

	/**
	 * Gives 0 for login type "0"; otherwise safety index 0 gives 4 and index 1 gives 3, and -1
	 * when the combo is missing or on any other index.
	 */
	public int getLoginType() {
		if(AppInfo.tradeLoginType.equals("0")){
			return 0;
		}else{
			// 获取安全类型
			if (safeLogin != null) {
				int index = safeLogin.getCurrentIndex();
				if (index == 0) {
					return 4;// 用户名、交易密码、通信密码
				} else if (index == 1) {
					return 3;// 用户名、交易密码、动态令牌
						
				} 
			}
		}
		
		return -1;
	}

	public int getSafteType() {
		if (safeLogin != null) {
			return safeLogin.getCurrentIndex();
		}
		return -1;
	}

	// 获取用户类型
	public int getUserType() {
		// Matches the shown choice text against idType; for example "深圳A股" is index 2 and gives 2,
		// and no match gives -1.
		if (gCombox != null) {
			String type = gCombox.getCurChoice();
			for (int i = 0; i < idType.length; i++) {
				if (type.equals(idType[i])) {
					return userType[i];
				}
			}
		}
		return -1;
	}

	public void setAuthCode(String authCode) {
		if (gAuthCode != null) {
			gAuthCode.setContent(authCode);
		}
	}

	public String getAuthCode() {
		if (gAuthCodeinput != null) {
			return gAuthCodeinput.getMessage();
		}
		return "";
	}

	/**
	 * Uses gChoiceBox directly, so this and hasStore need init to have run.
	 */
	public void setStore(boolean select) {
		gChoiceBox.setSelect(select);
	}

	public boolean hasStore() {
		return gChoiceBox.getSelect();
	}

	public boolean hasUserName() {
		if (gID != null) {
			// Needs more than one non-blank character, so a one-character account counts as no
			// account.
			if (gID.getMessage() != null
					&& gID.getMessage().trim().length() > 1) {
				return true;
			}
		}
		return false;
	}

	public void paint(Graphics g) {
		if (showType == showMain) {
			if (gFp != null) {
				if(gCombox != null){
					// Before the form paints, the type combo's clip flag is set from two isInRect
					// checks on the focus panel.
					if(gFp.isInRect((short)gCombox.m_rect.m_nRight, (short)gCombox.m_rect.m_nBottom) && gFp.isInRect((short)gCombox.m_rect.m_nTop, (short)gCombox.m_rect.m_nLeft)){
						gCombox.setClip(true);
					}else{
						gCombox.setClip(false);
					}
				}
				gFp.paint(g);
			}
		} else if (showType == showList) {
			if (gList != null) { 
				gList.paint(g);
			}
		} else if (showType == showHistory) {
			if (gHistoryList != null) {
				gHistoryList.paint(g);
			}
		}
	}

	/**
	 * Each input handler routes to the same component that paint draws for the current showType
	 * and returns false when it is missing.
	 */
	public boolean onKeyDown(short keyCode) {
		if (showType == showMain) {
			if (gFp != null) {
				return gFp.onKeyDown(keyCode);
			}
		} else if (showType == showList) {
			if (gList != null) {
				return gList.onKeyDown(keyCode);
			}
		} else if (showType == showHistory) {
			if (gHistoryList != null) {
				return gHistoryList.onKeyDown(keyCode);
			}
		}
		return false;
	}

	public boolean onKeyUp(short keyCode) {
		if (showType == showMain) {
			if (gFp != null) {
				return gFp.onKeyUp(keyCode);
			}
		} else if (showType == showList) {
			if (gList != null) {
				return gList.onKeyUp(keyCode);
			}
		} else if (showType == showHistory) {
			if (gHistoryList != null) {
				return gHistoryList.onKeyUp(keyCode);
			}
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		if (showType == showMain) {
			if (gFp != null) {
				return gFp.onPenDown(x, y);
			}
		} else if (showType == showList) {
			if (gList != null) {
				return gList.onPenDown(x, y);
			}
		} else if (showType == showHistory) {
			if (gHistoryList != null) {
				return gHistoryList.onPenDown(x, y);
			}
		}
		return false;
	}

	public boolean onPenMove(short x, short y) {
		if (showType == showMain) {
			if (gFp != null) {
				return gFp.onPenMove(x, y);
			}
		} else if (showType == showList) {
			if (gList != null) {
				return gList.onPenMove(x, y);
			}
		} else if (showType == showHistory) {
			if (gHistoryList != null) {
				return gHistoryList.onPenMove(x, y);
			}
		}
		return false;
	}

	public boolean onPenUp(short x, short y) {
		if (showType == showMain) {
			if (gFp != null) {
				return gFp.onPenUp(x, y);
			}
		} else if (showType == showList) {
			if (gList != null) {
				return gList.onPenUp(x, y);
			}
		} else if (showType == showHistory) {
			if (gHistoryList != null) {
				return gHistoryList.onPenUp(x, y);
			}
		}
		return false;
	}

	public void onCallBack(Object obj) { 
		// Every listener that this class registers on itself passes an Integer, and that is what
		// this cast relies on.
		int i = ((Integer) obj).intValue();
		// Takes the unmasked name at the selected row, clears the password and returns to the
		// form; it does nothing if no names are loaded.
		if(i == HISTORY_USERS){//选择的账号回调
			if(historyNames == null || historyNames.size() < 1){
				return ;
			} 
			if(gID != null){
				gID.setMessage((String)historyNames.elementAt(gHistoryList.getCurIndex()));
			}
			if(gTradeKey != null ){
				gTradeKey.setMessage("") ;
			} 
			setBackEvent(gBackToMain, inputBack);
			showMain();
			
		}
		// Shows the saved-account screen; with no saved records, the list and the names from the
		// last load stay as they were.
		if (i == 4) { // 显示历史账号列表
			listID = HISTORY_USERS;
			showType = showHistory ;
			setOrder();
			setBack();
			byte data[][] = Rms.getInstance().getItemAll(Rms.RMS_HISTORY_USERNAME);
			
			if(data != null && data.length >0){
				gHistoryList.clean();
				historyNames.removeAllElements();
				gHistoryList.setListener(this, new Integer(HISTORY_USERS));
				// Only the first record is read, decoded with the platform's default charset.
				String names = new String(data[0]);
				
				// Names are stored as one string joined by "||||".
				Vector nameList = StringTools.cutString(names, "||||");
				for (int j = 0; j <nameList.size(); j++) {
					String name =(String) nameList.elementAt(j);
					historyNames.addElement(name);
					// All but the last four characters are masked, so "12345678" is shown as
					// "****5678"; names of four characters or fewer are shown as they are.
					if(name.length() > 4){
						int startIndex = name.length() - 4;
						String noReplace = name.substring(startIndex); 
						StringBuffer sb = new StringBuffer();
						for(int k = 0 ;k < name.length() - 4;k++){
							sb.append('*');
						}
						name = sb.toString() + noReplace;
					}
					gHistoryList.appendItem(name, gapX);
				}
				gHistoryList.setScorll();
			}
		}

		// Puts back the stored return item and the login item, then shows the form.
		if (i == 0) {
			setBackEvent(gBackToMain, inputBack);
			showMain();
		}
		// Rebuilds the area list from the saved areaItems without fetching again, with the same
		// padding as showList.
		if (i == 2) { // 返回区域列表
			listID = 0;
			gList.clean();
			gList.setListener(gSelectDivisionListener, inputSelectDivision);
			for (int j = 1; j < areaItems.size(); j++) {
				int gapX = 0;
				String name = ((AreaItem) areaItems.elementAt(j)).areaName;
				int length = name.length();
				if (length < 3) {
					gapX = (3 - name.length()) * (FontTools.getFont().charWidth('中')) / 2;
				}
				gList.appendItem(name, gapX);
			}
			gList.setScorll();
			setOrder();
			setBack();
		}
		// The selected branch is read at list index + 1 and its name and id go into AppInfo.
		if (i == 1) { // 选中营业部
			showType = showMain;
			listID = 1;
			AppInfo.m_sShopName = ((DivisionItem) divisionItems
					.elementAt(gList.getCurIndex() + 1)).divisionName;
			String id = ((DivisionItem) divisionItems.elementAt(
					gList.getCurIndex() + 1)).divisionId;
			AppInfo.m_sClientId = id;
			// Stored as "name|id" in UTF-8 in the shop record store.
			String content = AppInfo.m_sShopName + "|" + id ;
			byte bContent[] = null;
			try {
				bContent = content.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Rms.getInstance().addRecordItem(bContent, Rms.RMS_TRADE_SHOP);
			// The form is rebuilt with the account currently entered, so an entered account
			// survives the shop selection.
			init(getUserName());
			// Code 0 restores the toolbar and the form after init has refilled it.
			onCallBack(new Integer(0)) ;
		}
	}

}
