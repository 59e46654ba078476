/*
 * Shows one cell holding either a String or an Image, centred in its rectangle. Soft key 6 or 7,
 * or a tap, calls the listener with the stored object. Text cells switch fill and text colours
 * with focus and can draw a border. tx and ty cache the drawing origin and are recomputed when the
 * item or the rectangle changes.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;

public class GuiItem extends Gui {
	//color
	int bgColorDefault = 0xB50029;
	int bgColorFocus = 0xFF9618;
	int stringColorDefault = 0xfffffe;
	int stringColorFocus = 0xfffffe;
	int FColor = stringColorDefault;
	int rectColor= 0xFFFFFF;
	
	
	Object item;
	boolean showBG=true;
	boolean ifRect=true;
	
	GuiCallBackListener gbListener;
	Object input;
	
	int tx,ty;
	
	public GuiItem(int x, int y, int w, int h) {
		super(x, y, w, h);
		
		// item is still null here, so getItemWidth returns 0 and tx lands at the centre until
		// setItem recentres it.
		tx = m_rect.m_nLeft + ((w - getItemWidth()) >> 1);
		ty = m_rect.m_nTop + (h - AppInfo.fontHeight) / 2;
	}

	public GuiItem(Rect r) {
		super(r);
	}
	
	public void setColors(int bgColorDefault,int bgColorFocus,int stringColorDefault,int stringColorFocus,int rectColor){
		this.bgColorDefault=bgColorDefault;
		this.bgColorFocus=bgColorFocus;
		this.stringColorDefault=stringColorDefault;
		this.stringColorFocus=stringColorFocus;
		this.rectColor=rectColor;
	}
	
	public void reInitRect(int x,int y,int w,int h){
		m_rect=new Rect(x,y,w,h);
		tx = m_rect.m_nLeft + ((w - getItemWidth()) >> 1);
		ty = m_rect.m_nTop + ((h - AppInfo.fontHeight) >> 1);
	}

	public void setItem(Object b) {
		this.item = b;
		
		// Only tx is recomputed, because ty depends on the font height, not on the item.
		tx = m_rect.m_nLeft + ((m_rect.m_nWidth - getItemWidth()) >> 1);
	}
	public void setColor(int color){
	    stringColorDefault=color;
	}
	public void setBgColor(int color){
	    bgColorDefault=color;
	}
	public void setShowBg(boolean b){
	    showBG=b;
	}

	public void setIfRect(boolean f) {
		this.ifRect = f;
	}

	public void setListener(GuiCallBackListener gb, Object obj) {
		this.gbListener = gb;
		this.input = obj;
	}

	/**
	 * Text width comes from FontTools and image width from the image; anything else counts as 0
	 * wide.
	 */
	public int getItemWidth() {
		if (item instanceof String) {
			return FontTools.getFontWidth((String) item);
		} else if (item instanceof Image) {
			return ((Image) item).getWidth();
		}

		return 0;
	}

	public Object getItem() {
		return item;
	}

	public void paint(Graphics g) {
		if (item instanceof String) {
			if(isFocuse ){
				// A background colour of -1 turns the fill off, as does setShowBg(false).
				if(bgColorFocus!=-1&&showBG){
					DrawTools.FillRect(g, m_rect, bgColorFocus);
				}
				DrawTools.DrawString(g, (String) item, tx, ty, stringColorFocus);
			}else{
			    if(bgColorDefault!=-1&&showBG){
			        DrawTools.FillRect(g, m_rect, bgColorDefault);
			    }
			    DrawTools.DrawString(g, (String) item, tx, ty, stringColorDefault);
			}
			
			if(ifRect){
				DrawTools.DrawRect(g, m_rect, rectColor);
			}
		} else {
			// Anything that is not a String is drawn as an Image, centred vertically by its own
			// height; anchor 0 means top-left.
			g.drawImage((Image) item, tx, m_rect.m_nTop + ((m_rect.m_nHeight - ((Image) item).getHeight()) >> 1), 0);
		}

	}

	public boolean onKeyDown(short key) {
		boolean ifDealEvent=false;
		// soft keys trigger the item
		if (key == 6 || key == 7) {
			// Soft keys are consumed even without a listener, and focus is not checked.
			ifDealEvent=true;
			if (gbListener != null) {
				gbListener.onCallBack(input);
			}
		}

		return ifDealEvent;
	}

	public boolean onPenDown(short x,short y) {
		if(isInRect(x, y)&&isEnable){
			if (gbListener != null) {
				gbListener.onCallBack(input);
				return true;
			} else {
				// Without a listener the tap is left for other handlers.
				return false;
			}
		}

		return false;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}

}
