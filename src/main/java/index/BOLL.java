/*
 * Computes a middle line from K-line closing prices, plus an upper and a lower band around it, and
 * draws them with candlesticks for the same points into the shared image AppInfo.mImage. setData
 * is the entry point: it stores the chart, runs calc to fill Result and the three scale values for
 * the visible window, then creatImage draws the chart and, when AppInfo.minkScale is 0, value
 * labels into m_rectScales. paint does nothing, so the output exists only in AppInfo.mImage.
 * setRect must be called before setData, because the labels need that rectangle.
 */
package index;

import app.AppInfo;

import chart.KChart;

import dataStructure.KData;

import gui.Gui;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.MathFP;
import tools.MathTools;

public class BOLL extends Gui {
	private static final int BOLL_SCALES_COUNT = 3;
	/**
	 * Multiplier applied to the ccSSD series to offset each band from the middle line.
	 */
	private static final int BOLL_K = 2;
	private static final int Curves_type = 1;
	private static final int nPeriod = 20;

	private KChart m_KChart;
	private KData m_KData;
	private Rect m_rectScales;
	private int m_nStartPos = 0;

	private String m_sTitleInfo;
	/**
	 * Result rows are 0 for the upper band, 1 for the middle line and 2 for the lower band, each
	 * indexed like m_KData.m_KPoints.
	 */
	private int[][] Result; // BOLL曲线数组
	private int[] ScalesOfBOLL; // BOLL线的刻度
	private IndexExpMA EPMA = new IndexExpMA();

	public BOLL(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public BOLL(Rect r) {
		super(r);
	}

	public void paint(Graphics g) {
	}

	private void DrawScalesOfVolume(Graphics g) {
		int nCount = m_KData.m_KPoints.length;
		if (nCount <= 0 || AppInfo.minkScale != 0)
			return;
		String str;
		int y;
		// Labels divide the stored integer by 10000 and show two decimals, so 125000 prints as
		// 12.50; the labels run from the highest scale at the top to the lowest at the bottom.
		str = MathFP.toString(MathFP.div(MathFP.toFP(ScalesOfBOLL[BOLL_SCALES_COUNT - 1]), MathFP.toFP(10000)), 2);
		y = m_rectScales.m_nTop + 2 - m_KChart.offsetY;
		DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, y, 0xffffff00);

		str = MathFP.toString(MathFP.div(MathFP.toFP(ScalesOfBOLL[1]), MathFP.toFP(10000)), 2);
		y = m_rectScales.m_nTop + m_rectScales.m_nHeight / 2 - m_KChart.offsetY;
		DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, y, 0xffffff00);

		str = MathFP.toString(MathFP.div(MathFP.toFP(ScalesOfBOLL[0]), MathFP.toFP(10000)), 2);
		// The bottom label is raised by the number height plus 2 so that it stays inside the scale
		// rectangle.
		y = m_rectScales.m_nBottom - DrawTools.getNumberHeight() - 2 - m_KChart.offsetY;
		DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, y, 0xffffff00);
	}

	private void DrawChart(Graphics g) {
		//背景
		DrawTools.FillRect(g, new Rect(m_rect.m_nLeft, m_rect.m_nTop - m_KChart.offsetY, m_rect.m_nWidth, m_rect.m_nHeight), 0xff000000);

		// nLen ends the visible window at the start position plus the chart's line count, clipped
		// to the data length; the loop stops at nLen-2 because each step joins point i to point
		// i+1.
		int nLen = Math.min(m_KChart.getLineNum() + m_nStartPos, m_KData.m_KPoints.length);
		int lw = m_KChart.getLineWidth();
		// Each point takes lw+1 pixels, and w, about half of that, sets the candle's tick lengths.
		int w = (lw + 1) / 2;
		int ww = lw + 1;
		int MAX = ScalesOfBOLL[2];
		int MIN = ScalesOfBOLL[0];
		int MM = MAX - MIN;
		int HH = m_rect.m_nHeight - 2;
		int TOP = m_rect.m_nTop - m_KChart.offsetY;
		for (int i = m_nStartPos; i < nLen - 1; i++)
		{
			int x0 = m_rect.m_nLeft + (i - m_nStartPos) * ww;
			int x1 = x0 + ww;
			{
				// Each value is turned into its distance below MAX before scaling with range MM
				// and height HH, so larger values lie nearer TOP.
				int y0 = TOP + (int) MathTools.getScalePos2(MAX - Result[0][i], MM, HH);
				int y1 = TOP + (int) MathTools.getScalePos2(MAX - Result[0][i + 1], MM, HH);
				DrawTools.DrawLine(g, x0, y0, x1, y1, 0xffff0000);
			}
			{
				int y0 = TOP + (int) MathTools.getScalePos2(MAX - Result[1][i], MM, HH);
				int y1 = TOP + (int) MathTools.getScalePos2(MAX - Result[1][i + 1], MM, HH);
				DrawTools.DrawLine(g, x0, y0, x1, y1, -16282632);
			}
			{
				int y0 = TOP + (int) MathTools.getScalePos2(MAX - Result[2][i], MM, HH);
				int y1 = TOP + (int) MathTools.getScalePos2(MAX - Result[2][i + 1], MM, HH);
				DrawTools.DrawLine(g, x0, y0, x1, y1, 0x008000);
			}

			//柱线
			int nPreColse;
			// The first point has no predecessor, so its own close serves as the previous close.
			if (i > 0) {
				nPreColse = m_KData.m_KPoints[i - 1].m_nCur;
			} else {
				nPreColse = m_KData.m_KPoints[i].m_nCur;
			}

			int color;
			// The first colour needs the close to be at least both the open and the previous
			// close; otherwise the second colour is used.
			if (m_KData.m_KPoints[i].m_nCur >= m_KData.m_KPoints[i].m_nOpen && m_KData.m_KPoints[i].m_nCur >= nPreColse) {
				color = 0xffff0000;
			} else {
				color = -16282632;
			}

			{
				//上下影线.
				int x00 = x0 + 1 + w;
				int x11 = x00;
				int y0 = TOP + (int) MathTools.getScalePos2(MAX - m_KData.m_KPoints[i].m_nHigh, MM, HH);
				int y1 = TOP + (int) MathTools.getScalePos2(MAX - m_KData.m_KPoints[i].m_nLow, MM, HH);
				DrawTools.DrawLine(g, x00, y0, x11, y1, color);
			}

			{
				//实体.
				int x00 = x0 + 1;
				// With lw 5, ww is 6 and w is 3: the high-low line stands at x0+4, the open tick
				// runs from x0+2 to x0+4 on its left, and the close tick runs from x0+4 to x0+6 on
				// its right.
				int x11 = x00 + w;
				{
					int y0 = TOP + (int) MathTools.getScalePos2(MAX - m_KData.m_KPoints[i].m_nOpen, MM, HH);
					int y1 = y0;
					DrawTools.DrawLine(g, x00 + 1, y0, x11, y1, color);
				}

				{
					int y0 = TOP + (int) MathTools.getScalePos2(MAX - m_KData.m_KPoints[i].m_nCur, MM, HH);
					int y1 = y0;
					DrawTools.DrawLine(g, x11, y0, x11 + w - 1, y1, color);
				}
			}

		}
	}

	public void setTheme() {

	}

	public void setData(KChart kChart) {
		m_KChart = kChart;
		calc();
		creatImage();
	}

	public void setRect(Rect r) {
		m_rectScales = r;
	}

	/**
	 * 计算BOLL指标的Boll线.
	 */
	private void calc() {
		// Empty data returns before Result is reallocated, so any earlier arrays are kept.
		m_KData = m_KChart.getKData();
		int nCount = m_KData.m_KPoints.length;
		if (nCount <= 0)
			return;
		m_nStartPos = m_KChart.getStartPos();
		int[] close;
		int[] arDeviation;
		int[] arSD;
		Result = new int[BOLL_SCALES_COUNT][nCount];
		ScalesOfBOLL = new int[BOLL_SCALES_COUNT];
		arDeviation = new int[nCount];
		arSD = new int[nCount];
		close = new int[nCount];
		int i;
		for (i = 0; i < nCount; i++) {
			close[i] = m_KData.m_KPoints[i].m_nCur;
		}
		// The middle line is computed first, because the deviations and both bands are derived
		// from it.
		EPMA.ccMovingAverage(close, Result[1], nCount, nPeriod, Curves_type);
		for (i = 0; i < nCount; i++) {
			arDeviation[i] = m_KData.m_KPoints[i].m_nCur - Result[1][i];
		}
		EPMA.ccSSD(arDeviation, arSD, nCount, nPeriod);
		for (i = 0; i < nCount; i++) {
			Result[0][i] = Result[1][i] + arSD[i] * BOLL_K;
			Result[2][i] = Result[1][i] - arSD[i] * BOLL_K;
		}
		{
			// BOLLMin starts from the lower band at the first visible point, which requires
			// m_nStartPos to be below nCount; BOLLMax starts at 0, so it never ends below 0.
			int BOLLMax = 0;
			int BOLLMin = Result[2][m_nStartPos];
			int nLen = Math.min(m_KChart.getLineNum() + m_nStartPos, nCount);
			// Only the visible window is scanned, and bar highs and lows are included so that the
			// candles fit the range as well as the bands.
			for (i = m_nStartPos; i < nLen; i++) {
				if (BOLLMax < Result[0][i])
					BOLLMax = Result[0][i];
				if (BOLLMax < Result[1][i])
					BOLLMax = Result[1][i];
				if (BOLLMax < Result[2][i])
					BOLLMax = Result[2][i];
				if (BOLLMax < m_KData.m_KPoints[i].m_nHigh)
					BOLLMax = m_KData.m_KPoints[i].m_nHigh;

				if (BOLLMin > Result[0][i])
					BOLLMin = Result[0][i];
				if (BOLLMin > Result[1][i])
					BOLLMin = Result[1][i];
				if (BOLLMin > Result[2][i])
					BOLLMin = Result[2][i];
				if (BOLLMin > m_KData.m_KPoints[i].m_nLow)
					BOLLMin = m_KData.m_KPoints[i].m_nLow;
			}
			for (i = 0; i < BOLL_SCALES_COUNT; i++) {
				// Scales are min, midpoint, and min plus twice the halved range: min 1000 and max
				// 1501 give 1000, 1250 and 1500, so under integer division the top can fall one
				// short of max.
				ScalesOfBOLL[i] = BOLLMin + (BOLLMax - BOLLMin) / 2 * i;
			}
		}
	}

	private void creatImage() {
		// Drawing is skipped when there are no points, which also covers calc's early return.
		if (m_KData != null && m_KData.m_KPoints.length > 0) {
			DrawChart(AppInfo.mImage.getGraphics());
			if (AppInfo.minkScale != 0)
				return;
			DrawScalesOfVolume(AppInfo.mImage.getGraphics());
		}
	}

	/**
	 * m_sTitleInfo is not assigned in this class, so this returns null.
	 */
	public String getTitleInfo() {
		return m_sTitleInfo;
	}
}
