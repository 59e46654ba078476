/*
 * Measures and caches font metrics for text layout. Init renders a sample string off-screen and
 * records how many blank pixel rows sit above and below the ink, and DrawTools.DrawString uses
 * that top offset to align text by its visible top. getFont picks and caches the UI font from
 * Config and the screen width. The width helpers read that cached font, so getFont must be called
 * before them.
 */
package tools;

import app.AppInfo;

import config.Config;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FontTools {
	private static Font font;
	private static int nTop;
	private static int nBottom;
	private static int nHeight;
    public static void Init(Font font, String str) {
    	try{
	        int w = font.stringWidth(str);
	        int h = font.getHeight();
	        Image img = Image.createImage(w, h);
	        Graphics g = img.getGraphics();
	        g.setFont(font);
	        g.drawString(str, 0, 0, 0);
	        //上面的字部分
	        boolean b = false;
	        // A row counts as ink when any two neighbouring pixels differ, and nTop is the first
	        // such row from the top. If no row qualifies, nTop and nBottom keep their earlier
	        // values.
	        for (int i = 0; i < h; i++) {
	            int[] line = new int[w];
	            img.getRGB(line, 0, w, 0, i, w, 1);
	            for (int j = 0; j < w - 1; j++) {
	                if (line[j] != line[j + 1]) {
	                    nTop = i;
	                    b = true;
	                    break;
	                }
	            }
	            if (b) {
	                break;
	            }
	        }
	        //下部
	        b = false;
	        for (int i = h; i >0; i--) {
	        	int[] line = new int[w];
	            img.getRGB(line, 0, w, 0, i-1, w, 1);
	            for (int j = 0; j < w-1; j++) {
	                if (line[j] != line[j + 1]) {
	                    // i counts down from h and reads row i-1, so nBottom is the number of
	                    // blank rows under the last ink row; h 16 with ink on rows 3 to 13 gives
	                    // nTop 3, nBottom 2 and nHeight 11.
	                    nBottom = h - i;
	                    b = true;
	                    break;
	                }
	            }
	            if (b) {
	                break;
	            }
	        }
	        nHeight = h-(nTop+nBottom);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    public static int getHeight() {
    	return nHeight;
    }
    public static int getTop() {
    	return nTop;
    }
    public static int getBottom() {
    	return nBottom;
    }
    
    // 取得当前的字号
 public static Font getFont() {
	 // The font is chosen once and cached. Call clean() to choose it again after the screen size
	 // or the size setting changes. MIDP has three sizes: 8 small, 0 medium and 16 large.
	 if (font == null) {
		 		if(Config.ifSuperSize){
					if(AppInfo.nWidth>=600){
						font = Font.getFont(0, 0, 16);
					}else if(AppInfo.nWidth > 320){
						font = Font.getFont(0, 0, 16);
					}else{
						font = Font.getFont(0, 0, 0);
					}
				}else{
					font = Font.getFont(0, 0, 8);
				}
		 
	 }
	 return font;
 }

    // 文本字符像素计算
    public static int getFontWidth(String str) {
        int width = font.stringWidth(str);
        int length = str.length();

        if (width <= 0 && length > 0) {
            // If stringWidth reports nothing for a non-empty string, the width is estimated as one
            // CJK character's width per character.
            width = font.charWidth('的') * length;
        }
        return width;
    }
    
    // 文本字符像素计算
    public static int getFontWidth(Font font,String str) {
        int width = font.stringWidth(str);
        int length = str.length();
        
        if (width <= 0 && length > 0) {
            width = font.charWidth('的') * length;
            
        }
        
        // This overload adds 6 pixels of padding; the one above does not.
        return width+6;
    }
    // 文本字符像素计算
    public static int getFontSubStringWidth(String str, int start, int sub) {
        return font.substringWidth(str, start, sub);
    }

    public static void clean() {
        font = null;
    }
}
