/*
 * Full-screen log viewer over a static Vector, drawn newest entry first and wrapped into rows.
 * init trims the log to MaxRecordes, computes rows per page, points start at the newest entry and
 * counts wrapped rows. UP and DOWN move start. '*' or a tap on the left bottom label calls init;
 * '#' or a tap on the right label returns to preD. setKey opens the screen after '#' followed by
 * '*'. The scroll position, row counts and key state are static and shared by every instance.
 */
package wml;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 日志控制
 *  
 */
public class LogScreen extends Canvas {
	/**
	 * Shared by every instance; entries are drawn through toString.
	 */
	public static Vector log = new Vector();
	Display display;
	Displayable preD;
	private int RX;
	private int RY;
	private int width;
	private int height;
	private int Cwidth; // screen width
	private int Cheight;
	private int Fheight;
	private Font font;
	private int pageprelines;
	private int MaxRecordes = 1000;
	/**
	 * Characters per wrapped row. For example, a 220 px text area and a 7 px "A" give 220/7 - 1 =
	 * 30. It is static, so the latest constructor sets it.
	 */
	private static int MaxLineNum; // define the max length

	/*
	 * for pointer pressed effect
	 */
	private int close;
	private int flash;

	/*
	 * for counter the quity of the Strings in the log
	 */
	private static int counterLines;
	/**
	 * Index of the entry drawn at the top; paint walks backward from it toward index 0.
	 */
	private static int start; // hold for the first element postion

	private static int offset; // get the offset between lineNum and start
	private static int lineNum; // hold for the really postion
	static String hint;
	/**
	 * Keys collected by setKey while it waits for "#*".
	 */
	private static String state = "";

	/*
	 * constructor of the class
	 */
	public LogScreen(Display dis, Displayable pre) {
		this.setFullScreenMode(true);
		this.display = dis;
		this.preD = pre;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		Fheight = font.getHeight();
		RX = 10;
		RY = 15;
		Cwidth = getWidth();
		Cheight = getHeight();
		width = Cwidth - 2 * RX;
		height = Cheight - 2 * RY;
		// Wrapping in paint is by character count, while counter measures pixel widths.
		MaxLineNum = width / font.stringWidth("A") - 1;
		close = font.stringWidth("关闭/#");
		flash = font.stringWidth("刷新/*");
	}

	/**
	 * pageprelines stays 0 until init runs, so no text is drawn before then.
	 */
	protected void paint(Graphics g) {
		/* draw back ground */
		g.setColor(0);
		g.fillRect(0, 0, Cwidth, Cheight);
		g.setColor(0xffffff);
		g.fillRect(RX, RY, width, height);
		g.setFont(font);
		/* draw text */
		if (log.size() != 0) {
			g.setColor(0);
			offset = 0;

			int i = 0;
			// Stops when the page is full, when every entry is drawn, or when index 0 has been
			// passed.
			while (i < pageprelines && offset != log.size() && offset <= start) {
				// Rows per entry are length / MaxLineNum + 1. For example, 65 characters at 30 per
				// row give 3 rows: 0-30, 30-60 and 60-65.
				int res = log.elementAt(start - offset).toString().length()
						/ MaxLineNum + 1;

				if (res == 1) {
					g.drawString((String) log.elementAt(start - offset),
							RX + 1, RY + 1 + Fheight * i, 0);
					i++;
				} else {
					// Rows after the first are indented by the pixel width of lineNum + ": ".
					for (int k = 0; k < res; k++) {
						if (k == 0)
							g.drawString(log
									.elementAt(start - offset)
									.toString()
									.substring(MaxLineNum * k,
											(k + 1) * MaxLineNum),
									RX + 1, RY + 1 + Fheight * i, 0);
						else if (k == res - 1)
							g.drawString(log
									.elementAt(start - offset)
									.toString()
									.substring(
											MaxLineNum * k,
											log.elementAt(start - offset)
													.toString().length()),
									RX
											+ 1
											+ font.stringWidth(lineNum + ": "),
									RY + 1 + Fheight * i, 0);
						else {
							String s = log
									.elementAt(start - offset)
									.toString()
									.substring(MaxLineNum * k,
											(k + 1) * MaxLineNum);
							g.drawString(s, RX + 1
									+ font.stringWidth(lineNum + ": "), RY + 1
									+ Fheight * i, 0);
						}
						i++;
					}
				}
				offset++;
			}
		}
		/* draw up down indication */
		g.setColor(0xff0000);
		// The top marker shows while UP can still move start toward the newest index.
		if (start < log.size() - 1)
			g.fillTriangle(width + 5, RY, width, RY + 10, width + 10, RY + 10);
		if (counterLines > pageprelines)
			g.fillTriangle(width + 5, height + 15, width, height + 5,
					width + 10, height + 5);
		/* draw bottom */
		g.setColor(0x177b08);
		// The label boxes use the widths measured in the constructor, and pointerPressed tests the
		// same boxes.
		g.fillRect(1, Cheight - Fheight, flash + 4, Fheight);
		g.setColor(0xffffff);
		g.drawString("刷新/*", 1, Cheight - Fheight, 0);
		g.setColor(0x177b08);
		g.fillRect(Cwidth - close - 2, Cheight - Fheight, close + 2, Fheight);
		g.setColor(0xffffff);
		g.drawString("关闭/#", Cwidth - close - 1, Cheight - Fheight, 0);
	}

	protected void keyPressed(int key) {
		int gamekey = this.getGameAction(key);
		if (gamekey == Canvas.UP) {
			// UP is clamped at the newest index. DOWN moves only while the counted rows exceed one
			// page.
			if (start < log.size() - 1) {
				start++;
			} else {
				start = log.size() - 1;
			}
			counter();
		} else if (gamekey == Canvas.DOWN) {
			if (counterLines > pageprelines) {
				--start;
				counter();
			} else {
				start = start;
			}
		}

		// 按*刷新日志数据
		if (key == '*')
			init();
		else if (key == '#')
			display.setCurrent(preD);
		repaint();
	}

	protected void keyRepeated(int key) {
		int gamekey = this.getGameAction(key);
		if (gamekey == Canvas.UP) {
			if (start < log.size() - 1) {
				start++;
			} else {
				start = log.size() - 1;
			}
			counter();
		} else if (gamekey == Canvas.DOWN) {
			if (counterLines > pageprelines) {
				--start;
				counter();
			} else {
				start = start;
			}
		}

		repaint();
	}

	protected void pointerPressed(int x, int y) {
		// These hit areas match the two bottom label boxes drawn in paint.
		if (x > 0 && x < flash + 4 && y > (Cheight - Fheight) && y < Cheight)
			init();
		else if (x > (Cwidth - close - 2) && x < Cwidth
				&& y > (Cheight - Fheight) && y < Cheight) {
			display.setCurrent(preD);
		}
		repaint();
	}

	/**
	 * "#" then "*" gives "#*", which refreshes and shows this screen. A "*" that does not complete
	 * "#*", such as "##*", clears state. Other keys clear it unless it already starts with "#".
	 */
	protected void setKey(int key) {
		if (key == '#')
			state += "#";
		else if (key == '*') {
			state += "*";
			if (state.equals("#*")) {
				init();
				display.setCurrent(this);
				state = "";
			}

			else
				state = "";
		} else {
			if (!state.startsWith("#"))
				state = "";
		}
	}

	/**
	 * 检查日志是否超过上限，上限暂定总数为1000条
	 */
	private void check() {

		// Drops the oldest entries from the front: 1005 entries lose the first 5.
		if (log.size() > MaxRecordes) {
			int count = log.size() - MaxRecordes;
			for (int i = 0; i < count; i++) {
				log.removeElementAt(0);
			}
		}
	}

	void init() {
		check();
		pageprelines = height / Fheight;
		start = log.size() - 1;
		counter();
	}

	/*
	 * counter the lines Strings in the log will occupy
	 */
	private void counter() {
		// Counts pixel-wrapped rows for entries 0..start. For example, at a 220 px width a 500 px
		// entry gives 500/220 = 2 with a remainder, so 3 rows.
		counterLines = 0;
		for (int i = 0; i <= start; i++) {
			int stringwidth = font.stringWidth(log.elementAt(i).toString());
			if (stringwidth < width) {
				counterLines++;
			} else if (stringwidth % width > 0) {
				counterLines += (stringwidth / width + 1);
			} else {
				counterLines += (stringwidth / width);
			}
		}
	}
}
