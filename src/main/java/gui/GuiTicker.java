/*
 * A scrolling ticker: a background Task thread advances the shared scroll state (tx, count,
 * titleCount, content) every delayTime ms, and paint draws content from character count onward at
 * x position tx. Titles and their matching infos come from an InfoParser, built first from bytes
 * saved in the record store if there are any, else from the ticker URL. Once refreshTime ms of
 * ticks have passed, the thread builds a new parser whose query carries phone, session id and
 * saved timestamp, but starts it only when login and network both succeeded. A tap lists all infos
 * in a notice box and saves the timestamp.
 */
package gui;

import app.AppInfo;
import app.Stock;

import infonet.InfoParser;
import infonet.XmlInfoItem;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;
import tools.Rms;
import tools.URLEncoder;

import renriVio.ParseVC;

/**
 * 跑马灯的功能
 */
public class GuiTicker extends Gui {

	// 接收输入参数
	Object input;

	// 接口参数
	GuiCallBackListener gbListener;

	// 内容
	String content;

	// 时间间隔
	int delayTime;

	// 当前字符
	int count;

	// 循环动画线程
	Thread timer;

	// 起始位置
	int tx, ty;

	// 字符宽度
	int cw;// 英文默认

	// 存储的title
	String[] titles;

	// title的个数
	int titleCount;

	// 存储的info
	String[] infos;

	// 刷新间隔（毫秒）
	long refreshTime;

	// 接口
	String url;

	// 解析
	InfoParser infoParser;

	// 储存的值
	byte[] storeData;

	/**
	 * Both constructors start the ticker thread right away. The only difference is that this one
	 * indents tx by 5 px. content shows the default title until parsed items arrive.
	 */
	public GuiTicker(int x, int y, int w, int h) {
		super(x, y, w, h);
		this.url = AppInfo.m_sMaDeng;
		titles = new String[]{"欢迎使用掌上行情！"};
		content = titles[0];
		delayTime = 800;
		titleCount = 0;
		refreshTime = 60000;
		ty = m_rect.m_nTop + 2;
		tx = m_rect.m_nLeft + 5;
		// The width of "A" is the pixel step per tick, both for sliding a new title in and for the
		// shared progress width.
		cw = FontTools.getFontWidth("A");

		timer = new Task();

		/**
		 * 获取 存储的 title info
		 */
		byte[][] rData = Rms.getInstance().getItemAll((byte) 19);
		// Only the first saved record is used.
		if (rData != null && rData.length > 0) {
			storeData = rData[0];
		}
		if (storeData != null) {
			infoParser = new InfoParser(storeData);
			infoParser.start();
			// storeData is cleared after it is parsed, so every later refresh in the thread builds
			// a fresh URL parser.
			storeData = null;// 若解析后则会将数据置null,
		} else {
			// This parser is not started here. The thread replaces and starts one at its first due
			// refresh.
			infoParser = new InfoParser(url);
		}

		timer.start();
	}

	public GuiTicker(Rect rect) {
		super(rect);
		this.url = AppInfo.m_sMaDeng;
		titles = new String[]{"欢迎使用掌上行情！"};
		content = titles[0];
		delayTime = 800;
		titleCount = 0;
		refreshTime = 60000;
		ty = m_rect.m_nTop + 2;
		tx = m_rect.m_nLeft;
		cw = FontTools.getFontWidth("A");

		timer = new Task();

		/**
		 * 获取 存储的 title info
		 */
		byte[][] rData = Rms.getInstance().getItemAll((byte) 19);
		if (rData != null && rData.length > 0) {
			storeData = rData[0];
		}
		if (storeData != null) {
			infoParser = new InfoParser(storeData);
			infoParser.start();
			storeData = null;// 若解析后则会将数据置null,
		} else {
			infoParser = new InfoParser(url);
		}

		timer.start();
	}

	public void paint(Graphics g) {
		if (AppInfo.ifShowTicker) {
			DrawTools.FillRect(g, m_rect, 0xc6cfd6);
			// substring(count) drops the first count characters, so once tx reaches the left edge
			// the text scrolls by whole characters. For example, "ABC" with count 1 draws "BC".
			// count can equal the length, which draws "".
			DrawTools.DrawString(g, content.substring(count), tx, ty, 0xff000000);
		}
	}

	/**
	 * 设置接口
	 */
	public void setListener(GuiCallBackListener callbackListener, Object i) {
		// The thread passes input to the listener on every tick.
		gbListener = callbackListener;
		input = i;
	}

	/**
	 * Null until the first parsed items arrive; kept in the same order as titles.
	 */
	public String[] getInfos() {
		return infos;
	}

	/**
	 * 获取当前Title的序号
	 */
	public int getTitleCount() {
		return titleCount;
	}

	@Override
	public boolean onKeyDown(short key) {
		return false;
	}

	@Override
	public boolean onKeyUp(short key) {
		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		// A tap while the ticker is hidden is not consumed.
		if (!AppInfo.ifShowTicker) return false;

		if (infos != null && infos.length > 0) {
			AppInfo.mView.gView.noticeBox.clean();
			AppInfo.mView.gView.noticeBox.setTitle("跑马灯");
			// The two loops rotate the list to start at the current title. With 4 infos and
			// titleCount 2, the order is 2, 3, 0, 1.
			for (int i = titleCount; i < infos.length; i++) {
				AppInfo.mView.gView.noticeBox.addMessage(infos[i]);
			}
			for (int i = 0; i < titleCount; i++) {
				AppInfo.mView.gView.noticeBox.addMessage(infos[i]);
			}
			// Only a tap that actually opens the box records the timestamp.
			AppInfo.mView.gView.noticeBox.setShow(true);
			// 打开窗口 同时保存时间戳信息
			saveTimeStamp(AppInfo.m_sTimestamp);
		}
		return true;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		return false;
	}

	public void saveTimeStamp(String timestamp) {
		// The global is updated before the bytes are stored, so a failed encoding still leaves the
		// new value in memory.
		AppInfo.m_sTimestamp = timestamp;
		// 保存至rms
		try {
			Rms.getInstance().addRecordItem(timestamp.getBytes(AppInfo.RECORD_STORE_ENCODING),
					Rms.RMS_TIME_STAMP);
		} catch (UnsupportedEncodingException e) {
		}
	}

	public String getTimeStamp() {
		String timeStamp = "";
		byte[][] rData = Rms.getInstance().getItemAll(Rms.RMS_TIME_STAMP);
		// Returns "" when there is no record or the record is empty; that value is then
		// URL-encoded into the refresh query.
		if (rData != null && rData.length > 0 && rData[0].length > 0) {
			try {
				timeStamp = new String(rData[0], AppInfo.RECORD_STORE_ENCODING);
			} catch (UnsupportedEncodingException e) {
			}
		}
		return timeStamp;
	}

	// 滚动显示并定时刷新信息
	class Task extends Thread {
		/**
		 * Sum of delayTime since the last refresh, used as an approximate elapsed time in ms.
		 */
		long time ;

		Task() {
			time = 0;
		}
		
		public void run() {
			while (!Stock.quit) {
				// Past the last character, the next title is loaded (wrapping to 0) and tx jumps
				// to the right edge minus 5. Example with cw 6, left 0, right 240: tx goes 235,
				// 229, … once per tick until it is 5 or less, then count grows by one per tick.
				if (count > content.length() - 1) {

					count = 0;// 清零
					tx = m_rect.m_nRight - 5;
					titleCount++;
					if (titleCount > titles.length - 1) {
						titleCount = 0;
					}
					content = titles[titleCount];
				} else {
					if (tx > m_rect.m_nLeft + 5) {
						// While a title is still sliding in, no characters are dropped.
						count = 0;
						tx -= cw;// 逐个字符滚动
					} else {
						count++;
					}

				}

				/**
				 * 显示数据的容器
				 */
				Vector vector;
				// 超过刷新间隔，则访问网络
				if (time > refreshTime) {

					// 规定的格式
					String tUrl = AppInfo.m_sMaDeng + "?m="
							+ ParseVC.getRegPhone() + "&sessionid="
							+ ParseVC.getRegCertificate() + "&timestamp="
							+ URLEncoder.encode(getTimeStamp());

					// 如果不是存储，则将网络更新信息
					if (storeData == null) {
						// Replaced on every due refresh, because storeData is already null after
						// construction.
						infoParser = new InfoParser(tUrl);
					}
					// 登录成功且网络连接成功时才刷新
					if (AppInfo.ifLoginSuccess && AppInfo.ifNetConnectSuccess) {
						// When offline or logged out, time is not reset, so the refresh is tried
						// again on every tick until it can start.
						infoParser.start();// 启动线程
						storeData = null;// 若解析后则会将数据置null,
						time = 0;// 重新计时
					}
				}
				// 两种情况 1.存储的解析过了，则直接已解析为准 2.一直在网络上读取数据
				vector = infoParser.getInfo();
				// titles and infos are rebuilt as parallel arrays from the same items, and
				// scrolling restarts at the first title. Afterwards the parser's held items are
				// cleared with cleanInfo.
				if (vector != null) {
					infos = null;
					infos = new String[vector.size()];
					titles = new String[vector.size()];

					for (int i = 0; i < vector.size(); i++) {
						XmlInfoItem xInfo = (XmlInfoItem) vector.elementAt(i);
						titles[i] = xInfo.title;
						infos[i] = xInfo.content;
					}

					titleCount = 0;
					count = 0;
					content = titles[titleCount];

					infoParser.cleanInfo();// 清除内存信息
				}

				if (gbListener != null) {
					gbListener.onCallBack(input);
				}
				// A refresh is due once time > 60000, which is after 76 ticks of 800 ms.
				time += delayTime;// 延迟时间

				int w;
				// Uses the progress bar width when that view exists, otherwise the ticker width.
				if(AppInfo.mView!=null&&AppInfo.mView.gView!=null&&AppInfo.mView.gView.progress!=null){
					w=AppInfo.mView.gView.progress.m_rect.m_nWidth;
				}else{
					w=m_rect.m_nWidth;
				}
				// progressW is a shared animation value: it grows by cw each tick and wraps to 0
				// once it passes w.
				if (AppInfo.progressW > w) {
					AppInfo.progressW = 0;
				} else {
					AppInfo.progressW += cw;
				}

				try {
					Thread.sleep(delayTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
