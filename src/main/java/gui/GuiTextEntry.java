/*
 * Keeps a single-line text entry whose text sits in a StringBuffer with a cursor index, filled
 * either by keypad presses with multi-tap letter cycling or by a separate touch input window
 * (GuiChangeCode). onKeyDown turns a digit key into a character through getChar and adds it with
 * insertChar; insertChar and setMessage then call changed, which closes the input window and fires
 * the callback listener once the cursor reaches the length limit. In price mode the text is
 * treated as a decimal number whose fraction digits are capped by floatPos. paint draws an
 * optional title, the box, the text (masked in password mode) and, when focused, a cursor line.
 * The shared AppInfo.info string holds the mode label "123", "abc" or "ABC".
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiTextEntry extends Gui{
	/**
	 * Upper bound for m_nKeyCount; once it is passed, onKeyDown wraps the count back to -1 before
	 * incrementing it.
	 */
	private final static int MAX_COUNT = 5;
	/*new key*/
	private static char[][] m_cCodeArr =
	{
                    {'0','J'},
                    {'1','R'},
                    {'2','T'},
                    {'3','Y'},
                    {'4','F'},
                    {'5','G'},
                    {'6','H'},
                    {'7','C'},
                    {'8','V'},
                    {'9','B'},
	};
	/*new code for # and * key**/
	private static char[][] m_cCodeArr1 =
	{
                    {'*','U'},
                    {'#','N'},
                    {'.','M'}
	};
	
	private GuiChangeCode gChangCode;//输入法窗口
	private final static char[] number= // 数字
	{
	'0','1','2','3','4','5','6','7','8','9'
	};
	/**
	 * Rows are indexed by digit key and columns by m_nKeyCount; getChar wraps the column with
	 * get3Char or get4Char so it stays inside the row.
	 */
	private final static char[][] ABC = // 大写字母 数字
	{
	{'0'},{'1'},{'A','B','C'},{'D','E','F'},{'G','H','I'},{'J','K','L'},{'M','N','O'},{'P','Q','R','S'},{'T','U','V'},{'W','X','Y','Z'}
	};
	private final static char[][] abc = // 小写字母 数字
	{
	{'0'},{'1'},{'a','b','c'},{'d','e','f'},{'g','h','i'},{'j','k','l'},{'m','n','o'},{'p','q','r','s'},{'t','u','v'},{'w','x','y','z'}
	};
	private final static char[][] keyboard = // 复合键盘
	{
		{'0'},{'1'},{'2','A','B','C'},{'3','D','E','F'},{'4','G','H','I'},{'5','J','K','L'},{'6','M','N','O'},{'7','P','Q','R','S'},{'8','T','U','V'},{'9','W','X','Y','Z'}
	};
		
	public static final int TEXT_ENTRY_INPUT_TYPE_ANY = 10001; // 所有键盘
	public static final int TEXT_ENTRY_INPUT_TYPE_NUM = 10002; // 数字键盘
	public static final int TEXT_ENTRY_INPUT_TYPE_abc = 10004; // 小写字母
	public static final int TEXT_ENTRY_INPUT_TYPE_ABC = 10005; // 大写字母

	/**
	 * When true, paint masks each character as '*' except a just-typed last one, and the touch
	 * input window is switched with set(true).
	 */
	private boolean TEXT_ENTRY_INPUT_TYPE_PASSWORD = false; // 输入密码
	
	public static final int TEXT_ENTRY_BOXLAYOUT_X = 10000;
	/**
	 * With Y the title sits above the box, which loses fontHeight+2 of height; any other value
	 * puts the title to the left of the box.
	 */
	public static final int TEXT_ENTRY_BOXLAYOUT_Y = 20000; // 框式格式
	private String title;//显示标题

	/**
	 * Listener fired by changed() with the stored input object when the cursor reaches
	 * numberLimitation.
	 */
	private GuiCallBackListener callBack; 
	private Object input;
	private Object pInput;
	/**
	 * Event ids are sent to the input window as Integer objects and come back through onCallBack,
	 * which switches on them.
	 */
	private final int EVENT_DELET = 1; 
	private final int EVENT_CHANGECODE_INPUT = 2; // 事件
	
	private int selectColor = 0xB50029;
	private int unSelectColor = 0xFF000000;
	private int bgColor = 0XFFFFFE;
	private int stringColor = 0xFF000000;
	private int unableColor = 0XEDEDED;
	private int layout = TEXT_ENTRY_BOXLAYOUT_X;// 风格 
	
	/**
	 * Insertion and deletion point in sb; setMessage moves it to the end of the new text.
	 */
	private int index = 0;  // 输入光标位子
	private int margin = 1; // 左右两边边距
	private int charH;      //框内高度
	/**
	 * Largest cursor index that still accepts input; setNumberLimitation clamps it to at least 1.
	 */
	private int numberLimitation = 10000;
	/**
	 * Width of two characters, so charW/2 is the per-character step used for masked and
	 * right-aligned drawing and for overflow estimates.
	 */
	private int charW = FontTools.getFont().stringWidth("AA");
	/**
	 * When non-null, paint copies it into m_rect and clears it, so it applies once and then stays
	 * as the new bounds.
	 */
	private Rect lastRect = null;
	/**
	 * When non-zero in the side-title layout, the box starts at this x instead of right after the
	 * title.
	 */
	int rectX;// 重设的起始点X坐标
	
 	private int inputType = TEXT_ENTRY_INPUT_TYPE_ANY;
 	/**
 	 * paint draws text only for HCENTER|TOP (left to right from the box start) and TOP
 	 * (right-aligned from the box's right edge).
 	 */
 	private int alidnType = Graphics.HCENTER|Graphics.TOP;
 	private boolean setClip = true;
 	private boolean ifPrice = false;//是否按价格的规格显示
 	/**
 	 * Milliseconds within which a repeat of the same key cycles letters; changeInputMode raises it
 	 * to 500.
 	 */
 	private int  delayTime = 200;//多击连续时间
 	private int m_nKeyCodePre; // 上一个按键码
 	/**
 	 * Maximum number of digits after the '.' in price mode.
 	 */
 	private int floatPos = 3;
 	/**
 	 * Set by key presses and setMessage; the next password paint shows the last character in
 	 * clear, then clears the flag.
 	 */
 	private boolean ifWait = false;
 	private long m_lStartTime; 
 	/**
 	 * Position in the current key's letter cycle; -1 means no cycle is running.
 	 */
 	private int m_nKeyCount = -1;
 	private long m_lastTime = -1;
 	private long m_curTime = -1; 
 	private int preKey = -1;
 	private StringBuffer sb = new StringBuffer(); // 字符串盒子
	
	public  GuiTextEntry(int nLeft, int nTop, int nWidth, int nHeight) {
		super(nLeft, nTop, nWidth, nHeight);
	}
	
	public GuiTextEntry(Rect rect){
		super(rect);
	}
	
	public void setClip (boolean b){
		setClip = b;
	}
	
	public void setRect(Rect rect){
		m_rect = rect;
	}
	
	public void setCallBackListener(GuiCallBackListener call,Object obj){
		callBack = call;
		this.input = obj;
	}
	/**
	 * Returns true when it hid the input window. At the limit it hides the window and fires the
	 * callback only when a listener is set, otherwise it returns false; in price mode with more
	 * than floatPos decimals it hides the window without a callback. Example: limit 4 and cursor 4
	 * fires the callback.
	 */
	private boolean changed(){
		if(index >= numberLimitation){ // 如果大于限制长度
			if(callBack != null ){
				if(gChangCode!=null){
					gChangCode.setShow(false);
					gChangCode.setEnable(false);
				}
				callBack.onCallBack(input);
				return true;
			}
		}else if(ifPrice()>floatPos){
			if(gChangCode!=null){
				gChangCode.setShow(false);
				gChangCode.setEnable(false); 
			}
			return true;
		}
		return false;
 	}
	
	public void setTitle(String msg){ // title 显示
		title = msg;
	}
	
	/**
	 * The argument is ignored; returns whatever setTitle stored.
	 */
	public String getTitle(String msg){ 
		return title;
	}
	
	/**
	 * Inserts only while the cursor is under the limit and the decimal count is below floatPos,
	 * wherever the cursor sits. Example floatPos 3: "1.23" accepts one more character, "1.234"
	 * accepts none, not even before the point.
	 */
	private void insertChar(char c,int index){ //光标位置插入字符
 		if(this.index<numberLimitation && ifPrice()<floatPos){ 
 			sb.insert(index, c); 
 			this.index = index+1;
 			changed();
 		}
	}
	
	/**
	 * Counts the characters after the first '.', giving 0 outside price mode or with no point.
	 * Example: "12.50" gives 2.
	 */
	private int ifPrice(){ //是否满足规格
		int length=0;
		if(ifPrice && (sb != null)){ //是否按价格的规格显示
			int point = sb.toString().indexOf(".");
			if(point != -1){
				String sfNumber = sb.toString().substring(point+1);
				length = sfNumber.length(); //length 即为小数位数
			}else
				length = 0; //如果没有 . 则为0
		}
		return length;
	}
	
	/**
	 * Removes the character before the cursor; does nothing at position 0.
	 */
	private void deleteChar(){ //删除一个字符
 		if(index>=1){
 			sb.deleteCharAt((index-1)); // 删除
 			index--;
 		}
	}
	
	/**
	 * Replaces the whole text and returns changed(); null leaves everything as it was. In price
	 * mode the fraction is cut to floatPos digits and never padded: with floatPos 3, "5.12345"
	 * becomes "5.123", while "5." stays "5.".
	 */
	public boolean setMessage(String msg){
		boolean changed = false;
		if(msg!= null){
				ifWait = true;
				sb.delete(0, sb.length());
				if(ifPrice){
					//如果是价格形式
					
					int point = msg.indexOf(".");
					if(point == -1 ){
						sb.append(msg); //整数
					}else {
						String pi = msg.substring(0,point);//整数部分
						String pf = msg.substring(point+1); // 取小数部分
						if(pf.length()>= floatPos){
							sb.append(pi+"."+pf.substring(0,floatPos));
						}else{
						if(pf.length()>0) // 不补0
							sb.append(pi+"."+pf);
						else 
							sb.append(pi+".");
						}
					}
				}else sb.append(msg);
				index = sb.length();
				changed = changed(); // 如果超过长度，关闭输入法，回调
			
		}
		return changed;
	}
	public String getMessage(){
		return sb.toString();
	}
	/**
	 * Resets the cursor and swaps in a fresh empty buffer.
	 */
	public void clean(){
		index = 0;
		sb=new StringBuffer("");
	}
	public void setUnableBgColor(int color){
		unableColor = color;
	}
	public void setBgColor(int color){
		bgColor = color;
	}
	public void setStringColor(int color){
		stringColor = color;
	}
	public void setColors(int selectColor,int unSelectColor){
		this.selectColor = selectColor;
		this.unSelectColor = unSelectColor;
	}
	public void setLayout(int layout){
		this.layout = layout;
	}
	public void setAlidn(int a){
		alidnType = a;
	}
	
	public void setPriceStyle(boolean b){
		ifPrice = b;
	}
	
	public void setPirceFloatPos(int number){
		floatPos = number;
	}
	
	public void setNumberLimitation(int limit){
		numberLimitation = limit<1?1:limit;
	}
	
	public void setInputType(int inputType){
		this.inputType = inputType;
	}
	public void setInputPassWord(boolean b){
		TEXT_ENTRY_INPUT_TYPE_PASSWORD = b;
	}
	public void setRX(int x){ 
		rectX = x;
	}
	@Override
	public void paint(Graphics g) {
		// A pending lastRect replaces m_rect before any coordinates are read.
		if(isFocuse && !isSelected && lastRect!=null){
			m_rect = lastRect;
			lastRect = null;
		}
		if(lastRect!=null){
			m_rect = lastRect;
			lastRect = null;
		}
		int tempY = m_rect.m_nTop;//获取框门起点Y
		int tempX = m_rect.m_nLeft;//获取框门起点X
		switch(layout){ 
		case TEXT_ENTRY_BOXLAYOUT_Y:
			if(title != null) // 显示标题
			{
			DrawTools.DrawString(g, title, margin+tempX, tempY, stringColor);
			tempY += AppInfo.fontHeight + 2 ; //标题高度+空白区域
			}
			charH = m_rect.m_nHeight-( AppInfo.fontHeight+2 ); //重新计算框内高度
			break;
		default:
			if(title != null) // 显示标题
			{
			DrawTools.DrawString(g, title, margin+tempX, tempY, stringColor);
			if(rectX == 0){
				tempX += FontTools.getFontWidth(title)+margin; //标题宽度+空白区域
			}else{
				tempX = rectX;
			}
			}
			charH = m_rect.m_nHeight; //重新计算框内高度
			break;
		}
		// Box width is what remains after the title. Example: left 10, width 200, title width 40,
		// margin 1 gives tempX 51 and width 159.
		int width = m_rect.m_nWidth -(tempX-m_rect.m_nLeft); //计算框门宽度
		int height = charH; //计算框门高度
		Rect whiteRect = new Rect(tempX,tempY,width,height);
		if(isEnable()){
			DrawTools.FillRect(g, whiteRect, bgColor); // 可用
		}else{
			DrawTools.FillRect(g, whiteRect, unableColor); // 不可用
			DrawTools.DrawRect(g, whiteRect, 0xFF000000);
		}
		// Inner rectangle one pixel inside the box; it gets the second focus border and sets the
		// cursor's height.
		int innerX = tempX+1;
		int innerY = tempY+1;
		int innerWidth = width-2;
		int innerHeight = charH-2;
		Rect whiteRect1 = new Rect(innerX,innerY,innerWidth,innerHeight);
		tempX ++;
		tempY ++;
		if(setClip)
		g.setClip(whiteRect.m_nLeft,whiteRect.m_nTop, whiteRect.m_nWidth, whiteRect.m_nRight);
		
		if(isEnable()){ 
			if(isFocus()){ // 获得焦点
				DrawTools.DrawRect(g, whiteRect, selectColor); // 划线
				DrawTools.DrawRect(g, whiteRect1, selectColor); 
			}else{
				DrawTools.DrawRect(g, whiteRect, unSelectColor);
			}
		}
		String str = getMessage();//取得字符窜
		int w = 0; //返回的字符串宽度
		tempX ++; //X 向后一个点
		// Centers the text vertically. Example: inner height 30 and font height 16 add 15-8=7.
		tempY += whiteRect1.m_nHeight / 2 - AppInfo.fontHeight / 2; //Y 框门中点+ 框门高度/2- 字符窜显示高度/2
		// Example: "abcd" with ifWait set draws "***d", and the next paint draws "****" because
		// the flag has been cleared.
		if(TEXT_ENTRY_INPUT_TYPE_PASSWORD){
			StringBuffer sb = new StringBuffer();
			if(!str.equals(null) || !str.equals("")){ // 字符换成 *
				int len = str.length();
				for(int idx=0;idx<len;idx++){
					if(ifWait && idx ==len-1){
						sb.append(str.charAt(len-1));
						ifWait = false;
					}else
					sb.append("*");
				}
			}
			str = sb.toString();
			/*password*/
			int flowX = (str.length()+1) * (charW / 2); // 长度计算
			if(alidnType == (Graphics.HCENTER|Graphics.TOP)){
				if(flowX > whiteRect.m_nWidth){ // 移动起点
					tempX -= flowX - whiteRect.m_nWidth;
				}
				for(int idx = 0;idx<str.length();idx++)
				{
					if(isEnable){
						DrawTools.DrawString(g, "" + str.charAt(idx), tempX + charW/ 2*idx, tempY, stringColor,alidnType);	
	 				}else{
					DrawTools.DrawString(g, "" + str.charAt(idx), tempX + charW/ 2*idx, tempY, 0x00999999,alidnType);
 					}
	                w += charW / 2;
				}
			}else if(alidnType == Graphics.TOP){
				tempX = whiteRect.m_nWidth+tempX-charW/2;
				int offset =-1; //显示偏移
				for(int idx = str.length()-1;idx>=0;idx--)
				{
					offset ++;
					if(isEnable){
						DrawTools.DrawString(g, "" + str.charAt(idx), tempX -  charW / 2 * offset-2, tempY, stringColor,alidnType);	
 					}else{
						DrawTools.DrawString(g, "" + str.charAt(idx), tempX -  charW / 2 * offset-2, tempY, 0x00999999,alidnType);	
 					}
 			        w += charW / 2;
				}
 			}
		}else{
			int flowX =  (str.length()+1) *  (charW / 2);
			if(alidnType == (Graphics.HCENTER|Graphics.TOP)){
				if(flowX > whiteRect.m_nWidth){ 
					// Number of leading characters that do not fit, so only the tail is drawn.
					// Example: box width 100 and charW 20 fit 10 characters; a 14-character text
					// gives count 4 and draws from index 4.
					int count = str .length() - (whiteRect.m_nWidth / (charW >> 1)) ;
					DrawTools.DrawString(g, str.substring(count),  whiteRect.m_nLeft+5, tempY, 0xFF000000,alidnType); 
				}else{
					DrawTools.DrawString(g,  str,  whiteRect.m_nLeft+5, tempY,  0xFF000000 ,alidnType); 
				}
  			}else if(alidnType == Graphics.TOP){
				tempX =whiteRect.m_nWidth+ tempX-charW;
				int offset =-1; //显示偏移
				for(int idx = str.length()-1;idx>=0;idx--)
				{ 
					offset ++;
					if(isEnable){
						DrawTools.DrawString(g, "" + str.charAt(idx), tempX -  charW / 2 * offset-2, tempY, 0xFF000000,alidnType);	
 					}else{
						DrawTools.DrawString(g, "" + str.charAt(idx), tempX -  charW / 2 * offset-2, tempY, 0x00999999,alidnType);	
 					}
 			        w += charW / 2;
				}
			}
		}
		// For clear text the cursor offset is the real string width plus 2, replacing the estimate
		// summed in the loops.
		if(!TEXT_ENTRY_INPUT_TYPE_PASSWORD){ 
		w = FontTools.getFontWidth(str) + 2;
		}
		// The cursor goes right after the text and is pulled back inside the box's right edge.
		if(isFocuse){
		tempX += w; //移动到字符串尾
		if(tempX > whiteRect.m_nRight){ //超过边界移到边界内
			tempX = whiteRect.m_nRight - 2;
		}
		DrawTools.DrawLine(g, tempX + 3, whiteRect1.m_nTop+1, tempX + 3, whiteRect1.m_nBottom-1, stringColor); //光标
		}
	}

	@Override
	public boolean onKeyDown(short key) {
		boolean isDeal = true; 
		// ABC abc 123 等识别显示标志
		if (AppInfo.info.equals("")) {
			inputType = TEXT_ENTRY_INPUT_TYPE_NUM;
			AppInfo.info = "123";
		}
		switch (key) {

		case 3:  //如果是删除键 
		case 8: {
			deleteChar(); //删除字符 
		}
			break;
		case 9: {
			checkPoint(); //检测是否有小数点 ".”
		}
			break;
		case 10: {
			changeInputMode(); //改变输入模式 abc ABC 123
		}
			break;
		case 5: { // menu 键

		}
			break;
		default: { 
			// Multi-tap works like this. In the letter modes, the same key again within delayTime ms
			// removes the previous character and inserts the next one in that key's cycle. A different key, or
			// a late press, starts a new character at count 0. In abc mode, pressing 2 twice
			// quickly gives 'a', which is then replaced by 'b'.
			if (key >= 48 && key <= 57	&& isFocuse) // 数字键 0-9
			{
				ifWait = true;
				m_curTime = System.currentTimeMillis();
				// The first digit ever pressed only records key and time; the count then goes from
				// -1 to 0 below.
				if(preKey<0){
					preKey = key;
					m_lastTime = m_curTime;
				}
				else if(preKey==key){
					long duratin = (m_curTime-m_lastTime);
					m_lastTime = m_curTime;
					if(duratin<=delayTime && (inputType==TEXT_ENTRY_INPUT_TYPE_ABC || inputType==TEXT_ENTRY_INPUT_TYPE_abc)){
						m_nKeyCount++;
						deleteChar();
						char input = getChar(key,m_nKeyCount);
						insertChar(input,index);
						return true;
					} 
					// A late repeat, or any repeat in numeric mode, ends the cycle so a new
					// character is added.
					m_nKeyCount = -1;
				}else{
					preKey = key;
					m_lastTime = m_curTime;
					m_nKeyCount = -1;
				}
				/*判断连续点击*/
				if(m_nKeyCount>MAX_COUNT)
				m_nKeyCount = -1;
				m_nKeyCount++;
				char input = getChar(key,m_nKeyCount);
				int before = sb.length();
				insertChar(input,index);
				// A press that added nothing starts no cycle, so the next one replaces no character.
				if (sb.length() == before)
					preKey = -1;
			}else{
				AppInfo.info = "";
				isDeal = false;
			}
		}
			break;
		}
		return isDeal;
	}
	/**
	 * Maps key codes 48-57 to rows. Numeric and any modes return the digit and reset m_nKeyCount
	 * to 0. Letter modes return ' ' for keys 0 and 1, otherwise the letter at the wrapped count.
	 * Example abc, key 50 four quick times: counts 0,1,2,3 give a,b,c, then 3%3=0 gives a.
	 */
	private char getChar(int key,int count){
 		int rowIndex = -1;
		switch(key)
		{ 
		case 48: {
			if(inputType !=TEXT_ENTRY_INPUT_TYPE_ABC&& inputType !=TEXT_ENTRY_INPUT_TYPE_abc) { 
				rowIndex = 0;
				m_nKeyCount = 0;
			}else
				return ' ';
		}break;
		case 49: { 
			if(inputType !=TEXT_ENTRY_INPUT_TYPE_ABC&& inputType !=TEXT_ENTRY_INPUT_TYPE_abc) { 
				rowIndex = 1;
				m_nKeyCount = 0;
			}else
				return ' ';
		}break;
		case 50: { 
			rowIndex = 2;
			if(count>=4 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0; 
			get3Char();
		}
		break;
		case 51: { 
			rowIndex = 3;
			if(count>=4 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0; 
			get3Char();
		}
		break;
		case 52: { 
			rowIndex = 4;
			if(count>=4 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0; 
			get3Char(); 
		}
		break;
		case 53: { 
			rowIndex = 5;
			if(count>=4 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0; 
			get3Char(); 
		}
		break;
		case 54: {
			rowIndex = 6;
			if(count>=4 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0; 
			get3Char();
		}
		break;
		case 55: { 
			rowIndex = 7;
			if(count>=5 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0;
			get4Char();
		}
		break;
		case 56: {
			rowIndex = 8;
			if(count>=4 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0; 
			get3Char(); 
		}
		break;
		case 57: { 
			rowIndex = 9;
			if(count>=5 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0;
			get4Char();
		}
		break;
		}
 		return  inputType == TEXT_ENTRY_INPUT_TYPE_ANY 
		?number[rowIndex]
		:inputType == TEXT_ENTRY_INPUT_TYPE_NUM  
		?number[rowIndex]
		:inputType == TEXT_ENTRY_INPUT_TYPE_ABC
		?ABC[rowIndex][m_nKeyCount]
		:inputType == TEXT_ENTRY_INPUT_TYPE_abc
		?abc[rowIndex][m_nKeyCount]:' ';
		}
 	/**
 	 * Price mode only: empty text becomes "0." with the cursor at 2; text without a point gets '.'
 	 * appended at the end and the cursor moves on by one.
 	 */
 	private void checkPoint(){
 		if(ifPrice ){
	 		if((sb.toString().equals(""))){ //如果数字没数字，自动添加 0.
				sb.append("0.");
				index = 2;
 			}else
 			if((sb.toString().indexOf(".")== -1)){ //如果以未添加小数点，则添加   
	 			sb.append('.');
				index++;
 			}
 		}
 	}
 	/**
 	 * Cycles numeric or any to abc, to ABC, back to numeric, updating the shared label; every
 	 * switch sets a 500 ms multi-tap window.
 	 */
 	private void changeInputMode(){ // 改变键盘键值
		if(inputType == TEXT_ENTRY_INPUT_TYPE_NUM|| inputType == TEXT_ENTRY_INPUT_TYPE_ANY  ){
			inputType  = TEXT_ENTRY_INPUT_TYPE_abc;
			AppInfo.info = "abc";
			delayTime = 500; // 按键延时增大
		}else if(inputType == TEXT_ENTRY_INPUT_TYPE_abc){
			inputType  = TEXT_ENTRY_INPUT_TYPE_ABC;
			AppInfo.info = "ABC";
			delayTime = 500; // 按键延时增大
		}else if(inputType == TEXT_ENTRY_INPUT_TYPE_ABC){
			inputType  = TEXT_ENTRY_INPUT_TYPE_NUM;
			AppInfo.info = "123";
			delayTime = 500; // 按键延时增大
		} 
 	}
	/**
	 * Wraps the cycle count over three letters, in letter modes only; get4Char does the same for
	 * keys 7 and 9, which carry four.
	 */
	private void get3Char(){ 
		if((inputType==TEXT_ENTRY_INPUT_TYPE_ABC || inputType == TEXT_ENTRY_INPUT_TYPE_abc)){
			m_nKeyCount = m_nKeyCount % 3;
		}
	}
	private void get4Char(){  
		if((inputType==TEXT_ENTRY_INPUT_TYPE_ABC || inputType == TEXT_ENTRY_INPUT_TYPE_abc)){
			m_nKeyCount = m_nKeyCount % 4;
		}
	}
	
	/* 触屏 */

	@Override
	public boolean onPenDown(short x, short y) {
		boolean b = false;
		try{
			if ((gChangCode != null) && (gChangCode.isEnable) && ( gChangCode.isShow() && isSelected )) {
				b = gChangCode.onPenDown(x, y);
				if (!gChangCode.isShow()) {
					gChangCode.cleanInput();
					gChangCode.setEnable(false);
					gChangCode.setShow(false);
					this.setSelected(false);
				}
			} else
				b = changeCodeShow();
		}catch(Exception w){b = false;}
		return b;
	}

	public void setChangeCode(GuiChangeCode gChangCode) {
		this.gChangCode = gChangCode;
	}
	@Override
	public boolean setFocus(boolean b){
	/* 触屏 */
		if(!b) isSelected = b;
		if(gChangCode!=null){
			if(TEXT_ENTRY_INPUT_TYPE_PASSWORD)
			gChangCode.set(true);
			else
			gChangCode.set(false);
		}
		isFocuse = b;
		return b;
	}
	/**
	 * Loads the window with the current text, the length limit and both listeners with their event
	 * ids, shows it and selects this entry. Returns false when no window is attached.
	 */
	private boolean changeCodeShow(){
		boolean shown = false;
		/* 触屏 */
		if (gChangCode != null) {
			if (TEXT_ENTRY_INPUT_TYPE_PASSWORD) {
				gChangCode.set(true);
			} else
				gChangCode.set(false);
			if(getMessage()!=null)
				gChangCode.setInput(getMessage());
			gChangCode.setEnable(true);
			gChangCode.setShow(true);
			gChangCode.setMaxInputSize(numberLimitation);
			gChangCode.setListener(this, new Integer(EVENT_CHANGECODE_INPUT));
			gChangCode.setDelListener(this,new Integer(EVENT_DELET));
			this.setSelected(true);
			shown = true;
		}
		return shown;
	}

	@Override
	public void onCallBack(Object obj) {
		if(obj != null){
			try { 
				int index = (Integer)obj;
				switch(index){
				case EVENT_DELET:
					try{
					/* 触屏 */  
						setMessage("");
						return;
					}catch(Exception e)
					{
						e.printStackTrace();
						System.out.println("EVENT_DELET Error!");
					}
					// 出错时继续读取输入法窗口输入值
				case  EVENT_CHANGECODE_INPUT:
					try{ 
					/* 触屏 */  
					if(gChangCode.isShow()){
						String input = gChangCode.getInput(); //获取输入法窗口输入值
						if(input!=null)setMessage(input); //显示输入法窗口输入值
					} 
					}catch(Exception e)
					{
						e.printStackTrace();
						System.out.println("EVENT_CHANGECODE_INPUT Error!");
					}
				break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 

	} 
	
}
