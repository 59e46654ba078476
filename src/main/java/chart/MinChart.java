/*
 * Draws an intraday minute chart with a price line, an average-price line, volume bars and a quote
 * panel. SetData stores a MinData and then runs these steps in order: CalcScales sets the axis
 * levels, creatImage works out line coordinates and renders the grid, lines and scale labels into
 * the shared AppInfo.mImage, initQuotePirce builds the quote strings, and creatPImage renders them
 * into AppInfo.pImage. paint copies both images to the screen and then draws the cursor line,
 * title, time axis and guiInfo on top. The cursor index m_nPosPlumb is copied into
 * AppInfo.mColIndex and is moved by keys, pen taps and a KeyDownThread that repeats the move while
 * a key is held. The static MAX_NUM, set by setMax_Num, fixes how many minute slots span the chart
 * width.
 */
package chart;

import app.AppInfo;

import config.Config;

import dataStructure.MinData;

import gui.Gui;
import gui.Rect;

import infonet.GetMinInfo;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import talriria.MarketTime;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;
import tools.Util;

public class MinChart extends Gui {
    /**
     * One repeat thread shared by all charts; onKeyDown stops the previous one before starting
     * another, and the static stop() ends it.
     */
    static KeyDownThread kdt;
    /**
     * Average-price segments per point as {x0, y0, x1, y1} in mImage coordinates, filled by
     * creatImage; entries outside the drawn window stay zero.
     */
    private int[][] apxy;
    private Rect arrowDown;
    private Rect arrowUp;
    private int[] colorQOP;
    public GuiMinInfo guiInfo;
    /**
     * Set only by the four-argument constructor; the Rect constructor leaves it 0, and SetData
     * derives sumRow from it.
     */
    private int dRow;
    /**
     * x positions of the three inner vertical grid lines, at indexes 1 to 3.
     */
    private int[] hxy;
    private MinData m_MinData;
    private int m_Column;
    private Rect m_rectMarket;
    private Rect m_rectMinInfo;
    private Rect m_rectPrice;
    private Rect m_rectPriceScales;
    private Rect m_rectPriceTitle;
    private Rect m_rectTime;
    private Rect m_rectVolume;
    private Rect m_rectVolumeScales;
    private Rect m_rectVolumeTitle;
    Rect pRect;
    /**
     * y offsets of the inner horizontal price grid lines, at indexes 1 to 3; indexes 0 and 4 fall
     * on the frame.
     */
    private int[] pvxy;
    /**
     * Price-line segments per point, laid out like apxy.
     */
    private int[][] pxy;
    private String[] quoteOfPrice;
    Rect rect;
    private int sumRow;
    /**
     * Inner volume grid offsets; with three volume levels only index 1 is filled.
     */
    private int[] vvxy;
    /**
     * Volume bars as vertical segments {x, top, x, bottom}.
     */
    private int[][] vxy;
    /**
     * Five price levels from top to bottom, with the middle one (index 2) at the previous close.
     */
    private int m_nPriceLineNum = 5;
    private int m_nVolumeLineNum = 3;
    /**
     * Time, price, average and rise of the cursor point, paired by index with the labels in
     * pTitle.
     */
    private String[] titleOfPrice = new String[4];
    /**
     * Quote-panel labels, paired by index with quoteOfPrice and colorQOP; titleOfQP1 replaces it
     * for market type 9.
     */
    private String[] titleOfQP = { "昨:", "涨:", "外:", "幅:", "现:", "内:" };
    private String[] titleOfQP1 = { "结:", "涨:", "外:", "幅:", "现:", "内:" };
    private String[] pTitle = { "时:", "价:", "均:", "幅:" };
    /**
     * SetData asks minInfo for fresh data once more than five minutes have passed since this time.
     */
    long lastRequestMinInfoTime = 0;
    /**
     * Quote-panel row offset moved by addQPIndex and subQPIndex and bounded by sumRow or dRow
     * minus m_pageSize.
     */
    private int m_StartIndex = 0, m_pageSize = 3;
    /**
     * Price at each grid level, in the same integer units as the point prices.
     */
    private long[] ScalesOfPrice = new long[m_nPriceLineNum];
    /**
     * Deviation of each level from the previous close, in hundredths of a percent; the lower half
     * mirrors the upper values.
     */
    private long[] ScalesOfPercent = new long[m_nPriceLineNum];
    /**
     * Volume level values: index 0 is the maximum and the last index is zero.
     */
    private long[] ScalesOfVolume = new long[m_nVolumeLineNum];
    private int wColumn;
    /**
     * Cursor index into m_MinData.m_points.
     */
    private int m_nPosPlumb = 239;
    /**
     * Set by checkStock; it picks the row count used for quote paging.
     */
    private boolean ifDP = false;
    /**
     * Chooses the fixed time-axis labels when no market times are known.
     */
    private boolean ifAS = true;
    /**
     * Session times for the current market, set by setMax_Num; when null, getTime and drawTime
     * fall back to fixed hours.
     */
    private MarketTime pItem = null;

    /**
     * Number of minute slots across the chart width, shared by every instance; when there are more
     * points, only the last MAX_NUM are drawn.
     */
    static public int MAX_NUM = 302;

    /**
     * Set by drawMinChart to show that the shared images now hold this chart; paint copies them
     * only while it is true.
     */
    boolean flag = false;
    boolean ifShowPlumb = false;
    /**
     * Space kept for the cursor text, used to decide which side of the line it goes on.
     */
    int wv = FontTools.getFontWidth("中:0000000");
    GetMinInfo minInfo;

    /**
     * m_rect must be set by the super call before init, which lays everything out from it.
     */
    public MinChart(int x, int y, int w, int h) {
	super(x, y, w, h);
	init();
	// Column width comes from a sample string; the width is split into whole columns and each
	// column is then widened to share out the leftover.
	wColumn = FontTools.getFontWidth("新  88888.88 ");
	m_Column = w / wColumn;
	wColumn = w / m_Column;
	dRow = ((titleOfQP.length - 10) % m_Column == 0) ? (titleOfQP.length - 10)
		/ m_Column : (titleOfQP.length - 10) / m_Column + 1;
	minInfo = new GetMinInfo();
    }

    public MinChart(Rect r) {
	super(r);
	init();
	minInfo = new GetMinInfo();
    }

    /**
     * Stacks the sub-rectangles top to bottom: price title, price area, volume title, volume area,
     * time axis and market panel. With th = fontHeight + 2, pvH = height - 2th, ph = pvH/5*3 - 2th
     * and vh = pvH - ph - 3th. For example, a height of 300 with font 12 gives th 14, pvH 272, ph
     * 134 and vh 96.
     */
    private void init() {
	int nImgWidth = 10, nImgH = 10;
	try {
	    int th = AppInfo.fontHeight + 2;
	    int scalesW = FontTools.getFontWidth("8888.88");
	    int pvH = m_rect.m_nHeight - (th << 1);
	    int ph = (pvH) / 5 * 3 - (th << 1);
	    int vh = pvH - ph - (th * 3);
	    // rect and pRect start at 0,0 because they describe the offscreen mImage and pImage, which
	    // are drawn relative to m_rectPrice.m_nTop.
	    rect = new Rect(0, 0, m_rect.m_nWidth, pvH);
	    pRect = new Rect(0, 0, m_rect.m_nWidth, (th << 1) - 2);
	    m_rectPriceTitle = new Rect(m_rect.m_nLeft, m_rect.m_nTop,
		    m_rect.m_nWidth, th);
	    m_rectPriceScales = new Rect(m_rect.m_nLeft,
		    m_rectPriceTitle.m_nBottom, scalesW, ph);
	    m_rectPrice = new Rect(m_rect.m_nLeft + 1,
		    m_rectPriceTitle.m_nBottom + 1, m_rect.m_nWidth - 2,
		    ph - 1);
	    // A five-pixel strip at the top of the price area; taps there go to guiInfo.
	    m_rectMinInfo = new Rect(m_rect.m_nLeft + 1,
		    m_rectPriceTitle.m_nBottom + 1, m_rect.m_nWidth - 2, 5);
	    guiInfo = new GuiMinInfo(m_rectMinInfo);
	    m_rectVolumeTitle = new Rect(m_rect.m_nLeft + 1, m_rectPrice.m_nBottom,
		    m_rectPrice.m_nWidth, th - 1);
	    m_rectVolumeScales = new Rect(m_rect.m_nLeft,
		    m_rectVolumeTitle.m_nBottom + 1, scalesW, vh);
	    m_rectVolume = new Rect(m_rect.m_nLeft + 1, m_rectVolumeTitle.m_nBottom,
		    m_rectPrice.m_nWidth, vh - 1);
	    m_rectTime = new Rect(m_rectVolume.m_nLeft, m_rectVolume.m_nBottom,
		    m_rectVolume.m_nWidth, th - 1);
	    m_rectMarket = new Rect(m_rect.m_nLeft, m_rectTime.m_nBottom + 1,
		    m_rect.m_nWidth, (th * 2) - 1);
	    // Ten-pixel tap targets in the right corners of the market panel; they page the quote
	    // panel up and down.
	    arrowUp = new Rect(m_rectMarket.m_nRight - nImgWidth,
		    m_rectMarket.m_nTop, nImgWidth, nImgH);
	    arrowDown = new Rect(m_rectMarket.m_nRight - nImgWidth, m_rectMarket.m_nBottom
		    - nImgH, nImgWidth, nImgH);
	} catch (Throwable e) {
	}
	// Starts the five-minute refresh clock at construction, so the first SetData does not request
	// data straight away.
	lastRequestMinInfoTime = System.currentTimeMillis();
    }

    /**
     * Rebuilds with the cursor reset to the last point, then refreshes minInfo when more than
     * 300000 ms have passed.
     */
    public void SetData(MinData data) {
	AppInfo.needFullRepaint = true;
	SetData(data, true);
	// After cleanMinData the time is 0, so the next call requests data at once.
	long sec = System.currentTimeMillis() - lastRequestMinInfoTime;
	if (sec > 1000 * 60 * 5 && m_MinData != null) {
	    minInfo.getMinInfo(m_MinData.m_CodeInfo.m_sCode);
	    lastRequestMinInfoTime = System.currentTimeMillis();
	}

    }

    /**
     * Null data keeps the old data. The call order matters: CalcScales must fill ScalesOfPrice
     * before creatImage reads it, and initQuotePirce must build quoteOfPrice before creatPImage
     * draws it. Any exception stops the remaining steps silently.
     */
    public void SetData(MinData data, boolean bInit) {
	if (data != null) {
	    m_MinData = data;
	} else {
	    return;
	}
	// Data with no points is still stored but nothing is rebuilt, so the images keep their
	// previous content.
	if (m_MinData.m_points == null || m_MinData.m_points.length < 1) {
	    return;
	}
	// checkStock must run first because ifDP selects sumRow.
	checkStock();
	if (ifDP) {
	    sumRow = dRow;
	} else {
	    sumRow = dRow + 10;
	}
	try {
	    if (m_MinData.m_points != null && bInit) {
		m_nPosPlumb = (m_MinData.m_points.length - 1);
	    }
	    // AppInfo.mColIndex carries the cursor across reloads; 0 means none, and an index past the
	    // new point count is ignored.
	    if (AppInfo.mColIndex > 0 && m_nPosPlumb > 0
		    && AppInfo.mColIndex < m_MinData.m_points.length) {
		m_nPosPlumb = AppInfo.mColIndex;
	    }
	    // Any market other than 6 with a code of at least six characters uses the ifAS time
	    // labels.
	    if (m_MinData.m_CodeInfo.m_bMarket != 6
		    && m_MinData.m_CodeInfo.m_sCode.length() >= 6) {
		ifAS = true;
	    } else {
		ifAS = false;
	    }

	    CalcScales();
	    creatImage();
	    initQuotePirce();
	    // With the plumb shown, the title follows the plumb's point, which may have moved above
	    // (new data, or another day's minutes before these).
	    setPriceTile(ifShowPlumb ? m_nPosPlumb : m_MinData.m_points.length - 1);
	    creatPImage();
	} catch (Exception e) {
	}
    }

    /**
     * Drops coordinates and data so that paint shows empty frames. It also nulls m_points on the
     * MinData object itself, which every other holder of that object shares.
     */
    public void cleanMinData() {
	apxy = null;
	pvxy = null;
	vxy = null;
	if (m_MinData != null) {
	    m_MinData.m_points = null;
	}
	m_MinData = null;
	// Makes the next SetData(data) request minInfo immediately.
	lastRequestMinInfoTime = 0;
	flag = false;
	ifShowPlumb = false;
	AppInfo.mColIndex = 0;
    }

    /**
     * Works out every segment in mImage coordinates and then renders the static layer. The images
     * are created once, sized from the first chart that needs them, and shared through AppInfo.
     */
    private void creatImage() {
	if (m_MinData == null) {
	    return;
	}
	if (AppInfo.mImage == null) {
	    AppInfo.mImage = Image.createImage(m_rect.m_nWidth, rect.m_nHeight);
	    AppInfo.pImage = Image.createImage(m_rect.m_nWidth, pRect.m_nHeight);
	}
	int nLen = m_MinData.m_points.length;
	long MM = ScalesOfPrice[0] - ScalesOfPrice[m_nPriceLineNum - 1]; // 坐标
	// 范围上限-下限=振幅
	MM = MathFP.toFP(MM);
	long MAX = ScalesOfPrice[0]; // 坐标上限
	int iPos = 0; // 显示最大范围开始。
	// Shows only the newest MAX_NUM points; with 350 points and MAX_NUM 302, iPos is 48 and point
	// 48 sits at the left edge.
	if (nLen > MAX_NUM)
	    iPos = nLen - MAX_NUM;
	int x0, x1, y0, y1;

	int width = m_rectPrice.m_nWidth - 2;
	int left = rect.m_nLeft + 1;
	int top = rect.m_nTop + 1;
	long high = m_rectPrice.m_nHeight - 2;
	high = MathFP.toFP(high);
	// Arrays are sized to all points, so indexes below iPos stay zero.
	apxy = new int[nLen][4];
	pxy = new int[nLen][4];
	vxy = new int[nLen][4];
	pvxy = new int[m_nPriceLineNum];
	vvxy = new int[m_nPriceLineNum];
	hxy = new int[m_nPriceLineNum];
	// Each segment joins point i to point i+1, so the loop stops one early and a single point
	// draws nothing.
	for (int i = iPos; i < (nLen - 1); i++) {
	    x0 = left + (int) MathTools.getScalePos(i - iPos, MAX_NUM, width);
	    x1 = left + (int) MathTools.getScalePos((i + 1) - iPos, MAX_NUM, width);
	    // price
	    if (m_MinData.m_points[i].m_nAvgPrice != 0
		    && m_MinData.m_points[i + 1].m_nAvgPrice != 0) {
		// y is the point's distance below the top scale, scaled from the fixed-point range MM to
		// the fixed-point height; a price equal to ScalesOfPrice[0] lands at the top. The average
		// line starts at rect.m_nTop, while the price line starts at top.
		y0 = rect.m_nTop
		+ (int) MathTools.getScalePos(MAX
			- m_MinData.m_points[i].m_nAvgPrice,
			MM, high);
		y1 = rect.m_nTop
		+ (int) MathTools.getScalePos(MAX
			- m_MinData.m_points[i + 1].m_nAvgPrice,
			MM, high);
		apxy[i][0] = x0;
		apxy[i][1] = y0;
		apxy[i][2] = x1;
		apxy[i][3] = y1;
	    }

	    y0 = top + (int) MathTools.getScalePos(MAX - m_MinData.m_points[i].m_nPrice,
		    MM, high);
	    y1 = top + (int) MathTools.getScalePos(MAX
		    - m_MinData.m_points[i + 1].m_nPrice,
		    MM, high);
	    pxy[i][0] = x0;
	    pxy[i][1] = y0;
	    pxy[i][2] = x1;
	    pxy[i][3] = y1;

	    // volume
	    y0 = m_rectVolume.m_nBottom - 1
	    - m_rectPrice.m_nTop
	    -

	    (int) MathTools.getScalePos(m_MinData.m_points[i].m_nVol,
		    ScalesOfVolume[0], m_rectVolume.m_nHeight - 2);
	    // The bar runs from the volume area's bottom, moved into image coordinates by subtracting
	    // m_rectPrice.m_nTop, up in proportion to volume over ScalesOfVolume[0].
	    vxy[i][0] = x0;
	    vxy[i][1] = y0;
	    vxy[i][2] = x0;
	    vxy[i][3] = (m_rectVolume.m_nBottom - 1 - m_rectPrice.m_nTop);

	}
	// Only inner levels get offsets because the outer ones coincide with the frame.
	for (int i = 1; i < m_nPriceLineNum - 1; i++) {
	    pvxy[i] = (int) MathTools.getScalePos(i, m_nPriceLineNum - 1,
		    m_rectPrice.m_nHeight);
	}
	for (int i = 1; i < m_nVolumeLineNum - 1; i++) {
	    vvxy[i] = (int) MathTools.getScalePos(i, m_nVolumeLineNum - 1,
		    m_rectVolume.m_nHeight);
	}
	// Four columns give three vertical lines; drawRect draws the middle one solid.
	int nLine = 4;
	for (int i = 1; i < nLine; i++) {
	    hxy[i] = m_rectPrice.m_nLeft + 1 + (int) MathTools.getScalePos(i, nLine,
		    m_rectPrice.m_nWidth - 2);
	}
	// Draw order matters: drawRect clears to black first, then the lines go over the grid and the
	// labels go last.
	Graphics g = AppInfo.mImage.getGraphics();
	drawRect(g);
	drawMinChart(g);
	drawScalesOfPrice(g);
    }

    private void creatPImage() {
	Graphics g = AppInfo.pImage.getGraphics();
	drawQuotePirce(g);
    }

    /**
     * Prices are stored as integers ten thousand times the value; 123400 with two decimals shows
     * 12.34. Any exception leaves the later titles unchanged.
     */
    private void setPriceTile(int m_nPosPlumb) {
	try {
	    String str = getTime(m_nPosPlumb);
	    titleOfPrice[0] = str;
	    int n = m_MinData.m_points[m_nPosPlumb].m_nPrice;
	    str = MathFP.toString(MathFP.div(MathFP.toFP(n), MathFP.toFP(10000L)),
		    m_MinData.m_CodeInfo.m_bDecimal);
	    titleOfPrice[1] = str;
	    str = MathFP.toString(MathFP.div(MathFP
		    .toFP(m_MinData.m_points[m_nPosPlumb].m_nAvgPrice),
		    MathFP.toFP(10000L)), m_MinData.m_CodeInfo.m_bDecimal);
	    titleOfPrice[2] = str;
	    str = MathTools.GetRisePer(m_MinData.m_points[m_nPosPlumb].m_nPrice,
		    m_MinData.m_nPreCls);
	    titleOfPrice[3] = str;
	} catch (Exception e) {
	}
    }

    /**
     * Maps a point index to a clock time. Indexes up to nPos count from the first session's start,
     * and later ones count from the second session's start. With the defaults, index 45 gives 9:30
     * + 45 minutes = 10:15, and index 121 gives 13:00.
     */
    private String getTime(int m_nPosPlumb) {
	int nBase, nTIndex; // 基数 time index
	// nPos is the index of the first session's last minute, so the second session's first index
	// maps to minute 0 after subtracting nPos + 1.
	if (pItem != null) {
	    int nPos = Util.calcTimeDiffer(pItem.firstOpen, pItem.firstClose);
	    if (m_nPosPlumb <= nPos) {
		nBase = pItem.firstOpen;
		nTIndex = m_nPosPlumb;
	    } else {
		nBase = pItem.secondOpen;
		nTIndex = m_nPosPlumb - nPos - 1;
	    }
	} else {
	    int nPos;
	    if (m_MinData != null && m_MinData.m_CodeInfo != null
		    && m_MinData.m_CodeInfo.m_bType == 9) {
		// Times are hhmm integers: 915 is 9:15 and 135 minutes more gives the first-session close;
		// 930 with 120 minutes gives 9:30 to 11:30.
		nBase = 915;
		nPos = 135;
	    } else {
		nBase = 930;
		nPos = 120;
	    }
	    if (m_nPosPlumb <= nPos) {
		nTIndex = m_nPosPlumb;
	    } else {
		nBase = 1300;
		nTIndex = m_nPosPlumb - nPos - 1;
	    }

	}

	// A single carry is enough because both the base minutes and the added remainder are below 60.
	int nHour = nBase / 100;
	int nMin = nBase % 100;
	nHour += (nTIndex / 60);
	nMin += (nTIndex % 60);
	if (nMin >= 60) {
	    nMin -= 60;
	    nHour++;
	}
	return nMin < 10 ? (nHour + ":0" + nMin) : (nHour + ":" + nMin);
    }

    /**
     * Builds a price axis symmetric about the previous close, plus the volume levels. When the
     * previous close is 0, the first point's price stands in for it.
     */
    public void CalcScales() {
	try {
	    long MaxPrice, MinPrice, MaxPoor, MaxVolume;
	    int PrevClose = 0;
	    int nMinDatas = m_MinData.m_points.length;
	    PrevClose = m_MinData.m_nPreCls; // 昨收
	    // With no close and no points, the scales keep their old values.
	    if (PrevClose == 0) {
		if (nMinDatas > 0) {
		    PrevClose = m_MinData.m_points[0].m_nPrice;
		} else {
		    return;
		}
	    }

	    // Starting 100 units either side keeps the range from ever being zero.
	    MaxPrice = PrevClose + 100;
	    MinPrice = PrevClose - 100;
	    // A starting maximum of 2 keeps the volume top above zero, since bar heights divide by it.
	    MaxVolume = 2;

	    int iPos = 0;
	    if (nMinDatas > MAX_NUM)
		iPos = nMinDatas - MAX_NUM;

	    // Zero prices are overwritten in the data itself, so later drawing sees the filled values.
	    for (int i = iPos; i < nMinDatas; ++i) {
		if (m_MinData.m_points[i].m_nPrice == 0)
		    // 一开始都是零，取昨收价，以后取前个价格补。
		    {
		    m_MinData.m_points[i].m_nPrice = (i == 0) ? PrevClose
			    : m_MinData.m_points[i - 1].m_nPrice;
		}
		MaxPrice = Math.max(m_MinData.m_points[i].m_nPrice, MaxPrice);
		MaxPrice = Math.max(m_MinData.m_points[i].m_nAvgPrice, MaxPrice);
		if (m_MinData.m_points[i].m_nPrice != 0) {
		    MinPrice = Math.min(m_MinData.m_points[i].m_nPrice, MinPrice);
		}
		if (m_MinData.m_points[i].m_nAvgPrice > 0) {
		    MinPrice = Math.min(m_MinData.m_points[i].m_nAvgPrice, MinPrice);
		}
		MaxVolume = Math.max(m_MinData.m_points[i].m_nVol, MaxVolume);
	    }

	    // The larger deviation sets the half-range, so the previous close stays on the middle
	    // line. With a close of 100000, a high of 103000 and a low of 99000, MaxPoor is 3000 and
	    // the levels are 103000, 101500, 100000, 98500 and 97000.
	    if (MaxPrice - PrevClose > PrevClose - MinPrice) {
		MaxPoor = (MaxPrice - PrevClose);
	    } else {
		MaxPoor = (PrevClose - MinPrice);
	    }
	    int nLen = m_nPriceLineNum / 2;
	    ScalesOfPrice[0] = (int) (PrevClose + MaxPoor);
	    ScalesOfPrice[nLen] = PrevClose;
	    ScalesOfPrice[m_nPriceLineNum - 1] = (int) (PrevClose - MaxPoor);

	    long mnLen = MathFP.toFP(nLen);
	    long mp = MathFP.toFP(ScalesOfPrice[0]);
	    // Fills the levels between the top and the middle in steps of MaxPoor/nLen; the next loop
	    // does the same below the middle.
	    for (int i = 1; i < nLen; ++i) {
		ScalesOfPrice[i] = MathFP.toLong(MathFP.sub(mp, MathFP
			.div(MathFP.toFP((int) (i * MaxPoor)), mnLen)));
	    }

	    mnLen = MathFP.toFP(nLen);
	    mp = MathFP.toFP(ScalesOfPrice[nLen]);
	    for (int i = 1; i < nLen; ++i) {
		ScalesOfPrice[nLen + i] = MathFP.toLong(MathFP.sub(mp, MathFP
			.div(MathFP.toFP((int) (i * MaxPoor)), mnLen)));
	    }
	    long mPrevClose = MathFP.toFP(PrevClose);
	    long mW = MathFP.toFP(10000L);
	    // (level - close) * 10000 / close, so 103000 over 100000 gives 300. Indexes 3 and 4 copy
	    // indexes 1 and 0.
	    for (int i = 0; i < m_nPriceLineNum; ++i) {
		if (PrevClose > 0 && i <= nLen)
		    ScalesOfPercent[i] = MathFP.toLong(MathFP.div(MathFP.mul(MathFP
			    .sub(MathFP.toFP(ScalesOfPrice[i]), mPrevClose), mW),
			    mPrevClose));
		else
		    ScalesOfPercent[i] = ScalesOfPercent[nLen - (i - nLen)];
	    }

	    long f = MathFP.toFP(MaxVolume);
	    long fl = MathFP.toFP(m_nVolumeLineNum - 1);
	    f = MathFP.div(f, fl);
	    // Fills the array in reverse, so MaxVolume 5000 gives 5000, 2500 and 0.
	    for (int i = 0; i < m_nVolumeLineNum; ++i) {
		ScalesOfVolume[(m_nVolumeLineNum - i - 1)] = MathFP
		.toLong(MathFP.mul(f, MathFP.toFP(i)));
	    }
	} catch (Exception e) {
	}
    }

    /**
     * Draws the cursor title directly on screen each paint. Values are colored by comparing the
     * cursor price with the previous close.
     */
    private void drawTitle(Graphics g) {
	int offset = 0;
	int color;
	int i;
	if (m_MinData == null || m_MinData.m_points == null
		|| titleOfPrice == null) {

	    return;
	}
	// On super-size screens the font size depends on width, and the default font is restored at
	// the end.
	if (Config.ifSuperSize) {
	    if (AppInfo.nWidth >= 600) {
		g.setFont(Font.getFont(0, 0, 16));
	    } else if (AppInfo.nWidth >= 480) {
		g.setFont(Font.getFont(0, 0, 0));
	    } else {
		g.setFont(Font.getFont(0, 0, 8));
	    }
	} else {
	    g.setFont(Font.getFont(0, 0, 8));
	}
	i = (AppInfo.fontHeight + 2 - 8) >> 1;
	int x = 0;
	int pw = FontTools.getFontWidth(pTitle[0]);

	// The time entry is right-aligned above the title rectangle. The other entries run left to
	// right, each advancing by the label width, the value width and a 12-pixel gap.
	for (int k = 0; k < titleOfPrice.length; ++k) {
	    if (k == 0) {
		color = 0xfffffe;
	    } else {
		color = ColorTools.getUpDownColor(m_MinData.m_points[m_nPosPlumb].m_nPrice,
			m_MinData.m_nPreCls);

	    }
	    if (titleOfPrice[k] != null) {
		if (k == 0) {
		    x = m_rectPriceTitle.m_nRight - 2
		    - FontTools.getFontWidth(pTitle[k] + titleOfPrice[k]);
		    DrawTools.DrawString(g, pTitle[k], x, m_rectPriceTitle.m_nTop
			    - AppInfo.fontHeight, color);
		    x += pw;
		    DrawTools.DrawString(g, titleOfPrice[k], x, m_rectPriceTitle.m_nTop
			    - (AppInfo.fontHeight << 1), 0xffffff00);
		} else {
		    DrawTools.DrawString(g, pTitle[k], m_rectPriceTitle.m_nLeft + offset,
			    m_rectPriceTitle.m_nTop + 6, 0xfffffe);
		    offset += pw;
		    DrawTools.DrawString(g, titleOfPrice[k], m_rectPriceTitle.m_nLeft + offset,
			    m_rectPriceTitle.m_nTop + 6, color);
		    offset += FontTools.getFontWidth(titleOfPrice[k]) + 12;

		}
	    }

	}

	g.setFont(FontTools.getFont());

    }

    /**
     * Draws the frames and grid into mImage. The volume frame's top is moved into image
     * coordinates by subtracting m_rectPrice.m_nTop. With no data only the frames are drawn,
     * because the grid arrays exist only after data arrives.
     */
    private void drawRect(Graphics g) {
	DrawTools.FillRect(g, rect, 0xff000000); // 填充
	DrawTools.DrawRect(g, new Rect(m_rectPrice.m_nLeft, rect.m_nTop,
		m_rectPrice.m_nWidth, m_rectPrice.m_nHeight), 0xffff0000); // 线
	DrawTools.DrawRect(g, new Rect(m_rectVolume.m_nLeft, m_rectVolume.m_nTop
		- m_rectPrice.m_nTop, m_rectVolume.m_nWidth, m_rectVolume.m_nHeight),
		0xffff0000); // 线

	if (m_MinData == null) {
	    return;
	}

	int x0 = m_rectPrice.m_nLeft + 1;
	int x1 = m_rectPrice.m_nRight - 1;
	int y0 = rect.m_nTop;
	int y1 = y0;
	int h, color;

	g.setStrokeStyle(Graphics.SOLID);
	int i;
	for (i = 1; i < m_nPriceLineNum - 1; ++i) {
	    h = pvxy[i];

	    // The previous-close line is drawn twice, one pixel apart, to make it thicker.
	    if (i == m_nPriceLineNum / 2) {
		DrawTools.DrawLine(g, x0, y0 + h, x1, y1 + h, 0xffff0000);
		DrawTools.DrawLine(g, x0, y0 + h + 1, x1, y1 + h + 1, 0xffff0000);
	    } else {
		DrawTools.DrawLine(g, x0, y0 + h, x1, y1 + h, 0xff800000);

	    }
	}
	y1 = m_rectVolume.m_nTop - m_rectPrice.m_nTop;
	y0 = y1;
	for (i = 1; i < m_nVolumeLineNum - 1; ++i) {
	    h = vvxy[i];
	    DrawTools.DrawLine(g, x0, y0 + h, x1, y1 + h, 0xff800000);
	}
	int nLine = 4;
	for (i = 1; i < nLine; ++i) {
	    x0 = hxy[i];
	    y0 = m_rectPrice.m_nTop + 1 - m_rectPrice.m_nTop;
	    y1 = m_rectPrice.m_nBottom - 1 - m_rectPrice.m_nTop;
	    if (i != (nLine / 2)) {
		color = 0xff800000;
		g.setStrokeStyle(Graphics.DOTTED);
	    } else {
		color = 0xffff0000;
		g.setStrokeStyle(Graphics.SOLID);
	    }

	    DrawTools.DrawLine(g, x0, y0, x0, y1, color);

	    y0 = m_rectVolume.m_nTop + 1 - m_rectPrice.m_nTop;
	    y1 = m_rectVolume.m_nBottom - 1 - m_rectPrice.m_nTop;
	    DrawTools.DrawLine(g, x0, y0, x0, y1, color);

	}
	// Market type 9 adds dotted lines fifteen slots in from each side.
	if (m_MinData.m_CodeInfo.m_bType == 9)
	    {
	    int gapX;
	    if (m_rectPrice.m_nWidth < MAX_NUM) {
		gapX = 15;
	    } else {
		// Scales 15 slots to pixels using a 10-bit fixed-point ratio; width 604 with MAX_NUM 302
		// gives 2048 * 15 >> 10 = 30.
		gapX = (((m_rectPrice.m_nWidth << 10) / MAX_NUM) * 15) >> 10;
	    }
	    int x3 = m_rectPrice.m_nLeft + gapX;
	    g.setStrokeStyle(Graphics.DOTTED);
	    color = 0xff800000;
	    DrawTools.DrawLine(g, x3, m_rectPrice.m_nTop + 1 - m_rectPrice.m_nTop, x3,
		    m_rectPrice.m_nBottom - 1 - m_rectPrice.m_nTop, color);
	    DrawTools.DrawLine(g, x3, m_rectVolume.m_nTop + 1 - m_rectPrice.m_nTop, x3,
		    m_rectVolume.m_nBottom - 1 - m_rectPrice.m_nTop, color);
	    x3 = m_rectPrice.m_nRight - gapX;
	    DrawTools.DrawLine(g, x3, m_rectPrice.m_nTop + 1 - m_rectPrice.m_nTop, x3,
		    m_rectPrice.m_nBottom - 1 - m_rectPrice.m_nTop, color);
	    DrawTools.DrawLine(g, x3, m_rectVolume.m_nTop + 1 - m_rectPrice.m_nTop, x3,
		    m_rectVolume.m_nBottom - 1 - m_rectPrice.m_nTop, color);

	}

    }

    /**
     * Writes the day's totals into the volume title row, then three time labels under the left
     * edge, middle and right edge.
     */
    private void drawTime(Graphics g) {
	if (m_MinData == null) {

	    return;
	}
	int w = m_rectVolumeTitle.m_nWidth >> 1;
	int x = m_rectVolumeTitle.m_nLeft, y = m_rectVolumeTitle.m_nTop + 3;
	// Turnover goes in the left half and total volume in the right half, both shortened by
	// longToString.
	String sStr = longToString(m_MinData.m_nTotalSum);
	if (Config.ifSuperSize) {
	    if (AppInfo.nWidth >= 600) {
		g.setFont(Font.getFont(0, 0, 16));
	    } else if (AppInfo.nWidth >= 480) {
		g.setFont(Font.getFont(0, 0, 0));
	    } else {
		g.setFont(Font.getFont(0, 0, 8));
	    }
	} else {
	    g.setFont(Font.getFont(0, 0, 8));
	}

	DrawTools.DrawString(g, "总金额:", x, y, 0xfffffe);
	x += FontTools.getFontWidth("总金额:");
	DrawTools.DrawString(g, sStr, x, y, 0xff078bf8);

	x = m_rectVolumeTitle.m_nLeft + w;
	sStr = longToString(m_MinData.m_nTotalVol);
	DrawTools.DrawString(g, "总量:", x, y, 0xfffffe);
	x += FontTools.getFontWidth("总量:");
	DrawTools.DrawString(g, sStr, x, y, 0xff078bf8);

	// g.drawString uses the current color, so it is set before the axis labels.
	g.setColor(0xffffff00);
	w = FontTools.getFontWidth("13:00");
	if (Config.ifSuperSize) {
	    if (AppInfo.nWidth >= 600) {
		g.setFont(Font.getFont(0, 0, 16));
	    } else if (AppInfo.nWidth >= 480) {
		g.setFont(Font.getFont(0, 0, 0));
	    } else {
		g.setFont(Font.getFont(0, 0, 8));
	    }
	} else {
	    g.setFont(Font.getFont(0, 0, 8));
	}
	// Known session times win; otherwise the labels depend on market type 9 and ifAS, and the last
	// case puts its middle label three quarters of the way along.
	if (pItem != null) {
	    g.drawString(getScaleMinStr(pItem.firstOpen), m_rectTime.m_nLeft, m_rectTime.m_nTop, 0);
	    g.drawString(getScaleMinStr(pItem.midScale), m_rectTime.m_nLeft
		    + (m_rectTime.m_nWidth - w) / 2, m_rectTime.m_nTop, 0);
	    g.drawString(getScaleMinStr(pItem.secondClose), m_rectTime.m_nRight, m_rectTime.m_nTop,
		    Graphics.TOP | Graphics.RIGHT);
	} else if (ifAS) {
	    if (m_MinData.m_CodeInfo.m_bType == 9) {
		g.drawString("09:15", m_rectTime.m_nLeft, m_rectTime.m_nTop, 0);
		g.drawString("13:00", m_rectTime.m_nLeft
			+ (m_rectTime.m_nWidth - w) / 2, m_rectTime.m_nTop, 0);
		g.drawString("15:15", m_rectTime.m_nRight, m_rectTime.m_nTop,
			Graphics.TOP | Graphics.RIGHT);
	    } else {
		g.drawString("09:30", m_rectTime.m_nLeft, m_rectTime.m_nTop, 0);
		g.drawString("13:00", m_rectTime.m_nLeft
			+ (m_rectTime.m_nWidth - w) / 2, m_rectTime.m_nTop, 0);
		g.drawString("15:00", m_rectTime.m_nRight, m_rectTime.m_nTop,
			Graphics.TOP | Graphics.RIGHT);
	    }
	} else {
	    g.drawString("09:30", m_rectTime.m_nLeft, m_rectTime.m_nTop, 0);
	    g.drawString("12:00", m_rectTime.m_nLeft + ((m_rectTime.m_nWidth - w) / 4) * 3,
		    m_rectTime.m_nTop, 0);
	    g.drawString("16:00", m_rectTime.m_nRight, m_rectTime.m_nTop,
		    Graphics.TOP | Graphics.RIGHT);
	}

	g.setFont(FontTools.getFont());

    }

    /**
     * Formats an hhmm integer, so 905 becomes "9:05".
     */
    private String getScaleMinStr(int iTime) {
	int hour = iTime / 100;
	int min = iTime % 100;
	return min < 10 ? (hour + ":0" + min) : (hour + ":" + min);
    }

    /**
     * Draws the segments that creatImage computed, over the same window of points.
     */
    private void drawMinChart(Graphics g) {
	if (m_MinData == null) {
	    return;
	}
	// Setting the flag here lets paint copy images that now hold this chart.
	flag = true;
	g.setStrokeStyle(0);
	int nLen = m_MinData.m_points.length;
	int iPos = 0;
	if (nLen > MAX_NUM)
	    iPos = nLen - MAX_NUM;
	for (int i = iPos; i < nLen - 1; ++i) {
	    g.setColor(0xffffff00);

	    if (m_MinData.m_points[i].m_nAvgPrice != 0
		    && m_MinData.m_points[i + 1].m_nAvgPrice != 0)
		g.drawLine(apxy[i][0], apxy[i][1], apxy[i][2], apxy[i][3]);
	    g.setColor(0xfffffe);

	    g.drawLine(pxy[i][0], pxy[i][1], pxy[i][2], pxy[i][3]);
	    g.setColor(0xffffff00);

	    g.drawLine(vxy[i][0], vxy[i][1], vxy[i][2], vxy[i][3]);
	}

    }

    /**
     * Draws price and volume labels into mImage. AppInfo.minkScale is toggled by key 9, and a
     * change shows only after the image is rebuilt.
     */
    private void drawScalesOfPrice(Graphics g) {
	if (m_MinData == null) {
	    return;
	}
	if (AppInfo.minkScale != 0) {
	    return;
	}
	 int x0, y0, y1, color;
	 x0 = rect.m_nLeft + 1;
	 y0 = rect.m_nTop + 1;
	 int nh = DrawTools.getNumberHeight();

	// Upper labels sit below their line in red and lower labels sit above theirs in green; the
	// middle one is centred.
	for (int i = 0; i < m_nPriceLineNum; ++i) {
	    int h = (int) MathTools.getScalePos(i, m_nPriceLineNum - 1, m_rectPrice.m_nHeight);

	    if (i < m_nPriceLineNum / 2) {
		y1 = y0 + h + 2;
		color = 0xffff0000;
	    } else if (i > m_nPriceLineNum / 2) {
		y1 = y0 + h - nh - 2;
		color = 0x339900;
	    } else {
		y1 = y0 + h - nh / 2;
		color = 0xfffffe;
	    }
	    // Levels 1 and 3 move half a font height toward their own line.
	    if (i == 1) {
		y1 -= AppInfo.fontHeight / 2;
	    } else if (i == 3) {
		y1 += AppInfo.fontHeight / 2;
	    }
	    DrawTools.DrawStringNumber(g, MathTools.longToString(ScalesOfPrice[i],
		    m_MinData.m_CodeInfo.m_bDecimal), x0 + 1, y1, color);

	}
	y1 = m_rectVolumeScales.m_nTop - m_rectPriceScales.m_nTop ;
	y0 = y1;
	// Only levels 0 and 1 get labels, so the zero at the bottom is not written.
	for (int i = 0; i < m_nVolumeLineNum - 1; ++i) {
	    int h = (int) MathTools.getScalePos(i, m_nVolumeLineNum - 1, m_rectVolume.m_nHeight);
	    y1 = y0 + h + 2;
	    if (i % 2 > 0) {
		y1 -= AppInfo.fontHeight / 2;

	    }
	    DrawTools.DrawStringNumber(g, ScalesOfVolume[i] + "", x0 + 1, y1, 0xff078bf8);
	}
    }

    /**
     * Clears pImage and writes two rows of three label and value pairs, one third of the panel
     * width apart. index runs from 0 to 5 to match quoteOfPrice.
     */
    private void drawQuotePirce(Graphics g) {
	if (m_MinData == null) {

	    return;
	}
	DrawTools.FillRect(g, pRect, 0xff000000);

	int i;
	if (Config.ifSuperSize) {
	    if (AppInfo.nWidth >= 600) {
		g.setFont(Font.getFont(0, 0, 16));
	    } else if (AppInfo.nWidth >= 480) {
		g.setFont(Font.getFont(0, 0, 0));
	    } else {
		g.setFont(Font.getFont(0, 0, 8));
	    }
	} else {
	    g.setFont(Font.getFont(0, 0, 8));
	}

	int x = m_rectMarket.m_nLeft;
	int y = pRect.m_nTop + 2;
	int FHeight = AppInfo.fontHeight + 2;
	int w = FontTools.getFontWidth("中: ");
	String[] temp;
	if (m_MinData != null && m_MinData.m_CodeInfo != null
		&& m_MinData.m_CodeInfo.m_bType == 9) {
	    temp = titleOfQP1;
	} else {
	    temp = titleOfQP;
	}

	i = temp.length - 10;
	int index = 0, width = m_rectMarket.m_nWidth / 3;
	// Returns if initQuotePirce has not yet built the quote arrays.
	if (quoteOfPrice == null || colorQOP == null) {
	    return;
	}

	for (int k = 0; k < 2; ++k) {
	    DrawTools.DrawString(g, temp[index], x, y, 0xfffffe);
	    x = x + w;

	    DrawTools.DrawString(g, quoteOfPrice[index], x, y, colorQOP[index]);
	    index++;
	    x = x + width - w;

	    DrawTools.DrawString(g, temp[index], x, y, 0xfffffe);
	    x = x + w;
	    DrawTools.DrawString(g, quoteOfPrice[index], x, y, colorQOP[index]);
	    x += width - w;
	    index++;

	    DrawTools.DrawString(g, temp[index], x, y, 0xfffffe);
	    x = x + w;
	    DrawTools.DrawString(g, quoteOfPrice[index], x, y, colorQOP[index]);
	    index++;

	    x = m_rectMarket.m_nLeft;
	    y += FHeight;

	}

	g.setFont(FontTools.getFont());

    }

    /**
     * ifDP is true for type 1 or for any code in the fixed list.
     */
    private void checkStock() {
	String sCode = m_MinData.m_CodeInfo.m_sCode;
	byte st = m_MinData.m_CodeInfo.m_bType;
	if ((st == 1)
		|| sCode.equals("1A0001") || sCode.equals("1A0002")
		|| sCode.equals("1A0003") || sCode.equals("1B0007")
		|| sCode.equals("1B0008")

		|| sCode.equals("1B0016") || sCode.equals("1B0300")
		|| sCode.equals("399001") || sCode.equals("399002")
		|| sCode.equals("399003")

		|| sCode.equals("399106") || sCode.equals("399305")
		|| sCode.equals("399300")

		|| sCode.equals("HSI") || sCode.equals("HKL")
		|| sCode.equals("GEM")) {
	    ifDP = true;
	} else {
	    ifDP = false;
	}

    }

    private void drawPlumb(Graphics g) {
	int x;
	if (ifShowPlumb) {
	    g.setStrokeStyle(0);
	    // Subtracts the skipped points as creatImage does, but uses width-3 where creatImage uses
	    // width-2.
	    int iPos = m_MinData.m_points.length > MAX_NUM ? m_MinData.m_points.length - MAX_NUM : 0;
	    // The cursor maps to a slot the same way as the segments, so it lines up with a point's x.
	    x = m_rectPrice.m_nLeft + 1
	    + (int) MathTools.getScalePos(m_nPosPlumb - iPos, MAX_NUM, m_rectPrice.m_nWidth - 3);
	    DrawTools.DrawLine(g, x, m_rectPrice.m_nTop + 1, x, m_rectPrice.m_nBottom - 1, 0xfffffe);
	    DrawTools.DrawLine(g, x, m_rectVolume.m_nTop + 1, x, m_rectVolume.m_nBottom - 1, 0xfffffe);
	    String time = "时:" + getTime(m_nPosPlumb);
	    // Two text lines are placed near the bottom of the price area.
	    String vloume = "量:" + m_MinData.m_points[m_nPosPlumb].m_nVol;
	    // text goes left of the line when it would run past the right edge
	    if (x > m_rectPrice.m_nRight - wv) {
		DrawTools.DrawString(g, time, x - wv, m_rectPrice.m_nBottom
			- ((AppInfo.fontHeight + 2) << 1), 0xfffffe);
		DrawTools.DrawString(g, vloume, x - wv, m_rectPrice.m_nBottom
			- AppInfo.fontHeight - 2, 0xfffffe);
	    } else {
		DrawTools.DrawString(g, time, x + 5, m_rectPrice.m_nBottom
			- ((AppInfo.fontHeight + 2) << 1), 0xfffffe);
		DrawTools.DrawString(g, vloume, x + 5, m_rectPrice.m_nBottom
			- AppInfo.fontHeight - 2, 0xfffffe);
	    }
	}
    }

    /**
     * Values from 10000 up to below 100000000 are shown in units of 万, and those above it in units
     * of 亿, to one decimal place; 125000 gives 12.5万. Exactly 100000000 matches neither range and
     * prints as plain digits.
     */
    private String longToString(long number) {
	String str = "";
	if ((number >= 10000) && (number < 100000000)) {
	    str = MathFP.toString(MathFP.div(MathFP.toFP(number), MathFP.toFP(10000L)), 1)
	    + "万";

	} else if (number > 100000000) {
	    str = MathFP.toString(MathFP.div(MathFP.toFP(number), MathFP
		    .toFP(100000000L)), 1)
		    + "亿";
	} else {
	    str = number + "";
	}
	return str;
    }

    /**
     * Fills six values: previous close, change, outside volume, rise of the last point, current
     * volume and inside volume. Each is colored by direction or fixed.
     */
    private void initQuotePirce() {
	try {
	    String temp[];
	    if (m_MinData != null && m_MinData.m_CodeInfo != null
		    && m_MinData.m_CodeInfo.m_bType == 9) {
		temp = titleOfQP1;
	    } else {
		temp = titleOfQP;
	    }
	    quoteOfPrice = new String[temp.length];
	    colorQOP = new int[temp.length];
	    String str = MathFP.toString(MathFP.div(MathFP.toFP(m_MinData.m_nPreCls),
		    MathFP.toFP(10000L)), m_MinData.m_CodeInfo.m_bDecimal);
	    quoteOfPrice[0] = str;
	    colorQOP[0] = ColorTools.getUpDownColor(m_MinData.m_nPreCls, m_MinData.m_nPreCls);
	    // With no current price the change shows 0 instead of minus the previous close.
	    str = MathFP.toString(MathFP.div(MathFP.toFP(m_MinData.m_nCur > 0 ? m_MinData.m_nCur
		    - m_MinData.m_nPreCls : 0), MathFP.toFP(10000L)),
		    m_MinData.m_CodeInfo.m_bDecimal);
	    quoteOfPrice[1] = str;
	    colorQOP[1] = ColorTools.getUpDownColor(
		    m_MinData.m_nCur > 0 ? m_MinData.m_nCur - m_MinData.m_nPreCls : 0, 0);
	    str = longToString(m_MinData.m_nOutside);
	    quoteOfPrice[2] = str;
	    colorQOP[2] = 0xffff0000;
	    str = MathTools.GetRisePer(m_MinData.m_points[m_MinData.m_points.length - 1].m_nPrice,
		    m_MinData.m_nPreCls);
	    quoteOfPrice[3] = str;
	    colorQOP[3] = ColorTools.getUpDownColor(
		    m_MinData.m_points[m_MinData.m_points.length - 1].m_nPrice,
		    m_MinData.m_nPreCls);
	    str = longToString(m_MinData.m_nCur_vol);
	    quoteOfPrice[4] = str;
	    colorQOP[4] = 0xfffffe;
	    str = longToString(m_MinData.m_nInside);
	    quoteOfPrice[5] = str;
	    colorQOP[5] = 0x339900;
	} catch (Exception e) {
	}
    }

    /**
     * Stepping past the last point hides the cursor and pins it there; otherwise the cursor shows,
     * the title follows it and the index is kept in mColIndex.
     */
    private void addPosPlumb() {
	m_nPosPlumb++;
	if (m_nPosPlumb > (m_MinData.m_points.length - 1)) {
	    ifShowPlumb = false;
	    m_nPosPlumb = (m_MinData.m_points.length - 1);
	} else {
	    AppInfo.mColIndex = m_nPosPlumb;
	    ifShowPlumb = true;
	    setPriceTile(m_nPosPlumb);
	}
    }

    /**
     * Stepping below 0 hides the cursor and pins it at the first point.
     */
    private void subPosPlumb() {
	m_nPosPlumb--;
	if (m_nPosPlumb < 0) {
	    ifShowPlumb = false;
	    m_nPosPlumb = 0;
	} else {
	    ifShowPlumb = true;
	    AppInfo.mColIndex = m_nPosPlumb;
	    setPriceTile(m_nPosPlumb);
	}
    }

    /**
     * Stops paging when fewer than m_pageSize rows are left.
     */
    private void addQPIndex() {
	if (ifDP) {
	    if (m_StartIndex < dRow - m_pageSize) {
		m_StartIndex++;
		creatPImage();
	    }
	} else {
	    if (m_StartIndex < sumRow - m_pageSize) {
		m_StartIndex++;
		creatPImage();
	    }
	}
    }

    private void subQPIndex() {
	if (m_StartIndex > 0) {
	    m_StartIndex--;
	    creatPImage();
	}
    }

    /**
     * Requires data to be set, because m_MinData is dereferenced.
     */
    public String getCode() {
	return m_MinData.m_CodeInfo.m_sCode;
    }

    public String getName() {
	return m_MinData.m_CodeInfo.m_sName;
    }

    public MinData getMinData() {
	return m_MinData;
    }

    /**
     * Synchronized with the key handlers and KeyDownThread, so a cursor move cannot happen in the
     * middle of a paint.
     */
    public synchronized void paint(Graphics g) {
	// The clip extends five pixels below m_rect.
	g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight + 5);
	if (m_MinData == null) {
	    DrawTools.FillRect(g, m_rect, 0xff000000);
	    DrawTools.DrawRect(g, m_rectPrice, 0xffff0000);
	    DrawTools.DrawRect(g, m_rectVolume, 0xffff0000);

	} else if (AppInfo.mImage != null && flag) {
	    try {
		// The shared images hold this chart only after its drawMinChart has run; until then
		// they may hold another stock's chart.
		g.drawImage(AppInfo.mImage, m_rectPrice.m_nLeft, m_rectPrice.m_nTop, 0);
		g.drawImage(AppInfo.pImage, m_rectMarket.m_nLeft,
			m_rectMarket.m_nTop, 0);

		drawPlumb(g);
		drawTitle(g); // title & quote Of Price
		drawTime(g);
		guiInfo.paint(g);
		// Cleared only after everything has drawn without an exception.
		AppInfo.needFullRepaint = false;
	    } catch (Throwable e) {
		e.printStackTrace();
	    }

	}
    }

    /**
     * Uses the first market entry whose id matches; otherwise it falls back to the app default,
     * and pItem keeps any earlier value.
     */
    public void setMax_Num(byte marketid) {
	int len = AppInfo.marketTimeVec.size();
	if (len > 0) {
	    for (int i = 0; i < len; i++) {
		MarketTime mt = (MarketTime) AppInfo.marketTimeVec.elementAt(i);
		if (marketid == mt.marketId) {
		    MAX_NUM = mt.maxMinCount;
		    pItem = mt;
		    return;
		}
	    }
	}
	MAX_NUM = AppInfo.MaxMinCount;
    }

    /**
     * Returns true when the key is handled. Without data every key except 7 is consumed. Keys 1
     * and 2 page the quote panel, keys 3 and 4 move the cursor and start auto-repeat, and key 9
     * toggles the scale labels.
     */
    public synchronized boolean onKeyDown(short key) {
	boolean ret;
	if ((m_MinData == null) && (key != 7)) {
	    ret = true;
	} else if (key == 1) {
	    subQPIndex();
	    ret = true;
	} else if (key == 2) {
	    addQPIndex();
	    ret = true;
	} else if (key == 3) {
	    // Stopping the old thread first keeps a single repeater running.
	    if (kdt != null) {
		kdt.stop();
	    }
	    subPosPlumb();
	    new Thread(kdt = new KeyDownThread(1)).start();
	    ret = true;
	} else if (key == 4) {
	    if (kdt != null) {
		kdt.stop();
	    }
	    addPosPlumb();
	    new Thread(kdt = new KeyDownThread(2)).start();
	    ret = true;
	} else if (key == 9)
	{
	    if (AppInfo.minkScale == 1) {
		AppInfo.minkScale = 0;
	    } else {
		AppInfo.minkScale = 1;
	    }
	    ret = true;
	} else {
	    // Key 5 opens guiInfo at the cursor but still returns false so the key passes on.
	    if (key == 5)
	    {
		guiInfo.getSelect((short)m_nPosPlumb, (short)0);
	    }
	    ret = false;
	}
	return ret;
    }

    public boolean onKeyUp(short key) {
	return false;
    }

    /**
     * A tap in the price area puts the cursor on the first drawn slot at or right of the tap. If
     * none qualifies, the cursor stays hidden on the last point.
     */
    public synchronized boolean onPenDown(short x, short y) {
	if (m_MinData == null) {
	    return true;
	} else if (isInRect(x, y)) {

	    if (Rect.isInRect(m_rectPrice, x, y)) {
		if (Rect.isInRect(m_rectMinInfo, x, y)) {
		    guiInfo.onPenDown(x, y);
		}
		// try get x pos and posplumb;
		int nLen = m_MinData.m_points.length;
		int iPos = 0;
		if (nLen > MAX_NUM)
		    iPos = nLen - MAX_NUM;
		int width = m_rectPrice.m_nWidth - 2;
		int left = m_rectPrice.m_nLeft + 1;
		int x0;
		m_nPosPlumb = (nLen - 1);
		AppInfo.mColIndex = m_nPosPlumb;
		// ifShowPlumb is cleared for each slot passed and set again only when a slot is chosen.
		for (int i = iPos; i < nLen - 1; ++i) {
		    x0 = (int) MathTools.getScalePos(i - iPos, MAX_NUM, width) + left;
		    if (x0 < x) {
			ifShowPlumb = false;
			continue;
		    }
		    m_nPosPlumb = i;
		    AppInfo.mColIndex = m_nPosPlumb;
		    ifShowPlumb = true;
		    setPriceTile(m_nPosPlumb);
		    break;
		}

		return true;

	    }
	    
	    // Taps outside the price area that hit the arrows page the quote panel.
	    if (Rect.isInRect(arrowUp, x, y)) {
		subQPIndex();
		return true;
	    }
	    if (Rect.isInRect(arrowDown, x, y)) {
		addQPIndex();
		return true;
	    }
	}
	return false;

    }

    public boolean onPenMove(short x, short y) {
	return false;
    }

    public boolean onPenUp(short x, short y) {
	return false;
    }

    static public void stop() {
	if (kdt != null) {
	    kdt.stop();
	}
    }

    /**
     * Repeats a cursor step while a key is held. direct 1 steps back and 2 steps forward.
     */
    public class KeyDownThread implements Runnable {
	int direct;
	int keyDownTime;
	/**
	 * Volatile so that stop, called from another thread, is seen by run.
	 */
	volatile boolean isKeyDown;

	public KeyDownThread(int direct) {
	    this.direct = direct;
	    isKeyDown = true;
	    keyDownTime = 0;
	}

	public void run() {
	    while (isKeyDown) {
		try {
		    Thread.sleep(100);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}
		// The first tick does nothing, so repeating starts about 200 ms after the press and then
		// steps every 100 ms.
		keyDownTime++;
		if (direct == 2) { // 向后
		    if (keyDownTime > 1) {
			synchronized (MinChart.this) {
			    // Checked again inside the lock so that a stop made during the sleep prevents one
			    // more step.
			    if (isKeyDown) {
				addPosPlumb();
			    }
			}
		    }
		} else if (direct == 1) { // 向前
		    if (keyDownTime > 1) {
			synchronized (MinChart.this) {
			    if (isKeyDown) {
				subPosPlumb();
			    }
			}
		    }
		}
		// Repaints on every tick, including the idle first one.
		AppInfo.mCanvas.repaints();
	    }
	}

	public void stop() {
	    isKeyDown = false;
	}
    }
}
