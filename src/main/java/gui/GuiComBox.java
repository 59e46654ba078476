/*
 * Implements a combo box that shows one string at a time from a Vector, with a left and a right
 * arrow to step through the choices. index selects the shown entry. Key 3 and key 4 move it
 * backward or forward with wrap-around and fire the optional callback, and a pen tap on an arrow
 * area is turned into the same key. paint computes the arrow rectangles that onPenDown tests, so
 * pen input has no effect until one paint has run with at least one entry. Long text is cut off
 * when unfocused and scrolled through flowX1 when focused.
 */
package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * 组合框，根据layout样式的不同可水平或垂直布局
 */

public class GuiComBox extends Gui {
	/**
	 * 水平布局的标志
	 */
	public static final int COMBOX_LAYOUT_BOX_X = 0x2710;
	/**
	 * 垂直布局的标志
	 */
	public static final int COMBOX_LAYOUT_BOX_Y = 0x4e20;
	// 选中颜色
	private int selectColor = 0xB50029;
	// 未选中颜色
	private int unSelectColor = 0xff000000;
	// 标题颜色
	private int titileColor = 0xff000000;
	// 背景色
	private int bgColor = 0xfffffe;
	// 内容颜色
	private int contentColor = 0xff000000;
	// 内容
	private Vector contents = new Vector();
	// 索引
	private int index = 0;
	// 布局
	private int layout = 0;
	// 每个字的宽度
	private int charWidth = FontTools.getFont().charWidth('中');
	// 每行的高度
	private int charHeight = AppInfo.fontHeight + 6;
	// 设置最大的长度
	private int numLimit = 10000;

	// 控制scroll滚动的坐标
	private int flowX1 = 0;
	/**
	 * 箭头区域的额外宽度
	 */
	private int gapX = FontTools.getFontWidth("AA");
	// 左右矩形区域
	private Rect leftRect = null;
	/**
	 * leftRect and rightRect are only assigned in paint and keep the geometry of the last paint
	 * for pen hit tests.
	 */
	private Rect rightRect = null;
	// 标题
	private String title;
	// 是否裁剪绘制区域
	private boolean setClip = true;
	// 回调函数
	private GuiCallBackListener gCallBack;
	// 参数
	private Object input;
	// 内容个数
	private int countSize;

	public GuiComBox(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public GuiComBox(Rect rect) {
		super(rect);
	}

	/**
	 * 设置是否要把内容绘在边框里
	 * 
	 * @param b
	 */
	public void setClip(boolean b) {
		this.setClip = b;
	}

	/**
	 * 设置回调对象
	 * 
	 * @param gCallBack
	 *            回调Listener
	 * @param input
	 *            回调参数
	 */
	public void setListener(GuiCallBackListener gCallBack, Object input) {
		this.gCallBack = gCallBack;
		this.input = input;
	}


	/**
	 * 检测宽高
	 */
	public void init() {
		// commbox左右箭头
		if (AppInfo.left != null && AppInfo.right != null) {
			// 箭头的宽度
			int w1 = AppInfo.left.getWidth() + AppInfo.right.getWidth();
			// 标题的宽度
			int w2 = FontTools.getFontWidth(title);
			// Nothing is resized unless both arrow images and a title exist, and m_rect is only
			// ever enlarged here, never shrunk.
			if (title != null)
				switch (layout) {
				// Vertical layout stacks the title line above the arrow row, so the minimum height
				// is charHeight plus the taller arrow image.
				case COMBOX_LAYOUT_BOX_Y:
					// 取得宽的最大值
					int w = w1 > w2 ? w1 : w2;
					// 如果canvas的宽度>设定的宽度，则用canvas的宽度
					if (m_rect.m_nWidth < w)
						m_rect.m_nWidth = w;
					// 高度为 二者的和
					int h = (charHeight)
							+ (AppInfo.left.getHeight() > AppInfo.right.getHeight() ? AppInfo.left
									.getHeight()
									: AppInfo.right.getHeight());
					// 检测高度
					if (m_rect.m_nHeight < h)
						m_rect.m_nHeight = h;
					break;
				// Any layout other than COMBOX_LAYOUT_BOX_Y, including the default 0, is treated
				// as horizontal: with arrows 8+8 wide and a 40-pixel title the width is raised to
				// at least 56.
				default:
					if (m_rect.m_nWidth < w1 + w2)
						m_rect.m_nWidth = w1 + w2;
					if (m_rect.m_nHeight < this.charHeight)
						m_rect.m_nHeight = this.charHeight;
					break;
				}
		}
	}

	public void setTitle(String t) {
		title = t;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * 设置布局
	 * 
	 * @param layout
	 *            布局标志
	 */
	public void setLayout(int layout) {
		this.layout = layout;
		// 如果是垂直的组合则m_rect的高度减半
		if (layout == COMBOX_LAYOUT_BOX_Y) {
			// Each call with the vertical flag halves the height again, e.g. 40 becomes 20; a
			// later init can raise it back to its minimum.
			m_rect.m_nHeight = m_rect.m_nHeight >> 1;
		}
	}

	/**
	 * 设置颜色
	 * 
	 * @param selectColor
	 *            选中的颜色
	 * @param unSelectColor
	 *            为选中的颜色
	 */ 
	public void setColors(int selectColor, int unSelectColor) {
		this.selectColor = selectColor;
		this.unSelectColor = unSelectColor;
	}

	// 设置索引
	public void setCurIndex(int index) {
		// An out-of-range index is ignored and the current one is kept.
		if (index >= 0 && index < contents.size())
			this.index = index;
	}

	/**
	 * 获取布局
	 * 
	 * @return 布局
	 */
	public int getLayout() {
		return layout;
	}

	/**
	 * 设置最大的长度
	 * 
	 * @param num
	 *            长度
	 */
	public void setNumlimit(int num) {
		this.numLimit = num;
	}

	/**
	 * 获取最大的个数
	 * 
	 * @return 最大的个数
	 */
	public int getNumlimit() {
		return numLimit;
	}

	// 添加内容
	public void appendContent(String str) {
		if (str != null)
			contents.addElement(str);
	}

	/**
	 * 设置内容
	 * 
	 * @param strs
	 *            字串数组
	 */
	public void setContents(String[] strs) {
		if (strs != null) {
			contents.removeAllElements();
			// countSize records the array length even though appendContent skips null elements, so
			// length() can be larger than getSize().
			this.countSize = strs.length;
			for (int i = 0; i < strs.length; i++)
				appendContent(strs[i]);
			// The selection survives a new list when it is still in range; otherwise it and the
			// scroll position go back to the start.
			if (index >= contents.size()) {
				index = 0;
				flowX1 = 0;
			}
		}
	}
    /**
     * 清空
     */
	public void clean() {
		this.countSize = 0;
		index = 0;
		// flowX1 is left as it was; the next paint resets it when text fits or when the scroll
		// wraps.
		contents = new Vector();
	}

	/**
	 * 获取内容个数
	 * 
	 * @return 内容个数
	 */
	public int length() {
		return this.countSize;
	}

	/**
	 * 获取当前索引的内容
	 * 
	 * @return 内容
	 */
	public String getCurChoice() {
		return getContentByIndex(index);
	}

	/**
	 * 获取内容
	 * @return 字符的数组
	 */
	public String[] getContents() {
		String[] strs=new String[contents.size()];
		for(int i=0;i<strs.length;i++)
		strs[i]=(String)contents.elementAt(i);
		return strs;
	}
	/**
	 * 根据索引取得内容
	 * 
	 * @param index
	 *            索引
	 * @return 内容
	 */
	public String getContentByIndex(int index) {
		if (index >= 0 && index < contents.size())
			return (String) contents.elementAt(index);
		else
			return null;
	}

	/**
	 * 获取当前索引
	 * 
	 * @return 索引
	 */
	public int getCurrentIndex() {
		return index;
	}

	/**
	 * 根据内容获取索引
	 * 
	 * @param msg
	 *            内容
	 * @return 索引
	 */
	public int getIndexByContent(String msg) {
		// Returns the first entry that equals or contains msg, so with {"abc","b"} a search for
		// "b" returns 0.
		for (int i = 0; i < contents.size(); i++)
			if (((String) contents.elementAt(i)).equals(msg)
					|| ((String) contents.elementAt(i)).indexOf(msg) != -1)
				return i;
		return -1;
	}

	public boolean onKeyDown(short key) {
		// With zero or one entry there is nothing to cycle, so the key is not consumed.
		if (contents.size() <= 1) {
			return false;
		} else if (key == 3) {
			// Stepping back from 0 wraps to the last entry; flowX1 is cleared so scrolling
			// restarts for the new text, and the callback runs after index changes so it can read
			// getCurChoice.
			index--;
			if (index < 0)
				index = contents.size() - 1;
			flowX1 = 0;
			if (gCallBack != null) {
				gCallBack.onCallBack(input);
			}
			return true;
		} else if (key == 4) {
			index++;
			if (index > contents.size() - 1)
				index = 0;
			flowX1 = 0;
			if (gCallBack != null) {
				gCallBack.onCallBack(input);
			}
			return true;
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		// 如果在矩形区域内，则根据判断接受触屏事件
		if (isInRect(x, y)) {
			// Pen taps reuse the key logic: the left arrow acts as key 3, the right arrow as key
			// 4.
			if (leftRect != null && Rect.isInRect(leftRect, x, y)) {
				return onKeyDown((short) 3);
			} else if (rightRect != null && Rect.isInRect(rightRect, x, y)) {
				return onKeyDown((short) 4);
			}
		}
		return false;
	}

	/**
	 * 设置内容的颜色
	 */
	public void setContentColor(int color) {
		contentColor = color;
	}

	/**
	 * 设置标题的颜色
	 */
	public void setTitleColor(int color) {
		titileColor = color;
	}

	/**
	 * 设置背景色
	 */
	public void setBgColor(int color) {
		bgColor = color;
	}

	/**
	 * 绘制
	 */
	public void paint(Graphics g) {
		int tempX = m_rect.m_nLeft;
		int tempY = m_rect.m_nTop;
		// 实现COMMBOX画图功能
		switch (layout) {
		// 垂直布局
		case COMBOX_LAYOUT_BOX_Y:
			// 制画标题
			if (title != null) {
				// In vertical layout the title takes the first line and the arrow row starts
				// charHeight+1 lower; in horizontal layout the row starts right of the title.
				tempY += 1;
				DrawTools.DrawString(g, title, tempX, tempY, titileColor);
				tempY += this.charHeight;
			}
			// 在第二行开始制画箭头和选项内容
			break;
		default:
			// 制画标题
			if (title != null) {
				DrawTools.DrawString(g, title, tempX, tempY, titileColor);
				tempX += FontTools.getFontWidth(title);
			}
			break;
		}
		// 制画内容
		if (this.contents.size() >= 1) {// 获得左矩形
			// Each arrow area is its image width plus gapX; the right one is anchored to the right
			// edge, and the white text area fills the gap between them.
			leftRect = new Rect(tempX, tempY, AppInfo.left.getWidth()
					+ gapX, m_rect.m_nHeight);
			// 获得左矩形下一个的左坐标
			tempX += leftRect.m_nWidth;
			// 获得右矩形
			rightRect = new Rect(m_rect.m_nRight
					- (AppInfo.right.getWidth() + gapX), tempY, AppInfo.right
					.getWidth()
					+ gapX, m_rect.m_nHeight);
			// 确定白底矩形的宽
			int width = rightRect.m_nLeft - tempX;
			// 为填充白底矩形
			Rect whiteRect = new Rect(tempX, tempY, width, m_rect.m_nHeight);
			// 填充背景色
			DrawTools.FillRect(g, whiteRect, bgColor);
			// 获得选中框的矩形 
			Rect choice = new Rect(leftRect.m_nLeft, leftRect.m_nTop,
					leftRect.m_nWidth + whiteRect.m_nWidth
							+ rightRect.m_nWidth, m_rect.m_nHeight);
			// 获得选中框(外框)的矩形
			Rect choice1 = new Rect(leftRect.m_nLeft - 1, leftRect.m_nTop - 1,
					leftRect.m_nWidth + whiteRect.m_nWidth
							+ rightRect.m_nWidth + 2, m_rect.m_nHeight + 2);
			// 当前索引
			String msg = (String) contents.elementAt(index);
			// 填充内容
			// 是否clip
			if (setClip)
				g.setClip(whiteRect.m_nLeft, whiteRect.m_nTop,
						whiteRect.m_nWidth, whiteRect.m_nHeight);
			// 获取字宽高
			int w = FontTools.getFontWidth(msg);
			int h = AppInfo.fontHeight;
			// 在各种条件下绘制
			if (w < whiteRect.m_nWidth) {
				// 在白底矩形中间
				DrawTools.DrawString(g, msg, whiteRect.m_nLeft
						+ (whiteRect.m_nWidth / 2 - w / 2), whiteRect.m_nTop
						+ (whiteRect.m_nHeight - h) / 2, contentColor);
			} else if (this.isFocuse == false) {// 没有焦点时绘制
				// 临时变量
				int sub = msg.length() - 1;
				for (int i = 1; i < msg.length(); i++)
					if (FontTools.getFontSubStringWidth(msg, 0, i) >= whiteRect.m_nWidth) {
						sub = i;
						break;
					}
				// 绘制字串
				DrawTools.DrawString(g, msg.substring(0, sub), whiteRect.m_nLeft + 1, whiteRect.m_nTop
						+ (whiteRect.m_nHeight - h) / 2, contentColor);
			} else {
				// 画滚动的字符串
				drawStringTask(g, msg, whiteRect);
			}
			// 是否clip
			if (setClip)
				g.setClip(choice.m_nLeft - 1, choice.m_nTop - 1,
						choice.m_nWidth + 2, choice.m_nHeight + 2);
			// 填充左矩形背景色
			DrawTools.FillRect(g, leftRect, bgColor);
			// 设置画图颜色为内容颜色
			g.setColor(contentColor);
			// 制画箭头颜色
			g.fillTriangle(leftRect.m_nLeft + 2, leftRect.m_nTop
					+ leftRect.m_nHeight / 2, leftRect.m_nLeft + 2
					+ leftRect.m_nWidth / 2, leftRect.m_nTop + 2,
					leftRect.m_nLeft + 2 + leftRect.m_nWidth / 2,
					leftRect.m_nBottom - 2);
			// 填充右矩形背景色
			DrawTools.FillRect(g, rightRect, bgColor);
			// 设置画图颜色为内容颜色
			g.setColor(contentColor);
			// 制画箭头颜色
			g.fillTriangle(rightRect.m_nLeft - 2 + rightRect.m_nWidth / 2,
					rightRect.m_nTop + 2, rightRect.m_nLeft - 2
							+ rightRect.m_nWidth / 2,
					rightRect.m_nBottom - 2, rightRect.m_nRight - 2,
					rightRect.m_nTop + rightRect.m_nHeight / 2);
			if (this.isFocuse == true) {
				// 画焦点外框
				DrawTools.DrawRect(g, choice, selectColor);// 画焦点边框
				DrawTools.DrawRect(g, choice1, selectColor);// 边框

				// 焦点的边框颜色
				DrawTools.DrawRect(g, leftRect, selectColor);
				DrawTools.DrawRect(g, rightRect, selectColor);
			} else {
				DrawTools.DrawRect(g, choice, unSelectColor);// 画焦点边框
				DrawTools.DrawRect(g, leftRect, unSelectColor);
				DrawTools.DrawRect(g, rightRect, unSelectColor);
			}

		}

	}

	private void drawStringTask(Graphics g, String msg, Rect rect) {
		if (g == null || msg == null)
			return;
		int strWidth = FontTools.getFontWidth(msg);
		if (strWidth > rect.m_nWidth) {
			// 剪切
			if (setClip)
				g.setClip(rect.m_nLeft + 2, rect.m_nTop + 2,
						rect.m_nWidth - 2, rect.m_nHeight);
			// 字串移出左边后从右边重新开始滚动

			if ((flowX1 < 1) || flowX1 <= rect.m_nLeft - strWidth) {
				flowX1 = rect.m_nRight + 2;
			}
			DrawTools.DrawString(g, msg, flowX1, rect.m_nTop + 2, contentColor);
			// 控制
			flowX1 -= charWidth;
		} else {
			// 剪切
			if (setClip)
				g.setClip(rect.m_nLeft + 2, rect.m_nTop + 2,
						rect.m_nWidth - 2, rect.m_nHeight);
			// 获取字宽高
			int w = FontTools.getFontWidth(msg);
			// 居中绘制
			DrawTools.DrawString(g, msg, rect.m_nLeft
					+ (rect.m_nWidth / 2 - w / 2), rect.m_nTop + 2,
					contentColor);
			// Reset so that text which later overflows starts scrolling from the right edge again.
			flowX1 = 0;
		}
	}

	public int getSize() {
		return contents.size();
	}

}
