/*
 * Builds one of two customer-service panels inside a focus panel: a hotline text with a dial
 * button (index 0), or a form that sends a friend's phone number a recommendation SMS (index 2).
 * setView stores the host GeneralView and the index, then runs init. init empties the panel and
 * the host toolbar's left and right slots, then refills them. Buttons and toolbar items all report
 * to onCallBack with an Integer event code. After an SMS is sent, a timer task posts a log request
 * over PelveBex, and its receive callback repeats that request a limited number of times.
 */
package customer;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.Rect;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import tools.FontTools;
import tools.SMSTools;

import view.GeneralView;

public class CustomerSubView extends Gui {

	GeneralView gView;

	GuiFocusPanle fPanle;

	GuiTextEntry fTE;

	GuiItem item1;

	GuiItem item2;

	GuiTextBox tBox;

	GuiButton bt1;

	CustomerView cView;

	GuiCallBackListener backEvent;

	Object inputBack;

	int nIndex;

	int gapX = 10;

	/**
	 * Event codes carried as Integer listener payloads and decoded in onCallBack; EVENT_CALLSELF
	 * rebuilds the panel by running init again.
	 */
	private final int EVENT_BACK = 0;

	private final int EVENT_ORDER = 1;

	private final int EVENT_SHOW_MENU = 2;

	private final int EVENT_CALLSELF = 3;

	/**
	 * When false, init builds the panel but does not pass it to setShow, leaving placement to the
	 * caller.
	 */
	private boolean ifSet = true;

	/**
	 * retryTime caps how many repeat log requests receiveData may issue; curRetryTime counts them
	 * and is reset by Task.
	 */
	private int retryTime = 3;

	private int curRetryTime = 0;

	/**
	 * Row height for layout is font height plus 6, e.g. a 12-pixel font gives 18.
	 */
	int FHeight;

	public CustomerSubView(int x, int y, int w, int h) {
		super(x, y, w, h);
		fPanle = new GuiFocusPanle(x, y, w, h);
		fPanle.setBgColor(0xff000000);
		FHeight = AppInfo.fontHeight + 6;
	}

	public CustomerSubView(Rect r) {
		super(r);
	}

	public void setView(CustomerView c, GeneralView g, int index) {
		cView = c;
		gView = g;
		nIndex = index;
		init();
	}

	public void setView(GeneralView g, int index) {
		setView(g, index, true);
	}

	/**
	 * Every setView overload ends in init, so gView and the index must be stored first; an index
	 * other than 0 or 2 builds an empty panel that holds only the back item.
	 */
	public void setView(GeneralView g, int index, boolean ifSet) {
		gView = g;
		nIndex = index;
		this.ifSet = ifSet;
		init();
	}

	public void setBackEvent(GuiCallBackListener backEvent, Object inputBack) {
		this.backEvent = backEvent;
		this.inputBack = inputBack;
	}

	private void init() {
		// init can run again through EVENT_CALLSELF, so the panel and both toolbar sides are
		// emptied before they are refilled.
		fPanle.delAll();
		gView.cleanTBL();
		gView.cleanTBR();
		switch (nIndex) {
		case 0:// 客服热线
			// The text box is eight rows tall (FHeight << 3), e.g. 18 * 8 = 144 pixels, and the
			// dial button sits 10 pixels below it.
			tBox = new GuiTextBox(m_rect.m_nLeft + 5, m_rect.m_nTop + 5,
					m_rect.m_nWidth - 10, FHeight << 3);
			tBox
					.setData("400-000-0000是示例公司在国内证券首家推出的多媒体客户服务中心,"
							+ "是一个全国性、集中式、智能化的客户服务平台，选择此功能可直接拨打");
			tBox.setBgColor(0xfffffe);
			tBox.setRectColor(0xff000000);
			tBox.setFocus(true);
			bt1 = new GuiButton(m_rect.m_nLeft + 10, tBox.m_rect.m_nBottom + 10,
					FontTools.getFontWidth("拨 打") + 5, FHeight);
			bt1.setLable("拨 打");
			bt1.setListener(this, new Integer(EVENT_ORDER));
			fPanle.addItem(tBox);
			fPanle.addItem(bt1);

			// 工具栏左侧菜单项
			int x1 = gView.tBar.m_rect.m_nLeft;
			// The left toolbar gets a menu item that opens the pop-up menu, and the pop-up is
			// cleared and refilled with the top-page and exit entries.
			item1 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("菜单");
			item1.setListener(this, new Integer(EVENT_SHOW_MENU));
			gView.cleanTBL();
			gView.setTBLTop(item1);
			gView.cleanPM();
			AppInfo.mView.addTopPage();
			AppInfo.mView.addExitApp();
			break;
		case 2:// 推荐好友
			// The entry spans the view width minus gapX on each side, e.g. 240 - 2 * 10 = 220.
			int width = m_rect.m_nWidth - gapX * 2;
			fTE = new GuiTextEntry(m_rect.m_nLeft + gapX, m_rect.m_nTop + 5,
					width, FHeight * 2);
			fTE.setTitle("请输入好友手机号码: ");
			fTE.setChangeCode(gView.m_ChangeCode);
			fTE.setFocus(true);
			fTE.setLayout(GuiTextEntry.TEXT_ENTRY_BOXLAYOUT_Y);
			fTE.setInputType(GuiTextEntry.TEXT_ENTRY_INPUT_TYPE_NUM);
			fTE.setBgColor(0xfffffe);
			fTE.setStringColor(0xfffffe);
			bt1 = new GuiButton(m_rect.m_nLeft + 10, fTE.m_rect.m_nBottom + 10,
					FontTools.getFontWidth("推荐") + 5, AppInfo.fontHeight + 2);
			bt1.setLable("推荐");
			((GuiButton) bt1).FColor = 0xfffffe;
			bt1.setListener(this, new Integer(EVENT_ORDER));
			int y = bt1.m_rect.m_nBottom + 20;

			tBox = new GuiTextBox(m_rect.m_nLeft + 5, y, m_rect.m_nWidth - 10,
					(AppInfo.fontHeight + 2) << 3);
			tBox.setData("输入好友的手机号，可以将《行情宝》的下载地址发送到好友的手机上。");
			tBox.setBgColor(0xff000000);
			tBox.setRectColor(0xff000000);
			tBox.setStringColor(0xfffffe);
			tBox.setEnable(false);
			fPanle.setBgColor(0xff000000);
			fPanle.addItem(fTE);
			fPanle.addItem(bt1);
			fPanle.addItem(tBox);

			// This left toolbar label fires the same EVENT_ORDER as the button, so either one
			// sends the recommendation.
			item1 = new GuiItem(1, 1, 1, 1);
			item1.setItem("推荐");
			item1.setListener(this, new Integer(EVENT_ORDER));
			gView.cleanTBL();
			gView.setTBLTop(item1);
			break;
		default:
			break;
		}

		// 工具栏右侧返回项
		int x2 = gView.tBar.m_rect.m_nRight
				- FontTools.getFontWidth("返回");
		item2 = new GuiItem(x2, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));
		gView.cleanTBR();
		gView.setTBRTop(item2);

		// 设置页面执行
		if (ifSet)
			gView.setShow(fPanle);
	}

	public void onCallBack(Object input) {
		int event = ((Integer) input).intValue();
		switch (event) {
		case EVENT_BACK:
			// The right label also records state: while the pop-up menu is open it reads the
			// cancel text, so back closes the menu instead of leaving.
			if (gView.tBar.getRight(0).equals("返回")) {
				if (backEvent != null)
					backEvent.onCallBack(inputBack);
			} else {
				item2.setItem("返回");
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
			}
			break;
		case EVENT_ORDER:
			switch (nIndex) {
			case 0:
				try {
					// Dialing uses a tel: URI built from AppInfo.m_Number; if the platform request
					// fails, the error is only printed.
					AppInfo.m_MiDlet.platformRequest("tel:" + AppInfo.m_Number);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// Only an 11-character entry is accepted; a 10-digit entry, for example, shows a
				// message and returns before any SMS is sent.
				if (fTE.getMessage().length() != 11) {
					gView.msgBox.setMessage("请输入正确手机号");
					return;
				}
				new SMSTools()
						.send(
								fTE.getMessage(),
								"您的好友推荐您使用样例公司的手机炒股软件《行情宝》，下载网址："
										+ AppInfo.m_sWapSite);
				// The log request runs on a timer thread 3000 ms after the send starts, not inside
				// this callback.
				Timer timer = new Timer();
				TimerTask task = new Task();
				timer.schedule(task, 3000);
				break;
			}
			break;
		case EVENT_SHOW_MENU:
			gView.popMenu.setShow(true);
			// The right item is relabelled so that the next back press closes the menu (see
			// EVENT_BACK).
			item2.setItem("取消");
			break;
		case EVENT_CALLSELF:
			init();
			break;
		}
	}

	public void paint(Graphics g) {
		fPanle.paint(g);
	}

	public boolean onKeyDown(short key) {
		return fPanle.onKeyDown(key);
	}

	public boolean onPenDown(short x, short y) {
		return fPanle.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return fPanle.onPenMove(x, y);
	}

	private void sendSmsRecLog() {
		// Nothing is posted when no log URL is configured or when it is blank.
		if (AppInfo.m_sSmsRecLog == null
				|| AppInfo.m_sSmsRecLog.trim().length() < 1)
			return;
		try {
			PelveBex ne = new PelveBex();
			// The sender's number and the recommended number go in as query parameters; the
			// recommended number is read from fTE at the time of the call.
			String url = AppInfo.m_sSmsRecLog + "?selfmobile="
					+ AppInfo.m_sPhone + "&recmobile=" + fTE.getMessage();
			byte[] data = "".getBytes();
			PelveBexItem Nitem1 = new PelveBexItem(new SmsRegLogRecevie(), url,
					data, false);
			ne.setPelveBexItem(Nitem1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 回调接口
	private class SmsRegLogRecevie implements ReceiveData {

		public SmsRegLogRecevie() {
		}

		public void cancel() {
		}

		public void error() {
		}

		public void receiveData(byte[] data) {
			// Each response triggers another request until curRetryTime reaches retryTime, e.g. at
			// most three repeats after the first request.
			if (curRetryTime >= retryTime)
				return;
			sendSmsRecLog();
			curRetryTime++;
		}

		public void timeOut() {
		}

	}

	private class Task extends TimerTask {

		public Task() {
			super();
		}

		public void run() {
			// The counter is reset here, so each recommendation gets its full number of repeats.
			curRetryTime = 0;
			sendSmsRecLog();
		}

	}
}
