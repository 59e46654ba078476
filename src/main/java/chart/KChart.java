/*
 * Draws a stock candlestick chart screen: a price pane with candles and three moving-average lines
 * (labelled M5, M10, M20), an indicator pane below it, a title row, a date strip and a three-row
 * quote block for the bar under a cursor. InitData is the hub. It positions the visible window and
 * cursor, computes five price scale values, renders candles and labels into the shared off-screen
 * image AppInfo.mImage, rebuilds the selected indicator, and fills the quote strings into
 * AppInfo.pImage. paint blits both images and then draws frames, indicator, cursor line and titles
 * over them. Key and pen handlers move the cursor, change candle width or cycle the indicator, and
 * a repeat thread keeps stepping while a direction key is held. When the cursor is pushed past
 * either end of the data, the move methods return true and the key handler drops the data and
 * calls the registered listener.
 */
package chart;

import app.AppInfo;

import config.Config;

import dataStructure.KData;
import dataStructure.KPoints;
import dataStructure.PanelExData;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import index.BOLL;
import index.DMA;
import index.DMI;
import index.KDJ;
import index.MACD;
import index.RSI;
import index.VOLUME;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;

public class KChart extends Gui
{
	
	/**
	 * Called by onKeyDown with input after a cursor move returns true, meaning the cursor ran past
	 * the first or last loaded point; m_KData is nulled just before the call.
	 */
	GuiCallBackListener gbListener;
	/**
	 * Called with hisToryMinInput when key 5 is pressed while the cursor line is visible.
	 */
	GuiCallBackListener gbHistoryMinListener;
	Object input;
	Object hisToryMinInput;

	/**
	 * Receives the per-point rows built by SetPanelExData; it is created in init over the whole
	 * chart rectangle.
	 */
	PanelEx m_PanelEx;

	/**
	 * Top of the price pane in screen coordinates; drawScalesOfPrice subtracts it to convert the
	 * label area into the image's own coordinates.
	 */
	public int offsetY;

	/**
	 * Number of quote columns that fit across the width, and the number of rows the ten titles
	 * need at that column count.
	 */
	private int m_rectColumn, m_rectSum;
	
	// 状态部分
	private int m_nPriceLineNum = 5; // K线价格部分刻度文字+刻度线行数
	 // K线图标题文字
	private String[] m_sTitle = { "开:", "高:", "低:", "收:", "幅:", "涨:",
			"量:", "额:", "时:", "换:" };
	
	/**
	 * Formatted quote values, index-aligned with m_sTitle; filled by initQuotePirce and drawn by
	 * drawQuotePirce.
	 */
	private String[] m_sQuote=new String[10];

	/**
	 * Text colour for each entry of m_sQuote, same indexing.
	 */
	private int[] m_nQuoteColor=new int[10];
	
	/**
	 * Rows drawn in the quote block; each row shows three title/value pairs, so three rows cover
	 * indices 0 to 8.
	 */
	private int m_pageSize=3;
    /**
     * Five price levels from top to bottom: index 0 holds the window maximum and the last index
     * holds the minimum, computed by CalcScales.
     */
    private long[] m_nPriceScales = new long[m_nPriceLineNum];		// K线价格刻度值
    private KData m_KData;	// K线数据
    public static int MAX_NUM = 242;
    /**
     * Quote-block area at origin 0,0, sized to AppInfo.pImage; rect below is the candle area sized
     * to AppInfo.mImage, also at the origin because both are drawn into off-screen images.
     */
    Rect pRect;
	//K线区域
	Rect rect;
	// coordinate 坐标架
	private Rect m_rectPrice, m_rectPriceTitle, m_rectPriceScales,  //价格
			     m_rectVolume,m_rectVolumeTitle, m_rectVolumeScales,  //voume
			     m_rectTime, m_rectMarket;
	
	// data 数据
    private int m_nKLineWidth = 5;			// 蜡烛K线宽度
    /**
     * Remembers the width chosen with AddKLineWidth or SubKLineWidth; SetData copies it back into
     * m_nKLineWidth so a new data set keeps the chosen width.
     */
    private int tempKLineWidth = 5;
	private int m_nPosStart;	// 起始数据索引号
	private int m_nPosPlumb;	// 十字光标X轴位置索引号
	
	/*****综合行情数据变量*****/
	public int zIndex = AppInfo.kIndex;
	/**
	 * Set to 1 when the cursor tried to move past the last point and to 0 when it tried to move
	 * before the first; starts at -1.
	 */
	public int moreData = -1;
	/**
	 * Becomes true once drawKChart has drawn with data present; paint blits the candle image only
	 * after that.
	 */
	boolean flag = false;
	/**
	 * Controls whether drawPlumb draws the vertical cursor line; any cursor move or tap on a
	 * candle turns it on.
	 */
	boolean ifShowPlumb = false;
	boolean isDrawPanlEx = false;
	/*****K线图相关*****/
	
	//指标
	private VOLUME volume;
	private MACD m_MACD;
	private DMI m_DMI;
	private KDJ m_KDJ;
	private DMA m_DMA;
	private RSI m_RSI;
	private BOLL m_BOLL;
	/**
	 * Set before scrolling calls InitData(true) so that InitData keeps the current window and
	 * cursor instead of jumping to the last screenful; SetData clears it.
	 */
	private boolean isMove;
	
	/**
	 * Builds the layout first through init, then sizes the quote columns from the font.
	 */
	public KChart(int x, int y, int w, int h) {
		super(x, y, w, h);
		
		this.init(); //初始化
		
		FHeight = FontTools.getHeight() + 2;
		wColumn = FontTools.getFontWidth("新  88888.88 ");

		// Column count is how many copies of the sample text fit across the width; the width is
		// then split evenly, e.g. w=240 with a 70-pixel sample gives 3 columns of 80.
		this.m_rectColumn = w / this.wColumn;
		wColumn = w/this.m_rectColumn;
	
		// Ceiling division of the title count by the column count: 10 titles in 3 columns need 4
		// rows.
		this.m_rectSum = (
				        (this.m_sTitle.length % this.m_rectColumn == 0) ? 
				        this.m_sTitle.length / this.m_rectColumn : this.m_sTitle.length
						/ this.m_rectColumn + 1);
		
		zIndex = AppInfo.kIndex;
		
	}
	
	/**
	 * Only passes the rectangle to Gui; init is not run, so the layout rectangles and panel stay
	 * null, and getLineNum returns 0 when the price rectangle is null.
	 */
	public KChart(Rect r)
	{
		super(r);
	}
	
	int FHeight;//字体高
	/**
	 * Column width used only by the constructor's column count.
	 */
	private int wColumn;
	
	//初始化
	private void init()
	{
		//规划K线图形区域
				
		int th = FontTools.getHeight() + 2;
		int w = m_rect.m_nWidth;
		int h = m_rect.m_nHeight;
		
		int scalesW = FontTools.getFontWidth("8888.88");
		// Vertical split of the height h with row height th: pvH leaves two rows for the quote
		// block, the price pane gets three fifths of pvH minus two rows, and the indicator pane
		// gets the remainder minus three rows. Example h=300, th=20: pvH=260, ph=156-40=116,
		// vh=260-116-60=84.
		int pvH = h - (th << 1);//K线pv图总高度
		int ph =  pvH / 5 * 3 - (th << 1);
		int vh = pvH - ph - th * 3;
		
		rect = new Rect(0, 0, w, pvH);//K线区域
		
		pRect = new Rect(0, 0, w, (th << 1) - 2);//综合行情区域
				
		// Each following rectangle starts at the bottom of the one above it: price title, price
		// pane with its scale column, indicator title, indicator pane with its scale column, date
		// strip, then quote block.
		m_rectPriceTitle = new Rect(m_rect.m_nLeft, m_rect.m_nTop, w, th);
		
		//价格的刻度
		m_rectPriceScales = new Rect(m_rect.m_nLeft, m_rectPriceTitle.m_nBottom, scalesW, ph);
				
		m_rectPrice = new Rect(m_rect.m_nLeft + 1, m_rectPriceTitle.m_nBottom, w - 2, ph - 1);//K线图主体部分
	
		m_rectVolumeTitle = new Rect(m_rect.m_nLeft + 1, m_rectPrice.m_nBottom, m_rectPrice.m_nWidth, th - 1);
		
		//量，价格的刻度
		m_rectVolumeScales = new Rect(m_rect.m_nLeft, m_rectVolumeTitle.m_nBottom + 1, scalesW, vh - 1);
				
		m_rectVolume = new Rect(m_rect.m_nLeft + 1, m_rectVolumeTitle.m_nBottom, m_rectPrice.m_nWidth, vh - 1);
		
		m_rectTime = new Rect(m_rectVolume.m_nLeft, m_rectVolume.m_nBottom + 1, m_rectVolume.m_nWidth, th - 1);
		
		m_rectMarket = new Rect(m_rect.m_nLeft, m_rectTime.m_nBottom + 1, w, th * 2 - 1);
		
		// The price pane's top, later used to shift scale labels into image coordinates.
		offsetY = m_rectPrice.m_nTop; //价格坐标高度

		m_PanelEx = new PanelEx(m_rect);

	}
	
	//获得一屏幕可显示的K线数
	public int getLineNum()
	{		
		// Returns 0 until both the layout and the data exist, so callers computing the window get
		// an empty range.
		if (m_rectPrice == null || m_KData == null)
			return 0;
		// Each candle takes its width plus a one-pixel gap; a 239-pixel pane with width 5 holds
		// 238/6 = 39 candles, and with width 9 it holds 238/10 = 23.
		int nColNum = (m_rectPrice.m_nWidth - 1) / (m_nKLineWidth + 1);//(w-1)/(L+1)

		if (nColNum > m_KData.m_nLen)
			nColNum = m_KData.m_nLen;
		
		return nColNum;
	    
	}
	
	//按当前线宽计算一屏可容纳的K线数
	public int getLineCount()
	{
		// Same layout formula as getLineNum, but with tempKLineWidth, two border pixels, and no
		// cap at the data length.
		return (m_rectPrice.m_nWidth - 2) / (tempKLineWidth + 1);
	}
	
	//clear not use index
	public void cleanIndex()
	{
		// Drops all seven indicator objects so that the next initIndex builds a fresh one for the
		// current zIndex.
		volume = null;
		m_BOLL = null;
		m_DMA = null;
		m_DMI = null;
		m_KDJ = null;
		m_MACD = null;
		m_RSI = null;
		
	}
	
	//- 设置数据
	public void SetData(KData data)
	{
		// A new data set restores the remembered candle width before the window is computed,
		// because the window size depends on it.
		AppInfo.needFullRepaint = true;
		m_nKLineWidth = tempKLineWidth;
		
		SetData(data, true);
		
		// The cursor line stays visible across reloads when AppInfo says it was showing.
		if (AppInfo.ifShowKLine) {
			ifShowPlumb = true;
		}
		
		if(!ifShowPlumb){
			isDrawPanlEx = false;
		}
		
	}

	/**
	 * Always re-initialises with InitData(true) when data is not null and clears isMove, so the
	 * window is placed at the end of the new data; a null argument keeps the old data.
	 */
	public void SetData(KData data, boolean isInit)
	{
		if (data != null)
		{
			m_KData = data;
			InitData( true);
			isMove = false;
			
		}
	}
	
	/**
	 * Forgets the data and hides the cursor, both locally and in AppInfo.ifShowKLine.
	 */
	public void cleanKData(){
		m_KData = null;
		ifShowPlumb = false;
		AppInfo.ifShowKLine = false;
	}
	
	/**
	 * Sets the flag that key 3 and key 4 turn on and that SetData clears when the cursor is
	 * hidden.
	 */
	public void setPanlEXState(boolean b) {
		this.isDrawPanlEx = b;
	}
	
	public boolean getDrawPanleExState() {
		return this.isDrawPanlEx;
	}
		
	/**
	 * Reads the selected indicator from AppInfo, positions the window, then rebuilds every derived
	 * piece in a fixed order. CalcScales must precede creatImage because drawKChart reads the
	 * scales. initQuotePirce must precede creatPImage because drawQuotePirce reads m_sQuote. Any
	 * exception is printed and swallowed, so a failure leaves the previous images in place.
	 */
	public void InitData(boolean isInit)
	{
		zIndex = AppInfo.kIndex;
		// Only a fresh placement moves the window; after scrolling, isMove keeps the start index
		// set by the move method.
		if (isInit && !isMove)
		{
		    // Cursor goes to the last point, and the window starts one screenful before the end so
		    // the newest points are visible.
		    m_nPosPlumb = getDataCount()- 1; 
		    m_nPosStart = getDataCount()- getLineNum();
		    // A zero in AppInfo.kColIndex counts as "no saved cursor", so the last index is saved
		    // there.
		    if(AppInfo.kColIndex==0) {
		  
		    	AppInfo.kColIndex = m_nPosPlumb;
		    }
		}
		
		// This restores the cursor saved in AppInfo, so it survives reloading data. Values at or
		// beyond the point count are ignored.
		if (AppInfo.kColIndex!=0&&AppInfo.kColIndex<m_KData.m_KPoints.length) {
			m_nPosPlumb = AppInfo.kColIndex;
		}
		
		try
		{
			CalcScales();
			creatImage();
			cleanIndex();
			initIndex();
			
			initQuotePirce();
			
			creatPImage();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * AppInfo.mImage and AppInfo.pImage are created only when mImage is null, so their sizes come
	 * from the first chart that creates them. Candles are drawn first, and scale labels are drawn
	 * over them into the same image.
	 */
	private void creatImage(){
		
		if(AppInfo.mImage == null) {
			AppInfo.mImage = Image.createImage(m_rect.m_nWidth,  rect.m_nHeight);
			AppInfo.pImage = Image.createImage(m_rect.m_nWidth, pRect.m_nHeight);
		}
		
		drawKChart(AppInfo.mImage.getGraphics());
		drawScalesOfPrice(AppInfo.mImage.getGraphics());
		
	}
	
	/**
	 * Renders the current quote strings into the shared quote image; paint later blits it at the
	 * quote block position.
	 */
	private void creatPImage() {
		Graphics g = AppInfo.pImage.getGraphics();
		drawQuotePirce(g);
	}
	
	/**
	 * Writes the selection back to AppInfo.kIndex, then creates or refreshes the one indicator for
	 * zIndex 0 to 6. Each indicator draws in the indicator pane, puts its labels in the scale
	 * column, and is handed this chart as its data source; other values create nothing.
	 */
	public void initIndex() {
		
		AppInfo.kIndex = (byte)zIndex;
        switch (zIndex)
        {
          case 0:
        	  if(volume == null) {
                  volume = new VOLUME(m_rectVolume);
                  volume.setRect(m_rectVolumeScales);
                  volume.setData(this);
        	  } else {
        		  volume.setData(this);
        	  }
            break;
          case 1:
        	  if(m_BOLL == null) {
        		  m_BOLL = new BOLL(m_rectVolume);
        		  m_BOLL.setRect(m_rectVolumeScales);
        		  m_BOLL.setData(this);
              } else {
            	  m_BOLL.setData(this);
              }
            break;
          case 2:
        	  if(m_DMA == null) {
        		  m_DMA = new DMA(m_rectVolume);
        		  m_DMA.setRect(m_rectVolumeScales);
        		  m_DMA.setData(this);
              } else {
            	  m_DMA.setData(this);
              }
            break;
          case 3:
        	  if(m_DMI == null) {
        		  m_DMI = new DMI(m_rectVolume);
        		  m_DMI.setRect(m_rectVolumeScales);
        		  m_DMI.setData(this);
              } else {
            	  m_DMI.setData(this);
              }
            break;
          case 4:
        	  if(m_KDJ == null) {
        		  m_KDJ = new KDJ(m_rectVolume);
        		  m_KDJ.setRect(m_rectVolumeScales);
        		  m_KDJ.setData(this);
              } else {
            	  m_KDJ.setData(this);
              }
            break;
          case 5:
        	  if(m_MACD == null) {
        		  m_MACD = new MACD(m_rectVolume);
                  m_MACD.setRect(m_rectVolumeScales);
        		  m_MACD.setData(this);
              } else {
            	  m_MACD.setData(this);
            	  
              }
            break;
          case 6:
        	  if(m_RSI == null) {
        		  m_RSI = new RSI(m_rectVolume);
                  m_RSI.setRect(m_rectVolumeScales);
        		  m_RSI.setData(this);
              } else {
            	  m_RSI.setData(this);
            	  
              }
            break;
          default:
        	  break;
        }
	}
	
	//- 设置当前点的pan-ex数据
	private void SetPanelExData()
	{
		//				    时间, 开,  高, 低,  收,  涨幅, 量(手), 换手率
		String[] sTitle = { "时:", "开:", "高:", "低:", "收:", "幅:", "量:", "换:" };
		// Eight rows for the panel at the cursor: date, open, high, low, close, rise percent,
		// volume and swap. Prices are coloured against the previous point's close, or against the
		// point's own open at index 0.
		PanelExData[] data = new PanelExData[8];
		int n;
		int nPreCls ;
		String str = m_KData.m_KPoints[m_nPosPlumb].m_nDate + "";
		
		//时间
		data[0] = new PanelExData(sTitle[0], str, 0xfffffe);
		
		//上前
		if (m_nPosPlumb > 0)
			nPreCls = m_KData.m_KPoints[m_nPosPlumb - 1].m_nCur;
		else
			nPreCls = m_KData.m_KPoints[m_nPosPlumb].m_nOpen;
		
		//开
		n = m_KData.m_KPoints[m_nPosPlumb].m_nOpen;
		// Prices are scaled integers: dividing by 10000 in fixed point turns 123400 into 12.34,
		// printed with the code's decimal count.
		str = MathFP.toString(MathFP.div(MathFP.toFP(n), MathFP.toFP(10000)), m_KData.m_CodeInfo.m_bDecimal);
		data[1] = new PanelExData(sTitle[1], str, ColorTools.getUpDownColor(n, nPreCls));
		//高
		n = m_KData.m_KPoints[m_nPosPlumb].m_nHigh;
		str = MathFP.toString(MathFP.div(MathFP.toFP(n), MathFP.toFP(10000)), m_KData.m_CodeInfo.m_bDecimal);
		data[2] = new PanelExData(sTitle[2], str, ColorTools.getUpDownColor(n, nPreCls));
		//低
		n = m_KData.m_KPoints[m_nPosPlumb].m_nLow;
		str = MathFP.toString(MathFP.div(MathFP.toFP(n), MathFP.toFP(10000)), m_KData.m_CodeInfo.m_bDecimal);
		data[3] = new PanelExData(sTitle[3], str, ColorTools.getUpDownColor(n, nPreCls));
		//收
		n = m_KData.m_KPoints[m_nPosPlumb].m_nCur;
		str = MathFP.toString(MathFP.div(MathFP.toFP(n), MathFP.toFP(10000)), m_KData.m_CodeInfo.m_bDecimal);
		data[4] = new PanelExData(sTitle[4], str, ColorTools.getUpDownColor(n, nPreCls));
		//涨幅
		str = MathTools.GetRisePer(n, nPreCls);
		data[5] = new PanelExData(sTitle[5], str, ColorTools.getUpDownColor(n, nPreCls));
		//量
		long temp = m_KData.m_KPoints[m_nPosPlumb].m_nVol;
		// Volume between 10000 and 100000000 is shown in units of 万, larger volume in units of 亿,
		// and anything else as the raw number.
		if (temp > 10000 && temp < 100000000)
		{
			str = MathFP.toString(MathFP.div(MathFP.toFP(temp), MathFP.toFP(10000)), m_KData.m_CodeInfo.m_bDecimal);
			data[6] = new PanelExData(sTitle[6], str, 0xff078bf8, "万");
		}
		else if (temp > 100000000)
		{
			str = MathFP.toString(MathFP.div(MathFP.toFP(temp), MathFP.toFP(100000000)), m_KData.m_CodeInfo.m_bDecimal);
			data[6] = new PanelExData(sTitle[6], str, 0xff078bf8, "亿");
		}
		else
		{
			str = temp + "";
			data[6] = new PanelExData(sTitle[6], str, 0xff078bf8, null);
		}
		
		// The swap value is divided by 100 and suffixed with a percent sign.
		str = (MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nSwap), MathFP.toFP(100)), m_KData.m_CodeInfo.m_bDecimal) + "") + "%";
		data[7] = new PanelExData(sTitle[7], str, ColorTools.getUpDownColor(n, nPreCls));
		
		m_PanelEx.setData(data);
		
	}

	//- 获取数据数量
	public int getDataCount()
	{
		// Returns 0 when the point array is absent, so callers comparing against it do not
		// dereference null.
		return (m_KData.m_KPoints != null) ? m_KData.m_KPoints.length : 0;
	}
	
	//- 计算价格刻度
	public void CalcScales()
	{
		// The window runs from m_nPosStart up to one screenful later, cut at the end of the data;
		// nothing is recomputed when it is empty.
		int nCount = m_nPosStart +  getLineNum();

		if (nCount > getDataCount())
			nCount = getDataCount();
		
		if (nCount > 0)
		{
			int MaxPrice, MinPrice;	// 一屏数据范围

			// Seeds the range with the first visible bar, then widens it with every bar's high and
			// low and with its three averages.
			MaxPrice = m_KData.m_KPoints[m_nPosStart].m_nHigh;
			MinPrice = m_KData.m_KPoints[m_nPosStart].m_nLow;

			for (int i = m_nPosStart; i < nCount; i++)
			{
				//***********计算一屏幕的最大值和最小值*********
				if (m_KData.m_KPoints[i].m_nHigh > MaxPrice)
				{
					MaxPrice = m_KData.m_KPoints[i].m_nHigh;
				}
				// A zero low or zero average is treated as missing, so it cannot drag the minimum
				// down to zero.
				if (m_KData.m_KPoints[i].m_nLow < MinPrice && m_KData.m_KPoints[i].m_nLow != 0)
				{
					MinPrice = m_KData.m_KPoints[i].m_nLow;
				}

				//************5，10，20日均线也纳入范围************
				if (m_KData.m_KPoints[i].m_nAvg5 < MinPrice && m_KData.m_KPoints[i].m_nAvg5 != 0)
				{
					MinPrice = m_KData.m_KPoints[i].m_nAvg5;
				}
				if (m_KData.m_KPoints[i].m_nAvg10 < MinPrice && m_KData.m_KPoints[i].m_nAvg10 != 0)
				{
					MinPrice = m_KData.m_KPoints[i].m_nAvg10;
				}
				if (m_KData.m_KPoints[i].m_nAvg20 < MinPrice && m_KData.m_KPoints[i].m_nAvg20 != 0)
				{
					MinPrice = m_KData.m_KPoints[i].m_nAvg20;
				}

				if (m_KData.m_KPoints[i].m_nAvg5 > MaxPrice )
				{
					MaxPrice = m_KData.m_KPoints[i].m_nAvg5;
				}

				if (m_KData.m_KPoints[i].m_nAvg10 > MaxPrice )
				{
					MaxPrice = m_KData.m_KPoints[i].m_nAvg10;
				}

				if (m_KData.m_KPoints[i].m_nAvg20 > MaxPrice )
				{
					MaxPrice = m_KData.m_KPoints[i].m_nAvg20;
				}

			}

			// Splits the range into four equal steps in fixed point. Example: max 120000, min
			// 100000 gives a step of 5000 and scales 120000, 115000, 110000, 105000, 100000, with
			// index 0 being the top.
			long mm = MathFP.toFP(MaxPrice - MinPrice);
			
			int nPriceCount = m_nPriceLineNum - 1;
			long mnPriceCount = MathFP.toFP(nPriceCount);
			long mMinPrice = MathFP.toFP(MinPrice);
			for (int i = nPriceCount; i >= 0; i--)
			{
				m_nPriceScales[nPriceCount - i] = MathFP.toLong(
						MathFP.add(MathFP.mul(MathFP.div(mm, mnPriceCount), MathFP.toFP(i)), mMinPrice));
			}
		}
	}
	
	/**
	 * Draws the three average values at the cursor across the price title row, the cursor's date
	 * at the right of the indicator title row, and the indicator name (or the volume) at its left.
	 * The font is chosen by screen width when Config.ifSuperSize is set; sizes 16, 0 and 8 are the
	 * MIDP large, medium and small sizes. The default font is restored at the end.
	 */
	private void drawTitle(Graphics g){
		
		if (m_KData == null){
 		  return;
		}
			
		if (Config.ifSuperSize) {
			if (AppInfo.nWidth>=600) {
				g.setFont(Font.getFont(0, 0, 16));
			} else	if (AppInfo.nWidth>=480) {
				g.setFont(Font.getFont(0, 0, 0));
			} else {
				g.setFont(Font.getFont(0, 0, 8));
			}
		} else {
			g.setFont(Font.getFont(0, 0, 8));
		}
		
		//偏移量，以便扩展
		int addh = (m_rectPriceTitle.m_nHeight - AppInfo.fontHeight + 2) >> 1;
		
		int m_nLeft = m_rectPriceTitle.m_nLeft;
		
		// Column step is a third of the width plus 5, so the three labels start at 0, px and 2*px
		// from the left; a 240-pixel row puts them at 0, 85 and 170.
		int px = (m_rectPriceTitle.m_nWidth / 3) + 5;
		
		int tx = px;
		
		int cx = 0;
		
		// Every value starts after the width of the longest label, "M10:", so the three values
		// line up the same way within their columns.
		if (Config.ifSuperSize) {
			if (AppInfo.nWidth>=600) {
				cx = Font.getFont(0, 0, 16).stringWidth("M10:");
			} else	if (AppInfo.nWidth>=480) {
				cx = Font.getFont(0, 0, 0).stringWidth("M10:");
			} else {
				cx = Font.getFont(0, 0, 8).stringWidth("M10:");
			}
		} else {
			
			cx = Font.getFont(0, 0, 8).stringWidth("M10:");
		}
		
		// Clamps the cursor to the last point in case the data shrank since the cursor was set.
		m_nPosPlumb = m_nPosPlumb>getDataCount()-1?getDataCount()-1:m_nPosPlumb;
		
		String str = MathTools.longToString(m_KData.m_KPoints[m_nPosPlumb].m_nAvg5, m_KData.m_CodeInfo.m_bDecimal);
		
		int x0 = m_rectPriceTitle.m_nLeft;
		DrawTools.DrawString(g, "M5:", x0, m_rectPriceTitle.m_nTop + addh, 0xfffffe);
		
		if (Config.ifSuperSize) {
			if (AppInfo.nWidth>=600) {
				x0 += Font.getFont(0, 0, 16).stringWidth("M10:");
			} else	if (AppInfo.nWidth>=480) {
				x0 += Font.getFont(0, 0, 0).stringWidth("M10:");
			} else {
				x0 += Font.getFont(0, 0, 8).stringWidth("M10:");
			}
		} else {
			x0 += Font.getFont(0, 0, 8).stringWidth("M10:");
		}
		
		px -= cx;
		
		DrawTools.DrawString(g, str, x0, m_rectPriceTitle.m_nTop + addh, 0xfffffe);
		
		// px was reduced by the label width already added, so this jump lands exactly on the next
		// column start.
		x0 += px;
		str = MathTools.longToString(m_KData.m_KPoints[m_nPosPlumb].m_nAvg10, m_KData.m_CodeInfo.m_bDecimal);
		DrawTools.DrawString(g, "M10:", x0, m_rectPriceTitle.m_nTop + addh, 0xfffffe);
		px = tx;
		x0 += cx;
		px -= cx;
		DrawTools.DrawString(g, str, x0, m_rectPriceTitle.m_nTop + addh, 0xffffff00);
		
		x0 += px;
		
		str = MathTools.longToString(m_KData.m_KPoints[m_nPosPlumb].m_nAvg20, m_KData.m_CodeInfo.m_bDecimal);

		DrawTools.DrawString(g, "M20:", x0, m_rectPriceTitle.m_nTop + addh, 0xfffffe);
		x0 += cx;
		DrawTools.DrawString(g, str, x0, m_rectPriceTitle.m_nTop + addh, 0xffff00ff);

		
		str = m_KData.m_KPoints[m_nPosPlumb].m_nDate + "";
		// Right-aligned with a 3-pixel margin inside the indicator title row.
		DrawTools.DrawString(g, str, m_rectVolumeTitle.m_nRight - FontTools.getFontWidth(str) - 3, m_rectVolumeTitle.m_nTop + addh, 0xfffffe);
		
		// For volume the title shows the cursor's volume formatted by longToString; the other
		// indicators only show their name here.
		switch (zIndex)
		{
		  case 0:
			//***********计算量的相关信息*************
		    String sIndexTitle = longToString(m_KData.m_KPoints[m_nPosPlumb].m_nVol);
		    DrawTools.DrawString(g, "成交量:", m_rectVolumeTitle.m_nLeft, m_rectVolumeTitle.m_nTop + addh, 0xfffffe);
			DrawTools.DrawString(g, sIndexTitle, m_rectVolumeTitle.m_nLeft + FontTools.getFontWidth("成交量:"), m_rectVolumeTitle.m_nTop + addh, 0xff078bf8);
		    break;
		  case 1:
			DrawTools.DrawString(g, "BOLL", m_rectVolumeTitle.m_nLeft, m_rectVolumeTitle.m_nTop + addh, 0xfffffe);
			break;
		  case 2:
			DrawTools.DrawString(g, "DMA", m_rectVolumeTitle.m_nLeft, m_rectVolumeTitle.m_nTop + addh, 0xfffffe);
			 break;
		  case 3:
			DrawTools.DrawString(g, "DMI", m_rectVolumeTitle.m_nLeft, m_rectVolumeTitle.m_nTop + addh, 0xfffffe);
		    break;
		  case 4:
			 DrawTools.DrawString(g, "KDJ", m_rectVolumeTitle.m_nLeft, m_rectVolumeTitle.m_nTop + addh, 0xfffffe);
		    break;
		  case 5:
			  DrawTools.DrawString(g, "MACD", m_rectVolumeTitle.m_nLeft, m_rectVolumeTitle.m_nTop + addh, 0xfffffe);
		    break;
          case 6:
        	  DrawTools.DrawString(g, "RSI", m_rectVolumeTitle.m_nLeft, m_rectVolumeTitle.m_nTop + addh, 0xfffffe);
            break;
		  default:
		    break;
		}
		
		g.setFont(FontTools.getFont());
		
	}
	//- 画矩形四边
	private void drawRect(Graphics g){
		
		// Pane frames are drawn first, followed by three inner grid lines at one, two and three
		// quarters of the price pane's height.
		DrawTools.DrawRect(g, m_rectPrice, 0xffff0000);
		DrawTools.DrawRect(g, m_rectVolume, 0xffff0000);

		int x0 = m_rectPrice.m_nLeft + 1,
		    x1 = m_rectPrice.m_nRight - 1,
		    y0 = m_rectPrice.m_nTop,
		    y1 = y0;
	    //K线图价格部分背景横线的显示
		for (int i = 1; i < m_nPriceLineNum - 1; i++)
		{
			int h = (int) MathTools.getScalePos(i, m_nPriceLineNum - 1, m_rectPrice.m_nHeight);
						
			DrawTools.DrawLine(g, x0, y0 + h, x1, y1 + h , 0xff800000);
		}

		// Without data only the frames and grid are drawn; the date strip needs at least one
		// point.
		if (m_KData == null || m_KData.m_KPoints == null || m_KData.m_KPoints.length < 1 || m_KData.m_KPoints[0] == null){
			return;
        }
		//K线基窗口显示
		DrawTools.FillRect(g, new Rect(m_rectTime.m_nLeft, m_rectTime.m_nTop, m_rect.m_nWidth, FHeight), 0xff000000);
		//时间
		g.setColor(0xffffff);
		// The left date is the first visible point, while the right date is the last point of the
		// whole data set.
		g.drawString(m_KData.m_KPoints[m_nPosStart].m_nDate + "", m_rectTime.m_nLeft, m_rectTime.m_nTop, Graphics.LEFT|Graphics.TOP);
		g.drawString(m_KData.m_KPoints[getDataCount()-1].m_nDate + "", m_rectTime.m_nRight, m_rectTime.m_nTop, Graphics.TOP|Graphics.RIGHT);
	}

	//绘制K线及5，10，20日均线
	private void drawKChart(Graphics g)
	{
		// Clears the whole image area first, so stale candles never remain when the data is gone.
		DrawTools.FillRect(g, rect, 0xff000000);
		
		if (m_KData == null)
		{
			return;
		}
		flag = true;

		int nCount = m_KData.m_KPoints.length;
		if (nCount > 0)
		{
			
			int pos = m_nPosStart; //起始位置
			
			long MM, nPriceHeight;
			int left;
			// Vertical mapping uses the scale range rather than the raw window range, so candles
			// line up with the labels and grid. Each y is top plus (MaxPrice - value) scaled from
			// the range MM onto the pane height minus 2.
			long MaxPrice = m_nPriceScales[0];
			long MinPrice = m_nPriceScales[m_nPriceLineNum - 1];

			MM = MaxPrice - MinPrice; //刻度
			MM = MathFP.toFP(MM);

			nPriceHeight = m_rectPrice.m_nHeight - 2;
			nPriceHeight = MathFP.toFP(nPriceHeight);//减去两个刻度部分在toFP

			left = rect.m_nLeft + 1;
			int top = rect.m_nTop + 1;

			// w is half a slot and ww a full slot; with width 5 a candle in slot 2 has its centre
			// at left + 12 + 3.
			int w = (m_nKLineWidth + 1) / 2,//中间坐标
				ww = m_nKLineWidth + 1;

			int x0, x1, y0, y1;
			int h;
			int nPreColse;
			
			// Stops at one screenful past the start when the data runs further than that.
			if(getLineNum()+pos<getDataCount()){
				
				nCount = pos + getLineNum();
				

			}

			for (int i = pos; i < nCount; i++)//绘制所有的k线图
			{

				x0 = left + ((i - pos) * ww) + w;

				y0 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nHigh, MM, nPriceHeight);
				
				y1 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nLow, MM, nPriceHeight);

				// The first point has no predecessor, so its own close stands in as the previous
				// close.
				if (i > 0)//不是第一个
				{
					nPreColse = m_KData.m_KPoints[i - 1].m_nCur;
				}
				else//是第一个
				{
					nPreColse = m_KData.m_KPoints[i].m_nCur;
				}
				
				// A bar is drawn as rising when close is at least open, except a flat bar (close
				// equal to open) that closed below the previous close, which is drawn as falling.
				// Rising bars get a hollow body (black fill, up-colour outline); falling bars get
				// a solid body.
				int x;		
				//画k图
				if (m_KData.m_KPoints[i].m_nCur >= m_KData.m_KPoints[i].m_nOpen && //收盘不低于开盘
					(m_KData.m_KPoints[i].m_nCur >= nPreColse || m_KData.m_KPoints[i].m_nCur != m_KData.m_KPoints[i].m_nOpen))
				{
					g.setColor(ColorTools.getUpColor());
					g.drawLine(x0, y0, x0, y1);//
					y0 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nCur, MM, nPriceHeight);

					h = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nOpen, MM, nPriceHeight) - y0;

					x = left + ((i - pos) * ww) + 1;
					
					//K线实体
					g.setColor(0xff000000);
					g.fillRect(x, y0, m_nKLineWidth - 1, h);
					g.setColor(ColorTools.getUpColor());
					g.drawRect(x, y0, m_nKLineWidth - 1, h);
					
				}
				else //绘制跌
				{
					g.setColor(ColorTools.getDownColor());
					g.drawLine(x0, y0, x0, y1);
					y0 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nOpen, MM, nPriceHeight);

					h = top        + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nCur, MM, nPriceHeight)   - y0;

					// A falling bar with equal open and close would have zero height, so it is
					// forced to at least 1 pixel.
					if (h == 0){
						h = 1;
					}
					x = left + ((i - pos) * ww) + 1;
					g.fillRect(x, y0, m_nKLineWidth, h);
				}

				// Each average segment runs from this candle's centre towards the next candle.
				x1 = x0 + m_nKLineWidth;//设置平均线交汇点

				//画5日平均线
				if (m_KData.m_KPoints[i].m_nAvg5 != 0 && i < nCount -  1)
				{
					// A segment is drawn only when this point has a nonzero average and is not the
					// last visible point, because it needs the next point's value.
					y0 = top +   (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nAvg5,     MM, nPriceHeight);
					y1 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i + 1].m_nAvg5, MM, nPriceHeight);

					g.setColor(0xfffffe);
					g.drawLine(x0, y0, x1, y1);
				}

				//画10日平均线
				if (m_KData.m_KPoints[i].m_nAvg10 != 0 && i < nCount - 1)
				{
					y0 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nAvg10,     MM, nPriceHeight);
					y1 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i + 1].m_nAvg10, MM, nPriceHeight);

					g.setColor(0xffffff00);
					g.drawLine(x0, y0, x1, y1);
				}

				//画20日平均线
				if (m_KData.m_KPoints[i].m_nAvg20 != 0 && i < nCount - 1)
				{
					y0 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nAvg20,     MM, nPriceHeight);
					y1 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i + 1].m_nAvg20, MM, nPriceHeight);

					g.setColor(0xffff00ff);
					g.drawLine(x0, y0, x1, y1);
				}

			}
		}
	}

	//画k线左边的刻度坐标
	private void drawScalesOfPrice(Graphics g){
		if (m_KData != null)
		{
				// Labels are drawn only while AppInfo.minkScale is 0; key 9 toggles it.
				if(AppInfo.minkScale==0) {
					// Subtracting offsetY turns the screen position of the label column into a
					// position inside the image, which is blitted at the price pane's top.
					int x0 = m_rectPriceScales.m_nLeft,
					y0 = m_rectPriceScales.m_nTop - offsetY;

					// Y轴刻度文字显示(涨跌)
					int nColor = 0xffff0000;
					int nh = DrawTools.getNumberHeight();

					for (int i = 0; i < m_nPriceLineNum; i++)
					{
						int h = (int) MathTools.getScalePos(i, m_nPriceLineNum - 1, m_rectPriceScales.m_nHeight);

						int y;
						// Labels above the middle line hang below their line, labels below it sit
						// above their line, and the middle one is centred, so the top and bottom
						// labels stay inside the pane.
						if(i<m_nPriceLineNum/2){
							y=y0 + h+2;
						}else if(i>m_nPriceLineNum/2){
							y=y0 + h - nh-2;
						}else{
						    y = y0 + h - nh  / 2;
						}
						// The second and fourth labels are then pulled half a font height towards
						// the middle.
						if(i==1){
							y -= FontTools.getHeight() >> 1;
						}else if(i==3){
							y += FontTools.getHeight() >> 1;
						}

						DrawTools.DrawStringNumber(g,
								MathTools.longToString(m_nPriceScales[i], m_KData.m_CodeInfo.m_bDecimal),
								x0 + 1, y, nColor);

					}
				}
			}
		}
	
	//画综合行情
	private void drawQuotePirce(Graphics g){
		// Nothing is drawn until initQuotePirce has filled at least the first quote string.
		if (m_KData == null || m_sQuote == null || m_sQuote.length < 1 || m_sQuote[0] == null){
			return;
		}
		DrawTools.FillRect(g, pRect, 0xff000000);
				
		if (Config.ifSuperSize) {
			if (AppInfo.nWidth>=600) {
			 g.setFont(Font.getFont(0, 0, 16));
			} else	if (AppInfo.nWidth>=480) {
			 g.setFont(Font.getFont(0, 0, 0));
			} else {
				g.setFont(Font.getFont(0, 0, 8));
			}
		} else {
			g.setFont(Font.getFont(0, 0, 8));
		}
		
		int x = m_rectMarket.m_nLeft;
		int y = pRect.m_nTop + 5;//起始高度
		
		int pw = FontTools.getFontWidth("中: ");
		// Each of the three columns is a third of the width; tw is what is left after the label
		// width.
		int tw = ((m_rectMarket.m_nWidth)/3) - pw;//列宽

		int temp = 0;

		// Walks m_sTitle and m_sQuote with one running index, three pairs per row, so m_pageSize
		// rows use indices 0 to 3*m_pageSize-1.
		for (int i = 0; i < m_pageSize; i++){
				
			DrawTools.DrawString(g, m_sTitle[temp], x, y, 0xfffffe);
			x += pw;
			DrawTools.DrawString(g, m_sQuote[temp], x, y, m_nQuoteColor[temp]);
			temp++;
			
			// The -3 and +3 shifts cancel out over a row, so the columns start near 0, W/3-3 and
			// 2W/3.
			x+=-3 + tw;
			DrawTools.DrawString(g, m_sTitle[temp], x, y, 0xfffffe);
			x += pw;
			DrawTools.DrawString(g, m_sQuote[temp], x, y, m_nQuoteColor[temp]);
			temp++;
			
			x+=3 + tw;
			DrawTools.DrawString(g, m_sTitle[temp], x, y, 0xfffffe);
			x += pw;
			DrawTools.DrawString(g, m_sQuote[temp], x, y, m_nQuoteColor[temp]);
			temp++;
				
			x = m_rectMarket.m_nLeft;
			y += FHeight;
		}
		
		g.setFont(FontTools.getFont());
		
	}
	
	//画十字星
	private void drawPlumb(Graphics g){
		// Uses the same slot arithmetic as drawKChart, offset by the price pane's left edge, so
		// the line passes through the cursor candle's centre in both panes.
		if (!ifShowPlumb) {
			return;
		}
		int x = m_rectPrice.m_nLeft + 1
				+ ((m_nPosPlumb - m_nPosStart) * (m_nKLineWidth + 1))
				+ (m_nKLineWidth + 1) / 2;

		DrawTools.DrawLine(g, x, m_rectPrice.m_nTop + 1, x, m_rectPrice.m_nBottom - 1, 0xfffffe);
		DrawTools.DrawLine(g, x, m_rectVolume.m_nTop + 1, x, m_rectVolume.m_nBottom - 1, 0xfffffe);
	}
	
	/**
	 * Volumes from 10000 up to below 100000000 are shown in 万 with two decimals, larger ones in 亿
	 * with one decimal, and others as the plain number; for example 250000 becomes 25 with 万.
	 */
	private String longToString(long number) {
		String str = "";
		if (number >= 10000 && number < 100000000){
			str = MathFP.toString(MathFP.div(MathFP.toFP(number), MathFP.toFP(10000)), 2) + "万";
		}else if (number > 100000000){
			str = (MathFP.toString(MathFP.div(MathFP.toFP(number), MathFP.toFP(100000000)), 1) + "亿");
		}else {
			str = number + "";
		}
		
		return str;
	}

	//综合行情数据
	private void initQuotePirce(){
		// Fills the quote strings and colours for the cursor point, indexed like m_sTitle. Open,
		// high and low are coloured by comparing them with the same bar's close.
		if (m_KData == null || m_KData.m_KPoints == null || m_KData.m_KPoints.length < 1 || m_KData.m_KPoints[0] == null){
			return;
		}

		//开
		String str = MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nOpen), MathFP.toFP(10000)), m_KData.m_CodeInfo.m_bDecimal);
		m_sQuote[0] = str;

		m_nQuoteColor[0] = ColorTools.getUpDownColor(m_KData.m_KPoints[m_nPosPlumb].m_nOpen, m_KData.m_KPoints[m_nPosPlumb].m_nCur);
		
		//高
		str = MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nHigh), MathFP.toFP(10000)), m_KData.m_CodeInfo.m_bDecimal);
		m_sQuote[1] = str;
				
		m_nQuoteColor[1] = ColorTools.getUpDownColor(m_KData.m_KPoints[m_nPosPlumb].m_nHigh, m_KData.m_KPoints[m_nPosPlumb].m_nCur);
		
		//低
		str = MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nLow), MathFP.toFP(10000)), m_KData.m_CodeInfo.m_bDecimal);
		m_sQuote[2] = str;
		m_nQuoteColor[2] = ColorTools.getUpDownColor(m_KData.m_KPoints[m_nPosPlumb].m_nLow, m_KData.m_KPoints[m_nPosPlumb].m_nCur);
		
		//收
		str = MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nCur), MathFP.toFP(10000)), m_KData.m_CodeInfo.m_bDecimal);
		m_sQuote[3] = str;
		m_nQuoteColor[3] = ColorTools.getUpDownColor(m_KData.m_KPoints[m_nPosPlumb].m_nOpen, m_KData.m_KPoints[m_nPosPlumb].m_nCur);
		
		
		
		//量
		str = longToString(m_KData.m_KPoints[m_nPosPlumb].m_nVol);
		m_sQuote[6] = str;
		m_nQuoteColor[6] = 0xfffffe;
		
		//涨跌
		int m_PreS;

		//前一点收盘
		if(m_nPosPlumb==0){
			// At the first point its own open stands in for the previous close when computing the
			// change amount.
			m_PreS=m_KData.m_KPoints[m_nPosPlumb].m_nOpen;
		}else{
			m_PreS=m_KData.m_KPoints[m_nPosPlumb-1].m_nCur;
		}
		
		// The change amount is close minus previous close, scaled by 10000 (105000 against 100000
		// shows 0.5); a non-positive close shows 0.
		str = MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nCur > 0 ?
				m_KData.m_KPoints[m_nPosPlumb].m_nCur - m_PreS : 0), MathFP.toFP(10000)), m_KData.m_CodeInfo.m_bDecimal);
		m_sQuote[5] = str;
		m_nQuoteColor[5] = ColorTools.getUpDownColor(m_KData.m_KPoints[m_nPosPlumb].m_nCur - m_PreS, 0);
		
	     //换手率
		str = (MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nSwap), MathFP.toFP(100)), m_KData.m_CodeInfo.m_bDecimal) + "") + "%";

		m_sQuote[9] = str;
		m_nQuoteColor[9] =0xfffffe;
	
		//额
		str = longToString(m_KData.m_KPoints[m_nPosPlumb].m_nSum);
		m_sQuote[7] = str;
		m_nQuoteColor[7] = 0xfffffe;
		
		//时
		str = m_KData.m_KPoints[m_nPosPlumb].m_nDate+"";
		m_sQuote[8] = str;
		m_nQuoteColor[8] = 0xfffffe;
		
		//幅
		int index=m_nPosPlumb-1;
		// The rise percent compares with the previous close, or with the point itself at index 0,
		// which gives no change.
		if(index<0){
			index=0;
		}
		int cur, last;
		cur=m_KData.m_KPoints[m_nPosPlumb].m_nCur;
        last=m_KData.m_KPoints[index].m_nCur;
		
        str = MathTools.GetRisePer(cur, last);

		m_sQuote[4] = str;
		m_nQuoteColor[4] = ColorTools.getUpDownColor(cur, last);
	}

	//得到一个指定索引的KData数据
	public KPoints getColIndexKData(int index)
	{
		// Returns null instead of throwing for a negative or too large index, or when no data is
		// loaded.
		return (m_KData != null && m_KData.m_KPoints != null && index>-1 && index < m_KData.m_KPoints.length) ? m_KData.m_KPoints[index]
				: null;
	}

	// 十字光标向右移动一根蜡烛线
	public boolean addPosPlumb()
	{
		// End of the visible window, cut at the data length.
		int nCount = m_nPosStart + getLineNum();
		if (nCount > getDataCount()){
			nCount = getDataCount();
		}
		
		// The cursor may leave the window on the right. If the window already reaches the last
		// point, the cursor is clamped there, moreData becomes 1, and true tells the caller to
		// fetch more data; the saved cursor and visibility are not updated on that path.
		if (++m_nPosPlumb > nCount - 1){//判断一屏的数据容量的还可以装得下
			
			if(nCount==getDataCount()){//count时移动的最后索引
				m_nPosPlumb = nCount - 1;//走到头了
				moreData = 1;
				return true;
			}
			
			// Otherwise the window scrolls one candle, and isMove makes InitData keep that start.
			m_nPosStart++;//没有走到头，且当前点大于显示区域的最大值
			isMove = true;
			InitData( true);
		} else if (m_nPosPlumb > m_nPosStart + getLineNum()){
			m_nPosStart++;//没有走到头，且当前点大于显示区域的最大值
			isMove = true;
			InitData( true);
		} 
		AppInfo.kColIndex = m_nPosPlumb;
		ifShowPlumb = true;
		AppInfo.ifShowKLine = true;
		this.creatPImage();
		// Rebuilds scales, images, indicator and quote text for the new cursor position without
		// moving the window.
		InitData( false);
		
		
		return false; //为false不需要进一步的请求数据
	}

	//十字光标左移一条k线坐标
	public boolean subPosPlumb()
	{
		// Moving before index 0 clamps the cursor and window to the start, sets moreData to 0, and
		// returns true to request earlier data.
		m_nPosPlumb--;
		if (m_nPosPlumb < 0){
			if (m_nPosPlumb == -1) {
				m_nPosPlumb = 0;//起点值，数据请求

				m_nPosStart = 0;
				moreData = 0;
				return true;
			} else if (m_nPosPlumb < 0) {
				m_nPosPlumb = 0;//起点值，数据请求
				m_nPosStart = 0;				
			}
		} else if (m_nPosPlumb < m_nPosStart){
			// If the cursor leaves the window on the left, the window starts at the cursor.
			m_nPosStart = m_nPosPlumb;

			if (m_nPosStart < 0)
			{
				m_nPosStart = 0;
				m_nPosPlumb = 0;
				moreData = 0;
				return true;
			}

			isMove = true;
			InitData( true);
		}
		// Saves the cursor in AppInfo so InitData restores it, and turns the cursor line on.
		AppInfo.kColIndex = m_nPosPlumb;
		ifShowPlumb = true;
		AppInfo.ifShowKLine = true;

		this.creatPImage();
		InitData( false);
		
		return false;
	}

	public boolean subPosPlumb(int j)
	{
		// The key handler can null m_KData while a repeat thread is still calling this, so a
		// missing data set just returns false.
		if(m_KData == null){
			return false;
		} 
		
		// Any step that lands below 0 clamps to the start and returns true, as in the single-step
		// version.
		m_nPosPlumb -= j;
		if (m_nPosPlumb < 0){
			if (m_nPosPlumb < 0) {
				m_nPosPlumb = 0;//起点值，数据请求

				m_nPosStart = 0;
				moreData = 0;
				return true;
			} else if (m_nPosPlumb < 0) {
				m_nPosPlumb = 0;//起点值，数据请求
				m_nPosStart = 0;				
			}
		} else if (m_nPosPlumb < m_nPosStart){
			m_nPosStart = m_nPosPlumb;

			if (m_nPosStart < 0)
			{
				m_nPosStart = 0;
				m_nPosPlumb = 0;
				moreData = 0;
				return true;
			}

			isMove = true;
			InitData( true);
		}
		AppInfo.kColIndex = m_nPosPlumb;
		ifShowPlumb = true;
		AppInfo.ifShowKLine = true;
		
		this.creatPImage();
		InitData( false);
		
		return false;
	}
	
	
	public boolean addPosPlumb(int j)
	{
		if(m_KData == null){
			return false;
		} 
		// Negative steps are refused; going left is subPosPlumb's job.
		if(  j < 0){
			return false;
		} 
		
		int nCount = m_nPosStart + getLineNum();
		if (nCount > getDataCount()){
			nCount = getDataCount();
		}
		
		// Same window logic as the single-step version, but the window scrolls by only one candle
		// per call.
		m_nPosPlumb += j;
		if (m_nPosPlumb > nCount - 1){//判断一屏的数据容量的还可以装得下
			
			if(nCount>=getDataCount()){//count时移动的最后索引
				m_nPosPlumb = nCount - 1;//走到头了
				moreData = 1;
				return true;
			}
			
			m_nPosStart++;//没有走到头，且当前点大于显示区域的最大值
			isMove = true;
			InitData( true);
		} else if (m_nPosPlumb > m_nPosStart + getLineNum()){
			m_nPosStart++;//没有走到头，且当前点大于显示区域的最大值
			isMove = true;
			InitData( true);
		} 
		AppInfo.kColIndex = m_nPosPlumb;
		ifShowPlumb = true;
		AppInfo.ifShowKLine = true;
		this.creatPImage();
		InitData( false);
		
		return false; //为false不需要进一步的请求数据
	}
	
	public boolean isShowPlumb(){
		return ifShowPlumb;
	}
	
	// 修改k线宽度之后需要初始化数据
	public void AddKLineWidth()
	{
		// Width steps by 2 between 5 and 9, so only 5, 7 and 9 occur; changing it alters how many
		// candles fit, so the window and images are rebuilt.
		m_nKLineWidth += 2;
		if (m_nKLineWidth > 9){
			m_nKLineWidth = 9;
		}
		// Stored so that SetData keeps the chosen width for the next data set.
		tempKLineWidth = m_nKLineWidth;
		 
		InitData( true);
	}

	// 修改k线宽度之后需要初始化数据
	public void SubKLineWidth()
	{
		m_nKLineWidth -= 2;
		if (m_nKLineWidth < 5){
			m_nKLineWidth = 5;
		}		
		tempKLineWidth = m_nKLineWidth;
		InitData(true);
	}

	//得到代码
	public String getCode()
	{
		// No null check: data must be loaded before calling this or getName.
		return m_KData.m_CodeInfo.m_sCode;
	}
	//得到股票名称
	public String getName()
	{
		return m_KData.m_CodeInfo.m_sName;
	}

	//得到起始数据索引号
	public int getStartPos()
	{
		return m_nPosStart;
	}

	//得到K线数据
	public KData getKData()
	{
		return m_KData;
	}
	
	public int getLineWidth()
	{
		return m_nKLineWidth;
	}

	/**
	 * Registers the callback and argument used when a cursor move runs past the loaded data.
	 */
	public void setListener(GuiCallBackListener gb, Object input){
		this.gbListener = gb;
		this.input = input;
	}
	public void setHistoryMinListener(GuiCallBackListener gb, Object input){
		this.gbHistoryMinListener = gb;
		this.hisToryMinInput = input;
	}
	
	private void paintIndex(Graphics g) {
		
		// Paints only the indicator matching zIndex, skipping it if it has not been created.
		switch (zIndex)
        {
          case 0:
        	if (volume != null) {
        		volume.paint(g);
        	}
          break;
          case 1: 
        	if (m_BOLL != null) {
              m_BOLL.paint(g);	
        	}
            break;
          case 2: 
        	if (m_DMA != null) {
        		m_DMA.paint(g);
        	}
        	
            break;
          case 3:
        	if (m_DMI != null) {
        		m_DMI.paint(g);
        	}
           
            break;
          case 4: 
        	if (m_KDJ != null) {
          	   m_KDJ.paint(g);
        	}
            break;
          case 5: 
        	if (m_MACD != null) {
            	 m_MACD.paint(g);	
          	}
          case 6: 
        	if (m_RSI != null) {
            	 m_RSI.paint(g);	
          	}
              break;
          default: 
        	break;
          
        }
		
	}
	
	/*
	 * 重画k线界面
	 */
	@Override
	public synchronized void paint(Graphics g){
		
		// Synchronized on the chart, the same lock the repeat thread takes, so a step never
		// changes state in the middle of a paint. Exceptions are printed and swallowed.
		try {
		
		if (m_nPosPlumb < 0) return;//
		
		// Clipping to the chart rectangle keeps every later drawing inside it.
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
				m_rect.m_nHeight);
		
		DrawTools.FillRect(g, m_rect, 0xff000000);
		
		// With no usable data only the empty frames and grid are shown.
		if(m_KData == null || m_KData.m_KPoints == null || m_KData.m_KPoints.length < 1 || m_KData.m_KPoints[0] == null){
			drawRect(g);
			return;
		}
			
		if (AppInfo.mImage != null) {
			//画k线图
			if (flag) {
				// The off-screen images are drawn first, and the frames, indicator, cursor line
				// and titles go on top of them; reordering would hide the overlays.
				g.drawImage(AppInfo.mImage, m_rectPrice.m_nLeft, m_rectPrice.m_nTop, 0);
			}
		
			//综合行情
			g.drawImage(AppInfo.pImage, m_rectMarket.m_nLeft, m_rectMarket.m_nTop, 0);

			drawRect(g);
			
			if (m_KData != null) {
				paintIndex(g);
			}
			
			drawPlumb(g);
			
			drawTitle(g);
			
			// Cleared only after a full paint with images present.
			AppInfo.needFullRepaint = false;
		}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTheme()
	{

	}

	//点击键盘方向键
	@Override
	public synchronized boolean onKeyDown(short key){
		// Without data every key is consumed and ignored.
		if(m_KData == null && key!=7) return true;
		if(m_KData == null){
			return true;
		}
		// Key 5 opens the history view through its listener only while the cursor is showing;
		// otherwise it falls through to false.
		if (key == 5) {
			
			if (isShowPlumb() && gbHistoryMinListener!=null) {
				
				gbHistoryMinListener.onCallBack(this.hisToryMinInput);
				return true;
			}
	
		} else {
			
			if (key == 1) {
				this.AddKLineWidth();
				return true;
			} else if (key == 2) {
				this.SubKLineWidth();
				return true;
			} else if (key == 3) {
				// Any running repeat thread is stopped before the single step, so two threads
				// never step at once.
				if (kdt != null) {
					kdt.stop();
				}
				AppInfo.ifShowKLine = true;
				isDrawPanlEx = true;
				// True means the cursor hit the first loaded point; the data is dropped and the
				// listener asked for more.
				if (this.subPosPlumb()) {

					if (gbListener != null) {

						m_KData = null;

						gbListener.onCallBack(this.input);
					}
				}

				// Starts a repeat thread for this direction (1 left, 2 right) that keeps stepping
				// while the key stays down.
				kdt = new KeyDownThread(1);
				new Thread(kdt).start();
				return true;
			} else if (key == 4) {
				if (kdt != null) {
					kdt.stop();
				}
				AppInfo.ifShowKLine = true;
				isDrawPanlEx = true;
				if (this.addPosPlumb()) {
					if (gbListener != null) {
						m_KData = null;
						gbListener.onCallBack(this.input);
					}
				}
				kdt = new KeyDownThread(2);
				new Thread(kdt).start();
				return true;

			} else if(key == 9) {
				// Toggles the price label switch between 0 and 1 and redraws the image, which
				// shows or hides the labels.
				if (AppInfo.minkScale == 1) {
					
					AppInfo.minkScale = (byte)0;
					
				}else {
					AppInfo.minkScale = (byte)1;
				}
				InitData(true);
				return true;
			} else if(key == 10) {
				// Cycles the indicator through 0 to 6 and back to 0, discarding the old indicator
				// object first.
				if (this.zIndex >5 ) {
					zIndex = 0;
				} else {
					zIndex++;
				}
				this.cleanIndex();
				initIndex();
				return true;
				
			}
			

		}
		return false;
	}

	/**
	 * One repeat thread shared by all charts; stop() ends it from outside.
	 */
	static KeyDownThread kdt;

	
	public static void stop() {

		if (kdt != null) {
			kdt.stop();
		}
	

	}

	@Override
	public synchronized boolean onPenDown(short x, short y){

		// Without data a tap is consumed; taps outside the chart are left to other handlers.
		if (m_KData == null){
			return true;
		}
		
		if (!isInRect(x, y)) {
			return false;
		}
		
		//如果是点在K线图上 K线上
		if (Rect.isInRect(m_rectPrice, x, y) ){

			// A tap in the price pane selects a candle using the same slot layout as drawKChart.
			int pos = m_nPosStart;			
			int left = m_rectPrice.m_nLeft + 1;

			int w   = (m_nKLineWidth + 1) / 2;
			int ww = m_nKLineWidth + 1;

			int nCount = m_KData.m_KPoints.length;
			if(getLineNum() + pos < getDataCount()){
				nCount = pos + getLineNum();
			}
			
			// Picks the first candle whose right slot edge is at or past x. With left 1 and ww 6,
			// x=14 skips the slots ending at 7 and 13 and selects slot 2. A tap right of the last
			// candle changes nothing but is still consumed.
			for (int i = pos; i < nCount; i++)
			{

				//判断当前坐标是否在这蜡线中
				long u = (i - pos) * ww + left + (m_nKLineWidth + 1);
				
				if (u < x) {
					
					continue;
				} else {
					
					m_nPosPlumb = i;
					AppInfo.kColIndex = m_nPosPlumb;
					ifShowPlumb = true;
					AppInfo.ifShowKLine = true;
					this.creatPImage();
					InitData( false);
					break;
				}
				
			}

			return true;
		}
		
			//点在指标图上

			if (Rect.isInRect(m_rectVolume, x, y))
			{
		
				// A tap in the indicator pane cycles the indicator exactly as key 10 does.
				if (this.zIndex >5 )
				{
					zIndex = 0;
				} else
				{
					zIndex++;
				}
				this.cleanIndex();
				initIndex();
				return true;

			}
		
		return false;
	}

	/**
	 * Drags and releases are not handled here.
	 */
	@Override
	public boolean onPenMove(short x,short y)
	{

		return false;
	}

	@Override
	public boolean onPenUp(short x,short y){

		return false;
	}

	/**
	 * Repeats cursor steps while a direction key is held: direction 2 steps right, direction 1
	 * steps left. The return value of each step is ignored, so holding against an end just stays
	 * clamped.
	 */
	public class KeyDownThread implements Runnable{
		int direct;
		/**
		 * Volatile so that stop(), called from the key handler thread, is seen by the loop.
		 */
		volatile boolean isKeyDown;
		int keyDownTime;
		public KeyDownThread(int dir)
		{
			direct = dir;
			isKeyDown = true;
			keyDownTime = 0;
		}

		@Override
		public void run()
		{
			while (isKeyDown)
			{
				try
				{
					// Ticks every 300 ms; an interrupt is printed and the loop continues.
					Thread.sleep(300);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				keyDownTime++;

				if (this.direct == 2)
				{
					if (keyDownTime > 1)
					{ // 跳过首个间隔，以区别单次按键
						// The flag is checked again under the chart's lock, so a stop that arrives
						// while waiting for paint prevents one extra step.
						synchronized (KChart.this) {
							if (isKeyDown){
								addPosPlumb(1);
							}
						}
					}

				} else if (this.direct == 1)
				{
					if (keyDownTime > 1)
					{ // 跳过首个间隔，以区别单次按键
						synchronized (KChart.this) {
							if (isKeyDown){
								subPosPlumb(1);
							}
						}
					}
				}
				
				// Asks for a repaint on every tick, including the first one that does not step.
				AppInfo.mCanvas.repaints();
			}
		}

		/**
		 * Ends the loop after the current tick at the latest; the thread is not interrupted.
		 */
		public void stop()
		{
			isKeyDown = false;
		}
	}
}
