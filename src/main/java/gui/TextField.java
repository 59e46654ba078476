/*
 * A single-line input box for a phone keypad: digit key codes append characters, or in MODE_CHAR
 * cycle through letters on one key by multi-tap, delete keys remove the last character, and paint
 * draws the text, masked in MODE_PASS, with a blinking cursor. The blink comes from a Timer that
 * paint starts while the field has focus and isRun is true; its task flips cursorVisible every 300
 * ms and cancels the timer once paint has not run for over a second or focus is lost. MAX_COUNT,
 * -1 by default, caps the length.
 */
package gui;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class TextField extends Gui {

	private StringBuffer m_sbInput = new StringBuffer();

	public boolean isRun = true;

	public TextField(int x, int y, int w, int h) {
		super(x, y, w, h);
		Init();
	}

	public TextField(Rect rect) {
		super(rect);
		Init();
	}

	/**
	 * Resets multi-tap state so the first digit press appends; mode returns to MODE_NUM and the
	 * length cap is removed.
	 */
	public void Init() {
		m_nKeyCodePre = -1;
		m_nKeyCount = -1;
		m_lStartTime = System.currentTimeMillis();
		MODE = MODE_NUM;
		MAX_COUNT = -1;
	}

	boolean isShown = true;

	Timer timer;

	public void start() {
		if (timer == null) {
			timer = new Timer();

			if (isFocus()) {
				timer.scheduleAtFixedRate(new MyTask(), 0, 300);
			}
		}
	}

	public void setMode() {
	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void setS(boolean is) {
		this.isShown = is;
	}

	public void setRun(boolean is) {
		this.isRun = is;
	}

	public int addInput(char c) {
		m_sbInput.append(c);
		return m_sbInput.length();
	}

	public int setInput(int n, char c) {

		m_sbInput.setCharAt(n, c);

		return m_sbInput.length();
	}

	public int getCount() {
		return m_sbInput.length();
	}

	public String getString() {
		return m_sbInput.toString();
	}

	public int delInput() {

		if (m_sbInput.length() > 0) {

			m_sbInput.delete(m_sbInput.length() - 1, m_sbInput.length());
		}

		return m_sbInput.length();
	}

	public void setText(String text) {
		// Truncation applies only for a positive cap: with MAX_COUNT 4, "123456" is stored as
		// "1234".
		if (text.length() > MAX_COUNT && MAX_COUNT > 0) {
			text = text.substring(0, MAX_COUNT);
		}
		m_sbInput = new StringBuffer(text);
	}

	public void setMode(byte mode) {
		MODE = mode;
	}

	public void setMaxCount(int max) {
		MAX_COUNT = max;
	}

	public int getMaxCount() {
		return MAX_COUNT;
	}

	private int m_nKeyCodePre;
	private int m_nKeyCount;
	private long m_lStartTime;

	/**
	 * Multi-tap table indexed by digit (key code minus 48); column 0 is the digit itself and later
	 * columns are the letters that repeated presses cycle through.
	 */
	private char[][] m_cCodeArr = { { '0' }, { '1' }, { '2', 'A', 'B', 'C' },
			{ '3', 'D', 'E', 'F' }, { '4', 'G', 'H', 'I' },
			{ '5', 'J', 'K', 'L' }, { '6', 'M', 'N', 'O' },
			{ '7', 'P', 'Q', 'R', 'S' }, { '8', 'T', 'U', 'V' },
			{ '9', 'W', 'X', 'Y', 'Z' }, };

	private int MAX_COUNT;

	public static byte MODE_NUM = 1;
	public static byte MODE_CHAR = 2;
	public static byte MODE_PASS = 3;

	private byte MODE;

	long paintTime;
	long runTime;

	@Override
	public void paint(Graphics g) {

		Rect rect = m_rect;

		if (isShown) {
			if (isFocus()) {
				
				if(isRun){
					start();
				}
				DrawTools.FillRect(g, rect, 0x7BCEEF);

			} else {
				cancel();
				DrawTools.FillRect(g, rect, 0xfffffe);
			}
			DrawTools.DrawRect(g, rect, 0xff000000);

			if (m_sbInput.length() > 0) {
				// 计算文字开始位置
				int nOffset = rect.m_nLeft + 1;
				String strTemp = m_sbInput.toString();
				if (MODE == MODE_PASS) {
					int nLen = strTemp.length();
					strTemp = "";
					for (int i = 0; i < nLen; i++) {
						strTemp += "*";
					}
				}
				// 计算横向偏移 (向前offset)
				if ((g.getFont().stringWidth(strTemp)) > rect.m_nWidth - 2) {
					// When the text is wider than the inner width, it is right-aligned to the
					// box's right edge so the newest characters stay visible and the start runs
					// off the left.
					nOffset = rect.m_nRight
							- g.getFont().stringWidth(strTemp);
				}

				DrawTools.DrawString(g, strTemp, nOffset,
						rect.m_nTop + 1, 0xff000000);

				// 画光标
				if (isFocus() && cursorVisible) {

					DrawTools.DrawString(g, "|", FontTools
							.getFontWidth(strTemp)
							+ nOffset + 2, rect.m_nTop + 1, 0xff000000);
				}
			}
			// 文本框为空
			else if (isFocus() && cursorVisible) {
				DrawTools.DrawString(g, "|", rect.m_nLeft + 2,
						rect.m_nTop + 1, 0xff000000);

			}
			paintTime = System.currentTimeMillis();
		}
	}

	boolean cursorVisible;

	@Override
	public boolean onKeyDown(short keyCode) {
		// 数字键
		if ((keyCode >= 48) && (keyCode <= 57)) {
			// 输入限制

			if (MAX_COUNT != -1
					&& m_sbInput.toString().length() >= MAX_COUNT
					&& m_sbInput.toString().length() != MAX_COUNT) {
				// Reached only when a cap is set and the text is already longer than it; such
				// input is refused.
				return false;
			} else if (m_sbInput.toString().length() == MAX_COUNT) {

				// At exactly the cap nothing may be appended; only a repeat of the previous key in
				// MODE_CHAR within 800 ms is accepted, replacing the last character with the next
				// one in its row.
				long lNowTime = System.currentTimeMillis();

				// 判断两次按键时间的间隔
				if (MODE != MODE_CHAR
						|| !(m_lStartTime > lNowTime - 800)
						|| !(m_nKeyCodePre == keyCode)) {

					return false;

				} else {

					// 依次显示包含的字符
					m_nKeyCount = ++m_nKeyCount < m_cCodeArr[m_nKeyCodePre
							- 48].length ? m_nKeyCount : 0;
					// 依次显示数字串中的字符
					char cTemp = m_cCodeArr[keyCode - 48][m_nKeyCount];
					setInput(getCount() - 1, cTemp);

					m_nKeyCodePre = keyCode;
					m_lStartTime = lNowTime;
					return true;

				}

			}

			long lNowTime = System.currentTimeMillis();

			// 判断输入模式

			if (MODE != MODE_CHAR) {

				m_nKeyCount = 0;
				// Outside MODE_CHAR the key code itself is the character, 48 to 57 being '0' to
				// '9'.
				char cTemp = (char) (keyCode);
				addInput(cTemp);

			} else {

				// 判断两次按键时间的间隔
				if (keyCode >= 50 && keyCode <= 57) {

					// A repeat of the same key within 800 ms replaces the last character: pressing
					// 2 four times quickly gives '2', 'A', 'B', 'C', and a fifth press wraps
					// m_nKeyCount from 4 to 0, giving '2' again.
					if (m_nKeyCodePre != -1
							&& m_lStartTime >= lNowTime - 800
							&& m_nKeyCodePre == keyCode) {

						// 依次显示包含的字符
						m_nKeyCount = ++m_nKeyCount < m_cCodeArr[m_nKeyCodePre
								- 48].length ? m_nKeyCount : 0;
						// 依次显示数字串中的字符
						char cTemp = m_cCodeArr[keyCode - 48][m_nKeyCount];
						setInput(getCount() - 1, cTemp);
					} else {
						// 显示数字
						m_nKeyCount = 0;
						char cTemp = m_cCodeArr[keyCode - 48][m_nKeyCount];
						addInput(cTemp);
					}
				} else {

					m_nKeyCount = 0;
					// Keys 0 and 1 have one-entry rows, so they append their digit.
					char cTemp = m_cCodeArr[keyCode - 48][m_nKeyCount];
					addInput(cTemp);

				}

			}
			m_nKeyCodePre = keyCode;
			m_lStartTime = lNowTime;
			return true;

		}

		// 删除
		else if (keyCode == 3 || keyCode == 8) {
			// Clearing the previous key makes the next digit append rather than overwrite the
			// now-different last character.
			m_nKeyCodePre = -1;
			m_nKeyCount = -1;
			delInput();
			return true;

		}
		return false;
	}

	@Override
	public boolean onKeyUp(short keyCode) {
		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {

		return false;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		return false;
	}

	class MyTask extends TimerTask {

		@Override
		public void run() {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			cursorVisible = !cursorVisible;
			runTime = System.currentTimeMillis();
			// paintTime is set on every paint, so the blink stops about a second after painting
			// ceases.
			if ((runTime - paintTime) > 1000 || !isFocus())
				timer.cancel();

		}

	}
}
