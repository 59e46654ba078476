/*
 * Builds the online-update screen inside one scrolling panel. When AppInfo.appUpdate parses to
 * more than 1 it shows the "not the latest version" text and an upgrade button; otherwise it shows
 * the "already latest" text. Below that, a second box holds the help text and the release-time
 * line. Key and pen input is forwarded to the button, the lower box or the panel. The button calls
 * back with EVENT_ORDER, which opens AppInfo.appUpdateUrl and then starts a thread that shows a
 * wait message, quits the app and requests the URL again.
 */
package view;

import app.AppInfo;
import app.Stock;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiTextBox;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

public class UpDateView extends Gui
{
	GuiTextBox tBox, tBox1;
	GuiButton updateButton;
	GuiCallBackListener backEvent;
	Object backObj;
	GuiFocusPanle fPanle;//滚动容器控件
	/**
	 * Row height is one font line plus 6 px of padding. It sizes the button, and the message box
	 * is three such rows tall.
	 */
	int fHeight = AppInfo.fontHeight + 6;
	String bTitle = "在线升级";
	String[] sUpdate =
			{ "您的软件已经是最新版本！", "您的软件已经不是最新版本，可以点击\"在线升级\",程序将自动访问软件下载地址",
					"如果您有任何问题，请致电示例公司客服电话：400-000-0000进行咨询，感谢使用示例行情。", "\r本版本发布时间：" };

	public UpDateView(int x, int y, int w, int h)
	{
		super(x, y, w, h);
	}

	public UpDateView(Rect r)
	{
		super(r);
	}

	/**
	 * Token registered with the button; onCallBack matches it to start the upgrade.
	 */
	private final int EVENT_ORDER = 0x100001;

	/**
	 * Must run before paint or the pen handlers, because they dereference fPanle, which is created
	 * only here.
	 */
	public void init()
	{
		fPanle = new GuiFocusPanle(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		fPanle.setBgColor(-16777216);
		int y;
		// parseInt throws NumberFormatException if appUpdate is not a decimal integer, so init
		// fails on such a value.
		if (Integer.parseInt(AppInfo.appUpdate) > 1)
		{
			tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth - 10, fHeight * 3);
			tBox.setBgColor(-16777216);// 焦点框和背景颜色一样就没有焦点框.
			tBox.setRectColor(-16777216);
			tBox.setStringColor(16777214);
			tBox.setData(sUpdate[1]);
			tBox.setEnable(false);
			tBox.SetShowScrollbar(false);
			// The button sits directly under the message box and is exactly as wide as its title
			// text.
			updateButton = new GuiButton(m_rect.m_nLeft + 5, tBox.m_rect.m_nBottom, FontTools.getFontWidth(bTitle), fHeight);
			updateButton.setLable(bTitle);
			((GuiButton) updateButton).FColor = 16777214;
			updateButton.setFocus(true);
			updateButton.setListener(this, new Integer(EVENT_ORDER));
			// y marks where the help box starts, 5 px below the last control placed.
			y = updateButton.m_rect.m_nBottom + 5;
			fPanle.addItem(updateButton);
		}
		else
		{
			// updateButton stays null on this path, and onKeyDown relies on that null check.
			tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth - 10, fHeight * 3);
			tBox.setBgColor(-16777216);// 焦点框和背景颜色一样就没有焦点框.
			tBox.setRectColor(-16777216);
			tBox.setStringColor(16777214);
			tBox.setData(sUpdate[0]);
			tBox.SetShowScrollbar(false);
			y = tBox.m_rect.m_nBottom + 5;
		}

		tBox1 = new GuiTextBox(m_rect.m_nLeft, y, m_rect.m_nWidth - 10, m_rect.m_nHeight - y);
		tBox1.setBgColor(-16777216);// 焦点框和背景颜色一样就没有焦点框.
		tBox1.setRectColor(-16777216);
		tBox1.setStringColor(16777214);
		tBox1.setData(sUpdate[2] + sUpdate[3] + "20120309");
		tBox1.setEnable(false);
		tBox1.SetShowScrollbar(false);

		fPanle.addItem(tBox);
		fPanle.addItem(tBox1);
	}

	public void setBackEvent(GuiCallBackListener back, Object obj)
	{
		backEvent = back;
		backObj = obj;
	}

	public void paint(Graphics g)
	{
		fPanle.paint(g);
	}

	public boolean onKeyDown(short nKey)
	{
		boolean bHandle = true;
		// Key 5 re-registers the EVENT_ORDER listener before forwarding, so the button always
		// reports that token. Keys 1 and 2 go to the help box. Any other key returns false so the
		// caller can handle it.
		if (nKey == 5 && updateButton != null)
		{
			updateButton.setListener(this, new Integer(EVENT_ORDER));
			updateButton.onKeyDown(nKey);
		}
		else if ((nKey == 2 || nKey == 1) && tBox1 != null)
			tBox1.onKeyDown(nKey);

		else
			bHandle = false;
		return bHandle;
	}

	public boolean onPenDown(short x, short y)
	{
		return fPanle.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y)
	{
		return fPanle.onPenMove(x, y);
	}

	public void onCallBack(Object pData)
	{
		if (pData != null)
		{
			int nEventID = ((Integer) pData).intValue();
			switch (nEventID)
			{
			case EVENT_ORDER:
				try
				{
					try
					{
						// Any Throwable is swallowed so the finally block still starts the quit
						// thread.
						AppInfo.m_MiDlet.platformRequest(AppInfo.appUpdateUrl);
					}
					catch (Throwable t)
					{
					}
					finally
					{
						// Sleeping 3000 ms leaves the wait message visible before quitting. The
						// inner finally requests the URL again even if the sleep or the quit
						// throws.
						new Thread()
						{
							public void run()
							{
								try
								{
									AppInfo.mView.gView.msgBox.setMessage("请稍候...");
									Thread.sleep(3000);
									Stock.quitApp();

								}
								catch (Exception e1)
								{
								}
								finally
								{
									try
									{
										AppInfo.m_MiDlet.platformRequest(AppInfo.appUpdateUrl);
									}
									catch (Exception e2)
									{
									}
								}
							}
						}.start();
					}
				}
				catch (Exception e)
				{
				}
				break;
			default:
			}
		}
	}
}
