/*
 * Builds a price entry widget with an optional title, an integer field, a drawn dot and a
 * fractional field, all inside one bordered area. init lays out the two GuiTextEntry fields from
 * the widget rectangle and title width, so call setTitle and setChangeCode before it. init must
 * also run before onKeyDown or onPenDown, which use the fields without null checks. Each re-init
 * first copies the old fields' text and focus/selected flags into priceInt, priceFloat, pInts and
 * pFloats, then loads them into the new fields. Keys and pen taps move focus and selection between
 * the two fields; other keys go to whichever field is selected.
 */
package trade;

import gui.Gui;
import gui.GuiChangeCode;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiPriceInput extends Gui
{
	/**
	 * Passed to both fields by init; a new value reaches existing fields only when init runs
	 * again.
	 */
	private GuiChangeCode gChangCode; 
	private GuiTextEntry pInt;//整数部分
	private GuiTextEntry pFloat;//小数部分
	private Rect point;//两组输入栏之间的分隔点
	private String title=null;//标题
	private Rect whiteRect;//输入栏所在范围
	private int bgColor = 0x00FFFFFE; //背景白颜色，选中状态
	private int selectColor = 0x00B50029; //选中栏的边框颜色
	private int unSelectColor = 0x00B50029; //未选中栏的边框颜色
	private int unenable = 0x00EDEDED; //未选中栏的背景颜色
	private int unenable_rect = 0x00999999; //未选中栏的两个输入框的边框颜色
	private int gapX = 2;//x方向上的间距
	private int gapY = 1;//y方向上的间距    
	/**
	 * Text saved from the fields by getPrice, and restored into the new fields by init.
	 */
	private String priceInt = "";
	private String priceFloat ="";
	private boolean[] pInts = new boolean[2];//{0} is focus;{1} is selected
	private boolean[] pFloats = new boolean[2];//{0} is focus;{1} is selected
	
	public GuiPriceInput(int x, int y, int width, int height)
	{
		super(x, y, width, height);
	}		
	
	public GuiPriceInput(Rect rect)
	{
		super(rect);
	}
	
	public void setTitle(String title)
	{
		this.title =title;
	}
	
	/**
	 * Clears the saved text and flags, so the next init creates empty fields with no focus or
	 * selection.
	 */
	public void setChangeCode(GuiChangeCode gChangCode)
	{
		this.gChangCode =gChangCode;
		priceInt = "";
		priceFloat ="";
		pInts[0] = false;
		pInts[1] = false;
		pFloats[0] = false;
		pFloats[1] = false;
	}
	/**
	 * 设置小数部分的内容，内容为“.”后边的字符串，不包括“.”
	 * @param f
	 */
	public void setPriceFloat(String f)
	{
		if(pFloat!=null)
			pFloat.setMessage(f);
	}
	/**
	 * 以字符串形式返回输入的内容，包括"."；输入栏未初始化时返回null
	 * @return
	 */
	public String getPrice()
	{
		// Joins the two field texts with ".", so "12" and "5" give "12.5" and two empty fields
		// give "."; it also saves the current text and flags as a side effect.
		String s = null;
		if(pFloat!=null && pInt!=null)
		{
			priceInt =pInt.getMessage();
			priceFloat =pFloat.getMessage();
			getState();
			s = pInt.getMessage()+"."+pFloat.getMessage();
		}
		
		return s;
	}
	public void setPriceInt(String i)
	{
		if(pInt!=null)
			pInt.setMessage(i);
	}
	public void setEnable(boolean b)
	{
		super.setEnable(b);
		if(pInt!=null)
			pInt.setEnable(b);
		if(pFloat!=null)
			pFloat.setEnable(b);
	}
	
	/**
	 * Snapshots focus and selection so init can give the rebuilt fields the same state.
	 */
	private void getState()
	{
		if(pFloat!=null && pInt!=null)
		{
			pInts[0] =pInt.isFocus();
			pInts[1] =pInt.isSelected();
			pFloats[0] =pFloat.isFocus();
			pFloats[1] =pFloat.isSelected();
		}
	}
	public void init()
	{
		// Example layout: left 10, width 100 and title width 30 give an area from x=40, 70 wide.
		// The integer field is then 35 wide and the fractional field 35-(2+4)=29 wide.
		int tempX = m_rect.m_nLeft;
		int w = 0;
		if(title!=null)
		{
			w =FontTools.getFontWidth(title);
			tempX =m_rect.m_nLeft+w;
		}
		// The input area starts after the title text; with no title it starts at the widget's
		// left edge.
		whiteRect = new Rect(tempX, m_rect.m_nTop, m_rect.m_nWidth-w, m_rect.m_nHeight);
		
		// On the first init the fields are still null, so nothing is saved and the cleared values
		// are kept.
		getPrice();//保存旧输入栏的内容和状态
		
		pInt = new GuiTextEntry(tempX+1, m_rect.m_nTop+gapY, whiteRect.m_nWidth *1/2, whiteRect.m_nHeight-gapY*2);
		pInt.setAlidn(16);
		pInt.setColors(bgColor, bgColor);
		pInt.setChangeCode(gChangCode);
		pInt.setMessage(priceInt);
		pInt.setFocus(pInts[0]);
		pInt.setSelected(pInts[1]);
		
		// The dot is 2x2 pixels, placed two pixels after the integer field's right edge and six
		// pixels above the widget bottom.
		point = new Rect(pInt.m_rect.m_nRight+2, m_rect.m_nBottom-6, 2, 2);
		pFloat = new GuiTextEntry(point.m_nRight+2, m_rect.m_nTop+gapY, (whiteRect.m_nWidth *1/2)-(point.m_nWidth+4), whiteRect.m_nHeight-gapY*2);
		pFloat.setNumberLimitation(3);
		pFloat.setColors(bgColor, bgColor);
		pFloat.setChangeCode(gChangCode);
		pFloat.setMessage(priceFloat);
		pFloat.setFocus(pFloats[0]);
		pFloat.setSelected(pFloats[1]);
	}
	
	
	public void paint(Graphics g)
	{		
		// Saves the caller's clip so it can be put back after the dot narrows it.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		//画Title
		if(title!=null)
		{
			DrawTools.DrawString(g, title, m_rect.m_nLeft, m_rect.m_nTop);
		}
		//画底色
		if(whiteRect!=null)
		{
			if(isEnable())
				DrawTools.FillRect(g, whiteRect, bgColor);
			else
				DrawTools.FillRect(g, whiteRect, unenable);
			//画边框
			if(isFocus())
			{
				// When focused, a second rectangle one pixel larger on every side is drawn to give
				// a double border.
				Rect r = new Rect(whiteRect.m_nLeft-1, whiteRect.m_nTop-1, whiteRect.m_nWidth+2, whiteRect.m_nHeight+2);
				DrawTools.DrawRect(g, r, selectColor);
				DrawTools.DrawRect(g, whiteRect, selectColor);
			}
			else
				DrawTools.DrawRect(g, whiteRect, unSelectColor);
		}
		
		//画输入栏
		if(pInt!=null)
			pInt.paint(g);
		if(pFloat!=null)
			pFloat.paint(g);
		
		//画两栏之间的那个点
		if(point!=null)
		{
			// Clips to the dot so its fill cannot spill over the fields.
			g.setClip(point.m_nLeft, point.m_nTop, point.m_nWidth, point.m_nHeight);
			if(isEnable())
				DrawTools.FillRect(g, point, 0xFF000000);
			else
				DrawTools.FillRect(g, point, unenable_rect);
		}
		// The fields and the dot set their own clips; the caller's clip is put back for the frame.
		g.setClip(clipX, clipY, clipW, clipH);
		//画白框方框
		if(isEnable() && whiteRect!=null)
			DrawTools.DrawRect(g, whiteRect, 0xFF000000);
		else if(whiteRect!=null)
			DrawTools.DrawRect(g, whiteRect, unenable_rect);
		
	}
	

	/**
	 * Key 5 activates the integer field when neither field is active, and otherwise deactivates
	 * both. Key 9 only moves from the integer field to the fractional one, but it is always
	 * consumed. Keys 1 and 2 both swap between the fields and return false when neither is active.
	 */
	public boolean onKeyDown(short key)
	{
		boolean b = false;
		if(key==5)
		{
			if(!pInt.isFocus()&& !pInt.isSelected() &&!pFloat.isSelected() &&!pFloat.isFocus())
			{
				pInt.setFocus(true);
				pInt.setSelected(true);
				pFloat.setFocus(false);
				pFloat.setSelected(false);
			}
			else
			{
				pInt.setFocus(false);
				pInt.setSelected(false);
				pFloat.setFocus(false);
				pFloat.setSelected(false);
			}
			b = true;
		}
		else if(key==9)
		{
			if(pInt.isFocus() && pInt.isSelected())
			{
				pInt.setFocus(false);
				pInt.setSelected(false);
				pFloat.setFocus(true);
				pFloat.setSelected(true);
			}
			b = true;
		}
		else if(key==1)
		{
			if(pFloat.isFocus() && pFloat.isSelected())
			{
				pFloat.setFocus(false);
				pFloat.setSelected(false);
				pInt.setFocus(true);
				pInt.setSelected(true);
				b = true;
			}
			else if(pInt.isFocus() && pInt.isSelected())
			{
				pFloat.setFocus(true);
				pFloat.setSelected(true);
				pInt.setFocus(false);
				pInt.setSelected(false);
				b = true;
			}			
		}
		else if(key==2)
		{
			if(pInt.isFocus() && pInt.isSelected())
			{
				pInt.setFocus(false);
				pInt.setSelected(false);
				pFloat.setFocus(true);
				pFloat.setSelected(true);
				b = true;
			}
			else if(pFloat.isSelected() && pFloat.isFocus())
			{
				pFloat.setFocus(false);
				pFloat.setSelected(false);
				pInt.setFocus(true);
				pInt.setSelected(true);
				b = true;
			}			
		}
		else
		{
			// The integer field is checked first, so if both fields are selected, only the integer
			// field gets the key.
			if(pInt.isSelected())
				b = pInt.onKeyDown(key);
			else if(pFloat.isSelected())
				b = pFloat.onKeyDown(key);
		}
		
		
		return b;
	}
	/**
	 * 点中输入栏开始输入内容，此时会选中最近点中的输入栏，其他输入栏失去选中状态
	 */
	public boolean onPenDown(short x, short y) 
	{
		// Clears the other field's focus and selection before passing the tap on, so at most one
		// field stays active; a disabled widget ignores taps.
		boolean b = false;
		if(isEnable() && pInt.isInRect(x, y))
		{
			pFloat.setFocus(false);
			pFloat.setSelected(false);
			b = pInt.onPenDown(x, y);			
		}
		else if(isEnable() && pFloat.isInRect(x, y))
		{
			pInt.setFocus(false);
			pInt.setSelected(false);
			b = pFloat.onPenDown(x, y);
		}
		else
		{			
			b = false;
		}
		
		return b;
	}
	
	
}
