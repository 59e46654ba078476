/*
 * Builds the screen frame that the other views reuse. A title bar sits at the top and a show panel
 * holds the current content. A ticker (with optional scroll info) sits above a bottom toolbar, and
 * several overlays are created hidden and stacked in one layer panel. Views replace the content
 * through setShow and the toolbar items through the TB methods. Key and pen input goes first to a
 * visible, enabled modal box and otherwise to the layer panel. The ticker, message box and scroll
 * info report back through onCallBack with Integer event codes.
 */
package view;

import app.AppInfo;
import app.Stock;

import gui.Gui;
import gui.GuiButton;
import gui.GuiChangeCode;
import gui.GuiChoicePanle;
import gui.GuiImageGrid;
import gui.GuiInfoBox;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiMsgBox;
import gui.GuiNoticeBox;
import gui.GuiProgress;
import gui.GuiScrollInfo;
import gui.GuiShowPanle;
import gui.GuiTicker;
import gui.PopMenu;
import gui.PopMenuItem;
import gui.Rect;
import gui.TitleCtrl;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.TradeReLoginView;

public class GeneralView extends Gui {
	String textPhone = "\u5ba2\u670d\u7535\u8bdd";
	GuiImageGrid grid; // main screen image grid
	/**
	 * Event codes are wrapped in Integer when listeners are registered and unwrapped again in
	 * onCallBack.
	 */
	private final int EVENT_TICKER = 1, EVENT_PHONE = 3,
			EVENT_SCROLL_INFO = 4;
	public final int EVENT_MSGBOX = 2;
	int fHieght = AppInfo.fontHeight + 6;
	private int gapX = 50, gapY = 60;

	public GuiLayerPanle layer;

	public TitleCtrl title;

	public GuiMsgBox gOrderBox;

	public GuiButton phone;

	public GuiShowPanle show;
	public GuiNoticeBox noticeBox;
	public ToolsBar tBar;
	public GuiChangeCode m_ChangeCode;
	public GuiTicker ticker;
	public GuiProgress progress;
	public PopMenu popMenu;
	public GuiChoicePanle cPanle;
	public GuiMsgBox msgBox;
	public GuiInfoBox infoBox;
	public GuiScrollInfo cScrollInfo;
	public NetWaitView netWaitView;
	public TradeReLoginView tReView;

	public GeneralView(int x, int y, int w, int h) {
		super(x, y, w, h);

		layer = new GuiLayerPanle(x, y, w, h);
		title = new TitleCtrl(x, y, w, fHieght + 10);

		// The gaps inset the message and info boxes; a 240x320 view gives gapX = 30 and gapY = 53.
		gapX = w >> 3;
		gapY = h / 6;

		// The toolbar is two font heights tall and its bottom edge lies on the view's bottom edge.
		tBar = new ToolsBar(x, m_rect.m_nBottom - AppInfo.fontHeight * 2, w,
				AppInfo.fontHeight * 2);
		tBar.setDrawLine(true);
		tBar.setShowType(16);

		int nTextWidth = FontTools.getFontWidth(textPhone);

		// the scroll info shares the bottom line with the ticker if it fits
		boolean addScroll = true;
		// The scroll info fits only if a sample quote is at most half the width. The long sample
		// is tried first, then the short one; curScroll records that the short format was needed.
		// For example, with w = 176, a long sample of 100 pixels and a short one of 70, addScroll
		// stays true and curScroll becomes true.
		boolean curScroll = false;
		int scrollW = FontTools.getFontWidth("\u4e2d00000.00 +000.00");
		if (scrollW > w / 2) {
			scrollW = FontTools.getFontWidth("\u4e2d00000 +000");
			if (scrollW > w / 2) {
				addScroll = false;
			} else {
				curScroll = true;
			}
		}

		// With scroll info, the ticker takes the right half; otherwise it takes the full width.
		// Either way it is one row directly above the toolbar.
		if (addScroll) {
			ticker = new GuiTicker(w / 2 + x, tBar.m_rect.m_nTop - fHieght, w
					/ 2, fHieght);
		} else {
			ticker = new GuiTicker(x, tBar.m_rect.m_nTop - fHieght, w, fHieght);
		}
		// The 2-pixel progress strip lies just above the ticker. Its height is not subtracted from
		// the show panel, so it overlaps the panel's last two rows.
		progress = new GuiProgress(x, ticker.m_rect.m_nTop - 2, w, 2);
		ticker.setListener(this, new Integer(EVENT_TICKER));

		// The show panel height is h minus the title, ticker and toolbar heights.
		show = new GuiShowPanle(x, title.m_rect.m_nBottom, w, h
				- title.m_rect.m_nHeight - ticker.m_rect.m_nHeight
				- tBar.m_rect.m_nHeight);

		// The notice box covers the lower half of the show panel plus the ticker and toolbar rows.
		// Its height ends exactly at the view's bottom edge.
		noticeBox = new GuiNoticeBox(show.m_rect.m_nLeft, ticker.m_rect.m_nTop
				- show.m_rect.m_nHeight / 2, show.m_rect.m_nWidth,
				show.m_rect.m_nHeight / 2 + ticker.m_rect.m_nHeight
						+ tBar.m_rect.m_nHeight);

		noticeBox.setShow(false);

		m_ChangeCode = new GuiChangeCode(x, y, w, h);
		m_ChangeCode.setShow(false);

		// The pop menu is 100 pixels tall and ends at the toolbar's top. Its width is twice the
		// width of three wide characters plus 2.
		popMenu = new PopMenu(x, tBar.m_rect.m_nTop - 100, (FontTools
				.getFontWidth("\u4e2d\u4e2d\u4e2d") + 2) << 1, 100);
		popMenu.setShow(false);
		popMenu.setGeneralView(this);

		// The choice panel is inset by one font height on every side of the show panel.
		cPanle = new GuiChoicePanle(show.m_rect.m_nLeft + AppInfo.fontHeight,
				show.m_rect.m_nTop + AppInfo.fontHeight, show.m_rect.m_nWidth
						- (AppInfo.fontHeight << 1), show.m_rect.m_nHeight
						- (AppInfo.fontHeight << 1));
		cPanle.setShow(false);

		// Message and info boxes share one rectangle: inset gapX on the left and right, and gapY/2
		// at the top and bottom.
		msgBox = new GuiMsgBox(show.m_rect.m_nLeft + gapX, show.m_rect.m_nTop
				+ (gapY / 2), show.m_rect.m_nWidth - gapX * 2,
				show.m_rect.m_nHeight - gapY);
		msgBox.setShow(false);
		msgBox.addCommand("\u786e\u5b9a", 18, this,
				new Integer(EVENT_MSGBOX));

		infoBox = new GuiInfoBox(show.m_rect.m_nLeft + gapX, show.m_rect.m_nTop
				+ (gapY / 2), show.m_rect.m_nWidth - gapX * 2,
				show.m_rect.m_nHeight - gapY);
		infoBox.setShow(false);

		if (addScroll) {
			// The ticker's left edge minus its width equals x, so the scroll info fills the left
			// half of the ticker row.
			cScrollInfo = new GuiScrollInfo(ticker.m_rect.m_nLeft
					- ticker.m_rect.m_nWidth, ticker.m_rect.m_nTop,
					ticker.m_rect.m_nWidth, ticker.m_rect.m_nHeight);
			cScrollInfo.setListener(this, new Integer(EVENT_SCROLL_INFO));
			cScrollInfo.setCut(curScroll);
		}

		netWaitView = new NetWaitView(m_rect);
		netWaitView.setShow(false);
		if (tReView == null) {
			tReView = new TradeReLoginView(x, y, w, h);
			// The re-login view shares the frame's change-code control rather than creating its
			// own.
			tReView.setChangeCode(m_ChangeCode);
			tReView.setShow(false);
		}

		layer.appendLayer(title);
		layer.appendLayer(show);
		layer.appendLayer(tBar);
		layer.appendLayer(ticker);
		if (addScroll) {
			layer.appendLayer(cScrollInfo);
		}

		layer.appendLayer(progress);
		layer.appendLayer(tReView);
		layer.appendLayer(m_ChangeCode);
		layer.appendLayer(popMenu);
		layer.appendLayer(cPanle);
		layer.appendLayer(noticeBox);
		layer.appendLayer(msgBox);
		layer.appendLayer(infoBox);
		layer.appendLayer(netWaitView);
	}

	/**
	 * This constructor builds none of the parts, so the methods that touch layer, title, tBar or
	 * the boxes require the four-int constructor.
	 */
	public GeneralView(Rect r) {
		super(r);
	}

	/**
	 * Toggles only the four base parts; the scroll info and the overlays keep their own
	 * visibility.
	 */
	public void setDefaultShow() {
		title.setShow(true);
		ticker.setShow(true);
		progress.setShow(true);
		tBar.setShow(true);
	}

	public void setDefaultHide() {
		title.setShow(false);
		ticker.setShow(false);
		progress.setShow(false);
		tBar.setShow(false);
	}

	public void setShow(Gui g) {
		show.cleanSP();
		show.appendSP(g);
	}

	/**
	 * Returns false when the show panel was never built, which happens with the Rect constructor.
	 */
	public boolean hasNode(Gui g) {
		return show != null ? show.hasObject(g) : false;
	}

	public void setTitle(String text) {
		title.appendTitle(text);
	}

	public void cleanTL() {
		title.cleanTL();
	}

	public void cleanAll() {
		title.cleanAll();
	}

	public void setTBL(Gui item) {
		tBar.setLeftTools(item);
	}

	public GuiItem[] getTBL() {
		return tBar.getLeftTools();
	}

	public void cleanToolLR() {
		tBar.cleanLeftAndRight();
	}

	public void cleanTBL() {
		tBar.cleanLeftTools();
	}

	public void setTBR(Gui item) {
		tBar.setRightTools(item);
	}

	public GuiItem[] getTBR() {
		return tBar.getRightTools();
	}

	public void cleanTBR() {
		tBar.cleanRightTools();
	}

	public void setTBLTop(Gui item) {
		tBar.setLeftTop(item);
	}

	public void setTBRTop(Gui item) {
		tBar.setRightTop(item);
	}

	public void setPM(PopMenuItem item) {

		popMenu.setMenuItem(item);

	}

	public void cleanPM() {
		popMenu.cleanMenuItem();
	}

	@Override
	public void paint(Graphics g) {
		layer.paint(g);
	}

	/**
	 * Priority order is order box, then message box, then notice box. The info box is not checked
	 * for keys, so keys reach the layer while it is showing.
	 */
	@Override
	public boolean onKeyDown(short key) {
		if (gOrderBox != null && gOrderBox.isShow() && gOrderBox.isEnable()) {
			return gOrderBox.onKeyDown(key);
		} else if (msgBox != null && msgBox.isShow() && msgBox.isEnable()) {
			return msgBox.onKeyDown(key);
		} else if (noticeBox != null && noticeBox.isShow()
				&& noticeBox.isEnable()) {
			return noticeBox.onKeyDown(key);
		} else {
			return layer.onKeyDown(key);
		}
	}

	/**
	 * Unlike key and move handling, pen-down also checks the info box. The notice box returns its
	 * own result instead of always true.
	 */
	@Override
	public boolean onPenDown(short x, short y) {
		// a visible modal box always consumes the event
		if (gOrderBox != null && gOrderBox.isShow() && gOrderBox.isEnable()) {
			gOrderBox.onPenDown(x, y);
			return true;
		} else if (msgBox != null && msgBox.isShow() && msgBox.isEnable()) {
			msgBox.onPenDown(x, y);
			return true;
		} else if (infoBox != null && infoBox.isShow() && infoBox.isEnable()) {
			infoBox.onPenDown(x, y);
			return true;
		} else if (noticeBox != null && noticeBox.isShow()
				&& noticeBox.isEnable()) {
			return noticeBox.onPenDown(x, y);
		} else {
			return layer.onPenDown(x, y);
		}
	}

	@Override
	public boolean onPenMove(short x, short y) {
		if (gOrderBox != null && gOrderBox.isShow() && gOrderBox.isEnable()) {
			gOrderBox.onPenMove(x, y);
			return true;
		} else if (msgBox != null && msgBox.isShow() && msgBox.isEnable()) {
			msgBox.onPenMove(x, y);
			return true;
		} else if (noticeBox != null && noticeBox.isShow()
				&& noticeBox.isEnable()) {
			return noticeBox.onPenMove(x, y);
		} else {
			return layer.onPenMove(x, y);
		}
	}

	@Override
	public boolean onPenUp(short x, short y) {
		if (gOrderBox != null && gOrderBox.isShow() && gOrderBox.isEnable()) {
			gOrderBox.onPenUp(x, y);
			return true;
		} else if (msgBox != null && msgBox.isShow() && msgBox.isEnable()) {
			msgBox.onPenUp(x, y);
			return true;
		} else if (noticeBox != null && noticeBox.isShow()
				&& noticeBox.isEnable()) {
			return noticeBox.onPenUp(x, y);
		} else {
			return layer.onPenUp(x, y);
		}
	}

	/**
	 * Sets the image grid of the main screen.
	 * 
	 * @param g
	 */
	public void setShowMain(GuiImageGrid g) {
		grid = g;
	}

	/**
	 * Puts the grid stored by setShowMain back into the show panel; if none was stored, null is
	 * passed on.
	 */
	public void setShow() {
		setShow(grid);
	}

	@Override
	public void onCallBack(Object obj) {
		// obj must be an Integer; any other type throws ClassCastException.
		int index = ((Integer) obj).intValue();

		switch (index) {
		case EVENT_TICKER:
			AppInfo.mCanvas.repaints();
			break;
		case EVENT_MSGBOX: {
			// The message box hides itself first. The app quits only for the restart message, and
			// only if the connection mode differs from SystemView.tempContype.
			msgBox.setShow(false);
			// the connection mode was changed and needs a restart
			if (msgBox.getData().equals("\u4fee\u6539\u8054\u7f51\u65b9\u5f0f\uff0c\u9700\u8981\u91cd\u65b0\u542f\u52a8\u672c\u7a0b\u5e8f\u3002")) {
				if (SystemView.tempContype != AppInfo.m_bGprsMode) {
					Stock.quitApp();
				}
			}
		}
			break;
		case EVENT_PHONE: {
			try {

				// Dials AppInfo.m_Number through the MIDlet's platformRequest; any failure is only
				// printed.
				AppInfo.m_MiDlet.platformRequest("tel:" + AppInfo.m_Number);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
			break;
		case EVENT_SCROLL_INFO: {
			// Repaints only when the scroll info was created, which depends on the width check in
			// the constructor.
			if (cScrollInfo != null) {
				AppInfo.mCanvas.repaints();
			}
		}
			break;
		default:
			break;
		}
	}
}
