/*
 * Shows a table of recently browsed stocks. addHistoryStoc keeps an in-memory list of up to 20
 * code entries with the newest last, and setView builds the list control and toolbar, then calls
 * SendPackage.sendRequest with this view when that list is not empty. setData turns an F6Data into
 * 20-column rows and fills the parallel stockCode and markType arrays, which row clicks,
 * add-to-favorites and the menu checks index by row. Favorites are read from the Rms store on each
 * initList and written back as one joined string when a stock is added. Toolbar, pop-up menu and
 * list-control callbacks all arrive in onCallBack as Integer event ids.
 */
package view;

import app.AppInfo;

import dataStructure.F6Data;
import dataStructure.PriceData;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import talriria.SendPackage;

import tools.BytesTools;
import tools.ColorTools;
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;
import tools.Rms;
import tools.StringTools;

//最近浏览
public class HistoryView extends Gui{
	/**
	 * Listener and argument set by setBackCommand; they are invoked when the right toolbar item
	 * reads "返回".
	 */
	private GuiCallBackListener backCommand;
	private GeneralView gView;
	private Object inputBack;
	private GuiItem item1,item2;
	private PopMenuItem firstPopItem;
	private PopMenuItem secondPopItem;
	private PopMenuItem thirdPopItem;//买入委托
	private PopMenuItem addFundPopItem;
	private PopMenuItem exitPopItem;
	private F6Data m_F6Data;
	public GuiListCtrl m_ListCtrl;
	private int nLen;
	private int startIndex;
	/**
	 * Code for each list row, filled by setData; the array index equals the row index used by the
	 * list control.
	 */
	private String[] stockCode;
	/**
	 * Position of the last match found by hasInZVector, read right after it returns true.
	 */
	private int zIndex;
	/**
	 * History entries, oldest first; each is Object[]{"code|||market|||0|||0", Boolean that is
	 * true for 6-character codes}.
	 */
	private Vector zVector = new Vector();
	/**
	 * Favorites in the same "code|||market|||0|||0" text form, loaded by getZStock.
	 */
	private Vector rmsZVector = new Vector();
	private final int maxNumber = 20;//最多缓存数量
	
	/**
	 * Last sort key passed to sequence; -1 means none has been chosen.
	 */
	private int orderIndex = -1;
	private int selectIndex = 0;
	private int pageSize = 1;	
	/**
	 * Market byte for each row, parallel to stockCode; setData resizes it to the row count.
	 */
	private byte[] markType = {1};
	/**
	 * Header positions match the column indices used by setData (0 to 19) and the start columns
	 * chosen by sequence.
	 */
	private String[] listTitle = {"股票名称","当前价", "涨跌幅", "金额", "涨跌", "成交量", "开盘", "昨收", "现手", "最高", "最低","买一","卖一","市盈率","换手率","振幅", "涨速", "量比", "委比", "股票代码"};
	private byte rmsName = Rms.RMS_ZAS;
	/**
	 * Event ids are passed as Integer tags to listeners and decoded in onCallBack.
	 */
	private final int EVENT_LISTCTRL = 1;
	private final int EVENT_MENU = 2;
	private final int EVENT_BACK = 3;
	private final int EVENT_ADD_OPTION = 4;

	private final int EVENT_MENU_BACK = 5;
	private final int EVENT_MENU_EIXT = 6;
	private final int EVENT_MENU_BUY = 7;
	private final int EVENT_MENU_SELL = 8;
	
	private int Fheight = AppInfo.fontHeight+2;
	private HistoryView instance;
	public HistoryView (int x,int y,int w,int h){
		
		super(x,y,w,h);
		instance = this;
	}
	public HistoryView (Rect r){
		
		super(r);
		instance = this;
	}
	
	/**
	 * Must run before setData, onKeyDown or the pen handlers, because those use m_ListCtrl without
	 * a null check and initList creates it. The index argument is not used.
	 */
	public void setView(GeneralView g,int index){
		gView = g;
		orderIndex = -1;
		initList();
		getF6Data();
	}
	
	public boolean hasHistory(){
		if(zVector!=null &&zVector.size()>=1){
			return true;
		}
		return false;
	}
	
	/**
	 * Null or blank codes are ignored. A code already present is removed and appended again so it
	 * becomes the newest. A new code added when 20 entries exist first drops entry 0, the oldest.
	 * For example, with five entries and the code at position 2, it moves to position 4.
	 */
	public void addHistoryStoc(String stockCode,byte market){
		if(stockCode==null||stockCode.trim().length()<1){
			return ;
		}
		boolean hasRemove = false;
		boolean isAStock = false;
		// The length sets the flag that hasInZVector uses to know how many leading characters hold
		// the code.
		if(stockCode.length()==6){
			isAStock = true;
		}else{
			isAStock = false;
		}
		if(hasInZVector(stockCode)){
			//该股票存在，则将其移至最后
			zVector.removeElementAt(zIndex);
		}else{
			//该股票不存在，则添加
			if(zVector.size()>=maxNumber){
				//数量量最大
				zVector.removeElementAt(0);//去掉最初添加的
			}
		}
		if(hasRemove){
		    //从vector中将null值去掉
			Vector tempZ = zVector;
			zVector.removeAllElements();
			zVector = null;
			zVector = new Vector();
			for(int j=0;j<tempZ.size();j++){
				Object obj = tempZ.elementAt(j);
				if(obj!=null){
					zVector.addElement(obj);
				}
			}
		}
		// The market is concatenated as decimal text, so market 2 stores "...|||2|||0|||0", which
		// stockCodes later splits on "|||".
		zVector.addElement(new Object[]{stockCode+"|||"+market+"|||0"+"|||0",new Boolean(isAStock)});
	}
	
	/**
	 * Compares stockCode with the code part of each entry: the first 6 characters if the entry is
	 * flagged, else the first 5, cut at the first "|". For "1234|||1|||0|||0" the first 5
	 * characters are "1234|", which cuts to "1234".
	 */
	private boolean hasInZVector(String stockCode){
		int size = zVector.size();
		String code ;
		Object[] objs;
		String data;
		boolean isAStocks;
		for(int i=0;i<size;i++){
			objs = (Object[])zVector.elementAt(i);
			data = (String)objs[0];
			isAStocks = ((Boolean)objs[1]).booleanValue();
			int codeLength;
			if(isAStocks){
				codeLength = 6;
			}else{
				codeLength = 5;
			}
			code = data.substring(0,codeLength);
			int index = code.indexOf("|");
			if(index>0){
				code = code.substring(0, index);
			}
			if(code.equals(stockCode)){
				//存在
				zIndex = i;
				return true;
			}
		}
		return false;
	}
	/**
	 * Favorites are reloaded first so ifExist checks the stored list. The list control is created
	 * once and then reused; when it already holds rows, selection and scroll go back to the first
	 * row and column.
	 */
	private void initList(){
		getZStock();
		
		gView.title.cleanAll();
		gView.title.appendTitle("最近浏览");
		//设置listctrl 及事件
		if(m_ListCtrl==null){
			m_ListCtrl = new GuiListCtrl (new Rect(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,m_rect.m_nHeight));
		}
		m_ListCtrl.setListener(this,new Integer(EVENT_LISTCTRL));
		// Headers are set only on an empty control, so an existing table keeps its columns.
		if(m_ListCtrl.isNoData()){
		   m_ListCtrl.setHeadData(listTitle, -1);
		}
		else{
		   m_ListCtrl.setSelectIndex(0);
		   m_ListCtrl.setStartColIndex(0);
		}
	    m_ListCtrl.setCtrlColor(0xFF000000, 0x333333, 0x555555, 0xFF000000, 0xFFFFFE, 1);
	    
		
		gView.setShow(m_ListCtrl);
		
		gView.cleanTBL();
		//表现中左边GuiItem
		int x = gView.tBar.m_rect.m_nLeft;
		item1 =new GuiItem(x, gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("菜单");
		item1.setListener(this, new Integer(EVENT_MENU));
		gView.setTBLTop(item1);
		AppInfo.mView.setToolsBar();
		//表现中右边GuiItem
		gView.cleanTBR();
		
		// Places the right item flush with the toolbar's right edge: the right edge minus the text
		// width of "返回".
		x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");

		item2 =new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		 item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));
		gView.setTBRTop(item2);
	}
	
	/**
	 * Rebuilds the items each time the menu opens, so their enabled state follows the selected
	 * row. Buy and sell are disabled unless canSellBuy accepts that row. Add-to-favorites is
	 * disabled when ifExist finds the code already stored.
	 */
	private void setPopmenu(){
		
		firstPopItem =new PopMenuItem(1,1,1,1);
		firstPopItem.create((byte)0x00, (byte)0x01, "返回首页", false);
		firstPopItem.setlistener(this,new Integer(EVENT_MENU_BACK));
		secondPopItem =new PopMenuItem(1,1,1,1);
		secondPopItem.create((byte)0x00, (byte)0x01, "加入自选",false);
		secondPopItem.setlistener(this,new Integer(EVENT_ADD_OPTION));
		thirdPopItem =new PopMenuItem(1,1,1,1);
		thirdPopItem.create((byte)0x00, (byte)0x01, "买入委托",false);
		thirdPopItem.setlistener(this,new Integer(EVENT_MENU_BUY));
		addFundPopItem =new PopMenuItem(1,1,1,1);
		addFundPopItem.create((byte)0x00, (byte)0x01, "卖出委托",false);
		addFundPopItem.setlistener(this,new Integer(EVENT_MENU_SELL));
		exitPopItem =new PopMenuItem(1,1,1,1);
		exitPopItem.create((byte)0x00, (byte)0x01, "退出系统",false);
		exitPopItem.setlistener(this,new Integer(EVENT_MENU_EIXT));
		
		gView.cleanPM();
		if(!canSellBuy()){
			//不能买卖时禁用买入卖出
			thirdPopItem.setEnable(false);
			addFundPopItem.setEnable(false);
		}
		if(ifExist()){
			//已经存在自选股中
			secondPopItem.setEnable(false);
		}
		// Items go into the menu in this order, with AppInfo.mView.setMenuHelp called before the
		// last one, "返回首页".
		gView.setPM(secondPopItem);
		gView.setPM(thirdPopItem);
		gView.setPM(addFundPopItem);
		AppInfo.mView.setMenuHelp();
		gView.setPM(firstPopItem);
	}
	
	public void setBackCommand(GuiCallBackListener gCallBack,Object inputback){
		backCommand = gCallBack;
		inputBack   = inputback;  
	}
	
	/**
	 * Reads only the first record of the store. Its text, decoded with
	 * AppInfo.RECORD_STORE_ENCODING, is split on "||||" into one entry per favorite. With no
	 * usable record the vector becomes empty; an exception is printed and leaves the vector as it
	 * stood.
	 */
	private void getZStock(){	
		rmsName = Rms.RMS_ZAS;
		try {
			if(rmsZVector!=null){
				rmsZVector.removeAllElements();
			}
			byte[][] data = Rms.getInstance().getItemAll(rmsName);
			if(data!=null&&data.length>0&&data[0].length>0){
				rmsZVector.addElement(new String(data[0],AppInfo.RECORD_STORE_ENCODING));
			}
			if ( rmsZVector != null  &&   rmsZVector.size()>0) {
				rmsZVector = StringTools.cutString(new String(data[0],AppInfo.RECORD_STORE_ENCODING), "||||");
				if (rmsZVector == null && rmsZVector.size() == 0) {
					rmsZVector = new Vector();
				}
			}else{
				rmsZVector = new Vector();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing without data or rows. The selected row's code is compared with the part before
	 * the first "|" of each favorite. On a match only a message is shown; otherwise the entry is
	 * appended and the whole list is rewritten through RmsVector.
	 */
	private void addZStock() {
		if (m_F6Data == null || m_ListCtrl == null
				|| m_ListCtrl.getItemCount() < 1)
			return;
		int index = m_ListCtrl.getSelectRowIndex();
		String sCode = stockCode[index];

		for (int i = 0; i < rmsZVector.size(); i++) { // 过滤重复股票
			int sepIndex = rmsZVector.elementAt(i).toString().indexOf("|");
			String code = rmsZVector.elementAt(i).toString()
					.substring(0, sepIndex);
			if (code.equals(sCode)) {
				gView.msgBox.setMessage("此股票已经存在!");
				return;
			}
		}
		gView.msgBox.setMessage("已将此品种加入自选股!");
		rmsZVector.addElement(sCode + "|||" + markType[index] + "|||0" + "|||0");
		Rms.getInstance().addRecordItem(RmsVector(), rmsName);
	}

	/**
	 * Joins favorites with "||||" between entries and none after the last, the form that getZStock
	 * splits. For example, "A|||1|||0|||0" and "B|||2|||0|||0" give
	 * "A|||1|||0|||0||||B|||2|||0|||0". Returns null if the encoding is not supported.
	 */
	private byte[] RmsVector(){
		String zStock = "";
		int size = rmsZVector.size();
		for (int i = 0; i < size; i++) {
			if (i == size - 1) {
				zStock = zStock + rmsZVector.elementAt(i).toString();
			} else {
				zStock = zStock + rmsZVector.elementAt(i).toString()+ "||||";
			}
		}
		
		byte[] bs = null;
		try {
			bs = zStock.getBytes(AppInfo.RECORD_STORE_ENCODING);
		} catch (UnsupportedEncodingException e) {
		}
		return bs;
		
	}
	
	/**
	 * Takes the code from the "股票代码" column of the selected row, not from stockCode.
	 */
	private String getCurStockCode(){
		if(m_ListCtrl == null){
			return null;
		}
		int rowIndex = m_ListCtrl.getSelectRowIndex();
		int colIndex = m_ListCtrl.getColumnIndex("股票代码");
		return m_ListCtrl.getColumnText(rowIndex, colIndex);
		
	}
	
	/**
	 * True only when the list has rows and the selected row's price entry has type 2. With an
	 * empty list it also closes the pop-up menu before returning false.
	 */
	private boolean canSellBuy(){
		if (m_ListCtrl != null && m_ListCtrl.getItemCount() >= 1) {
			// 判断所选股票的类型是否可以买入卖出
			int index = m_ListCtrl.getSelectRowIndex();
			if(m_F6Data.m_Price[index].m_codeInfo.m_bType == 2){
				return true;
			}
		}else{
			initPopMenu();
		}
		return false;
	}
	
	/**
	 * 初始化弹出菜单，返回顶部出为菜单，去除选择项
	 */
	private void initPopMenu(){
		// Restoring "返回" matters because EVENT_BACK uses this label to choose between leaving the
		// view and closing the menu.
		if(item2!=null){
			item2.setItem("返回");
		}
		if(gView!=null&&gView.popMenu!=null){
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
	}
	
	/**
	 * From 10000 up to below 100000000 the value is divided by 10000, shown with two decimals and
	 * given "万"; above 100000000 it is divided by 100000000 and given "亿". For example, 123456
	 * gives 12.3456, shown to two places with "万". Exactly 100000000, smaller values and negatives
	 * print as plain digits.
	 */
	private String longToString(long number){
		String str ;
		if(number>=10000&&number<100000000){
			//万
			str = MathFP.toString(MathFP.div(MathFP.toFP( number), MathFP.toFP(10000L)), 2)+"万";
			
		}else if(number>100000000){
			//亿
			str = MathFP.toString(MathFP.div(MathFP.toFP( number), MathFP.toFP(100000000L)), 2)+"亿";
		}else{
			str = number+"";
		}
		return str;
	}
	
	/**
	 * A null argument changes nothing. Otherwise the parallel arrays are resized, all rows are
	 * rebuilt, and the previous scroll column and selected row are restored, so a refresh keeps
	 * the user's place.
	 */
	public void setData(F6Data data){
		if(data != null){
			m_F6Data = data;
			
			nLen = m_F6Data.m_Price.length;
			markType = new byte[nLen];
			stockCode = new String[nLen];
			
			m_ListCtrl.setShow(true);
			// An order box that is open is added to the shown set again so it stays on screen.
			if(gView.gOrderBox!=null&&gView.gOrderBox.isShow()){
				gView.show.appendSP(gView.gOrderBox);
				gView.gOrderBox.setShow(true);
			}
			if(gView!=null&&gView.popMenu!=null&&!gView.popMenu.isShow()){
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
			}
		
			// These are read before deleteAllItem clears the rows and are reapplied after the
			// loop.
			int colIndex = m_ListCtrl.getStartCol();
			int index = m_ListCtrl.getSelectRowIndex();
			m_ListCtrl.deleteAllItem();
			m_ListCtrl.getItemCount();
			
			String str;
			// With startIndex at 0 this visits each price entry once; the second bound keeps i
			// inside m_Price.
			for(int i=startIndex;i<startIndex+nLen&&i<nLen;i++){
				
				//股票名
				m_ListCtrl.addData(0, m_F6Data.m_Price[i].m_codeInfo.m_sName, -256);
				//现价
				m_ListCtrl.addData(1, MathTools.longToString(m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_nPreCls));
				//涨跌幅
				str = MathTools.GetRisePer(m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_nPreCls);
				// Price-like columns are coloured by ColorTools.getUpDownColor against the
				// previous close.
				m_ListCtrl.addData(2, str,ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_nPreCls));
				//金额
				str = longToString(m_F6Data.m_Price[i].m_nSum);
				m_ListCtrl.addData(3,str, 0xFFFFFE);
				//涨跌
				str = MathTools.longToString(m_F6Data.m_Price[i].m_nCur>0?m_F6Data.m_Price[i].m_nCur-m_F6Data.m_Price[i].m_nPreCls:0, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal);
				// The change is the current price minus the previous close, but 0 when the current
				// price is 0 or below, so an untraded stock shows 0.
				m_ListCtrl.addData(4,str, ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_nPreCls));
				
				//成交量
				str = longToString(m_F6Data.m_Price[i].m_nVol);
				m_ListCtrl.addData(5, str, 0xFFFFFE);
				//开盘
				str = MathFP.toString(MathFP.div(MathFP.toFP( m_F6Data.m_Price[i].m_nOpen), MathFP.toFP(10000L)), m_F6Data.m_Price[i].m_codeInfo.m_bDecimal);
				// The open price is scaled by 10000 through MathFP instead of through
				// MathTools.longToString like the other prices.
				m_ListCtrl.addData(6,str,ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nOpen, m_F6Data.m_Price[i].m_nPreCls));
				//昨收
				m_ListCtrl.addData(7, ""+MathTools.longToString(m_F6Data.m_Price[i].m_nPreCls, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),0xFFFFFE);
				//现手
				m_ListCtrl.addData(8, ""+m_F6Data.m_Price[i].m_nCurVol, 0xFFFFFE);
				//最高
				m_ListCtrl.addData(9,""+MathTools.longToString(m_F6Data.m_Price[i].m_nHigh, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nHigh, m_F6Data.m_Price[i].m_nPreCls));
				//最低
				m_ListCtrl.addData(10,""+MathTools.longToString(m_F6Data.m_Price[i].m_nLow, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nLow, m_F6Data.m_Price[i].m_nPreCls));
				//买1
				m_ListCtrl.addData(11,MathTools.longToString(m_F6Data.m_Price[i].m_nAsk, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nAsk, m_F6Data.m_Price[i].m_nPreCls));
				//卖1
				m_ListCtrl.addData(12, MathTools.longToString(m_F6Data.m_Price[i].m_nBid, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nBid, m_F6Data.m_Price[i].m_nPreCls));
				//市盈率
				m_ListCtrl.addData(13, MathTools.longToString(m_F6Data.m_Price[i].m_nExecutePrice, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal), 0xFFFFFE);
				//换手率
				m_ListCtrl.addData(14, MathFP.toString(MathFP.div(MathFP.toFP(m_F6Data.m_Price[i].m_nSwap),MathFP.toFP(100L)),m_F6Data.m_Price[i].m_codeInfo.m_bDecimal)+"%", 0xFFFFFE);
				
				//振幅
				str = MathTools.GetFlex(m_F6Data.m_Price[i].m_nHigh-m_F6Data.m_Price[i].m_nLow, m_F6Data.m_Price[i].m_nPreCls);
				m_ListCtrl.addData(15, str, 0xFFFFFE);
				//涨速
				m_ListCtrl.addData(16, MathFP.toString(MathFP.div(MathFP.toFP(m_F6Data.m_Price[i].m_nVelo), MathFP.toFP(100L)),m_F6Data.m_Price[i].m_codeInfo.m_bDecimal)+"%", 0xFFFFFE);
				//量比
				m_ListCtrl.addData(17, MathTools.longToString(m_F6Data.m_Price[i].m_nVolRate, m_F6Data.m_Price[i].m_codeInfo.m_bDecimal), 0xFFFFFE);
				//委比
				m_ListCtrl.addData(18, MathFP.toString(MathFP.div(MathFP.toFP(m_F6Data.m_Price[i].m_nWeibi), MathFP.toFP(100L)),m_F6Data.m_Price[i].m_codeInfo.m_bDecimal)+"%",ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nWeibi, 0));
				//股票代码
				String code = m_F6Data.m_Price[i].m_codeInfo.m_sCode;
				
				// The code and market are kept by row index for clicks, add-to-favorites and
				// ifExist.
				stockCode[i] = code;
				
				m_ListCtrl.addData(19,code, 0xFFFFFE);
				markType[i] = m_F6Data.m_Price[i].m_codeInfo.m_bMarket;
				
			}
			m_ListCtrl.setStartColIndex(colIndex);
			m_ListCtrl.setSelectIndex(index);
			m_ListCtrl.setFocus(true);
			m_ListCtrl.setIsXu(false);
		}
	}
	
	
	//股票排序 index:0:现价，1：成交量，2：现量，3：市盈率，4：换手率，5：涨速，6：量比，7：委比
	private void sequence(int index) {
		// Sorts m_Price in place, descending by the chosen field, using a pairwise exchange: each
		// later j with a larger value is swapped into i. For example, values 3,7,5 become 7,3,5
		// and then 7,5,3. Only the start column changes here; the rows change only when setData
		// rebuilds them.
		if (index == -1)	return;
		PriceData temp;
		orderIndex = index;
		// Stays 0 for an unknown index, which also leaves the order untouched.
		int colIndex = 0;
			switch(index)
			{
				case 0:		//现价
		             for(int i=0;i<m_F6Data.m_nLen;i++)
		             {
		            	 for(int j=i+1;j<m_F6Data.m_nLen;j++)
		                 {
		            		//当前价降序
		            		 if(m_F6Data.m_Price[i].m_nCur<m_F6Data.m_Price[j].m_nCur)
			                 {
			    	    			temp = m_F6Data.m_Price[j];
				    				m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
				    				m_F6Data.m_Price[i] = temp;
			                 }
		                 }
		             }
		           colIndex = 1;
		         break;
			
				 case 1:		//成交量
		             for(int i=0;i<m_F6Data.m_nLen;i++)
		             {
		            	 for(int j=i+1;j<m_F6Data.m_nLen;j++)
		                 {
		            		//量降序
		            		 if(m_F6Data.m_Price[i].m_nVol<m_F6Data.m_Price[j].m_nVol)
			                 {
			    	    			temp = m_F6Data.m_Price[j];
				    				m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
				    				m_F6Data.m_Price[i] = temp;
			                 }
		                 }
		             }
		            colIndex = 5;
		         break;
			
				 case 2:		//现量
		             for(int i=0;i<m_F6Data.m_nLen;i++)
		             {
		            	 for(int j=i+1;j<m_F6Data.m_nLen;j++)
		                 {
		            		//降序
		            		 if(m_F6Data.m_Price[i].m_nCurVol<m_F6Data.m_Price[j].m_nCurVol)
			                 {
			    	    			temp = m_F6Data.m_Price[j];
				    				m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
				    				m_F6Data.m_Price[i] = temp;
			                 }
		                 }
		             }
		         colIndex = 8;
		         break;
			
				 case 3:		//市盈率
		             for(int i=0;i<m_F6Data.m_nLen;i++)
		             {
		            	 for(int j=i+1;j<m_F6Data.m_nLen;j++)
		                 {
		            		//降序
		            		 if(m_F6Data.m_Price[i].m_nExecutePrice<m_F6Data.m_Price[j].m_nExecutePrice)
			                 {
			    	    			temp = m_F6Data.m_Price[j];
				    				m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
				    				m_F6Data.m_Price[i] = temp;
			                 }
		                 }
		             }
		            colIndex = 13;
		            break;
			
				 case 4:		//换手率
		             for(int i=0;i<m_F6Data.m_nLen;i++)
		             {
		            	 for(int j=i+1;j<m_F6Data.m_nLen;j++)
		                 {
		            		//降序
		            		 if(m_F6Data.m_Price[i].m_nSwap<m_F6Data.m_Price[j].m_nSwap)
			                 {
			    	    			temp = m_F6Data.m_Price[j];
				    				m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
				    				m_F6Data.m_Price[i] = temp;
			                 }
		                 }
		             }
		         colIndex = 14;
		         break;
			
				case 5:		//涨速
		             for(int i=0;i<m_F6Data.m_nLen;i++)
		             {
		            	 for(int j=i+1;j<m_F6Data.m_nLen;j++)
		                 {
		            		//降序
		            		 if(m_F6Data.m_Price[i].m_nVelo<m_F6Data.m_Price[j].m_nVelo)
			                 {
			    	    			temp = m_F6Data.m_Price[j];
				    				m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
				    				m_F6Data.m_Price[i] = temp;
			                 }
		                 }
		             }
		            colIndex = 16;
		            break;
			
				case 6:		//量比
		             for(int i=0;i<m_F6Data.m_nLen;i++)
		             {
		            	 for(int j=i+1;j<m_F6Data.m_nLen;j++)
		                 {
		            		//降序
		            		 if(m_F6Data.m_Price[i].m_nVolRate<m_F6Data.m_Price[j].m_nVolRate)
			                 {
			    	    			temp = m_F6Data.m_Price[j];
				    				m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
				    				m_F6Data.m_Price[i] = temp;
			                 }
		                 }
		             }
		           colIndex = 17;
		           break;
			
				case 7:		//委比
		             for(int i=0;i<m_F6Data.m_nLen;i++)
		             {
		            	 for(int j=i+1;j<m_F6Data.m_nLen;j++)
		                 {
		            		//降序
		            		 if(m_F6Data.m_Price[i].m_nWeibi<m_F6Data.m_Price[j].m_nWeibi)
			                 {
			    	    			temp = m_F6Data.m_Price[j];
				    				m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
				    				m_F6Data.m_Price[i] = temp;
			                 }
		                 }
		             }
		            colIndex = 18;
		            break;
					    
		        default:
		        	break;
			}
			
		m_ListCtrl.setStartColIndex(colIndex);
	}
	/**
	 * History size as a short; it is at most 20.
	 */
	public short getCodeNum(){
		
		return(short)(zVector.size());
	}
	/**
	 * Each history entry is split on "|||". Its code becomes 6 bytes: shorter codes are
	 * zero-padded by checkStock, and longer ones use default-charset bytes. One market byte
	 * follows, and entries stay in history order. Any exception makes the whole result null.
	 */
	public byte[] stockCodes(){
		byte[] result = null;
		try {
			byte type;
			Vector v;
			int size = zVector.size();
			
			String[][] alterStock = new String[size][4];
			
			int i;
			for (i = 0; i < size; i++) {
				v = StringTools.cutString((String)((Object[])zVector.elementAt(i))[0], "|||");
				alterStock[i][0] = v.elementAt(0).toString();
				alterStock[i][1] = v.elementAt(1).toString();
				alterStock[i][2] = v.elementAt(2).toString();
				alterStock[i][3] = v.elementAt(3).toString();
			}
			
			for (i = 0; i < alterStock.length; i++) {
				byte[] temp;
				if (alterStock[i][0].length() < 6) {
					temp = checkStock(alterStock[i][0]);
				} else
					temp = alterStock[i][0].getBytes();
				byte[] mark = StringTools.stringToBytes(alterStock[i][1]);
				// A market digit above "0" becomes its numeric value, so "2" (0x32) gives 0x02.
				// Otherwise the first byte is used as it is.
				if(mark[0]>0x30){
					if(mark[0]-0x30 == 1){
						type = 0x01;
					}else if(mark[0]-0x30 == 2){
						type = 0x02;
					}else if(mark[0]-0x30 == 6){
						type = 0x06;
					}else{
						type = (byte) (mark[0]-0x30);
					}
				}else{
					type = mark[0];
				}
					
				temp = BytesTools.appendByte(temp, type);
				result = BytesTools.appendBytes(result,temp);
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Pads codes of 2 to 5 bytes with 0x00 up to 6 bytes; for example, "1234" becomes its 4 bytes
	 * plus two zeros. Other lengths are returned unchanged.
	 */
	private byte[] checkStock(String code) {
		byte[] sCode = StringTools.stringToBytes(code);
		switch (sCode.length) {
		case 5:
			sCode = BytesTools.appendByte(sCode, (byte) 0x00);
			break;

		case 4:
			sCode = BytesTools.appendByte(BytesTools.appendByte(sCode, (byte) 0x00), (byte) 0x00);
			break;

		case 3:
			sCode = BytesTools.appendByte(BytesTools.appendByte(BytesTools.appendByte(sCode, (byte) 0x00), (byte) 0x00), (byte) 0x00);
			break;

		case 2:
			sCode = BytesTools.appendByte(BytesTools.appendByte(BytesTools.appendByte(BytesTools.appendByte(sCode, (byte) 0x00), (byte) 0x00), (byte) 0x00), (byte) 0x00);
			break;
		}
		return sCode;
	}
	

	@Override
	public void paint(Graphics g){
		if(gView!=null){
			gView.paint(g);
		}
	}
	
	@Override
	public boolean onKeyDown(short key){
		return m_ListCtrl.onKeyDown(key);
	}
	
	@Override
	public boolean onPenDown(short x, short y){
		// Pen events go to the list only inside its rectangle; otherwise false reports them as not
		// handled.
		boolean ret = false;
		if (m_ListCtrl.isInRect(x, y)) {
			ret = m_ListCtrl.onPenDown(x, y);
		} 
		return ret;
	}
	
	@Override
	public boolean onPenMove(short x, short y){
		boolean ret = false;
		if (m_ListCtrl.isInRect(x, y)) {
			ret = m_ListCtrl.onPenMove(x, y);
		} 
		return ret;
	}
	/**
	 * Sends the request only when there is history to ask about.
	 */
	private void getF6Data(){
		if(zVector.size()!=0){
			SendPackage.getInstance().sendRequest(this);
		}
	}

	@Override
	public void onCallBack(Object obj)
	{
		// Every listener here passes an Integer event id; a null argument is ignored.
		if(obj!=null){
			int i = ((Integer)obj).intValue();
			switch(i){
			
			// The right label tells the two states apart. "返回" resets the list to its first cell
			// and leaves through backCommand. "取消", set when the menu opens, only closes the menu.
			case EVENT_BACK:
				if (gView.tBar.getRight(0).equals("返回")){
					if(m_ListCtrl!=null){
						
						m_ListCtrl.setStartColIndex(0);
						m_ListCtrl.setSelectIndex(0);
						m_ListCtrl.setSelectColIndex(0);
						
					}
					AppInfo.setPelveBexItem();
					backCommand.onCallBack(inputBack);}
				else{
					initPopMenu();
				}
				break;
			case EVENT_ADD_OPTION:
				// 添加自选股功能
				initPopMenu();
				addZStock();
				break;
			// Rebuilds the items, resets the menu, then shows it and relabels the right item, so
			// EVENT_BACK acts as cancel.
			case EVENT_MENU:
				setPopmenu();
				initPopMenu();
				gView.popMenu.setShow(true);
				item2.setItem("取消");
				break;
			case EVENT_MENU_BACK:
				initPopMenu();
				AppInfo.mView.callSelf();
				break;
			case EVENT_MENU_EIXT:
				initPopMenu();
				AppInfo.mView.exitApp();
				break;
			case EVENT_MENU_BUY:
				initPopMenu();
				// The selected row is checked again with canSellBuy before its code goes to the
				// buy screen.
				if(canSellBuy()){
					AppInfo.mView.toBuy(getCurStockCode());
				}
				break;
			case EVENT_MENU_SELL:	
				initPopMenu();
				if(canSellBuy()){
					AppInfo.mView.toSell(getCurStockCode());
				}
				break;
			// The list control uses one callback for several actions and marks which one with
			// flags. Each flag is cleared once read, so the next callback is not mistaken for it,
			// and only a fire opens the detail view.
			case EVENT_LISTCTRL:
			   if(m_ListCtrl.ifFire){	
				   m_ListCtrl.ifFire = false;
				   try{
				       // The shared detail view in AppInfo is created on first use at this view's
				       // bounds, then given the row's name, code and market. Any Throwable here is
				       // swallowed.
				       int index = startIndex+m_ListCtrl.getSelectRowIndex();	
			           if(AppInfo.idView==null){
				           AppInfo.idView 	 = new IndividualView(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,m_rect.m_nHeight);
			           }
				       AppInfo.idView.setView(this,gView);
			           AppInfo.idView.set();
			           AppInfo.idView.setStockCode(m_F6Data.m_Price[index].m_codeInfo.m_sName,stockCode[index],markType[index],0);
				   }
				   catch(Throwable e){}
			   }
			   else if(m_ListCtrl.ifTop){
				   m_ListCtrl.ifTop = false;
			   }
			   else if(m_ListCtrl.ifBottom){
				   m_ListCtrl.ifBottom = false;
			   }
			   else if(m_ListCtrl.ifPageUp){
				   m_ListCtrl.ifPageUp = false;
			   }
			   else if(m_ListCtrl.ifPageDown){
				   m_ListCtrl.ifPageDown = false;
			   }
			   break;
			}
		}
	}
	
	/**
	 * True when the selected row's code equals the text before the first "|||" of any favorite.
	 * Entries without that separator after position 0 never match, and when stockCode is null
	 * nothing matches.
	 */
	private boolean ifExist(){
		boolean isExist = false;
		for(int i=0;i<rmsZVector.size();i++){
			String info = rmsZVector.elementAt(i).toString();
			int index = info.indexOf("|||");
			String code =null;
			if(index>0){
				code=info.substring(0, index);
			}
			int j = m_ListCtrl.getSelectRowIndex();
			String sCode = stockCode!=null?stockCode[j]:null;
			if(code!=null&&code.trim().equals(sCode)){
				isExist = true;
				break;
			}
		}
		return isExist;
	}

}
