package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;
import tools.StringTools;

/**
 * 
 * 仅供显示文本信息
 * 
 */
public class GuiTextBox extends Gui {
	public static final int MODE_CENTER = 0;
	public static final int MODE_LEFT = 1;
	
	private int m_nLineNum, m_nStartIndex;
	private String[] m_sShowArr;
	private int tempLineNum;
	int vsWidth = 15;// 滚动条的宽度
	public boolean bShowScrollbar = true;
	Rect rBox;
	GuiScrollbar vs;
	private int bgColor = 0x117AAA;
	private int rectColor = 0xFFFFFE;
	private int focusColor = 0xB50029;
	private int stringColor = 0xFF000000;
	private int paintAnchor = MODE_LEFT;
	int FHeight;

	public GuiTextBox(int x, int y, int width, int height) {
		super(x, y, width, height);
		rBox = new Rect(x, y, width - vsWidth, height);
		vs = new GuiScrollbar(rBox.m_nRight, rBox.m_nTop, vsWidth, rBox.m_nHeight, (byte) 1);
		FHeight = AppInfo.fontHeight + 2;// 2为间隔像素

	}

	public GuiTextBox(Rect rect) {
		super(rect);
		rBox = new Rect(rect.m_nLeft, rect.m_nTop, rect.m_nWidth - vsWidth, rect.m_nHeight);
		vs = new GuiScrollbar(rBox.m_nRight, rBox.m_nTop, vsWidth, rBox.m_nHeight, (byte) 1);
		FHeight = AppInfo.fontHeight + 2;// 2为间隔像素
	}

	/**
	 * 设置文字
	 * 
	 * @param str
	 */
	public void setData(String str) {

		/* 如果字符为空，则显示"***" */
		if (str == null || str.trim().length() < 1)
			str = "***";

		/* 截取行 */
		Font f = FontTools.getFont();
		String strTemp = "";
		int nStrLen = str.length(), w = 0;
		int rw = rBox.m_nWidth-2;
		Vector v = new Vector();
		char c;
		for (int i = 0; i < nStrLen - 1; i++) // 最后一个字符特殊情况特殊处理，防止超出数组
		{
			c = str.charAt(i);
			if ((c == '\r') || (c == '\n')) {
				strTemp = StringTools.replace(strTemp, "\r", "");
				strTemp = StringTools.replace(strTemp, "\n", "");
				strTemp = StringTools.replace(strTemp, "\u0001", "");
				strTemp = StringTools.replace(strTemp, "\0", "");
				v.addElement(strTemp);
				strTemp = "";
				w = 0;
			} else {
				strTemp += c;
				w += f.charWidth(c);
				if ((w + f.charWidth(str.charAt(i + 1))) > rw) {
					strTemp = StringTools.replace(strTemp, "\r", "");
					strTemp = StringTools.replace(strTemp, "\n", "");
					strTemp = StringTools.replace(strTemp, "\u0001", "");
					strTemp = StringTools.replace(strTemp, "\0", "");
					v.addElement(strTemp);
					strTemp = "";
					w = 0;
				}
			}
		}
		// -------最后一个字符------//
		c = str.charAt(nStrLen - 1);
		if ((w + f.charWidth(c)) > rw) {
			strTemp = StringTools.replace(strTemp, "\r", "");
			strTemp = StringTools.replace(strTemp, "\n", "");
			strTemp = StringTools.replace(strTemp, "\u0001", "");
			strTemp = StringTools.replace(strTemp, "\0", "");
			v.addElement(strTemp);
			v.addElement(c + "");
		} else {
			strTemp += c;// 最后一个字符
			strTemp = StringTools.replace(strTemp, "\r", "");
			strTemp = StringTools.replace(strTemp, "\n", "");
			strTemp = StringTools.replace(strTemp, "\u0001", "");
			strTemp = StringTools.replace(strTemp, "\0", "");
			v.addElement(strTemp);
		}

		/* 赋初值 */
		int nLen = v.size();
		this.m_sShowArr = new String[nLen];
		for (int i = 0; i < nLen; i++) {
			this.m_sShowArr[i] = (String) v.elementAt(i);
		}
		this.m_nLineNum = this.tempLineNum = this.rBox.m_nHeight / FHeight;
		this.m_nStartIndex = 0;
		this.vs.setCount(this.m_sShowArr.length);
		this.vs.setPageSize(this.m_nLineNum);// 每页显示的行数
		this.vs.setStep(1);
		this.vs.setCorPos(m_nStartIndex);// 设置当前坐标
		if (m_nLineNum >= m_sShowArr.length) {
			m_nLineNum = m_sShowArr.length;
			bShowScrollbar = false;
		} else {
			bShowScrollbar = true;
		}
	}

	public void setFocusColor(int fg) {
		this.focusColor = fg;
	}

	public void setBgColor(int bgc) {
		this.bgColor = bgc;
	}

	public void setRectColor(int bgr) {
		this.rectColor = bgr;
	}

	public void setStringColor(int sc) {
		this.stringColor = sc;
	}

	public void setPaintAnchor(int anchor) {
		this.paintAnchor = anchor;
	}

	private void reInitRect() {
		rBox = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth - vsWidth, m_rect.m_nHeight);
		vs.m_rect = new Rect(rBox.m_nRight, m_rect.m_nTop, vsWidth, rBox.m_nHeight);
	}

	/**
	 * 绘制
	 */
	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, bgColor);
		DrawTools.DrawRect(g, m_rect, rectColor);
		reInitRect();
		int y = 0;
		if (bShowScrollbar) {
			vs.paint(g);
			DrawTools.DrawRect(g, m_rect, 0xFF000000);
		}
		for (int i = 0; i < m_nLineNum; i++) {
			int index = m_nStartIndex + i;
			if (index < 0 || index > m_sShowArr.length - 1) {
				break;
			}

			if (paintAnchor == MODE_CENTER) {
				DrawTools.DrawString(g, m_sShowArr[m_nStartIndex + i], rBox.m_nLeft + 1
						+ (rBox.m_nWidth / 2 - FontTools.getFontWidth(m_sShowArr[m_nStartIndex + i]) / 2),
						rBox.m_nTop + 1 + y, stringColor);
			} else if (paintAnchor == MODE_LEFT) {
				DrawTools.DrawString(g, m_sShowArr[m_nStartIndex + i], rBox.m_nLeft + 1, rBox.m_nTop + 1 + y, stringColor);
			}
			y += (AppInfo.fontHeight + 2);
		}
	}

	/**
	 * 按键操作
	 */
	public boolean onKeyDown(short key) {
		if (!isEnable) {
			return true;
		}
		/** 已到底部时不再下翻，已到顶部时不再上翻 */
		if (m_nLineNum + m_nStartIndex >= m_sShowArr.length && key == 2) {
			reInitRect();
			return false;
		}
		if (m_nStartIndex == 0 && key == 1) {
			reInitRect();
			return false;
		}
		if (vs.onKeyDown(key)) {
			if (this.m_nStartIndex != vs.getCorPos()) {
				this.m_nStartIndex = vs.getCorPos();
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	public boolean onPenDown(short x, short y) {
		if (!isEnable) {
			return true;
		}
		if (vs.isInRect(x, y) && vs.onPenDown(x, y)) {
			this.m_nStartIndex = vs.getCorPos();
			return true;
		} else {
			return false;
		}
	}

	public boolean onPenMove(short x, short y) {
		if (!isEnable) {
			return true;
		}
		if (this.m_nLineNum + this.m_nStartIndex > this.m_sShowArr.length) {// 文本超出行数
			reInitRect();
			return false;
		} else {
			short s = (short) this.vs.m_rect.m_nLeft;
			if (this.vs.isInRect(s, y) && this.vs.onPenMove(s, y))// 只要点中滚动条，才执行移动
			{
				this.m_nStartIndex = this.vs.getCorPos();
				return true;
			} else {
				return false;
			}
		}
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}

	public void SetShowScrollbar(boolean b) {
		this.bShowScrollbar = b;
	}

}
