/*
 * Draws an on-screen keypad below an input line and collects up to MAX_COUNT characters in
 * m_sbInput from hardware keys and pen taps. MODE picks the layout: a six-column number grid, or a
 * seven-column letter grid in uppercase or lowercase. Both paint and onPenDown read MODE, so a
 * change made by the middle bottom button moves drawing and hit-testing together. In the letter
 * modes the digit keys 2 to 9 use multi-tap, cycling through m_cCodeArr while presses of the same
 * key come within extendTime. Confirming hands the text to pView.getStock when a view is set,
 * otherwise to gbListener. rect marks the pressed cell from getChar until onPenUp.
 */
package gui;

import app.AppInfo;

import config.Config;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

import view.OptionalView;

public class GuiChangeCode extends Gui {
	
	/**
	 * Layout selectors stored in MODE; changeMode cycles NUM, then abc, then CHAR, then back to
	 * NUM.
	 */
	public static byte MODE_NUM = 1;
	public static byte MODE_CHAR = 2;
	public static byte MODE_abc = 3;
	
	/**
	 * Multi-tap table indexed by key code minus 48, so row 2 serves the '2' key. The first press
	 * gives the digit, and each quick repeat moves one entry along, wrapping back to the digit.
	 */
	private static final char m_cCodeArr[][] = {//键盘按键码
		{'0'},
		{'1'},
		{'2','A','a','B','b','C','c'},
		{'3','D','d','E','e','F','f'},
		{'4','G','g','H','h','I','i'},
		{'5','J','j','K','k','L','l'},
		{'6','M','m','N','n','O','o'},
		{'7','P','p','Q','q','R','r','S','s'},
		{'8','T','t','U','u','V','v'},
		{'9','W','w','X','x','Y','y','Z','z'},
	};
	
	/**
	 * Number grid of three rows of six cells. The first two columns hold three-character entries
	 * centred with thw, and the last cell of the final row deletes instead of adding.
	 */
	private static final String number[][]={
			{"600","000","1","2","3","4"},{"300","002","5","6","7","8"},
			{"900","200","9","0",".","<-"}
	};
	
	/**
	 * Uppercase grid used for MODE_CHAR, four rows of seven. The last cell of the bottom row
	 * deletes, so only the first six cells of that row are added as text.
	 */
	private static final String letters[][]={
			{"A","B","C","D","E","F","G"},{"H","I","J","K","L","M","N"},
			{"O","P","Q","R","S","T","U"},{"V","W","X","Y","Z","*","<-"}
	};
	
	private static final String abc[][]={
			{"a","b","c","d","e","f","g"},{"h","i","j","k","l","m","n"},
			{"o","p","q","r","s","t","u"},{"v","w","x","y","z","*","<-"}
	};
	
	/**
	 * Indices 0, 1 and 2 label the left (close), middle (mode toggle) and right (confirm) cells of
	 * the bottom row; index 4 is measured in init to set sw.
	 */
	private static final String title[]={"\u53d6\u6d88","12/ab/AB", 
	 "\u786e\u5b9a","123/abc","\u8bf7\u8f93\u5165\u4ee3\u7801\u6216\u7b80\u62fc"};
	
	
	private String[][] content;//当前键盘显示的文字
	GuiCallBackListener gbListener;
	GuiCallBackListener delListener;
	Object input;
	Object delInput;
	/**
	 * Position within the current m_cCodeArr row of the last multi-tap character, or -1 when no
	 * cycle may continue, as after a delete, a confirm or a refused append.
	 */
	int m_nKeyCount = -1;
	/**
	 * Key code of the previous digit press; a repeat counts as multi-tap only when it equals the
	 * new key.
	 */
	int m_nKeyCodePre = -1;

	public int MAX_COUNT = 6;
	private byte MODE;
	private boolean ifPassWord = false;
	private StringBuffer m_sbInput;
	private int textWidth = 128;
	/**
	 * Milliseconds within which a repeat press of the same digit key replaces the last character
	 * instead of appending.
	 */
	private long extendTime = 500;
	long lNowTime;
	/**
	 * Vertical shift added to every drawn row and subtracted again in onPenDown, which keeps
	 * drawing and hit-testing aligned. It is set only on screens 320 pixels wide or less.
	 */
	int translate = 0;
	int height;
	int more;
	int width;
	int nWidth;
	int top;
	int ntop;
	int ow;
	int sw;
	int thw;
	boolean flag = false;
	Rect rect0;
	Rect rect;
	OptionalView pView;
	long m_lStartTime;
	
	/**
	 * m_sbInput is built before init, and translate is set after it. For example, a font height of
	 * 16 gives translate (16-1)*2 = 30.
	 */
	public GuiChangeCode(int x, int y, int w, int h) {
		super(x, y, w, h);
		textWidth = w;
		m_sbInput = new StringBuffer();
		init();
		if(AppInfo.nWidth<=320){
			translate = (AppInfo.fontHeight-1)*2;
		}
		ifPassWord = false;
	}
	
	public GuiChangeCode(Rect r) {
		super(r);
		textWidth = r.m_nWidth;
		m_sbInput = new StringBuffer();
		init();
		if(AppInfo.nWidth<=320){
			translate = (AppInfo.fontHeight-1)*2;
		}
		ifPassWord = false;
	}
	
	public void setMaxInputSize(int max){
		MAX_COUNT = max;
	}
	public void setInput(String content) {
		m_sbInput = new StringBuffer(content);
	}
	
	
	
	public void setView(Gui g){
		if(g instanceof OptionalView){
			pView = (OptionalView)g;
		}else{
			pView = null;
		}
	}
	
	
	private void init() {
		try
		{
			this.m_nKeyCount = -1;	
			MODE = MODE_NUM;
			// The +1 makes seven cells at least as wide as the control, so a tap inside it yields
			// a column of at most 6. For example, width 240 gives 35-pixel cells, and offset 239
			// gives column 6. nWidth does the same for six columns.
			width = m_rect.m_nWidth / 7+1;
			nWidth = m_rect.m_nWidth/6+1;
			// Cells are twice the font height, and more centres text vertically inside them: font
			// 16 gives height 32 and more 8.
			height = AppInfo.fontHeight<<1;
			// top and ntop are the y of the input line for the letter and number layouts, 15 and
			// 13 font-height units above the control bottom. With super-size config on a screen
			// 480 or wider, both sit fontHeight+12 lower. For example, bottom 600 and font 20 give
			// top = 600 - 21*15 = 285.
			if(Config.ifSuperSize){
				if(AppInfo.nWidth >= 600){
					top = m_rect.m_nBottom + AppInfo.fontHeight+12 - (AppInfo.fontHeight+1)* 15;
					ntop = m_rect.m_nBottom+AppInfo.fontHeight+12 - (AppInfo.fontHeight+1)* 13;
				}else if(AppInfo.nWidth >= 480){
					top = m_rect.m_nBottom + AppInfo.fontHeight+12 - (AppInfo.fontHeight+1)* 15;
					ntop = m_rect.m_nBottom+AppInfo.fontHeight+12 - (AppInfo.fontHeight+1)* 13;
				}else{
					top = m_rect.m_nBottom  - (AppInfo.fontHeight+1)* 15;
					ntop = m_rect.m_nBottom - (AppInfo.fontHeight+1)* 13;
				}
			}else{
				top = m_rect.m_nBottom  - (AppInfo.fontHeight+1)* 15;
				ntop = m_rect.m_nBottom - (AppInfo.fontHeight+1)* 13;
			}
			
			more = (height-AppInfo.fontHeight)>>1;
			ow = FontTools.getFontWidth("A");
			sw = FontTools.getFontWidth(title[4]) + 3;
			thw = FontTools.getFontWidth("000");
			if(rect != null){
				rect0 = new Rect(rect.m_nLeft, rect.m_nTop - rect.m_nHeight + 1, rect.m_nWidth, rect.m_nHeight);
			}
		}catch (Exception e) {
			System.out.println("ERROR:\r\nChangeCode create image\r\n"+e.toString());
		}

	}
	
	public void setListener(GuiCallBackListener gb, Object obj) {
		gbListener = gb;
		input = obj;
	}
	public void setDelListener(GuiCallBackListener gb, Object obj) {
		delListener = gb;
		delInput = obj;
	}

	/**
	 * Appends s only while the text is shorter than MAX_COUNT, but a multi-character cell can
	 * still overshoot. The trimmed text then loses its last s.length() characters, which undoes
	 * the append. For example, with MAX_COUNT 6, "1234" plus "600" gives "1234600", which is cut
	 * back to "1234".
	 */
	public int addInput(String s) {
		if (m_sbInput.toString().length() < MAX_COUNT)
			m_sbInput.append(s);
		if (m_sbInput.toString().length() > MAX_COUNT) {
			String str = m_sbInput.toString().trim();
			str = str.substring(0, str.length() - s.length());
			m_sbInput = new StringBuffer();
			m_sbInput.append(str);
		}
		
		// Only a GuiTextEntry listener is told of each change here.
		if (gbListener != null && gbListener instanceof GuiTextEntry) {
			gbListener.onCallBack(input);
		}

		return m_sbInput.length();
	}
	
	/**
	 * A single character cannot push the length past MAX_COUNT, so no trimming is needed.
	 */
	public int addInput(char c){
		if (m_sbInput.toString().length() < MAX_COUNT)
		m_sbInput.append(c);
		if (gbListener != null && gbListener instanceof GuiTextEntry) {
			gbListener.onCallBack(input);
		}
		return m_sbInput.length();
	}
	
	/**
	 * Replaces the last character with c, or appends c when the text is empty; onKeyDown uses this
	 * to cycle a multi-tap letter in place.
	 */
	public int setInput(int index, char c){
		if(m_sbInput.length() > 0)
			m_sbInput.delete(m_sbInput.length() - 1, m_sbInput.length());
		m_sbInput.append(c);
		if (gbListener != null && gbListener instanceof GuiTextEntry) {
			gbListener.onCallBack(input);
		}
		return m_sbInput.length();
	}

	public String getInput() {
		return m_sbInput.toString();
	}

	public int getCount() {
		return m_sbInput.length();
	}

	public void cleanInput() {
		m_sbInput.delete(0, m_sbInput.length());
		m_sbInput = null;
		m_sbInput = new StringBuffer();
	}

	/**
	 * Removes the last character if there is one; delListener is notified even when the text was
	 * already empty.
	 */
	public int delInput() {
		if (m_sbInput.length() > 0)
			m_sbInput.delete(m_sbInput.length() - 1, m_sbInput.length());
		if(delListener != null && (delListener instanceof GuiTextEntry)){
			delListener.onCallBack(delInput);
		}
		return m_sbInput.length();
	}
	
	/**
	 * When true, paint shows one asterisk per character instead of the text.
	 */
	public void set(boolean f){
		ifPassWord = f;
	}
	
	/**
	 * Draws six rows of height: the input line, the four letter rows, and a bottom row of three
	 * buttons, each w wide. The highlight rect is filled before the grid, so cell borders and
	 * letters stay on top. For example, width 35 gives w = 70 + 11 = 81, so the buttons span 243
	 * of the 245-pixel grid.
	 */
	private void drawChar(Graphics g){
		int x = m_rect.m_nLeft;
		int y = top;
		int w = ( width << 1 ) + width/3;
		int offset = (width-ow)>>1;
		
		
		DrawTools.FillRect(g, new Rect(x, y+translate, width*7, height*6), 0xfffffe);
		

		DrawTools.DrawRect(g, new Rect(x, y+translate, width*7, height*6), 0xff000000);
		DrawTools.DrawRect(g, new Rect(x, y+translate, width*7, height), 0x708090);
		if(rect!=null){
			DrawTools.FillRect(g, rect, 0x708090);
		}
		// Skips the input line; after the loop, y sits on the button row.
		y += height;
		if(MODE == MODE_abc){
			content = abc;
		}else{
			content = letters;
		}
		
		for ( int i = 0; i < content.length; i++, y += height ) {
			for ( int j = 0; j < content[i].length; j++ ) {
				DrawTools.DrawRect(g, new Rect(x+width*j,y+translate, width, height), 0xff000000);
				DrawTools.DrawString(g, content[i][j],x+width*j + offset , more+y+translate, 0xff000000);
			}
		}

		DrawTools.DrawRect(g, new Rect(x, y+translate, w, height), 0xff000000);
		offset = (w - FontTools.getFontWidth(title[0])) >> 1;
		DrawTools.DrawString(g, title[0], x + offset, more+y+translate, 0xff000000);
		DrawTools.DrawRect(g, new Rect(x+w, y+translate, w,height), 0xff000000);
		int index = 1;
		offset = (w - FontTools.getFontWidth(title[index])) >> 1;
		DrawTools.DrawString(g, title[index], x+w+offset, more+y+translate, 0xff000000);
		
		DrawTools.DrawRect(g, new Rect((w<<1)+x, y+translate, w, height), 0xff000000);
		offset = (w - FontTools.getFontWidth(title[2])) >> 1;			
		DrawTools.DrawString(g, title[2], (w<<1)+x + offset, more+y+translate, 0xff000000);
		
		DrawTools.DrawRect(g, new Rect(x, y+translate, width*7, height), 0x708090);
	}
	/**
	 * Draws the same frame as drawChar over five rows: the input line, three number rows, and
	 * three bottom buttons, each two cells wide.
	 */
	private void drawNum(Graphics g ) {
		int x = m_rect.m_nLeft;
		int y = ntop;
		int w = nWidth<<1;
		int offset1 =  (nWidth - ow)>>1;
		int offset3 =  (nWidth - thw)>>1;
		int index;
		
		

		
		DrawTools.FillRect(g, new Rect(x, y+translate, nWidth*6, height*5), 0xfffffe);
		

		DrawTools.DrawRect(g, new Rect(x, y+translate, nWidth*6, height*5), 0xff000000);
		DrawTools.DrawRect(g, new Rect(x, y+translate, nWidth*6, height), 0x708090);
		if(rect!=null){
			DrawTools.FillRect(g, rect, 0x708090);
		}
	
		y += height;
		
		for ( int i = 0; i < number.length; i++, y += height ) {
			for ( int j = 0; j < number[i].length; j++ ) {
				DrawTools.DrawRect(g, new Rect(x+nWidth*j,y+translate, nWidth, height), 0xff000000);
				// The first two columns hold three-character entries, so they are centred with thw
				// rather than ow.
				if((j==0)||(j ==1)){
					DrawTools.DrawString(g, number[i][j],x+nWidth*j + offset3 , more+y+translate, 0xff000000);
				}else{
					DrawTools.DrawString(g, number[i][j],x+nWidth*j+offset1 , more+y+translate, 0xff000000);

				}
			}
		}

		DrawTools.DrawRect(g, new Rect(x, y+translate, w,height), 0xff000000);
		int offset = (w - FontTools.getFontWidth(title[0])) >> 1;			
		DrawTools.DrawString(g, title[0], x + offset, more+y+translate, 0xff000000);
		DrawTools.DrawRect(g, new Rect(x+w, y+translate, w,height), 0xff000000);
		index = 1;
		offset = (w - FontTools.getFontWidth(title[index])) >> 1;	
		DrawTools.DrawString(g, title[index], x+w+offset, more+y+translate, 0xff000000);

		DrawTools.DrawRect(g, new Rect((w<<1)+x, y+translate, w, height), 0xff000000);
		offset = (w - FontTools.getFontWidth(title[2])) >> 1;	
		DrawTools.DrawString(g, title[2], (w<<1)+x + offset, more+y+translate, 0xff000000);
		DrawTools.DrawRect(g, new Rect(x, y+translate, nWidth*6, height), 0x708090);

	
		
		
		
	}
	public void paint(Graphics g ) {
		// 显示键盘和输入的内容
		if ((MODE == MODE_CHAR)||(MODE == MODE_abc)) {
			drawChar(g);
		} else
			drawNum(g);
		
		// Masked text is drawn on the input line and ends the method, so the width trimming below
		// never runs for passwords.
		if (m_sbInput.length() > 0) {
			String pass = "";
			if (ifPassWord) {
				for (int i = 0; i < m_sbInput.length(); i++) {
					pass += "*";
				}
				if((MODE == MODE_CHAR)||(MODE == MODE_abc)){
					g.drawString(pass, m_rect.m_nLeft + 5, top + more+translate, 0);
				}else{
					g.drawString(pass, m_rect.m_nLeft + 5, ntop + more+translate, 0);
				}
				return;
			}
			String text = m_sbInput.toString();
			// When the text is wider than textWidth, leading characters are dropped one at a time
			// until the rest fits, which keeps the typing end visible. If no suffix fits, text
			// ends up empty.
			if (FontTools.getFontWidth(m_sbInput.toString()) > textWidth) {
				for (int i = 0; i < m_sbInput.length(); i++) {
					text = m_sbInput.toString().substring(i);
					if (FontTools.getFontWidth(text) < textWidth)
						break;
					else
						text = "";
				}
			}
			if ((MODE == MODE_CHAR)||(MODE == MODE_abc)) {
				g.drawString(text, m_rect.m_nLeft + 5, top +translate, 0);
			} else
				g.drawString(text, m_rect.m_nLeft + 5, ntop +translate, 0);
		}
		
	}

	/**
	 * Key 9 appends '*', codes 48 to 57 are digits, 3 and 8 delete, and 5 confirms. Every path
	 * returns true, so each key is consumed.
	 */
	public boolean onKeyDown(short key) {
		if (key == 9){
			addInput('*');
		}else if (key >= 48 && key <= 57) {
			lNowTime = System.currentTimeMillis();
			// This length check governs the whole mode branch below, since the if has no braces.
			if(m_sbInput.toString().length() <= MAX_COUNT)
			if((MODE == MODE_CHAR)||(MODE == MODE_abc)){
				if(key >= 50 && key <= 57){
					// A cycle continues only for the same key, within extendTime of the last
					// press, while a cycle is live. For example, pressing '2' three times quickly
					// types '2', then replaces it with 'A', then with 'a'.
					if(m_nKeyCodePre != -1 && m_nKeyCount != -1 && m_lStartTime >= (lNowTime - extendTime) && m_nKeyCodePre == key){
						m_nKeyCount++;
						if(m_nKeyCount >= m_cCodeArr[m_nKeyCodePre - 48].length){
							m_nKeyCount = 0;
						}
						char c;
						c = m_cCodeArr[key - 48][m_nKeyCount];
						setInput(getCount() - 1, c);				
					}else{
						// When the text is already full the append is refused, and -1 stops a
						// quick repeat from overwriting a character typed by another key.
						m_nKeyCount = getCount() < MAX_COUNT ? 0 : -1;
						char c;
						c = m_cCodeArr[key - 48][0];
						addInput(c);
					}
				}else{
					// Keys '0' and '1' have a single entry and always append it.
					m_nKeyCount = 0;
					char c;
					c = m_cCodeArr[key - 48][m_nKeyCount];
					addInput(c);
				}
				m_nKeyCodePre = key;
				m_lStartTime = lNowTime;
			}else{
				// Number mode appends the digit itself, since codes 48 to 57 cast to '0' to '9'.
				m_nKeyCount = 0;
				addInput((char)key);
			}	
		}else if(key == 3||key == 8){
			m_nKeyCodePre = -1;
			m_nKeyCount = -1;
			delInput();
			
		}else if(key == 5){
			m_nKeyCodePre = -1;
			m_nKeyCount = -1;
			// A set pView takes priority. It is dropped only when getStock accepts the text, and
			// the keypad hides either way.
			if(pView != null){				
				if(pView.getStock(m_sbInput.toString())){
					pView = null;
				}
				this.setShow(false);
				return true;
			}
			
			if(gbListener != null){
				ifPassWord = false;
				gbListener.onCallBack(this.input);
				this.setShow(false);
				return true;
			}		
		}
		// Reached after any key that no confirm branch returned from; in the trade view,
		// gbListener is called with null.
		if (gbListener != null && AppInfo.mView.ifTradeView) {
			gbListener.onCallBack(null);
		}
		return true;
	}

	public boolean onKeyUp(short key) {
		return false;
	}
	/**
	 * Turns a tap into a vertical offset from the input line of the current layout. A tap inside
	 * the control at or above that line hides the keypad and clears the text. For example, height
	 * 32, top 285, translate 0 and y 350 give offset 65, which is row 2.
	 */
	public boolean onPenDown(short x, short y){
		boolean result = true;
		try
		{
			if(isInRect(x, y)){
				int wy;
				if ((MODE == MODE_CHAR)||(MODE == MODE_abc)) {
					wy = y-top-translate;
				}else{
					wy= y-ntop-translate;
				}
				if(wy>0){
					result = getChar(wy/height, x);
				}else{
					this.setShow(false);
					this.cleanInput();
					result = false;
				}
			}else{
				result = false;
			}
			
		}catch (Throwable e) {
		}
		return result;
	}
	
	
	
	
	
	/**
	 * wy is a row index, where 0 is the input line, and wx is the raw x coordinate. Columns are
	 * taken as wx, less the keypad's left edge, divided by the cell width. rect marks the pressed
	 * cell until onPenUp clears it.
	 */
	private boolean getChar(int wy,int wx){
		try
		{
			wx -= m_rect.m_nLeft;
			int i,j, x;
			if (MODE == MODE_CHAR || MODE == MODE_abc) {
				
				// MODE_CHAR maps to uppercase and MODE_abc to lowercase, matching drawChar.
				if(MODE == MODE_CHAR){
					content = letters;
				}else{
					content = abc;
				}
				x = m_rect.m_nLeft;
				switch(wy){	
				case 0:
					// A tap on the input line only clears the highlight.
					rect = null;
				break;
				case 1:
					j=wx/width;
					this.addInput(content[wy-1][j]);
					rect = new Rect(x+width*j, top+height*wy+translate,width,  height);
				break;
				case 2:
					j=wx/width;
					this.addInput(content[wy-1][j]);
					rect = new Rect(x+width*j, top+height*wy+translate, width, height);
				break;
				case 3:
					j=wx/width;
					this.addInput(content[wy-1][j]);
					rect = new Rect(x+width*j, top+height*wy+translate, width, height);
				break;
				case 4:
					j=wx/width;
					// Columns 0 to 5 add their text, including '*'; column 6 is the delete cell.
					if(j < 6){
						this.addInput(content[wy-1][j]);
					}else{
						this.delInput();
					}
					rect = new Rect(x+width*j, top+height*wy+translate, width,height);
				
				break;
				case 5:
					// The bottom buttons are mw wide, the same w that drawChar uses, so left,
					// middle and right split at mw and 2*mw.
					int mw = (width<<1)+width/3;
					if(wx < mw){
						// The left button deletes the last character, hides the keypad, turns off
						// masking and calls delListener.
						this.delInput();
						this.setShow(false);
						this.set(false);
						if(delListener != null){
							delListener.onCallBack(delInput);
						}
					} else
					if(wx < (mw<<1)){
						MODE = changeMode();
					}else
					if(wx > (mw<<1) && wx <m_rect.m_nRight){
						rect = null;
						if(pView != null){				
							if(pView.getStock(m_sbInput.toString())){
								pView = null;
							}
							return true;
						}
						if(gbListener != null){
							ifPassWord = false;
							gbListener.onCallBack(this.input);
							this.setShow(false);
							return true;
						}	
					}
				
				break;
				default:
					break;
				}
		
			} else {
				if (MODE == MODE_NUM) {
					x = m_rect.m_nLeft;
					switch(wy){
					case 0:
						rect = null;
						break;
					case 1:
						i=wx/nWidth;
						this.addInput(number[wy-1][i]);
						rect = new Rect(x+nWidth*i, ntop+height*wy+translate, nWidth, height);
						break;
					case 2:
						i=wx/nWidth;
						this.addInput(number[wy-1][i]);
						rect = new Rect(x+nWidth*i, ntop+height*wy+translate, nWidth, height);
						break;
					case 3:
						i = wx/nWidth;
						// Columns 0 to 4 add text; column 5 is the delete cell.
						if(i<5){
						this.addInput(number[wy-1][i]);
						}else{
							this.delInput();
						}
						rect = new Rect(x+nWidth*i, ntop+height*wy+translate, nWidth, height);
						break;
					case 4:
						// Each bottom button is two number cells wide, matching drawNum.
						int w1 = nWidth<<1;
						if(wx < w1){//取消并关闭
							this.delInput();
							this.setShow(false);
							this.set(false);
							if(delListener != null){
								delListener.onCallBack(delInput);
							}
						}else
						if(wx < (w1<<1)){//切换输入模式
							MODE = changeMode();
						}else
						if(wx > (w1<<1) && wx <m_rect.m_nRight){//判断确定
							if(pView != null){				
								if(pView.getStock(m_sbInput.toString())){
									pView = null;
								}
								return true;
							}
							if(gbListener != null){
								ifPassWord = false;
								gbListener.onCallBack(this.input);
								this.setShow(false);
								return true;
							}		
						}
						break;	
					default :
						break;
					}		
				}
			}
					
			// After a cell tap, a GuiTextEntry listener is called so it sees the latest text or
			// mode.
			if(gbListener != null && (gbListener instanceof GuiTextEntry)){
				gbListener.onCallBack(input);
			}
		
		}catch (Throwable e) {
		}
		
		return true;
	}
	
	
	/**
	 * Cycles NUM to abc to CHAR to NUM. Any other value gives 0, which neither layout branch of
	 * getChar handles.
	 */
	private byte changeMode(){
		return MODE == MODE_NUM?MODE_abc:MODE == MODE_abc?MODE_CHAR:MODE == MODE_CHAR?MODE_NUM:0;
	}
	
	public boolean onPenMove(short x, short y){
		return false;
	}
	/**
	 * Clears the highlight so the pressed cell is drawn normally on the next paint.
	 */
	public boolean onPenUp(short x, short y){
		rect = null;
		return true;
	}
	

}
