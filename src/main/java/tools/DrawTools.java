/*
 * Draws text, rectangles, lines and a small line-drawn digit font onto a MIDP Graphics. Every
 * helper calls setColor first, so g keeps the last color used. DrawStringNumber walks a numeric
 * string and hands each character to a private glyph routine, which draws it and returns the x
 * where the next glyph starts. getStringNumberWidth sums the same advances without drawing, so a
 * number can be measured before it is placed.
 */
package tools;

import app.AppInfo;

import gui.Rect;

import javax.microedition.lcdui.Graphics;

/**
 * 类名称：DrawTools
 * 类描述：绘制工具类
 */
public class DrawTools {	
   //左对齐
	public static final int ALIGN_LEFT   = 0x11;
    //右对齐
	public static final int ALIGN_RIGHT = 0x10;
	
	 //数字的宽高
	 public static final int NUM_HEIGHT 	= 8;	
	 /**
	  * Glyph strokes run from x to x+NUM_WIDTH and from y to y+NUM_HEIGHT inclusive, so a full
	  * glyph covers 5 by 9 pixels, which are the values getNumberWidth and getNumberHeight return.
	  */
	 public static final int NUM_WIDTH 	    = 4;
	 
	 //文字
	 public static int DrawString(Graphics g, String str, int x, int y) {
		 // 0xff000000 draws black, because MIDP setColor ignores the top byte and leaves RGB 0.
		 return DrawString(g,str,x,y,0xff000000,ALIGN_LEFT);
	 }
	 
	 //文字 带颜色
	 public static int DrawString(Graphics g, String str, int x, int y,int color) {
		 return DrawString(g,str,x,y,color,ALIGN_LEFT);
	 }
	 
	 //文字 带颜色,左右对齐
	 public static int DrawString(Graphics g, String str, int x, int y,int color,int nFormat) {
       // Built from the caller's y before the shift below, this is the y for the next text line:
       // font height plus a 6-pixel gap, so y 20 with fontHeight 14 returns 40.
       int ret=AppInfo.fontHeight+y+6;
		 // Moves the anchor up by the blank rows FontTools.Init measured above the ink, so the
		 // visible text starts at the caller's y instead of the font's top padding; before Init
		 // runs the shift is 0.
		 y=y-FontTools.getTop();
		 
		 g.setColor(color);

		 // nFormat is matched only against ALIGN_RIGHT and ALIGN_LEFT; any other value draws
		 // nothing but still sets the color and returns the next-line y.
		 if(nFormat == ALIGN_RIGHT) {
			 g.drawString(str, x, y,Graphics.TOP|Graphics.RIGHT);
		 }
		 else if(nFormat == ALIGN_LEFT) {
			 g.drawString(str, x, y,Graphics.TOP|Graphics.LEFT);
		 }

		 return ret;
	 }
	 
	 //绘制填充实心矩形
	 public static void FillRect(Graphics g, Rect r, int color)
	 {
	    g.setColor(color);
	 	g.fillRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
	 }
	 
	 //绘制填充实心圆角矩形
	 public static void FillRounRect(Graphics g, Rect r, int color)
	 {
	    g.setColor(color);
	 	g.fillRoundRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight, 3, 3);
	 }
	 
	 //绘制填充实心圆角矩形  带参数
	 public static void FillRounRect(Graphics g, Rect r, int color,int rx,int ry)
	 {
	    g.setColor(color);
	 	g.fillRoundRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight, rx, ry);
	 }
	 
	 //绘制空心矩形
	 public static void DrawRect(Graphics g, Rect r, int color)
	 {
		g.setColor(color);
	 	// MIDP drawRect covers width+1 by height+1 pixels, so subtracting one keeps the outline
	 	// inside the same area that FillRect fills for r.
	 	g.drawRect(r.m_nLeft, r.m_nTop, r.m_nWidth-1, r.m_nHeight-1);
	 }
	 
	//绘制空心圆角矩形
	 public static void DrawRounRect(Graphics g, Rect r, int color)
	 {
		g.setColor(color);
		// Unlike DrawRect, this passes the full width and height, so the outline reaches one pixel
		// past r on the right and bottom.
		g.drawRoundRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight, 5, 5);
	 }
	 
	//绘制空心圆角矩形 带参数
	 public static void DrawRounRect(Graphics g, Rect r, int color,int rx,int ry)
	 {
		g.setColor(color);
		g.drawRoundRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight, rx, ry);
	 }

	 //绘制线条
	 public static void DrawLine(Graphics g, int x0, int y0, int x1, int y1, int color)
	 {
		g.setColor(color);
	 	g.drawLine(x0, y0, x1, y1);
	 }
	 
	 //绘制数字
	 public static void DrawStringNumber(Graphics g, String sNum, int x, int y, int color)
	 {
		 // x is threaded through the loop, with each glyph routine returning the next start. '1'
		 // and '.' advance NUM_WIDTH/2 = 2 and the other handled characters NUM_WIDTH+2 = 6; any
		 // other character is skipped with no advance. For "1.5" starting at x 0, the glyphs start
		 // at 0, 2 and 4, and x ends at 10.
		 int nLen = sNum.length();
		 for(int i=0; i<nLen; i++)
		 {
			 char ch = sNum.charAt(i);
			 switch(ch)
			 {
		    	case '0':
		    		 x = DrawNumber0(g, x, y, color);
		    		 break;
		    	case '1':
		    		 x = DrawNumber1(g, x, y, color);
		    		 break;
		    	case '2':
		    		 x = DrawNumber2(g, x, y, color);
		    		 break;
		    	case '3':
		    		 x = DrawNumber3(g, x, y, color);
		    		 break;
		    	case '4':
		    		 x = DrawNumber4(g, x, y, color);
		    		 break;
		    	case '5':
		    		 x = DrawNumber5(g, x, y, color);
		    		 break;
		    	case '6':
		    		 x = DrawNumber6(g, x, y, color);
		    		 break;
		    	case '7':
		    		 x = DrawNumber7(g, x, y, color);
		    		 break;
		    	case '8':
		    		 x = DrawNumber8(g, x, y, color);
		    		 break;
		    	case '9':
		    		 x = DrawNumber9(g, x, y, color);
		    		 break;
		    	case '%':
		    		 x = DrawNumberPercent(g, x, y, color);
		    		 break;
		    	case '+':
		    		 x = DrawNumberPlus(g, x, y, color);
		    		 break;
		    	case '-':
		    		 x = DrawNumberMinus(g, x, y, color);
		    		 break;
		    	case '.':
		    		 x = DrawNumberPoint(g, x, y, color);
		    		 break;
		    	default:
		    		 break;
			 }
		 }
	 }
	 
	 public static int getNumberWidth()
	 {
		 return NUM_WIDTH+1;
	 }
	 
	 public static int getNumberHeight()
	 {
		 return NUM_HEIGHT+1;
	 }
	 
	 //取得数字串的绘制宽度
	 public static int getStringNumberWidth(String sNum)
	 {
		 // Sums the same advances the glyph routines return, so the result equals how far
		 // DrawStringNumber moves x, including the one-pixel gap after the last glyph; "1.5" gives
		 // 2+2+6 = 10.
		 int nLen = sNum.length();
		 int nRet = 0;
		 int nw = NUM_WIDTH + 2; 

		 for(int i=0; i<nLen; i++)
		 {
			 char ch = sNum.charAt(i);
			 switch(ch)
			 {
		    	case '.':
		    	case '1':
		    		nRet += NUM_WIDTH/2;
		    		 break;
		    	case '0':
		    	case '2':
		    	case '3':
		    	case '4':
		    	case '5':
		    	case '6':
		    	case '7':
		    	case '8':
		    	case '9':
		    	case '%':
		    	case '+':
		    	case '-':
		    		nRet += nw;
		    		break;
		    	default:
		    		 break;
			 }
		 }
		 return nRet;
	 }

	 //绘制数字0
	 private static int DrawNumber0(Graphics g, int x, int y, int color)
     {   
		 // The Rect is given NUM_WIDTH+1 by NUM_HEIGHT+1 so that, after DrawRect subtracts one,
		 // the box spans x to x+4 and y to y+8, the same extent as the line-drawn digits.
		 DrawRect(g, new Rect(x, y, NUM_WIDTH+1, NUM_HEIGHT+1), color);
		 return x + NUM_WIDTH+2;
     }

	 //绘制数字1
	 private static int DrawNumber1(Graphics g, int x, int y, int color)
     {   
		 DrawLine(g, x, y, x, y + NUM_HEIGHT, color);
		 return x + NUM_WIDTH/2;
     }
	
	 //绘制数字2
	 private static int DrawNumber2(Graphics g, int x, int y, int color)
     {   
		 // Segment rows are y for the top, y+NUM_HEIGHT/2 (y+4) for the middle and y+NUM_HEIGHT
		 // for the bottom; the 2 uses all three bars, the upper-right side and the lower-left
		 // side.
		 DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		 DrawLine(g, x, y + NUM_HEIGHT/2, x + NUM_WIDTH, y + NUM_HEIGHT/2, color);
		 DrawLine(g, x, y + NUM_HEIGHT, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 DrawLine(g, x + NUM_WIDTH, y, x + NUM_WIDTH, y + NUM_HEIGHT/2, color);
		 DrawLine(g, x, y + NUM_HEIGHT/2, x, y + NUM_HEIGHT, color);
		 return x + NUM_WIDTH + 2;
     }
	 
	 //绘制数字3
	 private static int DrawNumber3(Graphics g, int x, int y, int color)
     {   
		 DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		 DrawLine(g, x, y + NUM_HEIGHT/2, x + NUM_WIDTH, y + NUM_HEIGHT/2, color);
		 DrawLine(g, x, y + NUM_HEIGHT, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 DrawLine(g, x + NUM_WIDTH, y, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 return x + NUM_WIDTH + 2;
     }
	 
	 //绘制数字4
	 private static int DrawNumber4(Graphics g, int x, int y, int color)
     {   
		 DrawLine(g, x, y, x, y + NUM_HEIGHT/2, color);
		 DrawLine(g, x + NUM_WIDTH, y, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 DrawLine(g, x, y + NUM_HEIGHT/2, x + NUM_WIDTH, y + NUM_HEIGHT/2, color);
		 return x + NUM_WIDTH + 2;
     }
	 
	 //绘制数字5
	 private static int DrawNumber5(Graphics g, int x, int y, int color)
     {   
		 DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		 DrawLine(g, x, y + NUM_HEIGHT/2, x + NUM_WIDTH, y + NUM_HEIGHT/2, color);
		 DrawLine(g, x, y + NUM_HEIGHT, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 // The upper-left and lower-right sides turn the three bars into a 5; the 6 and the 9
		 // below each make one of these sides full height.
		 DrawLine(g, x, y, x, y + NUM_HEIGHT/2, color);
		 DrawLine(g, x + NUM_WIDTH, y + NUM_HEIGHT/2, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 return x + NUM_WIDTH + 2;
     }
	 
	 //绘制数字6
	 private static int DrawNumber6(Graphics g, int x, int y, int color)
     {   
		 DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		 DrawLine(g, x, y + NUM_HEIGHT/2, x + NUM_WIDTH, y + NUM_HEIGHT/2, color);
		 DrawLine(g, x, y + NUM_HEIGHT, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 DrawLine(g, x, y, x, y + NUM_HEIGHT, color);
		 DrawLine(g, x + NUM_WIDTH, y + NUM_HEIGHT/2, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 return x + NUM_WIDTH + 2;
     }
	 
	 //绘制数字7
	 private static int DrawNumber7(Graphics g, int x, int y, int color)
     {   
		 DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		 DrawLine(g, x + NUM_WIDTH, y, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 return x + NUM_WIDTH + 2;
     }
	 
	 //绘制数字8
	 private static int DrawNumber8(Graphics g, int x, int y, int color)
     {   
		 DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		 DrawLine(g, x, y + NUM_HEIGHT/2, x + NUM_WIDTH, y + NUM_HEIGHT/2, color);
		 DrawLine(g, x, y + NUM_HEIGHT, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 DrawLine(g, x, y, x, y + NUM_HEIGHT, color);
		 DrawLine(g, x + NUM_WIDTH, y, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 return x + NUM_WIDTH + 2;
     }
	 
	 //绘制数字9
	 private static int DrawNumber9(Graphics g, int x, int y, int color)
     {   
		 DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		 DrawLine(g, x, y + NUM_HEIGHT/2, x + NUM_WIDTH, y + NUM_HEIGHT/2, color);
		 DrawLine(g, x, y + NUM_HEIGHT, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 DrawLine(g, x, y, x, y + NUM_HEIGHT/2, color);
		 DrawLine(g, x + NUM_WIDTH, y, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		 return x + NUM_WIDTH + 2;
     }
	 
	 //绘制小数点
	 private static int DrawNumberPoint(Graphics g, int x, int y, int color)
     {   
		 // A line with equal endpoints draws a single pixel, placed at the bottom-left of the
		 // cell.
		 DrawLine(g, x, y + NUM_HEIGHT, x, y + NUM_HEIGHT, color);
		 return x + NUM_WIDTH/2;
     }
	 
	 //绘制百分号
	 private static int DrawNumberPercent(Graphics g, int x, int y, int color)
     {
		 // Each 1 by 1 Rect becomes a single pixel once DrawRect subtracts one; the dots sit at
		 // top-left and bottom-right, and the diagonal runs from top-right to bottom-left.
		 DrawRect(g, new Rect(x,y,1,1), color);
		 DrawRect(g, new Rect(x+NUM_WIDTH, y+NUM_HEIGHT,1,1), color);
		 DrawLine(g, x + NUM_WIDTH, y, x, y + NUM_HEIGHT, color);
		 return x + NUM_WIDTH + 2;
     }
	 
	 //绘制加号
	 private static int DrawNumberPlus(Graphics g, int x, int y, int color)
     {  
		 DrawLine(g, x, y + NUM_HEIGHT/2, x + NUM_WIDTH, y + NUM_HEIGHT/2, color);
		 // The vertical bar runs from y+2 to y+6, so it is centred on the middle row y+4 and on
		 // column x+2.
		 DrawLine(g, x + NUM_WIDTH/2, y +2, x + NUM_WIDTH/2, y +2 + NUM_HEIGHT/2, color);
		 return x + NUM_WIDTH + 2;
     }
	 
	 //绘制减号
	 private static int DrawNumberMinus(Graphics g, int x, int y, int color)
     {   
		 DrawLine(g, x, y + NUM_HEIGHT/2, x + NUM_WIDTH, y + NUM_HEIGHT/2, color);
		 return x + NUM_WIDTH + 2;
     }
}
