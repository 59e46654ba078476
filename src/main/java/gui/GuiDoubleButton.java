/*
 * A stepper button split into two halves that changes the decimal number shown in a linked
 * GuiTextEntry: the left half or key code 3 steps it down, and the right half or key code 4 steps
 * it up. setPrice links the entry and fixes howPos, the number of fractional digits kept. Each
 * step re-reads the entry's current text through getPrice, changes the integer and fractional
 * parts with a carry or borrow, and writes the result back padded to howPos digits. paint draws
 * the frame, the two triangles and the dividing line from geometry worked out in the constructor.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

public class GuiDoubleButton extends Gui {
	private int bgColor=0xfffffe;
	private int rectColor=0xFF000000;
	private int selectRectColor=0xFF0000FF;	
	private int unEnableBgColor = 0xFFC0C0C0;
	private int centerLine;
	private int gayX;
	Rect rLeft;
	Rect rRight;
	int howPos=2;
	GuiTextEntry price;
	public GuiDoubleButton(int x, int y, int w, int h) {
		super(x, y, w, h);
		centerLine=(w>>1)+x;
		// Subtraction binds tighter than the shift, so this is (half width - arrow image width) /
		// 2, the margin that centres an arrow inside its half.
		gayX=(w>>1)-AppInfo.left.getWidth()>>1;
		// The hit rectangles are worked out once here from the initial rectangle.
		rLeft=new Rect(m_rect.m_nLeft, m_rect.m_nTop, w>>1, h);
		rRight=new Rect(centerLine, m_rect.m_nTop, w>>1, h);
	}
	/**
	 * This constructor derives the centre line, arrow margin and hit rectangles from the
	 * rectangle. The pen handler needs rLeft and rRight.
	 */
	public GuiDoubleButton(Rect r) {
		super(r);
		centerLine=(m_rect.m_nWidth>>1)+m_rect.m_nLeft;
		gayX=(m_rect.m_nWidth>>1)-AppInfo.left.getWidth()>>1;
		rLeft=new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth>>1, m_rect.m_nHeight);
		rRight=new Rect(centerLine, m_rect.m_nTop, m_rect.m_nWidth>>1, m_rect.m_nHeight);
	}
	public void setPrice(GuiTextEntry g)
	{
		this.price=g;
		String n=price.getMessage();
		// howPos becomes the count of digits after the dot, and stays 2 when the text has no dot.
		// add and sub step the fraction only for howPos 2 or 3.
		int idx=n.indexOf(".");
		if(idx!=-1)
			{
				siNumber=n.substring(0, idx);
				sfNumber=n.substring(idx+1);
				howPos=sfNumber.length();
				
			}
	}
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}
	public void setRectColor(int rectColor) {
		this.rectColor = rectColor;
	}
	public void setSelectRectColor(int selectRectColor) {
		this.selectRectColor = selectRectColor;
	}
	public void setUnEnableBgColor(int unEnableBgColor) {
		this.unEnableBgColor = unEnableBgColor;
	}
	int fNumber,iNumber;
	/**
	 * tempPos is the number of digits actually typed after the dot, set by getPrice. It is smaller
	 * than howPos when the user typed fewer digits.
	 */
	int tempPos=2;
	String sfNumber,siNumber;
	private void getPrice()
	{
		if(price!=null)
		{
		
			String n=price.getMessage();
			int idx=n.indexOf(".");
			if(idx!=-1)
			{
				siNumber=n.substring(0, idx);
				sfNumber=n.substring(idx+1);
				// A trailing dot and a missing dot both count as zero typed digits, so "7." and
				// "7" both give siNumber "7", sfNumber "0" and tempPos 0.
				if(sfNumber.equals("")){sfNumber="0";tempPos=0;}
				else tempPos=sfNumber.length();
				
				
			}
			else
				{siNumber=n;sfNumber="0";tempPos=0;}
		}
	}
	private void add()
	{
		getPrice();
		// Empty text is skipped because Integer.parseInt would throw on the empty integer part.
		if(price.getMessage().length()>=1){
		iNumber=Integer.parseInt(siNumber);
		fNumber=Integer.parseInt(sfNumber);
		if(howPos==2){
			if(fNumber==99)
				{
					iNumber++;
					fNumber=0;
				}
			else if(tempPos>=howPos)
				++fNumber;
			else if(tempPos==howPos-1)
				{
				// A partly typed fraction is scaled up before the step: "3.5" gives fNumber 5,
				// then 51, written as "3.51". With tempPos 0, fNumber stays 0, so "3" becomes
				// "3.00".
				fNumber=fNumber*10+1;
				}
		}
		else if(howPos==3){
			if(fNumber==999)
				{
					iNumber++;
					fNumber=0;
				}
			else if(tempPos>=howPos)
				++fNumber;
			else if(tempPos==howPos-1)
				{
				fNumber=fNumber*10+1;
				}
			else if(tempPos==howPos-2)
			{
			 // With one typed digit and three kept, "2.5" becomes 5*100+1 = 501, written as
			 // "2.501".
			 fNumber=fNumber*100+1;
			}
		}
		
		siNumber=iNumber+"";
		// The fraction is padded to howPos digits, so fNumber 5 is written "05" and not "5".
		if(howPos==2){
			if (fNumber<10)
				sfNumber="0"+fNumber;
			else sfNumber=fNumber+"";
			
		}
		else if(howPos==3)
		{
			if (fNumber<10)
				sfNumber="00"+fNumber;
			else if(fNumber<100)
				sfNumber="0"+fNumber;
			else sfNumber=fNumber+"";
			
		}
		price.setMessage(siNumber+"."+sfNumber);
		
		}
	}
	private void sub()
	{
		getPrice();
		if(price.getMessage().length()>=1){
		iNumber=Integer.parseInt(siNumber);
		fNumber=Integer.parseInt(sfNumber);
		if(howPos==2){
			// Stepping down from .00 borrows from the integer part, so 2.00 becomes 1.99. The
			// value does not go below 0.00.
			if(fNumber==0)
				{
					if(iNumber>0){
					iNumber--;
					fNumber=99;
					}
				}
			else if(tempPos>=howPos)
				fNumber--;
			else if(tempPos==howPos-1)
				{
				// This mirrors add: "3.5" gives 5*10-1 = 49, written as "3.49".
				fNumber=fNumber*10-1;
				}
		}
		else if(howPos==3){
			if(fNumber==0)
			{
				if(iNumber>0){
				iNumber--;
				fNumber=999;
				}
			}
			else if(tempPos>=howPos)
				fNumber--;
			else if(tempPos==howPos-1)
				{
				fNumber=fNumber*10-1;
				}
			else if(tempPos==howPos-2)
			{
			 fNumber=fNumber*100-1;
			}
		}
		siNumber=iNumber+"";
		if(howPos==2){
		if (fNumber<10)
			sfNumber="0"+fNumber;
		else
			sfNumber=fNumber+"";}
		else if(howPos==3)
		{
			if (fNumber<10)
				sfNumber="00"+fNumber;
			else if(fNumber<100)
				sfNumber="0"+fNumber;
			else sfNumber=fNumber+"";
			
		}
		price.setMessage(siNumber+"."+sfNumber);
		
		}
	}
	private int mx1,mx2,my;
	@Override
	public void paint(Graphics g) {
		if (isEnable()) {
			DrawTools.FillRect(g, m_rect, bgColor);
			if (isFocus())
				DrawTools.DrawRect(g, m_rect, selectRectColor);
			else
				DrawTools.DrawRect(g, m_rect, rectColor);
		} else {
			DrawTools.FillRect(g, m_rect, unEnableBgColor);
			DrawTools.DrawRect(g, m_rect, rectColor);
		}
		// left and right arrows, split by a center line
		int y=m_rect.m_nTop+(m_rect.m_nHeight-AppInfo.left.getHeight()>>1);
		int h0=m_rect.m_nHeight-AppInfo.left.getHeight()>>1;
		g.setColor(0xFF000000);
		g.fillTriangle(m_rect.m_nLeft+gayX, m_rect.m_nTop+m_rect.m_nHeight/2,
				m_rect.m_nLeft+m_rect.m_nWidth/2-3, y,
				m_rect.m_nLeft+m_rect.m_nWidth/2-3, m_rect.m_nBottom-h0);
		DrawTools.DrawLine(g, centerLine, m_rect.m_nTop, centerLine, m_rect.m_nBottom-1, 0);
		g.fillTriangle(centerLine+gayX+3, y, centerLine+gayX+3, m_rect.m_nBottom-h0,
				m_rect.m_nRight-gayX, m_rect.m_nTop+m_rect.m_nHeight/2);
	}

	@Override
	public boolean onKeyDown(short keyState) {
		if(isEnable())
		{
			// Keys are consumed only while the button is enabled. Other keys return false so the
			// parent can handle them.
			if(keyState==3)// left
			{
				sub();
				return true;
			}
			else if(keyState==4)// right
			{
				add();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyUp(short keyState) {
		
		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		if(isEnable())
		{
			if(Rect.isInRect(rLeft,x, y))
			{
				sub();
				return true;
			}
			else if(Rect.isInRect(rRight, x, y))
			{
				add();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		return false;
	}
	@Override
	public void onCallBack(Object pointer) {
		
	}

}
