/*
 * RGB values in 0xRRGGBB form, as Graphics.setColor takes them, for the screen, scroll bar,
 * command bar and item painters. Paired HL and DARK entries give highlighted and dimmed variants
 * of the same element.
 */
package org.lorritra.engine;

public class Constants {
	/**
	 * Screen fills its whole display rectangle with this, both in paint and in clear(Graphics).
	 */
	public static final int COLOR_SCREEN_BG    = 0xcfdff0;
	
	public static final int COLOR_SCREEN_BORDER	= 0xffffff;
		
	public static final int COLOR_SCROLLBAR_FG = 0xffffff;
	
	public static final int COLOR_SCROLLBAR_BG = 0x000000;

	public static final int COLOR_SCROLLBAR_BORDER_HL	= 0xcccccc;
	
	public static final int COLOR_SCROLLBAR_BORDER_DARK	= 0x333333;
	
	public static final int COLOR_FONT_STR = 0x000000;
	
	public static final int COLOR_FONT_ANCHOR_POINT = 0xffff00;
	
	public static final int COLOR_FONT_BORDER_LINE = 0xcc3333;
	
	public static final int COLOR_FONT_BASE_LINE = 0x33cc33;
	
	public static final int COLOR_COMMANDBAR_BG = 0x336633;

	public static final int COLOR_COMMANDBAR_TEXT = 0xffffff;
	
	/**
	 * CommandBar uses HL for an arrow that can still move and DARK for one at the end of the list.
	 */
	public static final int COLOR_COMMANDBAR_INDICATER_HL = 0x00ff00;
	
	public static final int COLOR_COMMANDBAR_INDICATER_DARK = 0x999999;
	
	public static final int COLOR_STRINGITEM_BG_HL = 0x6D9FCC;
	
	public static final int COLOR_STRINGITEM_TEXT = 0x000000;
	
	public static final int COLOR_STRINGITEM_TEXT_HL = 0xffffff;
	
	public static final int COLOR_STRINGITEM_BOX_BORDER_HL = 0xffff00;
	
	public static final int COLOR_STRINGITEM_BOX_BORDER_DARK = 0x888800;
	
	public static final int COLOR_STRINGITEM_BUTTON_BORDER_HL_ACTIVATE = 0xcccccc;
	
	public static final int COLOR_STRINGITEM_BUTTON_BORDER_DARK_ACTIVATE = 0x333333;
	
	public static final int COLOR_STRINGITEM_BUTTON_BORDER_HL_DEACTIVATE = 0x999999;
	
	public static final int COLOR_STRINGITEM_BUTTON_BORDER_DARK_DEACTIVATE = 0x666666;
	
	public static final int COLOR_CHOICEGROUP_ICON = 0x6D9FCC;
	
	public static final int COLOR_CHOICEGROUP_ICON_SELECTED = 0x6D9FCC;
	
	public static final int COLOR_CHOICEGROUP_LABEL = 0x6D9FCC;
	
	public static final int COLOR_CHOICEGROUP_LABEL_HL = 0x6DAFDD;
	
	public static final int COLOR_ITEM_BORDER_ACTIVATE = 0xff9999;
	
	public static final int COLOR_ITEM_BORDER_DEACTIVATE = 0x999999;
	
	public static final int COLOR_TREE_ITEM_BG = 0x6D9FCC;
	
	public static final int COLOR_TREE_ITEM = 0x000000;
	
	public static final int COLOR_TREE_ITEM_HL = 0xffffff;
}
