/*
 * Draws an icon on the minute chart for each item in AppInfo.minVector, placing it horizontally by
 * the item's time, and on a tap near an icon lists the items in a notice box. paint rebuilds the
 * icon x positions in xy each time, and getSelect reads them, so a tap is matched against the
 * positions from the last paint.
 */
package chart;

import app.AppInfo;

import config.Config;

import gui.Gui;
import gui.Rect;

import infonet.XmlInfoItem;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuiMinInfo extends Gui {

	public GuiMinInfo(int l, int t, int w, int h) {
		super(l, t, w, h);
		// Loads the icon into the shared AppInfo.tImage, choosing the image folder by
		// Config.ifSuperSize; on a load failure the stack trace is printed and tImage is left
		// unchanged.
		try {
			if (Config.ifSuperSize) {
				AppInfo.tImage = Image.createImage("/res_middle/thunder1.png");
			} else {
				AppInfo.tImage = Image.createImage("/res_low/thunder1.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public GuiMinInfo(Rect r) {
		super(r);
		try {
			if (Config.ifSuperSize) {
				AppInfo.tImage = Image.createImage("/res_middle/thunder1.png");
			} else {
				AppInfo.tImage = Image.createImage("/res_low/thunder1.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	int[] xy;
	public int index;

	public void setInfo() {
		if (AppInfo.minVector != null && AppInfo.minVector.size() > 0) {
			String str;
			AppInfo.mView.gView.noticeBox.setShow(true);
			AppInfo.mView.gView.noticeBox.setTitle("信息地雷");
			AppInfo.mView.gView.noticeBox.clean();

			// Lists items from the selected index to the end and then wraps to the start, so the
			// tapped item comes first: with three items and index 1 the order is 1, 2, 0.
			for (int i = index; i < AppInfo.minVector.size(); i++) {
				str = ((XmlInfoItem) AppInfo.minVector.elementAt(i)).content;
				AppInfo.mView.gView.noticeBox.addMessage(str);
			}

			for (int i = 0; i < index; i++) {
				str = ((XmlInfoItem) AppInfo.minVector.elementAt(i)).content;
				AppInfo.mView.gView.noticeBox.addMessage(str);
			}
		} else {
			AppInfo.mView.gView.msgBox.setMessage("该股票暂无信息地雷");
		}
	}
	
	public boolean getSelect(short nLastPenX, short nLastPenY) {
		if(AppInfo.minVector!=null){
			if(xy!=null){
				int len = AppInfo.minVector.size();
				for(int i=0;i<len;i++){
					// Only x is checked, with an open window of 10 pixels each side of an icon,
					// and the first match in list order wins.
					if(((xy[i]-10)<nLastPenX )&&(nLastPenX<(xy[i]+10))){
						index = i;
						setInfo();
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Maps a time in "HH:MM" or "HHMM" form to one pixel per minute counted from 09:30: "09:45"
	 * gives 15, "10:45" gives 75, "11:20" gives 110, "13:05" gives 125, "14:10" gives 190. Hours
	 * other than 09, 10, 11, 13 and 14 give offset 0, the left edge.
	 */
	private int timetoint(String time) {
		int temp = 0;
		int num = 0;
		String str;
		str = time.substring(0, 2);
		if (str.equals("09")) {
			int index = time.indexOf(":");
			String t;
			if (index > 0) {
				t = time.substring(index + 1);
			} else {
				t = time.substring(2);
			}

			temp = Integer.parseInt(t) - 30;

		} else if (str.equals("10")) {
			int index = time.indexOf(":");
			String t;
			if (index > 0) {
				t = time.substring(index + 1);
			} else {
				t = time.substring(2);
			}
			num = Integer.parseInt(t);
			if (num > 30) {
				temp = num - 30 + 60;
			} else {
				temp = 30 + num;
			}

		} else if (str.equals("11")) {
			int index = time.indexOf(":");
			String t;
			if (index > 0) {
				t = time.substring(index + 1);
			} else {
				t = time.substring(2);
			}
			num = Integer.parseInt(t);
			if (num > 30) {
				temp = num - 30 + 90;
			} else {
				temp = 90 + num;
			}

		} else if (str.equals("13")) {
			// Hours 13 and 14 read the minutes from the last two characters, with or without a
			// colon.
			temp = 120 + Integer.parseInt(time.substring(time.length() - 2));

		} else if (str.equals("14")) {
			temp = 180 + Integer.parseInt(time.substring(time.length() - 2));

		}
		return m_rect.m_nLeft + temp;
	}

	public void paint(Graphics g) {
		if (AppInfo.minVector != null) {
			
			xy = new int[AppInfo.minVector.size()];
			for (int i = 0; i < AppInfo.minVector.size(); i++) {
				String time = ((XmlInfoItem) AppInfo.minVector.elementAt(i)).time;
				xy[i] = timetoint(time);
				if (AppInfo.tImage != null) {
					g.drawImage(AppInfo.tImage, xy[i], m_rect.m_nTop, 0);
				}
			}

		}
	}

	public boolean onKeyDown(short keyCode) {
		return false;
	}

	public boolean onPenDown(short x, short y) {
		// Any tap inside the strip is consumed, even when no icon is hit.
		if(isInRect(x, y)){
			getSelect(x, y);
			return true;
		}
		return false;
	}

}
