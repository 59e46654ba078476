/*
 * Shared small system font and its derived heights; a line adds two pixels of spacing to the font
 * height.
 */
package org.lorritra.engine;

import javax.microedition.lcdui.Font;

public class Config {
	public static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static final int FONT_HEIGHT = FONT.getHeight();
	
	public static final int LINE_HEIGHT = FONT_HEIGHT+2;
}
