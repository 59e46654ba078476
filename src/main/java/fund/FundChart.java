/*
 * Draws one fund's net-value history as a line chart with a movable cursor, plus a pop-up menu for
 * saving the fund to a local list or starting subscribe, purchase and redeem actions. setView
 * stores the host views and builds the toolbar and menu through init. setData takes a loaded
 * FundQuoteData, derives four scale values and precomputes one line segment per pair of adjacent
 * points into pxy. paint then draws the title rows, scale labels, chart and cursor from that
 * shared state. Key and pen events move m_nPosPlumb, which the info panel reads; saved funds are
 * kept in fundCodes as "code,market" strings and written to the record store joined by "|".
 */
package fund;

import app.AppInfo;

import dataStructure.FundQuoteData;

import gui.Gui;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;
import tools.Rms;
import tools.StringTools;

import view.GeneralView;

/**
 * 基金图表
 */
public class FundChart extends Gui {

	/**
	 * The four rects are stacked top to bottom: title row, value row, chart, date row. Each text
	 * row is FHeight tall and the chart gets whatever is left, so the chart height is the total
	 * height minus 3 * FHeight.
	 */
	private Rect m_RectPriceTitle;// 标题
	private Rect m_RectValue;//净值
	private Rect m_RectDate;//日期
	private Rect m_RectChart;// 指标走势

	// 坐标缩放值由大到小: ScalesOfPrice[0]、ScalesOfPrice[1]、ScalesOfPrice[2]、ScalesOfPrice[3]
	long[] ScalesOfPrice = new long[4];
	/**
	 * Number of samples spread across the chart width; x positions are scaled as index / MAX_NUM
	 * of the width.
	 */
	public static final int MAX_NUM = 100; 	// 每页最多显示个数

	/**
	 * Index into fData.f_points of the sample under the cursor. Key handlers keep it within 0 and
	 * length - 1, and drawExPanle reads the point at this index.
	 */
	private int m_nPosPlumb = MAX_NUM; 		// 坐标
	boolean ifShowPlumb = false; 			// 是否显示游标

	/**
	 * 显示内容
	 */
	String stockName = "";//股票名称
	String stockCode = "";//股票代码
	String stockId = "";// 股票ID

	String sValueName = "净值(元) ";//净值标题
	String sValue = ""; //净值

	String sStartDate = ""; 				// 第一个日期
	String sEndDate = ""; 					// 最后一个日期
	
	/**
	 * pageNo and pageSize are passed unchanged to each FundQuote request built in getData.
	 */
	short pageNo;
	short pageSize = 100;
	FundQuoteData fData;
	FundView fView;
	GuiItem item1,item2;//菜单与返回
	PopMenuItem firstPopItem;//认购
	PopMenuItem secondPopItem;//申购
	PopMenuItem thirdPopItem;//赎回
	PopMenuItem addFundPopItem;//加入我的基金
	GeneralView gView;
	//价格文字
	String[] etitle = { "值:", "昨:", "幅:" };
	public String marketID;
	
	/**
	 * 基准线 // 一条横坐标
	 */
	int preRowHeight;
	/**
	 * 坐标点
	 */
	int[][] pxy;
	/**
	 * Saved funds, each stored as "code,marketID"; this is null when the record store holds
	 * nothing.
	 */
	String[] fundCodes;
	/**
	 * 绘图行距 FHeight
	 */
	int FHeight = FontTools.getHeight() + 4;

	/**
	 * 绘图字距
	 */

	int wordW = FontTools.getFontWidth("中");

	int charW = FontTools.getFontWidth("8");
	
	/**
	 * Separator written after every entry by saveToRms and used for splitting by
	 * getFundCodeformRms.
	 */
	String splitFlag = "|";//每个基金的分割标志

	// 事件
	private final int EVENT_MENU = 2;
	private final int EVENT_BACK = 3;
	private final int EVENT_MENUITEM_ADD = 8;
	private final int EVENT_MENUSUB = 65541;
	private final int EVENT_MENUBUY = 65542;
	private final int EVENT_MENUSELL = 65543;

	/**
	 * 构造函数
	 * 
	 * @param x
	 *            左边位置
	 * @param y
	 *            上边位置
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	public FundChart(int x, int y, int width, int height) {
		// Splitting the rects first sets preRowHeight, which the drawing methods need; the saved
		// fund list is then loaded so that duplicate checks work before any add.
		super(x, y, width, height);
		divideRect();
		//保存的基金
		getFundCodeformRms();
	}
	public FundChart(Rect rect) {
		super(rect);
		divideRect();
		//保存的基金
		getFundCodeformRms();
		
	}
	/**
	 * Must run before any menu or back event, because init and onCallBack both dereference gView
	 * and fView.
	 */
	public void setView(GeneralView v, FundView fView){
		gView = v;
		gView.title.cleanAll();
		gView.setTitle("基金净值");
		this.fView = fView;
		init();
	}

	// 分割区域
	private void divideRect() {
		// 标题
		m_RectPriceTitle = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, FHeight);
		//净值
		m_RectValue = new Rect(m_rect.m_nLeft, m_RectPriceTitle.m_nBottom, m_rect.m_nWidth, FHeight);
		// 图表
		m_RectChart = new Rect(m_rect.m_nLeft, m_RectValue.m_nBottom, m_rect.m_nWidth, m_rect.m_nHeight- FHeight*3);
		//日期
		m_RectDate = new Rect(m_rect.m_nLeft, m_RectChart.m_nBottom, m_rect.m_nWidth, FHeight);
		// 3行
		preRowHeight = m_RectChart.m_nHeight / 3;
	}

	/**
	 * 设置数据
	 */
	public void setData(FundQuoteData Data) {
		// A null argument keeps the previous data and drawing state.
		if(Data==null){
			return;
		}
		// f_points must hold at least one point, because index 0 and the last index are read
		// without a length check.
		fData = Data;
		// 第一行
		stockName = fData.m_CodeInfo.m_sName;
		stockCode = "(" + fData.m_CodeInfo.m_sCode + ")";
		// 日期行
		sStartDate = fData.f_points[0].date +"";
		sEndDate = fData.f_points[fData.f_points.length-1].date +"";
		
		// The cursor starts on the newest point but stays hidden until a key or pen event shows
		// it.
		m_nPosPlumb = fData.f_points.length - 1;
		sValue = fData.f_points[m_nPosPlumb].cur+"";			
		ifShowPlumb = false;//不显示游标

		// Scales
		CalcScales();

		// 坐标点
		final int nLen = fData.f_points.length;
		// Vertical scaling maps a value v to (MAX - v) / MM of the plot height, so the largest
		// value lands at the top. With scales 13000..10000, MM is 3000 and a value of 11500 sits
		// halfway down.
		long MM, MAX;

		int iPos = 0; // 数据起点
		// 缩放
		MM = ScalesOfPrice[0] - ScalesOfPrice[ScalesOfPrice.length - 1];
		// MAX is ScalesOfPrice[0], the maximum that CalcScales has just computed.
		MAX = ScalesOfPrice[0];

		// The plot area is inset by one pixel on every side so the curve does not overwrite the
		// border that drawChart draws.
		int high = (m_RectChart.m_nHeight - 2);
		int width = (m_RectChart.m_nWidth - 2);
		int left = (m_RectChart.m_nLeft + 1);
		int top = (m_RectChart.m_nTop + 1);
		// Row i holds the segment from point i to point i+1 as x0, y0, x1, y1. The last row has no
		// following point and keeps zeros.
		pxy = new int[nLen][4];
		for (int i = iPos; i < nLen - 1; i++) {
			int x0 = left + (int) MathTools.getScalePos(i - iPos, MAX_NUM, width);
			int x1 = left + (int) MathTools.getScalePos((i + 1) - iPos, MAX_NUM, width);

			// For y, the offset from MAX is scaled over the range MM across the inset height.
			int y0 = top + (int) MathTools.getScalePos((MAX - fData.f_points[i].cur), MM, high);
			int y1 = top + (int) MathTools.getScalePos((MAX - fData.f_points[i + 1].cur), MM, high);

			pxy[i][0] = x0;
			pxy[i][1] = y0;
			pxy[i][2] = x1;
			pxy[i][3] = y1;
		}
		createImage();
	}

		public void createImage() {
			
		}
	
		public void getData(String code, String mID){
			// Clearing fData makes paint, the keys and the pen ignore the old fund until new data
			// arrives.
			fData = null;
			marketID = mID;
			// The market is sent as the first byte of marketID's platform-default encoding, and
			// this chart is handed to the request.
			new FundQuote(code,marketID.getBytes()[0],pageNo,pageSize,this);
		}
		
		/**
		 * The left toolbar item opens the menu and the right one goes back. Four pop-menu items
		 * are then added in this order: add to saved funds, subscribe, purchase, redeem.
		 */
		public void init() {
			item1 = new GuiItem(1, 1, 1, 1);
			item1.setItem("菜单");
			item1.setListener(this,new Integer(EVENT_MENU));

			item2 = new GuiItem(1, 1, 1, 1);
			item2.setItem("返回");
			item2.setListener(this,new Integer(EVENT_BACK));

			//清空工具栏
			gView.cleanToolLR();
			gView.setTBLTop(item1);
			AppInfo.mView.setToolsBar();
			gView.setTBRTop(item2);

			gView.cleanPM();
			//加入我的基金
			addFundPopItem = new PopMenuItem(1,1,1,1);
			// The second argument numbers the items 4, 1, 2 and 3, which differs from the order in
			// which they are added.
			addFundPopItem.create((byte)0,(byte)4, "加入我的基金",false);
			addFundPopItem.setlistener(this,new Integer(EVENT_MENUITEM_ADD));
			gView.setPM(addFundPopItem);
			//认购
			firstPopItem = new PopMenuItem(1,1,1,1);
			firstPopItem.create((byte)0,(byte)1, "认购",false);
			firstPopItem.setlistener(this,new Integer(EVENT_MENUSUB));
			gView.setPM(firstPopItem);
			//申购
			secondPopItem = new PopMenuItem(1,1,1,1);
			secondPopItem.create((byte)0,(byte)2, "申购",false);
			secondPopItem.setlistener(this,new Integer(EVENT_MENUBUY));
			gView.setPM(secondPopItem);
			//赎回
			thirdPopItem = new PopMenuItem(1,1,1,1);
			thirdPopItem.create((byte)0,(byte)3,  "赎回",false);
			thirdPopItem.setlistener(this,new Integer(EVENT_MENUSELL));				
			gView.setPM(thirdPopItem);

			AppInfo.mView.setMenuHelp();
			AppInfo.mView.setMenuCallself();
			
		}

	/**
	 * 绘制标题
	 */
	private void drawTitle(Graphics g) {
		// Nothing is drawn before data arrives. The net value is stored scaled by 10000: an sValue
		// of "12345" is divided in MathFP fixed point and shown as 1.2345, rounded to m_bDecimal
		// places.
		if(fData !=null){
			DrawTools.FillRect(g, m_RectPriceTitle, 0xff000000);
			// 股票名称
			DrawTools.DrawString(g, stockName, m_RectPriceTitle.m_nLeft, m_RectPriceTitle.m_nTop + 2, 0xffffff00);

			// 股票代码
			DrawTools.DrawString(g, stockCode, m_RectPriceTitle.m_nRight - wordW * 6, m_RectPriceTitle.m_nTop + 2,
					0xffffff00);

			// 基金净值
			DrawTools.DrawString(g, sValueName, m_RectValue.m_nLeft , m_RectValue.m_nTop + 2,
					0x00fffffe);
			// 数据值
			DrawTools.DrawString(g, MathFP.toString(MathFP.div(MathFP.toFP(sValue), MathFP.toFP(10000L)),fData.m_CodeInfo.m_bDecimal ), m_RectValue.m_nLeft + ((wordW * 4)), m_RectValue.m_nTop + 2,
					0xffff0000);
			
			//日期	
			DrawTools.DrawString(g, sStartDate, m_RectDate.m_nLeft, m_RectDate.m_nTop + 2,
					0xff00ffff);

			// 基金 日期
			DrawTools.DrawString(g, sEndDate, m_RectDate.m_nRight - charW * 8, m_RectDate.m_nTop + 2,
					0xff00FFFF);
		}
	}
	/**
	 * 绘制刻度
	 * @param g
	 */
	private void drawScale(Graphics g) {
		// Scale labels sit at the top, at the two dotted lines and at the bottom of the chart, at
		// preRowHeight * i below the top.
		if(fData !=null){
			for (int i = 0; i < ScalesOfPrice.length; ++i) {
				boolean bDirection;
				int nAddTop = 0;
				// Labels with even i are drawn 2 pixels below their line, and labels with odd i
				// are drawn one font height above it. This keeps the bottom label (i = 3) inside
				// the chart.
				if (i%2 ==0) {				
					bDirection = false;
					nAddTop = 2;
				} else {
					bDirection = true;
				}
				if(bDirection ){
					DrawTools.DrawString(g, MathTools.longToString(ScalesOfPrice[i], (byte) 3), m_RectChart.m_nLeft + 2, m_RectChart.m_nTop 
						+ nAddTop + preRowHeight * i-AppInfo.fontHeight, 0xffff0000);
				}
				else{					
					DrawTools.DrawString(g, MathTools.longToString(ScalesOfPrice[i], (byte) 3), m_RectChart.m_nLeft + 2, m_RectChart.m_nTop 
							+ nAddTop + preRowHeight * i, 0xffff0000);
				}
			}
		}
	}

	/**
	 * 绘制图表
	 */
	private void drawChart(Graphics g) {

		 // 指标边框
		DrawTools.DrawRect(g, m_RectChart, 0xffFF0000);

		{
			// Dotted lines at one third and two thirds of the chart height mark ScalesOfPrice[1]
			// and [2].
			int i;
			// 绘制 横坐标
			g.setStrokeStyle(Graphics.DOTTED);
			// 第一行
			i = 1;
			DrawTools.DrawLine(g, m_RectChart.m_nLeft, m_RectChart.m_nTop + preRowHeight * i, m_RectChart.m_nRight,
					m_RectChart.m_nTop + preRowHeight * i, 0xffff0000);
			// 第二行
			i = 2;
			DrawTools.DrawLine(g, m_RectChart.m_nLeft, m_RectChart.m_nTop + preRowHeight * i, m_RectChart.m_nRight,
					m_RectChart.m_nTop + preRowHeight * i, 0xffff0000);
		}
		{
			// The stroke is set back to SOLID before the null check, so later drawing never
			// inherits the dotted style.
			int iPos;
			// 基本数据
			g.setStrokeStyle(Graphics.SOLID);
			if (fData == null) {
				return;
			}

			final int nLen = fData.f_points.length;
			final int start, end;
			// Only the last MAX_NUM points are drawn. With 150 points, segments 50 to 148 are
			// drawn, reading the precomputed pxy rows.
			start = nLen > MAX_NUM ? nLen - MAX_NUM : 0;
			end = nLen - 1;
			iPos = start;

			// 绘制曲线
			for (int k = iPos; k < end; k++) {
				g.setColor(0x00cccccc);
				g.drawLine(pxy[k][0], pxy[k][1], pxy[k][2], pxy[k][3]);
			}
		}

		
	}

	// 绘制十字线
	private void drawPlumb(Graphics g) {
		// The vertical line is drawn at the cursor index scaled across the chart width, and the
		// info panel is drawn beside it.
		if (fData == null){
			return;
		}	
		if (ifShowPlumb) {
			g.setStrokeStyle(Graphics.SOLID);
			int nx = m_RectChart.m_nLeft + 1 + (int) MathTools.getScalePos(m_nPosPlumb, MAX_NUM, m_RectChart.m_nWidth
					- 3);
			// 竖直线
			DrawTools.DrawLine(g, nx, m_RectChart.m_nTop + 1, nx, m_RectChart.m_nBottom - 1, 0x00fffffe);
			
			// 信息框
			drawExPanle(g, nx);
		}
	}

	// 绘制信息框
	private void drawExPanle(Graphics g, int px) {
		Rect rect;
		// The panel is 12 digit widths wide and four text rows high: date, value, previous value
		// and change.
		int w = charW * 8 + charW*4; //宽度
		int h = AppInfo.fontHeight+2; // 高度
		// 信息框 位置
		if (px < m_RectChart.m_nWidth / 2) {
			// The panel is placed on the side opposite the cursor, so it does not cover the line
			// being inspected.
			rect = new Rect(m_RectChart.m_nRight - w - 2, m_RectChart.m_nTop + 2, w, h * 4);
		} else {
			rect = new Rect(m_RectChart.m_nLeft + 2, m_RectChart.m_nTop + 2, w, h * 4);
		}

		DrawTools.FillRect(g, rect, 0xff000000);
		DrawTools.DrawRect(g, rect, 0xffff0000);

		// 日期
		String s = fData.f_points[m_nPosPlumb].date +"";
		DrawTools.DrawString(g, s, rect.m_nLeft + 1, rect.m_nTop + 1, 0xff00ffff);

		// 当前净值
		String n = MathFP.toString(MathFP.div(MathFP.toFP(fData.f_points[m_nPosPlumb].cur), MathFP.toFP(10000L)),fData.m_CodeInfo.m_bDecimal );
		// Values use the same divide-by-10000 display as the title row.
		String nn =etitle[0];
		DrawTools.DrawString(g, nn + n, rect.m_nLeft + 1, rect.m_nTop + 1 + h, 0xffff0000); // red

		// 	昨净值
		if (m_nPosPlumb == 0) {
			// The first point has no predecessor, so its own value is shown as the previous value.
			n =  etitle[1] + n;
			DrawTools.DrawString(g, n, rect.m_nLeft + 1, rect.m_nTop + 1 + h * 2, 0x00fffffe); // 白色
		} else {
			// 对比值
			long nBef = fData.f_points[m_nPosPlumb-1].cur;
			String s2 = MathFP.toString(MathFP.div(MathFP.toFP(nBef), MathFP.toFP(10000L)),fData.m_CodeInfo.m_bDecimal);
			s2 = etitle[1] + s2;
			DrawTools.DrawString(g, s2, rect.m_nLeft + 1, rect.m_nTop + 1 + h * 2, 0x00fffffe); // 白色
		}

		// 增减幅
		String s3=null;
		int color;
		// At index 0 the change and its color are computed against the point itself.
		if (m_nPosPlumb == 0) {
			s3 = MathTools.GetRisePer(fData.f_points[m_nPosPlumb].cur, fData.f_points[m_nPosPlumb].cur);
			color = ColorTools.getUpDownColor((int) fData.f_points[m_nPosPlumb].cur, (int) fData.f_points[m_nPosPlumb].cur);
		} else {
			s3 = MathTools.GetRisePer(fData.f_points[m_nPosPlumb].cur, fData.f_points[m_nPosPlumb-1].cur);
			color = ColorTools.getUpDownColor((int) fData.f_points[m_nPosPlumb].cur, (int) fData.f_points[m_nPosPlumb-1].cur);
		}
		n = etitle[2];
		DrawTools.DrawString(g, n + s3, rect.m_nLeft + 1, rect.m_nTop + 1 + h * 3, color);
	}

	/**
	 * 计算坐标范围 ，3个Bands
	 */
	private void CalcScales() {
		// max starts at 0 and min at the first value, so the loop finds the range of all point
		// values.
		long max = 0, min = fData.f_points[0].cur;
		for (int i = 0; i < fData.f_points.length; ++i) {
			if (fData.f_points[i].cur > max)
				max = fData.f_points[i].cur;
			if (fData.f_points[i].cur < min)
				min = fData.f_points[i].cur;
		}
		// Index 0 is the top (max) and index 3 is the bottom (min). The range is split into thirds
		// with integer division: max 13000 and min 10000 give offset 1000 and scales 13000, 12000,
		// 11000, 10000.
		ScalesOfPrice[0] = max;
		ScalesOfPrice[3] = min;
		long offset = (max - min) / 3;
		ScalesOfPrice[2] = min + offset;
		ScalesOfPrice[1] = min + (offset << 1);
	}

	//把保存的基金从record中读出来保存到字符串数组中
	private void getFundCodeformRms(){
		// Only the first record is decoded, as the whole saved list joined with "|". If decoding
		// fails, fundCodes is left unchanged.
		byte[][] data = Rms.getInstance().getItemAll(Rms.RMS_ZFS);
		if(data!=null&&data.length>0 ){
			String ch=null ;
			try {
				ch = new String(data[0],AppInfo.RECORD_STORE_ENCODING);
				fundCodes = StringTools.split(ch,splitFlag);//基金之间以 '|' 分隔
			} catch (UnsupportedEncodingException e) {
			}
		}else{
			fundCodes = null;
		}
	}	
	//把基金加入字符串数组中
	public void addFund(String codeid){
		// codeid is "code,marketID". Only the code part before the comma is compared against the
		// saved entries.
		if(!codeid.equals("") && !codeid.equals(null) ){
			String[] code = StringTools.split(codeid,",");
			if(fundCodes!=null){
				for(int i =0; i< fundCodes.length;i++){
					int flag = fundCodes[i].indexOf(",");
					String tempCode="";
					tempCode = fundCodes[i].substring(0,flag);
					// A fund whose code is already saved is reported and not stored again.
					if(tempCode.equals(code[0])){
						//存在
						gView.msgBox.setMessage("此基金已经存在!");
						return;
					}
				}
				// The array grows by one, and the new entry is appended at the end.
				String[] temp = new String[fundCodes.length+1];
				System.arraycopy(fundCodes,0,temp,0,fundCodes.length);
				temp[fundCodes.length] = codeid;
				fundCodes = temp;
			}else{
				fundCodes = new String[1];
				fundCodes[0] = codeid;
			}
			//把新的的基金全部存入RMS
			saveToRms();
			gView.msgBox.setMessage("添加成功!");
		}
	}
	/**
	 * Entries are joined with a trailing separator, so {"000001,1","110022,2"} becomes
	 * "000001,1|110022,2|".
	 */
	private void saveToRms(){
		String temp = "";
		for(int i = 0; i < fundCodes.length ;i++){
			temp = temp + fundCodes[i]+splitFlag;
		}
		try {
			Rms.getInstance().addRecordItem(temp.getBytes(AppInfo.RECORD_STORE_ENCODING),Rms.RMS_ZFS);
		} catch (UnsupportedEncodingException e) {
		}
		
	}
	/**
	 * Closes the pop menu and sets the right toolbar label back to "返回", which onCallBack's back
	 * handling checks.
	 */
	private void initPopMenu() {
		item2.setItem("返回");
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
	}
	// 更新十字线控制线
	private void addPosPlumb() {
		// The cursor moves one point right and stops at the last point; every key press also makes
		// it visible.
		m_nPosPlumb++;
		if (m_nPosPlumb > (fData.f_points.length - 1)) {
			m_nPosPlumb = fData.f_points.length - 1;
		}

		ifShowPlumb = true;
	}

	// 更新十字线控制线
	private void subPosPlumb() {
		// The cursor moves one point left and is clamped to the valid index range.
		m_nPosPlumb--;
		if (m_nPosPlumb < 0) {
			m_nPosPlumb = 0;
		}
		if (m_nPosPlumb > (fData.f_points.length - 1)) {
			m_nPosPlumb = fData.f_points.length - 1;
		}
		ifShowPlumb = true;
	}

	/**
	 * 绘制界面
	 */
	@Override
	public void paint(Graphics g) {

		// 绘制标题
		drawTitle(g);
		// 绘制刻度
		drawScale(g);
		// 绘图
		drawChart(g);
		// 十字线
		drawPlumb(g);
		
		return;
	}

	/**
	 * 按键处理扩展
	 */
	@Override
	public boolean onKeyDown(short key) {
		// Before data arrives, every key except 7 is consumed with no effect.
		if(this.fData == null && key!=7){
			return true;
		}
		if (key == 3) {			
			subPosPlumb();
			return true;
		} else if (key == 4) {			
			addPosPlumb();
			return true;
		}
		// Keys other than 3 and 4 are left for other handlers.
		return false;
	}

	/**
	 * 屏幕按下扩展
	 */
	@Override
	public boolean onPenDown(short x, short y) {
		// The tapped x is mapped to the first visible sample whose x position is at or right of
		// it.
		if(fData == null){
			return true;
		}
		final int nLen = fData.f_points.length;
		int iPos = 0;
		if (nLen > MAX_NUM) {
			iPos = nLen - MAX_NUM;
		}

		int width = (m_RectChart.m_nWidth - 2);
		int left = (m_RectChart.m_nLeft + 1);
		// If no sample is at or right of the tap, the cursor index falls back to the newest point,
		// and its visibility is left unchanged.
		m_nPosPlumb = nLen - 1;

		// This uses the same window as drawChart: with more than MAX_NUM points, index 0 of the
		// scale is point nLen - MAX_NUM.
		for (int i = iPos; i < nLen - 1; i++) {
			if ((left + (int) MathTools.getScalePos(i - iPos, MAX_NUM, width)) >= x) {
				m_nPosPlumb = i;
				ifShowPlumb = true;
				break;
			}
		}
		return false;
	}
	/**
	 * 是否存在该基金
	 * @param code
	 * @return
	 */
	private boolean ifExistCode(String code){
		// Matching uses the code before the first comma in both strings. A saved entry or a code
		// without a comma ends the search with false.
		if(fundCodes!=null){
			for(int i =0; i< fundCodes.length;i++){
				int flag = fundCodes[i].indexOf(",");
				if( flag < 0){
					return false;
				}
				String tempCode="";
				tempCode = fundCodes[i].substring(0,flag);
				int flag2 = code.indexOf(",");
				if( flag2 < 0){
					return false;
				}
				String code2 = code.substring(0,flag2);
				if(tempCode.equals(code2)){
					//存在
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * The event is always one of the Integer codes registered in init.
	 */
	@Override
	public void onCallBack(Object event){

		switch(((Integer)event).intValue()){
			// Opening the menu relabels the right toolbar item to "取消", so the back event closes
			// the menu instead of leaving the screen.
			case EVENT_MENU:{
				gView.popMenu.reinit();
				gView.popMenu.setShow(true);
				item2.setItem("取消");
				
				// Before data has loaded the add item is treated as unavailable. When the fund is
				// already saved, selection moves past the disabled add item.
				boolean exists = fData == null || ifExistCode(fData.m_CodeInfo.m_sCode+","+marketID);
				if(exists){
					addFundPopItem.setEnable(false);
					gView.popMenu.setSelectIndex(1);
				}else{
					addFundPopItem.setEnable(true);
				}
				break;
			}
			case EVENT_BACK:{
				// The action is chosen from the current right toolbar text: "取消" closes the menu,
				// and "返回" returns to the fund view.
				if(gView.tBar.getRight(0).equals("取消")){
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					item2.setItem("返回");
				}else if(gView.tBar.getRight(0).equals("返回")){
					fView.callSelf();
				}
				break;
			}
			case EVENT_MENUITEM_ADD:{
				initPopMenu();
				// stockName is set only by setData, so a fund is added only after data has loaded.
				if(!stockName.equals("")){
					addFund(fData.m_CodeInfo.m_sCode+","+marketID);
				}
				break;
			}
			// The subscribe, purchase and redeem items hand off to the main view and close the
			// menu only when AppInfo.mView exists.
			case EVENT_MENUSUB:{
				if(AppInfo.mView !=null){
					AppInfo.mView.fundOrder();
					initPopMenu();
				}
				break;
			}		
			case EVENT_MENUBUY:{
				
				if(AppInfo.mView !=null){
					AppInfo.mView.fundBuy();
					initPopMenu();
				}
				break;
			}
			case EVENT_MENUSELL:{
				
				if(AppInfo.mView !=null){
					AppInfo.mView.fundSell();
					initPopMenu();
				}
				break;
			}
		}
	}

}
