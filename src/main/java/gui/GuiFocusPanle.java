/*
 * A scrolling panel that holds child Gui items in a LinkList, paints them clipped to its rectangle
 * and moves focus between them. Key presses go first to the focused, enabled child. Up and down
 * keys the child does not consume move focus to the previous or next enabled item, and move
 * scrolls every item by stepLen when the focused item leaves the panel. When an added item reaches
 * below the panel, addItem creates a vertical scrollbar. ScrollEvent then shifts the items to
 * match the scrollbar position. offsetY, the item rectangles and the scrollbar position are shared
 * between the key path and the scrollbar path, and both keep them in step.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.LinkList;

public class GuiFocusPanle extends Gui {
	private Gui guiFocused = null;
	private Rect virtualRect = null;
	private Image bgImage;
	private int bgColor = 0xFF000000;
	private LinkList fpList = null;
	private LinkList focusNode;
	private LinkList firstFocuseNode;
	private LinkList endFocuseNode;
	GuiScrollbar guiScrollbarV;
	boolean ifUse = false;
	/**
	 * stepLen is one scroll step in pixels. It is also the unit that converts between offsetY and
	 * the scrollbar position.
	 */
	int stepLen = AppInfo.fontHeight + 6;
	int current = 0;

	public GuiFocusPanle(int x, int y, int w, int h) {
		super(x, y, w, h);

		this.fpList = new LinkList();

	}

	public GuiFocusPanle(Rect r) {
		super(r);
		this.fpList = new LinkList();
	}

	/**
	 * The scrollbar is created on the first call and is 15 pixels wide at the right edge. Later
	 * calls only resize it. With stepLen 18, PageY 360 and a panel height of 200, the count is 20
	 * and the page size is 200/18+1 = 12.
	 */
	private void setScorll(int PageY, int count) {
		if (virtualRect == null) {
			virtualRect = new Rect(m_rect.m_nLeft, m_rect.m_nTop, PageY,
					m_rect.m_nWidth);
			guiScrollbarV = new GuiScrollbar(m_rect.m_nRight - 15,
					m_rect.m_nTop, 15, m_rect.m_nHeight, (byte) 1);
			guiScrollbarV.setCorPos(0);
			guiScrollbarV.setListener(new ScrollEvent(), null);
			ifUse = true;
		}
		virtualRect.m_nHeight = PageY;
		guiScrollbarV.setCount(virtualRect.m_nHeight / stepLen);

		guiScrollbarV.setPageSize(m_rect.m_nHeight / stepLen + 1);
		guiScrollbarV.setStep(1);

	}

	/**
	 * focusNode and guiFocused are set to the first item that reports focus. If no item has focus,
	 * both are left as they were.
	 */
	public void getFocusItem() {
		LinkList temp = fpList.getTopNode();
		while (temp != null) {
			if(((Gui) temp.base).isFocus()) {
				focusNode = temp;
				guiFocused = (Gui) temp.base;
				break;
			}
			temp = temp.nextNode(temp);
		}
	}
	/**
	 * This finds the first and last enabled items. setFocus uses them to tell when focus sits at
	 * either end and only scrolling remains.
	 */
	private void getFEFocusNode()
	{
		LinkList temp = fpList.getTopNode();
		while (temp != null) {
			if(((Gui) temp.base).isEnable()) {
				firstFocuseNode = temp;
				break;
			}
			temp = temp.nextNode(temp);
		}
		temp = fpList.getEndNode();
		while (temp != null) {
			if(((Gui) temp.base).isEnable()) {
				endFocuseNode = temp;
				break;
			}
			temp = temp.prevNode(temp);
		}
	}
	public boolean hasShowNode(Gui gui)
	{
		LinkList temp = fpList.getTopNode();
	
		while (temp != null) {			
			if(((Gui)temp.base).equals(gui)){
				return true;
			}
			temp = temp.nextNode(temp);
		}
		return false;
	}

	public int getItemSize() {
		return fpList.getSize();
	}

	/**
	 * The focus is looked up only while none is known. The scrollbar is set up only once the last
	 * item's bottom passes the panel's bottom.
	 */
	public void addItem(Gui gui) {
		fpList.addNode(gui);
		if (focusNode == null) {
			getFocusItem();
		}

		Gui endNode = (Gui) fpList.getEndNode().base;
		if (endNode.m_rect.m_nBottom > m_rect.m_nBottom)
			setScorll(endNode.m_rect.m_nBottom, fpList.getSize() - 1);
	}

	public void delItem() {
		fpList.setEndNode(fpList.getTopNode());
	}

	/**
	 * The old list is dropped entirely and the focus is reset, while the scroll state is kept:
	 * callers put the same, possibly scrolled, items back.
	 */
	public void delAll() {
		fpList = null;
		focusNode = null;
		guiFocused = null;
		fpList = new LinkList();
	}

	public void setImage(Image bg) {
		bgImage = bg;
	}

	/**
	 * focusNode must already be set, otherwise this throws NullPointerException.
	 */
	public Gui getFocusNode() {
		return (Gui) focusNode.base;
	}

	/**
	 * For UP, focus moves only while the focused item's top is inside the panel. After that, if
	 * the item sits above the panel, everything scrolls down one step. At the first enabled item,
	 * the view also scrolls while the top item is still hidden above. ok is true only when focus
	 * actually moved, not for a scroll alone.
	 */
	private boolean setFocus(String operator) {
		boolean ok = false;
		getFEFocusNode();
		if (operator.equals("UP")) {
			if (guiFocused != null) {
				LinkList temp = fpList.getTopNode();
				if (guiFocused.m_rect.m_nTop >= this.m_rect.m_nTop)
					ok = findPreNode();
				if (guiFocused.m_rect.m_nTop < this.m_rect.m_nTop) {
					move(0);
					if (guiScrollbarV != null)
						guiScrollbarV.setCorPos(offsetY / stepLen);
				} else if (focusNode == firstFocuseNode) {
					if (!(((Gui) temp.base).m_rect.m_nTop >= this.m_rect.m_nTop)) {
						move(0);
						if (guiScrollbarV != null)
							guiScrollbarV.setCorPos(offsetY / stepLen);
					}
				}

			}
		}else if (operator.equals("DOWN")) {
			// This mirrors UP, using bottoms, the last enabled item and move(1).
			if (guiFocused != null) {
				LinkList temp = fpList.getEndNode();
				if (guiFocused.m_rect.m_nBottom <= this.m_rect.m_nBottom)
					{
						ok = findNextNode();
					}
				if (guiFocused.m_rect.m_nBottom > this.m_rect.m_nBottom) {
					move(1);
					if (guiScrollbarV != null)
						guiScrollbarV.setCorPos(offsetY / stepLen);
				} else if (focusNode == endFocuseNode) {
					if (!(((Gui) temp.base).m_rect.m_nBottom <= this.m_rect.m_nBottom)) {
						move(1);
						if (guiScrollbarV != null)
							guiScrollbarV.setCorPos(offsetY / stepLen);
					}
				}

			}
		}

		else
		{
			ok = false;
		}
		return ok;
	}

	/**
	 * The search skips disabled items forward until an enabled one takes the focus. It returns
	 * false at the end of the list, or when no enabled item follows, and then leaves focus
	 * unchanged.
	 */
	private boolean findNextNode() {
		LinkList curNode = focusNode;
		LinkList nextNode;
		boolean ok = false;
		if (curNode.nextNode(curNode) != null) {
			if (((Gui) curNode.nextNode(curNode).base).isEnable()) {
				((Gui) curNode.nextNode(curNode).base).setFocus(true);
				guiFocused = (Gui) curNode.nextNode(curNode).base;
				focusNode = curNode.nextNode(curNode);
				((Gui) curNode.base).setFocus(false);
				ok = true;
			}else{
				nextNode = curNode;
				boolean b = false;
				while((nextNode.nextNode(nextNode))!= null){
					if (((Gui) nextNode.nextNode(nextNode).base).isEnable()) {
						b = true;
						((Gui) curNode.base).setFocus(false);
						((Gui) nextNode.nextNode(nextNode).base).setFocus(true);
						focusNode = nextNode.nextNode(nextNode);
						guiFocused = (Gui) nextNode.nextNode(nextNode).base;
						ok = true;	
						break;
					}
					nextNode = nextNode.nextNode(nextNode);
				}
				if(!b) return false;
			}
		}
		return ok;
	}

	/**
	 * This is the backward counterpart of findNextNode, with the same rules.
	 */
	private boolean findPreNode() {
		LinkList curNode = focusNode;
		LinkList preNode;
		boolean ok = false;
		if (curNode.prevNode(curNode) != null) {
			if (((Gui) curNode.prevNode(curNode).base).isEnable()) {
				((Gui) curNode.prevNode(curNode).base).setFocus(true);
				guiFocused = (Gui) curNode.prevNode(curNode).base;
				focusNode = curNode.prevNode(curNode);
				((Gui) curNode.base).setFocus(false);
				ok = true;
			}else{
				preNode = curNode;
				while((preNode.prevNode(preNode))!= null){
					Gui pn = (Gui) preNode.prevNode(preNode).base;
					Gui cn = (Gui) curNode.base;
					if (pn.isEnable()) {
						cn.setFocus(false);
						pn.setFocus(true);
						guiFocused = pn;
						focusNode = preNode.prevNode(preNode);
						ok = true;	
						break;
					}
					preNode = preNode.prevNode(preNode);
				}
			}
		}
		return ok;
	}

	/**
	 * offsetY is the total number of pixels the items are scrolled up. move changes it by stepLen,
	 * and ScrollEvent sets it to the scrollbar position times stepLen.
	 */
	int offsetY;

	/**
	 * state 0 moves every item's rectangle down by stepLen, and state 1 moves it up. New Rect
	 * objects replace the old ones rather than changing them.
	 */
	private void move(int state) {
		LinkList temp = fpList.getTopNode();
		Rect r;
		if (state == 0) {
			offsetY -= stepLen;
			while (temp != null) {
				{
					r = ((Gui) temp.base).m_rect;
					((Gui) temp.base).m_rect = new Rect(r.m_nLeft, r.m_nTop
							+ stepLen, r.m_nWidth, r.m_nHeight);
				}
				temp = temp.nextNode(temp);
			}
		} else if (state == 1) {
			offsetY += stepLen;
			while (temp != null) {
				{
					r = ((Gui) temp.base).m_rect;
					((Gui) temp.base).m_rect = new Rect(r.m_nLeft, r.m_nTop
							- stepLen, r.m_nWidth, r.m_nHeight);
				}
				temp = temp.nextNode(temp);
			}
		}
	}

	private void scrollUP() {

	}

	private void scrollDown() {

	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	/**
	 * The scrollbar's position is converted to a pixel target, and the shown items are shifted by
	 * the difference from offsetY. Moves in the opposite direction from the reported one are
	 * ignored.
	 */
	class ScrollEvent implements GuiCallBackListener {

		@Override
		public void onCallBack(Object obj) {
			if (guiScrollbarV != null) {
				int tmpOffset;
				LinkList temp;
				Rect r;
				if (guiScrollbarV.isMoveUp()) {
					tmpOffset = guiScrollbarV.getCorPos() * stepLen;
					if (tmpOffset > offsetY)
						return;
					temp = fpList.getTopNode();
					if (tmpOffset == 0) {
						tmpOffset = offsetY;
						offsetY = 0;
					} else {
						// For example, with offsetY 54, scrollbar position 1 and stepLen 18, the
						// target is 18: the items move down 36 and offsetY becomes 18.
						tmpOffset = offsetY - tmpOffset;
						offsetY = offsetY - tmpOffset;
					}
					while (temp != null) {
						if (((Gui) temp.base).isShow()) {
							r = ((Gui) temp.base).m_rect;
							((Gui) temp.base).m_rect = new Rect(r.m_nLeft, r.m_nTop
									+ tmpOffset, r.m_nWidth, r.m_nHeight);
						}
						temp = temp.nextNode(temp);
					}
				}
				if (guiScrollbarV.isMoveDown()) {
					tmpOffset = guiScrollbarV.getCorPos() * stepLen;
					if (tmpOffset < offsetY)
						return;
					// For example, with offsetY 18 and position 3, the target is 54: the items
					// move up 36.
					tmpOffset -= offsetY;
					offsetY = offsetY + tmpOffset;
					temp = fpList.getTopNode();
					while (temp != null) {
						if (((Gui) temp.base).isShow()) {
							r = ((Gui) temp.base).m_rect;
							((Gui) temp.base).m_rect = new Rect(r.m_nLeft, r.m_nTop
									- tmpOffset, r.m_nWidth, r.m_nHeight);
						}
						temp = temp.nextNode(temp);
					}
				}
			  
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		try {
			// Everything is clipped to the panel. The background image is drawn at the origin of
			// the graphics context, not at the panel's corner.
			g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight);
			if (bgImage != null) {
				g.drawImage(bgImage, 0, 0, 0);
			} else {
				DrawTools.FillRect(g, m_rect, bgColor);
			}
			if (guiScrollbarV != null)
				guiScrollbarV.paint(g);
			LinkList temp = fpList.getTopNode();
			
			while (temp != null) {
				if (((Gui) temp.base).isShow()) {
					// The clip is reset before each item, because a child's paint may change it.
					g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
							m_rect.m_nHeight);
					// clip only items lying fully inside the panel
					if ((Gui) temp.base instanceof GuiComBox) {
						boolean temp_height = isInRect(
								(short) ((GuiComBox) (temp.base)).m_rect.m_nRight,
								(short) ((GuiComBox) (temp.base)).m_rect.m_nBottom);
						boolean temp_top = isInRect(
								(short) ((GuiComBox) (temp.base)).m_rect.m_nLeft,
								(short) ((GuiComBox) (temp.base)).m_rect.m_nTop);
						if (temp_height == true && temp_top == true)
							((GuiComBox) (temp.base)).setClip(true);
						else
							((GuiComBox) (temp.base)).setClip(false);
					}
					if ((Gui) temp.base instanceof GuiTextEntry) {
						boolean temp_height = isInRect(
								(short) ((GuiTextEntry) (temp.base)).m_rect.m_nRight,
								(short) ((GuiTextEntry) (temp.base)).m_rect.m_nBottom);
						boolean temp_top = isInRect(
								(short) ((GuiTextEntry) (temp.base)).m_rect.m_nLeft,
								(short) ((GuiTextEntry) (temp.base)).m_rect.m_nTop);
						if (temp_height == true && temp_top == true)
							((GuiTextEntry) (temp.base)).setClip(true);
						else
							((GuiTextEntry) (temp.base)).setClip(false);
					}
					((Gui) temp.base).paint(g);
				}
				temp = temp.nextNode(temp);

			}
		} catch (Exception ex) {
			// Any exception while painting is printed and swallowed, so the rest of the frame is
			// still drawn.
			ex.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(short keyState) {
		// The focused, enabled children get the key first. Only if none consumes it do keys 1 and
		// 2 move the focus.
		LinkList temp = fpList.getTopNode();
		while (temp != null) {
			if (((Gui) temp.base).isFocus()
					&& ((Gui) temp.base).isEnable()) {
				boolean ret = ((Gui) temp.base).onKeyDown(keyState);
				if (ret)
					return true;
			}
			temp = temp.nextNode(temp);

		}
		boolean ok = false;
		switch (keyState) {
		case 1:// up
			ok = setFocus(("UP"));
			break;
		case 2:// down
			ok = setFocus(("DOWN"));
			break;
		default:
			break;
		}

		return ok;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		// The scrollbar gets the pen first. Items are hit-tested against their current, possibly
		// scrolled, rectangles.
		if (guiScrollbarV != null) {
			if (guiScrollbarV.isInRect(x, y))
				if (guiScrollbarV.onPenDown(x, y))
					return true;
		}

		LinkList temp = fpList.getTopNode();
		while (temp != null) {
			if (((Gui) temp.base).isEnable()) {
				if ((((Gui) temp.base).isInRect(x, y)))
				{
					// Tapping an item moves focus to it and clears the focus of the previous one.
					// guiFocused is updated to match.
					if (!((Gui) temp.base).isFocus()) {
						if (focusNode != null)
							((Gui) focusNode.base).setFocus(false);
						((Gui) temp.base).setFocus(true);
						focusNode = temp;
						guiFocused = (Gui) temp.base;
					}
					return ((Gui) temp.base).onPenDown(x, y);
				}
			}
			temp = temp.nextNode(temp);
		}
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {

		return false;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		// Pen moves are offered to every item, whether enabled or focused, until one consumes
		// them.
		LinkList temp = fpList.getTopNode();
		while (temp != null) {
			if (((Gui) temp.base).onPenMove(x, y))
				return true;
			temp = temp.nextNode(temp);
		}
		return false;
	}
}
