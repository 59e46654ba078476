/*
 * A title bar that draws a breadcrumb of appended titles on the left and, from the right edge
 * inward, the current time, a network status image and a trade status image. The four-int
 * constructor loads shared status images and a tiled background into AppInfo fields, caches the
 * time text and starts a Timer that refreshes it every minute; paint reads those AppInfo images
 * and flags on each call.
 */
package gui;

import app.AppInfo;

import config.Config;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;
import tools.LinkList;
import tools.Util;

public class TitleCtrl extends Gui{

	int BgColor;
	int FontColor;
	int offset;
	
	public TitleCtrl(int x, int y, int w, int h) {
		super(x, y, w, h);
		// The image set is picked by Config.ifSuperSize and screen width (600 and up, 480 and up,
		// else middle); each image loads only while its AppInfo field is null, and one try covers
		// all three, so a failure swallows the rest of the loads.
		try {
			if (AppInfo.tLogo == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						AppInfo.tLogo = Image.createImage("/res_super/logo.png");
					} else if(AppInfo.nWidth >= 480){
						AppInfo.tLogo = Image.createImage("/res_large/logo.png");
					} else {
						AppInfo.tLogo = Image.createImage("/res_middle/logo.png");
					}
				} else {
					AppInfo.tLogo = Image.createImage("/res_low/logo.png");
				}
			}
			if (AppInfo.sImage == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						AppInfo.sImage = Image.createImage("/res_super/success.png");
					} else if(AppInfo.nWidth >= 480){
						AppInfo.sImage = Image.createImage("/res_large/success.png");
					} else {
						AppInfo.sImage = Image.createImage("/res_middle/success.png");
					}
				} else {
					AppInfo.sImage = Image.createImage("/res_low/success.png");
				}
			}
			if (AppInfo.fImage == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						AppInfo.fImage = Image.createImage("/res_super/fail.png");
					} else if(AppInfo.nWidth >= 480){
						AppInfo.fImage = Image.createImage("/res_large/fail.png");
					} else {
						AppInfo.fImage = Image.createImage("/res_middle/fail.png");
					}
				} else {
					AppInfo.fImage = Image.createImage("/res_low/fail.png");
				}
			}

		} catch (Exception e) {
		}

		titleList = new LinkList();
		time = Util.getTime(Calendar.getInstance());
		// Space reserved for the clock at the right edge: the width of "00:00" plus 5 pixels.
		timeWidth = FontTools.getFontWidth("00:00") + 5;
		textY = m_rect.m_nTop + (h - FontTools.getHeight()) / 2;
		imgy = m_rect.m_nTop + (h - FontTools.getHeight()) / 2;
		timer = new Timer();
		timer.schedule(new Task(), 0, 60000);
		//画背景
		Image titleTemp = null;
		try {
			if (Config.ifSuperSize) {
				titleTemp = Image.createImage("/res_super/title.png");
			} else {
				titleTemp = Image.createImage("/res_low/title.png");
			}
		} catch (Exception e) {
		}
		if (titleTemp != null) {
			if (AppInfo.title == null) {
				AppInfo.title = Image.createImage(m_rect.m_nWidth, titleTemp.getHeight());
			}
			Graphics g = AppInfo.title.getGraphics();
			int titleWidth = AppInfo.title.getWidth();
			int tempWidth = titleTemp.getWidth();
			// Copies drawn: titleWidth / tileWidth + 1, each centered on a multiple of the tile
			// width; a 240-pixel title with a 50-pixel tile gives 5 copies centered at 0, 50, ...,
			// 200.
			int time = titleWidth / tempWidth;
			for (int i = 0; i < (time + 1); i++) {
				g.drawImage(titleTemp, i * tempWidth, AppInfo.title
						.getHeight()
						/ 2, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * This constructor does none of the setup above, so titleList stays null and paint draws only
	 * the background fill.
	 */
	public TitleCtrl(Rect rect) {
		super(rect);
	}

	boolean first = true;
	/**
	 * 添加表头
	 */
	public void appendTitle(String title){
		// The first title is stored as is and later ones get a '>' prefix, each followed by an
		// empty node; appending "Home" then "Quotes" gives nodes "Home", "", ">Quotes", "".
		if(first){
			titleList.addNode(title);
			first = false;
		}else{
			
			titleList.addNode(">"+title);
		}
		titleList.addNode("");
	}

	public void cleanAll() {
		// Resetting first makes the next appended title start without a '>'; cleanTL and
		// setTitleList leave first as it is.
		first = true;
		titleList = null;
		titleList = new LinkList();
	}
	
	
	/**
	 * 获取表头linklist
	 */
	public LinkList getTitleList(){
		return titleList;
	}
	/**
	 * 设置表头linklist
	 */
	public void setTitleList(LinkList tList){
		cleanTL();
		titleList = tList;
	}
	
	public void cleanNode(){
		LinkList temp = titleList.getEndNode();
		titleList.setEndNode(temp.prevNode(temp));
		titleList.setNextNode(temp);
	}
	
	public void cleanTL(){
		titleList = null;
		titleList = new LinkList();
	}
	public void setBgColor(int bgcolor) {
		this.BgColor = bgcolor;
	}

	public void setFontColor(int fontcolor) {
		this.FontColor = fontcolor;
	}

	GuiCallBackListener gbListener;
	Object input;

	public void setListener(GuiCallBackListener callbackListener, Object obj) {
		this.gbListener = callbackListener;
		this.input = obj;
	}
	Timer timer;
	LinkList titleList;

	@Override
	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, 0xb50029);

		if (titleList != null) {
			LinkList temp = titleList.getTopNode();
			int y = textY;
			int x = m_rect.m_nLeft + 2;
			// Titles are drawn left to right from left + 2, each advancing x by its own width, so
			// the nodes read as one joined string.
			while (temp != null) {
				DrawTools.DrawString(g, (temp.base.toString()), x, y, 0xffffff);
				x += FontTools.getFontWidth(temp.base.toString());
				temp = temp.nextNode(temp);
			}
			//画右侧的数据连接情况
			x = m_rect.m_nRight - timeWidth;
			time = Util.getTime(Calendar.getInstance());
			DrawTools.DrawString(g, time, x, y, 0xffffff);
			// The status image sits one image width plus 5 pixels left of the clock; sImage's
			// width is used whether sImage or fImage is drawn.
			x -= AppInfo.sImage.getWidth() + 5;
			int imgy = this.imgy;
			if (AppInfo.ifNetConnectSuccess) {
				g.drawImage(AppInfo.sImage, x, imgy+1, 0);
			} else {

				g.drawImage(AppInfo.fImage, x, imgy+1, 0);
			}
			if(AppInfo.info == null || AppInfo.info.equals("")){
				x -= AppInfo.sImage.getWidth() + 5 ;
			}else{
				// With non-empty AppInfo.info, x moves left by offset here and again below, so
				// info 40 pixels wide (offset 42) shifts x by 84; with empty info it moves one
				// image width plus 5.
				offset = FontTools.getFontWidth(AppInfo.info) + 2;
				x = x - offset;
			}

			if (AppInfo.info != null && !AppInfo.info.equals("")) {
				x = x - offset;
			}
			if (AppInfo.mView.tView != null) {
				
				if (AppInfo.mView.tView.hasLogin) {
					long delayTime = (System.currentTimeMillis() - AppInfo.m_TradeUnuseTime);
					// When logged in, tlImage shows once ifShowRe is set or more than 1,800,000 ms
					// have passed since AppInfo.m_TradeUnuseTime; setting ifShowRe keeps tlImage
					// on later paints.
					if (AppInfo.mView.tView.ifShowRe || delayTime > 0x1b7740) {
						g.drawImage(AppInfo.tlImage, x, imgy, 0);
						AppInfo.mView.tView.ifShowRe = true;
					} else {
						g.drawImage(AppInfo.tsImage, x, imgy, 0);
					}
				} else {
					g.drawImage(AppInfo.tfImage, x, imgy, 0);
				}
			} else {
				g.drawImage(AppInfo.tfImage, x, imgy, 0);
			}
		}

	}

	String time;
	int timeWidth;
	int textY;
	int imgy;

	class Task extends TimerTask {

		public void run() {
			// Refreshes the cached time text every 60 s; paint also recomputes it before drawing.
			time = Util.getTime(Calendar.getInstance());
		}
	}
	int my;
	
	@Override
	public boolean onPenDown(short x, short y) {
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		return false;
	}

}
