/*
 * Shows a waiting screen: the view is filled black, a shared wait image is drawn near its centre,
 * a caption sits below the image, and an optional cancel button appears in the bottom-right
 * corner. The image is loaded lazily into AppInfo.wImage from the super-size or low resource
 * folder, chosen by Config.ifSuperSize, by either constructor or by setShow(true). checkImg then
 * computes the image position from the view size. Every input handler returns true, so input does
 * not pass beyond this view; only key 7 and pen-down reach the cancel button.
 */
package view;

import app.AppInfo;

import config.Config;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;

public class NetWaitView extends Gui {
	int imgX, imgY;
	GuiButton gButton;
	private String sText = "";

	public NetWaitView(int x, int y, int w, int h) {
		super(x, y, w, h);
		try{
			// The image is shared through AppInfo, so it is loaded only once across all instances;
			// if createImage throws, the catch skips checkImg and imgX/imgY stay 0.
			if(AppInfo.wImage==null){
				if (Config.ifSuperSize)
					AppInfo.wImage = Image.createImage("/res_super/wait.png");
				else
					AppInfo.wImage = Image.createImage("/res_low/wait.png");
			}
			checkImg();
		} catch (Exception e) {}
	}
	public NetWaitView(Rect rect) {
		super(rect);
		try {
			if(AppInfo.wImage==null){
				if (Config.ifSuperSize)
					AppInfo.wImage = Image.createImage("/res_super/wait.png");
				else
					AppInfo.wImage = Image.createImage("/res_low/wait.png");
			}
			checkImg();
		} catch (Exception e) {}
	}

	/**
	 * Retries the image load on each show, in case an earlier attempt failed, and repositions the
	 * image for the current view size.
	 */
	public boolean setShow(boolean show) {
		super.setShow(show);
		if (show) {
			try{
				if(AppInfo.wImage==null){
					if (Config.ifSuperSize)
						AppInfo.wImage = Image.createImage("/res_super/wait.png");
					else
						AppInfo.wImage = Image.createImage("/res_low/wait.png");
				}
			} catch (Exception e) {}
			// Only positions the image when it was loaded; otherwise the previous position is kept.
			if (AppInfo.wImage != null)
				checkImg();
		}
		return show;
	}

	public void addCommandCancel(String label, GuiCallBackListener gListener,Object input) {
		if (label != null) {
			// The button is as wide as the string "AA AA" in the current font.
			int cw = FontTools.getFontWidth("AA AA");
			// Right edge sits 5 px inside the view; the top is fontHeight+4 above the bottom, so
			// with height fontHeight+4 the button ends at the bottom edge (fontHeight 16 gives top
			// = bottom-20, height 20).
			gButton = new GuiButton(m_rect.m_nRight - (cw) - 5, m_rect.m_nBottom
					- (AppInfo.fontHeight + 6) + 2, cw, AppInfo.fontHeight + 4);
			gButton.setLable(label);
			gButton.FColor =  0xffffff;
			gButton.setFocus(true);
			gButton.setListener(gListener,input);
		}
	}

	private void checkImg() {
		// Centres the image horizontally and raises it 35 px above vertical centre, using only
		// width and height (width 240, height 320, image 60x60 gives imgX 90, imgY 95).
		imgX = (m_rect.m_nWidth - AppInfo.wImage.getWidth()) >> 1;
		imgY = ((m_rect.m_nHeight - AppInfo.wImage.getHeight()) >> 1) - 35;
	}

	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, 0xff000000);
		if (AppInfo.wImage != null) {
			g.drawImage(AppInfo.wImage, imgX, imgY, 0);
		}
		// The caption is centred across the view's width, offset by m_nLeft.
		int x = m_rect.m_nLeft + (m_rect.m_nWidth - FontTools.getFontWidth(sText)) / 2;
		// Places the text below the image, using a height of 0 when the image is missing.
		int y = imgY + (AppInfo.wImage != null ? AppInfo.wImage.getHeight() : 0) + 10;
		DrawTools.DrawString(g, sText, x, y, 0xfffffe);
		if (gButton != null)
			gButton.paint(g);
	}

	public void setText(String s) {
		sText = s;
	}

	/**
	 * Passes key 7 to the button as code 5, the code the button handles as a press.
	 */
	public boolean onKeyDown(short key) {
		// left soft key triggers the cancel button
		if (key == 7 && gButton != null)
			gButton.onKeyDown((short) 5);
		return true;
	}

	public boolean onKeyUp(short key) {
		return true;
	}

	public boolean onPenDown(short x, short y) {
		if (gButton != null)
			gButton.onPenDown(x, y);
		return true;
	}

	public boolean onPenMove(short x, short y) {
		return true;
	}

	public boolean onPenUp(short x, short y) {
		return true;
	}

}
