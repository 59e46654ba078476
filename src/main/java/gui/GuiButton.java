/*
 * Draws a labelled button and calls its listener with a stored input object when the button is
 * activated. paint chooses the background and text colors from the focus and enabled flags, then
 * fixed colors replace both. The label is centered using its font width and AppInfo.fontHeight.
 * The button is activated by key 5 while it has focus, or by a pen press inside its rectangle.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiButton extends Gui {
	private String sLable;
	private GuiCallBackListener gbListener;
	private Object input = null;
	private int textColor;
	private int bgColor;
	private boolean drawRect = false;
	private int rectColor = Color.BLACK;
	private boolean fixed = false;
	private int fixedTextColor;
	private int fixedBgColor;
	
	public GuiButton(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public GuiButton(Rect rect) {
		super(rect);
	}
	
	/**
	 * A hidden button draws nothing at all.
	 */
	public void paint(Graphics g) {
		if(isShow()){
			if(isFocus()){
				bgColor = Color.b_onFouse;
			}
			else if(isEnable())
			{
				bgColor = Color.b_offFouse;
			}
			else
			{
				bgColor = Color.b_unable;
			}
			
			// After setFixedColor(true, ...), the fixed colors win over the focus and enabled
			// colors.
			if(fixed)
			{
				bgColor = fixedBgColor;
			}
			DrawTools.FillRect(g, m_rect,bgColor);
			if(drawRect){
				DrawTools.DrawRect(g, m_rect,Color.b_rect);
			}
			
			if(isFocus()){
 				textColor = Color.WHITE;
 			}
 			else
			{
 				textColor = Color.BLACK;
			}

			if(isEnable())
			{
				textColor = textColor;
			}
			else 
			{
				// A disabled button draws its text in the inherited FColor, which starts as
				// Color.WHITE.
				textColor = FColor;
			}
			
			if(fixed)
			{
				textColor = fixedTextColor;
			}
			
			// Example: with a rectangle at left 10 and 60 wide and a label 40 wide, the text
			// starts at 10 + (60 - 40) / 2 = 20; a label wider than the rectangle gets a negative
			// offset and starts left of the rectangle's edge.
			DrawTools.DrawString(g, sLable,m_rect.m_nLeft+(m_rect.m_nWidth -FontTools.getFontWidth(sLable))/2, m_rect.m_nTop+(m_rect.m_nHeight-AppInfo.fontHeight)/2,textColor);
		}
		
	}
	
	 public void setFixedColor(boolean b,int backGroundColor,int textColor)
	    {
	    	fixed = b;
	    	fixedBgColor = backGroundColor;
	    	fixedTextColor = textColor;
	    }
	    public void drawRect(boolean b,int color){
	    	drawRect = b;
	    	rectColor = color;
	    }
	    public void drawRect(boolean b){
	    	drawRect = b;
	    }
	public void setListener(GuiCallBackListener l,Object _input){
		gbListener = l;
		this.input = _input;
	}
	public void setLable(String s){
		sLable = s;
	}
	public String getLable() {
		return sLable;
	}

	public boolean onKeyDown(short key) {
		// Key 5 while the button has focus returns true even when no listener is set.
		if(key==5 && this.isFocus()){
			if(gbListener!=null){
				gbListener.onCallBack(input);
			}
			return true;
		}
		return false;
	}

	public boolean onKeyUp(short key) {
		return false;
	}

	public boolean onPenDown(short x, short y) {
		// A pen press inside the rectangle is consumed only when a listener is set; the focus and
		// enabled flags are not checked here.
		if(this.isInRect(x,y))
		{
			if(gbListener!=null){
				gbListener.onCallBack(input);
				return true;
			}
		}
		return false;
	}

	public boolean onPenMove(short x, short y) {
		return false;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}
}
