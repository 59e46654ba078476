/*
 * Shows a scrollable grid of item images with one selected cell. The cell is moved with arrow keys
 * or picked by a tap, and a selection is reported through one callback listener. appendImage, or a
 * reload started from paint, hands the images to InitImage, which works out cell size, gaps, total
 * row count and the scrollbar. paint and the input handlers then share curIndex, the absolute item
 * index, and tempRow, the first visible row. The selection frame image lives in the shared
 * AppInfo.index; when it is null a plain rectangle is drawn instead.
 */
package gui;

import app.AppInfo;
import app.Stock;

import config.Config;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;

public class GuiImageGrid extends Gui {

	int indexOffset;
	private GuiCallBackListener gbListener;
	private Object input;
	Image imgBg;

	Image[] img_item;

	int m_nRow = 3;
	int m_nCol = 3;
	int spaceWth;
	int spaceHth;
	Rect rect;

	int itemWth;
	int itemHth;
	
	int curIndex;
	int itemCount;
	
	GuiScrollbar vs;
	int disRow;
	int tempRow;
	int offsetX;
	int offsetY;

	public GuiImageGrid(int x, int y, int w, int h) {
		super(x, y, w, h);
		// The grid area leaves 15 px free on the right for the vertical scrollbar placed at
		// rect.m_nRight.
		rect = new Rect(x, y, w - 15, h);

		// load the selection frame image matching the screen size
		try {
			// The frame image is picked by Config.ifSuperSize and by screen width (600 and 480
			// thresholds). A load failure is swallowed and leaves index null, which paint handles.
			if (AppInfo.index == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						AppInfo.index = Image.createImage("/res_super/index.png");
					} else {
						if (AppInfo.nWidth >= 480) {
							AppInfo.index = Image.createImage("/res_large/index.png");
						} else {
							AppInfo.index = Image.createImage("/res_middle/index.png");
						}
					}
				} else {
					AppInfo.index = Image.createImage("/res_low/index.png");
				}
			}
		} catch (Exception e) {
		}

	}

	public GuiImageGrid(Rect r) {
		super(r);
		rect = new Rect(r.m_nLeft, r.m_nTop, r.m_nWidth - 15, r.m_nHeight);
	}
	
	private void InitImage() {
		try {
			itemWth = img_item[0].getWidth();
			itemHth = img_item[0].getHeight();
			// Half the width difference between frame and item, so a frame drawn this far left of
			// the cell is centred on it; offsetY likewise moves the item down to sit centred in
			// the frame.
			indexOffset = AppInfo.index == null ? 0 : (AppInfo.index.getWidth() - itemWth) >> 1;
			offsetX = 0;
			offsetY = AppInfo.index == null ? 0 : (AppInfo.index.getHeight() - itemHth) >> 1;
            itemCount = img_item.length;
			// There are more items than one page holds, so the page size is kept and disRow
			// becomes the full row count, ceil(itemCount / m_nCol).
			if (itemCount > m_nCol * m_nRow) {
				disRow = getSquare(itemCount, m_nCol);
				// Free width is split into column count plus one gaps. Width 225 with 60 px items
				// in 3 columns gives (225 - 180) / 4 = 11, which the +3 below raises to 14.
				spaceWth = (rect.m_nWidth - itemWth * m_nCol) / (m_nCol + 1);
				spaceHth = (rect.m_nHeight - itemHth * m_nRow) / (m_nRow + 1);
			} else {
			    // Everything fits on one page, so the visible row count shrinks to the rows
			    // needed; 5 items in 3 columns gives 2.
			    disRow=m_nRow = getSquare(itemCount, m_nCol);
				spaceWth = (rect.m_nWidth - itemWth * m_nCol) / (m_nCol + 1);
				// A single row would otherwise get one very large vertical gap, so it uses a fixed
				// 15 px.
				if (m_nRow == 1)
					spaceHth = 15;
				else
					spaceHth = (rect.m_nHeight - itemHth * m_nRow) / (m_nRow + 1);
			}
			
			vs = new GuiScrollbar(rect.m_nRight, rect.m_nTop, 15, rect.m_nHeight, (byte) 1);
			int i = 0;
			if (img_item.length % m_nCol > 0) {
				i = img_item.length / m_nCol + 1;
			} else {
				i = img_item.length / m_nCol;
			}
			vs.setCount(i);
			vs.setPageSize(m_nCol);
			vs.setStep(1);
			// This runs after spaceHth and the scrollbar are set, so only the horizontal gap
			// grows; paint and onPenDown both use the larger value.
			spaceWth += 3;
		} catch (Throwable e) {
		}
	}

	public void clean() {
		imgBg = null;
		if (img_item != null) {
			for (int i = 0; i < img_item.length; i++) {
				img_item[i] = null;
			}
		}
		img_item = null;
		System.gc();
	}

	public void paint(Graphics g) {
		if (Stock.quit) {
			return;
		}

		// Images cleared by clean, or never loaded, are requested again and the layout is rebuilt
		// before drawing.
		if ((img_item == null) || (img_item[0] == null) || AppInfo.index == null) {
			AppInfo.mView.loadImage();
			InitImage();
		}

		DrawTools.FillRect(g, m_rect, 0);
		// row and col stay 0 when curIndex is not on the visible page, so the frame then sits on
		// the top-left cell.
		int row=0,col=0,fx=curIndex;
		for (int i = 0; i < m_nRow; i++) {
			int n=(tempRow+i)*m_nCol;
			for (int j = 0; j < m_nCol; j++) {
				// Cells past the last item are skipped here, after curIndex is put back to its
				// value at entry.
				if(n>itemCount-1)
					curIndex=fx;
				if(n>itemCount-1)
					break;
				// Anchor 20 is Graphics.TOP | Graphics.LEFT.
				if (img_item != null && img_item[n] != null)
					g.drawImage(
							img_item[n],
							rect.m_nLeft + spaceWth * (j + 1) + itemWth * j
									+ offsetX, rect.m_nTop + spaceHth
									* (i + 1) + itemHth * i + offsetY, 20);
				if (n == curIndex){
					row=i;
				    col=j;
				}
				n++;
			}
		}

		if(AppInfo.index == null){
			DrawTools.DrawRect(g,new Rect(rect.m_nLeft - indexOffset + spaceWth * (col + 1) + itemWth * col-1,
					m_rect.m_nTop + spaceHth * (row + 1) + itemHth * row-1,itemWth+2,itemHth+2),0x7BCEFF);
		}else{
			g.drawImage(
					AppInfo.index,
					rect.m_nLeft - indexOffset + spaceWth * (col + 1) + itemWth * col-1,
					rect.m_nTop + spaceHth * (row + 1) + itemHth * row-1, 20);
		}
		
		// The scrollbar is shown only for more than nine images, which is the default 3 x 3 page.
		if(img_item.length>9)
		vs.paint(g);

	}

	public void setListener(GuiCallBackListener callbackListener, Object obj) {
		gbListener = callbackListener;
		input = obj;
	}

	private void callBack() {
		if (gbListener != null)
			gbListener.onCallBack(input);
	}

	public int getSelectIndex() {
		return curIndex;

	}
	public int getCol(){
		return m_nCol;
	}

	public void setSelectIndex(int n) {
		this.curIndex = n;
	}

	public void setBgImage(Image bg) {
		imgBg = bg;
	}

	public void appendImage(Image[] item) {
		img_item = item;
		InitImage();
	}

	/**
	 * Returns the number of rows needed, ceil(itemcount / col); 10 items in 3 columns gives 4.
	 * With col 0 it returns the side of the smallest square that holds all items. Zero items gives
	 * 1.
	 */
	private int getSquare(int itemcount, int col) {
		if (col == 0) {
			for (int i = 1; i < 65535; i++) {
				if (i * i >= itemcount) {
					return i;
				}
			}
		} else {
			for (int i = 1; i < 65535; i++) {
				if (i * col >= itemcount) {
					return i;
				}
			}
		}

		return 0;
	}

	/**
	 * Makes startPos the top visible row and selects the first cell of the last visible row;
	 * startPos 2 with 3 rows and 3 columns selects item 12.
	 */
	public void setSartPos(int startPos) {
		this.tempRow = startPos;
		this.curIndex = (tempRow + m_nRow - 1) * m_nCol;
	}
	
	public boolean isNull(){
		boolean is=false;
		if (img_item == null || img_item[0] == null)
			is=true;
		
		return is;
		
	}
	public int GetStartPos(){
		return tempRow;
	}

	public boolean onKeyDown(short key) {
		boolean ifDeal = false;

		int fx = -1;
		if (key == 1) { // up
			curIndex -= m_nCol;
			// Moving up from the top row wraps to the same column of the last row, clamped to the
			// last item. With 10 items in 3 columns (4 rows), index 1 becomes -2, then 10, then 9.
			// fx records the wrap so the view scrolls as well.
			if (curIndex < 0) {
				curIndex += disRow * m_nCol;
				if (curIndex > itemCount - 1) {
					curIndex = itemCount - 1;
				}
				fx = curIndex;
			}
			if (curIndex < tempRow * m_nCol || curIndex == fx) {
				tempRow--;
				if (tempRow < 0) {
					tempRow = disRow - m_nRow;
				}
			}

			vs.setCorPos(tempRow);
			ifDeal = true;
		} else if (key == 2) { // down
			curIndex += m_nCol;
			if (curIndex > disRow * m_nCol - 1) {
				curIndex -= disRow * m_nCol;
				fx = curIndex;
			}
			// A step into an empty cell of a partial last row lands on the last item instead.
			if (curIndex > itemCount - 1) {
				curIndex = itemCount - 1;
			}
			if (curIndex > (m_nRow + tempRow) * m_nCol - 1
					|| curIndex == fx) {
				tempRow++;
				// Scrolling past the last page wraps back to the top; with a single page, tempRow
				// returns to 0 at once.
				if (tempRow > (disRow - m_nRow)) {
					tempRow = 0;
				}
			}
			
			vs.setCorPos(tempRow);
			ifDeal = true;
		} else if (key == 3) { // left
			curIndex--;
			if (curIndex < 0) {
				curIndex = itemCount - 1;
			}
			if (curIndex < tempRow * m_nCol
					|| curIndex == itemCount - 1) {
				tempRow--;
				if (tempRow < 0)
					tempRow = disRow - m_nRow;
			}
			
			vs.setCorPos(tempRow);
			ifDeal = true;
		} else if (key == 4) { // right
			curIndex++;
			if (curIndex > itemCount - 1) {
				curIndex = 0;
			}
			if (curIndex > (m_nRow + tempRow) * m_nCol - 1
					|| curIndex == 0) {
				tempRow++;
				if (tempRow > (disRow - m_nRow))
					tempRow = 0;
			}
			
			vs.setCorPos(tempRow);
			ifDeal = true;
		} else if (key == 5) { // select
			// Key 5 reports the current selection to the listener, which can read it back with
			// getSelectIndex.
			callBack();
			ifDeal = true;
		}

		return ifDeal;
	}

	public boolean onKeyUp(short key) {
		return false;
	}

	public boolean onPenDown(short x, short y) {
		// Outside the grid only taps on a visible scrollbar count; they scroll the page and move
		// the selection through setSartPos.
		if (!Rect.isInRect(rect, x, y)) {
		    // check the scrollbar
		    if(vs.isInRect(x, y)){
		        if(img_item.length>9){
		            vs.onPenDown(x, y);
		            setSartPos(vs.getCorPos());
		            return true;
		        }
		        
		    }
		    
			return false;
		}

		boolean ifDeal = false;
		int wz = 0;
		int fx=curIndex;
		curIndex=-1;
		for (int i = 0; i < m_nRow; i++) {
			for (int j = 0; j < m_nCol; j++) {

				// This is the cell geometry paint uses, one pixel up and left. A hit must fall
				// strictly inside the cell.
				int rx = spaceWth * (j + 1) + itemWth * j - 1 + rect.m_nLeft;
				int ry = spaceHth * (i + 1) + itemHth * i - 1 + rect.m_nTop;
				int rw = itemWth;
				int rh = itemHth;
                
				if (rx < x && (rx + rw) > x && ry < y && (ry + rh) > y) {
					curIndex = wz;
					ifDeal = true;
					break;
				}

				wz++;
			}
		}

		// A miss, or a tap on an empty cell past the last item, keeps the previous selection but
		// still consumes the event.
		if (curIndex==-1 || curIndex + tempRow * m_nCol > itemCount - 1) {
		    curIndex=fx;
		    return true;
		}
		
		// Turns the cell position within the page into the item index; position 4 with tempRow 2
		// and 3 columns gives item 10.
		curIndex+=(tempRow*m_nCol);
		
		vs.setCorPos(tempRow);

		callBack();
		return true;
	}

	public boolean onPenMove(short x, short y) {
	    boolean ifDeal=false;
	    if(img_item.length>9&&(vs.isInRect(x, y))){
	        vs.onPenMove(x, y);
            setSartPos(vs.getCorPos());
            ifDeal=true;
	    }
	    
		return ifDeal;
	}

	public boolean onPenUp(short x, short y) {
	    return false;
	}

}
