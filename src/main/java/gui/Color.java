/*
 * Holds the palette of int color values that the widgets read when they paint, such as the
 * button's focus, enabled and disabled backgrounds and the default colors of every Gui. The class
 * has only static constants, so it keeps no state and needs no call order. Many later constants
 * are defined from earlier ones, so changing one value can change several screen roles at once.
 */
package gui;

/**
 * Each constant is a compile-time int constant, so Java copies its value into the classes that use
 * it, and those classes must be recompiled to see a changed value.
 */
public class Color {

	/**
	 * RWHITE and WHITE differ only in the lowest byte, so an equality check against one never
	 * matches the other.
	 */
	public static final  int RWHITE = 0x00ffffff; //将控件的背景色设置为background
	public static final  int BLACK =  0xff000000; //将控件的背景色设置为黑色
	/**
	 * Gui uses WHITE as the default FColor, and GuiButton uses it for the label text while the
	 * button has focus.
	 */
	public static final  int WHITE =  0x00fffffe; //将控件的背景色设置为白色
	/**
	 * The top byte is 0xff in some constants and 0x00 in others, and it counts in any comparison
	 * of these values.
	 */
	public static final  int BACKGARY = 0xffcccccc; //背景

	public static final int DEEP_GREEN = 0x00009900; //深绿
	public static final int GREEN2 = 0x00008000; //深绿
	public static final int GREEN1 = 0x0000E600; //绿
	public static final int GREEN = 0x00339900; 
	public static final int LIGHTGREEN = 0x00a9f8a3; 

	/**
	 * YELLOW and DEEP_YELLOW differ only in the top byte.
	 */
	public static final int YELLOW = 0xffffff00; //黄色
	public static final int DEEP_YELLOW = 0x00ffff00; //深黄
	public static final int DARKYELLO = 0xfffead38; //较亮黄

	/**
	 * Gui uses RED as the default FCColor.
	 */
	public static final int RED = 0xffff0000; //红
	public static final int DARKRED = 0xff800000; //深红
	
	//按钮颜色
	public static final  int b_onFouse = 0x00b50029; //将控件的背景色设置为控件获得焦点时的颜色
	/**
	 * DARKGRAY and DARK_GRAY have different values even though their names are almost the same, so
	 * pick by the exact spelling.
	 */
	public static final  int DARKGRAY = 0xff333333;	//DARK_GRAY
	/**
	 * GuiButton fills its background with b_offFouse when it is enabled but not focused, and with
	 * b_unable when it is disabled.
	 */
	public static final  int b_offFouse= 0x00cccccc; //将控件的背景色设置为控件失去焦点时的颜色 
	public static final  int b_unable= 0x00dddddd;
	/**
	 * GuiButton draws its border with this value whenever border drawing is switched on.
	 */
	public static final  int b_rect= 0x00a59aa5; //将控件的边框颜色设置成边框在touch down或得定位焦点时的颜色 

	public static final  int GREENBLUE =  0xff00ffff; //将控件的背景色设置为绿蓝色
	public static final  int PPZFG =  0x000099ff; //前景色
	public static final  int DARK_GRAY = 0x00708090; //菜单背景色 

	public static final  int BG_CYT = 0x00E7F3FF;			//背景色
	public static final  int BG_COLOR = 0x00dFF0FD;			//背景色
	public static final  int BROWN = 0xff804000;
	public static final  int COMBOX_BLUE = 0x00006bef;		//特殊蓝色
	public static final  int PINK = 0xfff5574b;
	/**
	 * TABLERECT has the same value as b_rect and MSGRECT, but the three are separate constants, so
	 * each can be changed alone.
	 */
	public static final  int TABLERECT = 0x00a59aa5;		//表格边框颜色 
	public static final  int BG_BLUE = 0x00117aaa;			//背景色
	public static final  int FOCUS_BLUE = 0x007bceff;		//控件得到焦点时文字的颜色
	public static final  int TABLEBG = 0xffCCCCCC;
	public static final  int TABLESTRING = 0x00000000;
	public static final  int TABLEONFUCSE =  0x00000000;		//表格得到焦点

	
	public static final int LIGHTBLUE = 0xff078bf8;			//特殊蓝色

	public static final int LIGHTGRAY = 0xffc0c0c0;			//特殊灰色 - 字符

	public static final int PHONEGRAY = 0xff797979;

	public static final int LISTGARY = 0xffbcbcbc;			//特殊灰色 - 背景

	public static final int MSGRECT = 0x00a59aa5;			//字符框。。
								 
	public static final int ENTER_BLUE = 0x007bceef;		//控件得到焦点时边框的颜色

	public static final int TE_unenable_rect = 0x00999999;
	public static final int TE_unenable = 0x00ededed;
	public static final int TE_enable = 0x00ffffff;
	public static final int TE_onFouse = 0x00b50029; //control in onFouse
	public static final int TE_offFouse = 0x00000000;

	//滚动条
	public static final int SCROLL_BLUE = 0x004A94D6;
	
	//界面背景色
	public static final int LIGHTBLUE1 =  0xff00ffff; 

	//公用色
	public static final int BLUE = 0xff0000ff; //蓝色

	
	public static final int PURPLE = 0xff8000ff; //紫色
	public static final int ORANGE = 0x00ff9618; //橙色
	public static final int DEEPBLUE = 0x0020588B; 

	
	public static final int RECT_GRAY = 0x00733131; 
	/**
	 * waitPageBG is an alias, so it follows any change to TABLERECT.
	 */
	public static final int waitPageBG = TABLERECT; 

	
	/**
	 * frameColor has the same value as b_onFouse, TE_onFouse and titleBG; menuBgOnFocus,
	 * toolsBar_button and toolbarBG are defined from it by name.
	 */
	public static final int frameColor = 0x00b50029;
	public static final int titleBG = 0x00b50029;
	public static final int msgBG = 0x00318ede;
	public static final int titleFG = 0x00ffffff;
	public static final int titleString = 0x00cccccc;
	public static final int boxBg = 0x0063aaef;
	/**
	 * boxFg and boxCBg follow titleFG, and menuFgOffFocus, tableQuoteRect, tableQuoteBG and
	 * tableQuoteString follow BLACK.
	 */
	public static final int boxFg = titleFG;
	public static final int boxCBg = titleFG;
	public static final int wait_rect = 0x00b25711;
	public static final int wait_rect_fill = 0x00BA9068;
	public static final int menuBgOnFocus = frameColor; 
	public static final int menuFgOnFocus = WHITE; 
	public static final int menuBgOffFocus = 0x00C0C0C0; 
	public static final int menuFgOffFocus = BLACK;
	public static final int tableQuoteRect =  BLACK;
	public static final int tableQuoteBG = BLACK;
	public static final int tableQuoteOnFocus = 0x00666666;
	public static final int tickerBG = 0x00C6CFD6;
	public static final int tickerFC = 0x00583800;
	public static final int toolsBar_button = frameColor;
	public static final int tableQuoteString = BLACK;
	public static final int tableQuoteStringOnFocus = WHITE;
	public static final int gridBG = 0x00000000;
	public static final int listClip = 0x00999999;
	public static final int listCtrlBG = 0x00fffffe;
	public static final int listCtrlFont = TABLESTRING;
	public static final int title_line_up = 0x00ffaf6e;
	public static final int title_line_down = 0x005c4c3e;
	public static final int listCtrlTBG = 0x00ccccCC;
	public static final int listSelect = 0x00555555;
	public static final int listOnFocus = 0x00a1a1a1;

	public static final int toolbar_line_up = 0x00ffffff;
	public static final int toolbar_line_down = 0x00ffffff;
	public static final int toolbarRect = 0x00ffffff;
	public static final int toolbarBG = frameColor;
	public static final int tableFG = 0x00003366;
	public static final int listLine = 0x00333333;
}
