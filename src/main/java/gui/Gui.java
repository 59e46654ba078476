/*
 * Base for on-screen widgets: each one holds a rectangle and focus, enabled, shown and selected
 * flags. Its key and pen handlers do nothing and return false, so a subclass overrides only the
 * events it handles and supplies paint.
 */
package gui;

import javax.microedition.lcdui.Graphics;

public abstract class Gui implements GuiCallBackListener{
	
    abstract public void paint(Graphics g);
    
	/**
	 * A widget starts unfocused, enabled and shown; each setter only stores the flag and returns
	 * the value it was given.
	 */
	boolean isFocuse = false,isEnable = true,isShow = true;
	public int FColor = Color.WHITE ,BColor = Color.BLACK,FCColor = Color.RED;
	boolean isSelected = false;
	public Rect m_rect;
	
	public Gui(Rect rect){m_rect = rect;}
	public Gui(int x,int y,int width,int height){
		this(new Rect(x,y,width,height));
	}
	
	public boolean setFocus(boolean b){
		isFocuse = b;return b;
	}
	public final boolean isFocus(){
		return isFocuse;
	}
	
	public boolean setSelected(boolean b){
		isSelected = b;return b;
	}
	public boolean isSelected(){
		return isSelected;
	}
	
	public boolean setShow(boolean b){
		isShow = b;return b;
	}
	
	public final boolean isShow(){
		return isShow;
	}
	
	public void setEnable(boolean b){
		isEnable = b;
	}
	public boolean isEnable(){
		return isEnable ;
	}
	/**
	 * Hit testing hands the widget's own rectangle to Rect.isInRect.
	 */
	public boolean isInRect(short x, short y){
		return Rect.isInRect(m_rect,x,y);
	}
	public boolean onKeyDown(short key) {
		return false;
	}
	public boolean onKeyUp(short key) {
		return false;
	}
	public boolean onPenDown(short x, short y) {
		return false;
	}
	public boolean onPenMove(short x, short y) {
		return false;
	}
	public boolean onPenUp(short x, short y) {
		return false;
	}
	public void onCallBack(Object obj) {
	}


}
