package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.GuiTextEntry;

import javax.microedition.lcdui.Graphics;

import renriVio.ParseVC;

import tools.FontTools;
import tools.Rms;

import wml.GuiWapPage;

/**
 * Registration screen shown by MainView.showRegView while the server has not accepted this phone
 * (AuthFalg "1"). It takes the mobile number and the certificate number, stores them in RMS
 * records RMS_REG_PHONE (32) and RMS_REG_CERTIFICATE (33), which ParseVC sends with the next
 * sign-in, and runs the sign-in again through the wait view. The server's answer comes back to
 * MainView.showRegView, which builds a fresh RegView when it is refused.
 */
public class RegView extends Gui {
	/**
	 * These ids are registered with the buttons and tool bar items and decoded in onCallBack, so
	 * they must stay distinct.
	 */
	private final int EVENT_REG = 0x100001;
	private final int EVENT_EXIT = 0x100002;
	private final int EVENT_HELP = 0x100003;

	/** Length of a mainland mobile number. */
	private final int PHONE_LENGTH = 11;
	private final int CERTIFICATE_MAX_LENGTH = 20;

	/**
	 * Set while the sign-in started here is running. MainView then paints the wait view over the
	 * screen and gives it the input; the wait view's cancel clears it.
	 */
	public boolean isLogging = false;

	private MainView mView;
	private GeneralView gView;

	private GuiFocusPanle fPanle;
	private GuiTextBox tBox;
	private GuiTextEntry phoneEntry, certificateEntry;
	private GuiButton regButton, helpButton;
	private GuiItem item1, item2;
	private GuiWapPage wap;

	private String title = "用户注册";
	private String[] listItems = { "手机号码：", "证件号码：", "注 册", "注册帮助" };
	private String info = "提示:\r请输入您的手机号码和证件号码，注册成功后即可使用。";

	private int gap = 10;
	// 控件高度
	private int fHeight = AppInfo.fontHeight + 6;

	/** Used as the listener of the buttons and tool bar items. */
	private RegView instance;

	public RegView(int x, int y, int w, int h) {
		super(x, y, w, h);
		// The listeners need the screen itself, and this field keeps it for the items built later.
		instance = this;
	}

	public void setMainView(MainView m) {
		mView = m;
		gView = m.gView;
	}

	/**
	 * Builds the form (once; the entries keep what was typed), sets the title and the tool bar.
	 * The entries start with the number and certificate stored by an earlier registration.
	 */
	public void init() {
		// Cleared so that MainView no longer puts the wait view over this screen.
		isLogging = false;
		if (fPanle == null) {
			int x = m_rect.m_nLeft + gap;
			int w = m_rect.m_nWidth - (gap << 1);
			int entryH = AppInfo.fontHeight + 2 + fHeight; // 标题在上，输入框在下

			fPanle = new GuiFocusPanle(m_rect);
			fPanle.setBgColor(0xdff0fd);

			tBox = new GuiTextBox(x, m_rect.m_nTop + gap, w, fHeight << 1);
			tBox.setBgColor(0xdff0fd);
			tBox.setRectColor(0xdff0fd);
			tBox.setStringColor(0xffff0000);
			tBox.setData(info);
			tBox.setEnable(false);

			phoneEntry = new GuiTextEntry(x, tBox.m_rect.m_nBottom + gap, w, entryH);
			phoneEntry.setTitle(listItems[0]);
			phoneEntry.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
			phoneEntry.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
			// The entry stops at 11 characters. register still checks the exact length, because
			// fewer digits can be typed.
			phoneEntry.setNumberLimitation(PHONE_LENGTH);
			phoneEntry.setChangeCode(gView.m_ChangeCode);
			phoneEntry.setMessage(ParseVC.getRegPhone());

			certificateEntry = new GuiTextEntry(x, phoneEntry.m_rect.m_nBottom + gap, w, entryH);
			certificateEntry.setTitle(listItems[1]);
			certificateEntry.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
			certificateEntry.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_ANY);
			certificateEntry.setNumberLimitation(CERTIFICATE_MAX_LENGTH);
			certificateEntry.setChangeCode(gView.m_ChangeCode);
			certificateEntry.setMessage(ParseVC.getRegCertificate());

			// Both buttons share the width of the help label, the longer of the two labels, plus
			// 10 px.
			int bw = FontTools.getFontWidth(listItems[3]) + 10;
			regButton = new GuiButton(x, certificateEntry.m_rect.m_nBottom + (gap << 1), bw, fHeight);
			regButton.setLable(listItems[2]);
			regButton.setListener(instance, new Integer(EVENT_REG));

			// Right-aligned to the form edge, on the same row as regButton.
			helpButton = new GuiButton(x + w - bw, regButton.m_rect.m_nTop, bw, fHeight);
			helpButton.setLable(listItems[3]);
			helpButton.setListener(instance, new Integer(EVENT_HELP));
		}
		// The help page address comes with the server configuration, so the button is offered
		// only once it is known.
		boolean hasHelp = AppInfo.m_sRegHelp != null && AppInfo.m_sRegHelp.trim().length() > 0;
		// The panel is refilled on every call because the help button is shown only while
		// AppInfo.m_sRegHelp holds an address.
		fPanle.delAll();
		// Focus always restarts on the phone entry.
		phoneEntry.setFocus(true);
		certificateEntry.setFocus(false);
		regButton.setFocus(false);
		helpButton.setFocus(false);
		fPanle.addItem(tBox);
		fPanle.addItem(phoneEntry);
		fPanle.addItem(certificateEntry);
		fPanle.addItem(regButton);
		if (hasHelp) {
			fPanle.addItem(helpButton);
		}
		fPanle.getFocusItem();
		setShow(true);
		setTitle();
		setToolsBar();
	}

	/**
	 * Back from the registration help page: shows the form again as it was left.
	 */
	public void callBack() {
		if (wap != null) {
			// The help page's connection is closed before the page is dropped.
			wap.disConnectUrl();
			wap = null;
		}
		setShow(true);
		setTitle();
		setToolsBar();
		// Gives this screen back to the general view in place of the help page.
		gView.setShow(this);
	}

	private void setTitle() {
		gView.title.cleanAll();
		gView.setTitle(title);
	}

	private void setToolsBar() {
		gView.cleanToolLR();
		gView.cleanPM();
		int x = gView.tBar.m_rect.m_nLeft;
		// The left item is sized to its label. The right item ends at the bar's right edge.
		item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("注册"),
				gView.tBar.m_rect.m_nHeight);
		item1.setItem("注册");
		item1.setListener(instance, new Integer(EVENT_REG));
		x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("退出");
		item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("退出"),
				gView.tBar.m_rect.m_nHeight);
		item2.setItem("退出");
		item2.setListener(instance, new Integer(EVENT_EXIT));
		gView.setTBLTop(item1);
		gView.setTBRTop(item2);
	}

	/**
	 * Checks the input, stores it and starts the sign-in again. A wrong entry only shows a
	 * message.
	 */
	private void register() {
		// A null entry counts as empty, and spaces around the input are ignored.
		String phone = phoneEntry.getMessage() == null ? "" : phoneEntry.getMessage().trim();
		String certificate = certificateEntry.getMessage() == null ? ""
				: certificateEntry.getMessage().trim();
		if (!isPhoneNumber(phone)) {
			gView.msgBox.setMessage("请输入正确的手机号码（11位数字）");
			return;
		}
		if (certificate.length() == 0) {
			gView.msgBox.setMessage("请输入证件号码");
			return;
		}
		// ParseVC reads both back with the platform encoding.
		Rms.getInstance().addRecordItem(phone.getBytes(), Rms.RMS_REG_PHONE);
		Rms.getInstance().addRecordItem(certificate.getBytes(), Rms.RMS_REG_CERTIFICATE);

		// Same start as MainView uses for a login: reset the wait steps, then fetch again.
		isLogging = true;
		// Cleared before starting, so a cancel from an earlier attempt does not apply to this one.
		AppInfo.ifCancel = false;
		mView.wView.need = true;
		mView.wView.login();
		// The thread is started only after the wait view has been reset for the login.
		mView.startThread();
	}

	private boolean isPhoneNumber(String s) {
		if (s.length() != PHONE_LENGTH)
			return false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9')
				return false;
		}
		return true;
	}

	/**
	 * Opens the registration help page; its back button returns through callBack.
	 */
	private void showHelp() {
		// Nothing happens while no help address is set.
		if (AppInfo.m_sRegHelp == null || AppInfo.m_sRegHelp.trim().length() == 0)
			return;
		// A help page that is still open is disconnected before a new one replaces it.
		if (wap != null) {
			wap.disConnectUrl();
		}
		gView.title.cleanAll();
		gView.setTitle(listItems[3]);
		wap = new GuiWapPage(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		wap.setView(instance, gView);
		wap.setUrl(AppInfo.m_sRegHelp);
	}

	public void paint(Graphics g) {
		// Before the first init there is no panel, so nothing is painted and no input is consumed.
		if (fPanle != null) {
			fPanle.paint(g);
		}
	}

	public boolean onKeyDown(short key) {
		return fPanle != null ? fPanle.onKeyDown(key) : false;
	}

	public boolean onKeyUp(short key) {
		return fPanle != null ? fPanle.onKeyUp(key) : false;
	}

	public boolean onPenDown(short x, short y) {
		return fPanle != null ? fPanle.onPenDown(x, y) : false;
	}

	public boolean onPenMove(short x, short y) {
		return fPanle != null ? fPanle.onPenMove(x, y) : false;
	}

	public boolean onPenUp(short x, short y) {
		return fPanle != null ? fPanle.onPenUp(x, y) : false;
	}

	public void onCallBack(Object obj) {
		if (obj == null)
			return;
		// Every listener in this class is registered with an Integer, so the cast holds.
		int index = ((Integer) obj).intValue();
		switch (index) {
		case EVENT_REG:
			register();
			break;
		case EVENT_HELP:
			showHelp();
			break;
		case EVENT_EXIT:
			mView.exitApp();
			break;
		default:
			break;
		}
	}
}
