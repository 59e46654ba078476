/*
 * Plain rectangle with public fields; right and bottom are computed once in the constructor as
 * left + width and top + height, so later edits to any field leave the others unchanged.
 */
package gui;

public class Rect {
	public Rect() {
		this(0, 0, 0, 0);
	}

	public Rect(int x, int y, int width, int height) {
		m_nTop = y;
		m_nLeft = x;
		m_nWidth = width;
		m_nHeight = height;
		m_nRight = m_nWidth + x;
		m_nBottom = m_nHeight + y;
	}

	/** 是否在区域内 */
	public static boolean isInRect(Rect rect, int x, int y) {
		// Both edges are inclusive, so Rect(10, 0, 50, 20) accepts x from 10 to 60; a null rect
		// contains no point.
		if (rect == null) {
			return false;
		} else {
			if (x >= rect.m_nLeft && x <= rect.m_nRight && y >= rect.m_nTop
					&& y <= rect.m_nBottom) {
				return true;
			} else {
				return false;
			}
		}
	}

	/** 上边界 */
	public int m_nTop;

	/** 右边界 */
	public int m_nRight;

	/** 下边界 */
	public int m_nBottom;

	/** 左边界 */
	public int m_nLeft;

	/** 宽度 */
	public int m_nWidth;

	/** 高度 */
	public int m_nHeight;
}
