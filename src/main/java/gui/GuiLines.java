/*
 * Shows a grid of strings, one row per entry of content, as a scrollable list with one highlighted
 * cell and an optional vertical scrollbar. setContents lays out rows and creates the scrollbar
 * when there are more rows than fit. paint draws the window of rows starting at startIndex. Key
 * and pen handlers move startIndex and the selected row rowIndex, copying rowIndex into
 * tempRowIndex so a later setContents without reset restores the selection. Confirming a row whose
 * second column is non-empty calls the listener with the stored object.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiLines extends Gui {

	/**
	 * Rows of cells; the column count is taken from the first row.
	 */
	private String[][] content;

	int startIndex;

	/**
	 * Selected row as an absolute index into content, not relative to startIndex.
	 */
	int rowIndex;
	/**
	 * Saved selection that setContents restores when needReset is false.
	 */
	int tempRowIndex;
	/**
	 * Row pitch in pixels, font height plus 2, possibly enlarged by setContents.
	 */
	int fHeight;
	int showSize;

	private int type;

	private GuiCallBackListener gCallBackListener;

	private GuiScrollbar vs;

	/**
	 * Column width: for example, 240 px across 4 columns gives 60 px per column.
	 */
	int gayW;

	private Object object;
	/**
	 * Column of the selected row whose cell is highlighted.
	 */
	int selectIndex;

	public GuiLines(int x, int y, int w, int h) {
		super(x, y, w, h);
		fHeight = AppInfo.fontHeight + 2;
		// With fontHeight 16, rows are 18 px, so a 200 px list shows 11 rows.
		showSize = h / fHeight;
	}

	public GuiLines(Rect r) {
		super(r);
		fHeight = AppInfo.fontHeight + 2;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Type 0 selects row 4, type 1 selects row 5, and any other type selects the middle row (11
	 * rows gives 5), which needs content to be set.
	 */
	private void setDefaultIndex() {
		if (type == 0) {
			rowIndex = 4;
			tempRowIndex = 4;
		} else if (type == 1) {
			rowIndex = 5;
			tempRowIndex = 5;
		} else {
			tempRowIndex = rowIndex = content.length >> 1;
		}
	}

	/**
	 * A null content clears the rows and returns early, leaving the other state untouched;
	 * otherwise content[0] must exist to size the columns.
	 */
	public void setContents(String[][] content, int curSel, boolean needReset) {
		if (content == null) {
			this.content = null;
			return;
		}
		this.content = content;
		this.selectIndex=curSel;
		showSize = m_rect.m_nHeight / fHeight;
		gayW = m_rect.m_nWidth / content[0].length;
		if (needReset) {
			startIndex = 0;
			setDefaultIndex();
		} else {
			// keep the previously selected row
			rowIndex = tempRowIndex;
		}
		if (content.length > showSize) {
			// A 15 px scrollbar along the right edge, one row per step, starting at rowIndex.
			vs = new GuiScrollbar(m_rect.m_nRight - 15, m_rect.m_nTop, 15,
					m_rect.m_nHeight, (byte) 1);
			vs.setCount(content.length);
			vs.setPageSize(showSize);
			vs.setStep(1);
			vs.setCorPos(rowIndex);
		}else if(content.length <= showSize){
			// stretch the rows to fill the whole height
			showSize = content.length;
			// Spreads leftover height evenly: at height 200 with 18 px rows and 5 rows,
			// (200-90)/5+18 gives 40 px per row.
			fHeight =(m_rect.m_nHeight-(fHeight*showSize))/showSize+fHeight;
		}
	}

	public void setListener(GuiCallBackListener listener, Object object) {
		this.gCallBackListener = listener;
		this.object = object;
	}

	public String getPrice() {
		// An empty second column reads as "0.0".
		return content[rowIndex][1].equals("") ? "0.0" : content[rowIndex][1];
	}

	public void reInit() {
		setDefaultIndex();
		startIndex = 0;
	}

	public void paint(Graphics g) {
		// Anything thrown while drawing is swallowed, leaving whatever was already drawn.
		try{
			DrawTools.DrawRect(g, m_rect, -16777216);
			if (content == null) {
				return;
			}
			int y = m_rect.m_nTop + 3;
			for (int i = startIndex; i < startIndex + showSize; i++) {
				for (int j = 0; j < content[i].length; j++) {
					// Only the selected column of the selected row is highlighted, and only when
					// its text is non-empty; the fill is as wide as the text.
					if (i == rowIndex && j == this.selectIndex && !content[i][j].equals("")) {
						if (this.isFocus()) {
							DrawTools.FillRect(g, new Rect(m_rect.m_nLeft + gayW
									* j, m_rect.m_nTop + (rowIndex - startIndex) * fHeight,
									FontTools.getFontWidth(content[i][j]), AppInfo.fontHeight + 5), -16777216);
						} else {
							// When unfocused, the selection is moved to the last visible row and
							// drawn with the lighter fill at that offset.
							rowIndex=showSize-1;
							DrawTools.FillRect(g, new Rect(m_rect.m_nLeft + gayW
									* j, m_rect.m_nTop + rowIndex * fHeight,
									FontTools.getFontWidth(content[i][j]), AppInfo.fontHeight + 5), -4144960);
						}
					}
					DrawTools.DrawString(g, content[i][j], m_rect.m_nLeft + gayW
							* j, y, 0xfffffe);
				}
				y += fHeight;
			}
			// The scrollbar exists only when rows exceed showSize, which matches how setContents
			// created it.
			if (showSize < content.length) {
				vs.paint(g);
			}
		}catch(Throwable t){
			
		}

	}

	/**
	 * Key 1 moves up, key 2 moves down and key 5 confirms; with no content, every key is reported
	 * consumed.
	 */
	public boolean onKeyDown(short key) {
		if (content == null) {
			return true;
		}
		if (key == 1) {
			// up
			if (content.length <= showSize) {
				// When every row fits, only the selection moves, stopping at 0.
				if (rowIndex > 0)
					rowIndex--;
				else
					rowIndex = 0;
				tempRowIndex = rowIndex;
			} else {
				// Scrolls the window up one row and lowers rowIndex only when it exceeds
				// showSize-startIndex-1: showSize 10, startIndex 3 to 2, rowIndex 8 becomes 7.
				if (startIndex > 0) {
					startIndex--;
					if (rowIndex > showSize- startIndex-1) {
						rowIndex--;
					}
				} else {
					startIndex = 0;
					if (rowIndex > 0) {
						rowIndex--;
					}
				}
				if (vs != null) {
					vs.setCorPos(startIndex);
				}
				tempRowIndex = rowIndex;
			}
			return true;
		} else if (key == 2) {
			// down
			if (content.length <= showSize) {
				// At the last row the key is reported not consumed.
				if (rowIndex < showSize-1) {
					rowIndex++;
					tempRowIndex = rowIndex;
					return true;
				}
				rowIndex = showSize-1;
				tempRowIndex = rowIndex;
				return false;
			} else {
				// Scrolls down while not on the last page, pulling the selection along only when
				// it falls above the new window.
				if (startIndex < (content.length - showSize)) {
					startIndex++;
					if (rowIndex < startIndex) {
						rowIndex++;
						if(rowIndex >  startIndex + showSize-1)
							rowIndex = startIndex + showSize-1;
						tempRowIndex = rowIndex;
					}
				} else {
					// Already at the last page, the selection moves down until it reaches the
					// last row.
					startIndex = content.length - showSize;
					rowIndex++;
					// Past the last row the selection is clamped, false is returned and the
					// scrollbar update is skipped.
					if(rowIndex >  content.length-1){
						rowIndex = content.length-1;
						tempRowIndex = rowIndex;
						return false;
					}
				}
				if (vs != null) {
					vs.setCorPos(startIndex);
				}
				tempRowIndex = rowIndex;
				return true;
			}
		} else if (key == 5 && gCallBackListener != null
				&& !content[rowIndex][1].equals("")){
			// confirm
			gCallBackListener.onCallBack(object);
			// Key 5 fires only with a listener and a non-empty second column in the selected row.
			return true;
		}
		return false;
	}

	public boolean onKeyUp(short key) {
		return false;
	}

	public boolean onPenDown(short x, short y) {
		try {
			if (content != null) {
				// A tap on the scrollbar moves the window to its position and pulls the selection
				// within startIndex..startIndex+showSize.
				if (showSize < content.length && vs.isInRect(x, y)) {
					vs.onPenDown(x, y);
					startIndex = vs.getCorPos();
					if (rowIndex < startIndex)
						rowIndex = startIndex;
					else if (rowIndex > startIndex + showSize)
						rowIndex = startIndex + showSize;
					tempRowIndex = rowIndex;
				} else {
					// Otherwise the row comes from y: with 18 px rows, a tap 40 px down at
					// startIndex 3 selects 3+40/18 = 5.
					int cur = y - m_rect.m_nTop;
					if(content.length <showSize){
						rowIndex=cur/fHeight;
					}else{
						rowIndex = startIndex + (cur / fHeight);
					}
					// Only a tap on an existing row saves the selection and, if its second column
					// is non-empty, notifies the listener.
					if(rowIndex<content.length){
						tempRowIndex = rowIndex;
						if (gCallBackListener != null
								&& !content[rowIndex][1].equals(""))
							gCallBackListener.onCallBack(object);
					}
	
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return true;
	}

	public boolean onPenMove(short x, short y) {
		// A drag on the scrollbar is handled like a tap on it; with no content the move counts as
		// consumed.
		if (content == null)
			;
		else if (showSize < content.length && vs.isInRect(x, y)) {
			vs.onPenMove(x, y);
			startIndex = vs.getCorPos();
			if (rowIndex < startIndex)
				rowIndex = startIndex;
			else if (rowIndex > startIndex + showSize)
				rowIndex = startIndex + showSize;
			tempRowIndex = rowIndex;
		} else
			return false;
		return true;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}

	public void onCallBack(Object object) {

	}
}
