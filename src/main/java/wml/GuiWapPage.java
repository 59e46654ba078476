/*
 * Shows a parsed page as a vertically scrolling list of LinkItem entries (text, rule lines,
 * images) and moves a focus between linkable entries by key, or follows them by pen tap. A Parser
 * does the fetching: init takes its content vector, and reinit finds the first and last focusable
 * entries and rebuilds the host GeneralView toolbar according to which view registered the page.
 * Following an http link pushes the current content, URL and focus onto the parser's back stack,
 * and back pops it, handing control to the owning view when the stack is empty. The scroll offset
 * startY is shared by key handlers, pen drags, paint and the fling thread in run, and checkBorder
 * clamps it and keeps the scrollbar in step.
 */
package wml;

import app.AppInfo;
import app.Stock;

import customer.CustomerView;

import fund.FundView;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiScrollbar;
import gui.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;
import tools.StringTools;

import view.GeneralView;
import view.IndividualView;
import view.RegView;
import view.ServerView;
import view.SystemView;

public class GuiWapPage extends Gui implements Runnable {
	int nDownX;
	int nDownY;
	int nMoveX;
	int nMoveY;
	/**
	 * nAS is the scroll velocity in pixels per frame, taken from the last pen move; nSL is how
	 * many frames the fling thread applies it at full strength before decay starts.
	 */
	int nAS;
	int nSL;
	int vx;
	private int accelX;//加速度
	long nMoveTime;
	boolean bMove;
	GeneralView gView;
	ServerView sView;
	SystemView syView;
	RegView rView;
	IndividualView iView;
	CustomerView cView;
	FundView fView;
	private int time;
	private boolean isRun;
	/**
	 * Tokens passed as Integer listener objects and decoded in onCallBack.
	 */
	private final int EVENT_BACK = 0x00010001;
	private final int EVENT_ITEM1 = 0x00010002;
	private final int EVENT_ITEM2 = 0x00010003;
	/**
	 * Row height is also the scroll step per key press and the strip cut from the bottom of the
	 * content area in the constructor.
	 */
	int Fheight = AppInfo.fontHeight + 16; // 每行的高度
	/**
	 * focuse indexes content and is -1 when no entry can take focus; startFocuse and endFocuse are
	 * the first and last focusable indexes found by reinit.
	 */
	int focuse = 0;  //焦点
	int tempFocuse = -1;
	int startFocuse = 0;
	int endFocuse = 0;
	/**
	 * True when the last entry lies below the visible area; drags are ignored and checkBorder does
	 * not snap to the bottom while it is false.
	 */
	boolean ifOverMax = false;  //是否越界
	int size = 0;;	//内容条目数量
	int fw = FontTools.getFontWidth("中"); //字体宽度
	String info = "请稍候...";  //提示信息默认值	
	int bgColor = 0xff000000;
	int fColor = 0x00fffffe;
	int linkColor = 0x00fffffe; //默认颜色
	boolean ifCall = false;
	boolean ifShowProgress = false;
	Font font;
	boolean isBack = false;
	private final int bTime = 4;
	private long SleepTime = 150;
	Vector content;
	int row;  //滚动条游标
	Parser parser;
	Vector rowLines;
	/**
	 * item1 is the left toolbar entry and item2 the right one, whose label switches between "返回"
	 * and "取消" while the popup menu is open.
	 */
	GuiItem item1;
	GuiItem item2;
	
	GuiCallBackListener backEvent;
	Object backObj;
	
	/**
	 * The content rect is one row shorter than the full area, and the 10-pixel scrollbar sits on
	 * its right edge; wordsPreLine is one less than how many fw-wide glyphs fit, for example 240 /
	 * 12 - 1 = 19.
	 */
	public GuiWapPage(int x, int y, int w, int h) {
		super(x, y, w, h);
		rect = new Rect(x,y,w,h - Fheight);
		vs = new GuiScrollbar(rect.m_nRight - 10,rect.m_nTop,10,m_rect.m_nHeight,(byte)1);
		parser = new Parser(this);
		content = new Vector();
		font = FontTools.getFont();
		wordsPreLine = rect.m_nWidth / fw - 1;
	}
	/**
	 * Only passes r to Gui, so parser, content, rect and vs stay null with this constructor.
	 */
	public GuiWapPage(Rect r) {
		super(r);
	}	

	public void setView(Gui view,GeneralView g){
		this.setView(view,g,true);
	}

	/**
	 * A view is stored in the typed field its class matches, and a null view matches none; fields
	 * set by earlier calls are not cleared, so they still steer toolbar and back handling later.
	 */
	public void setView(Gui view,GeneralView g,boolean isCS){
		if(view instanceof IndividualView){
			iView = (IndividualView)view;
		}else if(view instanceof CustomerView){
			cView = (CustomerView)view;
		}else if(view instanceof RegView){
			rView = (RegView)view;
		}else if(view instanceof ServerView){
			sView = (ServerView)view;
		}else if(view instanceof SystemView){
			syView = (SystemView)view;
		}else if(view instanceof FundView){
			fView = (FundView)view;
		}
		gView = g;
		gView.cleanToolLR();//清空工具栏
		gView.cleanPM();//清空弹出菜单
		// The right item is placed flush against the toolbar's right edge, as wide as the "返回"
		// text.
		int x2 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item2 = new GuiItem(x2,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("返回"),gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this,new Integer(EVENT_ITEM2));//事件
		// CustomerView gets a menu item, blanked when ifCall is set; RegView gets an empty left
		// item; SystemView a zero-size one; any other view gets a menu only after a successful
		// login.
		if(cView!=null){
			int x1 = gView.tBar.m_rect.m_nLeft;
			item1 = new GuiItem(x1,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("菜单"),gView.tBar.m_rect.m_nHeight);
			item1.setItem("菜单");
			item1.setListener(this,new Integer(EVENT_ITEM1));//事件
			AppInfo.mView.setMenuBrowse(this,null);
			if(ifCall){
				item1 = new GuiItem(x1,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("菜单"),gView.tBar.m_rect.m_nHeight);
				item1.setItem(" ");
				item1.setListener(null,null);//事件
			}
			gView.setTBLTop(item1);
			gView.setTBRTop(item2);				
		}else if (rView!=null){
			int x1 = gView.tBar.m_rect.m_nLeft;
			item1 = new GuiItem(x1,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("确定"),gView.tBar.m_rect.m_nHeight);
			item1.setItem("");
			item1.setListener(null,null);//事件
			gView.setTBLTop(item1);
			gView.setTBRTop(item2);		
		}else if (syView!=null){
			item1 = new GuiItem(0,0,0,0);
			item1.setItem("");
			item1.setListener(null,null);//事件
			gView.setTBLTop(item1);
			gView.setTBRTop(item2);	
		}else{
			int x1 = gView.tBar.m_rect.m_nLeft;
			item1 = new GuiItem(x1,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("菜单"),gView.tBar.m_rect.m_nHeight);
			item1.setItem("菜单");
			item1.setListener(this,new Integer(EVENT_ITEM1));//事件
			if(AppInfo.ifLoginSuccess){
				AppInfo.mView.setMenuBrowse(this,null);
			}else{
				item1.setItem("   ");
				item1.setListener(null,null);//事件
			}
			gView.setTBLTop(item1);
			gView.setTBRTop(item2);	
			AppInfo.mView.setToolsBar();		
		}
		if(isCS){
			g.setShow(this);
		}
	}	


	public void setRight(){
		ifCall = false;
	}
	
	public void setCall(boolean flag){
		ifCall = flag;
	}
	public void setBackEvent(GuiCallBackListener event, Object obj) {
		backEvent = event;
		backObj = obj;
	}
	/**
	 * Does nothing once freeMemory has nulled the parser.
	 */
	public void setUrl(String url) {
		if(parser!=null){
			parser.updatePage(url.trim());
		}
	}
	
	public void disConnectUrl(){
		if(parser!=null){
			parser.canelNet();
		}
	}
	
	
	/**
	 * The first load resets scroll and focus through reinit; a later load keeps startY, focus and
	 * size and only swaps the content vector.
	 */
	public void init(boolean isFirst){
		if (isFirst){
			content = null;
			content = parser.getContent();
			reinit();
		}else{
			content = null;
			content = parser.getContent();
		}
		if(content.size()>0){
			LinkItem link = (LinkItem)content.lastElement();
			vs.setCount(link.getY());//滚动条高度
			// The page counts as overflowing once the last entry's top reaches one row above the
			// rect bottom, e.g. rect height 300 and row 40 give a threshold of 260.
			if (link.getY()>=rect.m_nHeight-Fheight){
				ifOverMax = true;
			}else{
				ifOverMax = false;
			}
			counter();
		}else{
			info = "";
		}
	}
	/**
	 * Scans from both ends in one loop: from the front for the first entry with a non-empty URL,
	 * from the back for the last one that also allows focus, stopping once both are found.
	 */
	private void reinit(){
		size = content.size();
		startY = 0;
		ifOverMax = false;
		row = 0;
		boolean start = true;
		boolean end = true;
		for(int i=0;i<size;i++){
			LinkItem link = (LinkItem)content.elementAt(i);
			LinkItem link2 = (LinkItem)content.elementAt(size - 1 - i);
			if ((link.getUrl().equals(null) || !link.getUrl().equals("")) && start){
				startFocuse = i;
				start = false;
			}
			if ((link2.getUrl().equals(null) || !link2.getUrl().equals("")) && end && !link2.getNoFocus()){
				endFocuse = size - 1 - i;
				end = false;
			}
			if (start==false && end==false) break;
		}
		// No focusable entry was found, so focus is parked at -1 and the toolbar is reset for the
		// current view without a select action.
		if (start && end){
			//如果没有链接,或者焦点为空闲状态
			focuse = -1;
			startFocuse = -1;
			endFocuse = -1;
			if(gView!=null){
				gView.cleanPM();
				gView.cleanToolLR();//清空工具栏
				if(cView!=null){
					this.item1.setListener(this,new Integer(EVENT_ITEM1));//事件
					AppInfo.mView.setMenuBrowse(this,null);
					gView.setTBLTop(this.item1);
					gView.setTBRTop(this.item2);
					
				}else if (rView!=null){
					this.item1.setListener(null,null);//事件
					this.item1.setItem("");
					gView.setTBLTop(this.item1);
					gView.setTBRTop(this.item2);	
				}else{
					this.item1.setListener(this,new Integer(EVENT_ITEM1));//事件
					AppInfo.mView.setMenuBrowse(this,null);
					gView.setTBLTop(this.item1);
					gView.setTBRTop(this.item2);
					AppInfo.mView.setToolsBar();
				}
			}
		}else{
			// Keeps a focus restored from history unless it lies before the first focusable entry,
			// e.g. startFocuse 3 with focuse 0 gives 3, while a restored 7 stays 7.
			focuse = startFocuse > focuse ? startFocuse : focuse;
			if(gView!=null){
				gView.cleanPM();
				gView.cleanToolLR();//清空工具栏
				if(cView==null&&backEvent==null){					
					this.item1.setListener(this,new Integer(EVENT_ITEM1));//事件
					AppInfo.mView.setMenuBrowse(this,null);
					AppInfo.mView.setMenuCallself();
					gView.setTBLTop(this.item1);
					gView.setTBRTop(this.item2);
					AppInfo.mView.setToolsBar();
				}else{
					AppInfo.mView.setMenuBrowse(this,new Integer(EVENT_BACK));
					if(ifCall){
						this.item1.setListener(this,new Integer(EVENT_ITEM1));//事件
						this.item1.setItem("拨打");
						this.item1.setColor(0x00fffffe);
					}
					gView.setTBLTop(this.item1);
					gView.setTBRTop(this.item2);
				}
			}else if(gView!=null){
				gView.cleanPM();
				gView.cleanToolLR();//清空工具栏
				if (rView!=null){
					this.item1.setItem("");
					this.item1.setListener(null,null);//事件
					gView.setTBLTop(this.item1);
					gView.setTBRTop(this.item2);	
				}else{
					this.item1.setListener(this,new Integer(EVENT_ITEM1));//事件
					AppInfo.mView.setMenuBrowse(this,null);
					AppInfo.mView.setMenuCallself();
					gView.setTBLTop(this.item1);
					gView.setTBRTop(this.item2);
					AppInfo.mView.setToolsBar();
				}
			}
		}
		// The scrollbar range is the last entry's Y, one page is the rect height, one step is a
		// row, and it starts at the top.
		if(content.size()>0){
			LinkItem link = (LinkItem)content.lastElement();
			vs.setCount(link.getY());//滚动条高度
			vs.setPageSize(rect.m_nHeight);//每页高度
			vs.setStep(Fheight);//每次变动高度
			vs.setCorPos(0);
		}else{
			info = "";
		}
		// If the restored focus sits at or below the page bottom, scroll so it shows two rows
		// below the top, e.g. Y1 500 with row 40 gives startY 420, then clamp.
		if(focuse>0){
			LinkItem link = (LinkItem)content.elementAt(focuse);
			int h=link.getY1();
			if (h>=m_rect.m_nBottom){
				startY = h - Fheight*2;
			}
			checkBorder();		
		}
	}
	//返回上一层
	public void back(){
		try{
			bMove = false;
			isRun = false;
			isBack = true;
			if (back_Up()==false){
				if (backEvent != null) {
					backEvent.onCallBack(backObj);
				}else{
					if (iView!=null){
						iView.callBack();
					}else if(cView!=null){
						cView.callSelf();
					}else if(rView!=null){
						rView.callBack();
					}else if(sView!=null){
						sView.callSelf();
					}else if(fView!=null){
						fView.callSelf();
					}else if(backEvent != null) {
						backEvent.onCallBack(backObj);
					}else{
						AppInfo.mView.callSelf();
					}
					freeMemory();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	//对焦点链接进行获取
	private void getWap(LinkItem link){
		isBack = false;
		String herf = link.getUrl();
		if (herf.length()>4 && herf.substring(0,4).equals("http")){
			ifShowProgress = false;
			// The snapshot pushed here (content vector, trimmed URL, focus index) is exactly what
			// back_Up pops and unpacks.
			parser.backStack.push(new Object[]{parser.getContent(),parser.url.trim(),new Integer(focuse)});
			parser.updatePage(herf);
			if(iView==null){//如果没跳到个人中心就置为0
				focuse = 0;
			}			
			// Zero size makes paint and the key and pen handlers treat the page as empty until
			// init recomputes it.
			size=0;
		}else if (herf.length()>6 && herf.substring(0,6).equals("phone:")){
			try {
		    	// Drops the 6-character prefix and asks the MIDP platform to place a call through
		    	// a tel: request.
		    	herf = herf.substring(6);
				AppInfo.m_MiDlet.platformRequest("tel:"+herf);
			}catch (Exception e) {
			}
		}else if (herf.length()>6 && herf.substring(0,4).equals("wap:")){
			try {
				herf = herf.substring(4);
				AppInfo.m_MiDlet.platformRequest(herf);
			}catch (Throwable e) {
		    }
		    // 提示后退出程序，并再请求打开更新地址
		    Thread t = new Thread() { public void run() {
				try {
					AppInfo.mView.gView.msgBox.setMessage("正在打开网页，请稍候...");
					sleep(3000);
					Stock.quitApp();
				}catch (Exception e) {
				}finally{
					try {
						AppInfo.m_MiDlet.platformRequest(AppInfo.appUpdateUrl);
					}catch(Exception e){
					}
				}
			}
			};t.start();
		}
	}
	//获取滚动条游标
	private void getVSPosition(){
		row = vs.getCorPos();
	}
	//设置滚动条游标
	private void setVSPosition(){
		vs.setCorPos(row);
	}

	Rect rect;
	GuiScrollbar vs;
	private void counter(){
	}
	//下一个焦点的设置
	private void setDownFocuse(){
		if (focuse == -1){
			LinkItem link = (LinkItem)content.elementAt(size-1);//最后一条
			if (startY < link.getY1() && ifOverMax){
				startY+=Fheight;
				checkBorder();
			}
			return;
		}
		for(int i=focuse+1;i<size;i++){
			LinkItem link = (LinkItem)content.elementAt(i);
			if (link.getUrl().equals("") || link.getUrl().equals(null)||link.getNoFocus()){
				continue;
			}else{
				// If the next focusable entry is below the visible area, scroll one row instead of
				// moving focus, e.g. startY 0, height 300, link Y 340 gives startY 40 and a later
				// press moves focus.
				if (link.getY() > startY+rect.m_nHeight){
					startY+=Fheight;
					checkBorder();
				}else{
					focuse = i;
				}
				break;
			}
		}
		LinkItem link = (LinkItem)content.elementAt(size-1);//最后一条
		// At the last focusable entry further presses keep scrolling until the end of the page
		// shows.
		if (endFocuse == focuse && startY < link.getY() && ifOverMax){
			startY+=Fheight;
			checkBorder();
		}
	}
	//上一个焦点的设置
	private void setUpFocuse(){
		// Mirror of setDownFocuse: with no focus it scrolls up a row while above the top.
		if (focuse==-1){
			LinkItem link = (LinkItem)content.elementAt(0);
			if (startY>0){
				startY-=Fheight;
				checkBorder();
			}
			return;
		}
		for(int i=focuse-1;i>-1;i--){
			LinkItem link = (LinkItem)content.elementAt(i);
			if (link.getUrl().equals("") || link.getUrl().equals(null)||link.getNoFocus()){
				continue;
			}else{
				// The previous focusable entry is above the top row, so reveal it one row at a
				// time before moving focus to it.
				if (startY>0 && link.getY() < startY + Fheight + rect.m_nTop){
					startY-=Fheight;
					checkBorder();
				}else{
					focuse = i;
				}
				break;
			}		
		}
		LinkItem link = (LinkItem)content.elementAt(0);//第一条
		if (startFocuse == focuse && startY > 0){
			startY-=Fheight;
			checkBorder();
		}
	}
	/**
	 * After this, setUrl and disConnectUrl do nothing and back_Up finds no history; gView and the
	 * toolbar items are kept.
	 */
	private void freeMemory(){
		content = null;
		parser = null;
		iView = null;
		cView = null;
		rView = null;
		backEvent = null;
		backObj = null;
		fView = null;
		System.gc();
	}

	int startY ;	//起始行
	int wordsPreLine;//每行字的数量
	/**
	 * Wraps s into rowLines by pixel width: the usable width is the page width minus tx minus two
	 * glyph widths, and a line breaks before the glyph that would overflow, e.g. width 100 with
	 * 12-pixel glyphs holds 8 per line.
	 */
	public void setData(String s, int tx){
		Font f = FontTools.getFont();
		s = s.trim();
		int nStrLen = s.length();
		int w = 0;
		int rw = m_rect.m_nWidth-tx-(fw<<1);
		char c;
		String strTemp = "";
		rowLines = new Vector();
		// s is trimmed before nStrLen is taken, so indexing matches. An empty string leaves
		// rowLines empty.
		if (nStrLen == 0) return;
		for(int i=0;i<nStrLen-1;i++){
			c = s.charAt(i);
			
			// A carriage return ends the current line; every finished line has \r, \n, \001 and \0
			// removed.
			if (c=='\r'){
				strTemp = StringTools.replace(strTemp,"\r","");
				strTemp = StringTools.replace(strTemp,"\n","");
				strTemp = StringTools.replace(strTemp,"\001","");
				strTemp = StringTools.replace(strTemp,"\0","");
				rowLines.addElement(strTemp);
				strTemp = "";
				w = 0;
			}else{
				strTemp += c;
				w += f.charWidth(c);
				// Looks ahead at the next character, which is why the loop stops one short and the
				// last character is handled below.
				if (w + f.charWidth(s.charAt(i+1)) > rw){
					strTemp = StringTools.replace(strTemp,"\r","");
					strTemp = StringTools.replace(strTemp,"\n","");
					strTemp = StringTools.replace(strTemp,"\001","");
					strTemp = StringTools.replace(strTemp,"\0","");
					rowLines.addElement(strTemp);
					strTemp = "";
					w = 0;
				}
			}
		}
		c = s.charAt(nStrLen-1);
		// The final character goes on a line of its own when it would not fit on the current one.
		if (w + f.charWidth(c) > rw){
			strTemp = StringTools.replace(strTemp,"\r","");
			strTemp = StringTools.replace(strTemp,"\n","");
			strTemp = StringTools.replace(strTemp,"\001","");
			strTemp = StringTools.replace(strTemp,"\0","");
			rowLines.addElement(strTemp);
			rowLines.addElement(""+c);
		}else{
			strTemp+=c;
			strTemp = StringTools.replace(strTemp,"\r","");
			strTemp = StringTools.replace(strTemp,"\n","");
			strTemp = StringTools.replace(strTemp,"\001","");
			strTemp = StringTools.replace(strTemp,"\0","");
			rowLines.addElement(strTemp);
		}
	}
	public void setColor(int back,int f,int c){
		bgColor	= back;
		fColor = f;
		linkColor = c;
	}
	
	/**
	 * Entries are drawn at their page Y minus startY, inside a clip of the whole area; entries
	 * with a URL use linkColor and plain text uses fColor.
	 */
	public void paint(Graphics g){
		g.setClip(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,m_rect.m_nHeight);
		DrawTools.FillRect(g, m_rect, bgColor);
		g.setFont(font);
		if(size==0){
			g.setColor(fColor);
		}else{
			for(int i=0;i<size;i++){
				LinkItem link = (LinkItem)content.elementAt(i);
				if (i<size-1) { 
					LinkItem nextLink = (LinkItem)content.elementAt(i+1);
					if (link.getY() > startY + rect.m_nHeight + nextLink.getY()){
						break;
					}
				}else{
					if (link.getY() > startY + rect.m_nHeight){
						break;
					}
				}
				String s = link.getUrl();
				if (s.equals(null) || s.equals("")){
					g.setColor(fColor);
				}else{
					g.setColor(linkColor);
				}

				if (link.getType()=='T'){
					if (link.size()>1){
						// A focused multi-line text entry gets one grey box covering all its
						// lines, with its text drawn in white.
						if (i==focuse){
							int lines = link.size();
							g.setColor(0x999999);
							g.fillRect(link.getX(),link.getY1()-startY,link.getCwidth()+5,link.getHeight()*lines+1);
							g.setColor(0xffffff);
							for(int j=0;j<link.content.length;j++){
								g.drawString(link.content[j],link.getX(),link.getY1()-startY+link.getHeight()*j,0);
							}
						}else{
							for(int j=0;j<link.content.length;j++){
								g.drawString(link.content[j],link.getX(),link.getY1()-startY+link.getHeight()*j,0);
							}
						}
					}else{
						if (i==focuse){
							g.setColor(0x999999);
							// A focused entry that spans two rows also highlights the following
							// entry, so that entry must exist.
							if (link.getDoubleRow()){
								g.fillRect(link.getPX(),link.getY1()-startY,link.gePwidth(),link.getHeight()+1);
								LinkItem link_temp = (LinkItem)content.elementAt(i+1);
								g.fillRect(link_temp.getPX(),link_temp.getY1()-startY,link_temp.gePwidth(),link_temp.getHeight()+1);
							}else{
								g.fillRect(link.getPX(),link.getY1()-startY,link.gePwidth(),link.getHeight()+1);
							}
							g.setColor(0xffffff);
							// Single-line text is drawn 8 pixels below its top, centring it in the
							// padded row.
							g.drawString(link.getContent(),link.getX(),link.getY1()-startY+8,0);
						}else{
							g.drawString(link.getContent(),link.getX(),link.getY1()-startY+8,0);
						}
					}
				}else if(link.getType()=='L'){
					g.setColor(0x999999);
					g.drawLine(link.getX(),link.getY()-startY,link.getX()+link.getCwidth(),link.getY()-startY);
				}else{
					g.drawImage(link.getImage(),link.getX(),link.getY1()-startY,0);
				}
			}
		}
		// The scrollbar shows only while a drag or fling is under way.
		if(ifShowProgress){
			vs.paint(g);
		}
	}
	public void setTheme(){
		
	}
	/**
	 * Clamps startY to the range 0 to last entry Y minus rect height and returns true when clamped
	 * at either edge, which run uses to stop a fling; e.g. last Y 900, height 300, startY 650
	 * becomes 600.
	 */
	private boolean checkBorder(){
		try{
			if (content == null || content.size()<1){
				return false;
			}
			LinkItem link = (LinkItem)content.elementAt(size-1);//最后一条
			if (startY<0){
				startY=0;
				vs.setCorPos(startY);
				return true;
			}else if(startY > link.getY()-rect.m_nHeight){
				// When the page fits, an offset past the limit is left as it is but still reports
				// an edge.
				if (ifOverMax){
					startY = link.getY()-rect.m_nHeight;
					vs.setCorPos(startY);
				}
				return true;
			}else{
				vs.setCorPos(startY);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			
		}
		return false;
	}
	
	/**
	 * Codes 7 and 6 drive the right and left toolbar items, 1 and 2 move focus, 3 goes back and 5
	 * follows the focused link; on an empty page only 3 and 4 get through, and 4 is then reported
	 * unhandled.
	 */
	public boolean onKeyDown(short key){
		try{
			if (key==7){
				if (gView==null) return false;
				onCallBack(new Integer(EVENT_ITEM2));
			}else if (key==6){
				if (gView==null) return false;
				onCallBack(new Integer(EVENT_ITEM1));
			}else if (size==0 && key != 3 && key != 4){
			}else  if (key==1){
				setUpFocuse();
			}else if (key==2){
				setDownFocuse();
			}else if (key==3){
				back();
			}else if (key==5){
				if (content!=null && content.size()>0){
					if (focuse>-1){
						tempFocuse = focuse;
						getWap((LinkItem) content.elementAt(focuse));
					}
				}
			}else{
				return false;
			}
			return true;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Hides the scrollbar once an up or down key is released; every key release is reported
	 * handled.
	 */
	public boolean onKeyUp(short key){
		if (key == 1 || key == 2){
			ifShowProgress = false;
		}
		return true;
	}

	
	/**
	 * Restores focus and hands the saved URL and content vector back to the parser, so the
	 * previous page comes from the snapshot rather than from the tab's current state.
	 */
	private boolean  back_Up(){
		try{
			if (parser!=null && !parser.backStack.empty()){
				Object[] obj = (Object[]) parser.backStack.pop();
				Vector vector = (Vector)obj[0];
				String preUrl = (String)obj[1];
				focuse = ((Integer)obj[2]).intValue();
				size = 0;
				parser.updatePage(preUrl,vector);
				ifShowProgress = false;
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A tap inside the content area moves focus to the text entry under it, keeping the old focus
	 * in tempFocuse; empty content throws at the first element and returns false.
	 */
	public boolean onPenDown(short x, short y){
		try{
			LinkItem link_startY = (LinkItem)content.elementAt(0);
			if (Rect.isInRect(rect, x, y)){
				for(int i=0;i<size;i++){
					LinkItem link = (LinkItem) content.elementAt(i);
					int py;
					if (link.getType()=='T'){
						if (i>0){
							py = link.getY1()-link_startY.getY1()+rect.m_nTop+8;
							int py2 = py+rect.m_nTop;
						}else{
							py = link.getY1()+8;
							link.getY();
						}
						py=py-startY;
						int y2 = link.getY()-startY+8;
						if(link.getFocus() && x>link.getX() && x<link.getX()+link.getCwidth() && y>py && y<y2){
							tempFocuse = focuse;
							focuse = i;
							break;
						}
					}
				}
			}
			// Records the drag origin and time for onPenMove and onPenUp, and stops any running
			// fling.
			nDownX = x;
			nDownY = y;
			nMoveX = x;
			nMoveY = y;
			nMoveTime = System.currentTimeMillis();
			bMove = false;
			isRun = false;
			if(ifOverMax){
				ifShowProgress = true;
			}else{
				ifShowProgress = false;
			}
			return Rect.isInRect(rect, x, y);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	/**
	 * Without a drag, a tap follows the first entry whose box contains it: text spans Y1 to Y and
	 * X to X plus width, images their own size.
	 */
	public boolean onPenUp(short x, short y){
		try{
			if (size==0) return true;
			if(Rect.isInRect(rect, x, y)){
				if(!bMove){
					if (Rect.isInRect(rect, x, y)){
						for(int i=0;i<size;i++){
							LinkItem link = (LinkItem) content.elementAt(i);
							if (link.getType()=='T'){
								int py = link.getY1();
								py=py-startY;
								int y2 = link.getY()-startY;

								if(link.getFocus() && x>link.getX() && x<link.getX()+link.getCwidth() && y>py && y<y2){
									getWap(link);
									return true;
								}
							}else{
								int py = link.getY1()-startY;
								if(link.getFocus() && x>link.getX() && x<link.getX()+link.getImage().getWidth() && y>py && y<py+link.getImage().getHeight()){
									getWap(link);
									return true;
								}
							}
						}
					}
					
				}else{
					// After a drag, a fling starts only if the last move was within 800 ms (50 *
					// 16), running 5 frames at the last velocity.
					int s=50;
					if((int)(System.currentTimeMillis()-nMoveTime)<=s*16){
						nSL = 5;
						startThread();
						
						bMove = false;
						nMoveY = 0;
						nMoveX = 0;
						nDownX = 0;
						nDownY = 0;
					}
				}
			}
			return true;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	/**
	 * Dragging up lowers y, so nH is positive and startY grows, scrolling the page down; content
	 * that fits is not dragged.
	 */
	public boolean onPenMove(short x, short y){
		try{
			if (size == 0){
				return true;
			}
			if (ifOverMax){
				int nH = nMoveY - y;
				// The gesture counts as a drag, not a tap, once the pen has moved more than 20
				// pixels vertically from where it went down.
				if (Math.abs(nDownY - y) > 20)bMove = true;
				long sl = System.currentTimeMillis();
				if(sl - nMoveTime!=0){
					// Velocity is scaled to pixels per 100 ms, matching the fling frame period,
					// e.g. 15 pixels in 50 ms gives 30.
					nAS = (nMoveY - y) * 100 / (int)(sl-nMoveTime);
				}else{
					nAS = 0;
				}
				nMoveTime = sl;
				nMoveX = x;
				nMoveY = y;
				startY += nH;
				checkBorder();
			}else{
				return false;
			}
			return true;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	/**
	 * A null token becomes -1 and falls to the default, returning to the main view.
	 */
	public void onCallBack(Object obj){
		int index = -1;
		if (obj != null){
			index = ((Integer)obj).intValue();
		}
		switch(index){
		case EVENT_BACK:
			// Re-runs setView with no new view, so earlier registered views still decide the
			// toolbar, then rebuilds focus.
			setView(null,gView);
			reinit();
			break;
		case EVENT_ITEM1:
			if (cView!=null){
				// When the left label reads "拨打" or "确定" it acts as select; otherwise it opens the
				// popup menu and relabels the right item "取消".
				if (gView.tBar.getLeft(0).equals("拨打")||gView.tBar.getLeft(0).equals("确定")){
					onKeyDown((short)5);
					break;
				}
				gView.popMenu.reinit();
				gView.popMenu.setShow(true);
				item2.setItem("取消");
			}else{
				if (!gView.tBar.getLeft(0).equals("")){
					if (gView.tBar.getLeft(0).equals("确定")){
						onKeyDown((short)5);
						break;
					}
					gView.popMenu.reinit();
					gView.popMenu.setShow(true);
					item2.setItem("取消");
				}
			}
			break;
		case EVENT_ITEM2:
			// "返回" closes the menu and goes back; any other label means the menu is open, so it
			// only closes it and restores "返回".
			if (gView.tBar.getRight(0).equals("返回")){
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				back();
			}else{
				item2.setItem("返回");
				gView.popMenu.setShow(false);
			}
			break;
		default:
			AppInfo.mView.callSelf();
			break;
		}
	}
	// 计算加速度
	public int getAccel(int dis){
		// Integer maths truncates toward zero, e.g. dis 40 gives -5 here and 20 from getSpeed.
		return dis * -2 / 16;
	}

	//计算初始速度
	public int getSpeed(int dis){
		return dis * 2 / 4;
	}
	/**
	 * isRun is set before the thread starts, so its loop runs at least once.
	 */
	public void startThread(){
		isRun = true;
		time = 4;
		new Thread(this).start();

	}
	/**
	 * Applies nAS for nSL frames, then shrinks it by 20 percent per frame with truncation until it
	 * hits 0, e.g. 30 goes 24, 19, 15, 12, 9, 7, 5, 4, 3, 2, 1, 0.
	 */
	public void run(){
		ifShowProgress = true;;

		while(isRun){
			if (nSL > 0){
				startY += nAS;
				// Hitting either edge ends the fling at once; onPenDown and back also end it by
				// clearing isRun.
				if (checkBorder()){
					isRun = false;
				}
				nSL --;
			} else{
				if (nAS != 0){
					float fCur = (float)nAS;
					fCur *= 0.8; //减速：80%
					startY += fCur;
					nAS = (int)fCur;
					if (checkBorder()){
						isRun = false;
					}
				} else{
					isRun = false;
				}
			}
			vs.setCorPos(startY);
			try{
				// Frames are 100 ms apart, which is the time unit nAS was measured in.
				Thread.sleep(100);
			}catch(Exception e){
			}
			AppInfo.mCanvas.repaints();
		}
		ifShowProgress = false;
	}
}
