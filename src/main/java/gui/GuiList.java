/*
 * Shows a vertical, scrollable list of text rows, one GuiListItem per string, each fontH pixels
 * tall and stacked downward from the list's top. Scrolling moves the rows themselves: key handling
 * and the scrollbar callback replace every row's m_rect with one shifted by the same amount, and
 * paint draws rows wherever their rects now lie inside the list's clip. init builds rows from a
 * string array, then setScorll decides whether a 15-pixel vertical scrollbar is needed and
 * rebuilds the rows so their widths leave room for it. Keys 1 and 2 move the focus up and down
 * with wraparound, and key 5 or a tap on the focused row calls the listener given to setListener
 * before the rows were built.
 */
package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;

public class GuiList extends Gui {
	private Object input;
	private int bgColor = 0xff000000;
	private int select_bgColor = 0x555555;
	private Image bgImage;
	private int selected_stringColor = 0xffff0000;
	private int unSelected_stringColor = 0xffffffff;
	/**
	 * Rows in display order; clean sets this to null, and appendItem and createList create a fresh
	 * vector before use.
	 */
	private Vector listItems = new Vector();

	private GuiCallBackListener callBackListener;
	private int curIndex = 0;
	private int flowY1 = 0;   //画笔的起始y坐标
	private int virtualHeight = 0; 
	private GuiScrollbar guiScrollbarV;
	private int gapY = 0;
	/**
	 * Smallest left margin that centres any row's text; it starts at the full width, only shrinks
	 * as rows are appended, and paint pushes it into every row.
	 */
	private int gapX1 = m_rect.m_nWidth;
	/**
	 * Row height used for layout and scroll steps; the three-argument appendItem overwrites it, so
	 * the last height passed applies to the whole list.
	 */
	private int fontH = AppInfo.fontHeight+6;
	
	public GuiList(int x, int y, int width, int height) {
		super(x, y, width, height);
		flowY1 = m_rect.m_nTop + gapY;
	}

	public GuiList(Rect r) {
		super(r);
		flowY1 = m_rect.m_nTop + gapY;
	}

	public void setColors(int bgColor, int selectBg, int selectString, int unSelect) {
		this.bgColor = bgColor;
		this.select_bgColor = selectBg;
		this.selected_stringColor = selectString;
		this.unSelected_stringColor = unSelect;
	}

	public void appendItem(String content) { 
		appendItem(content, 0);
	}

	public void appendItem(String content, int gapX) {
		appendItem(content, gapX, fontH);
	}

	public void appendItem(String content, int gapX, int fontH) { 
		this.fontH = fontH;
		if (listItems == null) {
			listItems = new Vector();
		}
		// Blank or whitespace-only text adds no row, though fontH has already been updated.
		if (content == null || content.trim().length() <= 0) {
			return;
		}
		GuiListItem gli;
		// When a scrollbar already exists the row is 15 pixels narrower so it does not run under
		// the bar.
		if(guiScrollbarV != null){
			gli = new GuiListItem(m_rect.m_nLeft, flowY1, m_rect.m_nWidth - 15, fontH);
		}else{
			gli = new GuiListItem(m_rect.m_nLeft, flowY1, m_rect.m_nWidth, fontH);
		}
		gli.setGapX(gapX);
		gli.setColors(select_bgColor, selected_stringColor, unSelected_stringColor, 0xa59aa5);
		// Rows get the listener set at the time they are built; calling setListener later only
		// reaches rows built afterwards.
		if (callBackListener != null) {
			gli.setListener(callBackListener, input);
		}
		gli.init(content);
		// The first row appended starts out focused.
		if (listItems.size() < 1) {
			gli.setFocus(true);
		}
		listItems.addElement(gli);
		flowY1 += fontH;
		
		// Shift binds looser than minus, so this is (row width - text width) / 2, the margin that
		// would centre this text; width 225 and text 100 give 62. Keeping the minimum lets the
		// widest text set one margin for all rows.
		int tempX = gli.m_rect.m_nWidth - FontTools.getFontWidth(content) >> 1;
		if( tempX < gapX1 ){
			gapX1 = tempX;
		}
	} 
	
	/**
	 * Only the vector changes here. Later rows keep their y positions, and curIndex only moves
	 * back to the last row when it would pass the end.
	 */
	public boolean deleteItem(int index) {
		if (index < 0 || index >= listItems.size()) {
			return false;
		}
		listItems.removeElementAt(index);
		if (curIndex >= listItems.size() && curIndex > 0) {
			setIndex(listItems.size() - 1);
		}
		return true;
	}

	/**
	 * Removes by identity without changing curIndex or the other rows' positions.
	 */
	public void deleteItem(GuiListItem gli) {
		listItems.removeElement(gli);
	}

	public void clean() {
		if (listItems != null) {
			listItems.removeAllElements();
			listItems = null;
		}
		this.curIndex = 0;
		flowY1 = m_rect.m_nTop + gapY;
		virtualHeight = 0;
		gapX1 = m_rect.m_nWidth;
		offsetY = 0;
	}

	/**
	 * This rebuilds every row from the top. An empty or null items array leaves the list empty.
	 */
	private void createList(String[] items) {
		// clean resets curIndex to 0 and the next row's y to the list top.
		clean();
		if (listItems == null) {
			listItems = new Vector();
		}
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				appendItem(items[i]);
			}
			if (listItems.size() > 0) {
				// Here virtualHeight is the last row's absolute bottom y; setScorll later
				// recomputes it relative to the list top.
				virtualHeight = ((GuiListItem)listItems.lastElement()).m_rect.m_nBottom;
			}
		}
		// curIndex is 0 after clean, so this focuses the first row when one exists.
		if (curIndex == 0 && listItems.size() > 0) {
			((Gui)listItems.elementAt(curIndex)).setFocus(true);
		}
	}
	public void init(String[] items) {
		createList(items);
		// setScorll must follow createList: it measures the rows just built, then rebuilds them so
		// their widths match whether the scrollbar exists.
		setScorll();
	}
	public void reRect(){
		// Re-spaces every row at fontH intervals starting from row 0's current top, keeping each
		// row's left edge and width.
		int height = fontH;
		for (int i=0; i<listItems.size(); i++) {
			((GuiListItem)listItems.elementAt(i)).m_rect = new Rect(((GuiListItem)listItems.elementAt(i)).m_rect.m_nLeft, height * i + ((GuiListItem)listItems.elementAt(0)).m_rect.m_nTop, ((GuiListItem)listItems.elementAt(i)).m_rect.m_nWidth, height);
		}
	}
	
	public String[] getContents() {
		String[] strs = new String[listItems.size()];
		for (int i = 0; i < strs.length; i ++) {
			strs[i] = ((GuiListItem)listItems.elementAt(i)).getContent();
		}
		return strs;
	}
	public int getCurIndex() {
		return curIndex;
	}
	
	/**
	 * There is no bounds check: an n outside 0..size-1 leaves every row unfocused. Rows are not
	 * moved, so the focused row may sit outside the visible area.
	 */
	public void setIndex(int n) {
		this.curIndex = n;
		for (int i=0; i<listItems.size(); i++) {
			GuiListItem gli = (GuiListItem)listItems.elementAt(i);
			if (i == curIndex) {
				gli.setFocus(true);
			} else {
				gli.setFocus(false);;
			}
		}
	}
	
	/**
	 * 设置选中元素，内容显示在窗口的可视区
	 * @param index
	 */
	public void setFocuseIndex(int index) {
		if(index < 0 || index > listItems.size() - 1){
			return;
		}
		curIndex = index;
		int temp_flowY = 0;
		GuiListItem guiFocused = null;
		for (int i=0; i<listItems.size(); i++) {
			GuiListItem gli = (GuiListItem)listItems.elementAt(i);
			if (i == curIndex) {
				gli.setFocus(true);
				guiFocused = gli;
			} else {
				gli.setFocus(false);
			}
		}
		// temp_flowY is how far the rows would have to move to bring the focused row into view,
		// positive for a row above the list top and negative for one below the bottom; the rows
		// themselves are not moved here.
		if (guiFocused != null) {
			if (guiFocused.m_rect.m_nBottom < m_rect.m_nTop || guiFocused.m_rect.m_nTop < m_rect.m_nTop) {
				if (guiFocused.m_rect.m_nBottom < m_rect.m_nTop) {
					temp_flowY = m_rect.m_nTop - guiFocused.m_rect.m_nBottom + guiFocused.m_rect.m_nHeight;
				} else if(guiFocused.m_rect.m_nTop < m_rect.m_nTop){
					temp_flowY = m_rect.m_nTop - guiFocused.m_rect.m_nTop;
				}
			} else if (guiFocused.m_rect.m_nTop > m_rect.m_nBottom) {
				temp_flowY = -(guiFocused.m_rect.m_nTop - m_rect.m_nBottom + guiFocused.m_rect.m_nHeight);
			}
			short x = (short)guiFocused.m_rect.m_nRight;
			short y = (short)guiFocused.m_rect.m_nBottom;
			// The row's bottom-right corner, shifted by that amount, goes to the scrollbar's pen
			// handler; without a scrollbar nothing scrolls.
			if (guiScrollbarV != null) {
				guiScrollbarV.onPenDown(x, (short)(y+temp_flowY));
			}
		}
	}
	public void paint(Graphics g) {
		// Clipping to the list rect keeps rows shifted above or below it from drawing outside the
		// list.
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		if (bgImage != null) {
			// The background image is drawn at the screen origin, not at the list's corner.
			g.drawImage(bgImage, 0, 0, 0);
		} else {
			DrawTools.FillRect(g, m_rect, bgColor);
		}
		if (guiScrollbarV != null) {
			guiScrollbarV.paint(g);
		}
		if (listItems != null) {
			for (int i = 0; i < listItems.size(); i++) {
				GuiListItem gui1 = (GuiListItem)listItems.elementAt(i);
				// Each paint overwrites every row's gapX with the shared margin gapX1, so a gapX
				// given to appendItem does not reach drawing.
				gui1.setGapX(gapX1);
				gui1.setIsNext(isNext);
				gui1.isReRect = isReRect;
				gui1.paint(g);
			}
		}
	}

	boolean isNext;
	
	public void setIsNext(boolean is) {
		isNext = is;
	}
	
	public boolean onKeyDown(short key) { 
		GuiListItem guiFocused = null;
		int temp_flowy = 0;
		// Key 1 moves focus up; from row 0 it wraps to the last row.
		if (key == 1) {
			curIndex --;
			if (curIndex < 0) {
				curIndex = listItems.size() - 1;
			}
			for (int i=0; i<listItems.size(); i++) {
				GuiListItem gli = (GuiListItem)listItems.elementAt(i);
				if (i == curIndex) {
					gli.setFocus(true);
					guiFocused = gli;
				} else {
					gli.setFocus(false);
				}
			}
			if (guiFocused!=null) {
				// Scrolls only when the new row starts above the list top or focus wrapped to the
				// last row. Example: list top 40 and row top 20 give temp_flowy 20, and every row
				// moves 20 pixels down. After a wrap, a last row whose bottom lies below the list
				// bottom gives a negative value that lifts all rows until it rests on the bottom
				// edge.
				if (guiFocused.m_rect.m_nBottom < m_rect.m_nTop || guiFocused.m_rect.m_nTop < m_rect.m_nTop || curIndex == listItems.size()-1) {
					if (guiFocused.m_rect.m_nBottom < m_rect.m_nTop) {
						temp_flowy = m_rect.m_nTop - guiFocused.m_rect.m_nBottom + guiFocused.m_rect.m_nHeight;
					} else if(guiFocused.m_rect.m_nTop < m_rect.m_nTop){
						temp_flowy = m_rect.m_nTop - guiFocused.m_rect.m_nTop;
					}else if(curIndex == listItems.size()-1) {
						if(guiFocused.m_rect.m_nBottom > m_rect.m_nBottom){
							temp_flowy = m_rect.m_nBottom - guiFocused.m_rect.m_nBottom;
						}
					}
					// On a wrap the scrollbar jumps to its last page, e.g. 12 rows with page size
					// 10 give position 2; otherwise it steps one unit with needCallBack(false) set
					// first, since the rows are moved by the loop below rather than through
					// onCallBack.
					if(guiScrollbarV != null){
						if(curIndex == listItems.size()-1){
							guiScrollbarV.setCorPos(curIndex - guiScrollbarV.getPageSize()+1);
						}else {
							guiScrollbarV.needCallBack(false);
							// offsetY keeps a running pixel total of one-row key steps; clean
							// resets it to 0.
							offsetY += fontH;
							guiScrollbarV.onKeyDown((short) 1);
						}
					}
				}
				
				// Applies the same shift to every row; a temp_flowy of 0 leaves all rows in place.
				for (int i=0; i<listItems.size(); i++) {
					GuiListItem gli = (GuiListItem)listItems.elementAt(i);
					Rect tr = gli.m_rect;
					gli.m_rect = new Rect(tr.m_nLeft,tr.m_nTop + temp_flowy,tr.m_nWidth,tr.m_nHeight);
				}
			}
			return true;
		}
		// Key 2 moves focus down; past the last row it wraps to row 0.
		if (key == 2) {
			curIndex ++;
			if (curIndex > listItems.size() - 1) {
				curIndex = 0;
			}
			for (int i=0; i<listItems.size(); i++) {
				GuiListItem gli = (GuiListItem)listItems.elementAt(i);
				if (i == curIndex) {
					gli.setFocus(true);
					guiFocused = gli;
				} else {
					gli.setFocus(false);
				}
			}
			if (guiFocused != null) {
				// Mirror of key 1, except rows move up by temp_flowy. Example: list bottom 240 and
				// row bottom 260 give 20. On a wrap to row 0 the value is row 0's top minus the
				// list top, so a list scrolled by 60 pixels gets -60 and moves back down to its
				// start.
				if (guiFocused.m_rect.m_nTop > m_rect.m_nBottom || guiFocused.m_rect.m_nBottom > m_rect.m_nBottom || curIndex == 0) {
					if (guiFocused.m_rect.m_nTop > m_rect.m_nBottom) {
						temp_flowy = guiFocused.m_rect.m_nTop - m_rect.m_nBottom + guiFocused.m_rect.m_nHeight;
					}else if(guiFocused.m_rect.m_nBottom > m_rect.m_nBottom){
						temp_flowy = guiFocused.m_rect.m_nBottom - m_rect.m_nBottom;
					}else if(curIndex == 0){
						temp_flowy = guiFocused.m_rect.m_nTop - m_rect.m_nTop;
					}
					if(guiScrollbarV != null){
						if(curIndex == 0){
							guiScrollbarV.setCorPos(0);
						}else {
							guiScrollbarV.needCallBack(false);
							offsetY -= fontH;
							guiScrollbarV.onKeyDown((short) 2);
						}
					}
				}
				
				for (int i=0; i<listItems.size(); i++) {
					GuiListItem gli = (GuiListItem)listItems.elementAt(i);
					Rect tr = gli.m_rect;
					gli.m_rect = new Rect(tr.m_nLeft,tr.m_nTop - temp_flowy,tr.m_nWidth,tr.m_nHeight);
				}
			}
			return true;
		}
		boolean is = false;
		if (key == 5) {
			// Key 5 is passed to the focused row, which calls its listener; curIndex must name an
			// existing row, because Vector.elementAt throws on an empty list or an out-of-range
			// index. Any other key returns false.
			GuiListItem gli = (GuiListItem)listItems.elementAt(curIndex);
			is = gli.onKeyDown(key);
		}
		return is;
	}

	private int offsetY;
	public boolean onPenDown(short x, short y) {
		// The scrollbar gets the press first when the point lies inside the bar.
		if (guiScrollbarV != null) {
			if (guiScrollbarV.isInRect(x, y)) {
				if (guiScrollbarV.onPenDown(x, y)) {
					return true;
				}
			}
		}
		// Every row not hit loses focus. A hit on an enabled row that already has focus fires that
		// row and returns its result; a hit on an unfocused row only focuses it, so activating a
		// row by pen takes two taps.
		for (int i = 0; i < listItems.size(); i++) {
			GuiListItem gli = (GuiListItem)listItems.elementAt(i);
			if (!gli.isEnable() || !gli.isInRect(x, y)) {
				gli.setFocus(false);
				continue;
			}
			if (gli.isEnable() && gli.isInRect(x, y)) {
				if (gli.isFocus()) {
					curIndex = i;
					return gli.onPenDown(x, y);
				} else {
					gli.setFocus(true);
					curIndex = i;
				}
			}
		}
		// If the press left no enabled row focused, focus is restored to curIndex so one row stays
		// highlighted; the method then returns true.
		if(!hasFoucse()){
			setFocuseIndex(curIndex);
		}
		return true;
	}
	/**
	 * True when any enabled row holds focus.
	 */
	private boolean hasFoucse(){
		boolean is = false;
		for (int i = 0; i < listItems.size(); i++) {
			GuiListItem gli = (GuiListItem)listItems.elementAt(i);
			if (gli.isEnable() && gli.isFocus()) {
				is = true;
				break;
			}
		}
		return is;
	}

	public boolean onPenMove(short x, short y) {
		return false;
	}

	int flowY2 = 0;
	/**
	 * Scrollbar listener: each step moves every row by one row height, e.g. 2 steps with fontH 20
	 * shift rows 40 pixels, down on isMoveUp and up on isMoveDown. flowY2 keeps the last shift,
	 * and setScorll adds it when measuring the content.
	 */
	public void onCallBack(Object obj) {
		if (guiScrollbarV != null) {
			flowY2 = fontH * guiScrollbarV.stepCount();
			int size = listItems.size();
			if (guiScrollbarV.isMoveUp()) {
				for (int i=0; i < size; i++) {
					GuiListItem tGli = (GuiListItem)listItems.elementAt(i);
					Rect r = tGli.m_rect;
					tGli.m_rect = new Rect(r.m_nLeft,r.m_nTop + flowY2,r.m_nWidth,r.m_nHeight);
				}
			} 
			if (guiScrollbarV.isMoveDown()) {
				for (int i = 0; i < listItems.size(); i++) {
					GuiListItem tGli = (GuiListItem)listItems.elementAt(i);
					Rect r = tGli.m_rect;
					tGli.m_rect = new Rect(r.m_nLeft,r.m_nTop - flowY2,r.m_nWidth,r.m_nHeight);
				}
			}
		}
	}
	public boolean isReRect;
	/**
	 * 设置滚动条
	 */
	public void setScorll() {
		// Content height is the last row's bottom relative to the list top, plus flowY2; an empty
		// list measures 0.
		virtualHeight = listItems.isEmpty() ? 0 : ((GuiListItem)listItems.lastElement()).m_rect.m_nBottom - m_rect.m_nTop + flowY2;
		// No scrollbar when the content fits or overflows by at most one row. Example: height 200,
		// fontH 20: 11 rows measure 220, over by 20, so no bar; 12 rows measure 240, so a bar is
		// made with page size 200 / 20 = 10.
		if (virtualHeight <= m_rect.m_nHeight || (virtualHeight > m_rect.m_nHeight && (virtualHeight - m_rect.m_nHeight) <= fontH)) { //无需设置滚动条
			guiScrollbarV = null;
		} else {
			// The bar takes the rightmost 15 pixels, the same width rows give up in appendItem.
			guiScrollbarV = new GuiScrollbar(m_rect.m_nRight-15, m_rect.m_nTop,
					15, m_rect.m_nHeight, (byte) 1);
			guiScrollbarV.setCount(listItems.size());
			guiScrollbarV.setStep(1);
			guiScrollbarV.setPageSize(m_rect.m_nHeight / fontH);
			// The list is the bar's listener, so bar movement arrives in onCallBack.
			guiScrollbarV.setListener(this, null);
		}
		flowY1 = m_rect.m_nTop;
		// Rebuilding resets curIndex to 0 and lays the rows out again from the list top, so the
		// index is saved and reapplied afterwards.
		int index = curIndex;
		createList(getContents());
		setIndex(index);
		// With isReRect set, rows are re-spaced here and each row also draws a line along its
		// bottom edge.
		if(isReRect){
			reRect();
		}
	}

	public void setListener(GuiCallBackListener gb, Object obj) {
		this.callBackListener = gb;
		input = obj;
	}

	public void setBGColor(int color) {
		this.bgColor = color;
	}

}
