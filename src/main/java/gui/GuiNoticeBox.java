/*
 * Shows a paged notice dialog. A header strip holds the title, a "(page/total)" counter and a
 * close image, and a layer panel below it holds a text box and a toolbar of page commands.
 * addMessage appends texts and shows the first one at once. PageEvent is the single callback
 * behind both the toolbar commands and the paging keys: it moves pageIndex, swaps the toolbar
 * items to match the position, and loads that page's text. The constructors also load the close
 * image into the shared AppInfo.cancel.
 */
package gui;

import app.AppInfo;

import config.Config;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;

public class GuiNoticeBox extends Gui {
	private String title;
	/**
	 * Height of the header and of the toolbar, six pixels more than the font height.
	 */
	private int fHeight = AppInfo.fontHeight+6;
	private Vector message = new Vector();
	/**
	 * Zero-based index into message of the page being shown.
	 */
	private int pageIndex = 0;
	
	private GuiTextBox tBox;
	private ToolsBar toolsBar;
	private GuiItem leftCommand, rightCommand;
	private GuiItem emptyCommand;
	private GuiItem okCommand, cancelCommand;
	
	private PageEvent pEvent = new PageEvent();
	private boolean paintPre = false;
	private boolean paintNext = false;
	
	/**
	 * Square at the header's right end where the close image is drawn and where a tap hides the
	 * box.
	 */
	private Rect cancel;
	
	private GuiLayerPanle gLayer;
	
	public GuiNoticeBox(int x, int y, int w, int h) {
		super(x, y, w, h);
		
		// The layer starts below the header. The text box takes the layer minus one more fHeight
		// for the toolbar. For example, with h=300 and fHeight 20, the layer is 280 high, the text
		// box 260, and the toolbar 20 at the text box bottom.
		y += fHeight;
		cancel = new Rect(m_rect.m_nRight-fHeight, m_rect.m_nTop+1, fHeight, fHeight);
		gLayer = new GuiLayerPanle(x, y, w, h-fHeight);

		tBox = new GuiTextBox(
				gLayer.m_rect.m_nLeft, gLayer.m_rect.m_nTop, gLayer.m_rect.m_nWidth, gLayer.m_rect.m_nHeight-fHeight);
		tBox.setBgColor(0xfffffe);
		toolsBar = new ToolsBar(
				tBox.m_rect.m_nLeft, tBox.m_rect.m_nBottom, tBox.m_rect.m_nWidth, fHeight);

		// The Integer passed to each listener selects the PageEvent branch: 0 goes back, 1 goes
		// forward, and 2 (used by both confirm and cancel) hides the box.
		leftCommand = new GuiItem(0,0,0,0);
		leftCommand.setListener(pEvent, new Integer(0x0));
		leftCommand.setItem("<<上一条");
		leftCommand.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 
				0xffffff);
		
		rightCommand = new GuiItem(0,0,0,0);
		rightCommand.setListener(pEvent, new Integer(0x1));
		rightCommand.setItem("下一条>>");
		rightCommand.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 
				0xffffff);
		
		// The empty item fills a toolbar slot when a direction is not available.
		emptyCommand = new GuiItem(0,0,0,0);
		emptyCommand.setListener(null, null);
		emptyCommand.setItem("");
		emptyCommand.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 
				0xffffff);
		
		okCommand = new GuiItem(0,0,0,0);
		okCommand.setListener(pEvent, new Integer(0x2));
		okCommand.setItem("确定");
		okCommand.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 
				0xffffff);
		
		cancelCommand = new GuiItem(0,0,0,0);
		cancelCommand.setListener(pEvent, new Integer(0x2));
		cancelCommand.setItem("取消");
		cancelCommand.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 
				0xffffff);
		
		gLayer.appendLayer(tBox);
		gLayer.appendLayer(toolsBar);
		// The image folder depends on Config.ifSuperSize and on width thresholds of 600 and 480.
		// If loading fails, AppInfo.cancel keeps whatever value it already had.
		try {
			if (Config.ifSuperSize) {
				if (AppInfo.nWidth >= 600) {
					AppInfo.cancel = Image.createImage("/res_super/x.png");
				} else if (AppInfo.nWidth >= 480) {
					AppInfo.cancel = Image.createImage("/res_large/x.png");
				} else {
					AppInfo.cancel = Image.createImage("/res_middle/x.png");
				}
			} else {
				AppInfo.cancel = Image.createImage("/res_low/x.png");
			}
		} catch (IOException e) {}
	}
	
	public GuiNoticeBox(Rect r) {
		super(r);
		
		int y = r.m_nTop + fHeight;
		cancel = new Rect(m_rect.m_nRight-fHeight, m_rect.m_nTop, fHeight, fHeight);
		gLayer = new GuiLayerPanle(r.m_nLeft, y, r.m_nWidth, r.m_nHeight-fHeight);

		tBox = new GuiTextBox(
				gLayer.m_rect.m_nLeft, gLayer.m_rect.m_nTop, gLayer.m_rect.m_nWidth, gLayer.m_rect.m_nHeight-fHeight);
		tBox.setBgColor(0xfffffe);
		toolsBar = new ToolsBar(
				tBox.m_rect.m_nLeft, tBox.m_rect.m_nBottom, tBox.m_rect.m_nWidth, fHeight);

		leftCommand = new GuiItem(0,0,0,0);
		leftCommand.setListener(pEvent, new Integer(0x0));
		leftCommand.setItem("<<上一条");
		leftCommand.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 
				0xffcccccc);
		
		rightCommand = new GuiItem(0,0,0,0);
		rightCommand.setListener(pEvent, new Integer(0x1));
		rightCommand.setItem("下一条>>");
		rightCommand.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 
				0xffcccccc);
		
		emptyCommand = new GuiItem(0,0,0,0);
		emptyCommand.setListener(null, null);
		emptyCommand.setItem("");
		emptyCommand.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 
				0xffcccccc);
		
		okCommand = new GuiItem(0,0,0,0);
		okCommand.setListener(pEvent, new Integer(0x2));
		okCommand.setItem("确定");
		okCommand.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 
				0xffcccccc);
		
		cancelCommand = new GuiItem(0,0,0,0);
		cancelCommand.setListener(pEvent, new Integer(0x2));
		cancelCommand.setItem("取消");
		cancelCommand.setColors(0xb50029, 0xb50029, 0xfffffe, 0xfffffe, 
				0xffcccccc);
		
		gLayer.appendLayer(tBox);
		gLayer.appendLayer(toolsBar);
		try {
			if (Config.ifSuperSize) {
				if (AppInfo.nWidth >= 600) {
					AppInfo.cancel = Image.createImage("/res_super/x.png");
				} else if (AppInfo.nWidth >= 480) {
					AppInfo.cancel = Image.createImage("/res_large/x.png");
				} else {
					AppInfo.cancel = Image.createImage("/res_middle/x.png");
				}
			} else {
				AppInfo.cancel = Image.createImage("/res_low/x.png");
			}
		} catch (IOException e) {}
	}
	
	/**
	 * This does not clear the text box, so the last text stays until the next addMessage.
	 */
	public void clean() {
		if (message != null) {
			message.removeAllElements();
		}
		pageIndex = 0;
		toolsBar.cleanLeftTools();
	}
	
	public void addMessage(String msg) {
		// The first message is shown right away with only the cancel command. Each later one
		// switches the toolbar to offer next, assuming the view is still on page 0.
		if (message.size() < 1) {
			tBox.setData(msg);
			toolsBar.cleanLeftTools();
			toolsBar.setLeftTools(emptyCommand);
			toolsBar.setLeftTools(cancelCommand);
		} else {
			toolsBar.cleanLeftTools();
			toolsBar.setLeftTools(emptyCommand);
			toolsBar.setLeftTools(rightCommand);
		}
		message.addElement(msg);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void paint(Graphics g) {
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		Rect tr = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, fHeight);
		DrawTools.FillRect(g, tr, 0xb50029);
		DrawTools.DrawLine(g, tr.m_nLeft, tr.m_nTop, tr.m_nRight, tr.m_nTop, 0xffaf6e);
		DrawTools.DrawLine(g, tr.m_nLeft, tr.m_nBottom-1, tr.m_nRight, tr.m_nBottom-1, 0x5c4c3e);
		
		// Null titles are replaced so the concatenation does not print "null".
		if (title == null) {
			title = "";
		}
		// With pageIndex 0 and three messages, this gives "(1/3)". With no messages it shows
		// "(1/0)".
		String t = title+"("+(pageIndex+1)+"/"+message.size()+")";
		DrawTools.DrawString(g, t, tr.m_nLeft+2, tr.m_nTop+1, 0xfffffe);
		g.drawImage(AppInfo.cancel, cancel.m_nLeft, cancel.m_nTop, 0);

		gLayer.paint(g);
	}
	
	public boolean onKeyDown(short key) {
		boolean b = false;
		// With no messages every key is swallowed. Keys 3 and 4 page through messages, 1 and 2 go
		// to the layer, and any other key returns false.
		if (message.size() < 1) {
			b = true;
		} else if (key == 3) {
			pEvent.onCallBack(new Integer(0x0));
			b = true;
		} else if (key == 4) {
			pEvent.onCallBack(new Integer(0x1));
			b = true;
		} else if (key == 1) {
			b = gLayer.onKeyDown(key);
		} else if (key == 2) {
			b = gLayer.onKeyDown(key);
		}
		return b;
	}
	
	public boolean onPenDown(short x, short y) {
		boolean b = false;

		// The close square is checked before the layer, so a tap there only hides the box.
		if (Rect.isInRect(cancel, x, y)) {
			setShow(false);
			b = true;
		}else  if (gLayer.isInRect(x, y)) {
			b = gLayer.onPenDown(x, y);
		}
		
		return b;
	}
	public boolean onPenMove(short x, short y) {
		boolean b = false;
		if (gLayer.isInRect(x, y)) {
			b = gLayer.onPenMove(x, y);
		}
		return b;
	}
	
	/**
	 * Clears the left toolbar slots first and refills both of them in every paging branch.
	 */
	private class PageEvent implements GuiCallBackListener {
		public void onCallBack(Object input) {
			toolsBar.cleanLeftTools();
			int index = ((Integer)input).intValue();
			switch(index) {
			case 0x0: {
				pageIndex--;
				// Any move that lands below 1 clamps to the first page, which gets no previous
				// command.
				if (pageIndex < 1) {
					pageIndex = 0;
					toolsBar.setLeftTools(emptyCommand);
					toolsBar.setLeftTools(rightCommand);
				} else {
					toolsBar.setLeftTools(leftCommand);
					toolsBar.setLeftTools(rightCommand);
				}
				break;
			}
			case 0x1: {
				pageIndex++;
				// For example, with three messages, moving from index 1 to 2 meets size-1 = 2, so
				// the last page shows previous and an empty slot.
				if (pageIndex >= message.size()-1) {
					pageIndex = message.size()-1;
					toolsBar.setLeftTools(leftCommand);
					toolsBar.setLeftTools(emptyCommand);
				} else {
					toolsBar.setLeftTools(leftCommand);
					toolsBar.setLeftTools(rightCommand);
				}
				break;
			}
			default: {
				// Here the toolbar is left empty and the box is hidden.
				setShow(false);
				break;
			}
			}
			

			// The page text is reloaded on every branch, including the closing one. This requires
			// at least one message, otherwise elementAt fails.
			tBox.setData((String)message.elementAt(pageIndex));
		}
	}
}
