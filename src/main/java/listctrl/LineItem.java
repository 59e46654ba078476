/*
 * Draws one column of a list control: a header with an optional sort arrow above a scrolling
 * window of SubItem rows. Rows live in vContent; startRowID and endRowID bound the visible window
 * of showRow rows, and selIndex marks the selected row. keyPressed moves the selection and shifts
 * the window through setStart, and paint draws only the rows in the window. setItemHead must run
 * before paint, which reads align, and getWidth sets the itemWidth that paint uses for right and
 * centre placement.
 */
package listctrl;

import android.util.Log;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.ColorTools;
import tools.FontTools;

public class LineItem
{
    String headStr;
    int m_nHeaderTextColor;
    /**
     * -1 means the selected row keeps its own text colour.
     */
    int m_nSelectColor=-1;
    int m_nBgColor ;
    int selIndex;
    int endRowID;
    /**
     * 1 draws AppInfo.uImage beside the header, 0 draws dImage, and any other value draws no
     * arrow.
     */
    public int orderType=-1;
    int showRow;
    int anchor = Graphics.HCENTER | Graphics.TOP;
	boolean isTOP;
	boolean isBottom;
	boolean isPageUP;
	boolean isPageDOWN;
	int itemWidth;
    String align;
    int startRowID;
    public Vector vContent;
    int color;
    int imgx;
    public LineItem()
    {
        init();
    }
    public void init()
    {
        vContent = new Vector(0);
    }

    public void clean()
    {
        if (vContent != null)
        {
            vContent.removeAllElements();
            vContent=new Vector(0);
        }
    }

    public void setHead(String str,int headC,int SelectColor)
    {
        headStr=str;
        m_nHeaderTextColor=headC;
        m_nSelectColor=SelectColor;
        startRowID=0;
        // Resets the window to the top; with showRow 5 it spans rows 0 to 4.
        endRowID=startRowID+showRow-1;
    }
    public void setItemHead(String str,int txtColor,String align)
    {
        if (str!=null)
        headStr=str;
        m_nHeaderTextColor=txtColor;
        this.align=align;
        startRowID=0;
        endRowID=startRowID+ showRow-1;
    }
    public void addData(String txt,int bgColor,int txtColor)
    {
        addData(txt,bgColor,txtColor,vContent);
    }
    public void addData(String txt,int bgColor,int txtColor,Vector content)
    {
        content.addElement(new SubItem(txt,bgColor,txtColor));
    }
    public void addData(String cStr,int cColor)
    {
        vContent.addElement(new SubItem(cStr,cColor));
    }
    public void updateContent(Vector content)
    {
        vContent=content;
    }
    public void setID(int startID,int endID)
    {
        startRowID=startID;
        endRowID=endID;
    }
    /**
     * Takes the widest of the header and all cell texts in AppInfo.m_font, lets a positive width
     * override that, then adds 10: header 40 and cells 30 and 55 give 65, while width 80 gives 90.
     */
    public int getWidth(int width)
    {
        int sWidth=0;
        itemWidth=AppInfo.m_font.stringWidth(headStr);
        for (int i=0;i<vContent.size();i++)
        {
            sWidth=AppInfo.m_font.stringWidth(((SubItem)vContent.elementAt(i)).strText);
            if (itemWidth<sWidth)
                itemWidth=sWidth;
        }
        if (width>0)
            itemWidth=width;
        itemWidth+=10;
        return itemWidth;
    }
    public void keyPressed(short key)//List Item Roll
    {
        if (vContent.size()>0)
        {
            // 2 moves the selection down, 1 moves it up
            if (key==2) {
				selIndex++;
				// Stepping below endRowID shifts the window down one row; stepping past the last
				// row clamps and raises isBottom and isPageDOWN, which nothing here clears.
				if (selIndex < vContent.size()) {
					if (selIndex > endRowID) {
						setStart(startRowID + 1);
						isPageDOWN = true;
					}
				} else {
					selIndex = vContent.size() - 1;
					isBottom = true;
					isPageDOWN = true;
				}
			} else if (key == 1) {
				selIndex--;
				if (selIndex >= 0) {
					// Moving above the window makes the selected row the new top row.
					if (selIndex < startRowID) {
						setStart(selIndex);
						isPageUP = true;
					}
				} else {
					selIndex = 0;
					isTOP = true;
					isPageUP = true;
				}
			}
        }
    }
    /**
     * Clamps start at 0 and the end at the last row, then pulls selIndex into range; on empty
     * content endRowID and selIndex both end at -1, since selIndex is first set to 0 and then to
     * size minus one.
     */
    public void setStart(int start)
    {
        if (start<0)
            startRowID=0;
        else
            startRowID=start;
        endRowID=startRowID+ showRow-1;
        if (endRowID>=vContent.size())
            endRowID=vContent.size()-1;
        if (selIndex<0)
        selIndex=0;
        if (selIndex>=vContent.size())
        selIndex=vContent.size()-1;
    }
    public void delItem()
    {
        vContent.removeAllElements();
        vContent=new Vector(0);
        headStr=null;
        m_nHeaderTextColor=0;
        startRowID=0;
    }
    public int getMax()
    {
        return vContent.size();
    }
    public void paint(Graphics g, int leftX, int topY, boolean focuse)
    {
        color=g.getColor();
        g.setColor(m_nHeaderTextColor);
        if (align.equals("left"))
        {
            anchor=Graphics.LEFT | Graphics.TOP;
            g.drawString(headStr,AppInfo.uImage.getWidth()+leftX,topY,anchor);
            imgx=leftX;
        }
        else if (align.equals("right"))
        {
            anchor=Graphics.RIGHT | Graphics.TOP;
            // imgx is where the sort arrow goes, left of the header text; for right alignment it
            // is the column width less the text and image widths.
            imgx=(itemWidth-FontTools.getFontWidth(headStr)-AppInfo.uImage.getWidth())+leftX;
            g.drawString(headStr,itemWidth+leftX,topY,anchor);
        }
        else if (align.equals("center"))
        {
            anchor=Graphics.HCENTER | Graphics.TOP;
            imgx=(itemWidth-FontTools.getFontWidth(headStr)-AppInfo.uImage.getWidth())/2+leftX;
            // MIDP treats anchor 0 as TOP|LEFT, so the text starts at imgx plus half the image
            // width.
            g.drawString(headStr,imgx+AppInfo.uImage.getWidth()/2,topY,0);
        }
        Log.w("LineItem","============>orderType:["+orderType+"]");
        if (orderType==1)
        {
            g.drawImage(AppInfo.uImage,imgx-3,topY+2,0);
        }
        else if (orderType==0)
        {
            g.drawImage(AppInfo.dImage,imgx-3,topY+2,0);
        }
        // index starts at 1 so the first visible row sits one rowHeight below the header.
        for (int i=startRowID,index=1;i<=endRowID && i<vContent.size();i++,index++)
        {
            // bgColor -1 skips the fill; cells from the two-argument SubItem constructor keep
            // bgColor 0 and so are filled.
            if (((SubItem)vContent.elementAt(i)).bgColor!=-1)
            {
                g.setColor(ColorTools.changeColor(((SubItem)vContent.elementAt(i)).bgColor));
                g.fillRect(leftX+4,topY+2+GuiListCtrl.rowHeight*index-8,itemWidth,GuiListCtrl.rowHeight - 4);
            }
            if (i==selIndex && m_nSelectColor!=-1)
            {
                g.setColor(m_nSelectColor);
            }
            else
            {
                g.setColor(((SubItem)vContent.elementAt(i)).strColor);
            }
            if (align.equals("left"))
            {
                anchor=Graphics.LEFT | Graphics.TOP;
                g.drawString(((SubItem)vContent.elementAt(i)).strText,leftX+4,GuiListCtrl.rowHeight*index+topY+2,anchor);
            }
            else if (align.equals("right"))
            {
                anchor=Graphics.RIGHT | Graphics.TOP;
                g.drawString(((SubItem)vContent.elementAt(i)).strText,itemWidth+leftX,GuiListCtrl.rowHeight*index+topY+2,anchor);
            }
            else if (align.equals("center"))
            {
                anchor=Graphics.HCENTER | Graphics.TOP;
                g.drawString(((SubItem)vContent.elementAt(i)).strText,itemWidth/2+leftX,GuiListCtrl.rowHeight*index+topY+2,anchor);
            }
        }
        // Restores the colour saved on entry.
        g.setColor(color);
    }
}
